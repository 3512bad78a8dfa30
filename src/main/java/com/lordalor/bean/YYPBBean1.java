/*
 * Plain holder for seven string fields describing one entry in a YYPBBean's numresources list. It
 * has only the default constructor, so every field is null until set.
 */
package com.lordalor.bean;

public class YYPBBean1{
	private String fplanid;
	/**
	 * fplannums and frecordnums are strings here, as in the other beans of this package, so any
	 * numeric use requires parsing first.
	 */
	private String fplannums;
	private String frecordnums;
	private String fresourceid;
	/**
	 * ftimebegin and ftimeend are free-form strings with no format check. Ordering or comparing
	 * two entries by time therefore depends on whatever format the data arrived in.
	 */
	private String ftimebegin;
	private String ftimeend;
	private String fplantype;
	public String getFplantype() {
		return fplantype;
	}
	public void setFplantype(String fplantype) {
		this.fplantype = fplantype;
	}
	public String getFplanid() {
		return fplanid;
	}
	public void setFplanid(String fplanid) {
		this.fplanid = fplanid;
	}
	public String getFplannums() {
		return fplannums;
	}
	public void setFplannums(String fplannums) {
		this.fplannums = fplannums;
	}
	public String getFrecordnums() {
		return frecordnums;
	}
	public void setFrecordnums(String frecordnums) {
		this.frecordnums = frecordnums;
	}
	public String getFresourceid() {
		return fresourceid;
	}
	public void setFresourceid(String fresourceid) {
		this.fresourceid = fresourceid;
	}
	public String getFtimebegin() {
		return ftimebegin;
	}
	public void setFtimebegin(String ftimebegin) {
		this.ftimebegin = ftimebegin;
	}
	public String getFtimeend() {
		return ftimeend;
	}
	public void setFtimeend(String ftimeend) {
		this.ftimeend = ftimeend;
	}
}
