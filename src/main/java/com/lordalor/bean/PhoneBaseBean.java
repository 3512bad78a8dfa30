/*
 * Keeps one shared set of values describing the phone, the app and the user, reached only through
 * getPhoneBaseBean because the constructor is private. Some fields start with fixed defaults and
 * the rest start null until a setter fills them. Because there is a single instance, a value set
 * in one place is seen by every later caller.
 */
package com.lordalor.bean;

public class PhoneBaseBean {
	private String fuserid;
	/**
	 * Starts as an empty string rather than null, unlike the user, phone number and equipment
	 * fields.
	 */
	private String fphonemodel = "";
	/**
	 * The OS type, OS, app code and app name start with fixed values, so they need no setter call
	 * unless a caller wants different ones.
	 */
	private String fphoneostype = "1";
	private String fphoneos = "android";
	private String fappcode = "1";
	private String fappname = "患者手机客户端";
	private String finterfacecode;
	private String finterfacename;
	private String fphonenumber;
	private String fequipmentid;
	private String fpassword;
	private String fusetime;

	private static PhoneBaseBean bean;

	private PhoneBaseBean() {
	}

	/**
	 * Creates the instance on the first call and returns that same object on every later call, so
	 * all callers share and change one set of values.
	 */
	public static PhoneBaseBean getPhoneBaseBean(){
		if(null == bean){
			bean = new PhoneBaseBean();
		}
		return bean;
	}

	public String getFuserid() {
		return fuserid;
	}

	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}

	public String getFphonemodel() {
		return fphonemodel;
	}

	public void setFphonemodel(String fphonemodel) {
		this.fphonemodel = fphonemodel;
	}

	public String getFphoneostype() {
		return fphoneostype;
	}

	public void setFphoneostype(String fphoneostype) {
		this.fphoneostype = fphoneostype;
	}

	public String getFphoneos() {
		return fphoneos;
	}

	public void setFphoneos(String fphoneos) {
		this.fphoneos = fphoneos;
	}

	public String getFappcode() {
		return fappcode;
	}

	public void setFappcode(String fappcode) {
		this.fappcode = fappcode;
	}

	public String getFappname() {
		return fappname;
	}

	public void setFappname(String fappname) {
		this.fappname = fappname;
	}

	public String getFinterfacecode() {
		return finterfacecode;
	}

	public void setFinterfacecode(String finterfacecode) {
		this.finterfacecode = finterfacecode;
	}

	public String getFinterfacename() {
		return finterfacename;
	}

	public void setFinterfacename(String finterfacename) {
		this.finterfacename = finterfacename;
	}

	public String getFphonenumber() {
		return fphonenumber;
	}

	public void setFphonenumber(String fphonenumber) {
		this.fphonenumber = fphonenumber;
	}

	public String getFequipmentid() {
		return fequipmentid;
	}

	public void setFequipmentid(String fequipmentid) {
		this.fequipmentid = fequipmentid;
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

}
