/*
 * Carries seven string values about a patient at a hospital and passes them through an Android
 * Parcel. writeToParcel and the Parcel constructor use the same field order, and CREATOR connects
 * that constructor to the framework's unparcelling.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluateMoreBean implements Parcelable{
	
	/**
	 * All seven values are strings stored as given, with no parsing or checks, so fdays or fkpnum
	 * hold whatever text the setter received.
	 */
	private String fdays;
	private String fhospitalid;
	private String fhospitalname;
	private String fkpnum;
	private String fpatientid;
	private String frq;
	private String fypnum;
	public String getFdays() {
		return fdays;
	}
	public void setFdays(String fdays) {
		this.fdays = fdays;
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
	public String getFkpnum() {
		return fkpnum;
	}
	public void setFkpnum(String fkpnum) {
		this.fkpnum = fkpnum;
	}
	public String getFpatientid() {
		return fpatientid;
	}
	public void setFpatientid(String fpatientid) {
		this.fpatientid = fpatientid;
	}
	public String getFrq() {
		return frq;
	}
	public void setFrq(String frq) {
		this.frq = frq;
	}
	public String getFypnum() {
		return fypnum;
	}
	public void setFypnum(String fypnum) {
		this.fypnum = fypnum;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order here, from fdays first to fypnum last, is the layout the Parcel constructor reads.
	 * Inserting a field in only one of the two places shifts every later value.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fdays);
		dest.writeString(fhospitalid);
		dest.writeString(fhospitalname);
		dest.writeString(fkpnum);
		dest.writeString(fpatientid);
		dest.writeString(frq);
		dest.writeString(fypnum);
	}
	
	public static final Parcelable.Creator<EvaluateMoreBean>	CREATOR = new Creator<EvaluateMoreBean>() {

		@Override
		public EvaluateMoreBean[] newArray(int size) {
			return new EvaluateMoreBean[size];
		}

		@Override
		public EvaluateMoreBean createFromParcel(Parcel source) {
			return new EvaluateMoreBean(source);
		}
	};
	
	/**
	 * Leaves every field null for filling through setters.
	 */
	public EvaluateMoreBean() {}
	
	/**
	 * Reads seven strings in writeToParcel order; a null written there comes back as null.
	 */
	public EvaluateMoreBean(Parcel parcel) {
		this.fdays = parcel.readString();
		this.fhospitalid = parcel.readString();
		this.fhospitalname = parcel.readString();
		this.fkpnum = parcel.readString();
		this.fpatientid = parcel.readString();
		this.frq = parcel.readString();
		this.fypnum = parcel.readString();
	}
	
	
}
