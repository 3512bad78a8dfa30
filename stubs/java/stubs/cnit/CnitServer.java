package stubs.cnit;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Stands in for the CNIT socket servers (registration and work servers) that com.alsalix talks to
 * (SocketUtil, SocketClientConnection; ConfigSettings.getRegServer/getWorkServer, pointed here by
 * the settings mhp.socket.host and mhp.socket.port). Loopback TCP; each request packet gets one
 * reply packet of the request's type + 1, laid out as BasicPacket encodes it:
 * "CNIT", 0, locale, version(4), type(2), total length(4), UTF-8 XML, CRC32 of all before it.
 *
 * - 0x0000 device registration asks for a licence: always refused (code 110 "终端授权非法"), so
 *   no device id, licence or server list is ever handed out.
 * - 0x0100 account: step 0 "sends" an SMS code (written to the log, kept for step 1); step 1 checks
 *   the code, then creates the account (otype 1, sign-up) or sets its password (otype 2, forgot).
 * - 0x0102 accv: login (oid 1, plain password checked against the stored md5), logout (oid 2) and
 *   session check (oid 3).
 * - 0x0A00 invoke: this stand-in knows no JSON method and answers 103 "无效或错误参数".
 * Codes of 100 and more are the client's own error codes (DealWithServerError); the client resends
 * the request a few times on them, which these handlers take without harm.
 *
 * Runs in-process (new CnitServer(port, accounts).start()) or alone: java stubs.cnit.CnitServer PORT.
 */
public class CnitServer {

	/** The account store; the backend stand-in may hand in its own so that both see one set of users. */
	public interface Accounts {
		/** The md5 password of the phone's account, null when there is none. */
		String password(String phone);

		/** Creates the account or replaces its password. */
		void setPassword(String phone, String md5);
	}

	/** A store of its own, for running alone. */
	public static class MemoryAccounts implements Accounts {
		private final Map<String, String> passwords = new ConcurrentHashMap<String, String>();

		public String password(String phone) {
			return passwords.get(phone);
		}

		public void setPassword(String phone, String md5) {
			passwords.put(phone, md5);
		}
	}

	private final Accounts accounts;
	private final ServerSocket server;
	/** The SMS codes sent, by phone. */
	private final Map<String, String> codes = new ConcurrentHashMap<String, String>();
	/** Open sessions: sid to phone. */
	private final Map<String, String> sessions = new ConcurrentHashMap<String, String>();
	/** Every device code that asked for a licence, refused. */
	public final List<String> refusedDevices = new ArrayList<String>();
	private final SecureRandom random = new SecureRandom();

	public CnitServer(int port, Accounts accounts) throws IOException {
		this.accounts = accounts;
		server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}

	public int getPort() {
		return server.getLocalPort();
	}

	/** The SMS code last sent to the phone, as its log shows it. */
	public String smsCode(String phone) {
		return codes.get(phone);
	}

	public CnitServer start() {
		Thread t = new Thread("cnit-accept") {
			public void run() {
				while (!server.isClosed()) {
					try {
						final Socket s = server.accept();
						new Thread("cnit-conn") {
							public void run() {
								serve(s);
							}
						}.start();
					} catch (IOException e) {
						// closed
					}
				}
			}
		};
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop() throws IOException {
		server.close();
	}

	/** One connection: request after request until the client closes it. */
	private void serve(Socket s) {
		try {
			DataInputStream in = new DataInputStream(s.getInputStream());
			OutputStream out = s.getOutputStream();
			while (true) {
				byte[] head = new byte[16];
				try {
					in.readFully(head);
				} catch (EOFException e) {
					break;
				}
				ByteBuffer h = ByteBuffer.wrap(head);
				int length = h.getInt(12);
				if (!"CNIT".equals(new String(head, 0, 4, StandardCharsets.US_ASCII)) || length < 20) {
					break;
				}
				byte[] packet = new byte[length];
				System.arraycopy(head, 0, packet, 0, 16);
				in.readFully(packet, 16, length - 16);
				CRC32 crc = new CRC32();
				crc.update(packet, 0, length - 4);
				if ((int) crc.getValue() != ByteBuffer.wrap(packet).getInt(length - 4)) {
					break;
				}
				char type = h.getChar(10);
				String body = new String(packet, 16, length - 20, StandardCharsets.UTF_8);
				System.out.println("CNIT request " + Integer.toHexString(type) + ": " + body);
				String reply = answer(type, body);
				System.out.println("CNIT reply: " + reply);
				out.write(encode((char) (type + 1), reply));
				out.flush();
			}
		} catch (Exception e) {
			System.out.println("CNIT connection: " + e);
		} finally {
			try {
				s.close();
			} catch (IOException e) {
			}
		}
	}

	static byte[] encode(char type, String xml) {
		byte[] data = xml.getBytes(StandardCharsets.UTF_8);
		ByteBuffer b = ByteBuffer.allocate(data.length + 20);
		b.put("CNIT".getBytes(StandardCharsets.US_ASCII)).put((byte) 0).put((byte) 1).putInt(0);
		b.putChar(type).putInt(data.length + 20).put(data);
		CRC32 crc = new CRC32();
		crc.update(b.array(), 0, data.length + 16);
		b.putInt((int) crc.getValue());
		return b.array();
	}

	private String answer(char type, String body) throws Exception {
		Element req = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new ByteArrayInputStream(body.getBytes(StandardCharsets.UTF_8))).getDocumentElement();
		switch (type) {
		case 0x0000:
			synchronized (refusedDevices) {
				refusedDevices.add(req.getAttribute("dcd"));
			}
			return res(110, "终端授权非法");
		case 0x0100:
			return account((Element) req.getElementsByTagName("acct").item(0));
		case 0x0102:
			return accv((Element) req.getElementsByTagName("accv").item(0));
		default:
			return res(103, "无效或错误参数");
		}
	}

	private String account(Element acct) throws Exception {
		Element data = child(acct, "data");
		String phone = data.getAttribute("uid");
		boolean signUp = "1".equals(acct.getAttribute("otype"));
		if ("0".equals(data.getAttribute("step"))) {
			if (signUp && accounts.password(phone) != null) {
				return res(1004, "该手机号码已经注册过");
			}
			if (!signUp && accounts.password(phone) == null) {
				return res(7140, "原始用户信息不存在");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			System.out.println("CNIT SMS to " + phone + ": 验证码 " + code);
			return res(0, "");
		}
		if (!data.getAttribute("code").equals(codes.get(phone))) {
			return res(103, "验证码错误");
		}
		if (signUp && accounts.password(phone) != null) {
			return res(1004, "该手机号码已经注册过");
		}
		accounts.setPassword(phone, data.getAttribute("pwd"));
		return res(0, "");
	}

	private String accv(Element accv) throws Exception {
		Element data = child(accv, "data");
		String oid = accv.getAttribute("oid");
		if ("1".equals(oid)) {
			String phone = data.getAttribute("uid");
			String md5 = accounts.password(phone);
			if (md5 == null || !md5.equalsIgnoreCase(md5(data.getAttribute("pwd")))) {
				return res(120, "无效的用户账号或密码！");
			}
			String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
			sessions.put(sid, phone);
			return "<res code=\"0\" note=\"\"><accv sid=\"" + sid + "\" id=\"" + phone + "\"/></res>";
		}
		String phone = sessions.get(data.getAttribute("sid"));
		if (phone == null) {
			return res(124, "该会话已超时，请重新登录！");
		}
		if ("2".equals(oid)) {
			sessions.remove(data.getAttribute("sid"));
		}
		return "<res code=\"0\" note=\"\"><accv sid=\"" + data.getAttribute("sid") + "\" id=\"" + phone + "\"/></res>";
	}

	private static Element child(Element parent, String name) {
		NodeList list = parent.getElementsByTagName(name);
		return (Element) list.item(0);
	}

	private static String res(int code, String note) {
		return "<res code=\"" + code + "\" note=\"" + note + "\"/>";
	}

	static String md5(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b));
		}
		return sb.toString();
	}

	public static void main(String[] args) throws Exception {
		CnitServer s = new CnitServer(Integer.parseInt(args[0]), new MemoryAccounts()).start();
		System.out.println("CNIT stand-in on 127.0.0.1:" + s.getPort());
		Thread.currentThread().join();
	}
}
