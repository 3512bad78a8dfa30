/*
 * Stand-in for the hospital backend, the servlet at .../MhpService/servlet that the app posts
 * every request to (Config.URL_COMMON, set by the system property mhp.url). A loopback HTTP server
 * (the JDK's com.sun.net.httpserver) speaking the app's envelope:
 *   request: POST body "data=" + URL-encoded Base64 of
 *            {"data":"<request JSON as a string>","method":"<name>","sessionid":"…","token":"…"};
 *   reply:   Base64 of a flat UTF-8 JSON object {"result":"100","resultinfo":"…",<payload keys>}.
 * result "100" is success, "999" an unknown or expired session (the app goes back to its login
 * screen), anything else a refusal whose resultinfo the app shows. Each method is answered from
 * the Store, loaded from stubs/backend/data.json (system property mhp.stub.data overrides).
 *
 * In-process: MhpServer.start() listens on 127.0.0.1 at the port of mhp.url.
 * On its own: java -cp target/classes:gson.jar com.lordalor.stub.MhpServer PORT
 */
package com.lordalor.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;

public class MhpServer {

	public static final String PATH = "/MhpService/servlet";

	/** A method's work: the reply for one call, or a Refusal. */
	interface Method {
		JsonObject call(Call call);
	}

	/** Ends a call with a result other than "100". */
	static class Refusal extends RuntimeException {
		final String result;

		Refusal(String result, String info) {
			super(info);
			this.result = result;
		}
	}

	/** One decoded request. */
	class Call {
		final String method;
		final JsonObject data;
		final String sessionid;

		Call(String method, JsonObject data, String sessionid) {
			this.method = method;
			this.data = data;
			this.sessionid = sessionid;
		}

		/** A key of the request data; null when it is absent. */
		String str(String key) {
			JsonElement e = data.get(key);
			return e == null || e.isJsonNull() ? null : e.getAsString();
		}

		/** A key of the request data, trimmed; a refusal saying missing when it is absent or blank. */
		String required(String key, String missing) {
			String v = str(key);
			if (v == null || v.trim().isEmpty()) {
				throw new Refusal("101", missing);
			}
			return v.trim();
		}

		/**
		 * The user's card of the request's fpatientid (fpeopleid where it names none) at its
		 * fhospitalid; a refusal when the user has no such card.
		 */
		JsonObject card() {
			String key = str("fpatientid") != null ? "fpatientid" : "fpeopleid";
			for (JsonObject card : store.cards(user().fuserid)) {
				if (card.get(key).getAsString().equals(str(key)) && card.get("fhospitalid").getAsString().equals(str("fhospitalid"))) {
					return card;
				}
			}
			throw new Refusal("101", "未找到该就诊卡");
		}

		/** The account of the call's session; a "999" refusal when there is none. */
		Store.Account user() {
			Store.Account a = store.sessionUser(sessionid);
			if (a == null) {
				throw new Refusal("999", "登录已失效，请重新登录");
			}
			return a;
		}
	}

	/** Methods answered without a session: the account calls and the public lists. */
	static final Set<String> OPEN = new HashSet<>(Arrays.asList(
			"appLoginHttp", "sendSMSHttp", "setPasswordHttp", "modifyPasswdForOpenfire",
			"getCompanyInfo", "getHospitalListNew", "checkVersion", "getSimpleHospitalList",
			"getHospitalList", "setUserSuggest"));

	private static MhpServer running;

	private final HttpServer http;
	private final Store store;
	private final Map<String, Method> methods = new HashMap<>();

	MhpServer(int port, Store store) throws IOException {
		this.store = store;
		Accounts.install(this);
		Orders.install(this);
		Registrations.install(this);
		Settings.install(this);
		Patients.install(this);
		Exams.install(this);
		Bookings.install(this);
		DrugsAndCosts.install(this);
		Queues.install(this);
		Charges.install(this);
		Records.install(this);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		http.createContext(PATH, this::handle);
		http.setExecutor(Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "mhp-stub");
			t.setDaemon(true);
			return t;
		}));
		http.start();
		log("listening on http://127.0.0.1:" + http.getAddress().getPort() + PATH);
	}

	/** Starts the stand-in once, at the port of the mhp.url setting, and returns it. */
	public static synchronized MhpServer start() throws IOException {
		if (running == null) {
			String url = System.getProperty("mhp.url");
			if (url == null) {
				throw new IllegalStateException("mhp.url is not set");
			}
			running = new MhpServer(URI.create(url).getPort(), loadStore());
		}
		return running;
	}

	public static void main(String[] args) throws IOException {
		new MhpServer(Integer.parseInt(args[0]), loadStore());
	}

	static Store loadStore() throws IOException {
		return Store.load(Paths.get(System.getProperty("mhp.stub.data", "stubs/backend/data.json")));
	}

	public Store store() {
		return store;
	}

	void add(String name, Method m) {
		methods.put(name, m);
	}

	static void log(String text) {
		System.out.println("[mhp-stub] " + text);
	}

	static JsonObject ok(String info) {
		JsonObject o = new JsonObject();
		o.addProperty("result", "100");
		o.addProperty("resultinfo", info);
		return o;
	}

	private void handle(HttpExchange ex) throws IOException {
		JsonObject reply;
		try {
			reply = answer(readAll(ex.getRequestBody()));
		} catch (Refusal r) {
			reply = new JsonObject();
			reply.addProperty("result", r.result);
			reply.addProperty("resultinfo", r.getMessage());
		} catch (RuntimeException e) {
			e.printStackTrace();
			reply = new JsonObject();
			reply.addProperty("result", "101");
			reply.addProperty("resultinfo", "服务器错误");
		}
		byte[] body = Base64.getEncoder().encode(reply.toString().getBytes(StandardCharsets.UTF_8));
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(200, body.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(body);
		}
	}

	/** Decodes the envelope, checks the session where needed and runs the method. */
	JsonObject answer(String body) {
		JsonObject env;
		JsonObject data;
		try {
			String field = body.substring(body.indexOf("data=") + 5);
			int end = field.indexOf('&');
			field = end < 0 ? field : field.substring(0, end);
			String b64 = URLDecoder.decode(field, "UTF-8");
			env = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(b64), StandardCharsets.UTF_8)).getAsJsonObject();
			JsonElement d = env.get("data");
			data = d == null || d.isJsonNull() ? new JsonObject() : d.isJsonObject() ? d.getAsJsonObject()
					: d.getAsString().isEmpty() ? new JsonObject() : JsonParser.parseString(d.getAsString()).getAsJsonObject();
		} catch (Exception e) {
			throw new Refusal("101", "请求格式错误");
		}
		String method = env.has("method") ? env.get("method").getAsString() : "";
		String sessionid = env.has("sessionid") ? env.get("sessionid").getAsString() : "";
		Call call = new Call(method, data, sessionid);
		try {
			if (!OPEN.contains(method)) {
				call.user();
			}
			Method m = methods.get(method);
			if (m == null) {
				throw new Refusal("101", "未知接口 " + method);
			}
			JsonObject reply = m.call(call);
			log(method + ": 100");
			return reply;
		} catch (Refusal r) {
			log(method + ": " + r.result + " " + r.getMessage());
			throw r;
		}
	}

	private static String readAll(InputStream in) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) != -1;) {
			b.write(buf, 0, n);
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}
}
