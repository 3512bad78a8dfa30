/*
 * Plain mutable holder of seventeen string values. Each has a getter and setter that store and
 * return the value unchanged, with no validation, parsing or Parcelable support.
 */
package com.lordalor.bean;

public class HistoryDrugBean {
	
	/**
	 * Every value, including famount, fprice and fsum, is a String, so any arithmetic needs
	 * parsing by the caller, and no value here is computed from another.
	 */
	private String fitemname;
	private String fstandardname;
	private String ftypename;
	private String fmethodname;
	private String ffreqname;
	private String fuselevel;
	private String fremark;
	private String fdays;
	private String famount;
	private String fprice;
	private String fsum;
	private String fuseunitname;
	private String faunitname;
	/**
	 * rq, ks and ys do not use the f prefix. By JavaBean rules getRq yields the property name rq,
	 * which matches its field, just as getFrptime yields frptime.
	 */
	private String rq;
	private String ks;
	private String ys;
	private String frptime;
	
	
	public String getFrptime() {
		return frptime;
	}
	/**
	 * Setters store the reference given, null included, so a getter returns null until its setter
	 * has been called with a value.
	 */
	public void setFrptime(String frptime) {
		this.frptime = frptime;
	}
	public String getRq() {
		return rq;
	}
	public void setRq(String rq) {
		this.rq = rq;
	}
	public String getKs() {
		return ks;
	}
	public void setKs(String ks) {
		this.ks = ks;
	}
	public String getYs() {
		return ys;
	}
	public void setYs(String ys) {
		this.ys = ys;
	}
	public String getFitemname() {
		return fitemname;
	}
	public void setFitemname(String fitemname) {
		this.fitemname = fitemname;
	}
	public String getFstandardname() {
		return fstandardname;
	}
	public void setFstandardname(String fstandardname) {
		this.fstandardname = fstandardname;
	}
	public String getFtypename() {
		return ftypename;
	}
	public void setFtypename(String ftypename) {
		this.ftypename = ftypename;
	}
	public String getFmethodname() {
		return fmethodname;
	}
	public void setFmethodname(String fmethodname) {
		this.fmethodname = fmethodname;
	}
	public String getFfreqname() {
		return ffreqname;
	}
	public void setFfreqname(String ffreqname) {
		this.ffreqname = ffreqname;
	}
	public String getFuselevel() {
		return fuselevel;
	}
	public void setFuselevel(String fuselevel) {
		this.fuselevel = fuselevel;
	}
	public String getFremark() {
		return fremark;
	}
	public void setFremark(String fremark) {
		this.fremark = fremark;
	}
	public String getFdays() {
		return fdays;
	}
	public void setFdays(String fdays) {
		this.fdays = fdays;
	}
	public String getFamount() {
		return famount;
	}
	public void setFamount(String famount) {
		this.famount = famount;
	}
	public String getFprice() {
		return fprice;
	}
	public void setFprice(String fprice) {
		this.fprice = fprice;
	}
	public String getFsum() {
		return fsum;
	}
	public void setFsum(String fsum) {
		this.fsum = fsum;
	}
	public String getFuseunitname() {
		return fuseunitname;
	}
	public void setFuseunitname(String fuseunitname) {
		this.fuseunitname = fuseunitname;
	}
	public String getFaunitname() {
		return faunitname;
	}
	public void setFaunitname(String faunitname) {
		this.faunitname = faunitname;
	}
	
	
	

}
