/*
 * Request body adding two string fields to BaseBean. Both start as null, so each is left out of
 * the JSON produced by toJsonString until it is set.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestHidPid extends BaseBean {
	private String fhospitalid;

	private String fpatientid;

	public RequestHidPid(String finterfacecode,String finterfacename,Context c) {
		super(finterfacecode,finterfacename,c);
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
