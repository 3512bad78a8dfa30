/*
 * Holds one hospital's code, name and place together with its list of DepartmentsBean entries,
 * through plain getters and setters.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class TriageBean {
	private String fhospitalcode;
	private String fhospitalname;
	private String fhospitalplace;
	private ArrayList<DepartmentsBean> sortList;

	public String getFhospitalcode() {
		return fhospitalcode;
	}

	public void setFhospitalcode(String fhospitalcode) {
		this.fhospitalcode = fhospitalcode;
	}

	public String getFhospitalname() {
		return fhospitalname;
	}

	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}

	public String getFhospitalplace() {
		return fhospitalplace;
	}

	public void setFhospitalplace(String fhospitalplace) {
		this.fhospitalplace = fhospitalplace;
	}

	public ArrayList<DepartmentsBean> getSortList() {
		return sortList;
	}

	/**
	 * Stores the caller's list itself, not a copy, so later changes to that list show through
	 * getSortList.
	 */
	public void setSortList(ArrayList<DepartmentsBean> sortList) {
		this.sortList = sortList;
	}

}
