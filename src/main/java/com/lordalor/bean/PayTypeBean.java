/*
 * Pairs a payment code with its display name and makes the pair Parcelable, writing fpaycode then
 * fpayname and reading them back in that same order in the Parcel constructor.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 付款方式
 */

public class PayTypeBean  implements Parcelable{
    private String fpaycode;

    public String getFpaycode() {
        return fpaycode;
    }

    public void setFpaycode(String fpaycode) {
        this.fpaycode = fpaycode;
    }

    public String getFpayname() {
        return fpayname;
    }

    public void setFpayname(String fpayname) {
        this.fpayname = fpayname;
    }

    /**
     * Declared after the accessors but still an ordinary instance field; its place in the parcel
     * is second, fixed by writeToParcel.
     */
    private String fpayname;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.fpaycode);
        dest.writeString(this.fpayname);
    }

    public PayTypeBean() {
    }

    /**
     * Read order must stay code then name to match writeToParcel, or the two values trade places.
     */
    public PayTypeBean(Parcel in) {
        this.fpaycode = in.readString();
        this.fpayname = in.readString();
    }

    public static final Parcelable.Creator<PayTypeBean> CREATOR = new Parcelable.Creator<PayTypeBean>() {
        @Override
        public PayTypeBean[] newArray(int size) {
            return new PayTypeBean[size];
        }

        @Override
        public PayTypeBean createFromParcel(Parcel source) {
            return new PayTypeBean(source);
        }
    };
}
