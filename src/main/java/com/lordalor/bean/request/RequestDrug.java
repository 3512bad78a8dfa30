/*
 * Request body that adds seven string fields to BaseBean. Six of them start as null and are left
 * out of the JSON until set. fishostory starts with a value, so it is always sent.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestDrug extends BaseBean {
	private String fhospitalid;

	private String fpeopleid;

	/**
	 * Defaults to "1", so the JSON carries this field even if the caller never sets it. It is
	 * dropped only if it is explicitly set to null.
	 */
	private String fishostory = "1";

	/**
	 * fstarttime and fendtime are plain strings with no format or ordering check. A start later
	 * than the end is passed through as-is.
	 */
	private String fstarttime;

	private String fendtime;

	private String fdeptcode;

	private String fdoctorcode;
	
	public RequestDrug(String finterfacecode,String finterfacename,Context c) {
		super(finterfacecode,finterfacename,c);
	}

	public String getFpeopleid() {
		return fpeopleid;
	}

	public void setFpeopleid(String fpeopleid) {
		this.fpeopleid = fpeopleid;
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}

	public String getFstarttime() {
		return fstarttime;
	}

	public void setFstarttime(String fstarttime) {
		this.fstarttime = fstarttime;
	}

	public String getFendtime() {
		return fendtime;
	}

	public void setFendtime(String fendtime) {
		this.fendtime = fendtime;
	}

	public String getFdeptcode() {
		return fdeptcode;
	}

	public void setFdeptcode(String fdeptcode) {
		this.fdeptcode = fdeptcode;
	}

	public String getFdoctorcode() {
		return fdoctorcode;
	}

	public void setFdoctorcode(String fdoctorcode) {
		this.fdoctorcode = fdoctorcode;
	}

	public String getFishostory() {
		return fishostory;
	}

	public void setFishostory(String fishostory) {
		this.fishostory = fishostory;
	}

	
}
