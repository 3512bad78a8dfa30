/*
 * Carries the fields of a payment request on top of BaseBean, which receives the interface code,
 * interface name and Context. Every value, the fee amount included, is a String with a plain
 * getter and setter, so amount formatting and validation are left to the caller.
 */
package com.lordalor.bean.request;

import android.content.Context;

/**
 * 支付请求数据
 */
public class WeixinPayBean extends BaseBean {
	
	private String fhospitalid;//医院ID
	private String fpaytype;//付款形式
	private String totalfee;//费用金额
	private String body;//商品描述
	private String fhischargeid;//缴费单号
	private String fname;//病人姓名
	private String fpatientcode;//病人身份证号HID
	/**
	 * tradetype and ftype share the same note but are two separate fields, and each must be set on
	 * its own.
	 */
	private String tradetype;//交易类型
	private String ftype;//交易类型
	private String openid;//支付账号
	
	/**
	 * Only passes the three arguments to BaseBean; all payment fields stay null until their
	 * setters are called.
	 */
	public WeixinPayBean(String interfacecode, String interfacename, Context context) {
		super(interfacecode, interfacename, context);
	}
	public String getFhospitalid() {
		return fhospitalid;
	}
	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}
	
	public String getFpaytype() {
		return fpaytype;
	}
	public void setFpaytype(String fpaytype) {
		this.fpaytype = fpaytype;
	}
	public String getTotalfee() {
		return totalfee;
	}
	/**
	 * The fee is stored as text exactly as given; no numeric check or unit conversion happens
	 * here.
	 */
	public void setTotalfee(String totalfee) {
		this.totalfee = totalfee;
	}
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	
	public String getFhischargeid() {
		return fhischargeid;
	}
	public void setFhischargeid(String fhischargeid) {
		this.fhischargeid = fhischargeid;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFpatientcode() {
		return fpatientcode;
	}
	public void setFpatientcode(String fpatientcode) {
		this.fpatientcode = fpatientcode;
	}
	public String getTradetype() {
		return tradetype;
	}
	public void setTradetype(String tradetype) {
		this.tradetype = tradetype;
	}
	
	
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	
	
	public String getOpenid() {
		return openid;
	}
	public void setOpenid(String openid) {
		this.openid = openid;
	}
	
	
}
