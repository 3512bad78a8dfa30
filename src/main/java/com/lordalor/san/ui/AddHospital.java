/*
 * Adds a hospital card for a patient in three server round trips, chosen by STATE. On start it
 * checks the card (strs[1] hospital id, strs[3] card number) and loads a ScanInfoBean. The
 * verification button then requests an SMS code, and the commit button submits the full card
 * record with the typed code. getData sends the request for the current STATE, and the handler
 * reads that same STATE to handle result codes 2 (timeout), 3 (server message) and 4 (success), so
 * STATE must be set before each getData call. After a code is sent, a background thread counts
 * down 180 seconds through messages 100 and 16.
 */
package com.lordalor.san.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.ScanInfoBean;
import com.lordalor.componet.ProDialog;
import com.lordalor.home.Home;
import com.lordalor.home.tab1.PreAddPatient;
import com.lordalor.home.tab3.Patient;
import com.lordalor.home.tab3.PatientDetail;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class AddHospital extends BaseActivity implements View.OnClickListener {
	private Button btnGetVerification, btnCommit;
	private EditText et1;
	private TextView tv1, tv2, tv3, tv4, tv5;
	private ProDialog proDialog;
	/**
	 * Intent extra "A": index 0 is shown as the hospital name, 1 is sent as fhospitalid, 2 picks
	 * the screen to return to after a successful add, and 3 is sent as fcardno and shown in tv5.
	 */
	private String strs[];
	/**
	 * Set only on the STATE 0 success path; the STATE 1 and STATE 2 requests in getData
	 * dereference it.
	 */
	private ScanInfoBean bean;
	/**
	 * 0 = card check, 1 = request SMS code, 2 = submit card; it selects both the request in
	 * getData and the branch taken in the handler.
	 */
	private int STATE = 0;
	/**
	 * Keeps the countdown loop running; a failed code request clears it, so the loop exits after
	 * its current one-second sleep and sends message 16.
	 */
	private boolean bool = true;
	/**
	 * Returned by the server for the code request and sent back with the entered code on submit.
	 */
	private String smsTaskID = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_hospital);
		init();
	}

	private void init() {
		ImageButton btnBack;
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnGetVerification = (Button) findViewById(R.id.btnGetVerification);
		btnCommit = (Button) findViewById(R.id.btnCommit);
		btnBack.setOnClickListener(this);
		btnGetVerification.setOnClickListener(this);
		btnCommit.setOnClickListener(this);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tv5 = (TextView) findViewById(R.id.tv5);
		et1 = (EditText) findViewById(R.id.et1);
		proDialog = new ProDialog(this);

		strs = getIntent().getStringArrayExtra("A");
		// Without extras, dealFailed(null) shows placeholder text and disables both buttons;
		// otherwise the card check starts at once.
		if (strs == null) {
			Tool.toastShow(this, "医院信息错误");
			dealFailed(null);
		} else {
			tv4.setText(strs[0]);
			tv5.setText(strs[3]);
			STATE = 0;
			getData();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnGetVerification:
			STATE = 1;
			getData();
			break;
		case R.id.btnCommit:
			if (et1.getText().toString().trim().equals("")) {
				Tool.toastShow(this, "请输入验证码");
			} else {
				STATE = 2;
				getData();
			}
			break;
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message dismisses the dialog first, including the countdown messages 100 and
			// 16.
			proDialog.dismiss();
			switch (msg.what) {
			case 2:
				Tool.toastShow(AddHospital.this, getString(R.string.overtime));
				// A failed card check locks the screen through dealFailed, and a failed code
				// request only stops a running countdown. A failed submit just shows the toast.
				if (STATE == 0) {
					dealFailed(strs[0]);
				} else if (STATE == 1) {
					bool = false;
				}
				break;
			case 3:
				String strMsg = msg.getData().getString("A");
				Tool.toastShow(AddHospital.this, strMsg);
				if (STATE == 0) {
					dealFailed(strs[0]);
				} else if (STATE == 1) {
					bool = false;
				}
				break;
			case 4:
				if (STATE == 0) {
					bean = Connection.getConnection().getScanInfo();
					// Without a phone number no SMS code can be sent, so the card is treated as
					// failed.
					if (bean.getFphonenumber() == null) {
						Tool.toastShow(AddHospital.this, "手机号码错误");
						dealFailed(strs[0]);
					} else {
						dealSuccess(bean.getFphonenumber());
					}
				} else if (STATE == 1) {
					smsTaskID = Connection.getConnection().getSMSTaskID();
					Tool.toastShow(AddHospital.this, "验证码发送成功,请注意查收");
					bool = true;
					btnGetVerification.setEnabled(false);
					btnGetVerification.setFocusable(false);
					// After the first second, arg1 = 180 - 1 = 179 and the button reads 179 plus
					// the suffix. After 180 ticks, or once bool is false, message 16 restores the
					// label and re-enables the button.
					new Thread(new Runnable() {
						int i = 0;

						@Override
						public void run() {
							while (i < 180 && bool) {
								try {
									Thread.sleep(1 * 1000);
									i++;
									Message msg = new Message();
									msg.arg1 = 180 - i;
									msg.what = 100;
									handler.sendMessage(msg);
								} catch (Exception e) {
								}
							}
							handler.sendEmptyMessage(16);
						}
					}).start();
				} else if (STATE == 2) {
					if (Connection.getConnection().addPeopleData(AddHospital.this)) {
						Tool.toastShow(AddHospital.this, "添加成功");
						// strs[2] chooses the return screen: "H", "P", "PD" or "Reserve4". Only
						// "Reserve4" also sets TempAll's add flag and finishes this activity; any
						// other value leaves the user here.
						if (strs[2].equals("H")) {
							Tool.startActivityClearTop(AddHospital.this, Home.class, 1);
						} else if (strs[2].equals("P")) {
							Tool.startActivityClearTop(AddHospital.this, Patient.class, 1);
						} else if (strs[2].equals("PD")) {
							Tool.startActivityClearTop(AddHospital.this, PatientDetail.class, 1);
						} else if (strs[2].equals("Reserve4")) {// 预约专用跳转
							Tool.startActivityClearTop(AddHospital.this, PreAddPatient.class, 1);
							TempAll.getTempAll().setAddSuc(true);
							finish();
						}
					} else {
						Tool.toastShow(AddHospital.this, "本地保存失败，请重新登录");
					}
				}
				break;
			case 16:
				btnGetVerification.setText("获取验证码");
				btnGetVerification.setEnabled(true);
				btnGetVerification.setFocusable(true);
				break;
			case 100:
				btnGetVerification.setText(msg.arg1 + "秒后重试");
				break;
			}
			// Returning false lets the Handler's own handleMessage run after this callback.
			return false;
		}
	});

	/**
	 * Shows the progress dialog and issues the request for the current STATE, posting its result
	 * to handler. STATE 1 and STATE 2 read bean, so they need a successful STATE 0 first. STATE 2
	 * also sends smsTaskID, the trimmed code and a fixed frelation of "15".
	 */
	private void getData() {
		proDialog.show();
		switch (STATE) {
		case 0:// 查询医保卡是否存在
			Connection.getConnection().getData("10000", "二维码扫描--检测病人信息", Tool.getEquipmentInfo(this), new String[] { "fhospitalid", "fcardno" },
					new String[] { strs[1], strs[3] }, "checkHisExamCard", handler, this);
			break;
		case 1:// 获取验证码
			Connection.getConnection().getData("10000", "添加医院卡的时候，获取验证码", Tool.getEquipmentInfo(this),
					new String[] { "fhospitalid", "fcardtypecode", "fcardtypename", "fcardno", "fname", "fidnumber", "femail", "fisexamed", "ftelephone" },
					new String[] { strs[1], bean.getFcardtypecode(), bean.getFcardtypename(), strs[3], bean.getFname(), bean.getFidnumber(), bean.getFemail(), "2",
							bean.getFphonenumber() }, "getVerifyCodeForAddHospital", handler, this);
			break;
		case 2:// 添加就诊卡
			Connection.getConnection().getData("10000", "添加医院卡的时候，获取验证码", Tool.getEquipmentInfo(this),
					new String[] { "fhospitalid", "fcardtypecode", "fcardtypename", "fcardno", "fname", "fidnumber", "femail", "frelation", "frelationname", "fidtype",
							"fbirthday", "fmedicareno", "fehrno", "fadress", "ftelephone", "fsex", "smsTaskID", "randomNumber" },
					new String[] { strs[1], bean.getFcardtypecode(), bean.getFcardtypename(), strs[3], bean.getFname(), bean.getFidnumber(), bean.getFemail(), "15", "其它",
							bean.getFidtype(), bean.getFbirthday(), bean.getFmedicareno(), bean.getFehrno(), bean.getFadress(), bean.getFphonenumber(), bean.getFsex(),
							smsTaskID, et1.getText().toString().trim() }, "addExamPeopleAndHospitalNew", handler, this);
			break;
		}
	}

	/**
	 * Shows the error row, hides the phone rows and disables both buttons. A null name means the
	 * extras were missing, so tv5 is set only when strs exists.
	 */
	private void dealFailed(String hospitalName) {
		String s = hospitalName;
		if (s == null)
			s = "医院信息错误";
		tv1.setVisibility(View.VISIBLE);
		tv2.setVisibility(View.GONE);
		tv3.setVisibility(View.GONE);
		tv4.setText(s);
		if (strs != null)
			tv5.setText(strs[3]);
		btnGetVerification.setEnabled(false);
		btnCommit.setEnabled(false);
	}

	private void dealSuccess(String phonumber) {
		tv1.setVisibility(View.GONE);
		tv2.setVisibility(View.VISIBLE);
		tv3.setVisibility(View.VISIBLE);
		String s = phonumber;
		// Masking example: "13812345678" becomes "138****5678". Numbers shorter than 5 characters
		// are shown unchanged.
		if (phonumber.length() >= 5)
			s = phonumber.substring(0, 3) + "****" + phonumber.substring(phonumber.length() - 4);
		tv3.setText(s);
		tv4.setText(strs[0]);
		tv5.setText(strs[3]);
		btnGetVerification.setEnabled(true);
		btnCommit.setEnabled(true);
	}

}
