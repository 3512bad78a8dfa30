/*
 * Stand-in for the hospital backend's guide and settings methods (the servlet
 * .../MhpService/servlet): a hospital's guide detail, the app's latest version, feedback, and each
 * user's guidance-notice switches. Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashSet;
import java.util.Set;

class Settings {

	private final Store store;

	private Settings(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Settings s = new Settings(server);
		server.add("getHospitalList", s::hospitalDetail);
		server.add("checkVersion", s::version);
		server.add("setUserSuggest", s::suggest);
		server.add("queryNoticeNoUsed", s::noticeSwitches);
		server.add("setNoticeNoUsed", s::setNoticeSwitches);
	}

	/** {fhospitalid} → resultList: that hospital's guide detail (HOSP with its extra-info list). */
	private JsonObject hospitalDetail(MhpServer.Call c) {
		JsonObject h = store.hospital(c.str("fhospitalid"));
		if (h == null) {
			throw new MhpServer.Refusal("101", "医院不存在");
		}
		JsonObject r = MhpServer.ok("");
		JsonArray list = new JsonArray();
		list.add(Accounts.hosp(h));
		r.add("resultList", list);
		return r;
	}

	/** {apptype} → resultList: the latest version the store holds for that platform. */
	private JsonObject version(MhpServer.Call c) {
		JsonArray list = new JsonArray();
		synchronized (store) {
			for (JsonObject v : store.table("versions")) {
				if (v.get("apptype").getAsString().equals(c.str("apptype"))) {
					list.add(v);
				}
			}
		}
		JsonObject r = MhpServer.ok("");
		r.add("resultList", list);
		return r;
	}

	/**
	 * {fmessage, ftype, fpatientid, fname, fhospitalid} → the feedback is kept, under the session's
	 * user where there is one (the app lets a logged-out user send it anonymously).
	 */
	private JsonObject suggest(MhpServer.Call c) {
		String message = c.str("fmessage");
		if (message == null || message.trim().isEmpty()) {
			throw new MhpServer.Refusal("101", "反馈内容不能为空");
		}
		Store.Account a = store.sessionUser(c.sessionid);
		JsonObject row = new JsonObject();
		row.addProperty("fuserid", a == null ? "" : a.fuserid);
		for (String key : new String[] {"fpatientid", "fname", "ftype", "fhospitalid", "fmessage"}) {
			row.addProperty(key, c.str(key) == null ? "" : c.str(key));
		}
		row.addProperty("fsavetime", Orders.now());
		synchronized (store) {
			store.table("feedback").add(row);
		}
		return MhpServer.ok("反馈成功");
	}

	/** → resultList: the 14 notice types, each with fnoused "0" (on) unless the user switched it off. */
	private JsonObject noticeSwitches(MhpServer.Call c) {
		Set<String> off = offTypes(c.user().fuserid);
		JsonArray list = new JsonArray();
		synchronized (store) {
			for (JsonObject t : store.table("noticeTypes")) {
				JsonObject row = t.deepCopy();
				row.addProperty("fnoused", off.contains(t.get("fnoticetype").getAsString()) ? "1" : "0");
				list.add(row);
			}
		}
		JsonObject r = MhpServer.ok("");
		r.add("resultList", list);
		return r;
	}

	/** {resultList: the types switched off} → the user's off list becomes exactly those types. */
	private JsonObject setNoticeSwitches(MhpServer.Call c) {
		String fuserid = c.user().fuserid;
		JsonElement sent = c.data.get("resultList");
		if (sent == null || !sent.isJsonArray()) {
			throw new MhpServer.Refusal("101", "设置信息不完整");
		}
		Set<String> known = new HashSet<>();
		synchronized (store) {
			for (JsonObject t : store.table("noticeTypes")) {
				known.add(t.get("fnoticetype").getAsString());
			}
			JsonArray off = new JsonArray();
			for (JsonElement e : sent.getAsJsonArray()) {
				String type = e.getAsJsonObject().get("fnoticetype").getAsString();
				if (!known.contains(type)) {
					throw new MhpServer.Refusal("101", "未知的提醒类型 " + type);
				}
				off.add(type);
			}
			store.table("noticeOff").removeIf(row -> row.get("fuserid").getAsString().equals(fuserid));
			JsonObject row = new JsonObject();
			row.addProperty("fuserid", fuserid);
			row.add("types", off);
			store.table("noticeOff").add(row);
		}
		return MhpServer.ok("修改成功");
	}

	private Set<String> offTypes(String fuserid) {
		Set<String> off = new HashSet<>();
		synchronized (store) {
			for (JsonObject row : Store.byUser(store.table("noticeOff"), fuserid)) {
				for (JsonElement t : row.getAsJsonArray("types")) {
					off.add(t.getAsString());
				}
			}
		}
		return off;
	}
}
