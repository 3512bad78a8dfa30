/*
 * Stand-in for the hospital backend's people-and-card methods (the servlet .../MhpService/servlet):
 * the hospital list for a new card, and, over each hospital's patient index (the table
 * "hisPatients": the patients a hospital knows, by phone and by card number), binding a known
 * patient, making a new card, and deleting cards and people. Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

class Patients {

	/** A hospital's record of a patient, as its card (or ScanInfoBean) shows it. */
	static final String[] HIS_KEYS = {"fname", "femail", "fpatientcode", "fidtype", "fidnumber", "fbirthday", "fmedicareno",
			"fehrno", "fadress", "fphonenumber", "fsex", "fcardtypecode", "fcardtypename"};

	private final Store store;
	/** SMS tasks checked by checkHisExamPhone: taskID → "phone code", good for the binds that follow. */
	private final Map<String, String> checked = new HashMap<>();

	private Patients(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Patients p = new Patients(server);
		server.add("getSimpleHospitalList", p::simpleHospitals);
		server.add("getMsgVerifyCode", p::sendCode);
		server.add("getVerifyCodeForAddHospital", p::sendCodeForCard);
		server.add("checkHisExamPhone", p::findByPhone);
		server.add("checkHisExamCard", p::findByCard);
		server.add("addExamPeopleAndHospitalNew", p::bind);
		server.add("addExamCardReturnHospital", p::newCard);
		server.add("deleteExamCardNew", p::deleteCard);
		server.add("deletePeopleNew", p::deletePerson);
	}

	private static String str(MhpServer.Call c, String key) {
		String v = c.str(key);
		return v == null ? "" : v.trim();
	}

	private JsonObject hospital(MhpServer.Call c) {
		JsonObject h = store.hospital(c.required("fhospitalid", "请选择医院"));
		if (h == null) {
			throw new MhpServer.Refusal("101", "医院不存在");
		}
		return h;
	}

	private JsonObject smsReply(String phone) {
		Store.SmsTask t = store.newSmsTask(phone);
		MhpServer.log("SMS to " + phone + ": 您的验证码是 " + t.code + " (task " + t.taskID + ")");
		JsonObject r = MhpServer.ok("验证码已发送");
		r.addProperty("smsTaskID", t.taskID);
		return r;
	}

	/** {ftelephone} → smsTaskID, the code going to the log. */
	private JsonObject sendCode(MhpServer.Call c) {
		return smsReply(c.required("ftelephone", "请输入手机号"));
	}

	/**
	 * {fhospitalid, fcardno, fname, ftelephone, fisexamed}: for a card the hospital has (fisexamed
	 * "2") the phone must be the one it knows; a new card (fisexamed "1") needs a name and phone.
	 */
	private JsonObject sendCodeForCard(MhpServer.Call c) {
		JsonObject h = hospital(c);
		String phone = c.required("ftelephone", "请输入手机号");
		c.required("fname", "请输入姓名");
		if ("2".equals(c.str("fisexamed"))) {
			JsonObject his = hisPatient(h, c.required("fcardno", "请输入卡号"));
			if (!phone.equals(his.get("fphonenumber").getAsString())) {
				throw new MhpServer.Refusal("101", "手机号与医院登记的不一致");
			}
		}
		return smsReply(phone);
	}

	/** The hospital's patient of a card number; refused when the hospital has none. */
	private JsonObject hisPatient(JsonObject hospital, String fcardno) {
		synchronized (store) {
			for (JsonObject his : store.table("hisPatients")) {
				if (his.get("fhospitalid").equals(hospital.get("fhospitalid")) && his.get("fcardno").getAsString().equals(fcardno)) {
					return his;
				}
			}
		}
		throw new MhpServer.Refusal("101", hospital.get("fhospitalname").getAsString() + "没有此卡号的病人");
	}

	/** The user's card at the hospital with the patient code, or null. */
	private JsonObject userCard(String fuserid, String fhospitalid, String fpatientcode) {
		for (JsonObject card : store.cards(fuserid)) {
			if (card.get("fhospitalid").getAsString().equals(fhospitalid) && card.get("fpatientcode").getAsString().equals(fpatientcode)) {
				return card;
			}
		}
		return null;
	}

	/**
	 * {fhospitalid, smsTaskID, ftelephone, randomNumber} → personlist, the hospital's patients of
	 * that phone, fisbind "1" when the user already has the card, else "2".
	 */
	private JsonObject findByPhone(MhpServer.Call c) {
		Store.Account a = c.user();
		JsonObject h = hospital(c);
		String phone = c.required("ftelephone", "请输入手机号");
		String code = c.required("randomNumber", "请输入验证码");
		String wrong = store.checkSms(c.str("smsTaskID"), phone, code);
		if (wrong != null) {
			throw new MhpServer.Refusal("101", wrong);
		}
		synchronized (checked) {
			checked.put(c.str("smsTaskID"), phone + " " + code);
		}
		JsonArray list = new JsonArray();
		synchronized (store) {
			for (JsonObject his : store.table("hisPatients")) {
				if (his.get("fhospitalid").equals(h.get("fhospitalid")) && his.get("fphonenumber").getAsString().equals(phone)) {
					JsonObject row = his.deepCopy();
					row.add("fidnumer", his.get("fidnumber"));
					row.addProperty("fisbind", userCard(a.fuserid, h.get("fhospitalid").getAsString(), his.get("fpatientcode").getAsString()) == null ? "2" : "1");
					list.add(row);
				}
			}
		}
		JsonObject r = MhpServer.ok("");
		r.add("personlist", list);
		return r;
	}

	/** {fhospitalid, fcardno} → the hospital's record of the card (ScanInfoBean). */
	private JsonObject findByCard(MhpServer.Call c) {
		JsonObject his = hisPatient(hospital(c), c.required("fcardno", "请输入卡号"));
		JsonObject r = MhpServer.ok("");
		for (String k : HIS_KEYS) {
			r.add(k, his.get(k));
		}
		return r;
	}

	/**
	 * Binds a card the hospital has {fhospitalid, fcardno, smsTaskID, randomNumber, …} to the user:
	 * the code is one checkHisExamPhone took, or one sent for the card's phone.
	 */
	private JsonObject bind(MhpServer.Call c) {
		Store.Account a = c.user();
		JsonObject h = hospital(c);
		JsonObject his = hisPatient(h, c.required("fcardno", "请输入卡号"));
		String taskID = c.str("smsTaskID");
		String code = str(c, "randomNumber");
		boolean ok;
		synchronized (checked) {
			ok = (his.get("fphonenumber").getAsString() + " " + code).equals(checked.get(taskID));
		}
		if (!ok) {
			String wrong = store.checkSms(taskID, his.get("fphonenumber").getAsString(), code);
			if (wrong != null) {
				throw new MhpServer.Refusal("101", wrong);
			}
		}
		if (userCard(a.fuserid, h.get("fhospitalid").getAsString(), his.get("fpatientcode").getAsString()) != null) {
			throw new MhpServer.Refusal("101", "该就诊卡已绑定");
		}
		return added(a, h, his, "15", "其它");
	}

	/**
	 * Makes a new card {fhospitalid, fcardtypecode, fcardtypename, fname, fsex, fbirthday, ftelephone,
	 * smsTaskID, randomNumber, …}: the hospital's index gains the patient, the user the card.
	 */
	private JsonObject newCard(MhpServer.Call c) {
		Store.Account a = c.user();
		JsonObject h = hospital(c);
		String name = c.required("fname", "请输入姓名");
		String phone = c.required("ftelephone", "请输入手机号");
		String wrong = store.checkSms(c.str("smsTaskID"), phone, str(c, "randomNumber"));
		if (wrong != null) {
			throw new MhpServer.Refusal("101", wrong);
		}
		JsonObject his = new JsonObject();
		his.add("fhospitalid", h.get("fhospitalid"));
		for (String k : HIS_KEYS) {
			his.addProperty(k, str(c, k));
		}
		his.addProperty("fname", name);
		his.addProperty("fphonenumber", phone);
		synchronized (store) {
			List<JsonObject> index = store.table("hisPatients");
			String no = String.valueOf(index.size() + 1);
			his.addProperty("fpatientcode", "N" + h.get("fhospitalid").getAsString() + no);
			his.addProperty("fcardno", str(c, "fcardno").isEmpty() ? "9" + h.get("fhospitalid").getAsString() + no : str(c, "fcardno"));
			index.add(his);
		}
		String relation = str(c, "frelationname");
		return added(a, h, his, relation.isEmpty() ? "15" : str(c, "frelation"), relation.isEmpty() ? "其它" : relation);
	}

	/**
	 * Gives the user the hospital patient's card, under the person of the same id number (or, with
	 * none, the same name) or a new one; the card becomes the default. Replies with the person, the
	 * card and the hospital (Connection.addPeopleData).
	 */
	private JsonObject added(Store.Account a, JsonObject h, JsonObject his, String frelation, String frelationname) {
		JsonObject person = null;
		String idnumber = his.get("fidnumber").getAsString();
		for (JsonObject p : store.people(a.fuserid)) {
			if (idnumber.isEmpty() ? p.get("fname").equals(his.get("fname")) : p.get("fidnumber").getAsString().equals(idnumber)) {
				person = p;
			}
		}
		if (person == null) {
			person = new JsonObject();
			person.addProperty("fuserid", a.fuserid);
			for (String k : new String[] {"fname", "fsex", "fbirthday", "fidtype", "fidnumber", "femail", "fadress", "fmedicareno", "fehrno"}) {
				person.add(k, his.get(k));
			}
			person.add("ftelephone", his.get("fphonenumber"));
			person.add("fphonenumber", his.get("fphonenumber"));
			person.addProperty("frelation", frelation);
			person.addProperty("frelationname", frelationname);
			person.addProperty("fisdefault", "2");
			person.addProperty("fmodifytime", "");
			person = store.addPerson(person);
		}
		JsonObject card = new JsonObject();
		card.addProperty("fuserid", a.fuserid);
		card.add("fpeopleid", person.get("fpeopleid"));
		card.add("fhospitalid", h.get("fhospitalid"));
		card.add("fpatientcode", his.get("fpatientcode"));
		card.add("fcardtypecode", his.get("fcardtypecode"));
		card.add("fcardtypename", his.get("fcardtypename"));
		card.add("fcardno", his.get("fcardno"));
		card.addProperty("fisdefault", "2");
		card = store.addCard(card);
		store.setDefaultCard(a.fuserid, card.get("fpatientid").getAsString());
		JsonObject r = MhpServer.ok("添加成功");
		for (String k : new String[] {"fpeopleid", "fname", "fsex", "fbirthday", "fidtype", "fidnumber", "femail", "fadress", "fmedicareno", "fehrno", "ftelephone"}) {
			r.add(k, person.get(k));
		}
		for (String k : new String[] {"fpatientid", "fpatientcode", "fcardno", "fcardtypecode", "fcardtypename", "fhospitalid"}) {
			r.add(k, card.get(k));
		}
		r.add("fhospitalname", h.get("fhospitalname"));
		JsonArray hospitalList = new JsonArray();
		hospitalList.add(Accounts.hosp(h));
		r.add("hospitalList", hospitalList);
		return r;
	}

	/** Replies with the user's default card now (fpatientid, "" for none) and its hospital. */
	private JsonObject withDefault(String fuserid, String info) {
		JsonObject r = MhpServer.ok(info);
		JsonArray hospitalList = new JsonArray();
		String fpatientid = "";
		for (JsonObject card : store.cards(fuserid)) {
			if ("1".equals(card.get("fisdefault").getAsString())) {
				fpatientid = card.get("fpatientid").getAsString();
				hospitalList.add(Accounts.hosp(store.hospital(card.get("fhospitalid").getAsString())));
			}
		}
		r.addProperty("fpatientid", fpatientid);
		r.add("hospitalList", hospitalList);
		return r;
	}

	/** When the user has cards but no default one, the first card of the person (else any) becomes it. */
	private void newDefault(String fuserid, String fpeopleid) {
		List<JsonObject> cards = store.cards(fuserid);
		JsonObject pick = null;
		for (JsonObject card : cards) {
			if ("1".equals(card.get("fisdefault").getAsString())) {
				return;
			}
			if (pick == null || card.get("fpeopleid").getAsString().equals(fpeopleid) && !pick.get("fpeopleid").getAsString().equals(fpeopleid)) {
				pick = card;
			}
		}
		if (pick != null) {
			store.setDefaultCard(fuserid, pick.get("fpatientid").getAsString());
		}
	}

	/** {fpatientid, fpeopleid}: removes the user's card; the reply names the default card after it. */
	private JsonObject deleteCard(MhpServer.Call c) {
		Store.Account a = c.user();
		if (!store.removeCard(a.fuserid, c.required("fpatientid", "请选择就诊卡"))) {
			throw new MhpServer.Refusal("101", "就诊卡不存在");
		}
		newDefault(a.fuserid, str(c, "fpeopleid"));
		return withDefault(a.fuserid, "删除成功");
	}

	/** {fpeopleid}: removes the user's person (not 本人) and the person's cards. */
	private JsonObject deletePerson(MhpServer.Call c) {
		Store.Account a = c.user();
		String fpeopleid = c.required("fpeopleid", "请选择就诊人");
		for (JsonObject p : store.people(a.fuserid)) {
			if (p.get("fpeopleid").getAsString().equals(fpeopleid) && "本人".equals(p.get("frelationname").getAsString())) {
				throw new MhpServer.Refusal("101", "不能删除本人");
			}
		}
		if (!store.removePerson(a.fuserid, fpeopleid)) {
			throw new MhpServer.Refusal("101", "就诊人不存在");
		}
		newDefault(a.fuserid, "");
		return withDefault(a.fuserid, "删除成功");
	}

	/** Every hospital with the card types it issues (Connection.insertHospital). */
	private JsonObject simpleHospitals(MhpServer.Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject h : store.hospitals()) {
			JsonObject row = new JsonObject();
			for (String k : new String[] {"fhospitalid", "fhospitalname", "fisscan"}) {
				row.add(k, h.get(k));
			}
			JsonArray types = new JsonArray();
			for (JsonElement e : h.getAsJsonArray("cardtypelist")) {
				types.add(e.getAsJsonObject().deepCopy());
			}
			row.add("cardtypelist", types);
			list.add(row);
		}
		JsonObject r = MhpServer.ok("");
		r.add("resultList", list);
		return r;
	}
}
