/*
 * Minimal hospital record of id and name only, the type HospitalDilaogForTJ lists and searches by
 * name.
 */
package com.lordalor.bean;

/**
 * 医院基础信息实体类
 */
public class HospitalSimpleInfo {
	private String fhospitalid;
	private String fhospitalname;

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}

	public String getFhospitalname() {
		return fhospitalname;
	}

	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}
}
