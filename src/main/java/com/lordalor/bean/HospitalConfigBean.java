/*
 * Plain mutable holder of seven strings with matching getters and setters; nothing is parsed or
 * validated.
 */
package com.lordalor.bean;

public class HospitalConfigBean {
	
	private String fhospitalid;
	private String fhospitalname;
	private String fusenumber;
	/**
	 * The menu order values are kept as raw strings, and any interpretation of their content is
	 * left to the code that reads them.
	 */
	private String fmainmenuorder;
	private String fquerymenuorder;
	/**
	 * more and home do not use the f prefix. By JavaBean rules getMore and getHome give the
	 * property names more and home, which match these fields.
	 */
	private String more;
	private String home;
	
	
	public String getHome() {
		return home;
	}
	public void setHome(String home) {
		this.home = home;
	}
	public String getMore() {
		return more;
	}
	public void setMore(String more) {
		this.more = more;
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
	public String getFusenumber() {
		return fusenumber;
	}
	public void setFusenumber(String fusenumber) {
		this.fusenumber = fusenumber;
	}
	public String getFmainmenuorder() {
		return fmainmenuorder;
	}
	public void setFmainmenuorder(String fmainmenuorder) {
		this.fmainmenuorder = fmainmenuorder;
	}
	public String getFquerymenuorder() {
		return fquerymenuorder;
	}
	public void setFquerymenuorder(String fquerymenuorder) {
		this.fquerymenuorder = fquerymenuorder;
	}



}
