/*
 * Stand-in for the hospital backend's health exam methods (the servlet .../MhpService/servlet):
 * the hospitals' exam registrations (table "exams": the person, the phone, the conclusion, the
 * item groups with their single results) and the exams each user has bound (table
 * "examBindings"). Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Exams {

	/** The keys of an exam registration that queryPersonalInfoByExaminationNo hands out. */
	static final String[] PERSON = {"fdjlsh", "ftjnum", "ftimes", "fname", "fsex", "fbirthday", "fage", "fidnumer",
			"fphonenumber", "fadress", "femail", "fsavetime", "fdjtime", "ftjtime", "fstate"};
	static final String[] CONCLUSION = {"fresult", "fsummarize", "fsuggest", "fresulttime", "fstate"};

	private final Store store;

	private Exams(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Exams e = new Exams(server);
		server.add("getSimpleHospitalListForTj", e::hospitals);
		server.add("queryPersonalInfoByExaminationNo", e::person);
		server.add("sendVerificationCode", e::sendCode);
		server.add("queryTotalSeizure", e::conclusion);
		server.add("queryExaminationPeople", e::bound);
		server.add("deleteExaminationPeopleById", e::unbind);
		server.add("queryExamination", e::groups);
		server.add("queryExaminationDetail", e::items);
	}

	private static String str(JsonObject o, String key) {
		return o.get(key).getAsString();
	}

	private static JsonObject pick(JsonObject from, String[] keys) {
		JsonObject o = new JsonObject();
		for (String k : keys) {
			o.addProperty(k, str(from, k));
		}
		return o;
	}

	private static JsonObject list(JsonArray rows) {
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rows);
		return r;
	}

	/** The exam of {fhospitalid, fdjlsh}; a refusal when the hospital has no such number. */
	private JsonObject exam(MhpServer.Call c) {
		String no = c.str("fdjlsh") == null ? "" : c.str("fdjlsh").trim();
		synchronized (store) {
			for (JsonObject e : store.table("exams")) {
				if (str(e, "fhospitalid").equals(c.str("fhospitalid")) && str(e, "fdjlsh").equals(no)) {
					return e;
				}
			}
		}
		throw new MhpServer.Refusal("101", "该医院没有此体检号");
	}

	/** The user's binding of an exam, or null. */
	private JsonObject binding(String fuserid, JsonObject exam) {
		for (JsonObject b : Store.byUser(store.table("examBindings"), fuserid)) {
			if (str(b, "fhospitalid").equals(str(exam, "fhospitalid")) && str(b, "fdjlsh").equals(str(exam, "fdjlsh"))) {
				return b;
			}
		}
		return null;
	}

	/** The hospitals that have exam registrations. */
	private JsonObject hospitals(MhpServer.Call c) {
		JsonArray rows = new JsonArray();
		List<String> seen = new ArrayList<>();
		synchronized (store) {
			for (JsonObject e : store.table("exams")) {
				String id = str(e, "fhospitalid");
				JsonObject h = store.hospital(id);
				if (!seen.contains(id) && h != null) {
					seen.add(id);
					JsonObject row = new JsonObject();
					row.addProperty("fhospitalid", id);
					row.addProperty("fhospitalname", str(h, "fhospitalname"));
					rows.add(row);
				}
			}
		}
		return list(rows);
	}

	/** {fhospitalid, fdjlsh} → the registered person and the exam's state (fstate "3": the report is out). */
	private JsonObject person(MhpServer.Call c) {
		JsonArray rows = new JsonArray();
		rows.add(pick(exam(c), PERSON));
		return list(rows);
	}

	/** {fverifiphonenumber} → smsTaskID; only a phone some exam is registered with gets a code. */
	private JsonObject sendCode(MhpServer.Call c) {
		String phone = c.str("fverifiphonenumber") == null ? "" : c.str("fverifiphonenumber").trim();
		boolean registered = false;
		synchronized (store) {
			for (JsonObject e : store.table("exams")) {
				registered |= !phone.isEmpty() && str(e, "fphonenumber").equals(phone);
			}
		}
		if (!registered) {
			throw new MhpServer.Refusal("101", "该手机号没有体检登记");
		}
		Store.SmsTask t = store.newSmsTask(phone);
		MhpServer.log("SMS to " + phone + ": 您的体检验证码是 " + t.code + " (task " + t.taskID + ")");
		JsonObject r = MhpServer.ok("验证码已发送");
		r.addProperty("smsTaskID", t.taskID);
		return r;
	}

	/**
	 * {fhospitalid, fdjlsh, fisverification, fissave, ...} → the exam's conclusion. fisverification
	 * "1" checks the SMS code (randomNumber of smsTaskID) sent to the exam's phone, "0" the person's
	 * name (exams without a phone), "2" that the exam is bound to the user or is of one of the
	 * user's cards; fissave "1" binds the exam to the user.
	 */
	private JsonObject conclusion(MhpServer.Call c) {
		JsonObject exam = exam(c);
		String fuserid = c.user().fuserid;
		String way = c.str("fisverification") == null ? "" : c.str("fisverification");
		if ("1".equals(way)) {
			String wrong = store.checkSms(c.str("smsTaskID"), str(exam, "fphonenumber"), c.str("randomNumber"));
			if (wrong != null) {
				throw new MhpServer.Refusal("101", wrong);
			}
		} else if ("0".equals(way)) {
			if (!str(exam, "fphonenumber").isEmpty() || !str(exam, "fname").equals(c.str("fname"))) {
				throw new MhpServer.Refusal("101", "姓名不匹配,请重新输入");
			}
		} else if (!"2".equals(way)) {
			throw new MhpServer.Refusal("101", "验证方式错误");
		}
		synchronized (store) {
			if ("2".equals(way) && binding(fuserid, exam) == null && !ownCard(fuserid, exam)) {
				throw new MhpServer.Refusal("101", "请先验证该体检信息");
			}
			if ("1".equals(c.str("fissave")) && binding(fuserid, exam) == null) {
				JsonObject b = new JsonObject();
				b.addProperty("fuserid", fuserid);
				b.addProperty("fhospitalid", str(exam, "fhospitalid"));
				b.addProperty("fdjlsh", str(exam, "fdjlsh"));
				b.addProperty("fsavetime", Orders.now());
				store.table("examBindings").add(b);
			}
		}
		JsonArray rows = new JsonArray();
		rows.add(pick(exam, CONCLUSION));
		return list(rows);
	}

	private boolean ownCard(String fuserid, JsonObject exam) {
		for (JsonObject card : store.cards(fuserid)) {
			if (str(card, "fhospitalid").equals(str(exam, "fhospitalid"))
					&& str(card, "fpatientcode").equals(str(exam, "fpatientcode"))) {
				return true;
			}
		}
		return false;
	}

	/** The exams the user has bound, the latest exam first. */
	private JsonObject bound(MhpServer.Call c) {
		List<JsonObject> rows = new ArrayList<>();
		synchronized (store) {
			for (JsonObject b : Store.byUser(store.table("examBindings"), c.user().fuserid)) {
				for (JsonObject e : store.table("exams")) {
					if (str(e, "fhospitalid").equals(str(b, "fhospitalid")) && str(e, "fdjlsh").equals(str(b, "fdjlsh"))) {
						JsonObject row = pick(e, new String[] {"fhospitalid", "fdjlsh", "fname", "ftjtime", "fstate"});
						row.addProperty("fuserid", str(b, "fuserid"));
						row.addProperty("fhospitalname", str(store.hospital(str(e, "fhospitalid")), "fhospitalname"));
						rows.add(row);
					}
				}
			}
		}
		rows.sort((a, b) -> str(b, "ftjtime").compareTo(str(a, "ftjtime")));
		JsonArray rl = new JsonArray();
		rows.forEach(rl::add);
		return list(rl);
	}

	/** {fhospitalid, fdjlsh} → the user's binding of that exam is gone. */
	private JsonObject unbind(MhpServer.Call c) {
		JsonObject exam = exam(c);
		synchronized (store) {
			JsonObject b = binding(c.user().fuserid, exam);
			if (b == null) {
				throw new MhpServer.Refusal("101", "该体检记录不存在");
			}
			store.table("examBindings").remove(b);
		}
		return MhpServer.ok("删除成功");
	}

	/** {fhospitalid, fdjlsh} → the exam's item groups, and the items not examined. */
	private JsonObject groups(MhpServer.Call c) {
		JsonObject exam = exam(c);
		JsonArray rows = new JsonArray();
		for (JsonElement g : exam.getAsJsonArray("groups")) {
			JsonObject row = g.getAsJsonObject().deepCopy();
			row.remove("items");
			row.addProperty("fdjlsh", str(exam, "fdjlsh"));
			rows.add(row);
		}
		JsonObject r = list(rows);
		r.addProperty("resultNoExamination", str(exam, "resultNoExamination"));
		return r;
	}

	/** {fhospitalid, fdjlsh, fgroupcode} → the single results of that group. */
	private JsonObject items(MhpServer.Call c) {
		for (JsonElement g : exam(c).getAsJsonArray("groups")) {
			if (str(g.getAsJsonObject(), "fgroupcode").equals(c.str("fgroupcode"))) {
				return list(g.getAsJsonObject().getAsJsonArray("items").deepCopy());
			}
		}
		throw new MhpServer.Refusal("101", "没有该体检项目");
	}
}
