/*
 * Holds the text fields for one patient entry, covering card, identity number, hospital and user
 * links, with a getter and setter for each and no validation or conversion. Flag-like values such
 * as fisdefault stay strings, so callers decide what counts as true. It has no CREATOR and does
 * not implement Parcelable, so it cannot be sent through a Parcel the way the Parcelable beans
 * are.
 */
package com.lordalor.bean;

/**
 * 病人bean
 */

public class PatientBean {
    //    医院名称
    private String fhospitalname;
    //    医院id
    private String fhospitalid;
    //    表示登记就诊人记录
    private String _id;
    //    卡号
    private String fcardno;
    //    卡类型编码
    private String fcardtypecode;
    //    卡描述
    private String fcardtypename;
    //    身份证号
    private String fidnumber;
    //    是否是默认病人
    private String fisdefault;
    /**
     * fname, fpatientid and fpeopleid carry no field note; they are stored and returned as given,
     * and nothing here relates fpatientid to fpatientcode or _id.
     */
    private String fname;
    private String fpatientid;
    //人员编码
    private String fpatientcode;
    private String fpeopleid;
    //    邮箱
    private String femail;
    //用户编号
    private String fuserid;

    public String getFpatientcode() {
        return fpatientcode;
    }

    public void setFpatientcode(String fpatientcode) {
        this.fpatientcode = fpatientcode;
    }

    public String getFidnumber() {
        return fidnumber;
    }

    /**
     * Stores the value as given, with no format, length or checksum check.
     */
    public void setFidnumber(String fidnumber) {
        this.fidnumber = fidnumber;
    }

    public String getFemail() {
        return femail;
    }

    public void setFemail(String femail) {
        this.femail = femail;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFcardno() {
        return fcardno;
    }

    public void setFcardno(String fcardno) {
        this.fcardno = fcardno;
    }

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

    /**
     * Returns the raw text; there is no boolean conversion or default, so null means the value was
     * never set.
     */
    public String getFisdefault() {
        return fisdefault;
    }

    public void setFisdefault(String fisdefault) {
        this.fisdefault = fisdefault;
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

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFpatientid() {
        return fpatientid;
    }

    public void setFpatientid(String fpatientid) {
        this.fpatientid = fpatientid;
    }

    public String getFpeopleid() {
        return fpeopleid;
    }

    public void setFpeopleid(String fpeopleid) {
        this.fpeopleid = fpeopleid;
    }

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }
}
