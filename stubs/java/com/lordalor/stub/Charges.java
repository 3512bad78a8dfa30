/*
 * Stand-in for the hospital backend's outpatient charge methods (the servlet .../MhpService/servlet):
 * a card's unpaid prescriptions (getCharge), the ways a hospital takes them
 * (getSimpleHospitalListForCharge), and what a paid WeChat order of ftype "1" does: its
 * prescriptions leave the unpaid table "charges" and become rows of "paidCharges", which
 * Orders' queryPaySuccessOrder lists. Hospitals' rules are the table "chargeRules". Part of
 * MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;

class Charges {

	/** The keys the app's PaymentBean, its items, CompleteOrderBean, its items and its Order read. */
	static final String[] CHARGE = {"fdeptcode", "fdeptname", "fdoctorcode", "fdoctorname", "fhischargeno",
			"fhospitalid", "fhospitalname", "finvoiecid", "fmedicarepay", "fname", "fpatientcode", "fpatienttypename",
			"frecipeid", "frecipename", "frecipetime", "frecipetype", "fselfpay", "fsumpay", "ftf"};
	static final String[] ITEM = {"famount", "faunitname", "fitemcode", "fitemid", "fitemname", "fmainid", "fprice",
			"fstandardname", "fsum", "ftypecode"};
	static final String[] PAID = {"fdeptname", "fdoctorcode", "fdoctorname", "fhischargeid", "fhospitalid",
			"fhospitalname", "finvoiecid", "fmainid", "fmedicarepay", "fname", "fpatientcode", "fpatienttypename",
			"frecipeid", "frecipename", "frecipetime", "frecipetype", "fselfpay", "fstate", "fsumpay", "ftf"};
	static final String[] PAID_ITEM = {"famount", "faunitname", "fhospitalid", "fhospitalname", "fitemcode", "fitemid",
			"fitemname", "fmainid", "fprice", "fstandardname", "fsum", "ftypecode"};
	static final String[] ORDER = {"fhischargeid", "fmerchantId", "fmerchantOrderAmt", "fmerchantOrderDesc",
			"fmerchantname", "fname", "forderid", "forgphonepaylsh", "fpatientcode", "fpaytype", "fpfxpass",
			"fphonepaylsh", "fstate", "ftf", "ftransType", "ftype", "fuserid", "fpaytypemc", "fordertime", "fgwtype",
			"finvoiecid"};

	private final Store store;

	private Charges(MhpServer server) {
		this.store = server.store();
		synchronized (store) {
			for (JsonObject row : store.table("paidCharges")) {
				fill(row, PAID);
				fill(row.getAsJsonObject("order"), ORDER);
				for (JsonElement item : row.getAsJsonArray("itemList")) {
					fill(item.getAsJsonObject(), PAID_ITEM);
				}
			}
		}
	}

	static void install(MhpServer server) {
		Charges c = new Charges(server);
		server.add("getCharge", c::unpaid);
		server.add("getSimpleHospitalListForCharge", c::payTypes);
		Orders.ON_PAID.put("1", c::paid);
	}

	/** Gives each key the row lacks the value "" (the app's strings are never null). */
	private static JsonObject fill(JsonObject row, String[] keys) {
		for (String key : keys) {
			if (!row.has(key)) {
				row.addProperty(key, "");
			}
		}
		return row;
	}

	/** The rules of a hospital's charges: fislimit, flimitremark, paytypelist; a refusal for an unknown one. */
	private JsonObject rules(String fhospitalid) {
		for (JsonObject r : store.table("chargeRules")) {
			if (r.get("fhospitalid").getAsString().equals(fhospitalid)) {
				return r;
			}
		}
		throw new MhpServer.Refusal("101", "该医院暂未开通门诊缴费");
	}

	/** The user's unpaid prescriptions of the card fpatientcode at fhospitalid; a refusal when the user has no such card. */
	private List<JsonObject> unpaidOf(String fuserid, String fhospitalid, String fpatientcode) {
		boolean own = false;
		for (JsonObject card : store.cards(fuserid)) {
			own |= card.get("fhospitalid").getAsString().equals(fhospitalid)
					&& card.get("fpatientcode").getAsString().equals(fpatientcode);
		}
		if (!own) {
			throw new MhpServer.Refusal("101", "未找到该就诊卡");
		}
		List<JsonObject> rows = Store.byUser(store.table("charges"), fuserid);
		rows.removeIf(r -> !r.get("fhospitalid").getAsString().equals(fhospitalid)
				|| !r.get("fpatientcode").getAsString().equals(fpatientcode));
		return rows;
	}

	/**
	 * {fhospitalid, fpatientcode} → resultList[0]: the card's unpaid prescriptions (chargemainlist),
	 * their total (ftotalsum), one charge id for the lot (fhischargeid: their frecipeids), and the
	 * hospital's fislimit and flimitremark.
	 */
	private JsonObject unpaid(MhpServer.Call c) {
		String fhospitalid = c.str("fhospitalid");
		String fpatientcode = c.str("fpatientcode");
		if (fhospitalid == null || fhospitalid.isEmpty() || fpatientcode == null || fpatientcode.isEmpty()) {
			throw new MhpServer.Refusal("101", "就诊卡信息不完整");
		}
		JsonObject lot = new JsonObject();
		JsonArray list = new JsonArray();
		BigDecimal total = BigDecimal.ZERO;
		StringBuilder ids = new StringBuilder();
		synchronized (store) {
			JsonObject rules = rules(fhospitalid);
			for (JsonObject row : unpaidOf(c.user().fuserid, fhospitalid, fpatientcode)) {
				JsonObject charge = fill(row.deepCopy(), CHARGE);
				charge.remove("fuserid");
				JsonArray items = new JsonArray();
				for (JsonElement item : row.getAsJsonArray("chargeitemlist")) {
					items.add(fill(item.getAsJsonObject().deepCopy(), ITEM));
				}
				charge.add("chargeitemlist", items);
				list.add(charge);
				total = total.add(new BigDecimal(row.get("fsumpay").getAsString()));
				ids.append(ids.length() == 0 ? "" : ",").append(row.get("frecipeid").getAsString());
			}
			lot.addProperty("fhischargeid", ids.toString());
			lot.addProperty("fislimit", rules.get("fislimit").getAsString());
			lot.addProperty("flimitremark", rules.get("flimitremark").getAsString());
		}
		lot.addProperty("ftotalsum", total.setScale(2).toPlainString());
		lot.add("chargemainlist", list);
		JsonObject r = MhpServer.ok("查询成功");
		JsonArray rl = new JsonArray();
		rl.add(lot);
		r.add("resultList", rl);
		return r;
	}

	/** {fhospitalid} → resultList[0]: the hospital and the ways it takes charges (paytypelist). */
	private JsonObject payTypes(MhpServer.Call c) {
		JsonObject h = new JsonObject();
		synchronized (store) {
			JsonObject rules = rules(c.str("fhospitalid"));
			if ("1".equals(rules.get("fislimit").getAsString())) {
				throw new MhpServer.Refusal("101", rules.get("flimitremark").getAsString());
			}
			h.addProperty("fhospitalid", c.str("fhospitalid"));
			h.addProperty("fhospitalname", store.hospital(c.str("fhospitalid")).get("fhospitalname").getAsString());
			h.add("paytypelist", rules.get("paytypelist").deepCopy());
		}
		JsonObject r = MhpServer.ok("查询成功");
		JsonArray rl = new JsonArray();
		rl.add(h);
		r.add("resultList", rl);
		return r;
	}

	/**
	 * A paid order of ftype "1" (called under the store's lock): each of the user's unpaid
	 * prescriptions it names (fhischargeid) at its hospital and card leaves "charges" and becomes a
	 * paid row of "paidCharges", with the order.
	 */
	private void paid(JsonObject order) {
		List<String> ids = Arrays.asList(order.get("fhischargeid").getAsString().split(","));
		for (JsonObject row : unpaidOf(order.get("fuserid").getAsString(), order.get("fhospitalid").getAsString(),
				order.get("fpatientcode").getAsString())) {
			if (!ids.contains(row.get("frecipeid").getAsString())) {
				continue;
			}
			store.table("charges").remove(row);
			JsonObject p = new JsonObject();
			for (String key : PAID) {
				if (row.has(key)) {
					p.add(key, row.get(key));
				}
			}
			p.addProperty("fhischargeid", order.get("fhischargeid").getAsString());
			p.addProperty("fstate", "1");
			JsonArray items = new JsonArray();
			for (JsonElement e : row.getAsJsonArray("chargeitemlist")) {
				JsonObject item = e.getAsJsonObject().deepCopy();
				item.addProperty("fhospitalid", row.get("fhospitalid").getAsString());
				item.addProperty("fhospitalname", row.get("fhospitalname").getAsString());
				items.add(fill(item, PAID_ITEM));
			}
			p.add("itemList", items);
			JsonObject o = new JsonObject();
			o.addProperty("forderid", order.get("outtradeno").getAsString());
			o.addProperty("fordertime", order.get("fpaytime").getAsString());
			o.addProperty("fpaytype", "4");
			o.addProperty("fpaytypemc", "微信支付");
			o.addProperty("fmerchantOrderAmt", order.get("totalfee").getAsString());
			o.addProperty("fmerchantOrderDesc", order.get("body").getAsString());
			for (String key : new String[] {"fhischargeid", "fname", "fpatientcode", "fstate", "ftype", "fuserid"}) {
				o.add(key, order.get(key));
			}
			p.add("order", fill(o, ORDER));
			p.addProperty("fuserid", order.get("fuserid").getAsString());
			p.addProperty("fordertime", order.get("fpaytime").getAsString());
			store.table("paidCharges").add(fill(p, PAID));
		}
	}
}
