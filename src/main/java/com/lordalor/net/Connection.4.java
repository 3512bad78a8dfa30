package com.lordalor.net;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.lordalor.bean.HospitalBean;
import com.lordalor.bean.HospitalSimpleBean;
import com.lordalor.bean.HospitalTypeBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.TreeNode;
import com.lordalor.db.DBAdapter;
import java.util.ArrayList;

/**
 * Reads and maintains the local people, patient card and hospital tables. Each public query opens
 * the database through dbAdapter, stores it in the shared db field, and closes it along with the
 * adapter before returning. Overlapping calls on one instance would therefore share and close the
 * same field.
 */
public class Connection {

	private DBAdapter dbAdapter;

	private SQLiteDatabase db;

	/**
	 * Appends one bean per hospital row, keeping whatever listBean already holds.
	 */
	public void getHospitalList(ArrayList<HospitalBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("hospital", null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				HospitalBean hospitalBean = new HospitalBean();
				hospitalBean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				hospitalBean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				hospitalBean.setFisscan(cursor.getString(cursor
						.getColumnIndex("fisscan")));
				Cursor cursorXX = db.query("hospital_type", null,
						"fhospitalid=?",
						new String[] { hospitalBean.getFhospitalid() }, null,
						null, null);
				// Only the first hospital_type row of each hospital is used; a hospital without
				// one keeps its card type fields unset. The inner cursor is closed on every pass
				// while the outer one stays open.
				if (cursorXX.moveToFirst()) {
					hospitalBean.setFcardtypecode(cursorXX.getString(cursorXX
							.getColumnIndex("fcardtype")));
					hospitalBean.setFcardtypename(cursorXX.getString(cursorXX
							.getColumnIndex("fcardtypename")));
				}
				cursorXX.close();
				listBean.add(hospitalBean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	// When no person is marked as default, the "self" entry becomes the default
	public void dealDefault(Context context) {
		if (dbAdapter == null) {
			initDBAdapter(context);
		}
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db.query("common_people", null, "fisdefault=?",
				new String[] { "1" }, null, null, null);
		// Runs only when no row has fisdefault "1". Every row whose frelationname matches is then
		// marked, so several rows can become default, and none does if nothing matches.
		if (!cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("fisdefault", "1");
			// The cursor is closed before the update, which is why null is passed to closeDB
			// below.
			cursor.close();
			db.update("common_people", values, "frelationname=?",
					new String[] { "本人" });
			closeDB(null, db);
		} else {
			closeDB(cursor, db);
		}
	}

	/**
	 * Closes the cursor, the database and the adapter, each only when non-null. The dbAdapter
	 * field is kept, so the next call reopens through it, but any cursor or database handle taken
	 * earlier is closed.
	 */
	public void closeDB(Cursor cursor, SQLiteDatabase db) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		if (dbAdapter != null) {
			dbAdapter.close();
		}
	}

	public void dropTable(int state) {
		db = dbAdapter.getWritableDatabase();
		try {
			if (tabbleIsExist("common_patient", db)) {
				db.execSQL("DROP TABLE common_patient");
			}
			if (tabbleIsExist("common_people", db)) {
				db.execSQL("DROP TABLE common_people");
			}
			// State 0 also drops the hospital tables; any other value drops only the patient and
			// people tables. An exception silently skips the remaining drops, but the database is
			// still closed.
			if (0 == state) {
				if (tabbleIsExist("hospital_type", db)) {
					db.execSQL("DROP TABLE hospital_type");
				}
				if (tabbleIsExist("hospital_info", db)) {
					db.execSQL("DROP TABLE hospital_info");
				}
				if (tabbleIsExist("hospital", db)) {
					db.execSQL("DROP TABLE hospital");
				}
			}
		} catch (Exception e) {
		}
		closeDB(null, db);
	}

	/**
	 * Drops the message tables in addition to everything dropTable removes. Errors are printed and
	 * the remaining drops are skipped.
	 */
	private void dropAllTable() {
		db = dbAdapter.getWritableDatabase();
		try {
			if (tabbleIsExist("common_patient", db)) {
				db.execSQL("DROP TABLE common_patient");
			}
			if (tabbleIsExist("common_people", db)) {
				db.execSQL("DROP TABLE common_people");
			}
			if (tabbleIsExist("hospital_type", db)) {
				db.execSQL("DROP TABLE hospital_type");
			}
			if (tabbleIsExist("hospital_info", db)) {
				db.execSQL("DROP TABLE hospital_info");
			}
			if (tabbleIsExist("hospital", db)) {
				db.execSQL("DROP TABLE hospital");
			}
			if (tabbleIsExist("message", db)) {
				db.execSQL("DROP TABLE message");
			}
			if (tabbleIsExist("message_detail", db)) {
				db.execSQL("DROP TABLE message_detail");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDB(null, db);
	}

	/**
	 * Looks in sqlite_master for a table with the given name after trimming surrounding spaces. A
	 * null name returns false. The passed db is left open, so the caller still owns closing it.
	 */
	public boolean tabbleIsExist(String tableName, SQLiteDatabase db) {
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			String sql = "select count(*) as c from Sqlite_master"
					+ "  where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
		cursor.close();
		return result;
	}

	/**
	 * Returns null when no row matches; with several matches only the first is read.
	 */
	public PeopleBean getPeopleById(String id) {
		PeopleBean bean = null;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fpeopleid=?",
				new String[] { id }, null, null, null);
		if (cursor.moveToFirst()) {
			bean = new PeopleBean();
			bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
			bean.setFpeopleid(cursor.getString(cursor
					.getColumnIndex("fpeopleid")));
			bean.setFrelationname(cursor.getString(cursor
					.getColumnIndex("frelationname")));
			bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
			bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
			bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
			bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
			bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
			bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
			bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
			bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
			closeDB(cursor, db);
		} else {
			closeDB(cursor, db);
		}
		return bean;
	}

	/**
	 * Returns null when no row has this exact name; with duplicates only the first is read.
	 */
	public PeopleBean getPeopleByName(String name) {
		PeopleBean bean = null;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fname=?",
				new String[]{name}, null, null, null);
		if (cursor.moveToFirst()) {
			bean = new PeopleBean();
			bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
			bean.setFpeopleid(cursor.getString(cursor
					.getColumnIndex("fpeopleid")));
			bean.setFrelationname(cursor.getString(cursor
					.getColumnIndex("frelationname")));
			bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
			bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
			bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
			bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
			bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
			bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
			bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
			bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
			closeDB(cursor, db);
		} else {
			closeDB(cursor, db);
		}
		return bean;
	}

	public int getCardCountByPeople(String fpeopleid) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_patient", null, "fpeopleid=?",
				new String[] { fpeopleid }, null, null, null);
		// Number of patient rows for this person, 0 when there are none.
		int count = cursor.getCount();
		closeDB(cursor, db);
		return count;
	}

	public void getPeopleInfoList(ArrayList<TreeNode> listTree, Context context) {
		openReadDB(context);
		// Ascending string order on fisdefault puts a row marked "1" after rows marked "0". The
		// same order is used for each person's patients.
		Cursor cursor = db.query("common_people", null, null, null, null, null,
				"fisdefault asc");
		if (cursor.moveToFirst()) {
			do {
				TreeNode node = new TreeNode();
				PeopleBean peopleBean = new PeopleBean();
				ArrayList<PatientBean> listBean = new ArrayList<PatientBean>();
				peopleBean.setFpeopleid(cursor.getString(cursor
						.getColumnIndex("fpeopleid")));
				peopleBean.setFname(cursor.getString(cursor
						.getColumnIndex("fname")));
				peopleBean.setFsex(cursor.getString(cursor
						.getColumnIndex("fsex")));
				peopleBean.setFisdefault(cursor.getString(cursor
						.getColumnIndex("fisdefault")));
				node.setParent(peopleBean);
				Cursor cursor2 = db.query("common_patient", null,
						"fpeopleid=?", new String[] { peopleBean.getFpeopleid() },
						null, null, "fisdefault asc");
				if (cursor2.moveToFirst()) {
					do {
						PatientBean bean = new PatientBean();
						bean.setFcardtypecode(cursor2.getString(cursor2
								.getColumnIndex("fcardtypecode")));
						bean.setFcardtypename(cursor2.getString(cursor2
								.getColumnIndex("fcardtypename")));
						bean.setFisdefault(cursor2.getString(cursor2
								.getColumnIndex("fisdefault")));
						bean.setFhospitalid(cursor2.getString(cursor2
								.getColumnIndex("fhospitalid")));
						bean.setFhospitalname(cursor2.getString(cursor2
								.getColumnIndex("fhospitalname")));
						bean.setFname(cursor2.getString(cursor2
								.getColumnIndex("fname")));
						bean.setFpatientid(cursor2.getString(cursor2
								.getColumnIndex("fpatientid")));
						bean.setFuserid(cursor2.getString(cursor2
								.getColumnIndex("fuserid")));
						bean.setFcardno(cursor2.getString(cursor2
								.getColumnIndex("fcardno")));
						bean.setFpeopleid(cursor2.getString(cursor2
								.getColumnIndex("fpeopleid")));
						listBean.add(bean);
					} while (cursor2.moveToNext());
					cursor2.close();
					node.setChilds(listBean);
					// People with no row in common_patient are skipped, so listTree holds only
					// people with at least one card.
					listTree.add(node);
				} else {
					cursor2.close();
				}

			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getAllPeoples(ArrayList<PeopleBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, null, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			do {
				PeopleBean bean = new PeopleBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFrelationname(cursor.getString(cursor.getColumnIndex("frelationname")));
				bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
				bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
				bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
				bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
				bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
				bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
				bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
				bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getPeoplesLikeName(ArrayList<PeopleBean> listBean, String fname) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor;
		// A null or empty fname returns every person rather than none.
		if (fname!=null && !fname.equals("")) {
			// '%' and '_' in fname are not escaped, so they act as LIKE wildcards. "li" becomes
			// "%li%" and matches any name containing it.
			cursor = db.query("common_people", null, "fname like ?",
					new String[] { "%" + fname + "%" }, null, null, null);
		} else {
			cursor = db.query("common_people", null, null, null, null,
					null, null);
		}

		if (cursor.moveToFirst()) {
			do {
				PeopleBean bean = new PeopleBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFrelationname(cursor.getString(cursor.getColumnIndex("frelationname")));
				bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
				bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
				bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
				bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
				bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
				bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
				bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
				bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public boolean canGetPeoplesByName(String fname) {
		boolean result;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fname = ?",
				new String[] {fname}, null, null, null);

		// True when at least one person has exactly this name.
		if (cursor.moveToFirst()) {
			result = true;
		} else {
			result = false;
		}
		closeDB(cursor, db);
		return result;
	}

	public void getCardsById(ArrayList<PatientBean> listBean, String id, Context context) {
		openReadDB(context);
		Cursor cursor = db.query("common_patient", null, "fpeopleid=?",
				new String[] { id }, null, null, "fisdefault asc");
		// Only these fields are filled; fcardtypecode, fuserid and fpeopleid stay unset on these
		// beans.
		if (cursor.moveToFirst()) {
			do {
				PatientBean bean = new PatientBean();
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				bean.setFpatientid(cursor.getString(cursor
						.getColumnIndex("fpatientid")));
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFcardno(cursor.getString(cursor.getColumnIndex("fcardno")));
				bean.setFisdefault(cursor.getString(cursor
						.getColumnIndex("fisdefault")));
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFcardtypename(cursor.getString(cursor
						.getColumnIndex("fcardtypename")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public PeopleBean getDefalutPeople(Context context) {
		PeopleBean bean = null;
		// Creates the adapter on demand, so this works on a fresh instance. Methods that call
		// dbAdapter directly need it set beforehand.
		if (dbAdapter == null) {
			dbAdapter = new DBAdapter(context, "user.db", null, 26);
		}
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fisdefault=?",
				new String[] { "1" }, null, null, null);
		// Only the first row marked default is read, and null is returned when none is marked.
		if (cursor.moveToFirst()) {
			bean = new PeopleBean();
			bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
			bean.setFpeopleid(cursor.getString(cursor
					.getColumnIndex("fpeopleid")));
			bean.setFrelationname(cursor.getString(cursor
					.getColumnIndex("frelationname")));
			bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
			bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
			bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
			bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
			bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
			bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
			bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
			bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
			closeDB(cursor, db);
		} else {
			closeDB(cursor, db);
		}
		return bean;
	}

	public void getPeoples(ArrayList<PeopleBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		// Rows whose fisdefault is NULL are left out as well, since NULL <> '1' is not true in
		// SQL. The list holds only rows with a non-null value other than "1".
		Cursor cursor = db.query("common_people", null, "fisdefault<>?",
				new String[] { "1" }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				PeopleBean bean = new PeopleBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFrelationname(cursor.getString(cursor.getColumnIndex("frelationname")));
				bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
				bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
				bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
				bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
				bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
				bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
				bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
				bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getPatients(ArrayList<PatientBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_patient", null, null, null, null,
				null, null);
		// fcardno and fpeopleid are not read here, unlike in getPeopleInfoList.
		if (cursor.moveToFirst()) {
			do {
				PatientBean bean = new PatientBean();
				bean.setFcardtypecode(cursor.getString(cursor
						.getColumnIndex("fcardtypecode")));
				bean.setFcardtypename(cursor.getString(cursor
						.getColumnIndex("fcardtypename")));
				bean.setFisdefault(cursor.getString(cursor
						.getColumnIndex("fisdefault")));
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpatientid(cursor.getString(cursor
						.getColumnIndex("fpatientid")));
				bean.setFuserid(cursor.getString(cursor.getColumnIndex("fuserid")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getAllHospitalSimpleInfo(ArrayList<HospitalSimpleBean> listSimpleBean) {
		HospitalSimpleBean bean;
		HospitalTypeBean beanType;
		Cursor cursor2;
		ArrayList<HospitalTypeBean> list;
		db = dbAdapter.getReadableDatabase();
		// Only fhospitalid and fhospitalname are selected, so reading any other column from this
		// cursor would fail.
		Cursor cursor = db.query("hospital", new String[] { "fhospitalid",
				"fhospitalname" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				bean = new HospitalSimpleBean();
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				cursor2 = db.query("hospital_type", null, "fhospitalid=?",
						new String[] { bean.getFhospitalid() }, null, null,
						null);
				// Every bean gets its own list, which is empty when the hospital has no type rows.
				list = new ArrayList<HospitalTypeBean>();
				if (cursor2.moveToFirst()) {
					do {
						beanType = new HospitalTypeBean();
						beanType.setFcardtypename(cursor2.getString(cursor2
								.getColumnIndex("fcardtypename")));
						beanType.setFcardtype(cursor2.getString(cursor2
								.getColumnIndex("fcardtype")));
						list.add(beanType);
					} while (cursor2.moveToNext());
				}
				cursor2.close();
				bean.setListHospitalTypeBean(list);
				listSimpleBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}


}
