/*
 * Checks a health-check record with an SMS code, then opens its report or ManageActivity. onCreate
 * shows the CodeBean passed under PAR_KEY02. The send-code button requests an SMS whose reply,
 * with request code 1, stores sysCode. The query button posts the record, the typed code and
 * sysCode to queryTotalSeizure. netResultSuccess opens MedicalReportDetails with the filled
 * clusionBean when the returned state is "3", and ManageActivity otherwise. Unlike
 * GetCodeActivity, it has no name-only path and always sends fissave "1".
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalor.base.business.BaseActivity;
import com.lordalor.componet.DelayButton;
import com.lordalor.componet.HospitalOnlyDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.home.tab1.healthy.bean.CodeBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeAddActivity extends BaseActivity implements NetListener {

	private ImageButton btn_back;
	private Button btn_query;
	private TextView tv_Hospital,is_code;
	private TextView health_number;
	private TextView fphonenumber;
	private DelayButton btn_getcode;
	private EditText code_value;
	private String fname;
	private String fresult;
	private String fsuggest;
	private String fsummarize;
	private String data;
	private String fhospitalid;
	private ClusionBean clusionBean = new ClusionBean();
	private HospitalOnlyDialog hospitalOnlyDialog;
	private String code;
	private CheckBox check;
	private ProDialog proDialog;
	/**
	 * SMS task id from the send-code reply, sent as smsTaskID with each query; it stays "0" until
	 * a code is requested.
	 */
	private String sysCode = "0";
	public static final String PAR_KEY02 = "com.tutor.objecttran.par";
	public static final int RESULT_CODE = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class reports isMemoryCleanedExit, the activity closes before building
		// views.
		if (isMemoryCleanedExit()) {
			finish();
		} else {
			setContentView(R.layout.xyh_tab1_health_code_add);
			clusionBean = new ClusionBean();
			findViews();
			setListeners();
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			if(bundle!=null){
				CodeBean codeBean = (CodeBean) getIntent().getParcelableExtra(PAR_KEY02);
				tv_Hospital.setText(codeBean.getFhospitalname());
				health_number.setText(codeBean.getFdjlsh());
				// Masks the middle four digits, e.g. 13812345678 becomes 138****5678; a null
				// number shows empty.
				String mynumber = codeBean.getFphonenumber() == null ? "" : codeBean.getFphonenumber().replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
				fphonenumber.setText(mynumber);
				// State "3" gives a blue "report out" label and any other state a red one;
				// getFstate must not be null.
				if(codeBean.getFstate().equals("3")){
					is_code.setText("报告已出");
					is_code.setTextColor(Color.BLUE);
				}else{
					is_code.setText("报告未出");
					is_code.setTextColor(Color.RED);
				}
				fhospitalid = codeBean.getFhospitalid();
				proDialog = new ProDialog(this);
			}
		}
	}

	private void setListeners() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// Requests an SMS to the record's phone; the reply arrives with code 1.
		btn_getcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				getCode(1);
			}

		});
		btn_query.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The code is not trimmed, so only a fully empty field is rejected and spaces
				// count as input.
				code = code_value.getText().toString();
				
				if(code.equals("")){
					Tool.toastShow(GetCodeAddActivity.this, "手机验证码不能为空，请输入正确的验证码");
				}else{
					proDialog.show();
					CodeBean codeBeans = (CodeBean) getIntent().getParcelableExtra(PAR_KEY02);
					NetTask netTask = new NetTask();
					netTask.setNetListener(GetCodeAddActivity.this);
					// fissave and fisverification are both fixed at "1"; the 20 keys and values
					// are listed in the same order and must change together.
					String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息", Tool.getEquipmentInfo(GetCodeAddActivity.this),
							new String[] {"fhospitalid", "fdjlsh", "ftjnum", "ftimes", "fname", "fsex",
									"fbirthday", "fage", "fidnumer", "fadress", "femail","fsavetime","fdjtime","ftjtime","fstate","fissave","fisverification","fverifiphonenumber","randomNumber","smsTaskID" }, 
							new String[] {fhospitalid,health_number.getText().toString(),
									codeBeans.getFtjnum() ,codeBeans.getFtimes(),codeBeans.getFname(),codeBeans.getFsex(),
									codeBeans.getFbirthday(),codeBeans.getFage(),codeBeans.getFidnumer(),codeBeans.getFadress(),codeBeans.getFemail(),
									codeBeans.getFsavetime(),codeBeans.getFdjtime(),codeBeans.getFtjtime(),codeBeans.getFstate(),"1","1",codeBeans.getFphonenumber(),code,sysCode});
					netTask.execute(new RequestBean(json, "queryTotalSeizure"));
				}
			}
		});

	}

	private void findViews() {
		btn_back = (ImageButton) findViewById(R.id.btnback);
		btn_query = (Button) findViewById(R.id.btn_nextquery);
		tv_Hospital = (TextView) findViewById(R.id.tv_Hospital);
		health_number = (TextView) findViewById(R.id.health_number);
		fphonenumber = (TextView) findViewById(R.id.fphonenumber);
		btn_getcode = (DelayButton) findViewById(R.id.btnGetCode);
		code_value = (EditText) findViewById(R.id.code_value);
		is_code = (TextView) findViewById(R.id.is_code);
	}
	@Override
	public void netResultSuccess(String result, int code) {
		// Code 1 is the sendVerificationCode reply and only updates sysCode; other replies are
		// query results.
		if (code == 1) {
			getJsonCode(result);
		}else{
			
		
		proDialog.dismiss();
		String fstate = "";
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jarray = jsonObj.getJSONArray("resultList");
			// An empty resultList shows a "no data" toast and stays here.
			if (jarray.length() == 0) {
				Tool.toastShow(this, "暂无数据");
				return;
			}
			JSONObject jsonObject2 = jarray.getJSONObject(0);
			Gson gson = new Gson();
			ClusionBean bean = gson.fromJson(jsonObject2.toString(),ClusionBean.class);
			fstate = bean.getFstate();
		} catch (Exception e) {
			e.printStackTrace();

		}
		// Only state "3" fills clusionBean and opens the report.
		if (!"3".equals(fstate)) {

			Intent intent = new Intent(GetCodeAddActivity.this,
					ManageActivity.class);
			startActivity(intent);
		} else {
			getJsonInfo(result);
			Intent Intent1 = new Intent(GetCodeAddActivity.this,
					MedicalReportDetails.class);
			Bundle mBundle = new Bundle();
			// The report goes under "A" and the source CodeBean under "A1".
			mBundle.putParcelable("A", clusionBean);
			mBundle.putParcelable("A1", (CodeBean) getIntent()
					.getParcelableExtra(PAR_KEY02));
			Intent1.putExtras(mBundle);
			startActivity(Intent1);
		}
		}
	}

	@Override
	public void netResultFailed(String result, int code) {
		proDialog.dismiss();
		Tool.toastShow(this, result);
	}

	@Override
	public void netResultToLogin(int code) {
		proDialog.dismiss();
	}

	/**
	 * Fills clusionBean from the intent's fname and fdjlsh, the first resultList entry's result
	 * fields, and fhospitalid; an empty list or error leaves it unchanged.
	 */
	private void getJsonInfo(String json) {

		try {
			JSONObject jsonObj = new JSONObject(json);
			JSONArray jarray = jsonObj.getJSONArray("resultList");
			if (jarray.length() == 0) {
				return;
			}
			JSONObject jsonObject2 = jarray.getJSONObject(0);
			Gson gson = new Gson();
			ClusionBean bean = gson.fromJson(jsonObject2.toString(), ClusionBean.class);
			
			CodeBean CodeBean2 = (CodeBean) getIntent().getParcelableExtra(PAR_KEY02);
			
			clusionBean.setFname(CodeBean2.getFname());
			clusionBean.setFdjlsh(CodeBean2.getFdjlsh());
			clusionBean.setFresulttime(bean.getFresulttime());
			clusionBean.setFresult(bean.getFresult());
			clusionBean.setFsummarize(bean.getFsummarize());
			clusionBean.setFsuggest(bean.getFsuggest());
			clusionBean.setHospitalid(fhospitalid);
		} catch (Exception e) {
			e.printStackTrace();

		}
	}
	/**
	 * Sends only the phone number to sendVerificationCode, tagged 1 for netResultSuccess.
	 */
	private void getCode(int index) {
		CodeBean codeBeans = (CodeBean) getIntent().getParcelableExtra(PAR_KEY02);
		NetTask netTask = new NetTask();
		netTask.setNetListener(GetCodeAddActivity.this);
		String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息",
				Tool.getEquipmentInfo(GetCodeAddActivity.this),
				new String[] { "fverifiphonenumber"},
				new String[] { codeBeans.getFphonenumber() });
		netTask.execute(new RequestBean(json, "sendVerificationCode",1));
	}

	/**
	 * Stores smsTaskID as received, with no fallback to "0"; a missing key or bad JSON keeps the
	 * old value.
	 */
	private void getJsonCode(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			sysCode = jsonObj.getString("smsTaskID");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}

}
