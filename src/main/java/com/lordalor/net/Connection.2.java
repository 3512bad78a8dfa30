package com.lordalor.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.HospitalInfoBean;
import com.lordalor.bean.HospitalTypeBean;
import com.lordalor.bean.MessageDetailBean;
import com.lordalor.bean.SettingBean;
import com.lordalor.db.DBAdapter;
import com.lordalor.tool.BaiduBase64;
import com.lordalor.tool.Base64Coder;
import com.lordalor.tool.Config;
import com.lordalor.tool.TempAll;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONStringer;

// Builds JSON request strings, parses server responses into local database rows and beans,
// and reads hospital config.
public class Connection {
	/**
	 * Holds the raw response that getFuserid, insertPeopleAndPatient and dealDefaultHospital
	 * parse. It must be set before any of them runs.
	 */
	private  String strResult = "";// 返回数据
	private  SQLiteDatabase db = null;
	private  DBAdapter dbAdapter =null;
	/**
	 * Twelve menu flags, one per fkey from "001" to "012". They are rebuilt for each hospital
	 * parsed in dealDefaultHospital.
	 */
	private  int[] numbers;
	
	/**
	 * 构建带基础信息的请求json，经Base64编码后返回
	 * @param finterfacecode
	 * @param finterfacename
	 * @param fequipmentid
	 * @param keys
	 * @param values
	 * @param method
	 * @return
	 */
	public String NewWriteJsonWithBaseInfo(String finterfacecode,
			String finterfacename, String fequipmentid, String[] keys,String[] values,
			String method) {
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			js.key("data");
			js.object();
			js.key("fuserid");
			js.value(TempAll.getTempAll().getFuserid());
			js.key("fphonemodel");
			js.value("");
			js.key("fphoneostype");
			js.value("1");
			js.key("fphoneos");
			js.value("android");
			js.key("fappcode");
			js.value("1");
			js.key("fappname");
			js.value("患者手机客户端");
			js.key("finterfacecode");
			js.value(finterfacecode);
			js.key("finterfacename");
			js.value(finterfacename);
			js.key("fphonenumber");
			js.value(TempAll.getTempAll().getUserName());
			js.key("fequipmentid");
			js.value(fequipmentid);
			// fbirthday is omitted when it is null, empty or shorter than 10 characters, so
			// "1990-01-01" is sent and "1990-1-1" is not. values must be at least as long as keys,
			// otherwise the method returns "".
			for (int i=0;i<keys.length;i++) {//生日为空或不足10位时不传
				if(keys[i].equals("fbirthday")){
					if(values[i]==null||"".equals(values[i])||values[i].length()<10){
						continue;
					}
				}
				js.key(keys[i]);
				js.value(values[i]);
			}
			js.endObject();
			js.key("method");
			js.value(method);
			js.endObject();
			// On any exception the caller receives "" instead of an encoded string.
			return BaiduBase64.encode(js.toString().getBytes(), "utf-8");
		} catch (Exception e) {

		}
		return s;
	}
    public String NewWriteJsonInfo(String[] keys,String[] values,String method) {
        String s = "";
        try {
            JSONStringer js = new JSONStringer();
            js.object();
            js.key("data");
            js.object();
            for (int i=0;i<keys.length;i++) {
                js.key(keys[i]);
                js.value(values[i]);
            }
            js.endObject();
            js.key("method");
            js.value(method);
            js.endObject();
            return BaiduBase64.encode(js.toString().getBytes(), "utf-8");
        } catch (Exception e) {

        }
        return s;
    }
    /**
     * 带sessionid和token的请求json，经Base64编码后返回
     * @param data
     * @param method
     * @param token
     * @return
     */
    public String NewWriteJsonInfo(String data, String method,String token){
        String s = "";
        try {
            JSONStringer js = new JSONStringer();
            js.object();
            js.key("data");
            // data is written as a JSON string value, not as a nested object, so the whole request
            // carries it quoted.
            js.value(data);
            js.key("method");
            js.value(method);
            js.key("sessionid");
            js.value(TempAll.getTempAll().getSessionid());
            js.key("token");
            js.value(token);

            js.endObject();
            // This overload encodes with Base64Coder, while the others use BaiduBase64.
            s =Base64Coder.encodeString(js.toString());
        } catch (Exception e) {

        }
        return s;
    }
    //currentPage以整数写入的json数据
    public String writeJsonWithUserInfo(String[] keys,String[] values){
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			for (int i=0;i<keys.length;i++) {
				// Keys whose value is null are left out entirely. currentPage is written as a
				// number, and a non-numeric currentPage makes the whole method return "".
				if(values[i]!=null){
					if(keys[i].equals("currentPage")){
						js.key("currentPage");
						js.value(Integer.parseInt(values[i]));
					}else{
						js.key(keys[i]);
						js.value(values[i]);
					}
				}
			}
			
			js.endObject();
			return js.toString();
		} catch (Exception e) {

		}
		return s;
	}
    public String writeJsonWithSettingArray(String[] keys,String[] values,ArrayList<SettingBean> listBean){
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			for (int i=0;i<keys.length;i++) {
				js.key(keys[i]);
				js.value(values[i]);
			}
			js.key("resultList");
			js.array();
			for(int i=0;i<listBean.size();i++){
				// Only settings whose isFused() is false are listed in resultList.
				if(!listBean.get(i).isFused()){
					JSONObject jb=new JSONObject();
					jb.put("fnoticetype", listBean.get(i).getFnoticetype());
					jb.put("fnoticename", listBean.get(i).getFnoticename());
					js.value(jb);  
				}
			}
			js.endArray();
			js.endObject();
			return js.toString();
		} catch (Exception e) {

		}
		return s;
	}
	public String writeJsonWithSetMsgArray(String[] keys,String[] values,ArrayList<MessageDetailBean> listBean){
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			for (int i=0;i<keys.length;i++) {
				js.key(keys[i]);
				js.value(values[i]);
			}
			js.key("resultList");
			js.array();
			for(int i=0;i<listBean.size();i++){//只传递fisaccept为2的消息
				// Only messages whose fisaccept is "2" are listed. All others are skipped.
				if("2".equals(listBean.get(i).getFisaccept())){
					JSONObject jb=new JSONObject();
					jb.put("fnoticeid", listBean.get(i).getFnoticeid());
					jb.put("fhospitalid", listBean.get(i).getFhospitalid());
					js.value(jb);  
				}
			}
			js.endArray();
			js.endObject();
			return js.toString();
		} catch (Exception e) {

		}
		return s;
	}
	public  String getFuserid() {
		String fuserid = "";
		try {
			JSONObject jo = new JSONObject(strResult);
			// Returns "" when strResult is not JSON or has no fuserid.
			fuserid = jo.getString("fuserid");
		} catch (Exception e) {

		}
		return fuserid;
	}
	/**
	 * 清空就诊人及医院相关表
	 * @param context
	 */
	public  void deleteData(Context context){
		// Each table is cleared only when it exists. Rows are deleted, and the tables themselves
		// remain.
		openWriteDB(context);
		// 是否存在
		if (tabbleIsExist("common_patient", db))
			db.delete("common_patient", null, null);
		// 是否存在
		if (tabbleIsExist("common_people", db))
			db.delete("common_people", null, null);
		// 是否存在
		if (tabbleIsExist("hospital_type", db))
			db.delete("hospital_type", null, null);
		if (tabbleIsExist("hospital_info", db))
			db.delete("hospital_info", null, null);
		
		// 是否存在
		if (tabbleIsExist("hospital", db)){
			db.delete("hospital", null, null);
		}
		
	}
	
	/**
	 * 将菜单权限标识对应的位置置0
	 * @param key
	 */
	private  void dealFusenumber(String key){
		// Maps "001" through "012" to indexes 0 to 11 of numbers and ignores any other key.
		// numbers must already be allocated, which dealDefaultHospital does just before the loop.
		if(key.equals("001"))
			numbers[0]=0;
		else if(key.equals("002"))
			numbers[1]=0;
		else if(key.equals("003"))
			numbers[2]=0;
		else if(key.equals("004"))
			numbers[3]=0;
		else if(key.equals("005"))
			numbers[4]=0;
		else if(key.equals("006"))
			numbers[5]=0;
		else if(key.equals("007"))
			numbers[6]=0;
		else if(key.equals("008"))
			numbers[7]=0;
		else if(key.equals("009"))
			numbers[8]=0;
		else if(key.equals("010"))
			numbers[9]=0;
		else if(key.equals("011"))
			numbers[10]=0;
		else if(key.equals("012"))
			numbers[11]=0;
	}
	/**
	 *  初始化数据库
	 * @param context
	 */
	private  void openWriteDB(Context context) {
		// dbAdapter is created on first use. db is replaced by every open call, so it always
		// refers to the most recently opened database.
		if (dbAdapter == null) {//避免使用时因为上一次没有而没有初始化
			initDBAdapter(context);
		}
		db = dbAdapter.getWritableDatabase();
	}
	private  void openReadDB(Context context){
		if (dbAdapter == null) {//避免使用时因为上一次没有而没有初始化
			initDBAdapter(context);
		}
		db = dbAdapter.getReadableDatabase();
	}
	/**
	 * Reads strResult and writes through the db field, so the caller must already have opened a
	 * writable database. The database is closed on both the success path and the failure path.
	 */
	private  boolean insertPeopleAndPatient() {

		try {
			JSONObject jo = new JSONObject(strResult);
			// 就诊人列表
			JSONArray jarray = jo.getJSONArray("peopleList");

			for (int i = 0; i < jarray.length(); i++) {

				// 就诊人信息表
				ContentValues values = new ContentValues();
				values.put("fadress", jarray.getJSONObject(i).getString(
						"fadress"));
				// fbirthday is optional and is stored as "" when it is absent. Every other person
				// and card field is required.
				try {
					values.put("fbirthday", jarray.getJSONObject(i).getString(
							"fbirthday"));
				} catch (Exception e) {
					values.put("fbirthday", "");
				}

				values.put("fcardno", jarray.getJSONObject(i)
						.getString("fcardno"));
				values.put("fcardtypecode", jarray.getJSONObject(i).getString(
						"fcardtypecode"));
				values.put("fcardtypename", jarray.getJSONObject(i).getString(
						"fcardtypename"));
				values.put("fehrno", jarray.getJSONObject(i).getString("fehrno"));
				values.put("femail", jarray.getJSONObject(i)
						.getString("femail"));
				values.put("fidnumber", jarray.getJSONObject(i).getString(
						"fidnumber"));
				values.put("fidnumer", jarray.getJSONObject(i).getString(
						"fidnumer"));
				values.put("fidtype", jarray.getJSONObject(i)
						.getString("fidtype"));
				values.put("fisdefault", jarray.getJSONObject(i).getString(
						"fisdefault"));
				values.put("fmedicareno", jarray.getJSONObject(i).getString(
						"fmedicareno"));
				values.put("fmodifytime", jarray.getJSONObject(i).getString(
						"fmodifytime"));
				values.put("fname",
						jarray.getJSONObject(i).getString("fname"));
				values.put("fpatientcode", jarray.getJSONObject(i).getString(
						"fpatientcode"));
				values.put("fpatientid", jarray.getJSONObject(i).getString(
						"fpatientid"));
				values.put("fpeopleid", jarray.getJSONObject(i).getString(
						"fpeopleid"));
				values.put("fphonenumber", jarray.getJSONObject(i).getString(
						"fphonenumber"));
				values.put("frelation", jarray.getJSONObject(i).getString(
						"frelation"));
				values.put("frelationname", jarray.getJSONObject(i).getString(
						"frelationname"));
				values.put("fsex", jarray.getJSONObject(i).getString("fsex"));
				values.put("ftelephone", jarray.getJSONObject(i).getString(
						"ftelephone"));
				values.put("fuserid", jarray.getJSONObject(i).getString("fuserid"));
				values.put("result", jarray.getJSONObject(i).getString("result"));
				values.put("resultinfo", jarray.getJSONObject(i).getString("resultinfo"));
				// Each person is inserted before their cards. If any required key is missing, the
				// method returns false, and rows already inserted by earlier iterations stay in
				// the tables.
				db.insert("common_people", null, values);

				// 处理就诊人下的就诊卡列表

				JSONArray jarrayCardList = jarray.getJSONObject(i).getJSONArray(
						"cardList");

				for (int j = 0; j < jarrayCardList.length(); j++) {
					ContentValues valuesX = new ContentValues();
					valuesX.put("fcardno", jarrayCardList.getJSONObject(j)
							.getString("fcardno"));
					valuesX.put("fcardtypecode", jarrayCardList
							.getJSONObject(j).getString("fcardtypecode"));
					valuesX.put("fcardtypename", jarrayCardList
							.getJSONObject(j).getString("fcardtypename"));
					valuesX.put("femail", jarrayCardList.getJSONObject(j)
							.getString("femail"));
					valuesX.put("fhospitalid", jarrayCardList
							.getJSONObject(j).getString("fhospitalid"));
					valuesX.put("fhospitalname", jarrayCardList
							.getJSONObject(j).getString("fhospitalname"));
					valuesX.put("fidnumber", jarrayCardList.getJSONObject(j)
							.getString("fidnumber"));
					valuesX.put("fisdefault", jarrayCardList.getJSONObject(j)
							.getString("fisdefault"));
					valuesX.put("fname", jarrayCardList.getJSONObject(j)
							.getString("fname"));
					valuesX.put("fpatientcode", jarrayCardList.getJSONObject(j)
							.getString("fpatientcode"));
					valuesX.put("fpatientid", jarrayCardList.getJSONObject(j)
							.getString("fpatientid"));
					valuesX.put("fpeopleid", jarrayCardList.getJSONObject(j)
							.getString("fpeopleid"));
					valuesX.put("fuserid", jarrayCardList.getJSONObject(j)
							.getString("fuserid"));

					db.insert("common_patient", null, valuesX);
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
	
	private  void dealDefaultPeopleAndPatient(Context context){
		openWriteDB(context);
		// 检查是否有默认选中的人
		Cursor cursor = db.query("common_patient", new String[] { "_id" }, "fisdefault=?",
				new String[] { "1" }, null, null, null);
		// A default is promoted only when no card is marked "1". If one already exists, nothing is
		// changed.
		if (cursor.getCount() == 0) {// 没有一个中的默认项)
				cursor.close();
				Cursor cursorXX = db.query("common_patient", new String[] {"fpatientid","fpeopleid"}, "fisdefault=?",
						new String[] { "2" }, null, null, null);
				if (cursorXX.getCount() != 0) {
				// Picks whichever "2" row the query returns first, since no ordering is given.
				cursorXX.moveToFirst();

				String fpatientid = cursorXX.getString(cursorXX
					.getColumnIndex("fpatientid"));

				String fpeopleid = cursorXX.getString(cursorXX
						.getColumnIndex("fpeopleid"));

				cursorXX.close();

				// 更新就诊卡和就诊卡相关就诊人
				// 就诊卡表
				ContentValues valuesC = new ContentValues();
				// All rows are reset to "2" before the chosen one is set to "1". This leaves the
				// chosen patientid as the only default, and people are handled the same way by
				// fpeopleid.
				valuesC.put("fisdefault", "2");
				db.update("common_patient", valuesC, null, null);

				ContentValues valuesC1 = new ContentValues();
				valuesC1.put("fisdefault", "1");
				db.update("common_patient", valuesC1, "fpatientid=?",
						new String[] { fpatientid });

				// 就诊人表
				ContentValues values = new ContentValues();
				values.put("fisdefault", "2");
				db.update("common_people", values, null, null);

				ContentValues values1 = new ContentValues();
				values1.put("fisdefault", "1");
				db.update("common_people", values1, "fpeopleid=?",
						new String[] { fpeopleid });
				} else {
					cursorXX.close();
				}
			} else {
				cursor.close();
		} 
		closeDB(null, db);
	}
	/**
	 * 解析返回的第一个医院，保存为当前医院详情
	 * @return 该医院的配置，没有医院或解析失败时为null
	 */
	private  HospitalConfigBean dealDefaultHospital(){
		try {
			JSONObject jo = new JSONObject(strResult);
			// The current hospital detail is cleared first, so an empty list or any parse failure
			// leaves it null rather than stale.
			TempAll.getTempAll().setHospitalDetail(null);
			if(jo.getJSONArray("hospitalList").length()==0)
				return null;
			// 医院列表
	    	JSONObject joXX = jo.getJSONArray("hospitalList").getJSONObject(0);
	    	if(joXX==null||"".equals(joXX.toString()))
	    		return null;
	    	HospitalDetail detailBean=new HospitalDetail();
	    	detailBean.setCompanyid(joXX.getString("companyid"));
	    	detailBean.setFaddr(joXX.getString("faddr"));
	    	detailBean.setFadressurl(joXX.getString("fadressurl"));
	    	detailBean.setFcardtype(joXX.getString("fcardtype"));
	    	detailBean.setFcardtypename(joXX.getString("fcardtypename"));
	    	detailBean.setFdeptbuildurl(joXX.getString("fdeptbuildurl"));
	    	detailBean.setFfamousyhurl(joXX.getString("ffamousyhurl"));
	    	detailBean.setFfrontendurl(joXX.getString("ffrontendurl"));
	    	detailBean.setFhospitalid(joXX.getString("fhospitalid"));
	    	detailBean.setFhospitalname(joXX.getString("fhospitalname"));
	    	detailBean.setFicourl(joXX.getString("ficourl"));
	    	detailBean.setFinfourl(joXX.getString("finfourl"));
	    	detailBean.setFintro(joXX.getString("fintro"));
	    	detailBean.setFlyjt(joXX.getString("flyjt"));
	    	detailBean.setFnewsurl(joXX.getString("fnewsurl"));
	    	detailBean.setFnotesurl(joXX.getString("fnotesurl"));
	    	detailBean.setFnoticeurl(joXX.getString("fnoticeurl"));
	    	detailBean.setFisscan(joXX.getString("fisscan"));
	    	detailBean.setFphone(joXX.getString("fphone"));
	    	detailBean.setFprocessurl(joXX.getString("fprocessurl"));
	    	detailBean.setFspecialksurl(joXX.getString("fspecialksurl"));
	    	detailBean.setFtransporturl(joXX.getString("ftransporturl"));
	    	detailBean.setFyyurl(joXX.getString("fyyurl"));
		
	    	try{//count可能不存在
			// count is read from the top-level response, not from the hospital object. When it is
			// absent, the bean keeps its default.
			detailBean.setCount(jo.getString("count"));
			}catch(Exception e){
				e.printStackTrace();
			}
	    	
	    	// 默认医院类型表
	    	ArrayList<HospitalTypeBean> listType=new ArrayList<HospitalTypeBean>();
	    	// cardtypelist, extendList and appmenurightList are all required. An empty array just
	    	// gives an empty list.
	    	JSONArray jarrayType = joXX.getJSONArray("cardtypelist");
	    	for (int j = 0; j < jarrayType.length(); j++) {
				HospitalTypeBean typeBean=new HospitalTypeBean();
				typeBean.setFcardtype(jarrayType.getJSONObject(j).getString("fcardtype"));
				typeBean.setFcardtypename(jarrayType.getJSONObject(j).getString("fcardtypename"));
				typeBean.setFhospitalid(jarrayType.getJSONObject(j).getString("fhospitalid"));
				typeBean.setFhospitalname(jarrayType.getJSONObject(j).getString("fhospitalname"));
				listType.add(typeBean);
			}
	    	detailBean.setCardtypelist(listType);
	    	// 默认医院可选项表
	    	ArrayList<HospitalInfoBean> listInfo=new ArrayList<HospitalInfoBean>();
	    	JSONArray jarrayInfo = joXX.getJSONArray("extendList");
	    	for (int j = 0; j < jarrayInfo.length(); j++) {
				HospitalInfoBean infoBean=new HospitalInfoBean();
				infoBean.setFdesc(jarrayInfo.getJSONObject(j).getString("fdesc"));
				infoBean.setFhospitalid(jarrayInfo.getJSONObject(j).getString("fhospitalid"));
				infoBean.setFimgurl(jarrayInfo.getJSONObject(j).getString("fimgurl"));
				infoBean.setFisneed(jarrayInfo.getJSONObject(j).getString("fisneed"));
				infoBean.setFtitel(jarrayInfo.getJSONObject(j).getString("ftitel"));
				infoBean.setFwapurl(jarrayInfo.getJSONObject(j).getString("fwapurl"));
				listInfo.add(infoBean);
			}
	    	detailBean.setExtendList(listInfo);
	    	//检查权限功能，功能列表排序部分代码开始
		    JSONArray jarrayxxx=joXX.getJSONArray("appmenurightList");
	    	// All twelve menu flags start at 1, and each fkey from "001" to "012" in
	    	// appmenurightList sets its slot to 0. For example, keys "002" and "005" give the
	    	// fusenumber string "101101111111".
	    	numbers=new int[]{1,1,1,1,1,1,1,1,1,1,1,1};
	    	for(int k=0;k<jarrayxxx.length();k++){
	    		dealFusenumber(jarrayxxx.getJSONObject(k).getString("fkey"));
	    	}
	    	StringBuffer sb=new StringBuffer();
	    	for (int k=0;k<numbers.length;k++) {
	    		sb.append(""+numbers[k]);
	    	}
	    	detailBean.setFusenumber(sb.toString());
	    	detailBean.setFmainmenuorder(dealOrder(joXX.getString("fmainmenuorder")));
    		detailBean.setFquerymenuorder(dealOrder(joXX.getString("fquerymenuorder")));
    		//检查权限功能，功能列表排序部分代码结束
	    	TempAll.getTempAll().setHospitalDetail(detailBean);
	    	HospitalConfigBean bean=new HospitalConfigBean();
	    	bean.setFhospitalid(detailBean.getFhospitalid());
	    	bean.setFhospitalname(detailBean.getFhospitalname());
	    	bean.setFusenumber(detailBean.getFusenumber());
	    	bean.setFmainmenuorder(detailBean.getFmainmenuorder());
	    	bean.setFquerymenuorder(detailBean.getFquerymenuorder());
	    	return bean;
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	private String dealOrder(String order){
		if(order==null)
			return "";
		// Keeps only the tokens that match an entry in Config.itemMarks, in their original order,
		// and ends each with '#'. If "A" and "B" are known marks and "X" is not, then "A#X#B"
		// becomes "A#B#". trim() does not remove the trailing '#'.
		String[] strs=order.split("#");
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<strs.length;i++){
			for (int x = 0; x < Config.itemMarks.length; x++) {//只保留已知的图标标识
				if(strs[i].equals(Config.itemMarks[x])){
					sb.append(strs[i]+"#");
					break;
				}
			}
		}
		return sb.toString().trim();
	}
	
	//比较两个字符串,忽略两个字符串中的顺序
	//如果相同返回true，否则false
	private boolean compareStringIgnoreOrder(String string1,String string2){
		if(string1==null||string2==null)
			return false;
		string1=string1.replace("#", "").trim();
		string2=string2.replace("#", "").trim();
		
		if(string1.length()!=string2.length())
			return false;
		for(int i=0;i<string1.length();i++){
			if(!string2.contains(String.valueOf(string1.charAt(i))))
				return false;
		}
		return true; 
	}
	
	public HospitalConfigBean getHosConfigBeanByID(String fhospitalid,Context context){
		HospitalConfigBean bean=null;
		// A null id returns null without opening the database.
		if(fhospitalid!=null){
			openReadDB(context);
			Cursor cursor = db.query("hospital_config", null, "fhospitalid=?", new String[] {fhospitalid},
					null, null, null);
			// Only the first matching row is read. The cursor and the database are closed whether
			// or not a row was found.
			if(cursor.moveToFirst()){
				bean=new HospitalConfigBean();
				bean.setFhospitalid(cursor.getString(cursor.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor.getColumnIndex("fhospitalname")));
				bean.setFmainmenuorder(cursor.getString(cursor.getColumnIndex("fmainmenuorder")));
				bean.setFquerymenuorder(cursor.getString(cursor.getColumnIndex("fquerymenuorder")));
				bean.setFusenumber(cursor.getString(cursor.getColumnIndex("fusenumber")));
				bean.setHome(cursor.getString(cursor.getColumnIndex("home")));
				bean.setMore(cursor.getString(cursor.getColumnIndex("more")));
				closeDB(cursor, db);
			}else{
				closeDB(cursor, db);
			}
		}
		return bean;
	}
}
