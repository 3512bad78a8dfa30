/*
 * Holds five string values with plain getters and setters. There is no constructor logic and no
 * validation, so each field stays null until its setter runs.
 */
package com.lordalor.bean;

public class YYKSBean2 {
	private String fksid;
	private String fksname;
	private String fplannums;
	/**
	 * fprenums, frecordnums and fplannums are kept as text. Any arithmetic or comparison on them
	 * needs parsing by the caller, and that parsing fails on null or non-numeric input.
	 */
	private String fprenums;
	private String frecordnums;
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
	public String getFksid() {
		return fksid;
	}
	public void setFksid(String fksid) {
		this.fksid = fksid;
	}
	public String getFksname() {
		return fksname;
	}
	public void setFksname(String fksname) {
		this.fksname = fksname;
	}
	public String getFprenums() {
		return fprenums;
	}
	public void setFprenums(String fprenums) {
		this.fprenums = fprenums;
	}
	
	
}
