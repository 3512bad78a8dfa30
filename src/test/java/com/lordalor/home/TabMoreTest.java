package com.lordalor.home;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.down.Down;
import com.lordalor.down.DownConstant;
import com.lordalor.down.DownService;
import com.lordalor.home.tab4.Advice;
import com.lordalor.home.tab4.Common;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.Splash;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.testing.RealTabs;
import com.lordalor.tool.TempAll;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.List;

/** The More tab (TabMore, from TabUser's 更多): company pages, feedback, and the version check with its download. */
@RunWith(RobolectricTestRunner.class)
public class TabMoreTest {
	private static final String SOUND = "/system/media/audio/notifications/ding.ogg";
	private Store store;
	private JsonObject version;
	private String givenCode;
	private String givenUrl;
	private DownService downService;

	@Before
	public void setUp() throws Exception {
		store = MhpServer.start().store();
		// as on a phone, a notification sound that HasNewApp can play
		Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.NOTIFICATION_SOUND, SOUND);
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SOUND), new ShadowMediaPlayer.MediaInfo(300, 0));
		version = store.table("versions").get(0);
		givenCode = version.get("vercode").getAsString();
		givenUrl = version.get("apkurl").getAsString();
	}

	@After
	public void tearDown() {
		version.addProperty("vercode", givenCode);
		version.addProperty("apkurl", givenUrl);
		TempAll.getTempAll().setVersions(null);
		TempAll.getTempAll().setLonginState(1);
	}

	/** 帮助中心, 关于我们 and 免责声明 open Common with the title and the company info the login brought. */
	@Test
	public void companyPagesOpenCommon() throws Exception {
		logIn("13800000001", "123456");
		TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
		int[] lines = { R.id.line3, R.id.line4, R.id.line5 };
		String[][] expected = { { "帮助中心", TempAll.getTempAll().getFhelpurl() }, { "关于我们", TempAll.getTempAll().getFcompanyinfo() },
				{ "免责声明", TempAll.getTempAll().getFexempt() } };
		for (int i = 0; i < lines.length; i++) {
			more.findViewById(lines[i]).performClick();
			Intent next = shadowOf(more).getNextStartedActivity();
			assertEquals(Common.class.getName(), next.getComponent().getClassName());
			assertArrayEquals(expected[i], next.getStringArrayExtra("A"));
		}
		assertEquals("本应用提供的信息仅供参考，以医院现场为准。", expected[2][1]);
	}

	/** 意见反馈: the type picked in the dialog and the text reach the store under the user; an empty text is caught. */
	@Test
	public void feedbackIsStoredAndAnEmptyOneCaught() throws Exception {
		logIn("13800000001", "123456");
		TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
		more.findViewById(R.id.line1).performClick();
		Intent next = shadowOf(more).getNextStartedActivity();
		Advice advice = Robolectric.buildActivity(Advice.class, next).setup().get();
		assertEquals("张三        市第一人民医院", ((TextView) advice.findViewById(R.id.tvUser)).getText().toString());

		advice.findViewById(R.id.btnCommit).performClick();
		assertEquals("请填写需要反馈的内容", ShadowToast.getTextOfLatestToast());

		advice.findViewById(R.id.lineCheck).performClick();
		ListView types = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		assertEquals("投诉", ((TextView) advice.findViewById(R.id.tvOptions)).getText().toString());
		((EditText) advice.findViewById(R.id.etContent)).setText("候诊区座位太少");
		int before = store.table("feedback").size();
		advice.findViewById(R.id.btnCommit).performClick();
		await(advice::isFinishing);

		assertEquals("反馈成功,我们将尽快处理", ShadowToast.getTextOfLatestToast());
		List<JsonObject> feedback = store.table("feedback");
		assertEquals(before + 1, feedback.size());
		JsonObject row = feedback.get(feedback.size() - 1);
		assertEquals("10001", row.get("fuserid").getAsString());
		assertEquals("3", row.get("ftype").getAsString());
		assertEquals("候诊区座位太少", row.get("fmessage").getAsString());
		assertEquals("30001", row.get("fpatientid").getAsString());
	}

	/** 版本检测 with the app up to date says so and opens nothing. */
	@Test
	public void upToDateSaysSo() {
		version.addProperty("vercode", "1");
		TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
		more.findViewById(R.id.line2).performClick();
		await(() -> "您的医点通是最新的".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(more).getNextStartedActivity());
	}

	/**
	 * 版本检测 with a newer version: HasNewApp offers it, Down fetches the APK from the URL the store
	 * names into external storage, DownService's notification follows, and the installer is asked.
	 */
	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		byte[] apk = apk();
		HttpServer files = serve(apk);
		try {
			version.addProperty("apkurl", url(files));
			TabMore more = Robolectric.buildActivity(TabMore.class).setup().get();
			more.findViewById(R.id.line2).performClick();
			await(() -> shadowOf(more).peekNextStartedActivity() != null);
			Intent offer = shadowOf(more).getNextStartedActivity();
			assertEquals(HasNewApp.class.getName(), offer.getComponent().getClassName());

			HasNewApp hasNewApp = Robolectric.buildActivity(HasNewApp.class, offer).setup().get();
			assertEquals("当前版本 : 1.0; 新版本 : 1.1修复已知问题，优化挂号流程。",
					((TextView) hasNewApp.findViewById(R.id.tvContent)).getText().toString());
			hasNewApp.findViewById(R.id.btnConfirm).performClick();
			Intent toDown = shadowOf(hasNewApp).getNextStartedActivity();
			assertEquals(Down.class.getName(), toDown.getComponent().getClassName());

			ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
			ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
			Down down = Robolectric.buildActivity(Down.class, toDown).setup().get();
			Application app = RuntimeEnvironment.getApplication();
			Intent service = shadowOf(app).getNextStartedService();
			assertEquals(DownService.class.getName(), service.getComponent().getClassName());
			Robolectric.buildService(DownService.class, service).create().startCommand(0, 1);
			TextView state = down.findViewById(R.id.tvPause);
			await(() -> "下载完成,点击安装".equals(state.getText().toString()));

			File saved = new File(Environment.getExternalStorageDirectory(), "yidiantong_update/yidiantong.apk");
			assertArrayEquals(apk, Files.readAllBytes(saved.toPath()));
			assertEquals("100%", ((TextView) down.findViewById(R.id.tvPro)).getText().toString());
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertEquals(R.layout.notify_contentview, shadowOf(nm).getNotification(9).contentView.getLayoutId());
			Intent install = shadowOf(app).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, install.getAction());
			assertEquals("application/vnd.android.package-archive", install.getType());
			assertEquals(saved.getPath(), install.getData().getPath());

			// opened again, Down offers the install without fetching the file again
			Down again = Robolectric.buildActivity(Down.class, toDown).setup().get();
			assertEquals("下载完成,点击安装", ((TextView) again.findViewById(R.id.tvPause)).getText().toString());
			assertNull(shadowOf(app).getNextStartedService());
		} finally {
			files.stop(0);
		}
	}

	/**
	 * A download that stopped part way goes on when Down opens again: a server that ignores the range
	 * sends the whole file, which replaces the part; with no length saved the file is fetched afresh.
	 */
	@Test
	public void anInterruptedDownloadEndsWithTheWholeFile() throws Exception {
		byte[] apk = apk();
		HttpServer files = serve(apk);
		try {
			SharedPreferences info = RuntimeEnvironment.getApplication().getSharedPreferences("down_info", Context.MODE_PRIVATE);
			info.edit().putInt("down_status", DownConstant.DOWN_FAILED).putLong("down_length", apk.length).commit();
			assertArrayEquals(apk, Files.readAllBytes(downloadAfterPart(apk, url(files)).toPath()));
			info.edit().putInt("down_status", DownConstant.DOWN_FAILED).remove("down_length").commit();
			assertArrayEquals(apk, Files.readAllBytes(downloadAfterPart(apk, url(files)).toPath()));
		} finally {
			files.stop(0);
		}
	}

	private static byte[] apk() {
		byte[] apk = new byte[5000];
		for (int i = 0; i < apk.length; i++) {
			apk[i] = (byte) i;
		}
		return apk;
	}

	/** A file server that always answers with the whole APK. */
	private static HttpServer serve(byte[] apk) throws Exception {
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/mhpapp-1.1.apk", ex -> {
			ex.sendResponseHeaders(200, apk.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(apk);
			}
		});
		files.start();
		return files;
	}

	private static String url(HttpServer files) {
		return "http://127.0.0.1:" + files.getAddress().getPort() + "/mhpapp-1.1.apk";
	}

	/** Down opened again, as after a restart, over the first 2000 bytes of the APK; the saved file once it is done. */
	private File downloadAfterPart(byte[] apk, String url) throws Exception {
		File saved = new File(Environment.getExternalStorageDirectory(), "yidiantong_update/yidiantong.apk");
		saved.getParentFile().mkdirs();
		Files.write(saved.toPath(), Arrays.copyOf(apk, 2000));
		TextView state = openDown(url).findViewById(R.id.tvPause);
		await(() -> "下载完成,点击安装".equals(state.getText().toString()));
		return saved;
	}

	/** Down for version 1.1 at url, as the app opens it after its process died, with its DownService at work. */
	private Down openDown(String url) {
		DownConstant.STATUS = -1;
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
		Application app = RuntimeEnvironment.getApplication();
		Down down = Robolectric.buildActivity(Down.class, new Intent(app, Down.class).putExtra("A", new String[] { "2", "1.1", url }))
				.setup().get();
		downService = Robolectric.buildService(DownService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1).get();
		return down;
	}

	/** A first download that fails before any length is known (the file is missing) offers a retry. */
	@Test
	public void aDownloadThatCannotStartOffersARetry() throws Exception {
		HttpServer files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		files.createContext("/mhpapp-1.1.apk", ex -> ex.sendResponseHeaders(404, -1));
		files.start();
		try {
			TextView state = openDown(url(files)).findViewById(R.id.tvPause);
			await(() -> "下载失败(点击重试)".equals(state.getText().toString()));
		} finally {
			files.stop(0);
		}
	}

	/** 取消 while the file is coming stops the download: the notification goes and the state stays cancelled. */
	@Test
	public void aCancelledDownloadStaysCancelled() throws Exception {
		byte[] apk = apk();
		ServerSocket files = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try (Socket s = files.accept()) {
				s.getOutputStream().write(("HTTP/1.1 200 OK\r\nContent-Length: " + apk.length + "\r\n\r\n").getBytes());
				s.getOutputStream().write(apk, 0, 2000);
				for (int i = 0; i < 1000 && DownConstant.STATUS != DownConstant.DOWN_CANCEL; i++) {
					Thread.sleep(20);
				}
				// Once the cancel has begun, the connection breaks off under the reading loop, as the
				// cancel's close does on a phone (here the close waits for the read).
				s.setSoLinger(true, 0);
			} catch (Exception e) {
			}
		}).start();
		try {
			Down down = openDown("http://127.0.0.1:" + files.getLocalPort() + "/mhpapp-1.1.apk");
			TextView progress = down.findViewById(R.id.tvPro);
			await(() -> "40%".equals(progress.getText().toString()));
			down.findViewById(R.id.lineCancel).performClick();
			await(() -> shadowOf(downService).isStoppedBySelf());
			Application app = RuntimeEnvironment.getApplication();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			assertNull(shadowOf(nm).getNotification(9));
			assertEquals(DownConstant.DOWN_CANCEL, app.getSharedPreferences("down_info", Context.MODE_PRIVATE).getInt("down_status", -1));
		} finally {
			files.close();
		}
	}

	/** The start screen's version check leaves a newer version for Home, which offers it with HasNewApp. */
	@Test
	@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.NoSandbox.class })
	public void homeOffersTheNewerVersionTheStartFound() {
		Robolectric.buildActivity(Splash.class).setup();
		await(() -> TempAll.getTempAll().getVersions() != null);
		Application app = RuntimeEnvironment.getApplication();
		Robolectric.buildActivity(Home.class).setup();
		shadowOf(app).clearNextStartedActivities();
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		Intent offer = shadowOf(app).getNextStartedActivity();
		assertEquals(HasNewApp.class.getName(), offer.getComponent().getClassName());
		assertEquals("1.1", offer.getStringArrayExtra("A")[1]);
	}
}
