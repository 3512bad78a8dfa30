/*
 * Holds eighteen string fields for one record and makes it Parcelable so it can travel between
 * Android components. Flattening and rebuilding are paired: writeToParcel writes every field in
 * one fixed sequence, and the Parcel constructor, reached through CREATOR, reads them in that same
 * sequence. Every value is a String, so nothing here converts or checks types. A caller that needs
 * numbers or dates from fage, ftjtime and the like must parse them itself.
 */
package com.lordalor.home.tab1.healthy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class CodeBean implements Parcelable {

    private String fdjlsh;
    private String ftjnum;
    private String ftimes;
    private String fname;
    private String fsex;
    private String fbirthday;
    private String fage;
    private String fidnumer;
    private String fphonenumber;
    private String fadress;
    private String femail;
    private String fsavetime;
    private String fdjtime;
    private String ftjtime;
    private String fstate;
    private String fhospitalname;
    private String fhospitalid;
    /**
     * This field is declared last and parcelled last. A new field must be appended to both the
     * Parcel constructor and writeToParcel at matching positions.
     */
    private String fissave;

    public String getFissave() {
        return fissave;
    }

    public void setFissave(String fissave) {
        this.fissave = fissave;
    }

    public String getFhospitalid() {
        return fhospitalid;
    }

    public void setFhospitalid(String fhospitalid) {
        this.fhospitalid = fhospitalid;
    }

    public String getFdjlsh() {
        return fdjlsh;
    }

    public void setFdjlsh(String fdjlsh) {
        this.fdjlsh = fdjlsh;
    }

    public String getFtjnum() {
        return ftjnum;
    }

    public void setFtjnum(String ftjnum) {
        this.ftjnum = ftjnum;
    }

    public String getFtimes() {
        return ftimes;
    }

    public void setFtimes(String ftimes) {
        this.ftimes = ftimes;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFsex() {
        return fsex;
    }

    public void setFsex(String fsex) {
        this.fsex = fsex;
    }

    public String getFbirthday() {
        return fbirthday;
    }

    public void setFbirthday(String fbirthday) {
        this.fbirthday = fbirthday;
    }

    public String getFage() {
        return fage;
    }

    public void setFage(String fage) {
        this.fage = fage;
    }

    public String getFidnumer() {
        return fidnumer;
    }

    public void setFidnumer(String fidnumer) {
        this.fidnumer = fidnumer;
    }

    public String getFphonenumber() {
        return fphonenumber;
    }

    public void setFphonenumber(String fphonenumber) {
        this.fphonenumber = fphonenumber;
    }

    public String getFadress() {
        return fadress;
    }

    public void setFadress(String fadress) {
        this.fadress = fadress;
    }

    public String getFemail() {
        return femail;
    }

    public void setFemail(String femail) {
        this.femail = femail;
    }

    public String getFsavetime() {
        return fsavetime;
    }

    public void setFsavetime(String fsavetime) {
        this.fsavetime = fsavetime;
    }

    public String getFdjtime() {
        return fdjtime;
    }

    public void setFdjtime(String fdjtime) {
        this.fdjtime = fdjtime;
    }

    public String getFtjtime() {
        return ftjtime;
    }

    public void setFtjtime(String ftjtime) {
        this.ftjtime = ftjtime;
    }

    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    /**
     * Leaves every field null, for callers that fill the bean through setters instead of from a
     * parcel.
     */
    public CodeBean() {
        super();
    }

    /**
     * Reads field by field in writeToParcel's order. fhospitalname is read sixteenth, between
     * fstate and fhospitalid, even though its accessors sit at the end of the class. Only the
     * parcel order has to match, not the order of the source. A string that was null when written
     * comes back as null.
     */
    public CodeBean(Parcel source) {
        this.fdjlsh = source.readString();
        this.ftjnum = source.readString();
        this.ftimes = source.readString();
        this.fname = source.readString();
        this.fsex = source.readString();
        this.fbirthday = source.readString();
        this.fage = source.readString();
        this.fidnumer = source.readString();
        this.fphonenumber = source.readString();
        this.fadress = source.readString();
        this.femail = source.readString();
        this.fsavetime = source.readString();
        this.fdjtime = source.readString();
        this.ftjtime = source.readString();
        this.fstate = source.readString();
        this.fhospitalname = source.readString();
        this.fhospitalid = source.readString();
        this.fissave = source.readString();
    }

    /**
     * Returns zero because the parcel holds only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Every call writes the same eighteen strings, in the order the
     * Parcel constructor reads them back.
     */
    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(fdjlsh);
        parcel.writeString(ftjnum);
        parcel.writeString(ftimes);
        parcel.writeString(fname);
        parcel.writeString(fsex);
        parcel.writeString(fbirthday);
        parcel.writeString(fage);
        parcel.writeString(fidnumer);
        parcel.writeString(fphonenumber);
        parcel.writeString(fadress);
        parcel.writeString(femail);
        parcel.writeString(fsavetime);
        parcel.writeString(fdjtime);
        parcel.writeString(ftjtime);
        parcel.writeString(fstate);
        parcel.writeString(fhospitalname);
        parcel.writeString(fhospitalid);
        parcel.writeString(fissave);
    }

    /**
     * This is the framework's entry point for unmarshalling. createFromParcel delegates to the
     * Parcel constructor, and newArray returns a typed array of the given size with null in every
     * slot.
     */
    public static final Creator<CodeBean> CREATOR = new Creator<CodeBean>() {
        @Override
        public CodeBean[] newArray(int size) {
            return new CodeBean[size];
        }

        @Override
        public CodeBean createFromParcel(Parcel source) {
            return new CodeBean(source);
        }
    };

    public String getFhospitalname() {
        return fhospitalname;
    }

    public void setFhospitalname(String fhospitalname) {
        this.fhospitalname = fhospitalname;
    }
}
