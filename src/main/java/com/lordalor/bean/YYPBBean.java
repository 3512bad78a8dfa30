/*
 * Groups one plan's header strings with a list of YYPBBean1 entries in numresources.
 * YYPBDirectBean nests a list of these, so together they form a three-level structure.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class YYPBBean {
	private String companyid;
	private String fplandate;
	private String fplanid;
	/**
	 * Stays null until setNumresources is called, so callers must check for null before iterating.
	 */
	private ArrayList<YYPBBean1> numresources;
	private String weekday;
	
	
	public String getFplanid() {
		return fplanid;
	}
	public void setFplanid(String fplanid) {
		this.fplanid = fplanid;
	}
	public String getWeekday() {
		return weekday;
	}
	public void setWeekday(String weekday) {
		this.weekday = weekday;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getFplandate() {
		return fplandate;
	}
	public void setFplandate(String fplandate) {
		this.fplandate = fplandate;
	}
	public ArrayList<YYPBBean1> getNumresources() {
		return numresources;
	}
	/**
	 * Keeps the caller's list object itself, not a copy, so later changes to that list show
	 * through getNumresources.
	 */
	public void setNumresources(ArrayList<YYPBBean1> numresources) {
		this.numresources = numresources;
	}
	
}
