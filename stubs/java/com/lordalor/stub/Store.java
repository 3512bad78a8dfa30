/*
 * Stand-in for the hospital backend's database (the server behind .../MhpService/servlet):
 * accounts with md5 passwords, sessions, SMS verification tasks, and the hospitals, people,
 * cards and notices loaded from the data file stubs/backend/data.json, beside each area's own
 * tables (table(name)). Used by MhpServer and its area files.
 */
package com.lordalor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class Store {

	/** A session ends after this long without a request. */
	static final long SESSION_IDLE_MS = 30 * 60 * 1000L;
	/** An SMS code is good for this long. */
	static final long SMS_VALID_MS = 5 * 60 * 1000L;

	static class Account {
		String fuserid;
		String phone;
		String pwdMd5;
	}

	static class Session {
		Account account;
		long lastUsed;
	}

	static class SmsTask {
		String taskID;
		String phone;
		String code;
		long expires;
	}

	private final Map<String, Account> accountsByPhone = new HashMap<>();
	private final Map<String, Session> sessions = new HashMap<>();
	private final Map<String, SmsTask> smsTasks = new HashMap<>();
	private final List<JsonObject> hospitals = new ArrayList<>();
	private final List<JsonObject> people = new ArrayList<>();
	private final List<JsonObject> cards = new ArrayList<>();
	private final List<JsonObject> notices = new ArrayList<>();
	private final JsonObject company;
	private final JsonObject data;
	private final Map<String, List<JsonObject>> tables = new HashMap<>();
	private final SecureRandom random = new SecureRandom();
	private int nextUserId = 10001;
	private int nextTaskId = 1;

	Store(JsonObject data) {
		this.data = data;
		company = data.getAsJsonObject("company");
		for (JsonElement e : data.getAsJsonArray("hospitals")) {
			hospitals.add(e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("accounts")) {
			JsonObject o = e.getAsJsonObject();
			Account a = new Account();
			a.fuserid = o.get("fuserid").getAsString();
			a.phone = o.get("fphonenumber").getAsString();
			a.pwdMd5 = o.get("fpassword").getAsString();
			accountsByPhone.put(a.phone, a);
			nextUserId = Math.max(nextUserId, Integer.parseInt(a.fuserid) + 1);
		}
		for (JsonElement e : data.getAsJsonArray("people")) {
			people.add(e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("cards")) {
			cards.add(e.getAsJsonObject());
		}
		for (JsonElement e : data.getAsJsonArray("notices")) {
			notices.add(e.getAsJsonObject());
		}
	}

	static Store load(Path file) throws IOException {
		String text = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
		return new Store(JsonParser.parseString(text).getAsJsonObject());
	}

	// ---- accounts

	synchronized Account account(String phone) {
		return phone == null ? null : accountsByPhone.get(phone);
	}

	synchronized Account accountById(String fuserid) {
		for (Account a : accountsByPhone.values()) {
			if (a.fuserid.equals(fuserid)) {
				return a;
			}
		}
		return null;
	}

	/** Creates the account, or returns null when the phone already has one. */
	synchronized Account createAccount(String phone, String pwdMd5) {
		if (accountsByPhone.containsKey(phone)) {
			return null;
		}
		Account a = new Account();
		a.fuserid = String.valueOf(nextUserId++);
		a.phone = phone;
		a.pwdMd5 = pwdMd5;
		accountsByPhone.put(phone, a);
		return a;
	}

	synchronized void setPassword(Account a, String pwdMd5) {
		a.pwdMd5 = pwdMd5;
	}

	/** The md5 password stored for a phone, or null when it has no account. */
	public synchronized String passwordMd5(String phone) {
		Account a = accountsByPhone.get(phone);
		return a == null ? null : a.pwdMd5;
	}

	/** The user id of a phone's account, or null. */
	public synchronized String fuserid(String phone) {
		Account a = accountsByPhone.get(phone);
		return a == null ? null : a.fuserid;
	}

	// ---- sessions

	synchronized String openSession(Account a) {
		String id = UUID.randomUUID().toString().replace("-", "");
		Session s = new Session();
		s.account = a;
		s.lastUsed = System.currentTimeMillis();
		sessions.put(id, s);
		return id;
	}

	/** The account of a live session, which is kept alive by the call; null when unknown or expired. */
	synchronized Account sessionUser(String sessionid) {
		Session s = sessionid == null ? null : sessions.get(sessionid);
		if (s == null) {
			return null;
		}
		long now = System.currentTimeMillis();
		if (now - s.lastUsed > SESSION_IDLE_MS) {
			sessions.remove(sessionid);
			return null;
		}
		s.lastUsed = now;
		return s.account;
	}

	/** Ends every session of a phone's account, as their idle time running out does. */
	public synchronized void endSessions(String phone) {
		sessions.values().removeIf(s -> s.account.phone.equals(phone));
	}

	// ---- SMS codes

	synchronized SmsTask newSmsTask(String phone) {
		SmsTask t = new SmsTask();
		t.taskID = String.valueOf(nextTaskId++);
		t.phone = phone;
		t.code = String.format("%06d", random.nextInt(1000000));
		t.expires = System.currentTimeMillis() + SMS_VALID_MS;
		smsTasks.put(t.taskID, t);
		return t;
	}

	/** Null when the code is right for the task and phone (the task is then used up), else the reason. */
	synchronized String checkSms(String taskID, String phone, String code) {
		SmsTask t = taskID == null ? null : smsTasks.get(taskID);
		if (t == null || !t.phone.equals(phone)) {
			return "请先获取验证码";
		}
		if (System.currentTimeMillis() > t.expires) {
			smsTasks.remove(taskID);
			return "验证码已过期，请重新获取";
		}
		if (!t.code.equals(code)) {
			return "验证码错误";
		}
		smsTasks.remove(taskID);
		return null;
	}

	/** The code last sent to a phone, as the SMS log shows it; null when none is waiting. */
	public synchronized String smsCode(String phone) {
		SmsTask last = null;
		for (SmsTask t : smsTasks.values()) {
			if (t.phone.equals(phone) && (last == null || Integer.parseInt(t.taskID) > Integer.parseInt(last.taskID))) {
				last = t;
			}
		}
		return last == null ? null : last.code;
	}

	// ---- hospitals, people, cards, notices

	JsonObject company() {
		return company;
	}

	synchronized List<JsonObject> hospitals() {
		return new ArrayList<>(hospitals);
	}

	synchronized JsonObject hospital(String fhospitalid) {
		for (JsonObject h : hospitals) {
			if (h.get("fhospitalid").getAsString().equals(fhospitalid)) {
				return h;
			}
		}
		return null;
	}

	public synchronized List<JsonObject> people(String fuserid) {
		return byUser(people, fuserid);
	}

	public synchronized List<JsonObject> cards(String fuserid) {
		return byUser(cards, fuserid);
	}

	/** Adds a person (fuserid set) under a new fpeopleid, and returns it. */
	public synchronized JsonObject addPerson(JsonObject p) {
		p.addProperty("fpeopleid", nextId(people, "fpeopleid"));
		people.add(p);
		return p;
	}

	/** Adds a card (fuserid and fpeopleid set) under a new fpatientid, and returns it. */
	public synchronized JsonObject addCard(JsonObject card) {
		card.addProperty("fpatientid", nextId(cards, "fpatientid"));
		cards.add(card);
		return card;
	}

	/** Removes the user's card; false when the user has no such card. */
	public synchronized boolean removeCard(String fuserid, String fpatientid) {
		return cards.removeIf(c -> c.get("fuserid").getAsString().equals(fuserid) && c.get("fpatientid").getAsString().equals(fpatientid));
	}

	/** Removes the user's person and the person's cards; false when the user has no such person. */
	public synchronized boolean removePerson(String fuserid, String fpeopleid) {
		cards.removeIf(c -> c.get("fuserid").getAsString().equals(fuserid) && c.get("fpeopleid").getAsString().equals(fpeopleid));
		return people.removeIf(p -> p.get("fuserid").getAsString().equals(fuserid) && p.get("fpeopleid").getAsString().equals(fpeopleid));
	}

	private static String nextId(List<JsonObject> rows, String key) {
		int max = 0;
		for (JsonObject o : rows) {
			max = Math.max(max, Integer.parseInt(o.get(key).getAsString()));
		}
		return String.valueOf(max + 1);
	}

	/**
	 * Makes the user's card fpatientid the default card and its person the default person (the
	 * user's other cards and people stop being default). Returns the card; null when the user has
	 * no such card.
	 */
	public synchronized JsonObject setDefaultCard(String fuserid, String fpatientid) {
		JsonObject chosen = null;
		for (JsonObject card : byUser(cards, fuserid)) {
			if (card.get("fpatientid").getAsString().equals(fpatientid)) {
				chosen = card;
			}
		}
		if (chosen == null) {
			return null;
		}
		for (JsonObject card : byUser(cards, fuserid)) {
			card.addProperty("fisdefault", card == chosen ? "1" : "2");
		}
		for (JsonObject p : byUser(people, fuserid)) {
			p.addProperty("fisdefault", p.get("fpeopleid").equals(chosen.get("fpeopleid")) ? "1" : "2");
		}
		return chosen;
	}

	/** The fpatientid of the default card of a phone's account, or null. */
	public synchronized String defaultCard(String phone) {
		Account a = accountsByPhone.get(phone);
		for (JsonObject card : a == null ? new ArrayList<JsonObject>() : byUser(cards, a.fuserid)) {
			if ("1".equals(card.get("fisdefault").getAsString())) {
				return card.get("fpatientid").getAsString();
			}
		}
		return null;
	}

	/** The user's notices, newest first. */
	synchronized List<JsonObject> notices(String fuserid) {
		List<JsonObject> list = byUser(notices, fuserid);
		list.sort((a, b) -> b.get("fsavetime").getAsString().compareTo(a.get("fsavetime").getAsString()));
		return list;
	}

	/** Records that a notice reached the app: fisaccept "2" (new) becomes "1". */
	synchronized void markAccepted(JsonObject notice) {
		notice.addProperty("fisaccept", "1");
	}

	/**
	 * The live rows of a top-level array of the data file, by its name (empty when the file has
	 * none): each area's methods keep their own entities here, changing them under the store's lock.
	 */
	public synchronized List<JsonObject> table(String name) {
		return tables.computeIfAbsent(name, k -> {
			List<JsonObject> rows = new ArrayList<>();
			if (data.has(k)) {
				for (JsonElement e : data.getAsJsonArray(k)) {
					rows.add(e.getAsJsonObject());
				}
			}
			return rows;
		});
	}

	/** A row's value of key as a string; "" when the row or the key is absent. */
	static String str(JsonObject o, String key) {
		JsonElement e = o == null ? null : o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	static List<JsonObject> byUser(List<JsonObject> rows, String fuserid) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject o : rows) {
			if (o.get("fuserid").getAsString().equals(fuserid)) {
				list.add(o);
			}
		}
		return list;
	}
}
