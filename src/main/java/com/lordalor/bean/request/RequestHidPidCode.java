/*
 * Request body adding three string fields that default to empty strings. The JSON therefore always
 * contains all three keys, even when the caller sets none of them.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestHidPidCode extends BaseBean {
	private String fhospitalid="";

	private String fpatientid="";
	/**
	 * Set independently of the other two fields. Nothing links fcode to them.
	 */
	private String fcode="";

	public RequestHidPidCode(String finterfacecode,String finterfacename,Context c) {
		super(finterfacecode,finterfacename,c);
	}

	public String getFcode() {
		return fcode;
	}

	public void setFcode(String fcode) {
		this.fcode = fcode;
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}

	public String getFpatientid() {
		return fpatientid;
	}

	public void setFpatientid(String fpatientid) {
		this.fpatientid = fpatientid;
	}
}
