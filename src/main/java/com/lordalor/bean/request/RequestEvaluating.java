/*
 * Request body whose four added fields all default to the empty string. Because of that, Gson
 * writes them as empty values instead of omitting them, unlike subclasses whose fields start as
 * null.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestEvaluating extends BaseBean {
	private String fhospitalid="";

	private String fpatientid="";

	private String ftypecode="";

	/**
	 * frq is a free-form string, and nothing here validates its contents.
	 */
	private String frq="";

	public RequestEvaluating(String finterfacecode,String finterfacename,Context c) {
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

	public String getFtypecode() {
		return ftypecode;
	}

	public void setFtypecode(String ftypecode) {
		this.ftypecode = ftypecode;
	}

	public String getFrq() {
		return frq;
	}

	public void setFrq(String frq) {
		this.frq = frq;
	}
}
