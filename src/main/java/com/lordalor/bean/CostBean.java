/*
 * Plain holder of seven string fields for one cost line, with getters and setters and no
 * conversion. Unlike CompleteOrderItemBean it is not Parcelable, so it cannot be written to a
 * Parcel as is, and it keeps ftypename where that class keeps ftypecode.
 */
package com.lordalor.bean;

public class CostBean {

	private String famount;
	private String faunitname;
	private String fitemname;
	/**
	 * Price, amount and sum stay strings here, so any arithmetic needs parsing elsewhere.
	 */
	private String fprice;
	private String fstandardname;
	private String fsum;
	private String ftypename;
	public String getFaunitname() {
		return faunitname;
	}
	public void setFaunitname(String faunitname) {
		this.faunitname = faunitname;
	}
	public String getFitemname() {
		return fitemname;
	}
	public void setFitemname(String fitemname) {
		this.fitemname = fitemname;
	}
	public String getFamount() {
		return famount;
	}
	public void setFamount(String famount) {
		this.famount = famount;
	}
	public String getFsum() {
		return fsum;
	}
	public void setFsum(String fsum) {
		this.fsum = fsum;
	}
	public String getFtypename() {
		return ftypename;
	}
	public void setFtypename(String ftypename) {
		this.ftypename = ftypename;
	}
	public String getFstandardname() {
		return fstandardname;
	}
	public void setFstandardname(String fstandardname) {
		this.fstandardname = fstandardname;
	}
	public String getFprice() {
		return fprice;
	}
	public void setFprice(String fprice) {
		this.fprice = fprice;
	}
	
	
}
