/*
 * Checks who is asking for a health-check record before its report is fetched. The check uses an
 * SMS code, or the person's name when the record has no phone number. onCreate reads the CodeBean
 * passed under PAR_KEY02 and fills the header. The send-code button calls getCode, and its reply,
 * with request code 1, stores the SMS task id in sysCode. The query button calls dealNext, which
 * posts the record, the code and sysCode to queryTotalSeizure. netResultSuccess then opens
 * ManageActivity or, when the returned state is "3", fills clusionBean through getJsonInfo and
 * opens MedicalReportDetails.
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

public class GetCodeActivity extends BaseActivity implements NetListener {

	private ImageButton btn_back;
	private Button btn_query;
	private TextView tv_Hospital,is_code1;
	private TextView health_number;
	private TextView fphonenumber;
	private CheckBox check;
	private DelayButton btn_getcode;
	private EditText code_value;
	private String fname;
	private String fresult;
	private String fsuggest;
	private String fsummarize;
	private String data;
	private String fhospitalid;
	private String fisverification,name;
	private ClusionBean clusionBean = new ClusionBean();
	private HospitalOnlyDialog hospitalOnlyDialog;
	private String code;
	/**
	 * SMS task id from the sendVerificationCode reply; it stays "0" until a code has been
	 * requested and is sent as smsTaskID with every query.
	 */
	private String sysCode = "0";
	private ProDialog proDialog;
	/**
	 * Set in onCreate when the record has no phone number; it switches the query button from the
	 * SMS-code path to a local name comparison.
	 */
	private boolean isVerifiName = false;
	private EditText etName;
	/**
	 * Extra key under which the caller must put the CodeBean; later steps read the record back
	 * from the intent with this key each time.
	 */
	public static final String PAR_KEY02 = "com.tutor.objecttran.par";
	public static final int RESULT_CODE = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the base class reports isMemoryCleanedExit, the activity closes before any view is
		// built.
		if (isMemoryCleanedExit()) {
			finish();
		} else {
			setContentView(R.layout.xyh_tab1_health_code);
			clusionBean = new ClusionBean();
			findViews();
			setListeners();
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();
			// All record data comes from the CodeBean extra; without extras the header stays
			// empty.
			if (bundle != null) {
				CodeBean codeBean = (CodeBean) getIntent()
						.getParcelableExtra(PAR_KEY02);
				tv_Hospital.setText(codeBean.getFhospitalname());
				health_number.setText(codeBean.getFdjlsh());
				// Masks the middle four digits of an 11-digit run, e.g. 13812345678 becomes
				// 138****5678; a null number shows as empty text.
				String mynumber = codeBean.getFphonenumber() == null ? "" : codeBean.getFphonenumber().replaceAll(
						"(\\d{3})\\d{4}(\\d{4})", "$1****$2");
				fphonenumber.setText(mynumber);
				// State "3" gives a blue "report out" label and any other state a red "not out"
				// label; getFstate must not be null here.
				if(codeBean.getFstate().equals("3")){
					is_code1.setText("报告已出");
					is_code1.setTextColor(Color.BLUE);
				}else{
					is_code1.setText("报告未出");
					is_code1.setTextColor(Color.RED);
				}
				fhospitalid = codeBean.getFhospitalid();
				 proDialog = new ProDialog(this);
				 // With no phone number no code can be sent, so the phone, code and divider rows
				 // are hidden, the title and a name field are shown, and the expected name is kept
				 // for the query button.
				 if(Tool.isNullString(codeBean.getFphonenumber())){
					 findViewById(R.id.linePhone).setVisibility(View.GONE);
					 findViewById(R.id.lineCode).setVisibility(View.GONE);
					 findViewById(R.id.v_div).setVisibility(View.GONE);
					 ((TextView)findViewById(R.id.tvTitle)).setText("验证姓名");
					 isVerifiName = true;
					 etName = (EditText) findViewById(R.id.etName);
					 etName.setVisibility(View.VISIBLE);
					 name = codeBean.getFname();
				 }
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
		btn_query.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				

				// Name path: the trimmed input must equal the record's fname exactly; a match
				// queries with an empty code and fisverification "0".
				if(isVerifiName){
					if (!etName.getText().toString().trim().equals(name)) {
						Tool.toastShow(GetCodeActivity.this, "姓名不匹配,请重新输入");
					} else {
						dealNext("","0");
					}
				}else{
					// Code path: the trimmed SMS code must not be empty; it is sent with
					// fisverification "1".
					code = code_value.getText().toString().trim();
					
					if (code.equals("")) {
						Tool.toastShow(GetCodeActivity.this,"手机验证码不能为空，请输入正确的验证码");
					} else {
						dealNext(code,"1");
					}
				}
			}


		});
		btn_getcode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Requests an SMS to the record's phone; the reply reaches netResultSuccess with
				// code 1.
				getCode(1);
			}
		});
	}

	/**
	 * Shows the progress dialog and posts the whole record to queryTotalSeizure. The two branches
	 * build the same request except fissave, which is "1" when the check box is ticked and "2"
	 * otherwise. The 20 keys and 20 values are listed in the same order, so both arrays must
	 * change together.
	 */
	private void dealNext(String code,String isverification) {
		proDialog.show();
		CodeBean codeBeans = (CodeBean) getIntent().getParcelableExtra(
				PAR_KEY02);

		if (check.isChecked()) {
			NetTask netTask = new NetTask();
			netTask.setNetListener(GetCodeActivity.this);
			// fdjlsh is read from the text in health_number, which onCreate set from the record.
			String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息",
					Tool.getEquipmentInfo(GetCodeActivity.this),
					new String[] { "fhospitalid", "fdjlsh", "ftjnum",
							"ftimes", "fname", "fsex", "fbirthday", "fage",
							"fidnumer", "fadress", "femail", "fsavetime",
							"fdjtime", "ftjtime", "fstate", "fissave",
							"fisverification", "fverifiphonenumber", "randomNumber","smsTaskID"},
					new String[] { fhospitalid, health_number.getText().toString(),
							codeBeans.getFtjnum(), codeBeans.getFtimes(),
							codeBeans.getFname(), codeBeans.getFsex(),
							codeBeans.getFbirthday(), codeBeans.getFage(),
							codeBeans.getFidnumer(), codeBeans.getFadress(),
							codeBeans.getFemail(), codeBeans.getFsavetime(),
							codeBeans.getFdjtime(), codeBeans.getFtjtime(),
							codeBeans.getFstate(), "1", isverification,codeBeans.getFphonenumber(),code,sysCode});
			netTask.execute(new RequestBean(json, "queryTotalSeizure"));
		} else {
			NetTask netTask = new NetTask();
			netTask.setNetListener(GetCodeActivity.this);
			String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息",
					Tool.getEquipmentInfo(GetCodeActivity.this),
					new String[] { "fhospitalid", "fdjlsh", "ftjnum",
							"ftimes", "fname", "fsex", "fbirthday", "fage",
							"fidnumer", "fadress", "femail", "fsavetime",
							"fdjtime", "ftjtime", "fstate", "fissave",
							"fisverification", "fverifiphonenumber","randomNumber","smsTaskID" },
					new String[] { fhospitalid, health_number.getText().toString(),
							codeBeans.getFtjnum(), codeBeans.getFtimes(),
							codeBeans.getFname(), codeBeans.getFsex(),
							codeBeans.getFbirthday(), codeBeans.getFage(),
							codeBeans.getFidnumer(), codeBeans.getFadress(),
							codeBeans.getFemail(), codeBeans.getFsavetime(),
							codeBeans.getFdjtime(), codeBeans.getFtjtime(),
							codeBeans.getFstate(), "2", isverification,codeBeans.getFphonenumber(),code,sysCode});
			netTask.execute(new RequestBean(json, "queryTotalSeizure"));
		}

	}

	/**
	 * Binds the views that onCreate and setListeners use; it must run after setContentView.
	 */
	private void findViews() {
		btn_back = (ImageButton) findViewById(R.id.btnback);
		btn_query = (Button) findViewById(R.id.btn_nextquery);
		tv_Hospital = (TextView) findViewById(R.id.tv_Hospital);
		health_number = (TextView) findViewById(R.id.health_number);
		fphonenumber = (TextView) findViewById(R.id.fphonenumber);
		check = (CheckBox) findViewById(R.id.check);
		btn_getcode = (DelayButton) findViewById(R.id.btnGetCode);
		code_value = (EditText) findViewById(R.id.code_value);
		is_code1 = (TextView) findViewById(R.id.is_code1);
	}

	@Override
	public void netResultSuccess(String result, int code) {
		// Request code 1 marks the sendVerificationCode reply, which only updates sysCode; any
		// other reply is handled as the queryTotalSeizure result.
		if (code == 1) {
			getJsonCode(result);
		}else{
			
		
		proDialog.dismiss();
		String fstate = "";
		try {
			JSONObject jsonObj = new JSONObject(result);
			JSONArray jarray = jsonObj.getJSONArray("resultList");
			// An empty resultList shows a "no data" toast and stays on this screen.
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
		// Only state "3" copies the report into clusionBean and shows it; any other state opens
		// ManageActivity.
		if (!"3".equals(fstate)) {

			Intent intent = new Intent(GetCodeActivity.this,
					ManageActivity.class);
			startActivity(intent);
		} else {
			getJsonInfo(result);
			Intent Intent1 = new Intent(GetCodeActivity.this,
					MedicalReportDetails.class);
			Bundle mBundle = new Bundle();
			// The report goes under key "A" and the source CodeBean under "A1".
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
	 * Builds the report passed on: fname and fdjlsh from the intent's CodeBean, the result time,
	 * result, summary and suggestion from the first resultList entry, and the hospital id saved in
	 * onCreate. An empty list or a parse error leaves clusionBean as it was.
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
	 * Sends only the record's phone number to sendVerificationCode, tagged 1 to match the code ==
	 * 1 branch in netResultSuccess.
	 */
	private void getCode(int index) {
		
		CodeBean codeBeans = (CodeBean) getIntent().getParcelableExtra(PAR_KEY02);
		NetTask netTask = new NetTask();
		netTask.setNetListener(GetCodeActivity.this);
		String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息",
				Tool.getEquipmentInfo(GetCodeActivity.this),
				new String[] { "fverifiphonenumber"},
				new String[] { codeBeans.getFphonenumber() });
		netTask.execute(new RequestBean(json, "sendVerificationCode",1));
	}

	/**
	 * Stores the reply's smsTaskID. A value that Tool.isNullString rejects resets to "0", and a
	 * missing key or bad JSON keeps the previous value.
	 */
	private void getJsonCode(String json) {
		try {
			JSONObject jsonObj = new JSONObject(json);
			sysCode = jsonObj.getString("smsTaskID");

			if (Tool.isNullString(sysCode)) {
				sysCode = "0";
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
