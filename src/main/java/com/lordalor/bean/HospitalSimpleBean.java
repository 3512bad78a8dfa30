/*
 * Pairs a hospital's id and name with the list of card types offered for it, each a
 * HospitalTypeBean. It has plain accessors only, with no parceling or ordering.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class HospitalSimpleBean {
	private String fhospitalid; // 医院ID
	private String fhospitalname; // 医院名称
	private ArrayList<HospitalTypeBean> listHospitalTypeBean; // 卡类型集合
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
	/**
	 * Returns the stored list itself, so caller edits show up in this bean.
	 */
	public ArrayList<HospitalTypeBean> getListHospitalTypeBean() {
		return listHospitalTypeBean;
	}
	public void setListHospitalTypeBean(ArrayList<HospitalTypeBean> listHospitalTypeBean) {
		this.listHospitalTypeBean = listHospitalTypeBean;
	}
}
