/*
 * Carries five strings for a queue entry, such as place, department name and type name, through
 * plain getters and setters with no logic. Every field stays null until a setter fills it.
 */
package com.lordalor.bean;

public class QueueBean {
	/**
	 * None of these values is checked or converted, so callers get back exactly the string they
	 * set, null included.
	 */
	private String fpointplace;
	private String fpointdeptname;
	private String fqueuehisno;
	private String flineno;
	private String ftypename;

	public String getFtypename() {
		return ftypename;
	}

	public void setFtypename(String ftypename) {
		this.ftypename = ftypename;
	}

	public String getFlineno() {
		return flineno;
	}

	public void setFlineno(String flineno) {
		this.flineno = flineno;
	}

	public String getFqueuehisno() {
		return fqueuehisno;
	}

	public void setFqueuehisno(String fqueuehisno) {
		this.fqueuehisno = fqueuehisno;
	}

	public String getFpointdeptname() {
		return fpointdeptname;
	}

	public void setFpointdeptname(String fpointdeptname) {
		this.fpointdeptname = fpointdeptname;
	}

	public String getFpointplace() {
		return fpointplace;
	}

	public void setFpointplace(String fpointplace) {
		this.fpointplace = fpointplace;
	}

}
