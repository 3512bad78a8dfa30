/*
 * Parcelable holder for one order record: twenty string fields, a list of CompleteOrderItemBean
 * lines and an Order, so the whole record can be written to a Parcel and rebuilt. Parcel stores
 * values by position with no names, so writeToParcel and the Parcel constructor must visit the
 * fields in exactly the same order. CREATOR connects that constructor to the framework. The
 * no-argument constructor is for filling the bean through setters.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class CompleteOrderBean implements Parcelable{

	/**
	 * Ids, amounts and times are all kept as raw strings; nothing here parses or checks them.
	 */
	private String fdeptname;
	private String fdoctorcode;
	private String fdoctorname;
	private String fhischargeid;
	private String fhospitalid;
	private String fhospitalname;
	private String finvoiecid;
	private String fmainid;
	private String fmedicarepay;
	private String fname;
	private String fpatientcode;
	private String fpatienttypename;
	private String frecipeid;
	private String frecipename;
	private String frecipetime;
	private String frecipetype;
	private String fselfpay;
	private String fstate;
	private String fsumpay;
	private String ftf;
	
	/**
	 * Each element is written through CompleteOrderItemBean.writeToParcel and rebuilt through its
	 * CREATOR.
	 */
	private ArrayList<CompleteOrderItemBean> itemList;
	
	public String getFdeptname() {
		return fdeptname;
	}
	public void setFdeptname(String fdeptname) {
		this.fdeptname = fdeptname;
	}
	public String getFdoctorcode() {
		return fdoctorcode;
	}
	public void setFdoctorcode(String fdoctorcode) {
		this.fdoctorcode = fdoctorcode;
	}
	public String getFdoctorname() {
		return fdoctorname;
	}
	public void setFdoctorname(String fdoctorname) {
		this.fdoctorname = fdoctorname;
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
	public String getFhospitalname() {
		return fhospitalname;
	}
	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}
	public String getFinvoiecid() {
		return finvoiecid;
	}
	public void setFinvoiecid(String finvoiecid) {
		this.finvoiecid = finvoiecid;
	}
	public String getFmainid() {
		return fmainid;
	}
	public void setFmainid(String fmainid) {
		this.fmainid = fmainid;
	}
	public String getFmedicarepay() {
		return fmedicarepay;
	}
	public void setFmedicarepay(String fmedicarepay) {
		this.fmedicarepay = fmedicarepay;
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
	public String getFpatienttypename() {
		return fpatienttypename;
	}
	public void setFpatienttypename(String fpatienttypename) {
		this.fpatienttypename = fpatienttypename;
	}
	public String getFrecipeid() {
		return frecipeid;
	}
	public void setFrecipeid(String frecipeid) {
		this.frecipeid = frecipeid;
	}
	public String getFrecipename() {
		return frecipename;
	}
	public void setFrecipename(String frecipename) {
		this.frecipename = frecipename;
	}
	public String getFrecipetime() {
		return frecipetime;
	}
	public void setFrecipetime(String frecipetime) {
		this.frecipetime = frecipetime;
	}
	public String getFrecipetype() {
		return frecipetype;
	}
	public void setFrecipetype(String frecipetype) {
		this.frecipetype = frecipetype;
	}
	public String getFselfpay() {
		return fselfpay;
	}
	public void setFselfpay(String fselfpay) {
		this.fselfpay = fselfpay;
	}
	public String getFstate() {
		return fstate;
	}
	public void setFstate(String fstate) {
		this.fstate = fstate;
	}
	public String getFsumpay() {
		return fsumpay;
	}
	public void setFsumpay(String fsumpay) {
		this.fsumpay = fsumpay;
	}
	public String getFtf() {
		return ftf;
	}
	public void setFtf(String ftf) {
		this.ftf = ftf;
	}
	public ArrayList<CompleteOrderItemBean> getItemList() {
		return itemList;
	}
	public void setItemList(ArrayList<CompleteOrderItemBean> itemList) {
		this.itemList = itemList;
	}
	
	// 订单的购药信息
	private Order order;
	public Order getOrder() {
		return order;
	}
	public void setOrder(Order order) {
		this.order = order;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order of these writes is the format the constructor reads back. A new string
		// inserted after ftf here but not in the constructor would be read back as the item list's
		// element count, shifting everything after it.
		dest.writeString(fdeptname);
		dest.writeString(fdoctorcode);
		dest.writeString(fdoctorname);
		dest.writeString(fhischargeid);
		dest.writeString(fhospitalid);
		dest.writeString(fhospitalname);
		dest.writeString(finvoiecid);
		dest.writeString(fmainid);
		dest.writeString(fmedicarepay);
		dest.writeString(fname);
		dest.writeString(fpatientcode);
		dest.writeString(fpatienttypename);
		dest.writeString(frecipeid);
		dest.writeString(frecipename);
		dest.writeString(frecipetime);
		dest.writeString(frecipetype);
		dest.writeString(fselfpay);
		dest.writeString(fstate);
		dest.writeString(fsumpay);
		dest.writeString(ftf);
		// The typed list writes the element count first and then each item, so readTypedList in
		// the constructor must come at this same position.
		dest.writeTypedList(itemList);
		// flags is passed on so Order sees the same write flags as this bean.
		dest.writeParcelable(order, flags);
	}
	
	public CompleteOrderBean(){
		
	}
	/**
	 * Reads the same twenty strings, then the list, then the order, in exactly the sequence
	 * writeToParcel used.
	 */
	public CompleteOrderBean(Parcel parcel){
		fdeptname = parcel.readString();
		fdoctorcode = parcel.readString();
		fdoctorname = parcel.readString();
		fhischargeid = parcel.readString();
		fhospitalid = parcel.readString();
		fhospitalname = parcel.readString();
		finvoiecid = parcel.readString();
		fmainid = parcel.readString();
		fmedicarepay = parcel.readString();
		fname = parcel.readString();
		fpatientcode = parcel.readString();
		fpatienttypename = parcel.readString();
		frecipeid = parcel.readString();
		frecipename = parcel.readString();
		frecipetime = parcel.readString();
		frecipetype = parcel.readString();
		fselfpay = parcel.readString();
		fstate = parcel.readString();
		fsumpay = parcel.readString();
		ftf = parcel.readString();
		// itemList is always a non-null ArrayList after this constructor, whatever readTypedList
		// then adds to it.
		itemList = new ArrayList<CompleteOrderItemBean>();
		parcel.readTypedList(itemList, CompleteOrderItemBean.CREATOR);
		// Order's class loader lets readParcelable resolve the Order class recorded in the parcel.
		order = parcel.readParcelable(Order.class.getClassLoader());
	}
	
	/**
	 * The framework looks up this field by name, so it must stay public static final and be called
	 * CREATOR.
	 */
	public static final Parcelable.Creator<CompleteOrderBean> CREATOR = new Parcelable.Creator<CompleteOrderBean>(){

		@Override
		public CompleteOrderBean[] newArray(int size) {
			// Returns an array of nulls of the requested size for the framework to fill.
			return new CompleteOrderBean[size];
		}

		@Override
		public CompleteOrderBean createFromParcel(Parcel source) {
			return new CompleteOrderBean(source);
		}
	};	
}
