/*
 * Second step of adding a patient: hospital, name, phone, birthday, sex and card type arrive as
 * Intent extras. An SMS code is requested as soon as the screen opens, and the add request is sent
 * once the user types the code. STATE records which of the two requests is in flight, and the
 * single handler uses it to interpret the result messages passed to it. A background countdown
 * posts per-second updates to the same handler and re-enables the code button when it ends. The
 * shared counting flag lets failures and onDestroy stop the countdown early.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class AddPatientDone extends BaseActivity implements View.OnClickListener {

	private Button btnGetVerification;
	private EditText etVerification;
	private ProDialog proDialog;

	/**
	 * Nothing here reassigns the fields from fcardno to fmedicareno, so those request fields go
	 * out as empty strings.
	 */
	private String fcardtypecode = "";
	private String fcardtypename = "";
	private String fcardno = "";
	private String fidnumber = "";
	private String femail = "";
	private String frelation = "";
	private String frelationname = "";
	private String fidtype = "";
	private String fmedicareno = "";

	/**
	 * Stays empty until a code request succeeds with STATE 0, then holds the ID sent along with
	 * the typed code in the add request.
	 */
	private String smsTaskID = "";
	/**
	 * 0 while a verification code is requested, 1 while the patient is added; results are read by
	 * this value, so it must be set before getData runs.
	 */
	private int STATE = 0;
	private boolean counting;// 是否正在倒数
	
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// Messages 100 and 16 come from the countdown thread in getVerification; the other
			// codes are read as outcomes of whichever request STATE names.
			switch (msg.what) {
			case 2:
				// 操作失败
				if (STATE == 0) {
					// Clearing counting ends the countdown loop at its next tick, which then posts
					// 16 and re-enables the button so the user can retry.
					counting = false;
					Tool.toastShow(AddPatientDone.this, "验证码发送失败,请重试...");
				} else if (STATE == 1) {
					proDialog.dismiss();
					counting = false;
					Tool.toastShow(AddPatientDone.this, "操作失败...");
				}
				break;
			case 3:
				// 错误
				String strMsg = msg.getData().getString("A");
				Tool.toastShow(AddPatientDone.this, strMsg);
				counting = false;
				if (STATE == 1) {
					proDialog.dismiss();
				}
				break;

			case 4:
				// 正确
				if (STATE == 0) {
					smsTaskID = Connection.getConnection().getSMSTaskID();
					Tool.toastShow(AddPatientDone.this, "验证码发送成功,请注意查收");
				} else if (STATE == 1) {
					proDialog.dismiss();
					// The result of addPeopleData decides the outcome: true restarts PreAddPatient
					// with the activities above it cleared, sets the global add flag and finishes;
					// false keeps this screen open.
					if (Connection.getConnection().addPeopleData(
							AddPatientDone.this)) {
						Tool.toastShow(AddPatientDone.this, "添加成功");
						Tool.startActivityClearTop(AddPatientDone.this,
								PreAddPatient.class, 1);

						// 设置全局变量
						TempAll.getTempAll().setAddSuc(true);
						finish();

					} else {
						Tool.toastShow(AddPatientDone.this, "本地保存失败，请重新登录");
					}
				}
				break;
			case 100:
				// arg1 holds the seconds left, e.g. 179 after the first tick, down to 0 after the
				// 180th.
				btnGetVerification.setText(msg.arg1 + "秒后重新获取");
				break;
			case 16:
				btnGetVerification.setText("获取验证码");
				btnGetVerification.setEnabled(true);
				btnGetVerification.setFocusable(true);
				break;
			default:
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_add_patient_done);

		init();
	}

	private void init() {
		Intent intent = getIntent();

		Button btnDone = (Button) findViewById(R.id.btnDone);
		btnDone.setOnClickListener(this);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		etVerification = (EditText) findViewById(R.id.etVerification);
		btnGetVerification = (Button) findViewById(R.id.btnGetVerification);
		btnGetVerification.setOnClickListener(this);
		proDialog = new ProDialog(this);

		TextView tvPhone = (TextView) findViewById(R.id.tvPhone);
		tvPhone.setText(intent.getStringExtra("phone"));

		TextView tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvHospital.setText(intent.getStringExtra("hosname"));

		TextView tvName = (TextView) findViewById(R.id.tvName);
		TextView tvTips = (TextView) findViewById(R.id.tvTips);
		tvName.setText(intent.getStringExtra("name"));

		fcardtypecode = intent.getStringExtra("fcardtypecode");
		fcardtypename = intent.getStringExtra("fcardtypename");
		
		// fcardtypecode must be present in the Intent because equals is called on it directly;
		// card type code "2" hides the tips text.
		if (fcardtypecode.equals("2")) {
			tvTips.setVisibility(View.GONE);
		}
		// The first code is requested on opening, which also starts the countdown and disables the
		// button.
		getVerification();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnGetVerification:
			getVerification();
			break;
		case R.id.btnDone:
			if (etVerification.getText().toString().trim().equals("")) {
				Tool.toastShow(this, "请输入短信验证码");
			} else {
				// Setting STATE before getData both selects the add request and tells the handler
				// how to read its result.
				STATE = 1;
				getData();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Key and value arrays are paired by position, so a new field must go at the same index in
	 * both.
	 */
	private void getData() {
		switch (STATE) {
		case 0:
			// 获取验证码
			Connection.getConnection().getData("10000", "添加医院卡的时候，获取验证码",
					Tool.getEquipmentInfo(this), new String[] { "fhospitalid",
							"fcardtypecode", "fcardtypename", "fcardno",
							"fname", "fidnumber", "femail", "fisexamed",
							"ftelephone" }, new String[] {
							getIntent().getStringExtra("hosid"), fcardtypecode,
							fcardtypename, fcardno,
							getIntent().getStringExtra("name"), fidnumber,
							femail, "1",
							getIntent().getStringExtra("phone") },
							"getVerifyCodeForAddHospital", handler, this);
			break;
		case 1:
			// 添加就诊人
			proDialog.show();
			Connection.getConnection().acceptServer(
					Connection.getConnection().writeJsonWithBaseInfo("100000",
							"添加就诊医院", Tool.getEquipmentInfo(this),
							new String[] { "fhospitalid", "fcardtypecode",
									"fcardtypename", "fcardno", "fname",
									"fidnumber", "femail", "frelation",
									"frelationname", "fisexamed", "fidtype",
									"fbirthday", "fmedicareno", "ftelephone",
									"fsex", "smsTaskID", "randomNumber" },
									new String[] { getIntent().getStringExtra("hosid"),
									fcardtypecode, fcardtypename, fcardno,
									getIntent().getStringExtra("name"),
									fidnumber, femail, frelation, frelationname,
									"1", fidtype,
									getIntent().getStringExtra("birthday"),
									fmedicareno,
									getIntent().getStringExtra("phone"),
									getIntent().getStringExtra("sex"),
									smsTaskID,
									etVerification.getText().toString().trim(), }),

									 "addExamCardReturnHospital",
									 handler,
									 this);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Ends the countdown loop so it stops posting ticks; it still sends one final 16 after its
		// current sleep.
		counting = false;
		super.onDestroy();
	}

	private void getVerification() {
		// STATE goes back to 0 first so the next result is read as a code-request outcome, even
		// after an add attempt.
		STATE = 0;
		getData();
		// 开启180秒倒计时
		counting = true;
		btnGetVerification.setEnabled(false);
		btnGetVerification.setFocusable(false);
		// Counts up to 180 one-second ticks while counting stays true; the flag is checked only
		// between sleeps, so stopping can take up to one second.
		new Thread(new Runnable() {
			int i = 0;

			@Override
			public void run() {
				while (i < 180 && counting) {
					try {
						Thread.sleep(1000);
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
	}
}
