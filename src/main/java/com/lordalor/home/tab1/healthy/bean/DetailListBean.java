/*
 * Carries one row of six string values as a Parcelable. writeToParcel writes fitemname through
 * fremark in declaration order. The Parcel constructor, invoked by CREATOR, reads them back in the
 * same order, so a bean passed through an Intent or Bundle arrives with the same values.
 */
package com.lordalor.home.tab1.healthy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class DetailListBean implements Parcelable {

	private String fitemname;
	private String fresultvalue;
	private String fresulttype;
	private String fresultunit;
	private String fnormalvalue;
	private String fremark;

	public String getFitemname() {
		return fitemname;
	}

	public void setFitemname(String fitemname) {
		this.fitemname = fitemname;
	}

	public String getFresultvalue() {
		return fresultvalue;
	}

	public void setFresultvalue(String fresultvalue) {
		this.fresultvalue = fresultvalue;
	}

	public String getFresulttype() {
		return fresulttype;
	}

	public void setFresulttype(String fresulttype) {
		this.fresulttype = fresulttype;
	}

	public String getFresultunit() {
		return fresultunit;
	}

	public void setFresultunit(String fresultunit) {
		this.fresultunit = fresultunit;
	}

	public String getFnormalvalue() {
		return fnormalvalue;
	}

	public void setFnormalvalue(String fnormalvalue) {
		this.fnormalvalue = fnormalvalue;
	}

	public String getFremark() {
		return fremark;
	}

	public void setFremark(String fremark) {
		this.fremark = fremark;
	}

	public DetailListBean() {
		super();
	}

	/**
	 * The order here must mirror writeToParcel exactly. Swapping two reads would silently exchange
	 * their values, for example fresultvalue and fresultunit.
	 */
	public DetailListBean(Parcel source) {
		this.fitemname = source.readString();
		this.fresultvalue = source.readString();
		this.fresulttype = source.readString();
		this.fresultunit = source.readString();
		this.fnormalvalue = source.readString();
		this.fremark = source.readString();
	}

	/**
	 * Returns zero because the parcel holds only strings and no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(fitemname);
		parcel.writeString(fresultvalue);
		parcel.writeString(fresulttype);
		parcel.writeString(fresultunit);
		parcel.writeString(fnormalvalue);
		parcel.writeString(fremark);
	}

	/**
	 * newArray returns an array of the requested size filled with nulls. createFromParcel builds
	 * one bean from the parcel's current position.
	 */
	public static final Creator<DetailListBean> CREATOR = new Creator<DetailListBean>() {
		@Override
		public DetailListBean[] newArray(int size) {
			return new DetailListBean[size];
		}

		@Override
		public DetailListBean createFromParcel(Parcel source) {
			return new DetailListBean(source);
		}
	};
}
