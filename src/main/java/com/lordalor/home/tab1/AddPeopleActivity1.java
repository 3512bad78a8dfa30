/*
 * Lets the user verify a phone number with an SMS code, then looks up the patients a hospital has
 * on record for that number. Both JSON requests go through the inherited getData, tagged GET_CODE
 * or CHECK_CODE so that netResultSuccess can route each reply to its parser. The code reply
 * supplies smsTaskID, which the check request carries. A non-empty patient list is parsed and
 * handed to AddPeopleActivity2 with the hospital, code and phone data.
 */
package com.lordalor.home.tab1;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsalix.utils1.SocketUtil;
import com.google.gson.Gson;
import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.PeopleBeanNew;
import com.lordalor.bean.request.BaseBean;
import com.lordalor.componet.DelayButton;
import com.lordalor.mhpapp.R;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Config;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddPeopleActivity1 extends NetCommonActivity implements View.OnClickListener {
	/**
	 * Request codes that pair each request with its reply in netResultSuccess.
	 */
	public static final int GET_CODE = 100;
	public static final int CHECK_CODE = 101;
	private DelayButton btnGetVerification;
	private ImageButton btnBack;
	private Button btnRegister;
	private EditText etPhoneNum;
	private Context mContext;
	private EditText etVerification;
	private TextView tvTicker;
	private String hospitalId;
	private String hosName;
	private String sourceFlag;
	private String smsTaskID;
	private String tel;
	private String randomNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_add_people1);
		mContext = this;
		// The array extra "A" must hold the hospital id at index 0 and the hospital name at 1; the
		// A1 string is only passed on, as A2.
		String[] strs = getIntent().getStringArrayExtra("A");
		sourceFlag = getIntent().getStringExtra("A1");
		hospitalId = strs[0];
		hosName = strs[1];
		init();
	}

	public void init() {
		tvTicker = (TextView) findViewById(R.id.tvTicker);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etVerification = (EditText) findViewById(R.id.etVerification);
		btnGetVerification = (DelayButton) findViewById(R.id.btnGetVerification);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnGetVerification.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		SpannableStringBuilder spannableString = new SpannableStringBuilder(tvTicker.getText().toString());
		ForegroundColorSpan span = new ForegroundColorSpan(Color.RED);
		// Colours characters 3 to 21 of the ticker text red; the text must be at least 22
		// characters long or setSpan throws.
		spannableString.setSpan(span, 3, 22, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		tvTicker.setText(spannableString);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Tool.hideInputKeyBroad(this);
			finish();
			break;
		case R.id.btnGetVerification:
			// An empty number resets the delay button and returns before any request is sent.
			if (Tool.isNullString(etPhoneNum.getText().toString().trim())) {
				btnGetVerification.reset();
				Tool.toastShow(this, "请输入手机号");
				return;
			}
			getCode(etPhoneNum.getText().toString());

			break;
		case R.id.btnRegister:
			if (!Tool.isCorrect(etPhoneNum.getText().toString(), false)) {
				Tool.toastShow(this, "请输入手机号");
			} else if (!Tool.isCorrect(etVerification.getText().toString(), false)) {
				Tool.toastShow(this, "请输入验证码");
			} else {
				Tool.hideInputKeyBroad(this);
				// Phone and code are kept in fields because dealCheckCode forwards them later.
				tel = etPhoneNum.getText().toString();
				randomNumber = etVerification.getText().toString();
				checkPhoneNum(tel, randomNumber);
			}
			break;
		}
	}

	/**
	 * 获取验证码
	 * 
	 * @param ftelephone
	 */
	private void getCode(String ftelephone) {
		try {
			JSONObject jsonObject;
			// The body starts from the common fields produced by BaseBean and adds only the phone
			// number.
			jsonObject = new JSONObject(new BaseBean("10000", "获取验证码", mContext).toJsonString());
			jsonObject.put("ftelephone", ftelephone);
			getData(new RequestBean(jsonObject.toString(), "getMsgVerifyCode", GET_CODE), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 通过手机号码和验证码获取病人信息
	 * 
	 * @param ftelephone
	 * @param randomNumber
	 */
	private void checkPhoneNum(String ftelephone, String randomNumber) {
		try {
			JSONObject jsonObject;
			jsonObject = new JSONObject(new BaseBean("10000", "通过手机号码检测病人信息", mContext).toJsonString());
			jsonObject.put("fhospitalid", hospitalId);
			// smsTaskID is null until a code request succeeds, and JSONObject.put with a null
			// value leaves the key out.
			jsonObject.put("smsTaskID", smsTaskID);
			jsonObject.put("ftelephone", ftelephone);
			jsonObject.put("randomNumber", randomNumber);
			// Putting fhospitalid again replaces the same key, so the body holds it once.
			jsonObject.put("fhospitalid", hospitalId);
			getData(new RequestBean(jsonObject.toString(), "checkHisExamPhone", CHECK_CODE), true);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		SocketUtil.close();
		super.onDestroy();
	}

	@Override
	public void netResultSuccess(String str, int requestCode) {
		super.netResultSuccess(str, requestCode);
		switch (requestCode) {
		case GET_CODE:
			dealGetCode(str);
			break;
		case CHECK_CODE:
			dealCheckCode(str);
			break;

		default:
			break;
		}
	}

	@Override
	public void netResultFailed(String str, int requestCode) {
		super.netResultFailed(str, requestCode);

	}

	private void dealGetCode(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			// getString throws if result or resultinfo is absent; the exception is only printed,
			// so the user sees nothing.
			String flag = jsonObject.getString("result");
			String info = jsonObject.getString("resultinfo");
			if (Config.SUCCESS.equals(flag)) {
				// Kept for the later check request; a failed reply leaves the previous value in
				// place.
				smsTaskID = jsonObject.getString("smsTaskID");
			} else {
				Tool.toastShow(mContext, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void dealCheckCode(String str) {
		try {
			JSONObject jsonObject = new JSONObject(str);
			String flag = jsonObject.getString("result");
			String info = jsonObject.getString("resultinfo");
			if (Config.SUCCESS.equals(flag)) {
				// Each element of personlist is converted on its own with Gson into a
				// PeopleBeanNew.
				JSONArray jsonArray = jsonObject.getJSONArray("personlist");
				ArrayList<PeopleBeanNew> postlst = new ArrayList<PeopleBeanNew>();
				if (jsonArray != null && jsonArray.length() > 0) {
					for (int i = 0; i < jsonArray.length(); i++) {
						Gson gson = new Gson();
						PeopleBeanNew bean = gson.fromJson(jsonArray.getJSONObject(i).toString(), PeopleBeanNew.class);
						postlst.add(bean);
					}
					Intent intent = new Intent(mContext, AddPeopleActivity2.class);
					intent.putExtra("A", postlst);
					// Array order: hospital id, SMS task id, entered code, hospital name, phone.
					intent.putExtra("A1", new String[] { hospitalId, smsTaskID, randomNumber, hosName, tel });
					intent.putExtra("A2", sourceFlag);
					mContext.startActivity(intent);
				} else {
					// An empty list only shows a message and stays on this screen.
					Tool.toastShow(mContext, "此医院下面没有就诊人");
				}
			} else {
				Tool.toastShow(mContext, info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
