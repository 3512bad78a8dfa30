/*
 * Stand-in for the hospital backend's order methods (the servlet .../MhpService/servlet): the
 * WeChat pay orders of a charge or a registration, and the lists of a patient's paid charges,
 * registrations and bookings. Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

class Orders {

	/** Rows per page of queryPaySuccessOrder (the app's PullAutoListView.PER_COUNT). */
	static final int PAGE = 20;
	/** The WeChat app and merchant the orders are made out to. */
	static final String APP_ID = "wx00000000mhpapp";
	static final String PARTNER_ID = "1900000001";
	/** The table of the patient's rows for each queryPaySuccessOrder ftype: paid charges, registrations, bookings. */
	static final Map<String, String> LISTS = Map.of("1", "paidCharges", "2", "registrations", "3", "bookings");

	/** What a paid order of an ftype does ("1" a charge, "2" a registration): set by that area's methods. */
	static final Map<String, Consumer<JsonObject>> ON_PAID = new HashMap<>();

	private final Store store;
	private int nextOrder = 1;

	private Orders(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Orders o = new Orders(server);
		server.add("weixinAPPUnifiedOrder", o::unifiedOrder);
		server.add("WeixinUpdateOrderState", o::updateState);
		server.add("queryPaySuccessOrder", o::paidList);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/**
	 * {fhospitalid, fpatientcode, fname, ftype, fhischargeid, totalfee, body, ...} → a pay order
	 * (fstate "0", unpaid) and the signed request the app hands the WeChat SDK.
	 */
	private JsonObject unifiedOrder(MhpServer.Call c) {
		String ftype = c.str("ftype");
		if (!ON_PAID.containsKey(ftype)) {
			throw new MhpServer.Refusal("101", "未知的订单类型");
		}
		if (c.str("fpatientcode") == null || c.str("totalfee") == null) {
			throw new MhpServer.Refusal("101", "订单信息不完整");
		}
		JsonObject order = new JsonObject();
		synchronized (store) {
			order.addProperty("outtradeno", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", nextOrder++));
			for (String key : new String[] {"fhospitalid", "fpatientcode", "fname", "ftype", "fhischargeid", "totalfee", "body"}) {
				order.addProperty(key, c.str(key) == null ? "" : c.str(key));
			}
			order.addProperty("fuserid", c.user().fuserid);
			order.addProperty("fstate", "0");
			order.addProperty("fordertime", now());
			store.table("payOrders").add(order);
		}
		JsonObject r = MhpServer.ok("下单成功");
		r.addProperty("appid", APP_ID);
		r.addProperty("partnerid", PARTNER_ID);
		r.addProperty("prepayid", "wx" + UUID.randomUUID().toString().replace("-", ""));
		r.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
		r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
		r.addProperty("package", "Sign=WXPay");
		r.addProperty("sign", sign(r));
		r.addProperty("outtradeno", order.get("outtradeno").getAsString());
		return r;
	}

	/** {outtradeno} → the user's order is paid (fstate "1") and its charge or registration with it. */
	private JsonObject updateState(MhpServer.Call c) {
		String no = c.str("outtradeno");
		synchronized (store) {
			for (JsonObject order : Store.byUser(store.table("payOrders"), c.user().fuserid)) {
				if (order.get("outtradeno").getAsString().equals(no)) {
					if (!"1".equals(order.get("fstate").getAsString())) {
						order.addProperty("fstate", "1");
						order.addProperty("fpaytime", now());
						ON_PAID.get(order.get("ftype").getAsString()).accept(order);
					}
					return MhpServer.ok("订单已支付");
				}
			}
		}
		throw new MhpServer.Refusal("101", "订单不存在");
	}

	/**
	 * {fhospitalid, fpatientcode, ftype, currentPage} → resultList: the user's rows of that patient at that
	 * hospital in the ftype's table, newest first, a page of 20.
	 */
	private JsonObject paidList(MhpServer.Call c) {
		String table = LISTS.get(c.str("ftype"));
		if (table == null) {
			throw new MhpServer.Refusal("101", "未知的订单类型");
		}
		List<JsonObject> rows = new ArrayList<>();
		synchronized (store) {
			for (JsonObject row : Store.byUser(store.table(table), c.user().fuserid)) {
				if (row.get("fhospitalid").getAsString().equals(c.str("fhospitalid"))
						&& row.get("fpatientcode").getAsString().equals(c.str("fpatientcode"))) {
					rows.add(row);
				}
			}
		}
		rows.sort((a, b) -> b.get("fordertime").getAsString().compareTo(a.get("fordertime").getAsString()));
		int page = c.str("currentPage") == null ? 1 : Integer.parseInt(c.str("currentPage"));
		JsonArray rl = new JsonArray();
		for (JsonObject row : rows.subList(Math.min(rows.size(), (page - 1) * PAGE), Math.min(rows.size(), page * PAGE))) {
			rl.add(row);
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/** WeChat's app-pay signature: md5 of the sorted key=value pairs, in upper case. */
	private static String sign(JsonObject pay) {
		String text = "appid=" + pay.get("appid").getAsString() + "&noncestr=" + pay.get("noncestr").getAsString()
				+ "&package=" + pay.get("package").getAsString() + "&partnerid=" + pay.get("partnerid").getAsString()
				+ "&prepayid=" + pay.get("prepayid").getAsString() + "&timestamp=" + pay.get("timestamp").getAsString();
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032X", new BigInteger(1, md5));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
