/*
 * Holds one evaluation record as twenty-seven string fields plus a list of EvaluateScoreBean
 * entries, and lets it travel through an Android Parcel. writeToParcel flattens the strings first
 * and the list last, in a fixed order. CREATOR calls the Parcel constructor, which reads the same
 * values back in that same order and rebuilds the nested list through EvaluateScoreBean.CREATOR.
 * The getters and setters only read and replace fields, so the object is mutable and shared by
 * whoever holds a reference to it.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class EvaluateBean implements Parcelable{
	/**
	 * Every field is kept as a String, even those named like scores, ages or times, so any numeric
	 * or date handling is left to callers; nothing here checks format or null.
	 */
	private String fhospitalid;
	private String fhospitalname;
	private String ftypecode;
	private String fhospitalizeid;
	private String fregmainid;
	private String fpatientid;
	private String fcardno;
	private String fname;
	private String fsexcode;
	private String fsexname;
	private String fage;
	private String fregtime;
	private String fdeptcode;
	private String fdeptname;
	private String fdoctorcode;
	private String fdoctorname;
	private String fdiagnosecode;
	private String fdiagnosename;
	private String fsavetime;
	private String fisevaluate;
	private String fuserid;
	private String fevaluatecontent;
	private String fdoctorscore;
	private String ftreatmentscore;
	private String fhonestscore;
	private String fprocesstype;
	private String fprocessname;
	
	/**
	 * Nested score entries, parcelled as a typed list rather than as strings; on a bean built with
	 * the no-argument constructor this stays null until setScoreList is called.
	 */
	private ArrayList<EvaluateScoreBean>  scoreList;
	
	
	/**
	 * Returns the stored list itself, so adding or removing entries through it changes this bean
	 * and what a later writeToParcel sends.
	 */
	public ArrayList<EvaluateScoreBean> getScoreList() {
		return scoreList;
	}

	/**
	 * Stores the caller's reference as given, so the bean and the caller then share one list.
	 */
	public void setScoreList(ArrayList<EvaluateScoreBean> scoreList) {
		this.scoreList = scoreList;
	}

	public String getFhospitalid() {
		return fhospitalid;
	}

	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}

	public String getFhospitalname() {
		return fhospitalname;
	}

	public void setFhospitalname(String fhospitalname) {
		this.fhospitalname = fhospitalname;
	}

	public String getFtypecode() {
		return ftypecode;
	}

	public void setFtypecode(String ftypecode) {
		this.ftypecode = ftypecode;
	}

	public String getFhospitalizeid() {
		return fhospitalizeid;
	}

	public void setFhospitalizeid(String fhospitalizeid) {
		this.fhospitalizeid = fhospitalizeid;
	}

	public String getFregmainid() {
		return fregmainid;
	}

	public void setFregmainid(String fregmainid) {
		this.fregmainid = fregmainid;
	}

	public String getFpatientid() {
		return fpatientid;
	}

	public void setFpatientid(String fpatientid) {
		this.fpatientid = fpatientid;
	}

	public String getFcardno() {
		return fcardno;
	}

	public void setFcardno(String fcardno) {
		this.fcardno = fcardno;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFsexcode() {
		return fsexcode;
	}

	public void setFsexcode(String fsexcode) {
		this.fsexcode = fsexcode;
	}

	public String getFsexname() {
		return fsexname;
	}

	public void setFsexname(String fsexname) {
		this.fsexname = fsexname;
	}

	public String getFage() {
		return fage;
	}

	public void setFage(String fage) {
		this.fage = fage;
	}

	public String getFregtime() {
		return fregtime;
	}

	public void setFregtime(String fregtime) {
		this.fregtime = fregtime;
	}

	public String getFdeptcode() {
		return fdeptcode;
	}

	public void setFdeptcode(String fdeptcode) {
		this.fdeptcode = fdeptcode;
	}

	public String getFdeptname() {
		return fdeptname;
	}

	public void setFdeptname(String fdeptname) {
		this.fdeptname = fdeptname;
	}

	public String getFdoctorcode() {
		return fdoctorcode;
	}

	public void setFdoctorcode(String fdoctorcode) {
		this.fdoctorcode = fdoctorcode;
	}

	public String getFdoctorname() {
		return fdoctorname;
	}

	public void setFdoctorname(String fdoctorname) {
		this.fdoctorname = fdoctorname;
	}

	public String getFdiagnosecode() {
		return fdiagnosecode;
	}

	public void setFdiagnosecode(String fdiagnosecode) {
		this.fdiagnosecode = fdiagnosecode;
	}

	public String getFdiagnosename() {
		return fdiagnosename;
	}

	public void setFdiagnosename(String fdiagnosename) {
		this.fdiagnosename = fdiagnosename;
	}

	public String getFsavetime() {
		return fsavetime;
	}

	public void setFsavetime(String fsavetime) {
		this.fsavetime = fsavetime;
	}

	public String getFisevaluate() {
		return fisevaluate;
	}

	public void setFisevaluate(String fisevaluate) {
		this.fisevaluate = fisevaluate;
	}

	public String getFuserid() {
		return fuserid;
	}

	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}

	public String getFevaluatecontent() {
		return fevaluatecontent;
	}

	public void setFevaluatecontent(String fevaluatecontent) {
		this.fevaluatecontent = fevaluatecontent;
	}

	public String getFdoctorscore() {
		return fdoctorscore;
	}

	public void setFdoctorscore(String fdoctorscore) {
		this.fdoctorscore = fdoctorscore;
	}

	public String getFtreatmentscore() {
		return ftreatmentscore;
	}

	public void setFtreatmentscore(String ftreatmentscore) {
		this.ftreatmentscore = ftreatmentscore;
	}

	public String getFhonestscore() {
		return fhonestscore;
	}

	public void setFhonestscore(String fhonestscore) {
		this.fhonestscore = fhonestscore;
	}

	public String getFprocesstype() {
		return fprocesstype;
	}

	public void setFprocesstype(String fprocesstype) {
		this.fprocesstype = fprocesstype;
	}

	public String getFprocessname() {
		return fprocessname;
	}

	public void setFprocessname(String fprocessname) {
		this.fprocessname = fprocessname;
	}

	/**
	 * Returns 0 because the bean holds only strings and other Parcelables, with no file
	 * descriptors to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The Parcel carries no field names, so this order is the only thing the Parcel constructor
	 * has to match. Example: a bean with two score entries writes 27 strings, then the list size
	 * 2, then the two entries, each written by EvaluateScoreBean.writeToParcel. A new field must
	 * go in at the same position here and in the constructor, or every later value is read into
	 * the wrong field.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeString accepts null, and readString on the other side returns null for it, so unset
		// fields round-trip as null.
		dest.writeString(fhospitalid);
		dest.writeString(fhospitalname);
		dest.writeString(ftypecode);
		dest.writeString(fhospitalizeid);
		dest.writeString(fregmainid);
		dest.writeString(fpatientid);
		dest.writeString(fcardno);
		dest.writeString(fname);
		dest.writeString(fsexcode);
		dest.writeString(fsexname);
		dest.writeString(fage);
		dest.writeString(fregtime);
		dest.writeString(fdeptcode);
		dest.writeString(fdeptname);
		dest.writeString(fdoctorcode);
		dest.writeString(fdoctorname);
		dest.writeString(fdiagnosecode);
		dest.writeString(fdiagnosename);
		dest.writeString(fsavetime);
		dest.writeString(fisevaluate);
		dest.writeString(fuserid);
		dest.writeString(fevaluatecontent);
		dest.writeString(fdoctorscore);
		dest.writeString(ftreatmentscore);
		dest.writeString(fhonestscore);
		dest.writeString(fprocesstype);
		dest.writeString(fprocessname);
		// Must stay last, because the constructor reads the list only after all 27 strings.
		dest.writeTypedList(scoreList);
	}
	
	/**
	 * The framework finds this public static field by the name CREATOR when unparcelling, so its
	 * name and modifiers must stay as they are; newArray only allocates an array of the requested
	 * size for the caller to fill.
	 */
	public static final Parcelable.Creator<EvaluateBean>	CREATOR = new Creator<EvaluateBean>() {

		@Override
		public EvaluateBean[] newArray(int size) {
			return new EvaluateBean[size];
		}

		@Override
		public EvaluateBean createFromParcel(Parcel source) {
			return new EvaluateBean(source);
		}
	};
	
	/**
	 * Empty bean for callers that fill it through setters; every field, scoreList included, starts
	 * null.
	 */
	public EvaluateBean() {}
	
	
	/**
	 * Reads in exactly the order that writeToParcel wrote. A mismatch shifts values into the wrong
	 * fields or breaks the list read at the end.
	 */
	public EvaluateBean(Parcel parcel) {
		this.fhospitalid = parcel.readString();
		this.fhospitalname = parcel.readString();
		this.ftypecode = parcel.readString();
		this.fhospitalizeid = parcel.readString();
		this.fregmainid = parcel.readString();
		this.fpatientid = parcel.readString();
		this.fcardno = parcel.readString();
		this.fname = parcel.readString();
		this.fsexcode = parcel.readString();
		this.fsexname = parcel.readString();
		this.fage = parcel.readString();
		this.fregtime = parcel.readString();
		this.fdeptcode = parcel.readString();
		this.fdeptname = parcel.readString();
		this.fdoctorcode = parcel.readString();
		this.fdoctorname = parcel.readString();
		this.fdiagnosecode = parcel.readString();
		this.fdiagnosename = parcel.readString();
		this.fsavetime = parcel.readString();
		this.fisevaluate = parcel.readString();
		this.fuserid = parcel.readString();
		this.fevaluatecontent = parcel.readString();
		this.fdoctorscore = parcel.readString();
		this.ftreatmentscore = parcel.readString();
		this.fhonestscore = parcel.readString();
		this.fprocesstype = parcel.readString();
		this.fprocessname = parcel.readString();
		// The list is created before reading, so a bean rebuilt from a Parcel has a non-null
		// scoreList, which is empty when no entries were sent.
		this.scoreList = new ArrayList<EvaluateScoreBean>();
		parcel.readTypedList(scoreList, EvaluateScoreBean.CREATOR);
	}
}
