/*
 * Carries seven string values for one list entry as a Parcelable. The Parcel constructor at the
 * top of the class and writeToParcel share one field order, fuserid through fstate. CREATOR
 * connects the framework's unmarshalling to that constructor.
 */
package com.lordalor.home.tab1.healthy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ManageListBean implements Parcelable {

	private String fuserid;
	private String fhospitalid;
	private String fhospitalname;
	private String fdjlsh;
	private String fname;
	private String ftjtime;
	private String fstate;

	/**
	 * Reads the seven strings in the order writeToParcel writes them. A mismatch would shift
	 * values into neighbouring fields instead of failing.
	 */
	public ManageListBean(Parcel source) {
		this.fuserid = source.readString();
		this.fhospitalid = source.readString();
		this.fhospitalname = source.readString();
		this.fdjlsh = source.readString();
		this.fname = source.readString();
		this.ftjtime = source.readString();
		this.fstate = source.readString();
	}

	/**
	 * Returns zero because only strings are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(fuserid);
		parcel.writeString(fhospitalid);
		parcel.writeString(fhospitalname);
		parcel.writeString(fdjlsh);
		parcel.writeString(fname);
		parcel.writeString(ftjtime);
		parcel.writeString(fstate);
	}

	public String getFuserid() {
		return fuserid;
	}

	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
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

	public String getFdjlsh() {
		return fdjlsh;
	}

	public void setFdjlsh(String fdjlsh) {
		this.fdjlsh = fdjlsh;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	/**
	 * Leaves all seven fields null, for callers that fill the bean through setters.
	 */
	public ManageListBean() {
		super();
	}

	public String getFtjtime() {
		return ftjtime;
	}

	public void setFtjtime(String ftjtime) {
		this.ftjtime = ftjtime;
	}

	public String getFstate() {
		return fstate;
	}

	public void setFstate(String fstate) {
		this.fstate = fstate;
	}

	/**
	 * createFromParcel delegates to the Parcel constructor. newArray returns a null-filled array
	 * of the requested size.
	 */
	public static final Creator<ManageListBean> CREATOR = new Creator<ManageListBean>() {
		@Override
		public ManageListBean[] newArray(int size) {
			return new ManageListBean[size];
		}

		@Override
		public ManageListBean createFromParcel(Parcel source) {
			return new ManageListBean(source);
		}
	};
}
