/*
 * Carries the same thirteen scalar string fields as YYYSBean, plus fdocimg and two lists.
 * resultList holds YYPBBean items, and each of those holds YYPBBean1 entries, so one instance can
 * describe a full nested set of plans. paytypelist holds PayTypeBean items alongside them.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class YYPBDirectBean {
	/**
	 * fdocimg and fdocimgurl are separate fields, and nothing here derives one from the other.
	 * Setting one leaves the other unchanged.
	 */
	private String fdocimg;

	private String fdoctorid;
	private String fdoctormc;
	private String fearliesttime;
	private String fisexpert;
	/**
	 * fprice is stored as text, so formatting or summing prices requires parsing. A null or
	 * non-numeric value breaks that parsing.
	 */
	private String fprice;
	private String fpjnum;
	private String fdocimgurl;
	private String fsex;
	private String fsc;
	private String fprenums;
	private String fregtypemc;
	private String frecordnums;
	private String fplannums;
	/**
	 * Null until setResultList runs. The setter stores the given list reference directly, so
	 * mutations made by the caller remain visible.
	 */
	private ArrayList<YYPBBean> resultList;
	/**
	 * Like resultList, this list starts as null and is shared by reference with whoever set it.
	 */
	private ArrayList<PayTypeBean> paytypelist;
	/**
	 * Returns the stored list itself. Modifying the returned list changes this bean's contents.
	 */
	public ArrayList<PayTypeBean> getPaytypelist() {
		return paytypelist;
	}
	public void setPaytypelist(ArrayList<PayTypeBean> paytypelist) {
		this.paytypelist = paytypelist;
	}
	public String getFplannums() {
		return fplannums;
	}
	public void setFplannums(String fplannums) {
		this.fplannums = fplannums;
	}
	/**
	 * Returns null if no list was ever set, so loops over it need a guard.
	 */
	public ArrayList<YYPBBean> getResultList() {
		return resultList;
	}
	public void setResultList(ArrayList<YYPBBean> resultList) {
		this.resultList = resultList;
	}
	public String getFprenums() {
		return fprenums;
	}
	public void setFprenums(String fprenums) {
		this.fprenums = fprenums;
	}
	public String getFregtypemc() {
		return fregtypemc;
	}
	public void setFregtypemc(String fregtypemc) {
		this.fregtypemc = fregtypemc;
	}
	public String getFrecordnums() {
		return frecordnums;
	}
	public void setFrecordnums(String frecordnums) {
		this.frecordnums = frecordnums;
	}
	public String getFsex() {
		return fsex;
	}
	public void setFsex(String fsex) {
		this.fsex = fsex;
	}
	public String getFsc() {
		return fsc;
	}
	public void setFsc(String fsc) {
		this.fsc = fsc;
	}
	public String getFearliesttime() {
		return fearliesttime;
	}
	public void setFearliesttime(String fearliesttime) {
		this.fearliesttime = fearliesttime;
	}
	public String getFpjnum() {
		return fpjnum;
	}
	public void setFpjnum(String fpjnum) {
		this.fpjnum = fpjnum;
	}
	public String getFdocimgurl() {
		return fdocimgurl;
	}
	public void setFdocimgurl(String fdocimgurl) {
		this.fdocimgurl = fdocimgurl;
	}
	public String getFprice() {
		return fprice;
	}
	public void setFprice(String fprice) {
		this.fprice = fprice;
	}
	public String getFdoctormc() {
		return fdoctormc;
	}
	public void setFdoctormc(String fdoctormc) {
		this.fdoctormc = fdoctormc;
	}
	public String getFisexpert() {
		return fisexpert;
	}
	public void setFisexpert(String fisexpert) {
		this.fisexpert = fisexpert;
	}
	public String getFdoctorid() {
		return fdoctorid;
	}
	public void setFdoctorid(String fdoctorid) {
		this.fdoctorid = fdoctorid;
	}
	public String getFdocimg() {
		return fdocimg;
	}
	public void setFdocimg(String fdocimg) {
		this.fdocimg = fdocimg;
	}

}
