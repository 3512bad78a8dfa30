/*
 * Carries one record made of seven text fields and a list of strings, and lets Android pass it
 * between components through a Parcel. writeToParcel writes the seven strings and then the list in
 * a fixed sequence, and the Parcel constructor reads them back in exactly that sequence, so any
 * field added, removed or moved must be changed in both places together. The static CREATOR is
 * what the platform calls to rebuild a single bean or to allocate an array of them.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class MedicalHistoryBean implements Parcelable{
    private String fname;
    private String fhospitalname;
    private String fdeptname;
    private String fdoctorname;
    private String femrtime;
    private String fage;
    private String fsexname;
    /**
     * Null after the no-argument constructor until setListStr is called; the Parcel constructor
     * always replaces it with a new list before filling it.
     */
    private ArrayList<String> listStr;

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFhospitalname() {
        return fhospitalname;
    }

    public void setFhospitalname(String fhospitalname) {
        this.fhospitalname = fhospitalname;
    }

    public String getFdeptname() {
        return fdeptname;
    }

    public void setFdeptname(String fdeptname) {
        this.fdeptname = fdeptname;
    }

    public String getFdoctorname() {
        return fdoctorname;
    }

    public void setFdoctorname(String fdoctorname) {
        this.fdoctorname = fdoctorname;
    }

    public String getFemrtime() {
        return femrtime;
    }

    public void setFemrtime(String femrtime) {
        this.femrtime = femrtime;
    }

    public String getFage() {
        return fage;
    }

    public void setFage(String fage) {
        this.fage = fage;
    }

    public String getFsexname() {
        return fsexname;
    }

    public void setFsexname(String fsexname) {
        this.fsexname = fsexname;
    }

    public ArrayList<String> getListStr() {
        return listStr;
    }

    public void setListStr(ArrayList<String> listStr) {
        this.listStr = listStr;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These writes set the wire order that the Parcel constructor mirrors one for one;
        // swapping two lines here but not there puts each value into the wrong field on the
        // receiving side, with no error, since all are strings.
        dest.writeString(this.fname);
        dest.writeString(this.fhospitalname);
        dest.writeString(this.fdeptname);
        dest.writeString(this.fdoctorname);
        dest.writeString(this.femrtime);
        dest.writeString(this.fage);
        dest.writeString(this.fsexname);
        dest.writeStringList(this.listStr);
    }

    public MedicalHistoryBean() {
    }

    public MedicalHistoryBean(Parcel in) {
        this.fname = in.readString();
        this.fhospitalname = in.readString();
        this.fdeptname = in.readString();
        this.fdoctorname = in.readString();
        this.femrtime = in.readString();
        this.fage = in.readString();
        this.fsexname = in.readString();
        // readStringList fills the list it is given instead of returning one, so a list must exist
        // before the call or the read fails.
        this.listStr = new ArrayList<>();
        in.readStringList(listStr);
    }

    public static final Parcelable.Creator<MedicalHistoryBean> CREATOR = new Parcelable.Creator<MedicalHistoryBean>() {
        @Override
        public MedicalHistoryBean[] newArray(int size) {
            // Slots of the new array all start as null.
            return new MedicalHistoryBean[size];
        }

        @Override
        public MedicalHistoryBean createFromParcel(Parcel source) {
            return new MedicalHistoryBean(source);
        }
    };
}
