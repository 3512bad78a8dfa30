/*
 * Holds one result line of a test as eight strings, including the measured value, its unit, the
 * normal value and a remark, through plain getters and setters with no logic.
 */
package com.lordalor.bean;

public class TestBean {
	private String fitemcode;
	private String fmethodname;
	/**
	 * The normal value and the result value are both plain text. Any comparison between them, such
	 * as deciding whether a result is out of range, has to parse them first, and this class does
	 * none of that.
	 */
	private String fnormalvalue;
	private String fresultunit;
	private String fresultvalue;
	private String fremark;
	private String fresulttype;
	private String fitemname;

	public String getFitemcode() {
		return fitemcode;
	}

	public void setFitemcode(String fitemcode) {
		this.fitemcode = fitemcode;
	}

	public String getFmethodname() {
		return fmethodname;
	}

	public void setFmethodname(String fmethodname) {
		this.fmethodname = fmethodname;
	}

	public String getFresultunit() {
		return fresultunit;
	}

	public void setFresultunit(String fresultunit) {
		this.fresultunit = fresultunit;
	}

	public String getFremark() {
		return fremark;
	}

	public void setFremark(String fremark) {
		this.fremark = fremark;
	}

	public String getFresultvalue() {
		return fresultvalue;
	}

	public void setFresultvalue(String fresultvalue) {
		this.fresultvalue = fresultvalue;
	}

	public String getFnormalvalue() {
		return fnormalvalue;
	}

	public void setFnormalvalue(String fnormalvalue) {
		this.fnormalvalue = fnormalvalue;
	}

	public String getFresulttype() {
		return fresulttype;
	}

	public void setFresulttype(String fresulttype) {
		this.fresulttype = fresulttype;
	}

	public String getFitemname() {
		return fitemname;
	}

	public void setFitemname(String fitemname) {
		this.fitemname = fitemname;
	}

}
