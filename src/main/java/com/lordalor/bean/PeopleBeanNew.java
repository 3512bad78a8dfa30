/*
 * Holds a patient record with card, identity, contact and binding details as thirteen strings. It
 * is Serializable rather than Parcelable, so it travels through Java serialization. The fields are
 * public and also have getters and setters, so callers can change them either way with the same
 * effect. toString joins all thirteen fields, each with its name, into one readable string.
 */
package com.lordalor.bean;

import java.io.Serializable;

public class PeopleBeanNew implements Serializable {
    
    /**
     * Fixed version id. While it stays the same, adding or removing fields still lets older
     * serialized copies be read, with new fields left null. Changing it makes those copies fail to
     * deserialize.
     */
    private static final long serialVersionUID = -6653272490302981515L;

    /**
     * All fields are public, so direct writes skip the setters. The setters add no checks, so both
     * paths behave the same.
     */
    public String fadress;// 地址

    public String fbirthday;// 出生日期

    public String fcardno;// 聚合卡号

    public String fcardtypecode;// 聚合卡类别编码

    public String fcardtypename;// 聚合卡类别名称

    public String femail;// 电子邮箱

    public String fidnumer;// 证件编号

    public String fidtype;// 证件类别

    public String fname;// 姓名

    public String fpatientcode;// 就诊人编码

    public String fphonenumber;// 联系电话

    public String fsex;// 性别

    /**
     * Kept as a String, so it holds whatever value the source sends, and this class does not
     * interpret it.
     */
    public String fisbind;// 是否已关联服务号

    public String getFadress() {
        return fadress;
    }

    public void setFadress(String fadress) {
        this.fadress = fadress;
    }

    public String getFbirthday() {
        return fbirthday;
    }

    public void setFbirthday(String fbirthday) {
        this.fbirthday = fbirthday;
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

    public String getFphonenumber() {
        return fphonenumber;
    }

    public void setFphonenumber(String fphonenumber) {
        this.fphonenumber = fphonenumber;
    }

    public String getFsex() {
        return fsex;
    }

    public void setFsex(String fsex) {
        this.fsex = fsex;
    }
    
    
    public String getFisbind() {
        return fisbind;
    }

    public void setFisbind(String fisbind) {
        this.fisbind = fisbind;
    }

    @Override
    public String toString() {
        return "PeopleBeanNew [fadress=" + fadress + ", fbirthday="
                + fbirthday + ", fcardno=" + fcardno + ", fcardtypecode="
                + fcardtypecode + ", fcardtypename=" + fcardtypename
                + ", femail=" + femail + ", fidnumer=" + fidnumer + ", fidtype="
                + fidtype + ", fname=" + fname + ", fpatientcode="
                + fpatientcode + ", fphonenumber=" + fphonenumber + ", fsex="
                + fsex + ", fisbind=" + fisbind + "]";
    }
    
}
