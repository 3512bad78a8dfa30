/*
 * Holds a person record with identity, contact, medical card and family-relation details as twelve
 * strings, and makes it Parcelable so it can pass between Android components. Setters and getters
 * each touch a single field. writeToParcel and the Parcel constructor, used by CREATOR, carry all
 * twelve fields in one fixed order that differs from the order the fields are declared in. A new
 * field must be added at the same position in both methods, or every later value lands in the
 * wrong field.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PeopleBean implements Parcelable {
    private String fbirthday;// 出生日期
    private String femail;// 电子邮箱
    private String fidnumer;// 证件编号
    private String fidtype;// 证件类别
    private String fmedicareno;// 医保卡号

    private String fname;// 姓名
    private String fphonenumber;// 联系电话
    private String fpeopleid;// 就诊人编码
    private String frelationname;// 亲友关系
    private String fsex;// 性别

    private String frelation;// 家庭关系
    /**
     * Kept as a String rather than a boolean, and the class itself never reads or interprets its
     * value.
     */
    private String fisdefault;// 是否默认

    public String getFisdefault() {
        return fisdefault;
    }

    public void setFisdefault(String fisdefault) {
        this.fisdefault = fisdefault;
    }

    public String getFrelation() {
        return frelation;
    }

    public void setFrelation(String frelation) {
        this.frelation = frelation;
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

    public String getFphonenumber() {
        return fphonenumber;
    }

    public void setFphonenumber(String fphonenumber) {
        this.fphonenumber = fphonenumber;
    }
    
    public String getFemail() {
        return femail;
    }

    public void setFemail(String femail) {
        this.femail = femail;
    }

    public String getFidnumer() {
        return fidnumer;
    }

    public void setFidnumer(String fidnumer) {
        this.fidnumer = fidnumer;
    }

    public String getFidtype() {
        return fidtype;
    }

    public void setFidtype(String fidtype) {
        this.fidtype = fidtype;
    }

    public String getFmedicareno() {
        return fmedicareno;
    }

    public void setFmedicareno(String fmedicareno) {
        this.fmedicareno = fmedicareno;
    }

    public String getFpeopleid() {
        return fpeopleid;
    }

    public void setFpeopleid(String fpeopleid) {
        this.fpeopleid = fpeopleid;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFrelationname() {
        return frelationname;
    }

    public void setFrelationname(String frelationname) {
        this.frelationname = frelationname;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fpeopleid);
        dest.writeString(fname);
        dest.writeString(frelationname);
        dest.writeString(fbirthday);
        dest.writeString(fphonenumber);
        dest.writeString(femail);
        dest.writeString(fidnumer);
        dest.writeString(fidtype);
        dest.writeString(fsex);
        dest.writeString(fmedicareno);
        dest.writeString(frelation);
        dest.writeString(fisdefault);
    }

    /**
     * Entry point the framework uses to rebuild PeopleBean objects. createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Parcelable.Creator<PeopleBean> CREATOR = new Parcelable.Creator<PeopleBean>() {
        public PeopleBean[] newArray(int size) {
            return new PeopleBean[size];
        }

        public PeopleBean createFromParcel(Parcel in) {
            return new PeopleBean(in);
        }
    };

    /**
     * Leaves every field null for callers that fill the bean through setters.
     */
    public PeopleBean() {
        super();
    }
    
    /**
     * Reads in the same sequence writeToParcel uses, from fpeopleid through fisdefault, so each
     * readString lands in the field it was written from.
     */
    public PeopleBean(Parcel parcel) {
        this.fpeopleid = parcel.readString();
        this.fname = parcel.readString();
        this.frelationname = parcel.readString();
        this.fbirthday = parcel.readString();
        this.fphonenumber = parcel.readString();
        this.femail = parcel.readString();
        this.fidnumer = parcel.readString();
        this.fidtype = parcel.readString();
        this.fsex = parcel.readString();
        this.fmedicareno = parcel.readString();
        this.frelation = parcel.readString();
        this.fisdefault = parcel.readString();
    }

}
