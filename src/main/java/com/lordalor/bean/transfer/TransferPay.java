/*
 * Carries six payment strings between Android components through Parcelable. writeToParcel writes
 * the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Callers fill the object through its setters or the empty constructor
 * before passing it on.
 */
package com.lordalor.bean.transfer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 缴费时需要传递的参数
 */
public class TransferPay implements Parcelable{
	private String fhospitalname;//医院
	private String sum;//金额
	private String fhischargeid;//缴费单号
	private String fhospitalid;//医院ID
	private String fname;//姓名
	private String fpatientcode;//身份证
	public String getFhospitalname() {
		return fhospitalname;
	}
	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getFhischargeid() {
		return fhischargeid;
	}
	public void setFhischargeid(String fhischargeid) {
		this.fhischargeid = fhischargeid;
	}
	public String getFhospitalid() {
		return fhospitalid;
	}
	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}
	public String getFname() {
		return fname;
	}
	public void setFname(String fname) {
		this.fname = fname;
	}
	public String getFpatientcode() {
		return fpatientcode;
	}
	public void setFpatientcode(String fpatientcode) {
		this.fpatientcode = fpatientcode;
	}
	@Override
	public int describeContents() {
		// Returns 0 because only strings are written, with no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order is hospital name, sum, charge id, hospital id, name, patient code. If
		// this order is changed without changing the constructor below, values land in the wrong
		// fields on the receiving side.
		dest.writeString(fhospitalname);
		dest.writeString(sum);
		dest.writeString(fhischargeid);
		dest.writeString(fhospitalid);
		dest.writeString(fname);
		dest.writeString(fpatientcode);
	}
	/**
	 * Android uses this to rebuild instances and arrays from a Parcel.
	 */
	public static final Creator<TransferPay> CREATOR=new Creator<TransferPay>()
	{
		public TransferPay[] newArray(int size) {
			return new TransferPay[size];
		}
		@Override
		public TransferPay createFromParcel(Parcel source) {
			return new TransferPay(source);
		}
	};
	
	public TransferPay() {
		super();
	}
	
	/**
	 * Reads must match the write order above one for one.
	 */
	public TransferPay(Parcel parcel){
		this.fhospitalname=parcel.readString();
		this.sum=parcel.readString();
		this.fhischargeid=parcel.readString();
		this.fhospitalid=parcel.readString();
		this.fname=parcel.readString();
		this.fpatientcode=parcel.readString();
	}
	
	
}
