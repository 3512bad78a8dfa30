/*
 * Stand-in for the hospital backend's account methods (the servlet .../MhpService/servlet):
 * SMS codes, sign-up and password reset, login with sessions, the user's people, cards and
 * hospital, the default card, company info, the chat password and the user's notices. Part of
 * MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.xmpp.XmppServer;

class Accounts {

	/** Notices per page (the app's PullAutoListView.PER_COUNT). */
	static final int PAGE = 20;
	/** The app's chat account is fuserid + this, its password md5 + this (YTZTService). */
	static final String XMPP_SUFFIX = "_50001";

	private final Store store;

	private Accounts(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Accounts a = new Accounts(server);
		server.add("sendSMSHttp", a::sendSMS);
		server.add("setPasswordHttp", a::setPassword);
		server.add("appLoginHttp", a::login);
		server.add("getHospitalAndExamPeopleListNew", a::peopleAndHospital);
		server.add("setDefaultCommonCard", a::defaultCard);
		server.add("getCompanyInfo", a::companyInfo);
		server.add("modifyPasswdForOpenfire", a::xmppPassword);
		server.add("queryNoticeInfo", a::notices);
	}

	/** {userMobile} → taskID; the code goes to the log, as an SMS would to the phone. */
	private JsonObject sendSMS(MhpServer.Call c) {
		String phone = c.required("userMobile", "请输入手机号");
		Store.SmsTask t = store.newSmsTask(phone);
		MhpServer.log("SMS to " + phone + ": 您的验证码是 " + t.code + " (task " + t.taskID + ")");
		JsonObject r = MhpServer.ok("验证码已发送");
		r.addProperty("taskID", t.taskID);
		return r;
	}

	/**
	 * {userMobile, verificationCode, passwordType, password (md5), taskID}. passwordType "1" sets
	 * the password of the phone's account (forgot / change password); any other passwordType is a
	 * sign-up (the app's Register sends "0") and creates the account.
	 */
	private JsonObject setPassword(MhpServer.Call c) {
		String phone = c.required("userMobile", "请输入手机号");
		String md5 = c.required("password", "请输入密码");
		boolean reset = "1".equals(c.str("passwordType"));
		Store.Account a = store.account(phone);
		if (reset && a == null) {
			throw new MhpServer.Refusal("101", "该手机号尚未注册");
		}
		if (!reset && a != null) {
			throw new MhpServer.Refusal("101", "该手机号已注册");
		}
		String wrong = store.checkSms(c.str("taskID"), phone, c.str("verificationCode"));
		if (wrong != null) {
			throw new MhpServer.Refusal("101", wrong);
		}
		if (reset) {
			store.setPassword(a, md5);
			return MhpServer.ok("密码修改成功");
		}
		a = store.createAccount(phone, md5);
		if (a == null) {
			throw new MhpServer.Refusal("101", "该手机号已注册");
		}
		JsonObject r = MhpServer.ok("注册成功");
		r.addProperty("fuserid", a.fuserid);
		return r;
	}

	/** LoginBean: fphonenumber, fpassword (md5) → sessionid, fuserid. */
	private JsonObject login(MhpServer.Call c) {
		String phone = c.required("fphonenumber", "请输入手机号");
		Store.Account a = store.account(phone);
		if (a == null) {
			throw new MhpServer.Refusal("101", "该手机号尚未注册");
		}
		if (!a.pwdMd5.equalsIgnoreCase(String.valueOf(c.str("fpassword")))) {
			throw new MhpServer.Refusal("101", "密码错误");
		}
		JsonObject r = MhpServer.ok("登录成功");
		r.addProperty("sessionid", store.openSession(a));
		r.addProperty("fuserid", a.fuserid);
		return r;
	}

	/** The session user's people, each with its cards, and the hospital of the default card. */
	private JsonObject peopleAndHospital(MhpServer.Call c) {
		Store.Account a = c.user();
		List<JsonObject> cards = store.cards(a.fuserid);
		JsonArray peopleList = new JsonArray();
		for (JsonObject p : store.people(a.fuserid)) {
			JsonObject row = p.deepCopy();
			row.addProperty("fidnumer", p.get("fidnumber").getAsString());
			JsonArray cardList = new JsonArray();
			JsonObject main = null;
			for (JsonObject card : cards) {
				if (card.get("fpeopleid").equals(p.get("fpeopleid"))) {
					JsonObject cr = cardRow(card, p);
					cardList.add(cr);
					if (main == null || "1".equals(card.get("fisdefault").getAsString())) {
						main = cr;
					}
				}
			}
			for (String k : new String[] {"fcardno", "fcardtypecode", "fcardtypename", "fpatientcode", "fpatientid"}) {
				row.addProperty(k, main == null ? "" : main.get(k).getAsString());
			}
			row.addProperty("result", "100");
			row.addProperty("resultinfo", "");
			row.add("cardList", cardList);
			peopleList.add(row);
		}
		String hospitalid = null;
		for (JsonObject card : cards) {
			if (hospitalid == null || "1".equals(card.get("fisdefault").getAsString())) {
				hospitalid = card.get("fhospitalid").getAsString();
			}
		}
		JsonObject hospital = hospitalid == null ? store.hospitals().get(0) : store.hospital(hospitalid);
		JsonArray hospitalList = new JsonArray();
		hospitalList.add(hosp(hospital));
		JsonObject r = MhpServer.ok("");
		r.add("peopleList", peopleList);
		r.add("hospitalList", hospitalList);
		return r;
	}

	/**
	 * {fpatientid}: the session user's card becomes the default card and its person the default
	 * person. Replies with hospitalList, that card's hospital (HOSP), which the app then loads.
	 */
	private JsonObject defaultCard(MhpServer.Call c) {
		Store.Account a = c.user();
		JsonObject card = store.setDefaultCard(a.fuserid, c.required("fpatientid", "请选择就诊卡"));
		if (card == null) {
			throw new MhpServer.Refusal("101", "就诊卡不存在");
		}
		JsonArray hospitalList = new JsonArray();
		hospitalList.add(hosp(store.hospital(card.get("fhospitalid").getAsString())));
		JsonObject r = MhpServer.ok("设置成功");
		r.add("hospitalList", hospitalList);
		return r;
	}

	private JsonObject cardRow(JsonObject card, JsonObject person) {
		JsonObject r = card.deepCopy();
		r.addProperty("fname", person.get("fname").getAsString());
		r.addProperty("fidnumber", person.get("fidnumber").getAsString());
		r.addProperty("femail", person.get("femail").getAsString());
		r.addProperty("fhospitalname", store.hospital(card.get("fhospitalid").getAsString()).get("fhospitalname").getAsString());
		return r;
	}

	/** A hospital as the app's default-hospital config (HOSP): its card types carry the hospital. */
	static JsonObject hosp(JsonObject hospital) {
		JsonObject h = hospital.deepCopy();
		JsonArray types = new JsonArray();
		for (JsonElement e : hospital.getAsJsonArray("cardtypelist")) {
			JsonObject t = e.getAsJsonObject().deepCopy();
			t.add("fhospitalid", hospital.get("fhospitalid"));
			t.add("fhospitalname", hospital.get("fhospitalname"));
			types.add(t);
		}
		h.add("cardtypelist", types);
		return h;
	}

	private JsonObject companyInfo(MhpServer.Call c) {
		JsonObject r = MhpServer.ok("");
		JsonArray list = new JsonArray();
		list.add(store.company());
		r.add("resultList", list);
		return r;
	}

	/**
	 * RequestModifyO: password (md5 of the app password). Sets the chat password of the user (by
	 * session, else by fuserid or phone) to it, when it is the account's password.
	 */
	private JsonObject xmppPassword(MhpServer.Call c) {
		Store.Account a = store.sessionUser(c.sessionid);
		if (a == null) {
			a = store.accountById(c.str("fuserid"));
		}
		if (a == null) {
			a = store.account(c.str("fphonenumber"));
		}
		if (a == null) {
			throw new MhpServer.Refusal("999", "登录已失效，请重新登录");
		}
		String md5 = c.required("password", "请输入密码");
		if (!a.pwdMd5.equalsIgnoreCase(md5)) {
			throw new MhpServer.Refusal("101", "密码错误");
		}
		String password = md5 + XMPP_SUFFIX;
		if (!XmppServer.setPassword(a.fuserid + XMPP_SUFFIX, password)) {
			throw new MhpServer.Refusal("101", "消息服务修改密码失败");
		}
		return MhpServer.ok("修改成功");
	}

	/** The session user's notices, newest first, 20 a page (currentPage from 1); new ones are then marked received. */
	private JsonObject notices(MhpServer.Call c) {
		Store.Account a = c.user();
		int page = c.data.has("currentPage") ? c.data.get("currentPage").getAsInt() : 1;
		List<JsonObject> all = store.notices(a.fuserid);
		JsonArray list = new JsonArray();
		for (int i = (page - 1) * PAGE; i >= 0 && i < all.size() && i < page * PAGE; i++) {
			JsonObject n = all.get(i);
			JsonObject row = new JsonObject();
			for (String k : new String[] {"fcontent", "fhospitalid", "fisaccept", "fnoticeid", "fsavetime", "ftypecode", "ftypename"}) {
				row.add(k, n.get(k));
			}
			list.add(row);
			store.markAccepted(n);
		}
		JsonObject r = MhpServer.ok("");
		r.add("resultList", list);
		return r;
	}
}
