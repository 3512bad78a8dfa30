/*
 * Lets the user pick a checkup hospital and enter a checkup number, asks the server for the
 * matching record, and opens GetCodeAddActivity with it. Tapping the hospital row loads the
 * hospital list through Connection, whose replies come back to the Handler, and shows it in
 * HospitalDilaogForTJ. The query button sends the picked hospital and the number through a
 * NetTask, with this activity as NetListener. netResultSuccess parses the first result into
 * hospitalBean and then decides whether to open the next screen.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.HospitalDilaogForTJ;
import com.lordalor.bean.HospitalSimpleInfo;
import com.lordalor.componet.HospitalOnlyDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.dialog.BaseListDialog;
import com.lordalor.home.tab1.healthy.bean.CodeBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 健康档案 - 信息补录页面
 */
public class AddActivity extends BaseActivity implements View.OnClickListener, NetListener {

	/**
	 * Key under which netResultSuccess puts hospitalBean, as a Parcelable, into the extras for
	 * GetCodeAddActivity.
	 */
	public static final String PAR_KEY = "com.tutor.objecttran.par";
	/**
	 * 通过体检号添加档案标识
	 */
	private static final int REQUEST_CODE = 1;
	
	/**
	 * 查询
	 */
	private Button btn_query;
	
	/**
	 * 返回按钮
	 */
	private ImageButton btn_back;
	
	/**
	 * 添加记录按钮
	 */
	private TextView  btn_history;
	
	/**
	 * 进入添加页面
	 */
	private Button gomanage;
	
	/**
	 * 医院
	 */
	private TextView tv_hospitalname;
	
	/**
	 * 体检号输入框
	 */
	private EditText health_number;
	
	/**
	 * Id of the hospital picked in the dialog; it stays null until a pick, and the query button
	 * will not send while it is null.
	 */
	private String fhospitalid;
	
	/**
	 * 进度条
	 */
	private ProDialog proDialog;
	
	/**
	 * 医院列表
	 */
	private static ArrayList<HospitalSimpleInfo> listHospitalInfos;
	
	/**
	 * 医院dialog
	 */
	private HospitalDilaogForTJ hospitalDilaogForTJ;
	
	/**
	 * Handles replies to the hospital-list request: every message first closes the progress
	 * dialog, then 2 shows the timeout text, 3 shows the message stored under key "A", and 4 fills
	 * a new list and opens the picker.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			proDialog.dismiss();
			switch(msg.what){
			case 2://超时
				Tool.toastShow(AddActivity.this, getString(R.string.overtime));
				break;
			case 3://连接失败
				Bundle b = msg.getData();
				String strMsg = b.getString("A");
				Tool.toastShow(AddActivity.this, strMsg);
				break;
			case 4://获取列表成功
				// After this, listHospitalInfos is non-null, so later taps on the hospital row
				// reuse it instead of asking the server again.
				listHospitalInfos=new ArrayList<HospitalSimpleInfo>();
				Connection.getConnection().getTJHospitalList(listHospitalInfos);
				hospitalDilaogForTJ.show(listHospitalInfos);
				break;
			}
			return false;
		}
	});
	
	
	private HospitalOnlyDialog hospitalOnlyDialog;
	
	private String fname;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isMemoryCleanedExit()) {
			finish();
		} else {
			setContentView(R.layout.xyh_tab1_add);
			hospitalBean = new CodeBean();
			findViews();
			setListeners();
			initDialog();
		}
	}
	
	private void initDialog() {
		proDialog = new ProDialog(this);
		hospitalDilaogForTJ=new HospitalDilaogForTJ(this);
		hospitalDilaogForTJ.setListDialogCallBack(new BaseListDialog.ListDialogCallBack() {
			
			@Override
			public boolean itemClick(int groupPosition, Object data) {
				// The picked id becomes the query's hospital, and the shown name is what
				// getJsonInfo later copies into the result.
				HospitalSimpleInfo bean=(HospitalSimpleInfo)data;
				fhospitalid=bean.getFhospitalid();
				tv_hospitalname.setText(bean.getFhospitalname());
				return true;
			}
			
			@Override
			public void onKeyBack() {
				hospitalDilaogForTJ.dismiss();
			}
		});
	}

	private void setListeners() {
		//查询按钮
		btn_query.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// The checks run in order: no hospital first, then a number that is blank after
				// trimming, e.g. "   " gives the second prompt.
				if(fhospitalid==null)
				{
					Tool.toastShow(AddActivity.this, "请选择医院");
				}else if(health_number.getText().toString().trim().equals("")){
					Tool.toastShow(AddActivity.this, "请输入体检号");
				}else{
					// Resetting the bean before each query keeps an earlier result from being
					// taken as this one's when the new reply is empty or fails to parse.
					hospitalBean = new CodeBean();
					proDialog.show();
					NetTask netTask = new NetTask();
					netTask.setNetListener(AddActivity.this);
					// Sends code 10001 with the device info and the fhospitalid and fdjlsh pairs
					// to queryPersonalInfoByExaminationNo; the reply arrives in netResultSuccess
					// or netResultFailed.
					String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息",
							Tool.getEquipmentInfo(AddActivity.this), new String[] { "fhospitalid" ,"fdjlsh" }, new String[] {fhospitalid,health_number.getText().toString() });//取值
					netTask.execute(new RequestBean[] { new RequestBean(json, "queryPersonalInfoByExaminationNo") });
				}
				
			}
		});
		//返回按钮
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.lineHospital).setOnClickListener(this);
	}
	
	/**
	 * 查找页面控件
	 */
	private void findViews(){
		btn_query = (Button) findViewById(R.id.btnCommit);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		tv_hospitalname= (TextView) findViewById(R.id.tv_hospitalnames);
		health_number = (EditText) findViewById(R.id.health_number);
		LinearLayout lineHospital = (LinearLayout) findViewById(R.id.lineHospital); 
		lineHospital.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.lineHospital:
			// The list is static, so it is shared by every instance of this screen and fetched
			// only while it is still null.
			if(listHospitalInfos==null){
				getHospitalListByNet();
			}else{
				hospitalDilaogForTJ.show(listHospitalInfos);
			}
			break;
		}
	}
	
	/**
	 * 获取体检医院列表
	 */
	private void getHospitalListByNet() {
		proDialog.show();
		Connection.getConnection().getData("1089", "获取医院信息",
				Tool.getEquipmentInfo(this), new String[]{}, null, "getSimpleHospitalListForTj", handler, this);
	}

	/*
	 * (non-Javadoc)
	 * @see com.lordalor.net.NetListener#netResultSuccess(java.lang.String, int)
	 */
	@Override
	public void netResultSuccess(String result, int code) {
		proDialog.dismiss();
		getJsonInfo(result);
		// Navigation depends on getJsonInfo having filled the bean; if the reply was empty or
		// unparsable, the not-found toast appears instead.
		if (hospitalBean != null && hospitalBean.getFdjlsh() != null) {
			Intent mIntent = new Intent(this, GetCodeAddActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable(PAR_KEY, hospitalBean);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		} else {
			Tool.toastShow(this, "没有找到体检号对应的信息");
		}
	}
	/*
	 * (non-Javadoc)
	 * @see com.lordalor.net.NetListener#netResultFailed(java.lang.String, int)
	 */
	@Override
	public void netResultFailed(String result, int code) {
		proDialog.dismiss();
		Tool.toastShow(this, result);
	}
	/*
	 * (non-Javadoc)
	 * @see com.lordalor.net.NetListener#netResultToLogin(int)
	 */
	@Override
	public void netResultToLogin(int code) {
		proDialog.dismiss();
	}
	private CodeBean hospitalBean;
	
	/**
	 * 解析json
	 * @param json
	 */
	private void getJsonInfo(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);
			// Only the first element of resultList is used.
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if (jarray.length() == 0) {
			} else {
				JSONObject jsonObject2 = jarray.getJSONObject(0);
				Gson gson = new Gson();
				CodeBean bean = gson.fromJson(jsonObject2.toString(), CodeBean.class);
				// Parsed fields are copied into a new bean, while the hospital name and id come
				// from this screen's current selection instead of the reply.
				hospitalBean = new CodeBean();
				hospitalBean.setFdjlsh(bean.getFdjlsh());
				hospitalBean.setFtjnum(bean.getFtjnum());
				hospitalBean.setFtimes(bean.getFtimes());
				hospitalBean.setFname(bean.getFname());
				hospitalBean.setFsex( bean.getFsex());
				hospitalBean.setFbirthday(bean.getFbirthday());
				hospitalBean.setFage(bean.getFage());
				hospitalBean.setFidnumer(bean.getFidnumer());
				hospitalBean.setFphonenumber(bean.getFphonenumber());
				hospitalBean.setFadress(bean.getFadress());
				hospitalBean.setFemail(bean.getFemail());
				hospitalBean.setFsavetime(bean.getFsavetime());
				hospitalBean.setFdjtime(bean.getFdjtime());
				hospitalBean.setFtjtime(bean.getFtjtime());
				hospitalBean.setFstate(bean.getFstate());
				hospitalBean.setFhospitalname(tv_hospitalname.getText().toString());
				hospitalBean.setFhospitalid(fhospitalid);
			}
		} catch (Exception e) {
			// A parse error, such as a missing resultList, is only printed and leaves hospitalBean
			// unchanged.
			e.printStackTrace();
		}
	}
}
