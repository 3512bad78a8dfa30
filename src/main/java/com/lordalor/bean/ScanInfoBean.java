/*
 * Holds a person's details as thirteen strings, covering name, contact, identity, medicare number,
 * card type and address, with plain getters and setters and no other logic. The class is neither
 * Parcelable nor Serializable, so an instance cannot be put into an Intent extra directly.
 */
package com.lordalor.bean;

public class ScanInfoBean {

	/**
	 * Every field starts null and is returned exactly as it was set, because no setter trims,
	 * checks or converts its input.
	 */
	private String fname;
	private String femail;
	private String fpatientcode;
	private String fidtype;
	/**
	 * The matching field in PeopleBean and PeopleBeanNew is named fidnumer, while this one is
	 * fidnumber. Name-based mapping from those classes will therefore not fill this field.
	 */
	private String fidnumber;
	private String fbirthday;
	private String fmedicareno;
	private String fehrno;
	private String fadress;
	private String fphonenumber;
	private String fsex;
	private String fcardtypecode;
	private String fcardtypename;

	public String getFcardtypecode() {
		return fcardtypecode;
	}

	public void setFcardtypecode(String fcardtypecode) {
		this.fcardtypecode = fcardtypecode;
	}

	public String getFcardtypename() {
		return fcardtypename;
	}

	public void setFcardtypename(String fcardtypename) {
		this.fcardtypename = fcardtypename;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFemail() {
		return femail;
	}

	public void setFemail(String femail) {
		this.femail = femail;
	}

	public String getFpatientcode() {
		return fpatientcode;
	}

	public void setFpatientcode(String fpatientcode) {
		this.fpatientcode = fpatientcode;
	}

	public String getFidtype() {
		return fidtype;
	}

	public void setFidtype(String fidtype) {
		this.fidtype = fidtype;
	}

	public String getFidnumber() {
		return fidnumber;
	}

	public void setFidnumber(String fidnumber) {
		this.fidnumber = fidnumber;
	}

	public String getFbirthday() {
		return fbirthday;
	}

	public void setFbirthday(String fbirthday) {
		this.fbirthday = fbirthday;
	}

	public String getFmedicareno() {
		return fmedicareno;
	}

	public void setFmedicareno(String fmedicareno) {
		this.fmedicareno = fmedicareno;
	}

	public String getFehrno() {
		return fehrno;
	}

	public void setFehrno(String fehrno) {
		this.fehrno = fehrno;
	}

	public String getFadress() {
		return fadress;
	}

	public void setFadress(String fadress) {
		this.fadress = fadress;
	}

	public String getFphonenumber() {
		return fphonenumber;
	}

	public void setFphonenumber(String fphonenumber) {
		this.fphonenumber = fphonenumber;
	}

	public String getFsex() {
		return fsex;
	}

	public void setFsex(String fsex) {
		this.fsex = fsex;
	}

}
