/*
 * Login request bean that adds password, use time, password type and device MAC fields to the
 * common request fields set up by BaseBean's constructor.
 */
package com.lordalor.bean;

import android.content.Context;

import com.alsalix.utils1.CommunicationApplication;
import com.lordalor.bean.request.BaseBean;

public class LoginBean extends BaseBean {
	/**
	 * Password and use time start as empty strings rather than null, and passwordType starts as
	 * "1" until setPasswordType changes it.
	 */
	private String fpassword = "";
	private String fusetime = "";
	private String passwordType = "1";
	/**
	 * Read from the CommunicationApplication singleton once, when each LoginBean is created. A
	 * later change to that value only reaches this bean through setMac.
	 */
	private String mac = CommunicationApplication.getInstance().getMac();

	public LoginBean(String finterfacecode, String finterfacename, Context context) {
		super(finterfacecode, finterfacename, context);
	}

	public String getFpassword() {
		return fpassword;
	}

	public void setFpassword(String fpassword) {
		this.fpassword = fpassword;
	}

	public String getFusetime() {
		return fusetime;
	}

	public void setFusetime(String fusetime) {
		this.fusetime = fusetime;
	}

	public String getPasswordType() {
		return passwordType;
	}

	public void setPasswordType(String passwordType) {
		this.passwordType = passwordType;
	}

	public String getMac() {
		return mac;
	}

	public void setMac(String mac) {
		this.mac = mac;
	}

}
