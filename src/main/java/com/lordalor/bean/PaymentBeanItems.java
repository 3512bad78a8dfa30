/*
 * Holds one line item of a payment as ten strings and lets Android pass it between components
 * through a Parcel. Plain getters and setters expose each field. writeToParcel and the Parcel
 * constructor, reached through CREATOR, move the fields in one fixed order, so the two lists must
 * change together whenever a field is added, removed or moved.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentBeanItems implements Parcelable {

    /**
     * Every field is a String, so amounts, prices and sums keep whatever text form the caller set,
     * and nothing here parses or checks them.
     */
    private String famount;
    private String faunitname;
    private String fitemcode;
    private String fitemid;
    private String fitemname;
    private String fmainid;
    private String fprice;
    private String fstandardname;
    private String fsum;
    private String ftypecode;

    public String getFamount() {
        return famount;
    }

    public void setFamount(String famount) {
        this.famount = famount;
    }

    public String getFaunitname() {
        return faunitname;
    }

    public void setFaunitname(String faunitname) {
        this.faunitname = faunitname;
    }

    public String getFitemcode() {
        return fitemcode;
    }

    public void setFitemcode(String fitemcode) {
        this.fitemcode = fitemcode;
    }

    public String getFitemid() {
        return fitemid;
    }

    public void setFitemid(String fitemid) {
        this.fitemid = fitemid;
    }

    public String getFitemname() {
        return fitemname;
    }

    public void setFitemname(String fitemname) {
        this.fitemname = fitemname;
    }

    public String getFmainid() {
        return fmainid;
    }

    public void setFmainid(String fmainid) {
        this.fmainid = fmainid;
    }

    public String getFprice() {
        return fprice;
    }

    public void setFprice(String fprice) {
        this.fprice = fprice;
    }

    public String getFstandardname() {
        return fstandardname;
    }

    public void setFstandardname(String fstandardname) {
        this.fstandardname = fstandardname;
    }

    public String getFsum() {
        return fsum;
    }

    public void setFsum(String fsum) {
        this.fsum = fsum;
    }

    public String getFtypecode() {
        return ftypecode;
    }

    public void setFtypecode(String ftypecode) {
        this.ftypecode = ftypecode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(famount);
        dest.writeString(faunitname);
        dest.writeString(fitemcode);
        dest.writeString(fitemid);
        dest.writeString(fitemname);
        dest.writeString(fmainid);
        dest.writeString(fprice);
        dest.writeString(fstandardname);
        dest.writeString(fsum);
        dest.writeString(ftypecode);
    }

    /**
     * Leaves all ten fields null for callers that fill the item through setters.
     */
    public PaymentBeanItems() {
        super();
    }
    
    /**
     * Reads the fields in exactly the order writeToParcel wrote them. Reading in any other order
     * would shift every value into the wrong field.
     */
    public PaymentBeanItems(Parcel parcel) {
        famount = parcel.readString();
        faunitname = parcel.readString();
        fitemcode = parcel.readString();
        fitemid = parcel.readString();
        fitemname = parcel.readString();
        fmainid = parcel.readString();
        fprice = parcel.readString();
        fstandardname = parcel.readString();
        fsum = parcel.readString();
        ftypecode = parcel.readString();
    }

    /**
     * Lets the framework rebuild items, and arrays of items, from a Parcel. newArray returns an
     * array of the given size filled with nulls.
     */
    public static final Parcelable.Creator<PaymentBeanItems> CREATOR = new Parcelable.Creator<PaymentBeanItems>() {
        public PaymentBeanItems[] newArray(int size) {
            return new PaymentBeanItems[size];
        }

        public PaymentBeanItems createFromParcel(Parcel in) {
            return new PaymentBeanItems(in);
        }
    };
}
