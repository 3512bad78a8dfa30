/*
 * Holds one entry of HospitalDetail's extendList: a title, description, image and link URLs, a
 * required flag, and ids. It is Parcelable so it can travel inside a HospitalDetail's typed list.
 * writeToParcel writes the seven strings in declaration order, and the Parcel constructor reads
 * them in that same order.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 医院信息对象
 */
public class HospitalInfoBean implements Parcelable {
	private String fdesc;// 输入内容说明
	private String fhospitalid;// 医院编码
	private String fid;// 编码
	private String fimgurl;// 图片URL
	private String fisneed;// 是否必填项
	private String ftitel;// 标题
	private String fwapurl;// 连接URL
	
	public String getFdesc() {
		return fdesc;
	}
	public void setFdesc(String fdesc) {
		this.fdesc = fdesc;
	}
	public String getFhospitalid() {
		return fhospitalid;
	}
	public void setFhospitalid(String fhospitalid) {
		this.fhospitalid = fhospitalid;
	}
	public String getFid() {
		return fid;
	}
	public void setFid(String fid) {
		this.fid = fid;
	}
	public String getFimgurl() {
		return fimgurl;
	}
	public void setFimgurl(String fimgurl) {
		this.fimgurl = fimgurl;
	}
	public String getFisneed() {
		return fisneed;
	}
	public void setFisneed(String fisneed) {
		this.fisneed = fisneed;
	}
	public String getFtitel() {
		return ftitel;
	}
	public void setFtitel(String ftitel) {
		this.ftitel = ftitel;
	}
	public String getFwapurl() {
		return fwapurl;
	}
	public void setFwapurl(String fwapurl) {
		this.fwapurl = fwapurl;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The order of these writes is what the Parcel constructor relies on. Swapping two lines here
	 * without swapping them there would silently exchange those two fields' values.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(fdesc);
		dest.writeString(fhospitalid);
		dest.writeString(fid);
		dest.writeString(fimgurl);
		dest.writeString(fisneed);
		dest.writeString(ftitel);
		dest.writeString(fwapurl);
	}
	/**
	 * HospitalDetail passes this CREATOR to readTypedList, so it is how elements of extendList get
	 * rebuilt.
	 */
	public static final Parcelable.Creator<HospitalInfoBean> CREATOR = new Creator<HospitalInfoBean>() {
		public HospitalInfoBean[] newArray(int size) {
			return new HospitalInfoBean[size];
		}
		public HospitalInfoBean createFromParcel(Parcel source) {
			return new HospitalInfoBean(source);
		}
	};
	/**
	 * Each readString takes the next string in write order, so fdesc comes first and fwapurl last,
	 * matching writeToParcel.
	 */
	public HospitalInfoBean(Parcel parcel){
		fdesc=parcel.readString();
		fhospitalid=parcel.readString();
		fid=parcel.readString();
		fimgurl=parcel.readString();
		fisneed=parcel.readString();
		ftitel=parcel.readString();
		fwapurl=parcel.readString();
	}
	/**
	 * Kept so the bean can still be built empty and filled through setters, since the Parcel
	 * constructor removes the implicit one.
	 */
	public HospitalInfoBean(){
		
	}
}
