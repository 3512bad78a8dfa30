/*
 * Holds eight string values and makes them Parcelable so they can be passed between Android
 * components. writeToParcel flattens the fields in a fixed order, and CREATOR rebuilds an instance
 * through the Parcel constructor, which reads them back in that same order. The two sequences must
 * stay in step, or values land in the wrong fields. Plain setters fill an instance otherwise.
 */
package com.lordalor.home.tab1.healthy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ClusionBean implements Parcelable {

	private String fresult;
	private String fsummarize;
	private String fsuggest;
	private String fresulttime;
	private String fstate;
	private String fdjlsh;
	private String fname;
	private String hospitalid;

	public String getHospitalid() {
		return hospitalid;
	}

	public void setHospitalid(String hospitalid) {
		this.hospitalid = hospitalid;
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

	public ClusionBean() {
		super();
	}

	/**
	 * Reads the eight strings in exactly the sequence writeToParcel writes them, with fresult
	 * first and hospitalid last. A field that was null when written comes back as null, because
	 * Parcel string writes and reads pass null through.
	 */
	public ClusionBean(Parcel source) {
		this.fresult = source.readString();
		this.fsummarize = source.readString();
		this.fsuggest = source.readString();
		this.fresulttime = source.readString();
		this.fstate = source.readString();
		this.fdjlsh = source.readString();
		this.fname = source.readString();
		this.hospitalid = source.readString();
	}

	/**
	 * Returns zero because the parcel holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel, int flags) {
		parcel.writeString(fresult);
		parcel.writeString(fsummarize);
		parcel.writeString(fsuggest);
		parcel.writeString(fresulttime);
		parcel.writeString(fstate);
		parcel.writeString(fdjlsh);
		parcel.writeString(fname);
		parcel.writeString(hospitalid);
	}

	/**
	 * The framework calls this when unpacking, for example from an Intent extra. newArray backs
	 * typed array reads.
	 */
	public static final Creator<ClusionBean> CREATOR = new Creator<ClusionBean>() {
		@Override
		public ClusionBean[] newArray(int size) {
			return new ClusionBean[size];
		}

		@Override
		public ClusionBean createFromParcel(Parcel source) {
			return new ClusionBean(source);
		}
	};

	public String getFstate() {
		return fstate;
	}

	public void setFstate(String fstate) {
		this.fstate = fstate;
	}

	public String getFresulttime() {
		return fresulttime;
	}

	public void setFresulttime(String fresulttime) {
		this.fresulttime = fresulttime;
	}

	public String getFresult() {
		return fresult;
	}

	public void setFresult(String fresult) {
		this.fresult = fresult;
	}

	public String getFsummarize() {
		return fsummarize;
	}

	public void setFsummarize(String fsummarize) {
		this.fsummarize = fsummarize;
	}

	public String getFsuggest() {
		return fsuggest;
	}

	public void setFsuggest(String fsuggest) {
		this.fsuggest = fsuggest;
	}

}
