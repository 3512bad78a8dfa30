/*
 * Holds one charge record: a list of item objects plus 20 text fields for department, doctor,
 * hospital, patient, recipe and amount values. All access goes through getters and setters that
 * store and return references unchanged, with no totals computed, no validation and no parsing of
 * amounts or times. The class does not implement Parcelable.
 */
package com.lordalor.bean;

import java.util.List;

public class PaymentBean {
    /**
     * Null until setChargeitemlist is called; the bean never creates an empty list itself, so
     * callers iterating it must check for null.
     */
    private List<PaymentBeanItems> chargeitemlist;
    //    处方详细列表
    private String fdeptcode;
    //    科室编码
    private String fdeptname;
    //    科室姓名
    private String fdoctorcode;
    //    医生编码
    private String fdoctorname;
    //    医生姓名
    private String fhischargeno;
    //    HIS收费编号
    private String fhospitalid;
    //    医院
    private String fhospitalname;
    //    医院名称
    private String finvoiecid;
    //    发票号
    private String fmainidnull;
    /**
     * fmedicarepay, fselfpay and fsumpay are stored independently as text; nothing here checks how
     * they relate, so a caller needing a sum must parse each one and handle null or non-numeric
     * values.
     */
    private String fmedicarepay;
    //    医保支付
    private String fname;
    //    患者姓名
    private String fpatientcode;
    //    患者编码
    private String fpatienttypename;
    //    患者描述
    private String frecipeid;
    //    处方编码
    private String frecipename;
    //    处方名
    private String frecipetime;
    //    处方时间
    private String frecipetype;
    //    处方类型
    private String fselfpay;
    //    自己支付
    private String fsumpay;
    //    总支付
    private String ftf;
//    拓付码

    public String getFtf() {
        return ftf;
    }

    public void setFtf(String ftf) {
        this.ftf = ftf;
    }

    /**
     * Returns the stored list object itself, so adding or removing items through the result
     * changes this bean's list.
     */
    public List<PaymentBeanItems> getChargeitemlist() {
        return chargeitemlist;
    }

    /**
     * Keeps the caller's list reference; later changes the caller makes to that list show up in
     * this bean as well.
     */
    public void setChargeitemlist(List<PaymentBeanItems> chargeitemlist) {
        this.chargeitemlist = chargeitemlist;
    }

    public String getFdeptcode() {
        return fdeptcode;
    }

    public void setFdeptcode(String fdeptcode) {
        this.fdeptcode = fdeptcode;
    }

    public String getFdeptname() {
        return fdeptname;
    }

    public void setFdeptname(String fdeptname) {
        this.fdeptname = fdeptname;
    }

    public String getFdoctorcode() {
        return fdoctorcode;
    }

    public void setFdoctorcode(String fdoctorcode) {
        this.fdoctorcode = fdoctorcode;
    }

    public String getFdoctorname() {
        return fdoctorname;
    }

    public void setFdoctorname(String fdoctorname) {
        this.fdoctorname = fdoctorname;
    }

    public String getFhischargeno() {
        return fhischargeno;
    }

    public void setFhischargeno(String fhischargeno) {
        this.fhischargeno = fhischargeno;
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

    public String getFinvoiecid() {
        return finvoiecid;
    }

    public void setFinvoiecid(String finvoiecid) {
        this.finvoiecid = finvoiecid;
    }

    /**
     * fmainidnull is used as it stands; like the other fields it may be null until set.
     */
    public String getFmainidnull() {
        return fmainidnull;
    }

    public void setFmainidnull(String fmainidnull) {
        this.fmainidnull = fmainidnull;
    }

    public String getFmedicarepay() {
        return fmedicarepay;
    }

    public void setFmedicarepay(String fmedicarepay) {
        this.fmedicarepay = fmedicarepay;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFpatientcode() {
        return fpatientcode;
    }

    public void setFpatientcode(String fpatientcode) {
        this.fpatientcode = fpatientcode;
    }

    public String getFpatienttypename() {
        return fpatienttypename;
    }

    public void setFpatienttypename(String fpatienttypename) {
        this.fpatienttypename = fpatienttypename;
    }

    public String getFrecipeid() {
        return frecipeid;
    }

    public void setFrecipeid(String frecipeid) {
        this.frecipeid = frecipeid;
    }

    public String getFrecipename() {
        return frecipename;
    }

    public void setFrecipename(String frecipename) {
        this.frecipename = frecipename;
    }

    /**
     * The time text comes back in whatever format it was set with; no parsing or time-zone
     * handling happens here.
     */
    public String getFrecipetime() {
        return frecipetime;
    }

    public void setFrecipetime(String frecipetime) {
        this.frecipetime = frecipetime;
    }

    public String getFrecipetype() {
        return frecipetype;
    }

    public void setFrecipetype(String frecipetype) {
        this.frecipetype = frecipetype;
    }

    public String getFselfpay() {
        return fselfpay;
    }

    public void setFselfpay(String fselfpay) {
        this.fselfpay = fselfpay;
    }

    public String getFsumpay() {
        return fsumpay;
    }

    public void setFsumpay(String fsumpay) {
        this.fsumpay = fsumpay;
    }
}
