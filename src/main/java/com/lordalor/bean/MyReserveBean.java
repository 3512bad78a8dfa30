/*
 * Holds 26 string fields of one record, each with its own getter and setter and no validation,
 * conversion or derived values. Amounts, times and yes/no style flags therefore arrive and leave
 * exactly as text, and any parsing or comparison is left to the caller. The class does not
 * implement Parcelable, so moving an instance between Android components needs some mechanism
 * other than a Parcel.
 */
package com.lordalor.bean;

public class MyReserveBean {
    /**
     * The only field without a note; like the rest it is stored and returned as given, and nothing
     * in this class ties it to fhospitalid.
     */
    private String companyid;
    //科室id
    private String fksid;
    //    医生id
    private String fdoctorid;
    //就诊人登记标识
    private String fpatientcode;
    //    就诊人姓名
    private String fname;
    //    总价
    private String fsumpay;
    //    就诊医生姓名
    private String fdoctormc;
    //    就诊时间
    private String fexamtime;
    //    是否可以取消
    private String fiscancel;
//    是否可以预约扫描
    private String fisscan;

    //    HIS收费表标识
    private String fhischargeid;
    //    医院id
    private String fhospitalid;
    //医院名称
    private String fhospitalname;
//    科室名称
    private String fksname;
//    订单编号
    private String forderid;

    //   订单时间
    private String fordertime;
//    支付类型
    private String fpaytype;
//    支付类型描述
    private String fpaytypemc;
//挂号标识
    private String fpreid;
//    挂号状态
    private String fstate;
//    挂号类型
    private String ftype;
//    用户id
    private String fuserid;
//    挂号编号
    private String fpreno;

//    挂号级别
    private String flevelmc;
//    诊疗卡
    private String fmzno;
//    证件类型
    private String fcardtypecode;

    /**
     * Returns the stored flag text as is; the bean never turns it into a boolean, so callers
     * compare it against whatever values the data source uses.
     */
    public String getFiscancel() {
        return fiscancel;
    }

    public void setFiscancel(String fiscancel) {
        this.fiscancel = fiscancel;
    }

    /**
     * Same raw-text handling as getFiscancel; a null here means the value was never set.
     */
    public String getFisscan() {
        return fisscan;
    }

    public void setFisscan(String fisscan) {
        this.fisscan = fisscan;
    }

    public String getFcardtypecode() {
        return fcardtypecode;
    }

    public void setFcardtypecode(String fcardtypecode) {
        this.fcardtypecode = fcardtypecode;
    }

    public String getFmzno() {
        return fmzno;
    }

    public void setFmzno(String fmzno) {
        this.fmzno = fmzno;
    }

    public String getFlevelmc() {
        return flevelmc;
    }

    public void setFlevelmc(String flevelmc) {
        this.flevelmc = flevelmc;
    }

    public String getCompanyid() {
        return companyid;
    }

    public void setCompanyid(String companyid) {
        this.companyid = companyid;
    }

    public String getFksid() {
        return fksid;
    }

    public void setFksid(String fksid) {
        this.fksid = fksid;
    }

    public String getFdoctorid() {
        return fdoctorid;
    }

    public void setFdoctorid(String fdoctorid) {
        this.fdoctorid = fdoctorid;
    }

    public String getFpatientcode() {
        return fpatientcode;
    }

    public void setFpatientcode(String fpatientcode) {
        this.fpatientcode = fpatientcode;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    /**
     * The total is kept as a string, so no rounding, currency or number format is applied here; a
     * caller that adds or compares amounts must parse it first and handle null or non-numeric
     * text.
     */
    public String getFsumpay() {
        return fsumpay;
    }

    public void setFsumpay(String fsumpay) {
        this.fsumpay = fsumpay;
    }

    public String getFdoctormc() {
        return fdoctormc;
    }

    public void setFdoctormc(String fdoctormc) {
        this.fdoctormc = fdoctormc;
    }

    /**
     * Returned in whatever date-time format it was set with; no parsing or time-zone handling
     * happens in this bean.
     */
    public String getFexamtime() {
        return fexamtime;
    }

    public void setFexamtime(String fexamtime) {
        this.fexamtime = fexamtime;
    }

    public String getFhischargeid() {
        return fhischargeid;
    }

    public void setFhischargeid(String fhischargeid) {
        this.fhischargeid = fhischargeid;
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

    public String getFksname() {
        return fksname;
    }

    public void setFksname(String fksname) {
        this.fksname = fksname;
    }

    public String getForderid() {
        return forderid;
    }

    public void setForderid(String forderid) {
        this.forderid = forderid;
    }

    /**
     * Like fexamtime this is unparsed text, so sorting records by it compares strings unless the
     * caller converts it first.
     */
    public String getFordertime() {
        return fordertime;
    }

    public void setFordertime(String fordertime) {
        this.fordertime = fordertime;
    }

    public String getFpaytype() {
        return fpaytype;
    }

    public void setFpaytype(String fpaytype) {
        this.fpaytype = fpaytype;
    }

    public String getFpaytypemc() {
        return fpaytypemc;
    }

    public void setFpaytypemc(String fpaytypemc) {
        this.fpaytypemc = fpaytypemc;
    }

    public String getFpreid() {
        return fpreid;
    }

    public void setFpreid(String fpreid) {
        this.fpreid = fpreid;
    }

    /**
     * fstate and ftype are held as codes in text form; this class has no mapping from a code to
     * its meaning.
     */
    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }

    public String getFpreno() {
        return fpreno;
    }

    public void setFpreno(String fpreno) {
        this.fpreno = fpreno;
    }
}
