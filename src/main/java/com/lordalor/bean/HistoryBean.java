/*
 * Plain mutable holder of ten string values, with a getter and a setter for each. Unlike the
 * Evaluate beans it does not implement Parcelable.
 */
package com.lordalor.bean;

public class HistoryBean {
	
	/**
	 * The fisqy values are strings, so whatever text arrives is kept as is and callers decide how
	 * to interpret it.
	 */
	private String fisqycharge;
	private String fisqydrug;
	private String fisqyemr;
	private String fisqyjc;
	private String fisqytj;
	private String fpatientid;
	private String fhospitalid;
	private String fhospitalname;
	/**
	 * fexamdate is a plain string; no date parsing or format check happens here.
	 */
	private String fexamdate;
	private String ftype;
	
	
	/**
	 * Accessor names follow JavaBean rules: the property derived from getFisqycharge is
	 * fisqycharge, the same as the field name. Renaming either one breaks that match.
	 */
	public String getFisqycharge() {
		return fisqycharge;
	}
	public void setFisqycharge(String fisqycharge) {
		this.fisqycharge = fisqycharge;
	}
	public String getFisqydrug() {
		return fisqydrug;
	}
	public void setFisqydrug(String fisqydrug) {
		this.fisqydrug = fisqydrug;
	}
	public String getFisqyemr() {
		return fisqyemr;
	}
	public void setFisqyemr(String fisqyemr) {
		this.fisqyemr = fisqyemr;
	}
	public String getFisqyjc() {
		return fisqyjc;
	}
	public void setFisqyjc(String fisqyjc) {
		this.fisqyjc = fisqyjc;
	}
	public String getFisqytj() {
		return fisqytj;
	}
	public void setFisqytj(String fisqytj) {
		this.fisqytj = fisqytj;
	}
	public String getFpatientid() {
		return fpatientid;
	}
	public void setFpatientid(String fpatientid) {
		this.fpatientid = fpatientid;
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
	public String getFexamdate() {
		return fexamdate;
	}
	public void setFexamdate(String fexamdate) {
		this.fexamdate = fexamdate;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	

	
}
