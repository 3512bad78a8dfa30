/*
 * Holds the header of one report as twelve strings: report number, type and time, patient name,
 * age and sex name, hospital id and remarks. They are reached through plain getters and setters,
 * with no other logic.
 */
package com.lordalor.bean;

public class TestReportBean {
	private String fremark;
	/**
	 * Age is kept as a String, so it holds whatever text the source sends and is never checked as
	 * a number here.
	 */
	private String fage;
	private String fsexname;
	private String freportinfo;
	private String fhospitalid;
	private String fcode;
	private String fitemname;
	/**
	 * Kept as a String rather than a boolean, and the class does not read or interpret it.
	 */
	private String fiscreate;
	private String freporttype;
	/**
	 * The time is text in whatever format it was set with. Sorting reports by it compares strings
	 * unless the caller parses the value first.
	 */
	private String freporttime;
	private String fname;
	private String freportno;

	public String getFremark() {
		return fremark;
	}

	public void setFremark(String fremark) {
		this.fremark = fremark;
	}

	public String getFage() {
		return fage;
	}

	public void setFage(String fage) {
		this.fage = fage;
	}

	public String getFsexname() {
		return fsexname;
	}

	public void setFsexname(String fsexname) {
		this.fsexname = fsexname;
	}

	public String getFreportinfo() {
		return freportinfo;
	}

	public void setFreportinfo(String freportinfo) {
		this.freportinfo = freportinfo;
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}

	public String getFcode() {
		return fcode;
	}

	public void setFcode(String fcode) {
		this.fcode = fcode;
	}

	public String getFitemname() {
		return fitemname;
	}

	public void setFitemname(String fitemname) {
		this.fitemname = fitemname;
	}

	public String getFiscreate() {
		return fiscreate;
	}

	public void setFiscreate(String fiscreate) {
		this.fiscreate = fiscreate;
	}

	public String getFreporttype() {
		return freporttype;
	}

	public void setFreporttype(String freporttype) {
		this.freporttype = freporttype;
	}

	public String getFreporttime() {
		return freporttime;
	}

	public void setFreporttime(String freporttime) {
		this.freporttime = freporttime;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFreportno() {
		return freportno;
	}

	public void setFreportno(String freportno) {
		this.freportno = freportno;
	}

}
