/*
 * Top level of a three-level structure. It holds hospital-level strings such as name, address,
 * phone and time fields, plus a list of YYKSBean1 groups, each holding its own list of YYKSBean2
 * entries. Every member is a plain field with a getter and setter, and nothing here fills, sorts
 * or checks the list.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class YYKSBean {
	private String companyid;
	private String faddress;
	private String fkssortmc;
	private String fphone;
	/**
	 * The start time, end time and date are plain strings. This class never parses them or checks
	 * that the start comes before the end.
	 */
	private String fstartpretime;
	private String fcanpredate;
	private String fendpretime;
	private ArrayList<YYKSBean1> sortdetials;

	public String getFhospitalname() {
		return fhospitalname;
	}

	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}

	/**
	 * Declared after its accessors, which Java allows. It behaves like the other fields and starts
	 * null.
	 */
	private String fhospitalname;

	public ArrayList<YYKSBean1> getSortdetials() {
		return sortdetials;
	}

	public void setSortdetials(ArrayList<YYKSBean1> sortdetials) {
		this.sortdetials = sortdetials;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getFaddress() {
		return faddress;
	}

	public void setFaddress(String faddress) {
		this.faddress = faddress;
	}

	public String getFkssortmc() {
		return fkssortmc;
	}

	public void setFkssortmc(String fkssortmc) {
		this.fkssortmc = fkssortmc;
	}

	public String getFphone() {
		return fphone;
	}

	public void setFphone(String fphone) {
		this.fphone = fphone;
	}

	public String getFstartpretime() {
		return fstartpretime;
	}

	public void setFstartpretime(String fstartpretime) {
		this.fstartpretime = fstartpretime;
	}

	public String getFcanpredate() {
		return fcanpredate;
	}

	public void setFcanpredate(String fcanpredate) {
		this.fcanpredate = fcanpredate;
	}

	public String getFendpretime() {
		return fendpretime;
	}

	public void setFendpretime(String fendpretime) {
		this.fendpretime = fendpretime;
	}

}
