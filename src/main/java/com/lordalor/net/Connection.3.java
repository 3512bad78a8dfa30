package com.lordalor.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.db.DBAdapter;
import com.lordalor.tool.Tool;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Writes server JSON held in strResult into the local SQLite tables. Every method reuses the
 * single db field, opening it and then closing it through closeDB.
 */
public class Connection {
	
	private SQLiteDatabase db;
	private DBAdapter dbAdapter;
	private String strResult = "";
	
	/**
	 * A null bean or null hospital id returns before the database is opened. An existing row is
	 * deleted when its main menu order equals the new one and is updated otherwise. A missing row
	 * is inserted.
	 */
	public void saveHosConfigBeanByID(HospitalConfigBean hcb,Context context){
		if(hcb==null||hcb.getFhospitalid()==null){
			return ;
		}
		openWriteDB(context);
		Cursor cursor = db.query("hospital_config", null, "fhospitalid=?", new String[]{hcb.getFhospitalid()}, null, null, null);
		if(cursor.moveToFirst()){
			String old_fmainmenuorder = cursor.getString(cursor.getColumnIndex("fmainmenuorder"));
			// Only fmainmenuorder is compared here. fusenumber and fquerymenuorder do not take
			// part in the decision.
			if(Tool.isEqualString(old_fmainmenuorder, hcb.getFmainmenuorder())){
				db.delete("hospital_config", "fhospitalid=?", new String[]{hcb.getFhospitalid()});
			}else{
				ContentValues values = new ContentValues();
				values.put("fhospitalid", hcb.getFhospitalid());
				values.put("fhospitalname", hcb.getFhospitalname());
				values.put("fusenumber", hcb.getFusenumber());
				values.put("fmainmenuorder", hcb.getFmainmenuorder());
				values.put("fquerymenuorder", hcb.getFquerymenuorder());
				values.put("home", hcb.getHome());
				values.put("more", hcb.getMore());
				db.update("hospital_config", values, "fhospitalid=?",new String[]{hcb.getFhospitalid()});
			}
		}else{
			ContentValues values = new ContentValues();
			values.put("fhospitalid", hcb.getFhospitalid());
			values.put("fhospitalname", hcb.getFhospitalname());
			values.put("fusenumber", hcb.getFusenumber());
			values.put("fmainmenuorder", hcb.getFmainmenuorder());
			values.put("fquerymenuorder", hcb.getFquerymenuorder());
			values.put("home", hcb.getHome());
			values.put("more", hcb.getMore());
			db.insert("hospital_config", null, values);
		}
		closeDB(cursor, db);
	}
	
	/**
	 * hcb must be non-null, since there is no check here. If the hospital has no stored row,
	 * nothing changes.
	 */
	private void dealConfigInfo(HospitalConfigBean hcb,Context context){
		openWriteDB(context);
		Cursor cursor = db.query("hospital_config", null, "fhospitalid=?", new String[]{hcb.getFhospitalid()}, null, null, null);
		if(cursor.moveToFirst()){
			String old_fusenumber = cursor.getString(cursor.getColumnIndex("fusenumber"));
			String old_fmainmenuorder = cursor.getString(cursor.getColumnIndex("fmainmenuorder"));
			String old_fquerymenuorder = cursor.getString(cursor.getColumnIndex("fquerymenuorder"));
			// If all three fields match exactly, the stored row is deleted.
			if(Tool.isEqualString(old_fmainmenuorder, hcb.getFmainmenuorder())&&
					Tool.isEqualString(old_fusenumber, hcb.getFusenumber())&&Tool.isEqualString(old_fquerymenuorder, hcb.getFquerymenuorder())){
				db.delete("hospital_config", "fhospitalid=?", new String[]{hcb.getFhospitalid()});
			}else{
				if(compareStringIgnoreOrder(old_fmainmenuorder, hcb.getFmainmenuorder())&&
				   compareStringIgnoreOrder(old_fusenumber, hcb.getFusenumber())&&
				   compareStringIgnoreOrder(old_fquerymenuorder, hcb.getFquerymenuorder())){
					// same entries in another order: keep the stored configuration
				}else{
					// If the entries differ beyond their order, the stored row is deleted as well.
					db.delete("hospital_config", "fhospitalid=?", new String[]{hcb.getFhospitalid()});
				}
			}
		}
		closeDB(cursor, db);
	}
	
	/**
	 * Both patient tables are emptied before the insert. Returns true only when the insert
	 * succeeds and a default hospital configuration is found. Each failure shows a toast and
	 * returns false.
	 */
	public boolean insertPeopleAndPatientData(Context context){
		boolean b = false;
		openWriteDB(context);
		db.delete("common_patient", null, null);
		db.delete("common_people", null, null);
		if(!insertPeopleAndPatient()){
			Tool.toastShow(context, "保存就诊人错误");
		}else{
			dealDefaultPeopleAndPatient(context);
			HospitalConfigBean hcb = dealDefaultHospital();
			if(hcb==null){
				Tool.toastShow(context, "获取医院配置信息错误");
			}else{
				// Reached only with a non-null configuration, which dealConfigInfo relies on.
				dealConfigInfo(hcb, context);
				b=true;
			}
		}
		return b;
	}
	
	/**
	 * Every table is emptied before parsing. If any required key is missing, the exception is
	 * caught and false is returned, but the deleted rows stay deleted and the rows already
	 * inserted remain.
	 */
	public boolean insertData() {
		db =  dbAdapter.getWritableDatabase(); 
		db.delete("common_patient", null, null);
		db.delete("common_people", null, null);
		db.delete("hospital_type", null, null);
		db.delete("hospital_info", null, null);
		db.delete("hospital", null, null);
		try {
			// strResult must already hold the response. With the empty default the JSONObject
			// constructor throws and the method returns false.
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray = jo.getJSONArray("peopleList");
			for(int i=0;i<jarray.length();i++){
				ContentValues values = new ContentValues();
				values.put("fadress", jarray.getJSONObject(i).getString("fadress"));
				// fbirthday is the only optional person field and falls back to "". Any other
				// missing key aborts the import.
				try{
				    values.put("fbirthday", jarray.getJSONObject(i).getString("fbirthday"));
				} catch(Exception e){
					values.put("fbirthday", "");
				}
				values.put("fcardno", jarray.getJSONObject(i).getString("fcardno"));
				values.put("fcardtypecode", jarray.getJSONObject(i).getString("fcardtypecode"));
				values.put("fcardtypename", jarray.getJSONObject(i).getString("fcardtypename"));
				values.put("fehrno", jarray.getJSONObject(i).getString("fehrno"));
				values.put("femail", jarray.getJSONObject(i).getString("femail"));
				values.put("fidnumber", jarray.getJSONObject(i).getString("fidnumber"));
				values.put("fidnumer", jarray.getJSONObject(i).getString("fidnumer"));
				values.put("fidtype", jarray.getJSONObject(i).getString("fidtype"));
				values.put("fisdefault", jarray.getJSONObject(i).getString("fisdefault"));
				values.put("fmedicareno", jarray.getJSONObject(i).getString("fmedicareno"));
				values.put("fmodifytime", jarray.getJSONObject(i).getString("fmodifytime"));
				values.put("fname", jarray.getJSONObject(i).getString("fname"));
				values.put("fpatientcode", jarray.getJSONObject(i).getString("fpatientcode"));
				values.put("fpatientid", jarray.getJSONObject(i).getString("fpatientid"));
				values.put("fpeopleid", jarray.getJSONObject(i).getString("fpeopleid"));
				values.put("fphonenumber", jarray.getJSONObject(i).getString("fphonenumber"));
				values.put("frelation", jarray.getJSONObject(i).getString("frelation"));
				values.put("frelationname", jarray.getJSONObject(i).getString("frelationname"));
				values.put("fsex", jarray.getJSONObject(i).getString("fsex"));
				values.put("ftelephone", jarray.getJSONObject(i).getString("ftelephone"));
				values.put("fuserid", jarray.getJSONObject(i).getString("fuserid"));
				values.put("result", jarray.getJSONObject(i).getString("result"));
				values.put("resultinfo", jarray.getJSONObject(i).getString("resultinfo"));
				db.insert("common_people", null, values);
				JSONArray jarrayCardList = jarray.getJSONObject(i).getJSONArray("cardList");
				for (int j = 0; j < jarrayCardList.length(); j++) {
					ContentValues valuesX = new ContentValues();
					valuesX.put("fcardno", jarrayCardList.getJSONObject(j).getString("fcardno"));
					valuesX.put("fcardtypecode", jarrayCardList.getJSONObject(j).getString("fcardtypecode"));
					valuesX.put("fcardtypename", jarrayCardList.getJSONObject(j).getString("fcardtypename"));
					valuesX.put("femail", jarrayCardList.getJSONObject(j).getString("femail"));
					valuesX.put("fhospitalid", jarrayCardList.getJSONObject(j).getString("fhospitalid"));
					valuesX.put("fhospitalname", jarrayCardList.getJSONObject(j).getString("fhospitalname"));
					valuesX.put("fidnumber", jarrayCardList.getJSONObject(j).getString("fidnumber"));
					valuesX.put("fisdefault", jarrayCardList.getJSONObject(j).getString("fisdefault"));
					valuesX.put("fname", jarrayCardList.getJSONObject(j).getString("fname"));
					valuesX.put("fpatientcode", jarrayCardList.getJSONObject(j).getString("fpatientcode"));
					valuesX.put("fpatientid", jarrayCardList.getJSONObject(j).getString("fpatientid"));
					valuesX.put("fpeopleid", jarrayCardList.getJSONObject(j).getString("fpeopleid"));
					valuesX.put("fuserid", jarrayCardList.getJSONObject(j).getString("fuserid"));
					db.insert("common_patient", null, valuesX);
				}
			}
			// no default patient: make the first non-default one (and its person) the default
			Cursor cursor = db.query("common_patient", new String[]{"_id"}, "fisdefault=?", new String[]{"1"}, null, null, null);
			// Only runs when no patient has fisdefault "1". If none has "2" either, no default is
			// set.
			if(cursor.getCount()==0){
				cursor.close();
				Cursor cursorXX = db.query("common_patient", new String[]{"fpatientid","fpeopleid"}, "fisdefault=?", new String[]{"2"}, null, null, null);
				if(cursorXX.getCount()==0){
					cursorXX.close();
				}else{
					cursorXX.moveToFirst();
					String fpatientid = cursorXX.getString(cursorXX.getColumnIndex("fpatientid"));
					String fpeopleid = cursorXX.getString(cursorXX.getColumnIndex("fpeopleid"));
					cursorXX.close();
					ContentValues valuesC = new ContentValues();
					valuesC.put("fisdefault", "2");
					// Every patient is reset to "2" before the chosen one is set to "1". Reversing
					// the two updates would clear the new default.
					db.update("common_patient", valuesC, null, null);
					ContentValues valuesC1 = new ContentValues();
					valuesC1.put("fisdefault", "1");
					db.update("common_patient", valuesC1, "fpatientid=?",new String[]{fpatientid});
					ContentValues values = new ContentValues();
					values.put("fisdefault", "2");
					// The person of the chosen patient, matched by fpeopleid, becomes the only
					// default person in the same way.
					db.update("common_people", values, null, null);
					ContentValues values1 = new ContentValues();
					values1.put("fisdefault", "1");
					db.update("common_people", values1, "fpeopleid=?",new String[]{fpeopleid});
				}
			}else{
				cursor.close();
			}
			JSONArray jarray1 = jo.getJSONArray("hospitalList");
			for(int i=0;i<jarray1.length();i++){
				ContentValues values = new ContentValues();
				values.put("fadresstype", jarray1.getJSONObject(i).getString("fadresstype"));
				values.put("fadressurl", jarray1.getJSONObject(i).getString("fadressurl"));
				values.put("fcardtype", jarray1.getJSONObject(i).getString("fcardtype"));
				values.put("fcardtypename", jarray1.getJSONObject(i).getString("fcardtypename"));
				values.put("fdeptbuildtype", jarray1.getJSONObject(i).getString("fdeptbuildtype"));
				values.put("fdeptbuildurl", jarray1.getJSONObject(i).getString("fdeptbuildurl"));
				values.put("ffrontendurl", jarray1.getJSONObject(i).getString("ffrontendurl"));
				values.put("fhisurl", jarray1.getJSONObject(i).getString("fhisurl"));
				values.put("fhospitalid", jarray1.getJSONObject(i).getString("fhospitalid"));
				values.put("fhospitalname", jarray1.getJSONObject(i).getString("fhospitalname"));
				values.put("finfotype", jarray1.getJSONObject(i).getString("finfotype"));
				values.put("flevelcode", jarray1.getJSONObject(i).getString("flevelcode"));
				values.put("flevelname", jarray1.getJSONObject(i).getString("flevelname"));
				values.put("finfourl", jarray1.getJSONObject(i).getString("finfourl"));
				values.put("fmodifybh", jarray1.getJSONObject(i).getString("fmodifybh"));
				values.put("fmodifyname", jarray1.getJSONObject(i).getString("fmodifyname"));
				// fmodifytime and fusetime are always stored empty, whatever the server sends.
				values.put("fmodifytime", "");
				values.put("fnewstype", jarray1.getJSONObject(i).getString("fnewstype"));
				values.put("fnewsurl", jarray1.getJSONObject(i).getString("fnewsurl"));
				values.put("fnotesurl", jarray1.getJSONObject(i).getString("fnotesurl"));
				values.put("fnotetype", jarray1.getJSONObject(i).getString("fnotetype"));
				values.put("fnoticetype", jarray1.getJSONObject(i).getString("fnoticetype"));
				values.put("fnoticeurl", jarray1.getJSONObject(i).getString("fnoticeurl"));
				values.put("fprocesstype", jarray1.getJSONObject(i).getString("fprocesstype"));
				values.put("fprocessurl", jarray1.getJSONObject(i).getString("fprocessurl"));
				values.put("ftransporttype", jarray1.getJSONObject(i).getString("ftransporttype"));
				values.put("ftransporturl", jarray1.getJSONObject(i).getString("ftransporturl"));
				values.put("fusetime", "");
				values.put("fspecialksurl", jarray1.getJSONObject(i).getString("fspecialksurl"));
				values.put("ffamousyhurl", jarray1.getJSONObject(i).getString("ffamousyhurl"));
				values.put("fphone", jarray1.getJSONObject(i).getString("fphone"));
				values.put("faddr", jarray1.getJSONObject(i).getString("faddr"));
				values.put("ficourl", jarray1.getJSONObject(i).getString("ficourl"));
				JSONArray jarrayxxx = jarray1.getJSONObject(i).getJSONArray("appmenurightList");
				StringBuffer sb = new StringBuffer();
				// menu rights 5 and 9 are stored in swapped order
				for(int xxx=0;xxx<jarrayxxx.length();xxx++){
					// Index 5 reads entry 9 and index 9 reads entry 5. A list longer than five
					// entries therefore needs at least ten, or getJSONObject(9) throws and the
					// whole import returns false. With values a to j the result is "abcdejghif".
					if(xxx==5){
						sb.append(jarrayxxx.getJSONObject(9).getString("fvalue"));
					}else{
						if(xxx==9){
						   sb.append(jarrayxxx.getJSONObject(5).getString("fvalue"));
						}else{
						   sb.append(jarrayxxx.getJSONObject(xxx).getString("fvalue"));
						}
					}
				}
				// The values are joined with no separator, so each position in the string stands
				// for one menu entry. trim only strips the ends.
				values.put("fusenumber", sb.toString().trim());
				// The row id links the child rows through pid. SQLiteDatabase.insert returns -1 on
				// failure, and the children would then carry pid -1.
				long id = db.insert("hospital", null, values);
				JSONArray jarray2 = jarray1.getJSONObject(i).getJSONArray("cardtypelist");
				for(int j=0;j<jarray2.length();j++){
					ContentValues values1 = new ContentValues();
					values1.put("pid", id);
					values1.put("fcardtype", jarray2.getJSONObject(j).getString("fcardtype"));
					values1.put("fcardtypename", jarray2.getJSONObject(j).getString("fcardtypename"));
					values1.put("fhospitalid", jarray2.getJSONObject(j).getString("fhospitalid"));
					values1.put("fhospitalname", jarray2.getJSONObject(j).getString("fhospitalname"));
					db.insert("hospital_type", null, values1);
				}
				JSONArray jarray3 = jarray1.getJSONObject(i).getJSONArray("extendList");
				for(int j=0;j<jarray3.length();j++){
					ContentValues values1 = new ContentValues();
					values1.put("pid", id);
					values1.put("fdesc", jarray3.getJSONObject(j).getString("fdesc"));
					values1.put("fhospitalid", jarray3.getJSONObject(j).getString("fhospitalid"));
					values1.put("fid", jarray3.getJSONObject(j).getString("fid"));
					values1.put("fimgurl", jarray3.getJSONObject(j).getString("fimgurl"));
					values1.put("fisneed", jarray3.getJSONObject(j).getString("fisneed"));
					values1.put("ftitel", jarray3.getJSONObject(j).getString("ftitel"));
					values1.put("fwapurl", jarray3.getJSONObject(j).getString("fwapurl"));
					db.insert("hospital_info", null, values1);
				}
			}
			closeDB(null, db);
		} catch (Exception e) {
			closeDB(null, db);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * Unlike insertData, nothing is deleted first, so repeated calls add duplicate hospital and
	 * hospital_type rows. The menu values keep server order, and extendList is not read.
	 */
	public boolean saveHospitalList(){
		db =  dbAdapter.getWritableDatabase(); 
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray1 = jo.getJSONArray("resultList");
			for(int i=0;i<jarray1.length();i++){
				ContentValues values = new ContentValues();
				values.put("fadresstype", jarray1.getJSONObject(i).getString("fadresstype"));
				values.put("fadressurl", jarray1.getJSONObject(i).getString("fadressurl"));
				values.put("fcardtype", jarray1.getJSONObject(i).getString("fcardtype"));
				values.put("fcardtypename", jarray1.getJSONObject(i).getString("fcardtypename"));
				values.put("fdeptbuildtype", jarray1.getJSONObject(i).getString("fdeptbuildtype"));
				values.put("fdeptbuildurl", jarray1.getJSONObject(i).getString("fdeptbuildurl"));
				values.put("ffrontendurl", jarray1.getJSONObject(i).getString("ffrontendurl"));
				values.put("fhisurl", jarray1.getJSONObject(i).getString("fhisurl"));
				values.put("fhospitalid", jarray1.getJSONObject(i).getString("fhospitalid"));
				values.put("fhospitalname", jarray1.getJSONObject(i).getString("fhospitalname"));
				values.put("finfotype", jarray1.getJSONObject(i).getString("finfotype"));
				values.put("flevelcode", jarray1.getJSONObject(i).getString("flevelcode"));
				values.put("flevelname", jarray1.getJSONObject(i).getString("flevelname"));
				values.put("finfourl", jarray1.getJSONObject(i).getString("finfourl"));
				values.put("fmodifybh", jarray1.getJSONObject(i).getString("fmodifybh"));
				values.put("fmodifyname", jarray1.getJSONObject(i).getString("fmodifyname"));
				values.put("fmodifytime", "");
				values.put("fnewstype", jarray1.getJSONObject(i).getString("fnewstype"));
				values.put("fnewsurl", jarray1.getJSONObject(i).getString("fnewsurl"));
				values.put("fnotesurl", jarray1.getJSONObject(i).getString("fnotesurl"));
				values.put("fnotetype", jarray1.getJSONObject(i).getString("fnotetype"));
				values.put("fnoticetype", jarray1.getJSONObject(i).getString("fnoticetype"));
				values.put("fnoticeurl", jarray1.getJSONObject(i).getString("fnoticeurl"));
				values.put("fprocesstype", jarray1.getJSONObject(i).getString("fprocesstype"));
				values.put("fprocessurl", jarray1.getJSONObject(i).getString("fprocessurl"));
				values.put("ftransporttype", jarray1.getJSONObject(i).getString("ftransporttype"));
				values.put("ftransporturl", jarray1.getJSONObject(i).getString("ftransporturl"));
				values.put("fusetime", "");
				values.put("fspecialksurl", jarray1.getJSONObject(i).getString("fspecialksurl"));
				values.put("ffamousyhurl", jarray1.getJSONObject(i).getString("ffamousyhurl"));
				values.put("fphone", jarray1.getJSONObject(i).getString("fphone"));
				values.put("faddr", jarray1.getJSONObject(i).getString("faddr"));
				values.put("ficourl", jarray1.getJSONObject(i).getString("ficourl"));
				JSONArray jarrayxxx = jarray1.getJSONObject(i).getJSONArray("appmenurightList");
				StringBuffer sb = new StringBuffer();
				for(int xxx=0;xxx<jarrayxxx.length();xxx++){
					sb.append(jarrayxxx.getJSONObject(xxx).getString("fvalue"));
				}
				values.put("fusenumber", sb.toString().trim());
				long id = db.insert("hospital", null, values);
				JSONArray jarray2 = jarray1.getJSONObject(i).getJSONArray("cardtypelist");
				for(int j=0;j<jarray2.length();j++){
					ContentValues values1 = new ContentValues();
					values1.put("pid", id);
					values1.put("fcardtype", jarray2.getJSONObject(j).getString("fcardtype"));
					values1.put("fcardtypename", jarray2.getJSONObject(j).getString("fcardtypename"));
					values1.put("fhospitalid", jarray2.getJSONObject(j).getString("fhospitalid"));
					values1.put("fhospitalname", jarray2.getJSONObject(j).getString("fhospitalname"));
					db.insert("hospital_type", null, values1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}
}
