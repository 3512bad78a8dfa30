/*
 * Shows one medical record for the default patient, in one of two modes. If the intent carries no
 * "A" extra, accept sends "queryLastEmrInfo" through the inherited getData. The reply comes back
 * in netResultSuccess, and dealSuc draws the latest record. If the extra is present, the record is
 * taken from the MedicalHistoryBean that MedicalHistoryList stored in TempAll, and nothing is
 * requested. Session fields, and in list mode the bean, are saved in onSaveInstanceState and
 * written back into TempAll by initData. That restore must happen before init reads them.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.MedicalHistoryBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.request.RequestHidPid;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 历史病历的详情
 * 
 */
public class MedicalHistoryDetail extends NetInCommonActivity implements
		View.OnClickListener {

	/**
	 * Record sections, each held as "title===content".
	 */
	private ArrayList<String> listStr;
	private ImageButton btnBack;
	private LinearLayout lineContent;
	private TextView tvHospital, tvName, tvSex, tvAge, tvKS, tvDoctor, tvDate;
	private MedicalHistoryBean medicalBean;
	private ScrollView scrollView;
	/**
	 * True in list mode. It is saved with the state so that a restore knows whether the bean must
	 * come back too.
	 */
	private boolean boolOutside = false;
	private PatientBean patientBean;
	private Button btnMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_medicalhistory_detail);
		// Must run before init, which reads the medical bean from TempAll.
		initData(savedInstanceState);
		init();
	}

	/**
	 * 内存不足导致应用被杀的初始化
	 */
	private void initData(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			TempAll.getTempAll().setUserName(
					savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));

			// 判断是不是从外部进来的
			if (savedInstanceState.getBoolean("outside")) {
				TempAll.getTempAll().setMedicalBean(
						(MedicalHistoryBean) savedInstanceState
								.getParcelable("medicalBean"));
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		outState.putBoolean("outside", boolOutside);

		// Only list mode needs the bean, because the other mode fetches its record from the server
		// again.
		if (boolOutside) {
			outState.putParcelable("medicalBean", TempAll.getTempAll()
					.getMedicalBean());
		}

		super.onSaveInstanceState(outState);
	}

	public void init() {

		tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvName = (TextView) findViewById(R.id.tvName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvKS = (TextView) findViewById(R.id.tvKS);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvDate = (TextView) findViewById(R.id.tvDate);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		btnMore = (Button) findViewById(R.id.btnMore);
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		lineContent = (LinearLayout) findViewById(R.id.lineContent);

		// 判断内部？外部？ 进来
		String str = getIntent().getStringExtra("A");
		patientBean = Connection.getConnection().getDefaultPatient(this);
		PeopleBean peopleBean = Connection.getConnection().getDefalutPeople(
				this);
		tvHospital.setText(patientBean.getFhospitalname());
		tvName.setText(patientBean.getFname());
		// A sex value of "2" shows female. Any other value, null included, shows male.
		if ("2".equals(peopleBean.getFsex())) {
			tvSex.setText("女");
		} else {
			tvSex.setText("男");
		}
		if (str == null) {
			// 内部进来
			boolOutside = false;
			accept();
		} else {
			// 外部进来
			scrollView.setVisibility(View.VISIBLE);
			boolOutside = true;
			// In list mode the button that opens MedicalHistoryList is hidden.
			btnMore.setVisibility(View.INVISIBLE);
			medicalBean = TempAll.getTempAll().getMedicalBean();
			// Appending "" turns a null field into the text "null" instead of failing.
			tvAge.setText(medicalBean.getFage() + "");
			tvKS.setText(medicalBean.getFdeptname() + "");
			tvDoctor.setText(medicalBean.getFdoctorname() + "");
			tvDate.setText(Tool.dealOnlyDate(medicalBean.getFemrtime()));
			listStr = medicalBean.getListStr();
			String tag = "===";
			for (int i = 0; i < listStr.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.tab1_medical_history_detail_item, null);
				TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
				TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
				// Each entry must contain "===". For example, "Diagnosis===Cold" gives the title
				// "Diagnosis : " and the content "Cold". The limit of 2 keeps any later "==="
				// inside the content.
				tvTitle.setText(listStr.get(i).split(tag, 2)[0] + " : ");
				tvContent.setText(listStr.get(i).split(tag, 2)[1]);
				lineContent.addView(v);
			}

		}

	}

	@Override
	protected void onResume() {

		super.onResume();
		if (boolOutside) {
			// List mode makes no request, so on each resume the inherited progress view linePro is
			// hidden.
			linePro.setVisibility(View.INVISIBLE);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnMore:
			// Opens the full record list with animation code 2.
			Tool.startActivityWithAnim(MedicalHistoryDetail.this,
					MedicalHistoryList.class,
					2);
			break;
		default:
			break;
		}
	}

	private void accept() {
		RequestHidPid hisBean = new RequestHidPid("", "最后一次就诊电子病历详情",
				this);
		hisBean.setFhospitalid(patientBean.getFhospitalid());
		hisBean.setFpatientid(patientBean.getFpatientid());

		// Wraps the hospital and patient ids as JSON under the action "queryLastEmrInfo".
		RequestBean bean = new RequestBean(hisBean.toJsonString(),
				"queryLastEmrInfo");
		getData(bean);
	}

	@Override
	public void imgRefreshClick() {
		// A refresh tap repeats the same request.
		accept();
	}

	@Override
	public void netResultSuccess(String result, int what) {
		super.netResultSuccess(result, what);
		// dealSuc reads the reply back through Connection rather than as a parameter, so the reply
		// has to be stored first.
		Connection.getConnection().setStrResult(result);
		dealSuc();
	}

	/**
	 * 应答后的数据处理
	 */
	private void dealSuc() {
		listStr = new ArrayList<String>();
		// Fills listStr with "title===content" entries and returns the header fields. Index 0 is
		// age, 2 is department, 3 is doctor and 4 is time; index 1 is not used. A null return
		// means there is no record.
		String[] strs = Connection.getConnection().getLastMedicalDetail(listStr);
		if (strs == null) {
			tvNoMsg.setVisibility(View.VISIBLE);
			Tool.toastShow(this, "暂无历史病历");
		} else {
			scrollView.setVisibility(View.VISIBLE);
			tvAge.setText(strs[0]);
			tvKS.setText(strs[2]);
			tvDoctor.setText(strs[3]);
			tvDate.setText(Tool.dealOnlyDate(strs[4]));

			String tag = "===";
			for (int i = 0; i < listStr.size(); i++) {
				View v = LayoutInflater.from(this).inflate(
						R.layout.tab1_medical_history_detail_item, null);
				TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
				TextView tvContent = (TextView) v.findViewById(R.id.tvContent);
				tvTitle.setText(listStr.get(i).split(tag, 2)[0] + " : ");
				tvContent.setText(listStr.get(i).split(tag, 2)[1]);
				// Rows are appended to whatever lineContent already holds.
				lineContent.addView(v);
			}
		}

	}

}
