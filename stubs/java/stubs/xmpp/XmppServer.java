package stubs.xmpp;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the chat server (Openfire in production) that tellenix.utils.ConnectionUtil
 * registers and logs the user into. Starts Debian's prosody with stubs/prosody/prosody.cfg.lua (domain "imserverpc", 127.0.0.1:15222, data
 * under target/prosody) unless something already listens there, and sets an account's password
 * the way the backend's modifyPasswdForOpenfire must, with `prosodyctl passwd` on the same config
 * (no admin account needed). Paths are relative to the project root, where Maven and .ci/run run.
 */
public final class XmppServer {

	public static final String CONFIG = "stubs/prosody/prosody.cfg.lua";
	public static final String DOMAIN = "imserverpc";
	public static final int PORT = Integer.getInteger("mhp.xmpp.port", 15222);

	private static Process prosody;

	private XmppServer() {
	}

	/** Starts prosody when nothing answers on its port yet, and waits until it does. */
	public static synchronized void start() throws IOException, InterruptedException {
		if (listening()) {
			return;
		}
		new File("target/prosody").mkdirs();
		ProcessBuilder pb = new ProcessBuilder("prosody", "--config", CONFIG, "-F").redirectErrorStream(true)
				.redirectOutput(new File("target/prosody/prosody.out"));
		pb.environment().put("MHP_XMPP_PORT", String.valueOf(PORT));
		prosody = pb.start();
		final Process p = prosody;
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				p.destroy();
			}
		});
		for (int i = 0; i < 100 && !listening(); i++) {
			Thread.sleep(100);
		}
	}

	private static boolean listening() {
		try (Socket s = new Socket()) {
			s.connect(new InetSocketAddress("127.0.0.1", PORT), 500);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Sets the password of an existing chat account (user without the domain, e.g. "12_50001").
	 * Returns false when there is no such account or prosodyctl fails. The running server reads the
	 * new password at the next login. The backend stand-in's modifyPasswdForOpenfire calls it.
	 */
	public static boolean setPassword(String user, String password) {
		try {
			Process p = new ProcessBuilder("prosodyctl", "--config", CONFIG, "passwd", user + "@" + DOMAIN)
					.redirectErrorStream(true).start();
			try (OutputStream in = p.getOutputStream()) {
				in.write((password + "\n" + password + "\n").getBytes(StandardCharsets.UTF_8));
			}
			p.getInputStream().transferTo(OutputStream.nullOutputStream());
			return p.waitFor() == 0;
		} catch (IOException | InterruptedException e) {
			return false;
		}
	}
}
