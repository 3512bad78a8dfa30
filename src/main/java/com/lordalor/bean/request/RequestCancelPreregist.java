/*
 * Request body that adds two string fields to BaseBean. Both start as null, so
 * BaseBean.toJsonString leaves each one out of the JSON until its setter is called.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestCancelPreregist extends BaseBean {
	private String fhospitalid;

	private String fhisregestid;

	public RequestCancelPreregist(String finterfacecode,String finterfacename,Context c) {
		super(finterfacecode,finterfacename,c);
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}

	public String getFhisregestid() {
		return fhisregestid;
	}

	public void setFhisregestid(String fhisregestid) {
		this.fhisregestid = fhisregestid;
	}
}
