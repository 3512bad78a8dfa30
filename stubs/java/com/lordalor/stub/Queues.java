/*
 * Stand-in for the hospital backend's queue and evaluation methods (the servlet
 * .../MhpService/servlet): a card's open queue positions, the user's queue reminder, the hospital's
 * department call boards, and the rating of a visit's steps. Part of MhpServer.
 *
 * Tables of data.json: "queues" (a card's queue positions, fstate "1" open), "orderNotices" (a
 * user's reminder setting), "callBoards" (a hospital's departments per call point, each with its
 * doctors), "visits" (a card's visits, each with its steps and their score items) and "ratings"
 * (a step rated: its comment and scores).
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class Queues {

	/** The visit keys a step's reply takes over as they are. */
	private static final String[] VISIT_KEYS = {"fhospitalid", "fpatientid", "ftypecode", "fhospitalizeid", "fregmainid",
			"fregtime", "fdeptcode", "fdeptname", "fdoctorcode", "fdoctorname", "fdiagnosecode", "fdiagnosename"};

	private final Store store;

	private Queues(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Queues q = new Queues(server);
		server.add("queryOrderInfo", q::queue);
		server.add("getOrderNotice", q::getNotice);
		server.add("setOrderNotice", q::setNotice);
		server.add("queryKsCallInfo", q::calls);
		server.add("queryKsYhCallInfo", q::doctorCalls);
		server.add("queryNewestEvaluatingNew", q::newestVisit);
		server.add("queryHistoryEvaluatingProcessNew", q::visitOfDay);
		server.add("queryHistoryEvaluatingList", q::pastVisits);
		server.add("addEvaluatingNew", q::rate);
	}

	/** {fhospitalid, fpatientid, fcardno, fcardtypecode} → resultList: the card's open queue positions. */
	private JsonObject queue(MhpServer.Call c) {
		JsonObject card = c.card();
		if (!card.get("fcardno").getAsString().equals(c.str("fcardno"))) {
			throw new MhpServer.Refusal("101", "卡号与就诊卡不符");
		}
		JsonArray rl = new JsonArray();
		synchronized (store) {
			for (JsonObject q : store.table("queues")) {
				if (q.get("fpatientid").equals(card.get("fpatientid")) && "1".equals(q.get("fstate").getAsString())) {
					rl.add(q);
				}
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/** The user's reminder setting; a new user's (not stored until set) is off, at 5 places. */
	private JsonObject notice(String fuserid) {
		List<JsonObject> mine = Store.byUser(store.table("orderNotices"), fuserid);
		if (!mine.isEmpty()) {
			return mine.get(0);
		}
		JsonObject n = new JsonObject();
		n.addProperty("fuserid", fuserid);
		n.addProperty("fisordernotice", "0");
		n.addProperty("fnoticenum", "5");
		return n;
	}

	/** {} → fisordernotice, fnoticenum: the user's queue reminder. */
	private JsonObject getNotice(MhpServer.Call c) {
		JsonObject r = MhpServer.ok("查询成功");
		synchronized (store) {
			JsonObject n = notice(c.user().fuserid);
			r.add("fisordernotice", n.get("fisordernotice"));
			r.add("fnoticenum", n.get("fnoticenum"));
		}
		return r;
	}

	/** {fisordernotice "0"/"1", fnoticenum 1..50} → the user's reminder is set so. */
	private JsonObject setNotice(MhpServer.Call c) {
		String on = c.str("fisordernotice");
		int num;
		try {
			num = Integer.parseInt(c.str("fnoticenum"));
		} catch (NumberFormatException e) {
			num = 0;
		}
		if (!"0".equals(on) && !"1".equals(on) || num < 1 || num > 50) {
			throw new MhpServer.Refusal("101", "提醒设置不正确");
		}
		synchronized (store) {
			JsonObject n = notice(c.user().fuserid);
			if (!store.table("orderNotices").contains(n)) {
				store.table("orderNotices").add(n);
			}
			n.addProperty("fisordernotice", on);
			n.addProperty("fnoticenum", String.valueOf(num));
		}
		return MhpServer.ok("设置成功");
	}

	/** The hospital's departments at call point fcallcode ("1".."7"). */
	private List<JsonObject> boards(MhpServer.Call c) {
		String code = c.str("fcallcode");
		if (code == null || !code.matches("[1-7]")) {
			throw new MhpServer.Refusal("101", "未知的叫号点");
		}
		List<JsonObject> rows = new ArrayList<>();
		for (JsonObject b : store.table("callBoards")) {
			if (b.get("fhospitalid").getAsString().equals(c.str("fhospitalid")) && b.get("fcallcode").getAsString().equals(code)) {
				rows.add(b);
			}
		}
		return rows;
	}

	/** {fhospitalid, fcallcode, fpatientid} → resultList: each department's number now called. */
	private JsonObject calls(MhpServer.Call c) {
		JsonArray rl = new JsonArray();
		synchronized (store) {
			for (JsonObject b : boards(c)) {
				JsonObject row = new JsonObject();
				for (String key : new String[] {"fcalldeptcode", "fcalldeptname", "fqueueno", "fcalltime"}) {
					row.add(key, b.get(key));
				}
				rl.add(row);
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/** {fhospitalid, fcallcode, fcalldeptcode} → resultList: each doctor's number now called there. */
	private JsonObject doctorCalls(MhpServer.Call c) {
		synchronized (store) {
			for (JsonObject b : boards(c)) {
				if (b.get("fcalldeptcode").getAsString().equals(c.str("fcalldeptcode"))) {
					JsonObject r = MhpServer.ok("查询成功");
					r.add("resultList", b.get("doctors").deepCopy());
					return r;
				}
			}
		}
		throw new MhpServer.Refusal("101", "该叫号点没有此科室");
	}

	/** The card's visits by day (yyyy-MM-dd of fregtime), newest day first. */
	private TreeMap<String, List<JsonObject>> visits(JsonObject card) {
		TreeMap<String, List<JsonObject>> days = new TreeMap<>((a, b) -> b.compareTo(a));
		for (JsonObject v : store.table("visits")) {
			if (v.get("fpatientid").equals(card.get("fpatientid"))) {
				days.computeIfAbsent(v.get("fregtime").getAsString().substring(0, 10), k -> new ArrayList<>()).add(v);
			}
		}
		return days;
	}

	/** The rating of a visit's step, or null. */
	private JsonObject rating(String fregmainid, String fprocesstype) {
		for (JsonObject r : store.table("ratings")) {
			if (r.get("fregmainid").getAsString().equals(fregmainid) && r.get("fprocesstype").getAsString().equals(fprocesstype)) {
				return r;
			}
		}
		return null;
	}

	/** resultList: the steps of the visits, each with the visit, the patient and its rating state. */
	private JsonObject steps(MhpServer.Call c, JsonObject card, List<JsonObject> visits) {
		JsonObject person = null;
		for (JsonObject p : store.people(c.user().fuserid)) {
			if (p.get("fpeopleid").equals(card.get("fpeopleid"))) {
				person = p;
			}
		}
		JsonArray rl = new JsonArray();
		for (JsonObject v : visits) {
			for (JsonElement e : v.getAsJsonArray("steps")) {
				JsonObject step = e.getAsJsonObject();
				JsonObject rated = rating(v.get("fregmainid").getAsString(), step.get("fprocesstype").getAsString());
				JsonObject row = new JsonObject();
				for (String key : VISIT_KEYS) {
					row.add(key, v.get(key));
				}
				row.addProperty("fhospitalname", store.hospital(v.get("fhospitalid").getAsString()).get("fhospitalname").getAsString());
				row.add("fcardno", card.get("fcardno"));
				row.add("fname", person.get("fname"));
				row.add("fsexcode", person.get("fsex"));
				row.addProperty("fsexname", "1".equals(person.get("fsex").getAsString()) ? "男" : "女");
				row.addProperty("fage", String.valueOf(Integer.parseInt(v.get("fregtime").getAsString().substring(0, 4))
						- Integer.parseInt(person.get("fbirthday").getAsString().substring(0, 4))));
				row.add("fprocesstype", step.get("fprocesstype"));
				row.add("fprocessname", step.get("fprocessname"));
				row.addProperty("fuserid", c.user().fuserid);
				row.addProperty("fisevaluate", rated == null ? "0" : "1");
				row.addProperty("fevaluatecontent", rated == null ? "" : rated.get("fevaluatecontent").getAsString());
				row.addProperty("fsavetime", rated == null ? "" : rated.get("fsavetime").getAsString());
				for (String key : new String[] {"fdoctorscore", "ftreatmentscore", "fhonestscore"}) {
					row.addProperty(key, "");
				}
				JsonArray scores = new JsonArray();
				for (JsonElement item : step.getAsJsonArray("items")) {
					JsonObject s = item.getAsJsonObject().deepCopy();
					s.addProperty("fisignore", "0");
					s.addProperty("fscore", rated == null ? "" : rated.getAsJsonObject("scores").get(s.get("fevaltypecode").getAsString()).getAsString());
					scores.add(s);
				}
				row.add("scoreList", scores);
				rl.add(row);
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/** {fhospitalid, fpatientid} → resultList: the steps of the card's latest visit day. */
	private JsonObject newestVisit(MhpServer.Call c) {
		synchronized (store) {
			JsonObject card = c.card();
			TreeMap<String, List<JsonObject>> days = visits(card);
			return steps(c, card, days.isEmpty() ? new ArrayList<>() : days.firstEntry().getValue());
		}
	}

	/** {fhospitalid, fpatientid, ftypecode, frq} → resultList: the steps of the card's visits on the day frq. */
	private JsonObject visitOfDay(MhpServer.Call c) {
		synchronized (store) {
			JsonObject card = c.card();
			List<JsonObject> day = visits(card).get(c.str("frq") == null ? "" : c.str("frq"));
			if (day == null) {
				throw new MhpServer.Refusal("101", "该日没有就医记录");
			}
			return steps(c, card, day);
		}
	}

	/**
	 * {fhospitalid, fpatientid, currentPage, pagesize} → resultList: the card's visit days, newest first,
	 * each with its steps to rate (fkpnum) and rated (fypnum), a page of pagesize.
	 */
	private JsonObject pastVisits(MhpServer.Call c) {
		int page;
		int size;
		try {
			page = Integer.parseInt(c.str("currentPage"));
			size = Integer.parseInt(c.str("pagesize"));
		} catch (NumberFormatException e) {
			page = 0;
			size = 0;
		}
		if (page < 1 || size < 1) {
			throw new MhpServer.Refusal("101", "分页参数不正确");
		}
		JsonArray rl = new JsonArray();
		synchronized (store) {
			JsonObject card = c.card();
			TreeMap<String, List<JsonObject>> visits = visits(card);
			List<String> days = new ArrayList<>(visits.keySet());
			for (String day : days.subList(Math.min(days.size(), (page - 1) * size), Math.min(days.size(), page * size))) {
				int steps = 0;
				int rated = 0;
				for (JsonObject v : visits.get(day)) {
					for (JsonElement e : v.getAsJsonArray("steps")) {
						steps++;
						rated += rating(v.get("fregmainid").getAsString(), e.getAsJsonObject().get("fprocesstype").getAsString()) == null ? 0 : 1;
					}
				}
				JsonObject row = new JsonObject();
				row.addProperty("frq", day);
				row.addProperty("fdays", String.valueOf(visits.get(day).size()));
				row.add("fhospitalid", card.get("fhospitalid"));
				row.addProperty("fhospitalname", store.hospital(card.get("fhospitalid").getAsString()).get("fhospitalname").getAsString());
				row.add("fpatientid", card.get("fpatientid"));
				row.addProperty("fkpnum", String.valueOf(steps - rated));
				row.addProperty("fypnum", String.valueOf(rated));
				rl.add(row);
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/**
	 * {fhospitalid, fpatientid, fregmainid, fprocesstype, fevaluatecontent, resultList [{fevaltypecode, fscore}]}
	 * → the step is rated: each of its score items 1..5 and the comment.
	 */
	private JsonObject rate(MhpServer.Call c) {
		synchronized (store) {
			JsonObject card = c.card();
			JsonObject step = null;
			for (JsonObject v : store.table("visits")) {
				if (v.get("fpatientid").equals(card.get("fpatientid")) && v.get("fregmainid").getAsString().equals(c.str("fregmainid"))) {
					for (JsonElement e : v.getAsJsonArray("steps")) {
						if (e.getAsJsonObject().get("fprocesstype").getAsString().equals(c.str("fprocesstype"))) {
							step = e.getAsJsonObject();
						}
					}
				}
			}
			if (step == null) {
				throw new MhpServer.Refusal("101", "未找到该就医环节");
			}
			if (rating(c.str("fregmainid"), c.str("fprocesstype")) != null) {
				throw new MhpServer.Refusal("101", "该环节已评价");
			}
			JsonObject given = new JsonObject();
			JsonElement list = c.data.get("resultList");
			for (JsonElement e : list == null || !list.isJsonArray() ? new JsonArray() : list.getAsJsonArray()) {
				JsonObject s = e.getAsJsonObject();
				given.add(s.get("fevaltypecode").getAsString(), s.get("fscore"));
			}
			JsonObject scores = new JsonObject();
			for (JsonElement item : step.getAsJsonArray("items")) {
				JsonObject it = item.getAsJsonObject();
				JsonElement score = given.get(it.get("fevaltypecode").getAsString());
				if (score == null || score.isJsonNull() || !score.getAsString().matches("[1-5]")) {
					throw new MhpServer.Refusal("101", "请为" + it.get("fevaltypemc").getAsString() + "评分");
				}
				scores.add(it.get("fevaltypecode").getAsString(), score);
			}
			JsonObject rated = new JsonObject();
			rated.addProperty("fuserid", c.user().fuserid);
			rated.add("fpatientid", card.get("fpatientid"));
			rated.addProperty("fregmainid", c.str("fregmainid"));
			rated.addProperty("fprocesstype", c.str("fprocesstype"));
			rated.addProperty("fevaluatecontent", c.str("fevaluatecontent") == null ? "" : c.str("fevaluatecontent"));
			rated.addProperty("fsavetime", Orders.now());
			rated.add("scores", scores);
			store.table("ratings").add(rated);
		}
		return MhpServer.ok("评价成功");
	}
}
