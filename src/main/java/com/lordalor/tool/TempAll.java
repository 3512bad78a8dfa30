/*
 * Holds one process-wide object that carries the app's shared session data: user and patient ids,
 * login and result flags, the payment order number and result, a Handler, and the beans and lists
 * that screens fetch and hand to each other. It also holds the CREATE TABLE statements for the
 * local database tables. Code reaches it only through getTempAll, which builds the object on the
 * first call and returns that same object afterwards. Every field is a plain value set through a
 * setter and read back through a getter.
 */
package com.lordalor.tool;

import android.os.Handler;

import com.alsalix.socket1.SocketClientResponse;
import com.lordalor.bean.CompleteOrderBean;
import com.lordalor.bean.CostListBriefBean;
import com.lordalor.bean.EvaluateBean;
import com.lordalor.bean.EvaluateMoreBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.MedicalHistoryBean;
import com.lordalor.bean.MyReserveBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PaymentBeanItems;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.Tab1HospitalSelectBean;
import com.lordalor.bean.TriageBean;
import com.lordalor.bean.YYKSBean;

import java.util.ArrayList;

/**
 * All fields belong to one instance, so any value a screen sets stays visible to every later
 * reader until something overwrites it.
 */
public class TempAll {
	/**
	 * Starts as null and is filled by the first getTempAll call.
	 */
	private static TempAll temp;
	/**
	 * Begins as an empty string, not null, so getFuserid and getUserName return "" before any
	 * login sets them.
	 */
	private String fuserid = "";
	private String userName = "";
	private String outtradeno;//微信支付请求的订单号

	public String getOuttradeno() {
		return outtradeno;
	}

	public void setOuttradeno(String outtradeno) {
		this.outtradeno = outtradeno;
	}

	/**
	 * Holds whatever Handler the caller last set, and setHandler replaces it.
	 */
	private Handler handler;
	private boolean success;
	private String weixinResult;//随时更新微信支付的结果

	public String getWeixinResult() {
		return weixinResult;
	}

	public void setWeixinResult(String weixinResult) {
		this.weixinResult = weixinResult;
	}

	public Handler getHandler() {
		return handler;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	public boolean isAddSuc() {
		return addSuc;
	}

	public void setAddSuc(boolean addSuc) {
		this.addSuc = addSuc;
	}

	/**
	 * Stays false until setAddSuc is called.
	 */
	private boolean addSuc=false;
	/**
	 * Table common_people uses fpeopleid as a text primary key, so inserting a second row with the
	 * same fpeopleid fails instead of adding a duplicate.
	 */
	private String sql_common_people = "create table "
			+ "common_people(fpeopleid text primary key,"
			+ "fadress text,fbirthday text,fcardno text,fcardtypecode text,fcardtypename text,fehrno text,femail text,"
			+ "fidnumber text,fidnumer text,fidtype text,fisdefault text,fmedicareno text,fmodifytime text,fname text,"
			+ "fpatientcode text,fpatientid text,fphonenumber text,frelation text,frelationname text,fsex text,"
			+ "ftelephone text,fuserid text,result text,resultinfo text)";

	/**
	 * Each row gets its own autoincrement _id, and its fpeopleid points at
	 * common_people.fpeopleid. One person can therefore own several patient rows, for example one
	 * per hospital through fhospitalid.
	 */
	private String sql_common_patient = "create table "
			+ "common_patient(_id integer primary key autoincrement,fcardno text,"
			+ "fcardtypecode text,fcardtypename text,fisdefault text,femail text,fhospitalid text,"
			+ "fhospitalname text,fidnumber text,fname text,fpatientcode text,fpatientid text,fpeopleid text,"
			+ "fuserid text,foreign key(fpeopleid) references common_people(fpeopleid))";

	/**
	 * Table hospital gives each hospital an integer _id. The child tables link to that _id, not to
	 * the fhospitalid text.
	 */
	private String sql_hospital = "create table "
			+ "hospital(_id integer primary key autoincrement,fhospitalid text,fhospitalname text,fisscan text)";

	/**
	 * Column pid links each card-type row to hospital._id. Rows must be inserted after their
	 * parent hospital row, because that is when its _id is known.
	 */
	private String sql_hospital_type = "create table "
			+ "hospital_type(_id integer primary key autoincrement,fcardtype text,fcardtypename text,"
			+ "fhospitalid text,fhospitalname text,pid integer,foreign key(pid) references hospital(_id))";

	/**
	 * Info rows use the same pid link to hospital._id as hospital_type, and they also keep
	 * fhospitalid as a separate text column.
	 */
	private String sql_hospital_info = "create table "
			+ "hospital_info(_id integer primary key autoincrement,fdesc text,fid text,"
			+ "fimgurl text,fisneed text,ftitel text,fwapurl text,fhospitalid text,pid integer,foreign key(pid) references hospital(_id))";
    
	/** A sender's messages; message_detail's pid is a row's _id. */
	private String sql_message="create table "
			+"message(_id integer primary key autoincrement,fpatientid text,fname text,fdeptname text,fsavetime text)";

	/**
	 * A detail row repeats the sender's fpatientid, fname, fdeptname and fsavetime columns beside
	 * its pid link. isnew is stored as text, not as an integer flag.
	 */
	private String sql_message_detail="create table "
			+"message_detail(_id integer primary key autoincrement,pid integer,fpatientid text, fname text, fregmainid text,"
			+"fdeptname text,fsavetime text,fnoticeid text,fhospitalid text,ftypename text,fcontent text,isnew text)";

	/**
	 * This is the only statement here that has a setter, so callers may replace it before the
	 * table is created. The other statements are read-only through their getters.
	 */
	private String sql_hospital_config="create table "
			+"hospital_config(_id integer primary key autoincrement,fhospitalid text, fhospitalname text,"
			+"fusenumber text, fmainmenuorder text,fquerymenuorder text,home text,more text)";

	private String fpatientid;
	private String sessionid;

	/**
	 * Unlike the other getters, this one passes the stored value to Tool.StringNull with "" as the
	 * fallback argument instead of returning the field directly.
	 */
	public String getSessionid() {
		return Tool.StringNull(sessionid, "");
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	private MyReserveBean myReserveBean;

	public MyReserveBean getMyReserveBean() {
		return myReserveBean;
	}

	public void setMyReserveBean(MyReserveBean myReserveBean) {
		this.myReserveBean = myReserveBean;
	}

	public String getFpatientid() {
		return fpatientid;
	}

	public void setFpatientid(String fpatientid) {
		this.fpatientid = fpatientid;
	}

	private PatientBean patientBean;
	private PeopleBean peopleBean;
	private HospitalDetail hospitalDetail;

	public HospitalDetail getHospitalDetail() {
		return hospitalDetail;
	}

	public void setHospitalDetail(HospitalDetail hospitalDetail) {
		this.hospitalDetail = hospitalDetail;
	}

	private ArrayList<Tab1HospitalSelectBean> listTab1HospitalSelectBean;

	public ArrayList<Tab1HospitalSelectBean> getListTab1HospitalSelectBean() {
		return listTab1HospitalSelectBean;
	}

	public void setListTab1HospitalSelectBean(
			ArrayList<Tab1HospitalSelectBean> listTab1HospitalSelectBean) {
		this.listTab1HospitalSelectBean = listTab1HospitalSelectBean;
	}

	/**
	 * LonginState starts at 1, while the boolean isLogin below starts false. The two are separate
	 * fields, and neither setter updates the other.
	 */
	private int LonginState = 1;
	private boolean isLogin;
	private boolean editSuccess;
	private MedicalHistoryBean medicalBean;

	private boolean commitSuccess;
	private EvaluateBean evaluateBean;
	private boolean match;
	private boolean enter;
	private String fhelpurl;
	private String fexempt;
	private String fcompanyinfo;

	private CostListBriefBean costBriefBean;
	private boolean newMsg;
	private EvaluateMoreBean evaluateMoreBean;
	/**
	 * setVersions stores the array reference it receives, and getVersions returns that same
	 * reference, so changes to its elements show up for every holder.
	 */
	private String[] versions;
	/**
	 * Keeps the last socket response that a caller stored, so later code can read it without
	 * repeating the request.
	 */
	private SocketClientResponse response;
	private ArrayList<YYKSBean> listYYKS;
	private ArrayList<TriageBean> listTriges;
	private CompleteOrderBean completeOrderBean;

	/**
	 * The list is stored by reference, as are the other list fields, so changes the caller makes
	 * afterwards are seen through the getter.
	 */
	private ArrayList<PaymentBeanItems> listPaymentItems;

	public ArrayList<PaymentBeanItems> getListPaymentItems() {
		return listPaymentItems;
	}

	public void setListPaymentItems(
			ArrayList<PaymentBeanItems> listPaymentItems) {
		this.listPaymentItems = listPaymentItems;
	}

	public int getLonginState() {
		return LonginState;
	}

	public void setLonginState(int longinState) {
		LonginState = longinState;
	}

	/**
	 * This getter is named getIsLogin, not isLogin, so callers must use that exact name.
	 */
	public boolean getIsLogin() {
		return isLogin;
	}

	public void setIsLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public EvaluateMoreBean getEvaluateMoreBean() {
		return evaluateMoreBean;
	}

	public void setEvaluateMoreBean(EvaluateMoreBean evaluateMoreBean) {
		this.evaluateMoreBean = evaluateMoreBean;
	}

	public boolean getEditSuccess() {
		return editSuccess;
	}

	public void setEditSuccess(boolean editSuccess) {
		this.editSuccess = editSuccess;
	}

	public PeopleBean getPeopleBean() {
		return peopleBean;
	}

	public void setPeopleBean(PeopleBean peopleBean) {
		this.peopleBean = peopleBean;
	}

	public String[] getVersions() {
		return versions;
	}

	public void setVersions(String[] versions) {
		this.versions = versions;
	}

	public SocketClientResponse getResponse() {
		return response;
	}

	public void setResponse(SocketClientResponse response) {
		this.response = response;
	}

	public String getSql_hospital_config() {
		return sql_hospital_config;
	}

	public void setSql_hospital_config(String sql_hospital_config) {
		this.sql_hospital_config = sql_hospital_config;
	}

	public ArrayList<YYKSBean> getListYYKS() {
		return listYYKS;
	}

	public void setListYYKS(ArrayList<YYKSBean> listYYKS) {
		this.listYYKS = listYYKS;
	}

	public CompleteOrderBean getCompleteOrderBean() {
		return completeOrderBean;
	}

	public void setCompleteOrderBean(CompleteOrderBean completeOrderBean) {
		this.completeOrderBean = completeOrderBean;
	}

	public String getSql_common_people() {
		return sql_common_people;
	}

	public String getSql_common_patient() {
		return sql_common_patient;
	}

	public String getSql_hospital() {
		return sql_hospital;
	}

	public String getSql_hospital_type() {
		return sql_hospital_type;
	}

	public String getSql_hospital_info() {
		return sql_hospital_info;
	}

	public String getSql_message() {
		return sql_message;
	}

	public String getSql_message_detail() {
		return sql_message_detail;
	}

	public boolean getCommitSuccess() {
		return commitSuccess;
	}

	public void setCommitSuccess(boolean commitSuccess) {
		this.commitSuccess = commitSuccess;
	}

	public EvaluateBean getEvaluateBean() {
		return evaluateBean;
	}

	public void setEvaluateBean(EvaluateBean evaluateBean) {
		this.evaluateBean = evaluateBean;
	}

	public boolean isMatch() {
		return match;
	}

	public void setMatch(boolean match) {
		this.match = match;
	}

	public String getFhelpurl() {
		return fhelpurl;
	}

	public void setFhelpurl(String fhelpurl) {
		this.fhelpurl = fhelpurl;
	}

	public String getFexempt() {
		return fexempt;
	}

	public void setFexempt(String fexempt) {
		this.fexempt = fexempt;
	}

	public String getFcompanyinfo() {
		return fcompanyinfo;
	}

	public void setFcompanyinfo(String fcompanyinfo) {
		this.fcompanyinfo = fcompanyinfo;
	}

	public boolean isNewMsg() {
		return newMsg;
	}

	public void setNewMsg(boolean newMsg) {
		this.newMsg = newMsg;
	}

	public CostListBriefBean getCostBriefBean() {
		return costBriefBean;
	}

	public void setCostBriefBean(CostListBriefBean costBriefBean) {
		this.costBriefBean = costBriefBean;
	}

	public MedicalHistoryBean getMedicalBean() {
		return medicalBean;
	}

	public void setMedicalBean(MedicalHistoryBean medicalBean) {
		this.medicalBean = medicalBean;
	}

	public boolean isEnter() {
		return enter;
	}

	public void setEnter(boolean enter) {
		this.enter = enter;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}

	public PatientBean getPatientBean() {
		return patientBean;
	}

	public void setPatientBean(PatientBean patientBean) {
		this.patientBean = patientBean;
	}

	public String getFuserid() {
		return fuserid;
	}

	public void setFuserid(String fuserid) {
		this.fuserid = fuserid;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public ArrayList<TriageBean> getListTriges() {
		return listTriges;
	}

	public void setListTriges(ArrayList<TriageBean> listTriges) {
		this.listTriges = listTriges;
	}

	/**
	 * The constructor is private, so getTempAll is the only way to obtain an instance.
	 */
	private TempAll() {
	}

	/**
	 * On the first call temp is null, so the method builds a new TempAll and stores it. Every
	 * later call skips the null branch and returns the stored object, along with all the state set
	 * on it earlier.
	 */
	public static TempAll getTempAll() {
		if (temp == null) {
			temp = new TempAll();
		}

		return temp;
	}

}
