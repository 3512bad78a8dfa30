/*
 * Request body that adds eleven string fields to BaseBean. Each has a getter and setter, and all
 * start as null. Any field left unset is absent from the JSON produced by toJsonString, so callers
 * must set every field the receiving side expects.
 */
package com.lordalor.bean.request;

import android.content.Context;

public class RequestImmediate1 extends BaseBean {

	/**
	 * fhospitalid and fhospitalcode are separate fields, and setting one does not fill the other.
	 * The same holds for fdeptcode versus fdeptname and fdoctorcode versus fdoctorname.
	 */
	private String fhospitalid;

	private String fname;

	private String fpatientcode;

	private String fhospitalcode;

	private String fprocesstype;

	private String fdeptcode;
	
	/**
	 * The payment total is carried as text, so the caller controls its format. No numeric check
	 * happens here.
	 */
	private String fsumpay;

	private String fdeptname;

	private String fdoctorcode;

	private String fdoctorname;
	
	/**
	 * ftimeid is stored as given and is included in the JSON only once set.
	 */
	private String ftimeid;

	/**
	 * Passes its arguments straight to BaseBean, which fills the shared fields. Fields specific to
	 * this class are set afterwards through setters.
	 */
	public RequestImmediate1(String finterfacecode,String finterfacename,Context c) {
		super(finterfacecode,finterfacename,c);
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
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

	public String getFhospitalcode() {
		return fhospitalcode;
	}

	public void setFhospitalcode(String fhospitalcode) {
		this.fhospitalcode = fhospitalcode;
	}

	public String getFprocesstype() {
		return fprocesstype;
	}

	public void setFprocesstype(String fprocesstype) {
		this.fprocesstype = fprocesstype;
	}

	public String getFdeptcode() {
		return fdeptcode;
	}

	public void setFdeptcode(String fdeptcode) {
		this.fdeptcode = fdeptcode;
	}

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
	public String getFtimeid() {
		return ftimeid;
	}

	public void setFtimeid(String ftimeid) {
		this.ftimeid = ftimeid;
	}

	public String getFsumpay() {
		return fsumpay;
	}

	public void setFsumpay(String fsumpay) {
		this.fsumpay = fsumpay;
	}


}
