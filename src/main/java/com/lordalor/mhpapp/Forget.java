/*
 * Resets a password, or changes it for the saved user when launched with a non-null "A" extra.
 * First the user requests an SMS code: accept(0) posts sendSMSHttp, and a success with id 0 stores
 * the returned taskID. Confirm runs the field checks in onClick, then accept(1) posts
 * setPasswordHttp with the MD5 of the new password and that taskID. A success with id 1 saves the
 * phone and password through Tool, sets result 1 and finishes. netResultFailed reports errors for
 * the same ids 0 and 1.
 */
package com.lordalor.mhpapp;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alsalix.msg1.data1.AddUserRequest;
import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.request.RequestRegister;
import com.lordalor.componet.DelayButton;
import com.lordalor.componet.ProDialog;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class Forget extends NetCommonActivity implements View.OnClickListener{

	private TextView title;

	private EditText etPassWord;
	private EditText etPassWord1;

	private EditText etPhoneNum;
	private EditText etVerification;
	private DelayButton btnGetVerification;

	private Button btnRegister;
	private Button btnConfirm;
	
	/**
	 * STATE is compared with these two constants in getData and handler to tell the code-request
	 * step from the reset step.
	 */
	private final int ACCEPT_SEND_MSG = 0;
	private final int ACCEPT_FORGOT = 1;

	private int STATE = 0;

	private ImageButton btnBack;
	
	/**
	 * Set to 1 in change mode.
	 */
	private int comeFrom = 0;
	
	/**
	 * Set from the reply to the SMS request and sent back with the reset; it stays null until
	 * dealSendMsgSuc stores it.
	 */
	private String taskID;
	
	private ProDialog proDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget);
		init();
	}

	public void init() {

		etPassWord = (EditText) findViewById(R.id.etPassWord);
		title = (TextView) findViewById(R.id.title);
		etPassWord1 = (EditText) findViewById(R.id.etPassWord1);
		etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
		etVerification = (EditText) findViewById(R.id.etVerification);
		btnGetVerification = (DelayButton) findViewById(R.id.btnGetVerification);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnRegister = (Button) findViewById(R.id.btnRegister);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		btnConfirm.setOnClickListener(this);
		btnGetVerification.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
		
		proDialog = new ProDialog(this);

		String us = getIntent().getStringExtra("A");

		// In change mode the phone number comes from the first entry of Tool.getUserInfo and is
		// locked against editing.
		if (us != null) {
			etPhoneNum.setText(Tool.getUserInfo(this)[0]);
			etPhoneNum.setFocusable(false);
			etPhoneNum.setEnabled(false);
			comeFrom = 1;
			btnConfirm.setText("确认修改");
			title.setText("修改密码");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			Tool.hideInputKeyBroad(this);
			finish();
			break;
		case R.id.btnConfirm:
		// Both buttons run the same checks in this order and stop at the first failure with a
		// toast.
		case R.id.btnRegister:
			if(!Tool.isCorrect(etPhoneNum.getText().toString().trim(), false)){
				Tool.toastShow(Forget.this, "请输入手机号");
				return;
			}
			
			if(!Tool.isCorrect(etVerification.getText().toString().trim(), false)){
				Tool.toastShow(Forget.this, "请输入验证码");
				return;
			}
			
			if(!Tool.isCorrect(etPassWord.getText().toString().trim(), false)){
				Tool.toastShow(Forget.this, "请输入密码");
				return;
			}
			
			// An empty confirm field gets the mismatch message, the same as a real mismatch.
			if(!Tool.isCorrect(etPassWord1.getText().toString().trim(), false)){
				Tool.toastShow(Forget.this, "两次输入的密码不一致");
				return;
			}
			
			if(!etPassWord.getText().toString().trim().equals(etPassWord1.getText().toString().trim())){
				Tool.toastShow(Forget.this, "两次输入的密码不一致");
				return;
			}
			
			// Length is counted after trim, so "abc12" with 5 characters is rejected and 6 or more
			// pass.
			if(etPassWord.getText().toString().trim().length() < 6 ){
				Tool.toastShow(Forget.this, "密码长度为大于六的数字或字母组合");
				return;
			}
			accept(1);
			break;

		case R.id.btnGetVerification:
			// The phone is checked untrimmed here, while accept sends it trimmed.
			if(!Tool.isCorrect(etPhoneNum.getText().toString(), false)){
				Tool.toastShow(Forget.this, "请输入手机号");
				return;
			}
			accept(0);
			break;
		}
	}
	
	private void accept(int status){
		RequestRegister rr = new RequestRegister("","",this);
		RequestBean rb = null;
		switch (status) {
		case 0:
			rr.setUserMobile(etPhoneNum.getText().toString().trim());
			// Id 0 here matches case 0 in netResultSuccess and netResultFailed.
			rb = new RequestBean(rr.toJsonString(), "sendSMSHttp", 0);
			rb.setSessionid("666");
			getData(rb);
			break;
			
		case 1:
			rr.setUserMobile(etPhoneNum.getText().toString().trim());
			rr.setVerificationCode(etVerification.getText().toString().trim());
			rr.setPasswordType("1");
			// Only the MD5 of the trimmed password is sent, along with taskID from the SMS step;
			// taskID is null if no code reply was parsed in this session.
			rr.setPassword(Tool.md5(etPassWord.getText().toString().trim()));
			rr.setTaskID(taskID);
			rb = new RequestBean(rr.toJsonString(), "setPasswordHttp", 1);
			rb.setSessionid("667");
			getData(rb,true);
			break;
		}
	}
	
	@Override
	public void netResultFailed(String error, int msg) {
		super.netResultFailed(error, msg);
		switch (msg) {
		case 0:
			// Resets btnGetVerification after a failed send so a new code can be requested.
			btnGetVerification.reset();
			Tool.toastShow(this, "验证码发送失败,请重试...");
			break;
		case 1:
			Tool.toastShow(this, "操作失败" + " " + error);
			break;
		}
	}
	
	

	@Override
	public void netResultSuccess(String data, int msg) {
		super.netResultSuccess(data, msg);
		switch (msg) {
		case 0:
			dealSendMsgSuc(data);
			break;
		case 1:
			dealForgot();
			break;
		default:
			break;
		}
	}
	
	
	private void dealSendMsgSuc(String data){
		try{
			// A reply without taskID makes getString throw, and the exception is swallowed, so no
			// success toast appears and taskID keeps its previous value.
			JSONObject json = new JSONObject(data);
			taskID = json.getString("taskID");
			Tool.hideInputKeyBroad(this);
			Tool.toastShow(this, "验证码发送成功,请注意查收");
		}catch(Exception e){}
	}
	
	private void dealForgot(){
		Tool.toastShow(Forget.this, "操作成功");
		TempAll.getTempAll().setUserName(etPhoneNum.getText().toString());
		// Tool.saveUserInfo receives the plain password as typed, not its hash, together with the
		// user id held in TempAll.
		Tool.saveUserInfo(Forget.this,etPhoneNum.getText().toString(),etPassWord.getText().toString(),TempAll.getTempAll().getFuserid() );
		// Result code 1 is returned to the caller on success.
		setResult(1);
		finish();
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	
	/**
	 * Handles codes 2 (failure), 3 (text in bundle key "A") and 4 (success) from
	 * acceptShangChaoServer, branching on STATE for the code-request or reset step.
	 */
	private Handler handler = new Handler(new Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				 if(STATE == ACCEPT_SEND_MSG){
					 btnGetVerification.reset();
					 Tool.toastShow(Forget.this, "验证码发送失败,请重试...");
				 }else if(STATE == ACCEPT_FORGOT){
					 // Only the reset step shows the progress dialog in getData, so only that
					 // branch dismisses it.
					 proDialog.dismiss();
					 Tool.toastShow(Forget.this, "操作失败...");
					 
				 }
				break;
			case 3:
				String da = msg.getData().getString("A");
				Tool.toastShow(Forget.this, da);
				if(STATE == ACCEPT_SEND_MSG){
					btnGetVerification.reset();
				}else if(STATE == ACCEPT_FORGOT){
					 proDialog.dismiss();
				 }
				break;
			case 4:
				if(STATE == ACCEPT_SEND_MSG){
				Tool.toastShow(Forget.this, "验证码发送成功,请注意查收");
				}else if(STATE == ACCEPT_FORGOT){
					proDialog.dismiss();
					Tool.toastShow(Forget.this, "操作成功");
					TempAll.getTempAll().setUserName(etPhoneNum.getText().toString());
					Tool.saveUserInfo(Forget.this,etPhoneNum.getText().toString(),etPassWord.getText().toString(),TempAll.getTempAll().getFuserid() );
					setResult(1);
					finish();
					
				}
				break;

			default:
				break;
			}

			return false;
		}
	});
	
	/**
	 * Builds the AddUserRequest variant that matches STATE and posts it through
	 * acceptShangChaoServer, with the reset step also carrying the code and the new password.
	 */
	private void getData(){
		switch (STATE) {
		case ACCEPT_SEND_MSG:
			Connection.getConnection().acceptShangChaoServer(new AddUserRequest(etPhoneNum.getText().toString(), 10), handler);
			break;
		case ACCEPT_FORGOT:
			proDialog.show();
			Connection.getConnection().acceptShangChaoServer(new AddUserRequest(etPhoneNum.getText().toString(), 11, etVerification.getText().toString(),etPassWord.getText().toString()), handler);
			break;
		}
	}
}
