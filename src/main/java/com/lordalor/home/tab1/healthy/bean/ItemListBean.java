/*
 * Bundles eleven string values for one entry and implements Parcelable so instances, or typed
 * lists of them, can be passed between Android components. writeToParcel writes the fields as
 * strings in a fixed order, and the Parcel constructor, called through CREATOR, reads them back in
 * that order. fisyc is declared below its accessors but is still the eleventh and final value in
 * both directions.
 */
package com.lordalor.home.tab1.healthy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ItemListBean implements Parcelable {

	private String fdjlsh;
	private String fgroupcode;
	private String fgroupname;
	private String fgroupdepartcode;
	private String fgroupdepartname;
	private String fgroupresult;
	private String fgrouptime;
	private String fgroupdoctorname;
	private String fgroupfee;
	private String fgroupprice;

    public String getFisyc() {
        return fisyc;
    }

    public void setFisyc(String fisyc) {
        this.fisyc = fisyc;
    }

    /**
     * Java allows a field to be declared after its getter and setter. A field's place in the class
     * has no effect on parcelling; only the order of the writeString and readString calls matters.
     */
    private String fisyc;


	public String getFdjlsh() {
		return fdjlsh;
	}

	public void setFdjlsh(String fdjlsh) {
		this.fdjlsh = fdjlsh;
	}

	public String getFgroupcode() {
		return fgroupcode;
	}

	public void setFgroupcode(String fgroupcode) {
		this.fgroupcode = fgroupcode;
	}

	public String getFgroupname() {
		return fgroupname;
	}

	public void setFgroupname(String fgroupname) {
		this.fgroupname = fgroupname;
	}

	public String getFgroupdepartcode() {
		return fgroupdepartcode;
	}

	public void setFgroupdepartcode(String fgroupdepartcode) {
		this.fgroupdepartcode = fgroupdepartcode;
	}

	public String getFgroupdepartname() {
		return fgroupdepartname;
	}

	public void setFgroupdepartname(String fgroupdepartname) {
		this.fgroupdepartname = fgroupdepartname;
	}

	public String getFgroupresult() {
		return fgroupresult;
	}

	public void setFgroupresult(String fgroupresult) {
		this.fgroupresult = fgroupresult;
	}

	public String getFgrouptime() {
		return fgrouptime;
	}

	public void setFgrouptime(String fgrouptime) {
		this.fgrouptime = fgrouptime;
	}

	public String getFgroupdoctorname() {
		return fgroupdoctorname;
	}

	public void setFgroupdoctorname(String fgroupdoctorname) {
		this.fgroupdoctorname = fgroupdoctorname;
	}

	public String getFgroupfee() {
		return fgroupfee;
	}

	public void setFgroupfee(String fgroupfee) {
		this.fgroupfee = fgroupfee;
	}

	public String getFgroupprice() {
		return fgroupprice;
	}

	public void setFgroupprice(String fgroupprice) {
		this.fgroupprice = fgroupprice;
	}

	public ItemListBean() {
		super();
	}

	/**
	 * Reads ten fields in declaration order, then fisyc last, matching writeToParcel. A new field
	 * needs a read appended here and a write appended there at the same position, or every later
	 * value shifts by one.
	 */
	public ItemListBean(Parcel source) {
		this.fdjlsh = source.readString();
		this.fgroupcode = source.readString();
		this.fgroupname = source.readString();
		this.fgroupdepartcode = source.readString();
		this.fgroupdepartname = source.readString();
		this.fgroupresult = source.readString();
		this.fgrouptime = source.readString();
		this.fgroupdoctorname = source.readString();
		this.fgroupfee = source.readString();
		this.fgroupprice = source.readString();
        this.fisyc = source.readString();
	}

	/**
	 * Returns zero because no file descriptors are written.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * flags is not used. A null field is written as a null string and read back as null.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(fdjlsh);
		parcel.writeString(fgroupcode);
		parcel.writeString(fgroupname);
		parcel.writeString(fgroupdepartcode);
		parcel.writeString(fgroupdepartname);
		parcel.writeString(fgroupresult);
		parcel.writeString(fgrouptime);
		parcel.writeString(fgroupdoctorname);
		parcel.writeString(fgroupfee);
		parcel.writeString(fgroupprice);
        parcel.writeString(fisyc);
	}

	/**
	 * Parcel and Bundle use this when reading ItemListBean instances, or typed lists of them, back
	 * out.
	 */
	public static final Creator<ItemListBean> CREATOR = new Creator<ItemListBean>() {
		@Override
		public ItemListBean[] newArray(int size) {
			return new ItemListBean[size];
		}

		@Override
		public ItemListBean createFromParcel(Parcel source) {
			return new ItemListBean(source);
		}
	};
}
