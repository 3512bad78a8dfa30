/*
 * Plain mutable holder of five strings with matching getters and setters, and no behaviour beyond
 * storing them.
 */
package com.lordalor.bean;

public class HospitalBean {
	
	private String fhospitalid;
	private String fhospitalname;
	
	/**
	 * fisscan is a String rather than a boolean, so callers must compare its text to decide
	 * anything; it is null until set.
	 */
	private String fisscan;
	private String fcardtypecode;
	private String fcardtypename;
	
	
	/**
	 * Accessors run in reverse field order; each one only returns or replaces a single field.
	 */
	public String getFcardtypename() {
		return fcardtypename;
	}


	public void setFcardtypename(String fcardtypename) {
		this.fcardtypename = fcardtypename;
	}


	public String getFcardtypecode() {
		return fcardtypecode;
	}


	public void setFcardtypecode(String fcardtypecode) {
		this.fcardtypecode = fcardtypecode;
	}


	public String getFisscan() {
		return fisscan;
	}


	public void setFisscan(String fisscan) {
		this.fisscan = fisscan;
	}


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
