/*
 * Plain holder of eight string fields that does not extend BaseBean. It therefore carries no user,
 * device or interface fields and has no toJsonString. It uses the default constructor and needs no
 * Context, and every field stays null until set.
 */
package com.lordalor.bean.request;

public class RequestPrePayBean {
	private String fhospitalid;

	private String fpaytype;

	/**
	 * merchantOrderAmt and merchantOrderDesc use camelCase names while the other fields use the
	 * lowercase f-prefix style. Any name-based serialization keeps that mix as it stands.
	 */
	private String merchantOrderAmt;

	private String merchantOrderDesc;

	private String fhischargeid;

	private String fname;

	private String fpatientcode;

	/**
	 * ftype is independent of fpaytype, and the two are set separately.
	 */
	private String ftype;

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

	/**
	 * The amount is returned exactly as stored, as a string. Callers must parse it for arithmetic,
	 * and parsing fails on null or malformed text.
	 */
	public String getMerchantOrderAmt() {
		return merchantOrderAmt;
	}

	public void setMerchantOrderAmt(String merchantOrderAmt) {
		this.merchantOrderAmt = merchantOrderAmt;
	}

	public String getMerchantOrderDesc() {
		return merchantOrderDesc;
	}

	public void setMerchantOrderDesc(String merchantOrderDesc) {
		this.merchantOrderDesc = merchantOrderDesc;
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

	public String getFtype() {
		return ftype;
	}

	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
}
