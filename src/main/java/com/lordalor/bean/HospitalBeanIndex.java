/*
 * Pairs a string id with two int values, position and showTitle, in a plain mutable holder.
 */
package com.lordalor.bean;

public class HospitalBeanIndex {
	
	private String fhospitalid;
	/**
	 * Both ints default to 0 until set, so an unset position cannot be told apart from position 0.
	 */
	private int position;
	private int showTitle;
	
	
	public int getShowTitle() {
		return showTitle;
	}
	public void setShowTitle(int showTitle) {
		this.showTitle = showTitle;
	}
	public String getFhospitalid() {
		return fhospitalid;
	}
	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}

	
}
