/*
 * Parcelable holder for one line of a CompleteOrderBean: twelve string fields written and read
 * back in one fixed order. Its only constructor takes a Parcel, so the class is built from parcel
 * data. CompleteOrderBean passes CREATOR to readTypedList, which calls createFromParcel once for
 * each line.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CompleteOrderItemBean implements Parcelable{

	/**
	 * Amount, price and sum are plain strings; no arithmetic or format check happens here.
	 */
	private String famount;
	private String faunitname;
	/**
	 * These repeat field names from CompleteOrderBean but are written separately for each line, so
	 * each line carries its own copy.
	 */
	private String fhospitalid;
	private String fhospitalname;
	private String fitemcode;
	private String fitemid;
	private String fitemname;
	private String fmainid;
	private String fprice;
	private String fstandardname;
	private String fsum;
	private String ftypecode;
	
	public String getFamount() {
		return famount;
	}
	public void setFamount(String famount) {
		this.famount = famount;
	}
	public String getFaunitname() {
		return faunitname;
	}
	public void setFaunitname(String faunitname) {
		this.faunitname = faunitname;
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
	public String getFitemcode() {
		return fitemcode;
	}
	public void setFitemcode(String fitemcode) {
		this.fitemcode = fitemcode;
	}
	public String getFitemid() {
		return fitemid;
	}
	public void setFitemid(String fitemid) {
		this.fitemid = fitemid;
	}
	public String getFitemname() {
		return fitemname;
	}
	public void setFitemname(String fitemname) {
		this.fitemname = fitemname;
	}
	public String getFmainid() {
		return fmainid;
	}
	public void setFmainid(String fmainid) {
		this.fmainid = fmainid;
	}
	public String getFprice() {
		return fprice;
	}
	public void setFprice(String fprice) {
		this.fprice = fprice;
	}
	public String getFstandardname() {
		return fstandardname;
	}
	public void setFstandardname(String fstandardname) {
		this.fstandardname = fstandardname;
	}
	public String getFsum() {
		return fsum;
	}
	public void setFsum(String fsum) {
		this.fsum = fsum;
	}
	public String getFtypecode() {
		return ftypecode;
	}
	public void setFtypecode(String ftypecode) {
		this.ftypecode = ftypecode;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order is the format the constructor reads. Changing only one side misaligns the
		// fields; swapping fprice and fsum here alone would swap the two values on the reading
		// side.
		dest.writeString(famount);
		dest.writeString(faunitname);
		dest.writeString(fhospitalid);
		dest.writeString(fhospitalname);
		dest.writeString(fitemcode);
		dest.writeString(fitemid);
		dest.writeString(fitemname);
		dest.writeString(fmainid);
		dest.writeString(fprice);
		dest.writeString(fstandardname);
		dest.writeString(fsum);
		dest.writeString(ftypecode);
	}
	
	public CompleteOrderItemBean(Parcel parcel){
		// Reads the twelve strings in the same order writeToParcel wrote them.
		famount = parcel.readString();
		faunitname = parcel.readString();
		fhospitalid = parcel.readString();
		fhospitalname = parcel.readString();
		fitemcode = parcel.readString();
		fitemid = parcel.readString();
		fitemname = parcel.readString();
		fmainid = parcel.readString();
		fprice = parcel.readString();
		fstandardname = parcel.readString();
		fsum = parcel.readString();
		ftypecode = parcel.readString();
	}
	
	/**
	 * CompleteOrderBean's Parcel constructor hands this CREATOR to readTypedList to rebuild each
	 * element.
	 */
	public static final Parcelable.Creator<CompleteOrderItemBean> CREATOR = new Parcelable.Creator<CompleteOrderItemBean>(){

		@Override
		public CompleteOrderItemBean[] newArray(int size) {
			return new CompleteOrderItemBean[size];
		}

		@Override
		public CompleteOrderItemBean createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which consumes exactly the twelve strings this
			// item wrote.
			return new CompleteOrderItemBean(source);
		}
	};	
}
