/*
 * Stand-in for the hospital backend's prescription and bill methods (the servlet
 * .../MhpService/servlet, over the hospital's HIS): a card's prescriptions per visit, western and
 * herbal apart, and its bills (registrations and charges) with their items. The rows are the
 * tables "prescriptions" and "feeRecords" of the data file. Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class DrugsAndCosts {

	/** Rows per page of the paged lists (the app's PullAutoListView.PER_COUNT). */
	static final int PAGE = 20;
	private static final String TIME = "\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}";

	private final Store store;

	private DrugsAndCosts(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		DrugsAndCosts d = new DrugsAndCosts(server);
		server.add("queryOneDayDrugZxyApartInfo", d::lastDrugs);
		server.add("queryOneDayDrugZxyApartList", d::drugs);
		server.add("queryAllChargeInfo", d::bills);
		server.add("queryLastChargeMainInfo", d::lastBill);
		server.add("queryRegDetailInfo", c -> d.items(c, "1"));
		server.add("queryChargeItemInfo", c -> d.items(c, "2"));
	}

	// ---- prescriptions

	/** {fhospitalid, fpatientid} → resultList: the prescriptions of the card's last visit day. */
	private JsonObject lastDrugs(MhpServer.Call c) {
		JsonObject card = c.card();
		List<JsonObject> rows = rows("prescriptions", card, "fsendtime", null, null);
		String day = rows.isEmpty() ? "" : rows.get(0).get("fsendtime").getAsString().substring(0, 10);
		return drugList(card, rows(rows, "fsendtime", day + " 00:00:00", day + " 23:59:59"));
	}

	/**
	 * Three callers under one name: DrugList {fhospitalid, fpatientid, fstarttime, fendtime,
	 * currentPage} → a page of visits; Drug {fhospitalid, fpeopleid, one day, fdeptcode, fdoctorcode}
	 * → that visit's prescriptions; HistoryDetail2 {fhospitalid, fpatientid, one day} → the day's.
	 */
	private JsonObject drugs(MhpServer.Call c) {
		JsonObject card = c.card();
		List<JsonObject> rows = rows("prescriptions", card, "fsendtime", range(c, "fstarttime"), range(c, "fendtime"));
		if (c.str("currentPage") == null) {
			rows.removeIf(p -> c.str("fdeptcode") != null && !c.str("fdeptcode").equals(p.get("fdeptcode").getAsString())
					|| c.str("fdoctorcode") != null && !c.str("fdoctorcode").equals(p.get("fdoctorcode").getAsString()));
			return drugList(card, rows);
		}
		JsonArray rl = new JsonArray();
		for (JsonObject p : page(c, rows)) {
			JsonObject o = new JsonObject();
			for (String key : new String[] {"fdurgid", "fdeptname", "fdoctorname", "fdrugdeptname", "fsendtime", "fdeptcode", "fdoctorcode"}) {
				o.add(key, p.get(key));
			}
			o.addProperty("fage", age(card, p.get("fsendtime").getAsString()));
			rl.add(o);
		}
		return reply(rl);
	}

	/** The prescriptions as Drug and HistoryDetail2 read them: the person, the visit, xyList and zyList. */
	private JsonObject drugList(JsonObject card, List<JsonObject> rows) {
		JsonObject person = person(card);
		JsonArray rl = new JsonArray();
		rows.sort((a, b) -> a.get("fsendtime").getAsString().compareTo(b.get("fsendtime").getAsString()));
		for (JsonObject p : rows) {
			JsonObject o = new JsonObject();
			o.add("fname", person.get("fname"));
			o.add("fsexcode", person.get("fsex"));
			o.addProperty("fage", age(card, p.get("fsendtime").getAsString()));
			o.add("fdeptname", p.get("fdeptname"));
			o.add("fdoctorname", p.get("fdoctorname"));
			o.add("frptime", p.get("fsendtime"));
			JsonArray xy = new JsonArray();
			for (JsonElement e : p.getAsJsonArray("xyList")) {
				JsonObject d = e.getAsJsonObject().deepCopy();
				d.addProperty("fsum", sum(d).toPlainString());
				xy.add(d);
			}
			o.add("xyList", xy);
			o.add("zyList", p.getAsJsonArray("zyList").deepCopy());
			rl.add(o);
		}
		return reply(rl);
	}

	// ---- bills

	/**
	 * {fhospitalid, fpatientid, fstarttime, fendtime, currentPage} → resultList: a page of the card's
	 * bills in the range, newest first; without currentPage (HistoryDetail3's day) all of them.
	 */
	private JsonObject bills(MhpServer.Call c) {
		JsonObject card = c.card();
		List<JsonObject> rows = rows("feeRecords", card, "ftime", range(c, "fstarttime"), range(c, "fendtime"));
		JsonArray rl = new JsonArray();
		for (JsonObject b : c.str("currentPage") == null ? rows : page(c, rows)) {
			JsonObject o = new JsonObject();
			BigDecimal total = total(b);
			o.add("fcode", b.get("fcode"));
			o.add("ftype", b.get("ftype"));
			o.add("fkh", card.get("fcardno"));
			o.add("fks", b.get("fdeptname"));
			o.add("ftybh", card.get("fpatientcode"));
			o.add("fysname", b.get("fdoctorname"));
			o.add("fchargetime", b.get("ftime"));
			o.addProperty("ftypename", "1".equals(b.get("ftype").getAsString()) ? "挂号" : "收费");
			o.addProperty("fsumpay", total.toPlainString());
			o.add("fmedicarepay", b.get("fmedicarepay"));
			o.addProperty("fselfpay", total.subtract(new BigDecimal(b.get("fmedicarepay").getAsString())).toPlainString());
			Map<String, BigDecimal> fees = new LinkedHashMap<>();
			for (JsonElement e : b.getAsJsonArray("items")) {
				fees.merge(e.getAsJsonObject().get("ftypename").getAsString(), sum(e.getAsJsonObject()), BigDecimal::add);
			}
			JsonArray feeList = new JsonArray();
			for (Map.Entry<String, BigDecimal> fee : fees.entrySet()) {
				JsonObject f = new JsonObject();
				f.add("fchargeid", b.get("fcode"));
				f.addProperty("ffeecode", String.format("%02d", feeList.size() + 1));
				f.addProperty("ffeename", fee.getKey());
				f.addProperty("fsumpay", fee.getValue().toPlainString());
				feeList.add(f);
			}
			o.add("feeList", feeList);
			rl.add(o);
		}
		return reply(rl);
	}

	/** {fhospitalid, fpatientid} → ftype and resultList: the card's latest bill with its items ("" and [] when none). */
	private JsonObject lastBill(MhpServer.Call c) {
		JsonObject card = c.card();
		List<JsonObject> rows = rows("feeRecords", card, "ftime", null, null);
		JsonArray rl = new JsonArray();
		String ftype = "";
		if (!rows.isEmpty()) {
			JsonObject b = rows.get(0);
			ftype = b.get("ftype").getAsString();
			BigDecimal total = total(b);
			JsonObject o = new JsonObject();
			o.add("fdeptname", b.get("fdeptname"));
			o.add("fdoctorname", b.get("fdoctorname"));
			o.addProperty("fsumpay", total.toPlainString());
			o.add("fmedicarepay", b.get("fmedicarepay"));
			o.addProperty("fselfpay", total.subtract(new BigDecimal(b.get("fmedicarepay").getAsString())).toPlainString());
			o.add("fname", person(card).get("fname"));
			JsonObject hospital = store.hospital(card.get("fhospitalid").getAsString());
			o.add("fhospitalname", hospital.get("fhospitalname"));
			o.add("1".equals(ftype) ? "fregtime" : "fchargetime", b.get("ftime"));
			o.add("detail", itemList(b));
			rl.add(o);
		}
		JsonObject r = reply(rl);
		r.addProperty("ftype", ftype);
		return r;
	}

	/** {fhospitalid, fpatientid, fcode} → resultList: the items of the card's bill fcode, of type ftype. */
	private JsonObject items(MhpServer.Call c, String ftype) {
		JsonObject card = c.card();
		for (JsonObject b : rows("feeRecords", card, "ftime", null, null)) {
			if (b.get("fcode").getAsString().equals(c.str("fcode")) && ftype.equals(b.get("ftype").getAsString())) {
				return reply(itemList(b));
			}
		}
		throw new MhpServer.Refusal("101", "费用单不存在");
	}

	/** A bill's items: a registration's as {fitemname, fsum (the count), fsumpay}, a charge's in full. */
	private static JsonArray itemList(JsonObject bill) {
		JsonArray list = new JsonArray();
		for (JsonElement e : bill.getAsJsonArray("items")) {
			JsonObject item = e.getAsJsonObject();
			JsonObject o = new JsonObject();
			o.add("fitemname", item.get("fitemname"));
			if ("1".equals(bill.get("ftype").getAsString())) {
				o.add("fsum", item.get("famount"));
				o.addProperty("fsumpay", sum(item).toPlainString());
			} else {
				for (String key : new String[] {"famount", "ftypename", "fstandardname", "fprice", "faunitname"}) {
					o.add(key, item.get(key));
				}
				o.addProperty("fsum", sum(item).toPlainString());
			}
			list.add(o);
		}
		return list;
	}

	// ---- shared

	/** A time bound of the request ("yyyy-MM-dd HH:mm:ss"), refused when missing or malformed. */
	private static String range(MhpServer.Call c, String key) {
		String t = c.str(key);
		if (t == null || !t.matches(TIME)) {
			throw new MhpServer.Refusal("101", "查询时间格式错误");
		}
		return t;
	}

	/** The card's rows of a table between from and to (either null: open), newest first. */
	private List<JsonObject> rows(String table, JsonObject card, String timeKey, String from, String to) {
		List<JsonObject> rows = new ArrayList<>();
		synchronized (store) {
			for (JsonObject r : store.table(table)) {
				if (r.get("fpatientid").equals(card.get("fpatientid"))) {
					rows.add(r);
				}
			}
		}
		return rows(rows, timeKey, from, to);
	}

	private static List<JsonObject> rows(List<JsonObject> rows, String timeKey, String from, String to) {
		List<JsonObject> in = new ArrayList<>();
		for (JsonObject r : rows) {
			String t = r.get(timeKey).getAsString();
			if ((from == null || t.compareTo(from) >= 0) && (to == null || t.compareTo(to) <= 0)) {
				in.add(r);
			}
		}
		in.sort((a, b) -> b.get(timeKey).getAsString().compareTo(a.get(timeKey).getAsString()));
		return in;
	}

	private static List<JsonObject> page(MhpServer.Call c, List<JsonObject> rows) {
		int page = Integer.parseInt(c.str("currentPage"));
		return rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE));
	}

	private JsonObject person(JsonObject card) {
		for (JsonObject p : store.people(card.get("fuserid").getAsString())) {
			if (p.get("fpeopleid").equals(card.get("fpeopleid"))) {
				return p;
			}
		}
		throw new MhpServer.Refusal("101", "未找到就诊人");
	}

	/** The card holder's age in whole years on the day of a visit, as "N岁". */
	private String age(JsonObject card, String time) {
		String birth = person(card).get("fbirthday").getAsString();
		int years = Integer.parseInt(time.substring(0, 4)) - Integer.parseInt(birth.substring(0, 4));
		return (time.substring(5, 10).compareTo(birth.substring(5, 10)) < 0 ? years - 1 : years) + "岁";
	}

	/** An item's amount: famount times fprice. */
	private static BigDecimal sum(JsonObject item) {
		return new BigDecimal(item.get("famount").getAsString()).multiply(new BigDecimal(item.get("fprice").getAsString())).setScale(2, RoundingMode.HALF_UP);
	}

	private static BigDecimal total(JsonObject bill) {
		BigDecimal total = BigDecimal.ZERO.setScale(2);
		for (JsonElement e : bill.getAsJsonArray("items")) {
			total = total.add(sum(e.getAsJsonObject()));
		}
		return total;
	}

	private static JsonObject reply(JsonArray rl) {
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}
}
