package com.lordalor.bean.request;

import android.content.Context;

/**
 * The SMS code request ("sendSMSHttp": userMobile) and the password set that follows it
 * (also verificationCode, passwordType, password as md5, and the taskID the first reply gave).
 */
public class RequestRegister extends BaseBean {
	private String userMobile;
	private String verificationCode;
	private String passwordType;
	private String password;
	private String taskID;

	public RequestRegister(String finterfacecode, String finterfacename, Context c) {
		super(finterfacecode, finterfacename, c);
	}

	public void setUserMobile(String userMobile) {
		this.userMobile = userMobile;
	}

	public void setVerificationCode(String verificationCode) {
		this.verificationCode = verificationCode;
	}

	public void setPasswordType(String passwordType) {
		this.passwordType = passwordType;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setTaskID(String taskID) {
		this.taskID = taskID;
	}
}
