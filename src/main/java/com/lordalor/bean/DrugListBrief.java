/*
 * Holds the brief fields of one drug list entry, with dept, doctor, drug-dept, send time and age
 * values, as plain mutable strings. Every field starts null, and nothing is checked or converted.
 */
package com.lordalor.bean;

public class DrugListBrief {
    /**
     * The field is spelled fdurgid, and its accessors getFdurgid and setFdurgid follow that
     * spelling, so callers must use it as written.
     */
    private String fdurgid;
    private String fdeptname;
    private String fdoctorname;
    private String fdrugdeptname;
    private String fsendtime;
    private String fage;
    /**
     * fdeptcode and fdeptname are separate, as are fdoctorcode and fdoctorname, and nothing here
     * keeps a code and its name consistent.
     */
    private String fdeptcode;
    private String fdoctorcode;

    public String getFdoctorname() {
        return fdoctorname;
    }

    public void setFdoctorname(String fdoctorname) {
        this.fdoctorname = fdoctorname;
    }

    public String getFdeptname() {
        return fdeptname;
    }

    public void setFdeptname(String fdeptname) {
        this.fdeptname = fdeptname;
    }

    public String getFdrugdeptname() {
        return fdrugdeptname;
    }

    public void setFdrugdeptname(String fdrugdeptname) {
        this.fdrugdeptname = fdrugdeptname;
    }

    public String getFsendtime() {
        return fsendtime;
    }

    public void setFsendtime(String fsendtime) {
        this.fsendtime = fsendtime;
    }

    public String getFdurgid() {
        return fdurgid;
    }

    public void setFdurgid(String fdurgid) {
        this.fdurgid = fdurgid;
    }

    public String getFage() {
        return fage;
    }

    public void setFage(String fage) {
        this.fage = fage;
    }

    public String getFdeptcode() {
        return fdeptcode;
    }

    public void setFdeptcode(String fdeptcode) {
        this.fdeptcode = fdeptcode;
    }

    public String getFdoctorcode() {
        return fdoctorcode;
    }

    public void setFdoctorcode(String fdoctorcode) {
        this.fdoctorcode = fdoctorcode;
    }
}
