/*
 * Holds one doctor entry's code, name, info, place, sex, pay, time and type values as plain
 * mutable strings behind getters and setters. Every field starts null, and none is checked or
 * converted here. fisstop, fisuse and fsumpay are therefore text, and any numeric or yes/no
 * reading of them is left to the caller.
 */
package com.lordalor.bean;

public class DoctBean {
    private String fdoctorcode;
    private String fdoctorinfo;
    private String fdoctorname;
    /**
     * Same name as DepInfoBean's fisstop, but the two classes share no code, so the fields are set
     * independently.
     */
    private String fisstop;
    private String fisuse;
    private String fplace;
    private String fsex;
    private String fsumpay;
    /**
     * ftimeid and ftimeinfo are separate strings that nothing here keeps in step.
     */
    private String ftimeid;
    private String ftimeinfo;
    private String ftypecode;
    private String ftypename;


    /**
     * The fsex accessors come first, out of field order, and that order has no effect on behavior.
     */
    public String getFsex() {
        return fsex;
    }

    public void setFsex(String fsex) {
        this.fsex = fsex;
    }

    public String getFdoctorcode() {
        return fdoctorcode;
    }

    public void setFdoctorcode(String fdoctorcode) {
        this.fdoctorcode = fdoctorcode;
    }

    public String getFdoctorinfo() {
        return fdoctorinfo;
    }

    public void setFdoctorinfo(String fdoctorinfo) {
        this.fdoctorinfo = fdoctorinfo;
    }

    public String getFdoctorname() {
        return fdoctorname;
    }

    public void setFdoctorname(String fdoctorname) {
        this.fdoctorname = fdoctorname;
    }

    public String getFisstop() {
        return fisstop;
    }

    public void setFisstop(String fisstop) {
        this.fisstop = fisstop;
    }

    public String getFisuse() {
        return fisuse;
    }

    public void setFisuse(String fisuse) {
        this.fisuse = fisuse;
    }

    public String getFplace() {
        return fplace;
    }

    public void setFplace(String fplace) {
        this.fplace = fplace;
    }

    public String getFsumpay() {
        return fsumpay;
    }

    public void setFsumpay(String fsumpay) {
        this.fsumpay = fsumpay;
    }

    public String getFtimeid() {
        return ftimeid;
    }

    public void setFtimeid(String ftimeid) {
        this.ftimeid = ftimeid;
    }

    public String getFtimeinfo() {
        return ftimeinfo;
    }

    public void setFtimeinfo(String ftimeinfo) {
        this.ftimeinfo = ftimeinfo;
    }

    public String getFtypecode() {
        return ftypecode;
    }

    public void setFtypecode(String ftypecode) {
        this.ftypecode = ftypecode;
    }

    public String getFtypename() {
        return ftypename;
    }

    public void setFtypename(String ftypename) {
        this.ftypename = ftypename;
    }
}
