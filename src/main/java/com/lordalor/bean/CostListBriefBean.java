/*
 * Holds one cost record as string fields plus a list of CostItem line entries, and lets both
 * travel through an Android Parcel. writeToParcel and the Parcel constructor must visit the same
 * fields in the same order, because a Parcel stores values by position, not by name. The outer
 * bean writes its CostItem list after its strings. CREATOR, which getCreator also hands out,
 * rebuilds a bean by calling that constructor. No field is validated or converted, so amounts stay
 * as the strings they were set with.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class CostListBriefBean implements Parcelable{
	private String fcode;
	private String ftype;
	private String fkh;
	private String fks;
	private String ftybh;
	private String fysname;
	private String fchargetime;
	private String ftypename;
	private String fsumpay;
	private String fmedicarepay;
	private	String fselfpay;

	public String getFcode() {
		return fcode;
	}
	public void setFcode(String fcode) {
		this.fcode = fcode;
	}
	public String getFtype() {
		return ftype;
	}
	public void setFtype(String ftype) {
		this.ftype = ftype;
	}
	public String getFkh() {
		return fkh;
	}
	public void setFkh(String fkh) {
		this.fkh = fkh;
	}
	public String getFks() {
		return fks;
	}
	public void setFks(String fks) {
		this.fks = fks;
	}
	public String getFtybh() {
		return ftybh;
	}
	public void setFtybh(String ftybh) {
		this.ftybh = ftybh;
	}
	public String getFysname() {
		return fysname;
	}
	public void setFysname(String fysname) {
		this.fysname = fysname;
	}
	public String getFchargetime() {
		return fchargetime;
	}
	public void setFchargetime(String fchargetime) {
		this.fchargetime = fchargetime;
	}
	public String getFtypename() {
		return ftypename;
	}
	public void setFtypename(String ftypename) {
		this.ftypename = ftypename;
	}
	public String getFsumpay() {
		return fsumpay;
	}
	public void setFsumpay(String fsumpay) {
		this.fsumpay = fsumpay;
	}
	public String getFmedicarepay() {
		return fmedicarepay;
	}
	public void setFmedicarepay(String fmedicarepay) {
		this.fmedicarepay = fmedicarepay;
	}
	public String getFselfpay() {
		return fselfpay;
	}
	public void setFselfpay(String fselfpay) {
		this.fselfpay = fselfpay;
	}
	public List<CostItem> getFeeList() {
		return feeList;
	}
	public void setFeeList(List<CostItem> feeList) {
		this.feeList = feeList;
	}
	/**
	 * Declared after its accessors, which Java allows. It stays null on a bean built with the
	 * no-arg constructor until setFeeList is called.
	 */
	private List<CostItem> feeList;
	/**
	 * Line entry of feeList. It is Parcelable itself, so writeList can store each element and
	 * readList can rebuild it through CostItem.CREATOR.
	 */
	public static class CostItem implements Parcelable{
		private String fchargeid;
		private String ffeecode;
		private String ffeename;
		private String fsumpay;
		public String getFchargeid() {
			return fchargeid;
		}
		public void setFchargeid(String fchargeid) {
			this.fchargeid = fchargeid;
		}
		public String getFfeecode() {
			return ffeecode;
		}
		public void setFfeecode(String ffeecode) {
			this.ffeecode = ffeecode;
		}
		public String getFfeename() {
			return ffeename;
		}
		public void setFfeename(String ffeename) {
			this.ffeename = ffeename;
		}
		public String getFsumpay() {
			return fsumpay;
		}
		public void setFsumpay(String fsumpay) {
			this.fsumpay = fsumpay;
		}
		@Override
		public int describeContents() {
			return 0;
		}
		@Override
		public void writeToParcel(Parcel dest, int flags) {
			// Field order here is the wire format, and the Parcel constructor below reads in
			// exactly this order.
			dest.writeString(this.fchargeid);
			dest.writeString(this.ffeecode);
			dest.writeString(this.ffeename);
			dest.writeString(this.fsumpay);
		}
		public CostItem(){}
		public CostItem(Parcel parcel){
			this.fchargeid = parcel.readString();
			this.ffeecode = parcel.readString();
			this.ffeename = parcel.readString();
			this.fsumpay = parcel.readString();
		}
		public static final Parcelable.Creator<CostItem> CREATOR = new Parcelable.Creator<CostItem>() {
			
			@Override
			public CostItem[] newArray(int size) {
				return new CostItem[size];
			}
			
			@Override
			public CostItem createFromParcel(Parcel source) {
				return new CostItem(source);
			}
		};
	}
	/**
	 * Returns the same CREATOR as the public field, for callers that reach it through a method.
	 */
	public static Parcelable.Creator<CostListBriefBean> getCreator() {
		return CREATOR;
	}
	/**
	 * Returns 0 because neither class writes file descriptors into the Parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.fcode);
		dest.writeString(this.ftype);
		dest.writeString(this.fkh);
		dest.writeString(this.fks);
		dest.writeString(this.ftybh);
		dest.writeString(this.fysname);
		dest.writeString(this.fchargetime);
		dest.writeString(this.ftypename);
		dest.writeString(this.fsumpay);
		dest.writeString(this.fmedicarepay);
		dest.writeString(this.fselfpay);
		// Written last, so the constructor reads it only after all eleven strings.
		dest.writeList(feeList);
	}
	
	public CostListBriefBean(){}
	public CostListBriefBean(Parcel parcel){
		this.fcode = parcel.readString();
		this.ftype = parcel.readString();
		this.fkh = parcel.readString();
		this.fks = parcel.readString();
		this.ftybh = parcel.readString();
		this.fysname = parcel.readString();
		this.fchargetime = parcel.readString();
		this.ftypename = parcel.readString();
		this.fsumpay = parcel.readString();
		this.fmedicarepay = parcel.readString();
		this.fselfpay = parcel.readString();
		// readList adds into the list it is given rather than returning one, so the list must be
		// created first. An unparcelled bean's feeList is therefore this fresh ArrayList.
		this.feeList = new ArrayList<CostItem>();
		// The CostItem class loader lets the Parcel find CostItem when it rebuilds each stored
		// element.
		parcel.readList(feeList, CostItem.class.getClassLoader());
	}
	public static final Parcelable.Creator<CostListBriefBean> CREATOR = new Parcelable.Creator<CostListBriefBean>() {
	
		@Override
		public CostListBriefBean[] newArray(int size) {
			return new CostListBriefBean[size];
		}
		
		@Override
		public CostListBriefBean createFromParcel(Parcel source) {
			return new CostListBriefBean(source);
		}
	};
}
