package com.lordalor.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.bean.BindBean;
import com.lordalor.bean.DepartmentsBean;
import com.lordalor.bean.DoctBean;
import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.HospitalInfoBean;
import com.lordalor.bean.HospitalSelectBean;
import com.lordalor.bean.HospitalSimpleInfo;
import com.lordalor.bean.MyReserveBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.ScanInfoBean;
import com.lordalor.bean.Tab1HospitalSelectBean;
import com.lordalor.bean.TriageBean;
import com.lordalor.bean.YYKSBean;
import com.lordalor.bean.YYPBBean;
import com.lordalor.bean.YYPBDirectBean;
import com.lordalor.bean.YYYSBean;
import com.lordalor.db.DBAdapter;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns raw JSON response text into beans and reads or writes the local SQLite tables through
 * dbAdapter. The db field is shared, so each database method reopens it and hands it to closeDB
 * when done.
 */
public class Connection {
	
	private DBAdapter dbAdapter;
	/**
	 * Every parser reads this response text. While it is empty, JSONObject throws, and each method
	 * falls back to its own default: null, "", an empty bean, or an unchanged list.
	 */
	private String strResult = "";
	private SQLiteDatabase db;
	/**
	 * Returns null when resultList is missing or the text does not parse.
	 */
	public ArrayList<BindBean> getBindCard(){
		ArrayList<BindBean> listBean = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<BindBean>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	/**
	 * Appends to the caller's list. If an entry lacks a key, the entries before it stay added and
	 * the rest are skipped.
	 */
	public void getTriges(ArrayList<TriageBean> listBean){		
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			for(int i = 0; i < jarray.length(); i++){
				TriageBean bean =new TriageBean();
				bean.setFhospitalcode(jarray.getJSONObject(i).getString("fhospitalcode"));
				bean.setFhospitalname(jarray.getJSONObject(i).getString("fhospitalname"));
				bean.setFhospitalplace(jarray.getJSONObject(i).getString("fhospitalplace"));
				
				// sortList is mapped whole by Gson, while the three hospital fields above are
				// copied one by one.
				List<DepartmentsBean> listDeparts = gson.fromJson(jarray.getJSONObject(i).getJSONArray("sortList").toString(), new TypeToken<List<DepartmentsBean>>(){}.getType());
				bean.setSortList((ArrayList<DepartmentsBean>)listDeparts);
				
				listBean.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The list is read from "data", not "resultList" as most methods here use.
	 */
	public ArrayList<YYKSBean> getYYKSList(){
		ArrayList<YYKSBean> listBean = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("data");
			Gson gson = new Gson();
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<YYKSBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
	public ArrayList<DoctBean> getDocts(){
		ArrayList<DoctBean> listBean = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<DoctBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
	/**
	 * addr is an out parameter: addr[0] receives fksaddr. The caller must pass an array of length
	 * at least 1. Returns null if data or doctors is missing.
	 */
	public ArrayList<YYYSBean> getYYDocts(String[] addr){
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			// Caught separately, so a missing fksaddr still lets the doctor list be returned.
			try {
				addr[0] = jsonObject.getJSONObject("data").getString("fksaddr");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("doctors").toString(), new TypeToken<List<YYYSBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null; 
	}
	
	public ArrayList<YYPBBean> getYYPB(){
		ArrayList<YYPBBean> listBean = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("data");
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<YYPBBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
	public YYPBDirectBean getDirectYYPB(){
		YYPBDirectBean bean= null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			Gson gson = new Gson();
			// Only the first element of data is read. An empty array throws and the method returns
			// null.
			bean = gson.fromJson(jsonObject.getJSONArray("data").getJSONObject(0).toString(), new TypeToken<YYPBDirectBean>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public String getYYOrder(){
		String fpreid = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			fpreid = jsonObject.getString("fpreid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fpreid;
	}
	
	public String getJSOrder(){
		String fpreid = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			fpreid = jsonObject.getString("fhisregestid ");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fpreid;
	}
	
	public String getZXOrderInfo(){
		String msg = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// Any result other than "100" yields null, just as a parse failure does.
			if(!"100".equals(jsonObject.getString("result"))){
				return null;
			}
			msg = jsonObject.getString("xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	
	/**
	 * Appends every hospital_info row for fhospitalid. No match leaves the list unchanged.
	 */
	public void getHospitalInfoByHospitalId(String fhospitalid, ArrayList<HospitalInfoBean> hospitalInfoBeans){
		db = dbAdapter.getReadableDatabase();
		Cursor Cursor = db.query("hospital_info", null, "fhospitalid=?", new String[]{fhospitalid}, null, null, null);
		if(Cursor.moveToFirst()){
			do{
				HospitalInfoBean bean = new HospitalInfoBean();
				bean.setFdesc(Cursor.getString(Cursor.getColumnIndex("fdesc")));
				bean.setFhospitalid(Cursor.getString(Cursor.getColumnIndex("fhospitalid")));
				bean.setFid(Cursor.getString(Cursor.getColumnIndex("fid")));
				bean.setFimgurl(Cursor.getString(Cursor.getColumnIndex("fimgurl")));
				bean.setFisneed(Cursor.getString(Cursor.getColumnIndex("fisneed")));
				bean.setFtitel(Cursor.getString(Cursor.getColumnIndex("ftitel")));
				bean.setFwapurl(Cursor.getString(Cursor.getColumnIndex("fwapurl")));
				hospitalInfoBeans.add(bean);
			}while(Cursor.moveToNext());
		}
		closeDB(Cursor, db);
	}
	
	/**
	 * Appends one MyReserveBean per resultList entry. A failure partway keeps the earlier entries.
	 */
	public void getMyReserveList(ArrayList<MyReserveBean> listBean){
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			Gson gson = new Gson();
			for(int i = 0; i < jarray.length(); i++){
				listBean.add(gson.fromJson(jarray.getJSONObject(i).toString(), MyReserveBean.class));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stores the session id in the process-wide TempAll. On a parse failure the previous value is
	 * kept.
	 */
	public void saveSession(){
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			TempAll.getTempAll().setSessionid(
					Tool.StringNull(jsonObject.getString("sessionid"), ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Falls back to "" rather than null, unlike the other getters here.
	 */
	public String getSMSTaskID(){
		String smsTaskID = "";
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			smsTaskID = jsonObject.getString("smsTaskID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsTaskID;
	}
	
	/**
	 * A parse failure returns an empty ScanInfoBean, never null, so callers need no null check.
	 */
	public ScanInfoBean getScanInfo(){
		ScanInfoBean infoBean = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			Gson gson = new Gson();
			infoBean = gson.fromJson(jsonObject.toString(), ScanInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			infoBean = new ScanInfoBean();
		}
		return infoBean;
	}
	
	/**
	 * Saves the person in the response as the single default: first it demotes every row in both
	 * tables to fisdefault "2", then it writes this person with "1". Returns false if the hospital
	 * config is missing or any required key is absent. Only fbirthday may be missing.
	 */
	public boolean addPeopleData(Context context){
		try {
			// Checked before the database is opened, so the early return has nothing to close.
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null){
				Tool.toastShow(context, "获取医院配置信息错误");
				return false;
			}
			dealConfigInfo(configBean, context);
			
			openWriteDB(context);
			JSONObject jsonObject = new JSONObject(strResult);
			ContentValues values = new ContentValues();
			values.put("fpeopleid", jsonObject.getString("fpeopleid"));
			values.put("fadress", jsonObject.getString("fadress"));
			try {
				values.put("fbirthday", jsonObject.getString("fbirthday"));
			} catch (Exception e) {
				values.put("fbirthday", "");
			}
			values.put("fcardno", jsonObject.getString("fcardno"));
			values.put("fcardtypecode", jsonObject.getString("fcardtypecode"));
			values.put("fcardtypename", jsonObject.getString("fcardtypename"));
			values.put("fehrno", jsonObject.getString("fehrno"));
			values.put("femail", jsonObject.getString("femail"));
			values.put("fidnumber", jsonObject.getString("fidnumber"));
			values.put("fidnumer", jsonObject.getString("fidnumber"));
			values.put("fidtype", jsonObject.getString("fidtype"));
			values.put("fisdefault", "1");
			values.put("fmedicareno", jsonObject.getString("fmedicareno"));
			values.put("fname", jsonObject.getString("fname"));
			values.put("fpatientcode", jsonObject.getString("fpatientcode"));
			values.put("fpatientid", jsonObject.getString("fpatientid"));
			values.put("fphonenumber", jsonObject.getString("ftelephone"));
			values.put("frelation", "15");
			values.put("frelationname", "其他");
			values.put("fsex", jsonObject.getString("fsex"));
			values.put("ftelephone", jsonObject.getString("ftelephone"));
			values.put("fuserid", TempAll.getTempAll().getFuserid());
			
			ContentValues valuesX = new ContentValues();
			valuesX.put("fcardno", jsonObject.getString("fcardno"));
			valuesX.put("fcardtypecode", jsonObject.getString("fcardtypecode"));
			valuesX.put("fcardtypename", jsonObject.getString("fcardtypename"));
			valuesX.put("femail", jsonObject.getString("femail"));
			valuesX.put("fhospitalid", jsonObject.getString("fhospitalid"));
			valuesX.put("fhospitalname", jsonObject.getString("fhospitalname"));
			valuesX.put("fidnumber", jsonObject.getString("fidnumber"));
			valuesX.put("fisdefault", "1");
			valuesX.put("fname", jsonObject.getString("fname"));
			valuesX.put("fpatientcode", jsonObject.getString("fpatientcode"));
			valuesX.put("fpatientid", jsonObject.getString("fpatientid"));
			valuesX.put("fpeopleid", jsonObject.getString("fpeopleid"));
			valuesX.put("fuserid", TempAll.getTempAll().getFuserid());
			
			// The demotion must run before the upsert and insert below. Otherwise the new rows
			// would be demoted too and no default would remain.
			ContentValues valuesC = new ContentValues();
			valuesC.put("fisdefault", "2");
			db.update("common_patient", valuesC, null, null);
			
			ContentValues valuesC1 = new ContentValues();
			valuesC1.put("fisdefault", "2");
			db.update("common_people", valuesC1, null, null);
			
			// Upsert keyed on fpeopleid: one common_people row per person, updated in place on
			// repeat binds.
			Cursor cursor = db.query("common_people", 
					new String[]{"fpeopleid"}, "fpeopleid=?", 
					new String[]{jsonObject.getString("fpeopleid")}, null, null, null);
			if(cursor.getCount() == 0){
				cursor.close();
				db.insert("common_people", null, values);
			}else{
				cursor.close();
				db.update("common_people", values, "fpeopleid=?", new String[]{jsonObject.getString("fpeopleid")});
			}
			
			// Always inserted, never updated, so binding the same patient again adds another
			// common_patient row.
			db.insert("common_patient", null, valuesX);
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}
	
	/**
	 * True when the hospital table holds at least one row. The cursor and db are closed on both
	 * paths.
	 */
	public boolean hasHospitalList(Context context){
		boolean burl = false;
		openReadDB(context);
		Cursor cursor = db.query("hospital", null, null, null, null, null, null);
		if(cursor.moveToFirst()){
			burl = true;
			closeDB(cursor, db);
		}else{
			closeDB(cursor, db);
		}
		return burl;
	}
	
	public boolean insertHospital(){
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			db = dbAdapter.getWritableDatabase();
			for(int i = 0; i < jarray.length(); i++){
				ContentValues values = new ContentValues();
				String fhospitalid = jarray.getJSONObject(i).getString("fhospitalid");
				String fhospitalname = jarray.getJSONObject(i).getString("fhospitalname");
				String fisscan = jarray.getJSONObject(i).getString("fisscan");
				values.put("fhospitalid", fhospitalid);
				values.put("fhospitalname", fhospitalname);
				values.put("fisscan", fisscan);
				// insert returns the new row id, or -1 on failure. That value is stored as pid in
				// every hospital_type row of this hospital.
				long id = db.insert("hospital", null, values);
				
				JSONArray jarray1 = jarray.getJSONObject(i).getJSONArray("cardtypelist");
				for(int j = 0; j < jarray1.length(); j++){
					ContentValues values1 = new ContentValues();
					values1.put("fcardtype", jarray1.getJSONObject(j).getString("fcardtype"));
					values1.put("fcardtypename", jarray1.getJSONObject(j).getString("fcardtypename"));
					values1.put("fhospitalid", fhospitalid);
					values1.put("fhospitalname", fhospitalname);
					values1.put("pid", id);
					db.insert("hospital_type", null, values1);
				}
			}
		} catch (Exception e) {
			// Rows inserted before the exception stay in the tables, because no transaction wraps
			// the loop.
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}
	
	/**
	 * Only the first resultList element is used, and it is added only when Gson returns non-null.
	 */
	public void getHospitalDetail(ArrayList<HospitalDetail> listBean){
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONObject jobject = jsonObject.getJSONArray("resultList").getJSONObject(0);
			Gson gson = new Gson();
			HospitalDetail detailBean = gson.fromJson(jobject.toString(), HospitalDetail.class);
			if(detailBean != null){
				listBean.add(detailBean);
			}
			
			for(int i = 0; i < listBean.size(); i++){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getTab1HospitalSelectList(){
		db = dbAdapter.getReadableDatabase();
		// Sorting by fisdefault ascending puts hospitals with a "1" row ahead of "2". The array is
		// sized from the cursor count, so no matching rows give a length-0 array, not null.
		String sql = "select distinct fhospitalid from common_patient order by fisdefault asc";
		Cursor cursor = db.rawQuery(sql, null);
		String[] hospitalids = new String[cursor.getCount()];
		if(cursor.moveToFirst()){
			int i = 0;
			do{
				hospitalids[i] = cursor.getString(0);
				i++;
			}while(cursor.moveToNext());
		}
		closeDB(cursor, db);
		return hospitalids;
	}
	
	public void getTab1HospitalSelectList(ArrayList<Tab1HospitalSelectBean> listBean, String[] hosptailids){
		db = dbAdapter.getReadableDatabase();
		
		if(hosptailids == null || hosptailids.length <= 0){
			return;
		}
		
		for(int i = 0; i < hosptailids.length; i++){
		}
	}
	
	/**
	 * Appends the patients stored for one hospital. An unknown id leaves the list unchanged.
	 */
	public void queryPatientListByHospitalId(ArrayList<PatientBean> listBean, String fhospitalid){
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_patient", null, "fhospitalid=?", new String[]{fhospitalid}, null, null, null);
		if(cursor.moveToFirst()){
			do{
				PatientBean bean = new PatientBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpatientcode(cursor.getString(cursor.getColumnIndex("fpatientcode")));
				bean.setFcardno(cursor.getString(cursor.getColumnIndex("fcardno")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFpatientid(cursor.getString(cursor.getColumnIndex("fpatientid")));
				listBean.add(bean);
			}while(cursor.moveToNext());
		}
		closeDB(cursor, db);
	}
	
	
	public void getAllReserveHospital(ArrayList<HospitalSelectBean> listBeans){
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			JSONArray jarrayxx;
			JSONObject objxx;
			for(int i = 0; i < jarray.length(); i++){
				HospitalSelectBean bean = new HospitalSelectBean();
				JSONObject obj = jarray.getJSONObject(i);
				bean.setFhospitalid(obj.getString("fhospitalid"));
				bean.setFhospitalname(obj.getString("fhospitalname"));
				// Optional keys are checked with has(), so their absence leaves the bean's
				// defaults in place. fhospitalid and fhospitalname are required; a missing one
				// stops the whole parse.
				if(obj.has("faddr")){
					bean.setFaddr(obj.getString("faddr"));
				}
				if(obj.has("flevelcode")){
					bean.setFlevelcode(obj.getString("flevelcode"));
				}
				if(obj.has("flevelname")){
					bean.setFlevelname(obj.getString("flevelname"));
				}
				if(obj.has("fisscan")){
					bean.setFisscan(obj.getString("fisscan"));
				}
				if(obj.has("fremark")){
					bean.setFremark(obj.getString("fremark"));
				}
				if(obj.has("cardtypelist")){
					// Only the first card type is kept. An empty cardtypelist throws, which ends
					// the loop, so listBeans keeps only the hospitals added before it.
					objxx = obj.getJSONArray("cardtypelist").getJSONObject(0);
					bean.setFcardtype(objxx.getString("fcardtype"));
					bean.setFcardtypename(objxx.getString("fcardtypename"));
				}
				
				if(obj.has("paytypelist")){
					jarrayxx = obj.getJSONArray("paytypelist");
					ArrayList<PayTypeBean> listPays = new ArrayList<PayTypeBean>();  
					for(int j = 0; j < jarrayxx.length(); j++){
						PayTypeBean payBean = new PayTypeBean();
						payBean.setFpaycode(jarrayxx.getJSONObject(j).getString("fpaycode"));
						payBean.setFpayname(jarrayxx.getJSONObject(j).getString("fpayname"));
						listPays.add(payBean);
					}
					bean.setList(listPays);
				}
				listBeans.add(bean);
			}
			
			//position设置
			String[] hospitals = getTab1HospitalSelectList();
			if(hospitals != null && hospitals.length > 0){
				for(int i = 0; i < hospitals.length; i++){
					for(int j = 0; j < listBeans.size(); j++){
						if(listBeans.get(j).getFhospitalid().equals(hospitals[i])){
							listBeans.get(j).setPosition(-1);
							// Only the first bean with a matching id is marked.
							break;
						}
					}
				}
				Collections.sort(listBeans);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Keeps only id and name per hospital. Appends to the caller's list.
	 */
	public void getTJHospitalList(ArrayList<HospitalSimpleInfo> listHospitalInfos){
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			for(int i = 0; i < jarray.length(); i++){
				HospitalSimpleInfo bean = new HospitalSimpleInfo();
				bean.setFhospitalid(jarray.getJSONObject(i).getString("fhospitalid"));
				bean.setFhospitalname(jarray.getJSONObject(i).getString("fhospitalname"));
				listHospitalInfos.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * An empty resultList returns null, just as a parse failure does. Otherwise only the first
	 * entry is mapped.
	 */
	public ClusionBean getTJClusionBean(){
		ClusionBean bean = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if(jarray.length() == 0){
				return null;
			}
			JSONObject jsonObject2 = jarray.getJSONObject(0);
			Gson gson = new Gson();
			bean = gson.fromJson(jsonObject2.toString(), ClusionBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	
	
	/**
	 * The success flag from addPeopleData is dropped here.
	 */
	public void dealBindPeople(Context context){
		addPeopleData(context);
	}
}
