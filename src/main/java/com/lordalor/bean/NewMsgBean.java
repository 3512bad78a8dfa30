/*
 * Pairs two text identifiers, fnoticeid and fhospitalid, with plain getters and setters and no
 * checks; either may be null until set.
 */
package com.lordalor.bean;

public class NewMsgBean {
    private String fnoticeid;
    //医院id
    private String fhospitalid;

    public String getFnoticeid() {
        return fnoticeid;
    }

    public void setFnoticeid(String fnoticeid) {
        this.fnoticeid = fnoticeid;
    }

    public String getFhospitalid() {
        return fhospitalid;
    }

    public void setFhospitalid(String fhospitalid) {
        this.fhospitalid = fhospitalid;
    }
}
