/*
 * Plain holder of three strings, fcalltime, fcallysname and fqueueno, stored and returned
 * unchanged; it shares two field names with CallBean but is an unrelated type.
 */
package com.lordalor.bean;

public class CallDetailBean {

	private String fcalltime;
	private String fcallysname;
	private String fqueueno;
	
	public String getFqueueno() {
		return fqueueno;
	}
	public void setFqueueno(String fqueueno) {
		this.fqueueno = fqueueno;
	}
	public String getFcallysname() {
		return fcallysname;
	}
	public void setFcallysname(String fcallysname) {
		this.fcallysname = fcallysname;
	}
	public String getFcalltime() {
		return fcalltime;
	}
	public void setFcalltime(String fcalltime) {
		this.fcalltime = fcalltime;
	}
}
