package com.lordalor.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.bean.HospitalBean;
import com.lordalor.bean.HospitalSimpleBean;
import com.lordalor.bean.HospitalTypeBean;
import com.lordalor.bean.MessageBriefBean;
import com.lordalor.bean.MessageDetailBean;
import com.lordalor.bean.QueueBean;
import com.lordalor.bean.SimpleCardListBean;
import com.lordalor.bean.TestBean;
import com.lordalor.bean.TestReportBean;
import com.lordalor.db.DBAdapter;
import com.lordalor.tool.Tool;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses the JSON text held in strResult and reads or writes the local SQLite tables through
 * dbAdapter. List-filling methods append to the caller's list and never clear it first.
 */
public class Connection {
	private String strResult = "";
	private DBAdapter dbAdapter;
	private SQLiteDatabase db;

	/**
	 * On a parse error, beans built before the failing entry stay in listBean.
	 */
	public void getQueueData(ArrayList<QueueBean> listBean) {
		QueueBean bean = null;
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			while (true) {
				for (int i = 0; i < jarray.length(); i++) {
					bean = new QueueBean();
					bean.setFtypename(jarray.getJSONObject(i).getString(
							"ftypename"));
					bean.setFlineno(jarray.getJSONObject(i).getString("flineno"));
					bean.setFqueuehisno(jarray.getJSONObject(i).getString(
							"fqueuehisno"));
					bean.setFpointdeptname(jarray.getJSONObject(i).getString(
							"fpointdeptname"));
					bean.setFpointplace(jarray.getJSONObject(i).getString(
							"fpointplace"));
					listBean.add(bean);
				}

				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public void getTestReportData(ArrayList<TestReportBean> listBean) {
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			Gson gson = new Gson();
			ArrayList<TestReportBean> list = gson.fromJson(jarray.toString(),
					new TypeToken<ArrayList<TestReportBean>>() {
					}.getType());

			// An empty result adds nothing to listBean.
			if (list != null && list.size() != 0) {
				listBean.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * On a parse error, beans built before the failing entry stay in listBean.
	 */
	public void getTestReportTestDetailData(ArrayList<TestBean> listBean) {
		TestBean bean = null;
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			for (int i = 0; i < jarray.length(); i++) {
				bean = new TestBean();
				bean.setFresultvalue(jarray.getJSONObject(i).getString(
						"fresultvalue"));
				bean.setFnormalvalue(jarray.getJSONObject(i).getString(
						"fnormalvalue"));
				bean.setFresulttype(jarray.getJSONObject(i).getString(
						"fresulttype"));
				bean.setFitemname(jarray.getJSONObject(i).getString("fitemname"));
				bean.setFresultunit(jarray.getJSONObject(i).getString(
						"fresultunit"));
				bean.setFmethodname(jarray.getJSONObject(i).getString(
						"fmethodname"));
				bean.setFitemcode(jarray.getJSONObject(i).getString("fitemcode"));
				String fremark = jarray.getJSONObject(i).getString("fremark");
				// Only an exactly empty remark is replaced with the fixed placeholder. Whitespace
				// is kept as it is.
				if (fremark.equals("")) {
					fremark = "无";
				}
				bean.setFremark(fremark);
				listBean.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getTestReportCheckDetailData() {
		String[] strs = null;
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			// Only the first element is used. An empty resultList throws here, and the method
			// returns null.
			JSONObject joxx = jarray.getJSONObject(0);
			// Callers read these fields by position, so the index order must stay fview, fadvise,
			// freportno, fname, fitemname, freporttime.
			strs = new String[6];
			strs[0] = joxx.getString("fview");
			strs[1] = joxx.getString("fadvise");
			strs[2] = joxx.getString("freportno");
			strs[3] = joxx.getString("fname");
			strs[4] = joxx.getString("fitemname");
			strs[5] = joxx.getString("freporttime");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strs;
	}

	// Returns the position of the first default card in the list, or -1.
	public int getCardList(String name, ArrayList<SimpleCardListBean> list) {
		int defaultPositon = -1;
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db
				.query("common_patient",
						new String[] { "_id", "fname", "fhospitalname",
								"fisdefault" }, "fname=?",
						new String[] { name }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				SimpleCardListBean bean = new SimpleCardListBean();
				bean.set_id(cursor.getString(0));
				bean.setName(cursor.getString(1));
				bean.setHospitalName(cursor.getString(2));
				list.add(bean);
				// Only the first row with fisdefault "1" is used. The index counts from the start
				// of the whole list, so entries the caller already had shift it. With 3 prior
				// entries and the default as the first row, the result is 3.
				if (cursor.getString(3).equals("1") && defaultPositon == -1) {
					defaultPositon = list.size() - 1;
				}
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
		return defaultPositon;
	}

	public int getCardListHospital(String fhospitalid,
			ArrayList<SimpleCardListBean> list) {
		int defaultPositon = -1;
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db
				.query("common_patient",
						new String[] { "_id", "fname", "fhospitalname",
								"fisdefault" }, "fhospitalid=?",
						new String[] { fhospitalid }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				SimpleCardListBean bean = new SimpleCardListBean();
				bean.set_id(cursor.getString(0));
				bean.setName(cursor.getString(1));
				bean.setHospitalName(cursor.getString(2));
				list.add(bean);
				// Same rule as getCardList: first default row only, and the index includes entries
				// the caller already had.
				if (cursor.getString(3).equals("1") && defaultPositon == -1) {
					defaultPositon = list.size() - 1;
				}
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
		return defaultPositon;
	}

	public void getAllCardList(ArrayList<String> list) {
		db = dbAdapter.getWritableDatabase();
		// distinct is true, so each fname appears once even if several cards share it.
		Cursor cursor = db.query(true, "common_patient",
				new String[] { "fname" }, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getAllCardListHospital(ArrayList<String> list) {
		db = dbAdapter.getWritableDatabase();
		// distinct is true, so each hospital name appears once.
		Cursor cursor = db.query(true, "common_patient",
				new String[] { "fhospitalname" }, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getLikeHospitalSimpleInfo(
			ArrayList<HospitalSimpleBean> listSimpleBean, String str) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("hospital", new String[] { "fhospitalid",
				"fhospitalname" }, "fhospitalname like ?",
				new String[] { "%" + str + "%" }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				HospitalSimpleBean bean = new HospitalSimpleBean();
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));

				// One extra query runs per hospital to collect its card types. cursor1 is closed
				// before the outer cursor moves on.
				Cursor cursor1 = db.query("hospital_type", null, "fhospitalid=?",
						new String[] { bean.getFhospitalid() }, null, null, null);
				ArrayList<HospitalTypeBean> list = new ArrayList<HospitalTypeBean>();
				if (cursor1.moveToFirst()) {
					do {
						HospitalTypeBean beanType = new HospitalTypeBean();
						beanType.setFcardtypename(cursor1.getString(cursor1
								.getColumnIndex("fcardtypename")));
						beanType.setFcardtype(cursor1.getString(cursor1
								.getColumnIndex("fcardtype")));
						list.add(beanType);
					} while (cursor1.moveToNext());
				}
				cursor1.close();
				bean.setListHospitalTypeBean(list);

				listSimpleBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public String updateDefault(String oldId, String newId) {
		String patientid = "";
		db = dbAdapter.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fisdefault", "2");
		// The old default is cleared to "2" before the new one is set to "1". When oldId equals
		// newId, the second update wins and the row stays default.
		db.update("common_patient", values, "_id=?", new String[] { oldId });
		ContentValues values1 = new ContentValues();
		values1.put("fisdefault", "1");
		db.update("common_patient", values1, "_id=?", new String[] { newId });
		// Returns the new row's fpatientid, or "" when newId matches no row.
		Cursor cursor = db.query("common_patient",
				new String[] { "fpatientid" }, "_id=?",
				new String[] { newId }, null, null, null);
		if (cursor.moveToFirst()) {
			patientid = cursor.getString(0);
		}
		closeDB(cursor, db);
		return patientid;
	}

	public HospitalBean getHospitalBeanByFhospitalid(String fhospitalid) {
		HospitalBean hospitalBean = null;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db
				.query("hospital", null, "fhospitalid=?",
						new String[] { fhospitalid }, null, null, null);
		if (cursor.moveToFirst()) {
			hospitalBean = new HospitalBean();
			hospitalBean.setFhospitalid(cursor.getString(cursor
					.getColumnIndex("fhospitalid")));
			hospitalBean.setFhospitalname(cursor.getString(cursor
					.getColumnIndex("fhospitalname")));
		}
		closeDB(cursor, db);
		return hospitalBean;
	}

	public String[] getHospitalName() {
		// Only the first hospital row is read. With no rows, both entries stay null.
		String[] strs = new String[2];
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("hospital", new String[] { "fhospitalname",
				"fhospitalid" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			strs[0] = cursor.getString(0);
			strs[1] = cursor.getString(1);
		}
		cursor.close();
		return strs;
	}

	public void deleteMsg() {
		String time = Tool.getBeforeNowTime();
		db = dbAdapter.getWritableDatabase();
		// message_detail and message rows are both removed when their fsavetime compares below the
		// same cutoff.
		db.delete("message_detail", "fsavetime<?", new String[] { time });
		db.delete("message", "fsavetime<?", new String[] { time });
		closeDB(null, db);
	}

	public int getNewMsgCount() {
		db = dbAdapter.getReadableDatabase();
		// Counts unread details across all patients.
		Cursor cursor = db.query("message_detail", null, "isnew=?",
				new String[] { "1" }, null, null, null);
		int count = cursor.getCount();
		closeDB(cursor, db);
		return count;
	}

	// Stores new messages for known patients, skipping ones already saved.
	public void dealMessage(Context context) {
		// Sets up dbAdapter on first use when no adapter exists yet.
		if (dbAdapter == null) {
			initDB(context);
		}
		db = dbAdapter.getWritableDatabase();
		Cursor cursor;
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray = jo.getJSONArray("resultList");
			String fpatientidXX;
			for (int i = 0; i < jarray.length(); i++) {
				fpatientidXX = jarray.getJSONObject(i).getString("fpatientid");
				Cursor cursorP = db.query("common_patient",
						new String[] { "_id" }, "fpatientid=?",
						new String[] { fpatientidXX }, null, null, null);
				// Entries whose fpatientid has no row in common_patient are skipped and never
				// stored.
				if (!cursorP.moveToFirst()) {
					cursorP.close();
					continue;
				}
				cursorP.close();

				String fnoticeid = jarray.getJSONObject(i).getString(
						"fnoticeid");
				String fhospitalid = jarray.getJSONObject(i).getString(
						"fhospitalid");
				cursor = db.query(
						"message_detail",
						new String[] { "fnoticeid", "fhospitalid" },
						"fnoticeid=? and fhospitalid=?", new String[] {
								fnoticeid, fhospitalid }, null, null, null);
				// Duplicates are matched on the pair fnoticeid and fhospitalid. The same notice id
				// under another hospital is stored as a separate row. Inserted rows start with
				// isnew "1".
				if (!cursor.moveToFirst()) {
					cursor.close();
					String fpatientid = jarray.getJSONObject(i).getString(
							"fpatientid");
					String fname = jarray.getJSONObject(i).getString("fname");
					String fregmainid = jarray.getJSONObject(i).getString(
							"fregmainid");
					String fdeptname = jarray.getJSONObject(i).getString(
							"fdeptname");
					String fsavetime = jarray.getJSONObject(i).getString(
							"fsavetime");
					ContentValues values = new ContentValues();
					values.put("fpatientid", fpatientid);
					values.put("fname", fname);
					values.put("fregmainid", fregmainid);
					values.put("fdeptname", fdeptname);
					values.put("fsavetime", fsavetime);
					values.put("fnoticeid", fnoticeid);
					values.put("fhospitalid", fhospitalid);
					values.put("ftypename", jarray.getJSONObject(i).getString(
							"ftypename"));
					values.put("fcontent", jarray.getJSONObject(i).getString(
							"fcontent"));
					values.put("isnew", "1");
					db.insert("message_detail", null, values);
				} else {
					cursor.close();
				}
			}
			closeDB(null, db);
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
		}
	}

	// Reads one page of 20 messages and marks them as read; returns true
	// when a full page was read.
	public boolean getRecentMsg(ArrayList<MessageDetailBean> listBean,
			String fpatientid, int page) {
		int original = listBean.size();
		db = dbAdapter.getReadableDatabase();
		String sql = "select * from message_detail "
				+ "where fpatientid=? order by fsavetime desc limit 20 "
				+ "offset " + page * 20;
		Cursor cursor = db.rawQuery(sql, new String[] { fpatientid });

		if (cursor.moveToFirst()) {
			do {
				String fnoticeid = cursor.getString(cursor
						.getColumnIndex("fnoticeid"));
				String fhospitalid = cursor.getString(cursor
						.getColumnIndex("fhospitalid"));
				MessageDetailBean bean = new MessageDetailBean();
				bean.setFcontent(cursor.getString(cursor
						.getColumnIndex("fcontent")));
				bean.setFsavetime(cursor.getString(cursor
						.getColumnIndex("fsavetime")));
				bean.setFtypename(cursor.getString(cursor
						.getColumnIndex("ftypename")));
				bean.setFnoticeid(fnoticeid);
				bean.setFhospitalid(fhospitalid);
				bean.setFisaccept(cursor.getString(cursor
						.getColumnIndex("isnew")));
				listBean.add(bean);

				// The bean keeps the "1" read before this update, so this page can still show the
				// message as new while the stored row becomes "0".
				if ("1".equals(bean.getFisaccept())) {
					ContentValues values = new ContentValues();
					values.put("isnew", "0");
					db.update("message_detail", values, "fnoticeid=? and fhospitalid=?",
							new String[] { fnoticeid, fhospitalid });
				}
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);

		// Counts only rows added by this call, so callers can keep adding pages to one list. A
		// last page of exactly 20 still returns true, and the next page then adds nothing and
		// returns false.
		return listBean.size() - original == 20;
	}

	public int getRecentMsgCount(String fpatientid) {
		db = dbAdapter.getReadableDatabase();
		String sql = "select * from message_detail "
				+ "where fpatientid=? and isnew=?";
		Cursor cursor = db.rawQuery(sql, new String[] { fpatientid, "1" });
		int count = cursor.getCount();
		closeDB(cursor, db);
		return count;

	}

	public void markRead(String _id) {
		db = dbAdapter.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isnew", "0");
		db.update("message_detail", values, "pid=?", new String[] { _id });
	}

	public void getMsgBriefBean(ArrayList<MessageBriefBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("message", new String[] { "_id", "fname",
				"fdeptname" }, null, null, null, null, "fsavetime desc");

		if (cursor.moveToFirst()) {
			do {
				MessageBriefBean bean = new MessageBriefBean();
				String _id = cursor.getString(0);
				bean.set_id(_id);
				bean.setFname(cursor.getString(1));
				bean.setFdeptname(cursor.getString(2));
				// Counts unread detail rows whose pid matches this message's _id.
				Cursor cursor2 = db.query("message_detail", null,
						"pid=? and isnew=?", new String[] { _id, "1" }, null,
						null, null);
				bean.setCount(cursor2.getCount());
				cursor2.close();
				listBean.add(bean);
			} while (cursor.moveToNext());
		}

		closeDB(cursor, db);
	}

	public void getMsgDetail(ArrayList<MessageDetailBean> listBean, String id) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("message_detail", null, "pid=?",
				new String[] { id }, null, null, "fsavetime desc", null);
		if (cursor.moveToFirst()) {
			do {
				MessageDetailBean bean = new MessageDetailBean();
				bean.setFcontent(cursor.getString(cursor
						.getColumnIndex("fcontent")));
				bean.setFsavetime(cursor.getString(cursor
						.getColumnIndex("fsavetime")));
				bean.setFtypename(cursor.getString(cursor
						.getColumnIndex("ftypename")));
				bean.setFisaccept(cursor.getString(cursor
						.getColumnIndex("isnew")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}

		closeDB(cursor, db);
	}

	public String getNewestPatient() {
		String patientid = "";
		db = dbAdapter.getReadableDatabase();
		// Returns "" when the message table is empty.
		Cursor cursor = db.query("message", new String[] { "fpatientid" }, null,
				null, null, null, "fsavetime desc", "1");
		if (cursor.moveToFirst()) {
			patientid = cursor.getString(0);
		}
		closeDB(cursor, db);
		return patientid;
	}

	public String[] getVerInfo() {
		String[] strs = null;
		try {
			JSONObject joxx = new JSONObject(strResult);
			JSONArray jarray = joxx.getJSONArray("resultList");
			strs = new String[5];
			// Each entry overwrites the previous one, so the last entry wins. An empty resultList
			// returns an array of five nulls, not null.
			for (int i = 0; i < jarray.length(); i++) {
				strs[0] = jarray.getJSONObject(i).getString("vercode");
				strs[1] = jarray.getJSONObject(i).getString("vername");
				strs[2] = jarray.getJSONObject(i).getString("apkurl");
				strs[3] = jarray.getJSONObject(i).getString("needvercode");
				strs[4] = jarray.getJSONObject(i).getString("updateinfo");
			}

			return strs;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Adds "label===value" entries for every non-empty record field.
	private void dealMedicalDetail(ArrayList<String> listStr, JSONObject joxx) {
		try {
			String tag = "===";
			String fpc = joxx.getString("fpc");
			if (!fpc.equals("")) {
				listStr.add("主诉" + tag + fpc);
			}
			String fhpc = joxx.getString("fhpc");
			if (!fhpc.equals("")) {
				listStr.add("现病史" + tag + fhpc);
			}
			String fah = joxx.getString("fah");
			if (!fah.equals("")) {
				listStr.add("过敏史" + tag + fah);
			}

			String fpmh = joxx.getString("fpmh");
			if (!fpmh.equals("")) {
				listStr.add("既往史" + tag + fpmh);
			}
			String ffh = joxx.getString("ffh");
			if (!ffh.equals("")) {
				listStr.add("家庭史" + tag + ffh);
			}
			String foe = joxx.getString("foe");
			if (!foe.equals("")) {
				listStr.add("体格检查" + tag + foe);
			}
			String fce = joxx.getString("fce");
			if (!fce.equals("")) {
				listStr.add("临床检查" + tag + fce);
			}
			String flis = joxx.getString("flis");
			if (!flis.equals("")) {
				listStr.add("辅助检验" + tag + flis);
			}
			String fpacs = joxx.getString("fpacs");
			if (!fpacs.equals("")) {
				listStr.add("辅助检查" + tag + fpacs);
			}
			String fdiagnosename = joxx.getString("fdiagnosename");
			if (!fdiagnosename.equals("")) {
				listStr.add("初步诊断" + tag + fdiagnosename);
			}
			String fadvice = joxx.getString("fadvice");
			if (!fadvice.equals("")) {
				listStr.add("医嘱" + tag + fadvice);
			}
			String fadviceremark = joxx.getString("fadviceremark");
			if (!fadviceremark.equals("")) {
				listStr.add("备注" + tag + fadviceremark);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String[] getLastMedicalDetail(ArrayList<String> listStr) {
		String[] strs = null;
		try {
			JSONObject joxx = new JSONObject(strResult);
			JSONArray jarray = joxx.getJSONArray("resultList");
			JSONObject jox = jarray.getJSONObject(0);
			// Runs before the header fields are read, so listStr can gain entries even when a
			// missing header key makes this return null.
			dealMedicalDetail(listStr, jox);
			strs = new String[5];
			strs[0] = jox.getString("fage");
			strs[1] = jox.getString("fhospitalname");
			strs[2] = jox.getString("fdeptname");
			strs[3] = jox.getString("fdoctorname");
			strs[4] = jox.getString("femrtime");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strs;
	}
}
