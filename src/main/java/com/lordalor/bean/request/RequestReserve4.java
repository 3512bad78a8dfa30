/*
 * Holds the string values of a reservation request form, on top of BaseBean, which receives the
 * interface code, interface name and Context through the constructor. Every field is a String with
 * a plain getter and setter. Nothing is checked or converted, so whatever the caller sets,
 * including null, is what is kept. A field that is never set stays null.
 */
package com.lordalor.bean.request;

import android.content.Context;

//表单
public class RequestReserve4 extends BaseBean{

	/**
	 * Birthday, plan date and the begin and end times are kept as raw strings with no parsing
	 * here, so their format is whatever the caller passes in.
	 */
	private String companyid,fbirthday,fdoctorid,fisfamily,fje,fksid,fpapersId,fpaperstype,fpatientphone,fpatientxm,fpaymode,fpaymodemc;
	private String fpaystate,fpeopleid,fplandate,fplanid,fplantype,fpreway,fresourceid,fsbid,fsex,fstate,ftimebeginstr,ftimeendstr;
	private String fmzno;//门诊卡号
	private String fcardtypecode;//卡类型
	
	/**
	 * The three arguments go unchanged to BaseBean; none of this class's own fields is set here,
	 * so each starts as null until its setter is called.
	 */
	public RequestReserve4(String interfacecode, String interfacename,
			Context context) {
		super(interfacecode, interfacename, context);
	}
	
	
	/**
	 * Each getter returns the stored reference as is, and each setter overwrites it without
	 * validation, so calling a setter twice keeps only the last value.
	 */
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	public String getFbirthday() {
		return fbirthday;
	}
	public void setFbirthday(String fbirthday) {
		this.fbirthday = fbirthday;
	}
	public String getFdoctorid() {
		return fdoctorid;
	}
	public void setFdoctorid(String fdoctorid) {
		this.fdoctorid = fdoctorid;
	}
	public String getFisfamily() {
		return fisfamily;
	}
	public void setFisfamily(String fisfamily) {
		this.fisfamily = fisfamily;
	}
	public String getFje() {
		return fje;
	}
	public void setFje(String fje) {
		this.fje = fje;
	}
	public String getFksid() {
		return fksid;
	}
	public void setFksid(String fksid) {
		this.fksid = fksid;
	}
	public String getFpapersId() {
		return fpapersId;
	}
	public void setFpapersId(String fpapersId) {
		this.fpapersId = fpapersId;
	}
	public String getFpaperstype() {
		return fpaperstype;
	}
	public void setFpaperstype(String fpaperstype) {
		this.fpaperstype = fpaperstype;
	}
	public String getFpatientphone() {
		return fpatientphone;
	}
	public void setFpatientphone(String fpatientphone) {
		this.fpatientphone = fpatientphone;
	}
	public String getFpatientxm() {
		return fpatientxm;
	}
	public void setFpatientxm(String fpatientxm) {
		this.fpatientxm = fpatientxm;
	}
	public String getFpaymode() {
		return fpaymode;
	}
	public void setFpaymode(String fpaymode) {
		this.fpaymode = fpaymode;
	}
	public String getFpaymodemc() {
		return fpaymodemc;
	}
	public void setFpaymodemc(String fpaymodemc) {
		this.fpaymodemc = fpaymodemc;
	}
	
	/**
	 * Pay state is stored next to the pay mode and its paired pay mode name, and no rule here
	 * keeps the three consistent with each other.
	 */
	public String getFpaystate() {
		return fpaystate;
	}


	public void setFpaystate(String fpaystate) {
		this.fpaystate = fpaystate;
	}


	public String getFpeopleid() {
		return fpeopleid;
	}
	public void setFpeopleid(String fpeopleid) {
		this.fpeopleid = fpeopleid;
	}
	public String getFplandate() {
		return fplandate;
	}
	public void setFplandate(String fplandate) {
		this.fplandate = fplandate;
	}
	public String getFplanid() {
		return fplanid;
	}
	public void setFplanid(String fplanid) {
		this.fplanid = fplanid;
	}
	public String getFplantype() {
		return fplantype;
	}
	public void setFplantype(String fplantype) {
		this.fplantype = fplantype;
	}
	public String getFpreway() {
		return fpreway;
	}
	public void setFpreway(String fpreway) {
		this.fpreway = fpreway;
	}
	public String getFresourceid() {
		return fresourceid;
	}
	public void setFresourceid(String fresourceid) {
		this.fresourceid = fresourceid;
	}
	public String getFsbid() {
		return fsbid;
	}
	public void setFsbid(String fsbid) {
		this.fsbid = fsbid;
	}
	public String getFsex() {
		return fsex;
	}
	public void setFsex(String fsex) {
		this.fsex = fsex;
	}
	public String getFstate() {
		return fstate;
	}
	public void setFstate(String fstate) {
		this.fstate = fstate;
	}
	public String getFtimebeginstr() {
		return ftimebeginstr;
	}
	public void setFtimebeginstr(String ftimebeginstr) {
		this.ftimebeginstr = ftimebeginstr;
	}
	public String getFtimeendstr() {
		return ftimeendstr;
	}
	public void setFtimeendstr(String ftimeendstr) {
		this.ftimeendstr = ftimeendstr;
	}


	/**
	 * Returns null unless setFmzno was called, since the constructor does not fill it.
	 */
	public String getFmzno() {
		return fmzno;
	}


	public void setFmzno(String fmzno) {
		this.fmzno = fmzno;
	}


	public String getFcardtypecode() {
		return fcardtypecode;
	}


	/**
	 * Like the other setters, this accepts null or an empty string without complaint.
	 */
	public void setFcardtypecode(String fcardtypecode) {
		this.fcardtypecode = fcardtypecode;
	}
	
	
	
	
}
