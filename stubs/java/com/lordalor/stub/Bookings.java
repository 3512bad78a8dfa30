/*
 * Stand-in for the hospital backend's advance booking methods (the servlet .../MhpService/servlet):
 * the hospitals that take bookings, their departments (table "departments") and doctors (table
 * "doctors") with the slots booked and planned, the doctors' work plans (table "schedules": a plan
 * a doctor and a day, fday days after today, with its numbered slots), and the user's bookings
 * (table "bookings", rows of the app's MyReserveBean, listed by Orders' queryPaySuccessOrder
 * ftype "3"). A booking takes a slot (frecordnums + 1) and its cancel frees it. Part of MhpServer.
 */
package com.lordalor.stub;

import static com.lordalor.stub.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Bookings {

	private static final String[] WEEKDAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

	private final Store store;
	private int nextBooking = 1;

	private Bookings(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Bookings b = new Bookings(server);
		server.add("getSimpleHospitalListForPreReg", b::hospitals);
		server.add("loadKslistByHospital", b::departments);
		server.add("loadYslistByKSID", b::doctors);
		server.add("loadYsWorkPlan", b::workPlan);
		server.add("loadYsWorkPlanAgainPre", b::workPlanAgain);
		server.add("submitOrder", b::submit);
		server.add("cancelOrder", b::cancel);
	}

	private List<JsonObject> rows(String table, String key, String value) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonObject o : store.table(table)) {
			if (str(o, key).equals(value)) {
				found.add(o);
			}
		}
		return found;
	}

	/** The hospital whose booking org is companyid; a refusal when there is none. */
	private JsonObject company(MhpServer.Call c) {
		String id = c.required("companyid", "请选择医院");
		for (JsonObject h : store.hospitals()) {
			if (str(h, "companyid").equals(id)) {
				return h;
			}
		}
		throw new MhpServer.Refusal("101", "医院不存在");
	}

	/** The department fksid of the call's hospital; a refusal when there is none. */
	private JsonObject department(MhpServer.Call c, JsonObject hospital) {
		String fksid = c.required("fksid", "请选择科室");
		for (JsonObject d : rows("departments", "fdeptcode", fksid)) {
			if (str(d, "fhospitalid").equals(str(hospital, "fhospitalid"))) {
				return d;
			}
		}
		throw new MhpServer.Refusal("101", "科室不存在");
	}

	/** The doctor fdoctorid of the department; a refusal when there is none. */
	private JsonObject doctor(MhpServer.Call c, JsonObject dept) {
		String id = c.required("fdoctorid", "请选择医生");
		for (JsonObject d : rows("doctors", "fdoctorcode", id)) {
			if (str(d, "fhospitalid").equals(str(dept, "fhospitalid")) && str(d, "fdeptcode").equals(str(dept, "fdeptcode"))) {
				return d;
			}
		}
		throw new MhpServer.Refusal("101", "医生不存在");
	}

	/** The day of a plan, fday days after today. */
	private static Calendar day(JsonObject plan) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, plan.get("fday").getAsInt());
		return day;
	}

	private static String date(JsonObject plan) {
		return new SimpleDateFormat("yyyy-MM-dd").format(day(plan).getTime());
	}

	/** {booked, planned} over the plans of a doctor. */
	private int[] counts(JsonObject doctor) {
		int[] n = new int[2];
		for (JsonObject plan : rows("schedules", "fdoctorcode", str(doctor, "fdoctorcode"))) {
			for (JsonElement e : plan.getAsJsonArray("numresources")) {
				n[0] += Integer.parseInt(str(e.getAsJsonObject(), "frecordnums"));
				n[1] += Integer.parseInt(str(e.getAsJsonObject(), "fplannums"));
			}
		}
		return n;
	}

	private List<JsonObject> doctorsOf(JsonObject dept) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject d : rows("doctors", "fdeptcode", str(dept, "fdeptcode"))) {
			if (str(d, "fhospitalid").equals(str(dept, "fhospitalid"))) {
				list.add(d);
			}
		}
		return list;
	}

	private static void putCounts(JsonObject o, int[] n) {
		o.addProperty("frecordnums", String.valueOf(n[0]));
		o.addProperty("fprenums", String.valueOf(n[0]));
		o.addProperty("fplannums", String.valueOf(n[1]));
	}

	/** → resultList: the hospitals with departments to book, those the user has a card at first. */
	private JsonObject hospitals(MhpServer.Call c) {
		List<String> mine = new ArrayList<>();
		for (JsonObject card : store.cards(c.user().fuserid)) {
			mine.add(str(card, "fhospitalid"));
		}
		List<JsonObject> list = new ArrayList<>();
		synchronized (store) {
			for (JsonObject h : store.hospitals()) {
				if (!rows("departments", "fhospitalid", str(h, "fhospitalid")).isEmpty()) {
					list.add(h);
				}
			}
		}
		list.sort((a, b) -> Boolean.compare(!mine.contains(str(a, "fhospitalid")), !mine.contains(str(b, "fhospitalid"))));
		JsonArray rl = new JsonArray();
		for (JsonObject h : list) {
			rl.add(hospitalRow(h));
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/** A hospital as the booking and same-day hospital lists give it, with its card and pay types. */
	static JsonObject hospitalRow(JsonObject h) {
		JsonObject o = new JsonObject();
		for (String key : new String[] {"fhospitalid", "fhospitalname", "faddr", "flevelcode", "flevelname", "fisscan", "fremark"}) {
			o.addProperty(key, str(h, key));
		}
		o.add("cardtypelist", h.getAsJsonArray("cardtypelist").deepCopy());
		o.add("paytypelist", h.getAsJsonArray("paytypelist").deepCopy());
		return o;
	}

	/** {fhospitalid} → data: the hospital's branches, each with its groups of departments and their slots. */
	private JsonObject departments(MhpServer.Call c) {
		JsonObject h = store.hospital(c.required("fhospitalid", "请选择医院"));
		if (h == null) {
			throw new MhpServer.Refusal("101", "医院不存在");
		}
		Map<String, JsonObject> branches = new LinkedHashMap<>();
		synchronized (store) {
			for (JsonObject d : rows("departments", "fhospitalid", str(h, "fhospitalid"))) {
				JsonObject branch = branches.computeIfAbsent(str(d, "fhospitalcode"), k -> {
					JsonObject b = new JsonObject();
					b.addProperty("companyid", str(h, "companyid"));
					b.addProperty("fkssortmc", str(d, "fbranchname"));
					b.addProperty("faddress", str(d, "fbranchplace"));
					b.addProperty("fphone", str(h, "fphone"));
					b.addProperty("fhospitalname", str(h, "fhospitalname"));
					for (String key : new String[] {"fstartpretime", "fendpretime", "fcanpredate"}) {
						b.addProperty(key, "");
					}
					b.add("sortdetials", new JsonArray());
					return b;
				});
				JsonObject sort = null;
				for (JsonElement e : branch.getAsJsonArray("sortdetials")) {
					if (str(e.getAsJsonObject(), "fkssortid").equals(str(d, "fsortcode"))) {
						sort = e.getAsJsonObject();
					}
				}
				if (sort == null) {
					sort = new JsonObject();
					sort.addProperty("companyid", str(h, "companyid"));
					sort.addProperty("fkssortid", str(d, "fsortcode"));
					sort.addProperty("fkssortmc", str(d, "fsortname"));
					sort.add("ksinfolist", new JsonArray());
					branch.getAsJsonArray("sortdetials").add(sort);
				}
				int[] n = new int[2];
				for (JsonObject doc : doctorsOf(d)) {
					int[] m = counts(doc);
					n[0] += m[0];
					n[1] += m[1];
				}
				JsonObject ks = new JsonObject();
				ks.addProperty("fksid", str(d, "fdeptcode"));
				ks.addProperty("fksname", str(d, "fdeptname"));
				putCounts(ks, n);
				sort.getAsJsonArray("ksinfolist").add(ks);
			}
		}
		JsonArray data = new JsonArray();
		branches.values().forEach(data::add);
		JsonObject r = MhpServer.ok("查询成功");
		r.add("data", data);
		return r;
	}

	/** A doctor as the booking lists show one: name, title, fee, speciality, slots and the earliest free one. */
	private JsonObject doctorRow(JsonObject d) {
		JsonObject o = new JsonObject();
		o.addProperty("fdoctorid", str(d, "fdoctorcode"));
		o.addProperty("fdoctormc", str(d, "fdoctorname"));
		o.addProperty("fregtypemc", str(d, "ftypename"));
		o.addProperty("fprice", str(d, "fprice"));
		o.addProperty("fsc", str(d, "fdoctorinfo"));
		o.addProperty("fsex", str(d, "fsex"));
		o.addProperty("fisexpert", str(d, "fisexpert"));
		o.addProperty("fpjnum", "");
		o.addProperty("fdocimgurl", "");
		String earliest = "";
		for (JsonElement e : plans(d)) {
			for (JsonElement s : e.getAsJsonObject().getAsJsonArray("numresources")) {
				JsonObject slot = s.getAsJsonObject();
				if (earliest.isEmpty() && !str(slot, "frecordnums").equals(str(slot, "fplannums"))) {
					earliest = str(slot, "ftimebegin");
				}
			}
		}
		o.addProperty("fearliesttime", earliest);
		putCounts(o, counts(d));
		return o;
	}

	/** {companyid, fksid} → data: {fksaddr, doctors}. */
	private JsonObject doctors(MhpServer.Call c) {
		JsonObject data = new JsonObject();
		synchronized (store) {
			JsonObject dept = department(c, company(c));
			data.addProperty("fksaddr", str(dept, "fdeptplace"));
			JsonArray list = new JsonArray();
			for (JsonObject d : doctorsOf(dept)) {
				list.add(doctorRow(d));
			}
			data.add("doctors", list);
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("data", data);
		return r;
	}

	/** The doctor's plans, soonest first, each a day with its slots' times in full. */
	private JsonArray plans(JsonObject doctor) {
		List<JsonObject> mine = rows("schedules", "fdoctorcode", str(doctor, "fdoctorcode"));
		mine.sort((a, b) -> a.get("fday").getAsInt() - b.get("fday").getAsInt());
		JsonArray list = new JsonArray();
		for (JsonObject plan : mine) {
			String date = date(plan);
			JsonObject o = new JsonObject();
			o.addProperty("companyid", str(store.hospital(str(doctor, "fhospitalid")), "companyid"));
			o.addProperty("fplanid", str(plan, "fplanid"));
			o.addProperty("fplandate", date + " 00:00:00");
			o.addProperty("weekday", WEEKDAYS[day(plan).get(Calendar.DAY_OF_WEEK) - 1]);
			JsonArray slots = new JsonArray();
			for (JsonElement e : plan.getAsJsonArray("numresources")) {
				JsonObject s = e.getAsJsonObject().deepCopy();
				s.addProperty("fplanid", str(plan, "fplanid"));
				s.addProperty("ftimebegin", date + " " + str(s, "ftimebegin"));
				s.addProperty("ftimeend", date + " " + str(s, "ftimeend"));
				slots.add(s);
			}
			o.add("numresources", slots);
			list.add(o);
		}
		return list;
	}

	/** {companyid, fksid, fdoctorid} → data: the doctor's days and slots. */
	private JsonObject workPlan(MhpServer.Call c) {
		JsonObject r = MhpServer.ok("查询成功");
		synchronized (store) {
			r.add("data", plans(doctor(c, department(c, company(c)))));
		}
		return r;
	}

	/** The same for booking again: data[0] is the doctor with the hospital's pay types and resultList the days. */
	private JsonObject workPlanAgain(MhpServer.Call c) {
		JsonArray data = new JsonArray();
		synchronized (store) {
			JsonObject h = company(c);
			JsonObject d = doctor(c, department(c, h));
			JsonObject o = doctorRow(d);
			o.addProperty("fdocimg", "");
			o.add("resultList", plans(d));
			o.add("paytypelist", h.getAsJsonArray("paytypelist").deepCopy());
			data.add(o);
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("data", data);
		return r;
	}

	/**
	 * {companyid, fksid, fdoctorid, fplanid, fresourceid, fpeopleid, fmzno (card no), fpaymode, ...}
	 * → fpreid: the person's booking of a free slot, which the slot counts.
	 */
	private JsonObject submit(MhpServer.Call c) {
		String fuserid = c.user().fuserid;
		JsonObject booking = new JsonObject();
		synchronized (store) {
			JsonObject h = company(c);
			JsonObject dept = department(c, h);
			JsonObject doc = doctor(c, dept);
			String fpeopleid = c.required("fpeopleid", "请选择就诊人");
			JsonObject card = null;
			for (JsonObject k : store.cards(fuserid)) {
				if (str(k, "fpeopleid").equals(fpeopleid) && str(k, "fhospitalid").equals(str(h, "fhospitalid"))
						&& str(k, "fcardno").equals(c.str("fmzno"))) {
					card = k;
				}
			}
			if (card == null) {
				throw new MhpServer.Refusal("101", "就诊人在该医院没有就诊卡");
			}
			JsonObject plan = null;
			JsonObject slot = null;
			for (JsonObject p : rows("schedules", "fplanid", c.required("fplanid", "请选择就诊时间"))) {
				for (JsonElement e : p.getAsJsonArray("numresources")) {
					if (str(p, "fdoctorcode").equals(str(doc, "fdoctorcode")) && str(e.getAsJsonObject(), "fresourceid").equals(c.str("fresourceid"))) {
						plan = p;
						slot = e.getAsJsonObject();
					}
				}
			}
			if (slot == null) {
				throw new MhpServer.Refusal("101", "号源不存在");
			}
			int booked = Integer.parseInt(str(slot, "frecordnums"));
			if (booked >= Integer.parseInt(str(slot, "fplannums"))) {
				throw new MhpServer.Refusal("101", "该时段已约满，请选择其它时间");
			}
			for (JsonObject b : Store.byUser(store.table("bookings"), fuserid)) {
				if (str(b, "fpeopleid").equals(fpeopleid) && str(b, "fplanid").equals(str(plan, "fplanid")) && "1".equals(str(b, "fstate"))) {
					throw new MhpServer.Refusal("101", "您已预约该医生当日的号，请勿重复预约");
				}
			}
			String person = "";
			for (JsonObject p : store.people(fuserid)) {
				if (str(p, "fpeopleid").equals(fpeopleid)) {
					person = str(p, "fname");
				}
			}
			slot.addProperty("frecordnums", String.valueOf(booked + 1));
			String date = date(plan);
			String seq = String.format("%04d", nextBooking++);
			booking.addProperty("fpreid", "YY" + seq);
			booking.addProperty("fpreno", date.replace("-", "") + seq);
			booking.addProperty("fuserid", fuserid);
			booking.addProperty("fpeopleid", fpeopleid);
			booking.addProperty("fname", person);
			booking.addProperty("fpatientcode", str(card, "fpatientcode"));
			booking.addProperty("fmzno", str(card, "fcardno"));
			booking.addProperty("fcardtypecode", str(card, "fcardtypecode"));
			booking.addProperty("fhospitalid", str(h, "fhospitalid"));
			booking.addProperty("fhospitalname", str(h, "fhospitalname"));
			booking.addProperty("fisscan", str(h, "fisscan"));
			booking.addProperty("companyid", str(h, "companyid"));
			booking.addProperty("fksid", str(dept, "fdeptcode"));
			booking.addProperty("fksname", str(dept, "fdeptname"));
			booking.addProperty("fdoctorid", str(doc, "fdoctorcode"));
			booking.addProperty("fdoctormc", str(doc, "fdoctorname"));
			booking.addProperty("flevelmc", str(doc, "ftypename"));
			booking.addProperty("fsumpay", str(doc, "fprice"));
			booking.addProperty("fplanid", str(plan, "fplanid"));
			booking.addProperty("fresourceid", str(slot, "fresourceid"));
			booking.addProperty("fexamtime", date + " " + str(slot, "ftimebegin") + "-" + str(slot, "ftimeend"));
			booking.addProperty("fpaytype", c.str("fpaymode") == null ? "" : c.str("fpaymode"));
			booking.addProperty("fpaytypemc", c.str("fpaymodemc") == null ? "" : c.str("fpaymodemc"));
			booking.addProperty("fhischargeid", "");
			booking.addProperty("forderid", "");
			booking.addProperty("fordertime", Orders.now());
			booking.addProperty("ftype", "3");
			booking.addProperty("fstate", "1");
			booking.addProperty("fiscancel", "1");
			store.table("bookings").add(booking);
		}
		JsonObject r = MhpServer.ok("预约成功");
		r.addProperty("fpreid", booking.get("fpreid").getAsString());
		return r;
	}

	/** {fpreid} → the user's booking is cancelled (fstate "6") and its slot free again. */
	private JsonObject cancel(MhpServer.Call c) {
		String fpreid = c.required("fpreid", "预约信息不完整");
		synchronized (store) {
			for (JsonObject b : Store.byUser(store.table("bookings"), c.user().fuserid)) {
				if (str(b, "fpreid").equals(fpreid)) {
					if (!"1".equals(str(b, "fiscancel"))) {
						throw new MhpServer.Refusal("101", "该预约不能取消");
					}
					b.addProperty("fstate", "6");
					b.addProperty("fiscancel", "0");
					for (JsonObject p : rows("schedules", "fplanid", str(b, "fplanid"))) {
						for (JsonElement e : p.getAsJsonArray("numresources")) {
							JsonObject slot = e.getAsJsonObject();
							if (str(slot, "fresourceid").equals(str(b, "fresourceid"))) {
								slot.addProperty("frecordnums", String.valueOf(Math.max(0, Integer.parseInt(str(slot, "frecordnums")) - 1)));
							}
						}
					}
					return MhpServer.ok("取消预约成功");
				}
			}
		}
		throw new MhpServer.Refusal("101", "预约不存在");
	}
}
