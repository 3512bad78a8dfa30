package com.lordalor.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.db.DBAdapter;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;
import org.json.JSONObject;

public class Connection {

	/**
	 * This field is shared and reassigned by most methods. It is left closed after each closeDB.
	 */
	private SQLiteDatabase db;
	private DBAdapter dbAdapter;
	/**
	 * Holds the server JSON that insertCard, the deal methods, insertPatient, addPeople and
	 * updatePatient parse. Callers must set it before calling them.
	 */
	private String strResult = "";

	public boolean insertCard(boolean bool, String fpeopleid, String fbirthday,
			String fidtype, String fidnumer) {
		db = dbAdapter.getWritableDatabase();
		String fisdefault = "";
		String fpatientid = "";
		try {
			if (bool) {
				ContentValues valuseUpdate1 = new ContentValues();
				valuseUpdate1.put("fbirthday", fbirthday);
				valuseUpdate1.put("fidtype", fidtype);
				valuseUpdate1.put("fidnumer", fidnumer);
				db.update("common_people", valuseUpdate1, "fpeopleid=?",
						new String[] { fpeopleid });
			}
			// If the JSON or any key is missing, the method returns false. When bool is true, the
			// common_people update above has already been written by then.
			JSONObject jsonObject = new JSONObject(strResult);
			ContentValues valuse = new ContentValues();
			TempAll.getTempAll().setFpatientid(
					jsonObject.getString("fpatientid"));
			valuse.put("fpatientid", jsonObject.getString("fpatientid"));
			valuse.put("fhospitalid", jsonObject.getString("fhospitalid"));
			valuse.put("fcardtypecode", jsonObject.getString("fcardtypecode"));
			valuse.put("fcardtypename", jsonObject.getString("fcardtypename"));
			valuse.put("fcardno", jsonObject.getString("fcardno"));
			valuse.put("fname", jsonObject.getString("fname"));
			valuse.put("fidnumber", jsonObject.getString("fidnumber"));
			valuse.put("femail", jsonObject.getString("femail"));
			valuse.put("fpatientcode", jsonObject.getString("fpatientcode"));
			valuse.put("fhospitalname", jsonObject.getString("fhospitalname"));
			valuse.put("fisdefault", jsonObject.getString("fisdefault"));
			valuse.put("fpeopleid", jsonObject.getString("fpeopleid"));
			fpeopleid = jsonObject.getString("fpeopleid");
			fisdefault = jsonObject.getString("fisdefault");
			fpatientid = jsonObject.getString("fpatientid");
			db.insert("common_patient", null, valuse);
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		// The new row is already inserted, so it counts here. For example, the server sends
		// fisdefault "2" and no other card is "1": the count is 0, so the new card is forced to be
		// the default.
		Cursor cursor = db.query("common_patient", new String[] { "_id" },
				"fisdefault=?", new String[] { "1" }, null, null, null);
		if (cursor.getCount() == 0)
			fisdefault = "1";
		cursor.close();
		// The order matters: clear every row to "2" first, then set the chosen row to "1". Done
		// the other way round, the clear would wipe out the new default. Both tables are handled
		// this way, so the chosen card and its owner end up the only defaults.
		if (fisdefault.equals("1")) {
			ContentValues valuseUpdate = new ContentValues();
			valuseUpdate.put("fisdefault", "2");
			db.update("common_patient", valuseUpdate, null, null);
			ContentValues valuseUpdate2 = new ContentValues();
			valuseUpdate2.put("fisdefault", "1");
			db.update("common_patient", valuseUpdate2, "fpatientid=?",
					new String[] { fpatientid });
			ContentValues valuseUpdate3 = new ContentValues();
			valuseUpdate3.put("fisdefault", "2");
			db.update("common_people", valuseUpdate3, null, null);
			ContentValues valuseUpdate4 = new ContentValues();
			valuseUpdate4.put("fisdefault", "1");
			db.update("common_people", valuseUpdate4, "fpeopleid=?",
					new String[] { fpeopleid });
		}
		closeDB(null, db);
		return true;
	}

	/**
	 * 设置就诊人的默认就诊卡
	 * 先查看有无此就诊人的就诊卡
	 * 	若有
	 * 		直接选中
	 * 	若无
	 * 		查看common_patient表还有无其他就诊卡
	 * 			若有
	 * 				选中
	 * 			若无
	 * 				什么都不做
	 * 
	 * @param fpeopleid
	 */
	public void setDefalutPatient(String fpeopleid, Handler handler,
			Context context) {
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = null;
		
		cursor = db.query("common_patient", null,
				"fpeopleid=?", new String[] { fpeopleid }, null,
				null, null);
		// Only the first card of this person is taken.
		if(cursor.moveToFirst()) {
			String fpatientid = cursor.getString(cursor.getColumnIndex("fpatientid"));
			cursor.close();
			
			ContentValues values = new ContentValues();
			values.put("fisdefault", "1");
			db.update("common_patient", values, "fpatientid=?", new String[]{fpatientid});
			
			// The database is closed before the server request is built and sent.
			closeDB(null, db);
			
			String data = writeJsonWithBaseInfo(
					"1059",
					"设置默认就诊人",
					Tool.getEquipmentInfo(context),
					new String[] { "fpatientid" },
					new String[] { fpatientid });
			acceptServer(data, "setDefaultCommonCard", handler, context);
		} else {
			cursor.close();
			
			Cursor cursorOther = null ;
			String fpatientidother = "" ;
			String fpeopleidother = "" ;
			// No card belongs to this person, so the first card in the table is used instead. The
			// default flag on common_people moves from fpeopleid to the owner of that card.
			cursorOther = db.query("common_patient", null, null, null, null, null, null);
			if(cursorOther.moveToFirst()) {
				fpeopleidother = cursorOther.getString(cursorOther.getColumnIndex("fpeopleid"));
				fpatientidother = cursorOther.getString(cursorOther.getColumnIndex("fpatientid"));
				cursorOther.close();
				
				ContentValues values = new ContentValues();
				values.put("fisdefault", "2");
				db.update("common_people", values, "fpeopleid=?", new String[]{fpeopleid});
				
				ContentValues values2 = new ContentValues();
				values2.put("fisdefault", "1");
				db.update("common_patient", values2, "fpatientid=?", new String[]{fpatientidother});
				
				ContentValues values3 = new ContentValues();
				values3.put("fisdefault", "1");
				db.update("common_people", values3, "fpeopleid=?", new String[]{fpeopleidother});
				
				closeDB(null, db);
				
				String data = writeJsonWithBaseInfo(
						"1059",
						"设置默认就诊人",
						Tool.getEquipmentInfo(context),
						new String[] { "fpatientid" },
						new String[] { fpatientidother });
				acceptServer(data, "setDefaultCommonCard", handler, context);
			} else {
				closeDB(cursorOther, db);
			}
		}
	}

	/**
	 * 根据就诊人 删除就诊人与就诊卡信息
	 */
	public void deletePeopleByPeopleid(String fpeopleid) {
		db = dbAdapter.getWritableDatabase();
		// The person's cards are deleted before the person row.
		db.delete("common_patient", "fpeopleid=?", new String[] { fpeopleid });
		db.delete("common_people", "fpeopleid=?", new String[] { fpeopleid });
		closeDB(null, db);
	}

	/**
	 * 根据就诊卡信息 删除就诊卡信息
	 */
	public void deletePatientByPatientId(String patientid) {
		db = dbAdapter.getWritableDatabase();
		db.delete("common_patient", "fpatientid=?", new String[] { patientid });
		closeDB(null, db);
	}

	private void dealConfigInfoCut() {
	}

	public void setDefaultPatient(String fpatientid, Context context) {
		//开始获取医院配置信息
		try {
			// A null config stops the method before any table is changed. An exception in the
			// config steps is only logged, and the update still goes ahead.
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null) {
				Tool.toastShow(context, "获取医院配置信息错误");
				return ;
			}
			dealConfigInfo(configBean,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//医院配置信息获取完毕
		db = dbAdapter.getWritableDatabase();
		
		//将所有的默认都变为关注
		ContentValues valuseUpdate = new ContentValues();
		valuseUpdate.put("fisdefault", "2");
		db.update("common_patient", valuseUpdate, null, null);
		
		//将制定就诊卡设置为默认
		ContentValues valuseUpdate2 = new ContentValues();
		valuseUpdate2.put("fisdefault", "1");
		int e = db.update("common_patient", valuseUpdate2, "fpatientid=?",
				new String[] { fpatientid });
		
		// A count of 0 means no card has this fpatientid. Every card was already set to "2" above,
		// so no card is left as default and common_people is not touched.
		if(e == 0) {
		} else {
			Cursor cursor = db.query("common_patient", new String[]{"fpeopleid"},
					"fpatientid=?", new String[] { fpatientid }, null, null, null);
			if(cursor.moveToFirst()) {
				String fpeopleid = cursor.getString(0);
				cursor.close();
				
				//将所有的设置为关注
				ContentValues valuseUpdate3 = new ContentValues();
				valuseUpdate3.put("fisdefault", "2");
				db.update("common_people", valuseUpdate3, null, null);
				
				//将选定的设置为默认
				ContentValues valuseUpdate4 = new ContentValues();
				valuseUpdate4.put("fisdefault", "1");
				db.update("common_people", valuseUpdate4, "fpeopleid=?",
						new String[] { fpeopleid });
				
			} else {
				cursor.close();
			}
		}
		
		closeDB(null, db);
	}

	/**
	 * 设置默认就诊卡
	 * @return false 没有就诊卡编号，或者获取医院配置信息出错
	 * 			true	已设置默认就诊卡
	 */
	public boolean dealDefaultPatient(Context context) {
		String fpatientid = "";
		//开始获取医院配置信息
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			fpatientid = jsonObject.getString("fpatientid");// 设置默认的就诊卡
			
			// An empty card id returns false before the hospital config is fetched.
			if(fpatientid.equals("")) {
				return false ;
			}
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null) {
				Tool.toastShow(context, "获取医院配置信息错误");
				return false ;
			}
			dealConfigInfo(configBean,context);
		} catch (Exception e) {
			e.printStackTrace();
			return false ;
		}
		//医院配置信息获取完毕
		db = dbAdapter.getWritableDatabase();
		
		//将所有的默认都变为关注
		ContentValues valuseUpdate = new ContentValues();
		valuseUpdate.put("fisdefault", "2");
		db.update("common_patient", valuseUpdate, null, null);
		
		//将制定就诊卡设置为默认
		ContentValues valuseUpdate2 = new ContentValues();
		valuseUpdate2.put("fisdefault", "1");
		int e = db.update("common_patient", valuseUpdate2, "fpatientid=?",
				new String[] { fpatientid });
		
		if(e == 0) {
		} else {
			Cursor cursor = db.query("common_patient", new String[]{"fpeopleid"},
					"fpatientid=?", new String[] { fpatientid }, null, null, null);
			if(cursor.moveToFirst()) {
				String fpeopleid = cursor.getString(0);
				cursor.close();
				
				//将所有的设置为关注
				ContentValues valuseUpdate3 = new ContentValues();
				valuseUpdate3.put("fisdefault", "2");
				db.update("common_people", valuseUpdate3, null, null);
				
				//将选定的设置为默认
				ContentValues valuseUpdate4 = new ContentValues();
				valuseUpdate4.put("fisdefault", "1");
				db.update("common_people", valuseUpdate4, "fpeopleid=?",
						new String[] { fpeopleid });
				
			} else {
				cursor.close();
			}
		}
		
		closeDB(null, db);
		return true;
	}

	/**
	 * 添加就诊人  默认就诊卡
	 * 没有就诊卡编号时，将本人设置为默认
	 * @return	false		获取医院配置信息为空
	 * 			true		已设置默认
	 */
	public boolean dealDefaultPeoplePatient(final Context context) {
		String fpatientid = "";
		//开始获取医院配置信息
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			fpatientid = jsonObject.getString("fpatientid");// 设置默认的就诊卡
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null) {
				Tool.toastShow(context, "暂无默认就诊人");
				return false ;
			}
			dealConfigInfo(configBean,context);
		} catch (Exception e) {
			// A parse or config exception leaves fpatientid empty. That sends control to the "本人"
			// branch below instead of returning false.
			e.printStackTrace();
			fpatientid = "";
		}
		//医院配置信息获取完毕
		
		openWriteDB(context);
		
		if("".equals(fpatientid)) {
			//讲本人  设置为默认
			ContentValues values = new ContentValues();
			values.put("fisdefault", "1");
			// Only rows whose relation name is "本人" are marked default here. Other rows keep their
			// current flag.
			db.update("common_people", values, "frelationname=?", new String[]{"本人"});
			
			closeDB(null, db);
			
			return true ;
		} else {
			//将所有的默认都变为关注
			ContentValues valuseUpdate = new ContentValues();
			valuseUpdate.put("fisdefault", "2");
			db.update("common_patient", valuseUpdate, null, null);
			
			//将制定就诊卡设置为默认
			ContentValues valuseUpdate2 = new ContentValues();
			valuseUpdate2.put("fisdefault", "1");
			int e = db.update("common_patient", valuseUpdate2, "fpatientid=?",
					new String[] { fpatientid });
			
			if(e == 0) {
			} else {
				Cursor cursor = db.query("common_patient", new String[]{"fpeopleid"},
						"fpatientid=?", new String[] { fpatientid }, null, null, null);
				if(cursor.moveToFirst()) {
					String fpeopleid = cursor.getString(0);
					cursor.close();
					
					//将所有的设置为关注
					ContentValues valuseUpdate3 = new ContentValues();
					valuseUpdate3.put("fisdefault", "2");
					db.update("common_people", valuseUpdate3, null, null);
					
					//将选定的设置为默认
					ContentValues valuseUpdate4 = new ContentValues();
					valuseUpdate4.put("fisdefault", "1");
					db.update("common_people", valuseUpdate4, "fpeopleid=?",
							new String[] { fpeopleid });
					
				} else {
					cursor.close();
				}
			}
			closeDB(null, db);
			return true ;
		}
		
		
	}

	/**
	 * 判断是否有关系类型为5的就诊人
	 */
	public boolean hasPeople() {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "frelation=?",
				new String[] { "5" }, null, null, null);
		// "5" is the frelation value this check looks for.
		if (cursor.getCount() != 0) {
			closeDB(cursor, db);
			return true;
		} else {
			closeDB(cursor, db);
			return false;
		}
	}

	/**
	 * 查询是否有默认就诊卡
	 */
	public boolean hasDefaultCard() {
		// This uses the db field as it stands and does not open it. Callers must already hold an
		// open database, as deletePatient does.
		Cursor cursor = db.query("common_patient", new String[] { "_id" },
				"fisdefault=?", new String[] { "1" }, null, null, null);
		if (cursor.getCount() != 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 就诊卡列表是否为空
	 */
	public boolean cardListIsNull() {
		// This also relies on db already being open. insertPatient opens it first for this reason.
		Cursor cursor = db.query("common_patient", new String[] { "_id" }, null,
				null, null, null, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 插入就诊卡信息
	 */
	public boolean insertPatient() {
		db = dbAdapter.getWritableDatabase();
		String fisdefault = "2";
		// The first card stored becomes the default ("1"). Later cards are added as "2".
		if (cardListIsNull())
			fisdefault = "1";
		ContentValues valuse = new ContentValues();
		try {
			JSONObject jo = new JSONObject(strResult);
			valuse.put("fcardno", jo.getString("fcardno"));
			valuse.put("fcardtypecode", jo.getString("fcardtypecode"));
			valuse.put("fcardtypename", jo.getString("fcardtypename"));
			valuse.put("fisdefault", fisdefault);
			valuse.put("femail", jo.getString("femail"));
			valuse.put("fhospitalid", jo.getString("fhospitalid"));
			valuse.put("fhospitalname", jo.getString("fhospitalname"));
			valuse.put("fidnumber", jo.getString("fidnumber"));
			valuse.put("fisacceptnotice", "");
			valuse.put("flismainid", "0");
			valuse.put("fmodifytime", jo.getString("fmodifytime"));
			valuse.put("fname", jo.getString("fname"));
			valuse.put("fpatientcode", jo.getString("fpatientcode"));
			valuse.put("fpatientid", jo.getString("fpatientid"));
			valuse.put("fsampletime", "");
			valuse.put("fuserid", TempAll.getTempAll().getFuserid());
		} catch (Exception e) {
			closeDB(null, db);
			e.printStackTrace();
			return false;
		}
		// SQLiteDatabase.insert returns -1 when the row could not be written.
		long result = db.insert("common_patient", null, valuse);
		if (result == -1) {
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}

	public void updatePeople(String fpeopleId, String[] strsInfo) {
		db = dbAdapter.getWritableDatabase();
		ContentValues valuse_up = new ContentValues();
		// The same id number is written to both the fidnumber and fidnumer columns. strsInfo must
		// have at least 9 entries, in the order used below.
		valuse_up.put("fidnumber", strsInfo[0]);
		valuse_up.put("fidnumer", strsInfo[0]);
		valuse_up.put("femail", strsInfo[1]);
		valuse_up.put("frelation", strsInfo[2]);
		valuse_up.put("frelationname", strsInfo[3]);
		valuse_up.put("fidtype", strsInfo[4]);
		// "请选择" is the picker's unselected placeholder and is stored as an empty birthday.
		valuse_up.put("fbirthday", strsInfo[5].equals("请选择") ? "" : strsInfo[5]);
		valuse_up.put("fmedicareno", strsInfo[6]);
		valuse_up.put("ftelephone", strsInfo[7]);
		valuse_up.put("fsex", strsInfo[8]);
		db.update("common_people", valuse_up, "fpeopleid=?",
				new String[] { fpeopleId });
		closeDB(null, db);
	}

	/**
	 * firstAdd makes the new person the default ("1"). Otherwise the person is stored as "2".
	 */
	public void addPeople(boolean firstAdd) {
		db = dbAdapter.getWritableDatabase();
		try {
			JSONObject jo = new JSONObject(strResult);
			ContentValues valuse = new ContentValues();
			valuse.put("fpeopleid", jo.getString("fpeopleid"));
			valuse.put("fname", jo.getString("fname"));
			valuse.put("femail", jo.getString("femail"));
			valuse.put("fidtype", jo.getString("fidtype"));
			valuse.put("fidnumer", jo.getString("fidnumer"));
			valuse.put("frelation", jo.getString("frelation"));
			valuse.put("frelationname", jo.getString("frelationname"));
			// fbirthday is optional and defaults to "". Any other missing key aborts the whole
			// insert, and that is only logged.
			try {
				valuse.put("fbirthday", jo.getString("fbirthday"));
			} catch (Exception e) {
				valuse.put("fbirthday", "");
			}
			valuse.put("fmedicareno", jo.getString("fmedicareno"));
			valuse.put("fphonenumber", jo.getString("fphonenumber"));
			valuse.put("fsex", jo.getString("fsex"));
			valuse.put("fisdefault", firstAdd ? "1" : "2");
			db.insert("common_people", null, valuse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDB(null, db);
	}

	/**
	 * 删除 就诊卡
	 * 
	 * @param _id
	 */
	public void deletePatient(String _id) {
		db = dbAdapter.getWritableDatabase();
		Cursor cursorxx = db.query("common_patient", new String[]{"fpatientid"},
				"_id=?", new String[] { _id }, null, null, null);
		// If no row has this _id, the delete below matches nothing.
		if(cursorxx.moveToFirst()) {
			String fpatientid = cursorxx.getString(0);
			cursorxx.close();
			
			// Each message for this card is deleted together with its message_detail rows, whose
			// pid holds the message _id. This happens before the card row itself is deleted.
			Cursor cursormsg = db.query("message", new String[]{"_id"}, "fpatientid=?", new String[]{fpatientid}, null, null, null);
			if(cursormsg.moveToFirst()) {
				do {
					String msgId = cursormsg.getString(0);
					db.delete("message_detail", "pid=?", new String[]{msgId});
					db.delete("message", "_id=?", new String[]{msgId});
				}while (cursormsg.moveToNext());
				cursormsg.close();
			} else {
				cursormsg.close();
			}
			
		} else {
			cursorxx.close();
		}
		db.delete("common_patient", "_id=?", new String[] { _id });
		
		// After the delete, if cards remain but none is "1", the first row the query returns
		// becomes the default. This keeps at least one default card while any card exists.
		if (!hasDefaultCard() && !cardListIsNull()) {
			Cursor cursor = null;
			String id = "";
			cursor = db.query("common_patient", new String[] { "_id" }, null,
					null, null, null, null);
			if (cursor.moveToFirst())
				id = cursor.getString(0);
			cursor.close();
			ContentValues valuse = new ContentValues();
			valuse.put("fisdefault", "1");
			db.update("common_patient", valuse, "_id=?", new String[] { id });
		}
		closeDB(null, db);
	}

	/**
	 * 更新就诊卡
	 */
	public void updatePatient(String id) {
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db.query("common_patient", new String[]{"_id"}, "_id=?", new String[]{id}, null, null, null);
		if(cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			ContentValues valuse = new ContentValues();
			// If a key is missing, the fields put before it are still written by the update below.
			try {
				JSONObject jo = new JSONObject(strResult);
				valuse.put("fcardno", jo.getString("fcardno"));
				valuse.put("fcardtypecode", jo.getString("fcardtypecode"));
				valuse.put("fcardtypename", jo.getString("fcardtypename"));
				valuse.put("femail", jo.getString("femail"));
				valuse.put("fhospitalid", jo.getString("fhospitalid"));
				valuse.put("fhospitalname", jo.getString("fhospitalname"));
				valuse.put("fidnumber", jo.getString("fidnumber"));
				valuse.put("fmodifytime", jo.getString("fmodifytime"));
				valuse.put("fname", jo.getString("fname"));
				valuse.put("fpatientcode", jo.getString("fpatientcode"));
				valuse.put("fpatientid", jo.getString("fpatientid"));
				valuse.put("fuserid", TempAll.getTempAll().getFuserid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.update("common_patient", valuse, "_id=?", new String[] { _id
					+ "" });
		}
		closeDB(cursor, db);
	}


	/**
	 * 获取默认就诊卡
	 */
	public PatientBean getDefaultPatient(Context context) {
		openReadDB(context);
		Cursor cursor = db.query("common_patient", null, "fisdefault=?",
				new String[] { "1" }, null, null, null, null);
		// Only the first row marked "1" is returned. The method returns null when there is none.
		if (cursor.moveToFirst()) {
			PatientBean bean = getBean(cursor);
			closeDB(cursor, db);
			return bean;
		} else {
			closeDB(cursor, db);
			return null;
		}
	}

	/**
	 * 赋值 共有方法
	 * 
	 * @param cursor
	 */
	private PatientBean getBean(Cursor cursor) {
		PatientBean bean = new PatientBean();
		bean.setFcardtypecode(cursor.getString(cursor
				.getColumnIndex("fcardtypecode")));
		bean.setFcardtypename(cursor.getString(cursor
				.getColumnIndex("fcardtypename")));
		bean.setFisdefault(cursor.getString(cursor.getColumnIndex("fisdefault")));
		bean.setFhospitalid(cursor.getString(cursor.getColumnIndex("fhospitalid")));
		bean.setFhospitalname(cursor.getString(cursor
				.getColumnIndex("fhospitalname")));
		bean.setFpatientcode(cursor.getString(cursor
				.getColumnIndex("fpatientcode")));
		bean.setFcardno(cursor.getString(cursor.getColumnIndex("fcardno")));
		bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
		bean.setFpatientid(cursor.getString(cursor.getColumnIndex("fpatientid")));
		bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
		bean.setFuserid(cursor.getString(cursor.getColumnIndex("fuserid")));
		return bean;
	}


}
