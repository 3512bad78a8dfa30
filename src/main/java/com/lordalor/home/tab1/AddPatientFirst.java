/*
 * First step of adding a patient: collects name, sex, birthday and phone for a hospital passed in
 * as a string array. It checks that none of these is empty, then forwards them with the hospital
 * and card-type data to AddPatientDone as separate Intent extras. The birthday comes from a
 * year-month-day dialog whose callback stores the date in fields and writes it to the date text.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.componet.DialogYMD;
import com.lordalor.componet.SwitchButton;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

import java.util.Calendar;

public class AddPatientFirst extends Activity implements View.OnClickListener {

	private EditText etName;
	private EditText etPhoneNumber;
	private TextView tvDate;
	private boolean sex;
	private int year, month, day;
	private String[] strs;
	private DialogYMD dialogYMD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_add_patient);

		init();
	}

	private void init() {
		// Index layout: 0 hospital name, 1 hospital id, 2 card type name, 3 card type code;
		// without the array the activity finishes at once.
		strs = getIntent().getStringArrayExtra("A");
		if (strs == null) {
			finish();
		} else {
			TextView tvHospital = (TextView) findViewById(R.id.tvHospital);
			etName = (EditText) findViewById(R.id.etName);
			tvHospital.setText(strs[0]);
			LinearLayout lineDate = (LinearLayout) findViewById(R.id.lineDate);
			lineDate.setOnClickListener(this);
			tvDate = (TextView) findViewById(R.id.tvDate);
			etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);

			Button btnNext = (Button) findViewById(R.id.btnNext);
			ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);

			btnBack.setOnClickListener(this);
			btnNext.setOnClickListener(this);

			SwitchButton switchButton = (SwitchButton) findViewById(R.id.switchSex);

			switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Forwarded as sex code "2" when checked and "1" when unchecked.
					sex = isChecked;
				}
			});

			// 选择出生日期
			Calendar c = Calendar.getInstance();
			int yeay = c.get(Calendar.YEAR);
			// The picker offers years from 1900 to the current year.
			dialogYMD = new DialogYMD(this, 1900, yeay);
			dialogYMD.setDialogCallback(new DialogYMD.Dialogcallback() {

				@Override
				public void btnConfirm(int datePicker1, int datePicker2, int datePicker3) {
					year = datePicker1;
					month = datePicker2;
					day = datePicker3;
					// Month and day are zero-padded, e.g. 1985, 3, 7 becomes 1985-03-07; this text
					// is what is sent as the birthday.
					tvDate.setText(year + "-" + String.format("%02d", datePicker2) + "-"
							+ String.format("%02d", datePicker3));
				}

				@Override
				public void btnCancel() {

				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回
			finish();
			break;
		case R.id.lineDate:
			// 日期
			if (year == 0) {
				// year stays 0 until the picker is first opened, so it starts at 1980-01-01 and
				// later reopens at the last confirmed or default date.
				year = 1980;
				month = 1;
				day = 1;
			}
			dialogYMD.show(year, month, day);
			break;
		// Checks run in order and stop at the first empty field; the name is trimmed only for the
		// check and forwarded untrimmed, while the phone is trimmed in both.
		case R.id.btnNext:
			// 下一步
			if (etName.getText().toString().trim().equals("")) {
				Tool.toastShow(this, "请输入姓名");
			} else if (tvDate.getText().toString().trim().equals("")) {
				Tool.toastShow(this, "请输入出生日期");
			} else if (etPhoneNumber.getText().toString().trim().equals("")) {
				Tool.toastShow(this, "请输入手机号码");
			} else {
				// 正确
				Intent intent = new Intent(this, AddPatientDone.class);
				intent.putExtra("hosid", strs[1]);
				intent.putExtra("hosname", strs[0]);
				intent.putExtra("name", etName.getText().toString());
				intent.putExtra("sex", sex ? "2" : "1");
				intent.putExtra("birthday", tvDate.getText().toString());
				intent.putExtra("phone", etPhoneNumber.getText().toString().trim());
				intent.putExtra("fcardtypename", strs[2]);
				intent.putExtra("fcardtypecode", strs[3]);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
