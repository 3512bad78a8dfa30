/*
 * Holds the full detail record of one hospital (address, phone, intro text, a set of URL strings,
 * card type, menu order strings, scan flag) plus two nested lists, and lets Android pass it
 * between components as a Parcelable. writeToParcel writes 27 strings and then the two lists, and
 * the Parcel constructor reads them back in exactly the same order. The nested lists are rebuilt
 * through the CREATOR fields of HospitalInfoBean and HospitalTypeBean. Getters and setters hand
 * out and store the field references directly.
 */
package com.lordalor.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 医院详细实体类
 */
public class HospitalDetail implements Parcelable {
	private String faddr;
	private String fadressurl;
	private String fcardtype;// 卡类型编码
	private String fcardtypename;
	private String fdeptbuildurl;
	private String ffamousyhurl;
	private String ffrontendurl;
	private String fhospitalid;
	private String fhospitalname;
	private String ficourl;
	private String finfourl;
	private String fintro;
	private String flyjt;
	private String fnewsurl;
	private String fnotesurl;
	private String fnoticeurl;
	private String fphone;
	private String fprocessurl;
	private String fspecialksurl;
	private String ftransporturl;
	private String fyyurl;
	private String companyid;
	private String fusenumber;
	/**
	 * count and the two menu order fields are kept as strings, like every other scalar here, so
	 * any numeric use means parsing them first.
	 */
	private String count;
	private String fmainmenuorder; // 首页菜单排序
	private String fquerymenuorder;// 查询菜单排序
	private ArrayList<HospitalInfoBean> extendList;// 就诊信息
	private ArrayList<HospitalTypeBean> cardtypelist;// 卡类型
	private String fisscan;//是否执行扫描
	public String getFisscan() {
		return fisscan;
	}
	public void setFisscan(String fisscan) {
		this.fisscan = fisscan;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	/**
	 * Returns the stored list itself, not a copy, so changes made by the caller also change this
	 * object and what writeToParcel will later send.
	 */
	public ArrayList<HospitalTypeBean> getCardtypelist() {
		return cardtypelist;
	}
	public void setCardtypelist(ArrayList<HospitalTypeBean> cardtypelist) {
		this.cardtypelist = cardtypelist;
	}
	public String getFusenumber() {
		return fusenumber;
	}
	public void setFusenumber(String fusenumber) {
		this.fusenumber = fusenumber;
	}
	public String getFaddr() {
		return faddr;
	}
	public void setFaddr(String faddr) {
		this.faddr = faddr;
	}
	public String getFadressurl() {
		return fadressurl;
	}
	public void setFadressurl(String fadressurl) {
		this.fadressurl = fadressurl;
	}
	public String getFcardtype() {
		return fcardtype;
	}
	public void setFcardtype(String fcardtype) {
		this.fcardtype = fcardtype;
	}
	public String getFcardtypename() {
		return fcardtypename;
	}
	public void setFcardtypename(String fcardtypename) {
		this.fcardtypename = fcardtypename;
	}
	public String getFdeptbuildurl() {
		return fdeptbuildurl;
	}
	public void setFdeptbuildurl(String fdeptbuildurl) {
		this.fdeptbuildurl = fdeptbuildurl;
	}
	public String getFfamousyhurl() {
		return ffamousyhurl;
	}
	public void setFfamousyhurl(String ffamousyhurl) {
		this.ffamousyhurl = ffamousyhurl;
	}
	public String getFfrontendurl() {
		return ffrontendurl;
	}
	public void setFfrontendurl(String ffrontendurl) {
		this.ffrontendurl = ffrontendurl;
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
	public String getFicourl() {
		return ficourl;
	}
	public void setFicourl(String ficourl) {
		this.ficourl = ficourl;
	}
	public String getFinfourl() {
		return finfourl;
	}
	public void setFinfourl(String finfourl) {
		this.finfourl = finfourl;
	}
	public String getFintro() {
		return fintro;
	}
	public void setFintro(String fintro) {
		this.fintro = fintro;
	}
	public String getFlyjt() {
		return flyjt;
	}
	public void setFlyjt(String flyjt) {
		this.flyjt = flyjt;
	}
	public String getFnewsurl() {
		return fnewsurl;
	}
	public void setFnewsurl(String fnewsurl) {
		this.fnewsurl = fnewsurl;
	}
	public String getFnotesurl() {
		return fnotesurl;
	}
	public void setFnotesurl(String fnotesurl) {
		this.fnotesurl = fnotesurl;
	}
	public String getFnoticeurl() {
		return fnoticeurl;
	}
	public void setFnoticeurl(String fnoticeurl) {
		this.fnoticeurl = fnoticeurl;
	}
	public String getFphone() {
		return fphone;
	}
	public void setFphone(String fphone) {
		this.fphone = fphone;
	}
	public String getFprocessurl() {
		return fprocessurl;
	}
	public void setFprocessurl(String fprocessurl) {
		this.fprocessurl = fprocessurl;
	}
	public String getFspecialksurl() {
		return fspecialksurl;
	}
	public void setFspecialksurl(String fspecialksurl) {
		this.fspecialksurl = fspecialksurl;
	}
	public String getFtransporturl() {
		return ftransporturl;
	}
	public void setFtransporturl(String ftransporturl) {
		this.ftransporturl = ftransporturl;
	}
	public String getFyyurl() {
		return fyyurl;
	}
	public void setFyyurl(String fyyurl) {
		this.fyyurl = fyyurl;
	}
	public String getCompanyid() {
		return companyid;
	}
	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}
	/**
	 * Like the card type list, this returns the live list, so editing it edits this record.
	 */
	public ArrayList<HospitalInfoBean> getExtendList() {
		return extendList;
	}
	public void setExtendList(ArrayList<HospitalInfoBean> extendList) {
		this.extendList = extendList;
	}
	public String getFmainmenuorder() {
		return fmainmenuorder;
	}
	public void setFmainmenuorder(String fmainmenuorder) {
		this.fmainmenuorder = fmainmenuorder;
	}
	public String getFquerymenuorder() {
		return fquerymenuorder;
	}
	public void setFquerymenuorder(String fquerymenuorder) {
		this.fquerymenuorder = fquerymenuorder;
	}
	/**
	 * Returns 0 because the contents are only strings and lists of Parcelable beans, with no file
	 * descriptors to flag.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The write order here is the wire format: the Parcel constructor reads fields back by
	 * position, not by name. Adding, removing or reordering a line means changing the constructor
	 * to match, or every later field shifts into the wrong variable.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(faddr);
		dest.writeString(fadressurl);
		dest.writeString(fcardtype);
		dest.writeString(fcardtypename);
		dest.writeString(fdeptbuildurl);
		dest.writeString(ffamousyhurl);
		dest.writeString(ffrontendurl);
		dest.writeString(fhospitalid);
		dest.writeString(fhospitalname);
		dest.writeString(ficourl);
		dest.writeString(finfourl);
		dest.writeString(fintro);
		dest.writeString(flyjt);
		dest.writeString(fnewsurl);
		dest.writeString(fnotesurl);
		dest.writeString(fnoticeurl);
		dest.writeString(fphone);
		dest.writeString(fprocessurl);
		dest.writeString(fspecialksurl);
		dest.writeString(ftransporturl);
		dest.writeString(fyyurl);
		dest.writeString(companyid);
		dest.writeString(fusenumber);
		dest.writeString(count);
		dest.writeString(fmainmenuorder);
		dest.writeString(fquerymenuorder);
		dest.writeString(fisscan);
		// The typed lists go last, after all 27 strings, and are read back last in the
		// constructor.
		dest.writeTypedList(extendList);
		dest.writeTypedList(cardtypelist);
	}
	/**
	 * Android finds this public static CREATOR field by name to rebuild HospitalDetail objects
	 * from a Parcel, both on their own and inside typed lists or arrays.
	 */
	public static final Parcelable.Creator<HospitalDetail> CREATOR = new Creator<HospitalDetail>() {
		public HospitalDetail[] newArray(int size) {
			return new HospitalDetail[size];
		}
		public HospitalDetail createFromParcel(Parcel source) {
			return new HospitalDetail(source);
		}
	};
	/**
	 * Reads the fields in the same order writeToParcel wrote them. For example, fisscan is the
	 * 27th string in both methods, so it must stay directly before the two lists.
	 */
	public HospitalDetail(Parcel parcel){
		faddr=parcel.readString();
		fadressurl=parcel.readString();
		fcardtype=parcel.readString();
		fcardtypename=parcel.readString();
		fdeptbuildurl=parcel.readString();
		ffamousyhurl=parcel.readString();
		ffrontendurl=parcel.readString();
		fhospitalid=parcel.readString();
		fhospitalname=parcel.readString();
		ficourl=parcel.readString();
		finfourl=parcel.readString();
		fintro=parcel.readString();
		flyjt=parcel.readString();
		fnewsurl=parcel.readString();
		fnotesurl=parcel.readString();
		fnoticeurl=parcel.readString();
		fphone=parcel.readString();
		fprocessurl=parcel.readString();
		fspecialksurl=parcel.readString();
		ftransporturl=parcel.readString();
		fyyurl=parcel.readString();
		companyid=parcel.readString();
		fusenumber=parcel.readString();
		count=parcel.readString();
		fmainmenuorder=parcel.readString();
		fquerymenuorder=parcel.readString();
		fisscan=parcel.readString();
		
		// Each list is created fresh before readTypedList fills it, so after unparceling both list
		// fields refer to non-null lists built here.
		extendList=new ArrayList<HospitalInfoBean>();
		// HospitalInfoBean.CREATOR builds each element, so that class's own write and read order
		// must also agree.
		parcel.readTypedList(extendList, HospitalInfoBean.CREATOR);
		cardtypelist=new ArrayList<HospitalTypeBean>();
		parcel.readTypedList(cardtypelist, HospitalTypeBean.CREATOR);
	}
	/**
	 * Declaring the Parcel constructor removes Java's implicit default constructor, so this empty
	 * one keeps plain construction followed by setters possible.
	 */
	public HospitalDetail(){
		
	}
}
