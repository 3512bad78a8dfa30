/*
 * Holds one card type, its code and name, together with the hospital id and name it belongs to. It
 * is Parcelable so HospitalDetail can carry a list of them as cardtypelist. The four strings are
 * written and read back in the same fixed order.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 卡类型实体
 */
public class HospitalTypeBean implements Parcelable {
	private String fcardtype;
	private String fcardtypename;
	private String fhospitalid;
	private String fhospitalname;
	public String getFcardtype() {
		return fcardtype;
	}
	public void setFcardtype(String fcardtype) {
		this.fcardtype = fcardtype;
	}
	public String getFcardtypename() {
		return fcardtypename;
	}
	public void setFcardtypename(String fcardtypename) {
		this.fcardtypename = fcardtypename;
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
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Write order is fcardtype, fcardtypename, fhospitalid, fhospitalname. The Parcel constructor
	 * must read them in this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fcardtype);
		dest.writeString(fcardtypename);
		dest.writeString(fhospitalid);
		dest.writeString(fhospitalname);
	}
	/**
	 * HospitalDetail hands this CREATOR to readTypedList to rebuild its cardtypelist elements.
	 */
	public static final Parcelable.Creator<HospitalTypeBean> CREATOR = new Creator<HospitalTypeBean>() {
		public HospitalTypeBean[] newArray(int size) {
			return new HospitalTypeBean[size];
		}
		public HospitalTypeBean createFromParcel(Parcel source) {
			return new HospitalTypeBean(source);
		}
	};
	public HospitalTypeBean(Parcel parcel){
		fcardtype=parcel.readString();
		fcardtypename=parcel.readString();
		fhospitalid=parcel.readString();
		fhospitalname=parcel.readString();
	}
	public HospitalTypeBean(){
		
	}
}
