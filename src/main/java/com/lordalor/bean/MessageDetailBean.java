/*
 * Plain holder for seven text values of one message record, each reached only through its getter
 * and setter. Nothing is parsed, checked or defaulted: whatever string, including null, is set
 * comes back unchanged, so values such as fisaccept and fsavetime stay raw text that callers must
 * interpret. It does not implement Parcelable, so it cannot be put into an Intent as a Parcelable.
 */
package com.lordalor.bean;

public class MessageDetailBean {
    private String fcontent;
    private String fhospitalid;
    private String fisaccept;
    private String fnoticeid;
    private String fsavetime;
    private String ftypecode;
    private String ftypename;

    public String getFisaccept() {
        return fisaccept;
    }

    public void setFisaccept(String fisaccept) {
        this.fisaccept = fisaccept;
    }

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

    public String getFtypename() {
        return ftypename;
    }

    public void setFtypename(String ftypename) {
        this.ftypename = ftypename;
    }

    public String getFsavetime() {
        return fsavetime;
    }

    public void setFsavetime(String fsavetime) {
        this.fsavetime = fsavetime;
    }

    public String getFcontent() {
        return fcontent;
    }

    public void setFcontent(String fcontent) {
        this.fcontent = fcontent;
    }

    public String getFtypecode() {
        return ftypecode;
    }

    public void setFtypecode(String ftypecode) {
        this.ftypecode = ftypecode;
    }
}
