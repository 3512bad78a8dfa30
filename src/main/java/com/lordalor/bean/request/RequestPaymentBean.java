/*
 * Request body adding four string fields to BaseBean, all defaulting to empty strings. Because
 * they are empty rather than null, every one of them appears in the JSON from toJsonString even if
 * never set.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestPaymentBean extends BaseBean {
	private String fhospitalid = "";

	private String fname = "";

	private String fpatientcode = "";

	/**
	 * fhospitalname is carried next to fhospitalid with no check that the two agree.
	 */
	private String fhospitalname = "";

	public RequestPaymentBean(String finterfacecode,String finterfacename,Context c) {
		super(finterfacecode,finterfacename,c);
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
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

	public String getFhospitalname() {
		return fhospitalname;
	}

	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}
}
