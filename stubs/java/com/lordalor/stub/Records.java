/*
 * Stand-in for the hospital backend's medical-record methods (the servlet .../MhpService/servlet):
 * a card's visits (table "visits", which Queues' ratings share), their case histories ("emr") and
 * their lab and imaging reports ("reports"). Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

class Records {

	/** The EMR texts of a case history, in the order the app shows them. */
	static final String[] EMR = {"fpc", "fhpc", "fah", "fpmh", "ffh", "foe", "fce", "flis", "fpacs", "fdiagnosename", "fadvice", "fadviceremark"};

	private final Store store;

	private Records(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Records r = new Records(server);
		server.add("getExamHistoryWithTab", r::history);
		server.add("queryEmrInfo", r::emrList);
		server.add("queryLastEmrInfo", r::lastEmr);
		server.add("queryLisInfo", r::reportList);
		server.add("queryLisInfoDetial", r::labDetail);
		server.add("queryRisInfoDetial", r::imagingDetail);
	}

	/**
	 * {fhospitalid, fpatientid, fstarttime, fendtime, currentPage, fpeopleid} → resultList: the visits of
	 * the person (at every hospital) in the range, newest first, with the kinds of record each has.
	 */
	private JsonObject history(MhpServer.Call c) {
		JsonObject card = c.card();
		String person = c.str("fpeopleid") == null || c.str("fpeopleid").isEmpty() ? card.get("fpeopleid").getAsString() : c.str("fpeopleid");
		List<JsonObject> rows = new ArrayList<>();
		synchronized (store) {
			for (JsonObject visit : visits(c, null)) {
				JsonObject vc = cardOf(c.user().fuserid, visit);
				if (vc != null && vc.get("fpeopleid").getAsString().equals(person)) {
					JsonObject row = new JsonObject();
					row.addProperty("fpatientid", visit.get("fpatientid").getAsString());
					row.addProperty("fhospitalid", visit.get("fhospitalid").getAsString());
					row.addProperty("fhospitalname", store.hospital(visit.get("fhospitalid").getAsString()).get("fhospitalname").getAsString());
					row.addProperty("fexamdate", visit.get("fexamdate").getAsString());
					row.addProperty("ftype", visit.get("ftype").getAsString());
					row.addProperty("fisqyemr", has("emr", visit));
					row.addProperty("fisqydrug", sameDay("prescriptions", "fsendtime", visit));
					row.addProperty("fisqycharge", sameDay("feeRecords", "ftime", visit));
					row.addProperty("fisqyjc", has("reports", visit));
					row.addProperty("fisqytj", "3".equals(visit.get("ftype").getAsString()) ? "1" : "0");
					rows.add(row);
				}
			}
		}
		return page(c, rows);
	}

	/** {fhospitalid, fpatientid, fstarttime, fendtime[, currentPage]} → resultList: the card's case histories in the range. */
	private JsonObject emrList(MhpServer.Call c) {
		JsonObject card = c.card();
		List<JsonObject> rows = new ArrayList<>();
		synchronized (store) {
			for (JsonObject visit : visits(c, card)) {
				for (JsonObject emr : of("emr", visit)) {
					rows.add(emr(card, visit, emr));
				}
			}
		}
		return page(c, rows);
	}

	/** {fhospitalid, fpatientid} → resultList: the card's newest case history, or none. */
	private JsonObject lastEmr(MhpServer.Call c) {
		JsonObject card = c.card();
		JsonArray rl = new JsonArray();
		synchronized (store) {
			for (JsonObject visit : visits(c, card)) {
				List<JsonObject> emrs = of("emr", visit);
				if (!emrs.isEmpty()) {
					rl.add(emr(card, visit, emrs.get(0)));
					break;
				}
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/** {fhospitalid, fpatientid, fstarttime, fendtime[, currentPage]} → resultList: the reports of the card's visits in the range. */
	private JsonObject reportList(MhpServer.Call c) {
		JsonObject card = c.card();
		List<JsonObject> rows = new ArrayList<>();
		synchronized (store) {
			for (JsonObject visit : visits(c, card)) {
				for (JsonObject report : of("reports", visit)) {
					JsonObject row = person(card, visit);
					row.addProperty("fhospitalid", visit.get("fhospitalid").getAsString());
					for (String key : new String[] {"freportno", "fcode", "fitemname", "freporttime", "freportinfo", "fremark", "fiscreate", "freporttype"}) {
						row.addProperty(key, report.get(key).getAsString());
					}
					rows.add(row);
				}
			}
		}
		return page(c, rows);
	}

	/** {fhospitalid, fcode} → resultList: the result lines of the user's lab report. */
	private JsonObject labDetail(MhpServer.Call c) {
		JsonObject report = report(c, "1");
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", report.getAsJsonArray("items").deepCopy());
		return r;
	}

	/** {fhospitalid, fcode} → resultList: the findings and advice of the user's imaging report. */
	private JsonObject imagingDetail(MhpServer.Call c) {
		JsonObject report = report(c, "2");
		JsonObject row = new JsonObject();
		for (String key : new String[] {"fview", "fadvise", "freportno", "fitemname", "freporttime"}) {
			row.addProperty(key, report.get(key).getAsString());
		}
		row.addProperty("fname", report.get("fname").getAsString());
		JsonArray rl = new JsonArray();
		rl.add(row);
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	// ---- helpers

	/** The user's visits (of the card, when given) within fstarttime..fendtime (all for queryLastEmrInfo), newest first. */
	private List<JsonObject> visits(MhpServer.Call c, JsonObject card) {
		String from = c.str("fstarttime"), to = c.str("fendtime");
		if (c.method.equals("queryLastEmrInfo")) {
			from = "";
			to = "9";
		} else if (from == null || to == null || from.compareTo(to) > 0) {
			throw new MhpServer.Refusal("101", "查询日期有误");
		}
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject visit : Store.byUser(store.table("visits"), c.user().fuserid)) {
			String day = visit.get("fexamdate").getAsString();
			if ((card == null || visit.get("fpatientid").getAsString().equals(card.get("fpatientid").getAsString()))
					&& day.compareTo(from) >= 0 && day.compareTo(to) <= 0) {
				list.add(visit);
			}
		}
		list.sort((a, b) -> b.get("fexamdate").getAsString().compareTo(a.get("fexamdate").getAsString()));
		return list;
	}

	/** The user's card the visit was made with. */
	private JsonObject cardOf(String fuserid, JsonObject visit) {
		for (JsonObject card : store.cards(fuserid)) {
			if (card.get("fpatientid").getAsString().equals(visit.get("fpatientid").getAsString())) {
				return card;
			}
		}
		return null;
	}

	/** The rows of a table that belong to the visit (by fvisitid). */
	private List<JsonObject> of(String table, JsonObject visit) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject row : store.table(table)) {
			if (row.has("fvisitid") && row.get("fvisitid").getAsString().equals(visit.get("fvisitid").getAsString())) {
				list.add(row);
			}
		}
		return list;
	}

	private String has(String table, JsonObject visit) {
		return of(table, visit).isEmpty() ? "0" : "1";
	}

	/** "1" when the table (the drugs and costs area's) has a row of the visit's card, hospital, department and day. */
	private String sameDay(String table, String timeKey, JsonObject visit) {
		for (JsonObject row : store.table(table)) {
			if (row.get("fpatientid").getAsString().equals(visit.get("fpatientid").getAsString())
					&& row.get("fhospitalid").getAsString().equals(visit.get("fhospitalid").getAsString())
					&& row.get("fdeptname").getAsString().equals(visit.get("fdeptname").getAsString())
					&& row.get(timeKey).getAsString().startsWith(visit.get("fexamdate").getAsString().substring(0, 10))) {
				return "1";
			}
		}
		return "0";
	}

	/** The patient's name, sex and age at the visit, and the visit's hospital, department and doctor. */
	private JsonObject person(JsonObject card, JsonObject visit) {
		JsonObject person = null;
		for (JsonObject p : store.people(card.get("fuserid").getAsString())) {
			if (p.get("fpeopleid").getAsString().equals(card.get("fpeopleid").getAsString())) {
				person = p;
			}
		}
		String born = person.get("fbirthday").getAsString(), day = visit.get("fexamdate").getAsString();
		int age = Integer.parseInt(day.substring(0, 4)) - Integer.parseInt(born.substring(0, 4))
				- (day.substring(5, 10).compareTo(born.substring(5, 10)) < 0 ? 1 : 0);
		JsonObject row = new JsonObject();
		row.addProperty("fname", person.get("fname").getAsString());
		row.addProperty("fsexname", "2".equals(person.get("fsex").getAsString()) ? "女" : "男");
		row.addProperty("fage", age + "岁");
		row.addProperty("fhospitalname", store.hospital(visit.get("fhospitalid").getAsString()).get("fhospitalname").getAsString());
		row.addProperty("fdeptname", visit.get("fdeptname").getAsString());
		row.addProperty("fdoctorname", visit.get("fdoctorname").getAsString());
		return row;
	}

	private JsonObject emr(JsonObject card, JsonObject visit, JsonObject emr) {
		JsonObject row = person(card, visit);
		row.addProperty("femrtime", emr.get("femrtime").getAsString());
		for (String key : EMR) {
			row.addProperty(key, emr.has(key) ? emr.get(key).getAsString() : "");
		}
		return row;
	}

	/** The user's report of that hospital, code and type; a refusal when there is none or it is not ready. */
	private JsonObject report(MhpServer.Call c, String type) {
		synchronized (store) {
			for (JsonObject visit : Store.byUser(store.table("visits"), c.user().fuserid)) {
				JsonObject card = cardOf(c.user().fuserid, visit);
				if (card == null || !visit.get("fhospitalid").getAsString().equals(c.str("fhospitalid"))) {
					continue;
				}
				for (JsonObject report : of("reports", visit)) {
					if (report.get("fcode").getAsString().equals(c.str("fcode")) && report.get("freporttype").getAsString().equals(type)) {
						if ("2".equals(report.get("fiscreate").getAsString())) {
							throw new MhpServer.Refusal("101", "报告还未生成");
						}
						JsonObject found = report.deepCopy();
						found.addProperty("fname", person(card, visit).get("fname").getAsString());
						return found;
					}
				}
			}
		}
		throw new MhpServer.Refusal("101", "报告不存在");
	}

	/** A page of 20 rows when the request has currentPage, else all of them. */
	private static JsonObject page(MhpServer.Call c, List<JsonObject> rows) {
		int from = 0, to = rows.size();
		if (c.str("currentPage") != null) {
			int page = c.str("currentPage").matches("[1-9][0-9]{0,5}") ? Integer.parseInt(c.str("currentPage")) : 0;
			if (page < 1) {
				throw new MhpServer.Refusal("101", "页码有误");
			}
			from = Math.min(rows.size(), (page - 1) * Orders.PAGE);
			to = Math.min(rows.size(), page * Orders.PAGE);
		}
		JsonArray rl = new JsonArray();
		for (JsonElement row : rows.subList(from, to)) {
			rl.add(row);
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}
}
