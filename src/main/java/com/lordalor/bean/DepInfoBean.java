/*
 * Holds one entry's dept, hospital, parent-dept, pay and time values as plain mutable strings
 * behind getters and setters. Every field starts null, and nothing here checks, trims or converts
 * a value. The flag-like fields fisonlydept, fisstop and fisuse, and the amount in fsumpay, keep
 * exactly the text the caller set, so callers comparing them must do their own parsing.
 */
package com.lordalor.bean;

/**
 * DepartmentsBean groups instances of this class in its deptlist.
 */
public class DepInfoBean {
    private String fdeptcode;
    private String fdeptname;
    private String fdeptplace;
    private String fhospitalcode;
    private String fhospitalname;
    private String fhospitalplace;
    /**
     * Stored as a String, not a boolean, so any test against it is a string comparison done by the
     * caller.
     */
    private String fisonlydept;
    private String fisstop;
    private String fisuse;
    /**
     * Parent code and name are separate fields, and nothing keeps them consistent with each other.
     */
    private String fparentdeptcode;
    private String fparentdeptname;
    /**
     * Kept as text, with no arithmetic done on it here.
     */
    private String fsumpay;
    /**
     * ftimeid and ftimeinfo are independent strings, and setting one does not update the other.
     */
    private String ftimeid;
    private String ftimeinfo;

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

    public String getFdeptplace() {
        return fdeptplace;
    }

    public void setFdeptplace(String fdeptplace) {
        this.fdeptplace = fdeptplace;
    }

    public String getFhospitalcode() {
        return fhospitalcode;
    }

    public void setFhospitalcode(String fhospitalcode) {
        this.fhospitalcode = fhospitalcode;
    }

    public String getFhospitalname() {
        return fhospitalname;
    }

    public void setFhospitalname(String fhospitalname) {
        this.fhospitalname = fhospitalname;
    }

    public String getFhospitalplace() {
        return fhospitalplace;
    }

    public void setFhospitalplace(String fhospitalplace) {
        this.fhospitalplace = fhospitalplace;
    }

    public String getFisonlydept() {
        return fisonlydept;
    }

    public void setFisonlydept(String fisonlydept) {
        this.fisonlydept = fisonlydept;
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

    public String getFparentdeptcode() {
        return fparentdeptcode;
    }

    public void setFparentdeptcode(String fparentdeptcode) {
        this.fparentdeptcode = fparentdeptcode;
    }

    public String getFparentdeptname() {
        return fparentdeptname;
    }

    public void setFparentdeptname(String fparentdeptname) {
        this.fparentdeptname = fparentdeptname;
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
}
