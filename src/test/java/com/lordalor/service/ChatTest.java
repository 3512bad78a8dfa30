/*
 * Tests the chat side of a login against a local XmppServer and the MhpServer backend. A second
 * client, "nurse", sends messages to the user's account and probes whether that account is online.
 * Each test logs in through UserappActivity, then runs YTZTService with the Intent the login
 * started and polls with waitFor. The static YTZTService.isConn and the ConnectionUtil and
 * NotifyUtil singletons are shared between tests, so setUp clears them first.
 */
package com.lordalor.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalor.home.Home;
import com.lordalor.home.TabUser;
import com.lordalor.home.tab3.MsgNotifySetActivity;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.receiver.PushInfo;
import com.lordalor.stub.MhpServer;
import com.lordalor.testing.RealTabs;
import com.lordalor.tool.NotifyUtil;
import com.lordalor.tool.Tool;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ServiceDiscoveryManager;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubs.xmpp.XmppServer;
import tellenix.utils.ConnectionUtil;

/** The chat login that follows the app login, the messages it brings, its password repair and 注销. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	private Application app;
	/**
	 * Kept logged in for the whole test, as both the sender of messages and the client that asks
	 * whether the user is online.
	 */
	private XMPPConnection nurse;
	/** The chat account of the logged-in user: fuserid + "_50001". */
	private String user;

	@Before
	public void setUp() throws Exception {
		XmppServer.start();
		MhpServer.start();
		// Each test has a new Application: drop the process-wide singletons that keep the last one.
		for (Class<?> c : new Class<?>[] { ConnectionUtil.class, NotifyUtil.class }) {
			for (Field f : c.getDeclaredFields()) {
				if (f.getType() == c) {
					f.setAccessible(true);
					f.set(null, null);
				}
			}
		}
		// Static flag that YTZTService sets once it is connected; a value left over from an
		// earlier test would make waitFor return at once.
		YTZTService.isConn = false;
		app = RuntimeEnvironment.getApplication();
		nurse = connect();
		// The chat server outlives each test, so an existing "nurse" account makes createAccount
		// throw, and that is ignored.
		try {
			nurse.getAccountManager().createAccount("nurse", "nurse");
		} catch (XMPPException exists) {
		}
		nurse.login("nurse", "nurse");
	}

	@After
	public void tearDown() {
		nurse.disconnect();
		// Logs the user's chat connection out, so no session stays online for the next test.
		ConnectionUtil.getInstance(app).loginOut();
	}

	/** After the app login, YTZTService registers fuserid_50001 on the chat server and logs in. */
	@Test
	public void appLoginLogsIntoChat() throws Exception {
		startChat(appLogin());
		assertTrue(YTZTService.isConn);
		assertTrue(online());
	}

	/** A chat message counts as unread on Home's badge; PushInfo shows it, or notification 123 when 弹出对话框 is off. */
	@Test
	@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.NoSandbox.class })
	public void messageRaisesCountAndShowsAsTheSwitchesSay() throws Exception {
		startChat(appLogin());
		Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
		// Clears anything started while Home was set up, so the next Intent found must come from
		// the message.
		shadowOf(app).clearNextStartedActivities();
		send("检查报告", "您的检查报告已出");
		// PushInfo opening is the first sign that the message has been handled; the count and
		// badge are then checked.
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		assertEquals(1, Tool.getCount(app));
		TextView badge = (TextView) home.findViewById(R.id.tvNew);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("1", badge.getText().toString());
		Intent push = shadowOf(app).getNextStartedActivity();
		assertEquals(PushInfo.class.getName(), push.getComponent().getClassName());
		assertEquals("检查报告", push.getStringExtra("title"));
		assertEquals("您的检查报告已出", push.getStringExtra("content"));

		MsgNotifySetActivity settings = Robolectric.buildActivity(MsgNotifySetActivity.class).setup().get();
		// Turns 弹出对话框 off, so the second message should raise notification 123 instead of opening
		// a screen.
		settings.findViewById(R.id.sbtn_showdialog).performClick();
		send("复诊", "明天上午复诊");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(123) != null);
		assertEquals("明天上午复诊", shadowOf(shadowOf(nm).getNotification(123)).getContentText());
		assertEquals(2, Tool.getCount(app));
		// With the switch off, the second message started no Activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** PushInfo shows the pushed message; its confirm button goes on to Home, marked as coming from a message. */
	@Test
	public void pushInfoShowsTheMessageAndGoesHome() throws Exception {
		String sound = "/system/media/audio/notifications/ding.ogg";
		// Points the notification sound at a file path and registers it with ShadowMediaPlayer as
		// 300 ms long with no preparation delay, so a player given that path finds media info
		// under Robolectric.
		Settings.System.putString(app.getContentResolver(), Settings.System.NOTIFICATION_SOUND, sound);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(300, 0));
		startChat(appLogin());
		shadowOf(app).clearNextStartedActivities();
		send("缴费提醒", "您有一笔待缴费用");
		waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		PushInfo push = Robolectric.buildActivity(PushInfo.class, shadowOf(app).getNextStartedActivity()).setup().get();
		assertEquals("标题 : 缴费提醒\n内容 : 您有一笔待缴费用", ((TextView) push.findViewById(R.id.tvContent)).getText().toString());
		push.findViewById(R.id.btnConfirm).performClick();
		Intent home = shadowOf(push).getNextStartedActivity();
		assertEquals(Home.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("A", false));
		assertTrue(push.isFinishing());
	}

	/** A chat password out of step with the app's: the backend resets it and the login goes through. */
	@Test
	public void wrongChatPasswordIsRepaired() throws Exception {
		// Logs in without starting the service yet, so the chat password can be changed first.
		Intent service = appLogin();
		XMPPConnection other = connect();
		// Sets the user's chat password to a value other than md5 + "_50001". If the account is
		// new it is created with that value; if it already exists, XmppServer.setPassword
		// overwrites it.
		try {
			other.getAccountManager().createAccount(user, "old_50001");
		} catch (XMPPException exists) {
			assertTrue(XmppServer.setPassword(user, "old_50001"));
		}
		other.disconnect();
		// The service's first chat login now fails. The test expects it to recover, and the
		// backend's modifyPasswdForOpenfire sets the chat password back to md5 + "_50001".
		startChat(service);
		assertTrue(YTZTService.isConn);
		assertTrue(online());
	}

	/** 注销 on the user tab logs out of the chat server. */
	@Test
	public void logoutLeavesChat() throws Exception {
		startChat(appLogin());
		TabUser tab = Robolectric.buildActivity(TabUser.class).setup().get();
		tab.findViewById(R.id.tvDestroy).performClick();
		// Polls until the nurse's disco query to the user's resource fails.
		waitFor(() -> !online());
		assertFalse(YTZTService.isConn);
	}

	/** Logs in on the login screen with the backend's demo account; returns the service it starts. */
	private Intent appLogin() throws Exception {
		UserappActivity login = Robolectric.buildActivity(UserappActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPassWord)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		waitFor(login::isFinishing);
		// getUserInfo returns {phone, password, fuserid}; fuserid plus the suffix is the chat
		// account name.
		user = Tool.getUserInfo(app)[2] + "_50001";
		// The login is expected to have started YTZTService; the test keeps that Intent to run the
		// service by hand.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(YTZTService.class.getName(), service.getComponent().getClassName());
		return service;
	}

	private void startChat(Intent service) throws Exception {
		// Robolectric does not run started services by itself, so the test creates the service and
		// delivers the login's Intent with flags 0 and startId 1.
		Robolectric.buildService(YTZTService.class, service).create().startCommand(0, 1);
		waitFor(() -> YTZTService.isConn);
	}

	private static XMPPConnection connect() throws XMPPException {
		ConnectionConfiguration config = new ConnectionConfiguration("127.0.0.1", XmppServer.PORT, XmppServer.DOMAIN);
		// With SASL off, Smack logs in with the server's non-SASL authentication.
		config.setSASLAuthenticationEnabled(false);
		XMPPConnection connection = new XMPPConnection(config);
		connection.connect();
		return connection;
	}

	private void send(String subject, String body) {
		// Sent as type chat to the user's bare address, so the server routes it to the user's
		// logged-in session.
		Message m = new Message(user + "@" + XmppServer.DOMAIN, Message.Type.chat);
		m.setSubject(subject);
		m.setBody(body);
		nurse.sendPacket(m);
	}

	/** Whether the user's chat session answers (Smack's resource is "Smack"). */
	private boolean online() {
		try {
			// Asks the user's full address with resource "Smack". An error reply or a timeout
			// surfaces as XMPPException and counts as offline.
			ServiceDiscoveryManager.getInstanceFor(nurse).discoverInfo(user + "@" + XmppServer.DOMAIN + "/Smack");
			return true;
		} catch (XMPPException e) {
			return false;
		}
	}

	/**
	 * Polls up to 150 times, 100 ms apart, which is about 15 s. It runs the main looper before
	 * each check, and once more after success so that work posted by the step that met the
	 * condition also runs.
	 */
	private static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 150; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
			Thread.sleep(100);
		}
		// Reached only after all 150 checks returned false.
		throw new AssertionError("timed out");
	}
}
