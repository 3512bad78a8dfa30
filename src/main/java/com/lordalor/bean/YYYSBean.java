/*
 * Flat holder of thirteen string fields, each with a getter and setter. It matches the scalar part
 * of YYPBDirectBean but has no fdocimg and no lists. There is no constructor logic, so all fields
 * start as null.
 */
package com.lordalor.bean;

public class YYYSBean {
	private String fdoctorid;
	private String fdoctormc;
	/**
	 * fearliesttime is an unvalidated string, so its format is whatever the setter received.
	 */
	private String fearliesttime;
	private String fisexpert;
	/**
	 * The price is kept as a string, so any display formatting or arithmetic must parse it first.
	 * Parsing fails if the value is null or non-numeric.
	 */
	private String fprice;
	private String fpjnum;
	/**
	 * Stored independently of every other field. No code here builds or checks this value.
	 */
	private String fdocimgurl;
	private String fsex;
	private String fsc;
	/**
	 * fprenums, frecordnums and fplannums are all strings. Comparing or subtracting them needs
	 * conversion, for example with Integer.parseInt, which throws on null or malformed text.
	 */
	private String fprenums;
	private String fregtypemc;
	private String frecordnums;
	private String fplannums;

	public String getFrecordnums() {
		return frecordnums;
	}

	public void setFrecordnums(String frecordnums) {
		this.frecordnums = frecordnums;
	}

	public String getFplannums() {
		return fplannums;
	}

	public void setFplannums(String fplannums) {
		this.fplannums = fplannums;
	}

	public String getFsex() {
		return fsex;
	}

	public void setFsex(String fsex) {
		this.fsex = fsex;
	}

	public String getFdoctorid() {
		return fdoctorid;
	}

	public void setFdoctorid(String fdoctorid) {
		this.fdoctorid = fdoctorid;
	}

	public String getFdoctormc() {
		return fdoctormc;
	}

	public void setFdoctormc(String fdoctormc) {
		this.fdoctormc = fdoctormc;
	}

	public String getFearliesttime() {
		return fearliesttime;
	}

	public void setFearliesttime(String fearliesttime) {
		this.fearliesttime = fearliesttime;
	}

	public String getFisexpert() {
		return fisexpert;
	}

	public void setFisexpert(String fisexpert) {
		this.fisexpert = fisexpert;
	}

	public String getFprice() {
		return fprice;
	}

	public void setFprice(String fprice) {
		this.fprice = fprice;
	}

	public String getFregtypemc() {
		return fregtypemc;
	}

	public void setFregtypemc(String fregtypemc) {
		this.fregtypemc = fregtypemc;
	}

	public String getFsc() {
		return fsc;
	}

	public void setFsc(String fsc) {
		this.fsc = fsc;
	}

	public String getFprenums() {
		return fprenums;
	}

	public void setFprenums(String fprenums) {
		this.fprenums = fprenums;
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

}
