/*
 * Plain holder of four string fields, fcalldeptcode, fcalldeptname, fqueueno and fcalltime, whose
 * getters and setters store and return values unchanged; nothing is parsed or checked, and the
 * class is not Parcelable.
 */
package com.lordalor.bean;

public class CallBean {

	private String fcalldeptcode;
	private String fcalldeptname;
	private String fqueueno;
	private String fcalltime;
	
	public String getFcalldeptcode() {
		return fcalldeptcode;
	}
	public void setFcalldeptcode(String fcalldeptcode) {
		this.fcalldeptcode = fcalldeptcode;
	}
	public String getFcalldeptname() {
		return fcalldeptname;
	}
	public void setFcalldeptname(String fcalldeptname) {
		this.fcalldeptname = fcalldeptname;
	}
	public String getFqueueno() {
		return fqueueno;
	}
	public void setFqueueno(String fqueueno) {
		this.fqueueno = fqueueno;
	}
	public String getFcalltime() {
		return fcalltime;
	}
	public void setFcalltime(String fcalltime) {
		this.fcalltime = fcalltime;
	}
}
