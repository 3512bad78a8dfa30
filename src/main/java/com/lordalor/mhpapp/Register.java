/*
 * Registers an account in two calls to the backend: the code button sends sendSMSHttp, and the
 * register button sends setPasswordHttp with the code, the hashed password and the taskID from the
 * SMS reply. Both screens' clicks are checked in onClick and then go through accept, which builds
 * the request. The integer given to RequestBean (0 or 1) comes back as msg in netResultSuccess and
 * netResultFailed, and it picks the branch there. The user must get a code first, because taskID
 * is only filled from a successful SMS reply.
 */
package com.lordalor.mhpapp;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.request.RequestRegister;
import com.lordalor.componet.DelayButton;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import org.json.JSONObject;

/**
 * 注册: the twin of Forget. An SMS code, then setPasswordHttp with passwordType "0" (a sign-up;
 * "1" sets the password of an existing account). Gives the login screen the phone and password.
 */
public class Register extends NetCommonActivity implements View.OnClickListener{

	private EditText etPhoneNum;
	private EditText etVerification;
	private EditText etPassWord;
	private EditText etPassWord1;
	private DelayButton btnGetVerification;
	private Button btnRegister;
	private ImageButton btnBack;

	/**
	 * Taken from the "taskID" field of the sendSMSHttp reply and sent back with setPasswordHttp;
	 * it stays null until a code request succeeds.
	 */
	private String taskID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		init();
	}

	public void init() {
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etVerification = (EditText) findViewById(R.id.etVerification);
		etPassWord = (EditText) findViewById(R.id.etPassWord);
		etPassWord1 = (EditText) findViewById(R.id.etPassWord1);
		btnGetVerification = (DelayButton) findViewById(R.id.btnGetVerification);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnBack = (ImageButton) findViewById(R.id.btn_back);

		btnGetVerification.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Tool.hideInputKeyBroad(this);
			finish();
			break;
		case R.id.btnRegister:
			// The checks run in order and the first failure toasts and returns; isCorrect only
			// rejects null or blank text.
			if(!Tool.isCorrect(etPhoneNum.getText().toString().trim(), false)){
				Tool.toastShow(this, "请输入手机号");
				return;
			}
			if(!Tool.isCorrect(etVerification.getText().toString().trim(), false)){
				Tool.toastShow(this, "请输入验证码");
				return;
			}
			if(!Tool.isCorrect(etPassWord.getText().toString().trim(), false)){
				Tool.toastShow(this, "请输入密码");
				return;
			}
			if(!etPassWord.getText().toString().trim().equals(etPassWord1.getText().toString().trim())){
				Tool.toastShow(this, "两次输入的密码不一致");
				return;
			}
			// Only the length of the trimmed text is checked: "12345" is rejected and "123456"
			// passes.
			if(etPassWord.getText().toString().trim().length() < 6 ){
				Tool.toastShow(this, "密码长度为大于六的数字或字母组合");
				return;
			}
			accept(1);
			break;
		case R.id.btnGetVerification:
			// The text is not trimmed here, but isCorrect trims it inside isNullString, so blank
			// input is still rejected.
			if(!Tool.isCorrect(etPhoneNum.getText().toString(), false)){
				Tool.toastShow(this, "请输入手机号");
				return;
			}
			accept(0);
			break;
		}
	}

	private void accept(int status){
		RequestRegister rr = new RequestRegister("","",this);
		RequestBean rb;
		rr.setUserMobile(etPhoneNum.getText().toString().trim());
		if(status == 0){
			// The 0 passed here returns as msg, so the reply goes to the SMS branch of the result
			// callbacks.
			rb = new RequestBean(rr.toJsonString(), "sendSMSHttp", 0);
			rb.setSessionid("666");
			getData(rb);
		}else{
			rr.setVerificationCode(etVerification.getText().toString().trim());
			rr.setPasswordType("0");
			// Only the MD5 hex of the trimmed password is sent; the plain text goes back to the
			// caller in the result intent.
			rr.setPassword(Tool.md5(etPassWord.getText().toString().trim()));
			rr.setTaskID(taskID);
			rb = new RequestBean(rr.toJsonString(), "setPasswordHttp", 1);
			rb.setSessionid("667");
			getData(rb,true);
		}
	}

	@Override
	public void netResultFailed(String error, int msg) {
		super.netResultFailed(error, msg);
		if(msg == 0){
			// Only a failed code request (msg 0) calls reset on the code button; a failed
			// registration leaves it as it is.
			btnGetVerification.reset();
		}
	}

	@Override
	public void netResultSuccess(String data, int msg) {
		super.netResultSuccess(data, msg);
		if(msg == 0){
			try{
				// A reply without a readable "taskID" is swallowed: taskID keeps its old value and
				// no toast is shown.
				taskID = new JSONObject(data).getString("taskID");
				Tool.hideInputKeyBroad(this);
				Tool.toastShow(this, "验证码发送成功,请注意查收");
			}catch(Exception e){}
		}else{
			Tool.toastShow(this, "注册成功");
			Intent intent = new Intent();
			intent.putExtra("name", etPhoneNum.getText().toString().trim());
			intent.putExtra("pwd", etPassWord.getText().toString().trim());
			// Result code 1 carries the phone as "name" and the typed password, unhashed, as
			// "pwd".
			setResult(1, intent);
			finish();
		}
	}
}
