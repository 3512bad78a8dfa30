/*
 * Stand-in for the hospital backend's same-day registration methods (the servlet
 * .../MhpService/servlet): the hospitals that take same-day registration, today's departments
 * and doctors on duty, the pending registration (预挂号) that holds a number, its cancel, its
 * payment (Orders.ON_PAID "2") and the cancel of a paid registration. Part of MhpServer.
 * Today's sessions (table "sameDay") lie over the departments and doctors of the booking
 * tables ("departments", "doctors"); the user's registrations are the table "registrations".
 */
package com.lordalor.stub;

import static com.lordalor.stub.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

class Registrations {

	private final Store store;
	private int nextRegist = 1;

	private Registrations(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Registrations r = new Registrations(server);
		server.add("getSimpleHospitalListForReg", r::hospitals);
		server.add("getdeptlist", r::departments);
		server.add("getdoctorlist", r::doctors);
		server.add("preregist", r::preregist);
		server.add("cancelpreregist", r::cancelPreregist);
		server.add("cancelregist", r::cancelRegist);
		Orders.ON_PAID.put("2", r::paid);
	}

	private JsonObject hospital(MhpServer.Call c) {
		JsonObject h = store.hospital(c.required("fhospitalid", "请选择医院"));
		if (h == null) {
			throw new MhpServer.Refusal("101", "医院不存在");
		}
		return h;
	}

	/** A row of a table with the hospital and the key's value; null when there is none. */
	private JsonObject row(String table, String fhospitalid, String key, String value) {
		for (JsonObject o : store.table(table)) {
			if (str(o, "fhospitalid").equals(fhospitalid) && str(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	/** Today's session of a department (fdoctorcode "") or of a doctor in it; null when none. */
	private JsonObject session(String fhospitalid, String fdeptcode, String fdoctorcode) {
		for (JsonObject o : store.table("sameDay")) {
			if (str(o, "fhospitalid").equals(fhospitalid) && str(o, "fdeptcode").equals(fdeptcode)
					&& str(o, "fdoctorcode").equals(fdoctorcode)) {
				return o;
			}
		}
		return null;
	}

	/** → resultList: the hospitals with sessions today, with their card and pay types. */
	private JsonObject hospitals(MhpServer.Call c) {
		JsonArray rl = new JsonArray();
		synchronized (store) {
			for (JsonObject h : store.hospitals()) {
				if (row("sameDay", str(h, "fhospitalid"), "fhospitalid", str(h, "fhospitalid")) == null) {
					continue;
				}
				rl.add(Bookings.hospitalRow(h));
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/**
	 * {fhospitalid} → resultList: the hospital's branches, each with its department groups and the
	 * departments that have a session today.
	 */
	private JsonObject departments(MhpServer.Call c) {
		String id = str(hospital(c), "fhospitalid");
		Map<String, JsonObject> branches = new LinkedHashMap<>();
		synchronized (store) {
			for (JsonObject s : store.table("sameDay")) {
				if (!str(s, "fhospitalid").equals(id) || !str(s, "fdoctorcode").isEmpty()) {
					continue;
				}
				JsonObject d = row("departments", id, "fdeptcode", str(s, "fdeptcode"));
				JsonObject branch = branches.computeIfAbsent(str(d, "fhospitalcode"), k -> {
					JsonObject b = new JsonObject();
					b.addProperty("fhospitalcode", k);
					b.addProperty("fhospitalname", str(d, "fbranchname"));
					b.addProperty("fhospitalplace", str(d, "fbranchplace"));
					b.add("sortList", new JsonArray());
					return b;
				});
				JsonObject sort = null;
				for (JsonElement e : branch.getAsJsonArray("sortList")) {
					if (str(e.getAsJsonObject(), "deptsortcode").equals(str(d, "fsortcode"))) {
						sort = e.getAsJsonObject();
					}
				}
				if (sort == null) {
					sort = new JsonObject();
					sort.addProperty("deptsortcode", str(d, "fsortcode"));
					sort.addProperty("deptsortname", str(d, "fsortname"));
					sort.add("deptlist", new JsonArray());
					branch.getAsJsonArray("sortList").add(sort);
				}
				JsonObject dept = new JsonObject();
				dept.addProperty("fdeptcode", str(s, "fdeptcode"));
				dept.addProperty("fdeptname", str(d, "fdeptname"));
				dept.addProperty("fdeptplace", str(d, "fdeptplace"));
				dept.addProperty("fhospitalcode", str(branch, "fhospitalcode"));
				dept.addProperty("fhospitalname", str(branch, "fhospitalname"));
				dept.addProperty("fhospitalplace", str(branch, "fhospitalplace"));
				dept.addProperty("fparentdeptcode", str(sort, "deptsortcode"));
				dept.addProperty("fparentdeptname", str(sort, "deptsortname"));
				dept.addProperty("fisuse", "1");
				for (String key : new String[] {"fisonlydept", "fisstop", "fsumpay", "ftimeid", "ftimeinfo"}) {
					dept.addProperty(key, str(s, key));
				}
				sort.getAsJsonArray("deptlist").add(dept);
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		JsonArray rl = new JsonArray();
		branches.values().forEach(rl::add);
		r.add("resultList", rl);
		return r;
	}

	/** {fhospitalid, fdeptcode} → resultList: the department's doctors on duty today. */
	private JsonObject doctors(MhpServer.Call c) {
		String id = str(hospital(c), "fhospitalid");
		String dept = c.required("fdeptcode", "请选择科室");
		JsonArray rl = new JsonArray();
		synchronized (store) {
			if (session(id, dept, "") == null) {
				throw new MhpServer.Refusal("101", "该科室今日无号源");
			}
			for (JsonObject s : store.table("sameDay")) {
				if (!str(s, "fhospitalid").equals(id) || !str(s, "fdeptcode").equals(dept) || str(s, "fdoctorcode").isEmpty()) {
					continue;
				}
				JsonObject d = row("doctors", id, "fdoctorcode", str(s, "fdoctorcode"));
				JsonObject o = new JsonObject();
				o.addProperty("fdoctorcode", str(s, "fdoctorcode"));
				o.addProperty("fdoctorname", str(d, "fdoctorname"));
				o.addProperty("fdoctorinfo", str(d, "fdoctorinfo"));
				o.addProperty("fsex", str(d, "fsex"));
				o.addProperty("ftypecode", str(d, "ftypecode"));
				o.addProperty("ftypename", str(d, "ftypename"));
				o.addProperty("fplace", str(row("departments", id, "fdeptcode", dept), "fdeptplace"));
				o.addProperty("fisuse", "1");
				for (String key : new String[] {"fisstop", "fsumpay", "ftimeid", "ftimeinfo"}) {
					o.addProperty(key, str(s, key));
				}
				rl.add(o);
			}
		}
		JsonObject r = MhpServer.ok("查询成功");
		r.add("resultList", rl);
		return r;
	}

	/**
	 * {fhospitalid, fpatientcode, fname, fdeptcode, fdoctorcode, ...} → fhisregestid: holds a number
	 * of today's session of the doctor (or of the department, for a department-only one) for the
	 * user's patient, as a pending registration (fstate "0") until it is paid.
	 */
	private JsonObject preregist(MhpServer.Call c) {
		JsonObject h = hospital(c);
		String id = str(h, "fhospitalid");
		String code = c.required("fpatientcode", "请选择就诊人");
		String dept = c.required("fdeptcode", "请选择科室");
		String doctor = c.str("fdoctorcode") == null ? "" : c.str("fdoctorcode");
		String fuserid = c.user().fuserid;
		JsonObject reg = new JsonObject();
		synchronized (store) {
			JsonObject card = null;
			for (JsonObject o : store.cards(fuserid)) {
				if (str(o, "fhospitalid").equals(id) && str(o, "fpatientcode").equals(code)) {
					card = o;
				}
			}
			if (card == null) {
				throw new MhpServer.Refusal("101", "就诊人在该医院无就诊卡");
			}
			JsonObject s = session(id, dept, doctor);
			if (s == null || doctor.isEmpty() && !"1".equals(str(s, "fisonlydept"))) {
				s = session(id, dept, "");
				if (s == null || !"1".equals(str(s, "fisonlydept"))) {
					throw new MhpServer.Refusal("101", "该号源不存在");
				}
				doctor = "";
			}
			if ("1".equals(str(s, "fisstop"))) {
				throw new MhpServer.Refusal("101", "今日已停诊");
			}
			if (Integer.parseInt(str(s, "fleft")) <= 0) {
				throw new MhpServer.Refusal("101", "今日号源已满");
			}
			for (JsonObject o : Store.byUser(store.table("registrations"), fuserid)) {
				if ("0".equals(str(o, "fstate")) && str(o, "fpatientcode").equals(code) && str(o, "fksid").equals(dept)) {
					throw new MhpServer.Refusal("101", "您在该科室已有未支付的预挂号，请取消后再挂号");
				}
			}
			s.addProperty("fleft", Integer.parseInt(str(s, "fleft")) - 1);
			JsonObject d = doctor.isEmpty() ? null : row("doctors", id, "fdoctorcode", doctor);
			String no = "GH" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", nextRegist++);
			reg.addProperty("fuserid", fuserid);
			reg.addProperty("fhospitalid", id);
			reg.addProperty("companyid", id);
			reg.addProperty("fhospitalname", str(h, "fhospitalname"));
			reg.addProperty("fisscan", str(h, "fisscan"));
			reg.addProperty("fpatientcode", code);
			reg.addProperty("fname", c.str("fname") == null ? "" : c.str("fname"));
			reg.addProperty("fmzno", str(card, "fcardno"));
			reg.addProperty("fcardtypecode", str(card, "fcardtypecode"));
			reg.addProperty("fhischargeid", no);
			reg.addProperty("fpreno", no);
			reg.addProperty("fksid", dept);
			reg.addProperty("fksname", str(row("departments", id, "fdeptcode", dept), "fdeptname"));
			reg.addProperty("fdoctorid", doctor);
			reg.addProperty("fdoctormc", str(d, "fdoctorname"));
			reg.addProperty("flevelmc", str(d, "ftypename"));
			reg.addProperty("ftimeid", str(s, "ftimeid"));
			reg.addProperty("fexamtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + " " + str(s, "ftimeinfo"));
			reg.addProperty("fsumpay", str(s, "fsumpay"));
			reg.addProperty("fpaytype", "");
			reg.addProperty("fpaytypemc", "");
			reg.addProperty("forderid", "");
			reg.addProperty("fpreid", "");
			reg.addProperty("ftype", "2");
			reg.addProperty("fstate", "0");
			reg.addProperty("fiscancel", "0");
			reg.addProperty("fordertime", Orders.now());
			store.table("registrations").add(reg);
		}
		JsonObject r = MhpServer.ok("预挂号成功");
		r.addProperty("fhisregestid", str(reg, "fhischargeid"));
		return r;
	}

	/** The user's registration at the hospital with that id; a refusal when there is none. */
	private JsonObject registration(MhpServer.Call c, String id) {
		String no = c.required("fhisregestid", "挂号单号为空");
		for (JsonObject o : Store.byUser(store.table("registrations"), c.user().fuserid)) {
			if (str(o, "fhischargeid").equals(no) && str(o, "fhospitalid").equals(id)) {
				return o;
			}
		}
		throw new MhpServer.Refusal("101", "挂号记录不存在");
	}

	/** Gives the registration's number back to its session. */
	private void release(JsonObject reg) {
		JsonObject s = session(str(reg, "fhospitalid"), str(reg, "fksid"), str(reg, "fdoctorid"));
		s.addProperty("fleft", Integer.parseInt(str(s, "fleft")) + 1);
	}

	/** {fhospitalid, fhisregestid} → the pending registration is cancelled (fstate "4"), its number free. */
	private JsonObject cancelPreregist(MhpServer.Call c) {
		String id = str(hospital(c), "fhospitalid");
		synchronized (store) {
			JsonObject reg = registration(c, id);
			if (!"0".equals(str(reg, "fstate"))) {
				throw new MhpServer.Refusal("101", "该预挂号已支付或已取消");
			}
			reg.addProperty("fstate", "4");
			release(reg);
		}
		return MhpServer.ok("取消成功");
	}

	/** {fhospitalid, fpatientcode, fhisregestid} → the paid registration is cancelled (fstate "5"), its number free. */
	private JsonObject cancelRegist(MhpServer.Call c) {
		String id = str(hospital(c), "fhospitalid");
		synchronized (store) {
			JsonObject reg = registration(c, id);
			if (!"1".equals(str(reg, "fiscancel")) || !str(reg, "fpatientcode").equals(c.str("fpatientcode"))) {
				throw new MhpServer.Refusal("101", "该挂号不能取消");
			}
			reg.addProperty("fstate", "5");
			reg.addProperty("fiscancel", "0");
			release(reg);
		}
		return MhpServer.ok("取消挂号成功");
	}

	/** A paid order of ftype "2": its pending registration (fhischargeid) is made (fstate "2"). */
	private void paid(JsonObject order) {
		for (JsonObject reg : Store.byUser(store.table("registrations"), str(order, "fuserid"))) {
			if (str(reg, "fhischargeid").equals(str(order, "fhischargeid")) && "0".equals(str(reg, "fstate"))) {
				reg.addProperty("fstate", "2");
				reg.addProperty("fiscancel", "1");
				reg.addProperty("fpaytype", "4");
				reg.addProperty("fpaytypemc", "微信支付");
				reg.addProperty("forderid", str(order, "outtradeno"));
			}
		}
	}
}
