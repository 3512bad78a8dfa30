/*
 * Stand-in for the hospital backend's people-and-card methods (the servlet .../MhpService/servlet):
 * the hospital list for a new card, and, over each hospital's patient index (the table
 * "hisPatients": the patients a hospital knows, by phone and by card number), binding a known
 * patient, making a new card, and deleting cards and people. Part of MhpServer.
 */
package com.lordalor.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

class Patients {

	private final Store store;

	private Patients(MhpServer server) {
		this.store = server.store();
	}

	static void install(MhpServer server) {
		Patients p = new Patients(server);
		server.add("getSimpleHospitalList", p::simpleHospitals);
	}

	/** Every hospital with the card types it issues (Connection.insertHospital). */
	private JsonObject simpleHospitals(MhpServer.Call c) {
		JsonArray list = new JsonArray();
		for (JsonObject h : store.hospitals()) {
			JsonObject row = new JsonObject();
			for (String k : new String[] {"fhospitalid", "fhospitalname", "fisscan"}) {
				row.add(k, h.get(k));
			}
			JsonArray types = new JsonArray();
			for (JsonElement e : h.getAsJsonArray("cardtypelist")) {
				types.add(e.getAsJsonObject().deepCopy());
			}
			row.add("cardtypelist", types);
			list.add(row);
		}
		JsonObject r = MhpServer.ok("");
		r.add("resultList", list);
		return r;
	}
}
