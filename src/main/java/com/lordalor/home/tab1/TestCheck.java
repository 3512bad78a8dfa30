/*
 * Shows the detail of one examination report. The hospital id, code, patient name and item name
 * come from the launch array sent by TestAll, and the rest of the fields are requested from the
 * server. On success the parsed fields fill the body. A parse failure switches to the inherited
 * failure view instead.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.request.RequestHidPidCode;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class TestCheck extends NetInCommonActivity implements View.OnClickListener {

	private TextView tvLook, tvProjectTime, tvTestProject, tvName,
			tvReportNum, tvAdvise;
	private LinearLayout lineContent;
	private ImageButton btnBack;

	private String fhospitalid, fcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_testreport_check);
		initData(savedInstanceState);
		init();
	}

	/**
	 * Restores the TempAll session values from a saved Bundle. This only happens when the activity
	 * is recreated.
	 */
	private void initData(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			TempAll.getTempAll().setUserName(
					savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(this, 1);
	}

	public void init() {
		tvProjectTime = (TextView) findViewById(R.id.tvProjectTime);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTestProject = (TextView) findViewById(R.id.tvTestProject);
		tvReportNum = (TextView) findViewById(R.id.tvReportNum);
		tvLook = (TextView) findViewById(R.id.tvLook);
		tvAdvise = (TextView) findViewById(R.id.tvAdvise);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		// Slot layout as built by TestAll: 0 hospital id, 1 code, 2 patient name, 3 item name.
		String[] strs = getIntent().getStringArrayExtra("A");
		fhospitalid = strs[0];
		fcode = strs[1];
		tvName.setText(strs[2]);
		tvTestProject.setText(strs[3]);
		btnBack.setOnClickListener(this);
		accept();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}

	}

	private void accept() {
		// Same request shape as the lab detail, with an empty patient id, but sent to the
		// "queryRisInfoDetial" action.
		RequestHidPidCode drugDetail = new RequestHidPidCode("", "费用详情",
				this);
		drugDetail.setFpatientid("");
		drugDetail.setFhospitalid(fhospitalid);// 医院ID
		drugDetail.setFcode(fcode);// 检查报告单编号
		RequestBean requestBean = new RequestBean(drugDetail.toJsonString(),
				"queryRisInfoDetial");
		getData(requestBean);
	}

	@Override
	public void imgRefreshClick() {
		accept();
	}

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		Connection.getConnection().setStrResult(result);
		dealSuc();
	}

	private void dealSuc() {
		// A null array is treated as a failed result. Otherwise only slots 0, 1, 2 and 5 are
		// shown, filling findings, advice, report number and time.
		String[] strs = Connection.getConnection()
				.getTestReportCheckDetailData();
		if (strs == null) {
			dealNetFailedView();
			Tool.toastShow(this, "获取结果出错");
		} else {
			lineContent.setVisibility(View.VISIBLE);
			tvLook.setText(strs[0]);
			tvAdvise.setText(strs[1]);
			tvReportNum.setText(strs[2]);
			tvProjectTime.setText(strs[5]);
		}
	}

}
