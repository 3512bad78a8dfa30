/*
 * Holds one score entry as four strings and parcels them in a fixed order. It can travel on its
 * own or inside EvaluateBean's typed score list, which rebuilds each entry through CREATOR.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EvaluateScoreBean implements Parcelable{
	
	private String fevaltypecode;
	private String fevaltypemc;
	private String fisignore;
	/**
	 * The score stays a String, so callers must parse it themselves and handle null or non-numeric
	 * text.
	 */
	private String fscore;
	public String getFevaltypecode() {
		return fevaltypecode;
	}
	public void setFevaltypecode(String fevaltypecode) {
		this.fevaltypecode = fevaltypecode;
	}
	public String getFevaltypemc() {
		return fevaltypemc;
	}
	public void setFevaltypemc(String fevaltypemc) {
		this.fevaltypemc = fevaltypemc;
	}
	public String getFisignore() {
		return fisignore;
	}
	public void setFisignore(String fisignore) {
		this.fisignore = fisignore;
	}
	public String getFscore() {
		return fscore;
	}
	public void setFscore(String fscore) {
		this.fscore = fscore;
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * This layout is embedded in every EvaluateBean parcel, so changing it also changes how that
	 * bean's list is read.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fevaltypecode);
		dest.writeString(fevaltypemc);
		dest.writeString(fisignore);
		dest.writeString(fscore);
	}
	
	public static final Parcelable.Creator<EvaluateScoreBean>	CREATOR = new Creator<EvaluateScoreBean>() {

		@Override
		public EvaluateScoreBean[] newArray(int size) {
			return new EvaluateScoreBean[size];
		}

		@Override
		public EvaluateScoreBean createFromParcel(Parcel source) {
			return new EvaluateScoreBean(source);
		}
	};
	
	public EvaluateScoreBean() {}
	
	/**
	 * Mirrors writeToParcel in the order fevaltypecode, fevaltypemc, fisignore, fscore.
	 */
	public EvaluateScoreBean(Parcel parcel) {
		this.fevaltypecode = parcel.readString();
		this.fevaltypemc = parcel.readString();
		this.fisignore = parcel.readString();
		this.fscore = parcel.readString();
	}
}
