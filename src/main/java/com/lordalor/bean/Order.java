/*
 * Holds one order record of 21 text fields and lets Android send it across components through a
 * Parcel. writeToParcel writes the fields in its own sequence, which starts with fgwtype and ends
 * with finvoiecid rather than following declaration order, and the Parcel constructor reads them
 * in that identical sequence. Keeping the write list and the read list aligned is the one rule
 * this class depends on; everything else is unchecked storage handed back unchanged by the getters
 * and setters.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 预交金订单
 */

public class Order implements Parcelable {
    /**
     * Every field is a String, so amounts such as fmerchantOrderAmt keep their text form and are
     * never parsed or checked in this class.
     */
    private String fhischargeid;
    //HIS站点收费序号
    private String fmerchantId;
    //商家简码
    private String fmerchantOrderAmt;
    //商家订单金额
    private String fmerchantOrderDesc;
    //商家订单简述
    private String fmerchantname;
    //商户名称
    private String fname;
    //就诊人姓名
    private String forderid;
    //预交金订单号
    private String forgphonepaylsh;
    //发送给手机盟的流水号
    private String fpatientcode;
    //就诊人编码
    private String fpaytype;
    //付费方式
    private String fpfxpass;
    //部分退款支付宝方面会给的流水号
    private String fphonepaylsh;
    //手机盟流水号
    private String fstate;
    //状态
    private String ftf;
    //拓付密码
    private String ftransType;
    //手机盟支付类型码
    private String ftype;
    //订单类型
    private String fuserid;
    //用户ID
    private String fpaytypemc;
    //付款信息
  private String fordertime;
   //订单日期
    private String fgwtype;
    //电子发票开具标识值
    private String finvoiecid;

    /**
     * finvoiecid is declared last and is also written and read last in the parcel, so a new field
     * appended after it on both sides leaves the positions of all earlier values unchanged.
     */
    public String getFinvoiecid() {
        return finvoiecid;
    }

    public void setFinvoiecid(String finvoiecid) {
        this.finvoiecid = finvoiecid;
    }

    /**
     * fgwtype is declared near the end but is the first value in the parcel; its position in
     * writeToParcel, not in the field list, is what the reader depends on.
     */
    public String getFgwtype() {
        return fgwtype;
    }

    public void setFgwtype(String fgwtype) {
        this.fgwtype = fgwtype;
    }

    public String getFhischargeid() {
        return fhischargeid;
    }

    public void setFhischargeid(String fhischargeid) {
        this.fhischargeid = fhischargeid;
    }

    public String getFmerchantId() {
        return fmerchantId;
    }

    public void setFmerchantId(String fmerchantId) {
        this.fmerchantId = fmerchantId;
    }

    public String getFmerchantOrderAmt() {
        return fmerchantOrderAmt;
    }

    public void setFmerchantOrderAmt(String fmerchantOrderAmt) {
        this.fmerchantOrderAmt = fmerchantOrderAmt;
    }

    public String getFmerchantOrderDesc() {
        return fmerchantOrderDesc;
    }

    public void setFmerchantOrderDesc(String fmerchantOrderDesc) {
        this.fmerchantOrderDesc = fmerchantOrderDesc;
    }

    public String getFmerchantname() {
        return fmerchantname;
    }

    public void setFmerchantname(String fmerchantname) {
        this.fmerchantname = fmerchantname;
    }

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getForderid() {
        return forderid;
    }

    public void setForderid(String forderid) {
        this.forderid = forderid;
    }

    public String getForgphonepaylsh() {
        return forgphonepaylsh;
    }

    public void setForgphonepaylsh(String forgphonepaylsh) {
        this.forgphonepaylsh = forgphonepaylsh;
    }

    public String getFpatientcode() {
        return fpatientcode;
    }

    public void setFpatientcode(String fpatientcode) {
        this.fpatientcode = fpatientcode;
    }

    public String getFpaytype() {
        return fpaytype;
    }

    public void setFpaytype(String fpaytype) {
        this.fpaytype = fpaytype;
    }

    public String getFpfxpass() {
        return fpfxpass;
    }

    public void setFpfxpass(String fpfxpass) {
        this.fpfxpass = fpfxpass;
    }

    public String getFphonepaylsh() {
        return fphonepaylsh;
    }

    public void setFphonepaylsh(String fphonepaylsh) {
        this.fphonepaylsh = fphonepaylsh;
    }

    public String getFstate() {
        return fstate;
    }

    public void setFstate(String fstate) {
        this.fstate = fstate;
    }

    public String getFtf() {
        return ftf;
    }

    public void setFtf(String ftf) {
        this.ftf = ftf;
    }

    public String getFtransType() {
        return ftransType;
    }

    public void setFtransType(String ftransType) {
        this.ftransType = ftransType;
    }

    public String getFtype() {
        return ftype;
    }

    public void setFtype(String ftype) {
        this.ftype = ftype;
    }

    public String getFuserid() {
        return fuserid;
    }

    public void setFuserid(String fuserid) {
        this.fuserid = fuserid;
    }

    public String getFpaytypemc() {
        return fpaytypemc;
    }

    public void setFpaytypemc(String fpaytypemc) {
        this.fpaytypemc = fpaytypemc;
    }

    public String getFordertime() {
        return fordertime;
    }

    public void setFordertime(String fordertime) {
        this.fordertime = fordertime;
    }

    @Override
    public int describeContents() {
        // Zero: no file descriptors or other special contents are flagged.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Sequence here must match the Parcel constructor line for line; if, for example,
        // fhischargeid and fmerchantId were swapped only here, the receiver would silently get
        // each value in the other's field, because both are strings and a Parcel keeps no field
        // names.
        dest.writeString(this.fgwtype);
        dest.writeString(this.fhischargeid);
        dest.writeString(this.fmerchantId);
        dest.writeString(this.fmerchantOrderAmt);
        dest.writeString(this.fmerchantOrderDesc);
        dest.writeString(this.fmerchantname);
        dest.writeString(this.fname);
        dest.writeString(this.forderid);
        dest.writeString(this.forgphonepaylsh);
        dest.writeString(this.fpatientcode);
        dest.writeString(this.fpaytype);
        dest.writeString(this.fpfxpass);
        dest.writeString(this.fphonepaylsh);
        dest.writeString(this.fstate);
        dest.writeString(this.ftf);
        dest.writeString(this.ftransType);
        dest.writeString(this.ftype);
        dest.writeString(this.fuserid);
        dest.writeString(this.fpaytypemc);
        dest.writeString(this.fordertime);
        dest.writeString(this.finvoiecid);
    }

    public Order() {
    }

    /**
     * Rebuilds an order by reading 21 strings in the same sequence writeToParcel wrote them; it
     * assumes the read position is at the start of this order's data, which is the case when
     * reached through CREATOR.
     */
    public Order(Parcel in) {
        this.fgwtype = in.readString();
        this.fhischargeid = in.readString();
        this.fmerchantId = in.readString();
        this.fmerchantOrderAmt = in.readString();
        this.fmerchantOrderDesc = in.readString();
        this.fmerchantname = in.readString();
        this.fname = in.readString();
        this.forderid = in.readString();
        this.forgphonepaylsh = in.readString();
        this.fpatientcode = in.readString();
        this.fpaytype = in.readString();
        this.fpfxpass = in.readString();
        this.fphonepaylsh = in.readString();
        this.fstate = in.readString();
        this.ftf = in.readString();
        this.ftransType = in.readString();
        this.ftype = in.readString();
        this.fuserid = in.readString();
        this.fpaytypemc = in.readString();
        this.fordertime = in.readString();
        this.finvoiecid = in.readString();
    }

    /**
     * The platform uses this to recreate orders from a Parcel, for example when an Order travels
     * in an Intent extra or Bundle; it must stay public, static and named CREATOR for that lookup
     * to find it.
     */
    public static final Parcelable.Creator<Order> CREATOR = new Parcelable.Creator<Order>() {
        @Override
        public Order[] newArray(int size) {
            // Allocates an array of the requested size whose slots all start as null.
            return new Order[size];
        }

        @Override
        public Order createFromParcel(Parcel source) {
            return new Order(source);
        }
    };
}
