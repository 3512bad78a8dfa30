/*
 * Holds one selectable hospital entry: id, name, level code and name, card type, remark, address,
 * scan flag and a list of PayTypeBean. It carries an int position that defines its natural order.
 * Unlike the detail beans it is not Parcelable.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class HospitalSelectBean implements Comparable<HospitalSelectBean> {
	private String faddr;
	private String fisscan;//是否执行扫描
	public String getFisscan() {
		return fisscan;
	}
	public void setFisscan(String fisscan) {
		this.fisscan = fisscan;
	}
	public String getFaddr() {
		return faddr;
	}
	public void setFaddr(String faddr) {
		this.faddr = faddr;
	}
	private String fhospitalid;
	private String fhospitalname;
	private String flevelcode;
	private String flevelname;
	private String fcardtype;
	private String fcardtypename;
	private String fremark;
	/**
	 * Sort key used by compareTo. The other fields take no part in ordering.
	 */
	private int position;
	private ArrayList<PayTypeBean> list;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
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
	public String getFlevelcode() {
		return flevelcode;
	}
	public void setFlevelcode(String flevelcode) {
		this.flevelcode = flevelcode;
	}
	public String getFlevelname() {
		return flevelname;
	}
	public void setFlevelname(String flevelname) {
		this.flevelname = flevelname;
	}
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
	public String getFremark() {
		return fremark;
	}
	public void setFremark(String fremark) {
		this.fremark = fremark;
	}
	@Override
	public int compareTo(HospitalSelectBean another) {
		return position-another.position;
	}
	/**
	 * Returns the stored list reference as is.
	 */
	public ArrayList<PayTypeBean> getList() {
		return list;
	}
	public void setList(ArrayList<PayTypeBean> list) {
		this.list = list;
	}
}
