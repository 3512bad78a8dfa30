package com.lordalor.tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.lordalor.net.Connection;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

	/** Receivers read a one-element "A" with getStringExtra and a longer one with getStringArrayExtra. */
	@Test
	public void extraAIsAStringForOneElementAndAnArrayForMore() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ShadowActivity shadow = shadowOf(activity);

		Tool.startWithAnimData(activity, Activity.class, 2, new String[] { "DR" });
		Intent one = shadow.getNextStartedActivity();
		assertEquals("DR", one.getStringExtra("A"));
		assertNull(one.getStringArrayExtra("A"));

		Tool.startDesActivityForResult(activity, Activity.class, new String[] { "2026-01-01", "2026-02-01" }, 100, 4);
		ShadowActivity.IntentForResult two = shadow.getNextStartedActivityForResult();
		assertEquals(100, two.requestCode);
		assertArrayEquals(new String[] { "2026-01-01", "2026-02-01" }, two.intent.getStringArrayExtra("A"));
	}

	/** Called from onPause: the exit animation plays and the screen stays (a result may still come back). */
	@Test
	public void exitActivityWithAnimDoesNotFinish() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Tool.exitActivityWithAnim(activity, 1);
		assertFalse(activity.isFinishing());
		assertEquals(com.lordalor.mhpapp.R.anim.activity_right_out, shadowOf(activity).getPendingTransitionExitAnimationResourceId());
	}

	/** Login sends md5 of the password; the saved user comes back as {phone, password, fuserid}, "" when none. */
	@Test
	public void md5AndSavedUserInfo() {
		assertEquals("e10adc3949ba59abbe56e057f20f883e", Tool.md5("123456"));
		android.content.Context context = RuntimeEnvironment.getApplication();
		assertArrayEquals(new String[] { "", "", "" }, Tool.getUserInfo(context));
		Tool.saveUserInfo(context, "13800000000", "123456", "u1");
		assertArrayEquals(new String[] { "13800000000", "123456", "u1" }, Tool.getUserInfo(context));
	}

	/** Server times are "yyyy-MM-dd HH:mm:ss"; list rows show MM-dd, detail screens the date or minutes. */
	@Test
	public void dateHelpers() {
		assertTrue(Tool.getNowTime().matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
		assertEquals("2026-10-11", Tool.dealOnlyDate("2026-10-11 08:30:15"));
		assertEquals("10-11", Tool.dealOnlyMD("2026-10-11 08:30:15"));
		assertEquals("2026-10-11 08:30", Tool.dealDateWithoutSecond("2026-10-11 08:30:15"));
		assertEquals("", Tool.dealOnlyDate(null));
	}

	/** The health screens' request json, as Connection writes it: base info first; a short fbirthday and null values are left out, currentPage is a number. */
	@Test
	public void writeJsonWithBaseInfoSkipsWhatTheServerMayNotGet() throws Exception {
		TempAll.getTempAll().setFuserid("u1");
		TempAll.getTempAll().setUserName("13800000000");
		String[] names = { "fbirthday", "currentPage", "fname", "fcardno" };
		String[] values = { "1990-1", "2", "张三", null };
		String written = Tool.writeJsonWithBaseInfo("10001", "获取体检信息", "dev", names, values);
		assertEquals(Connection.getConnection().writeJsonWithBaseInfo("10001", "获取体检信息", "dev", names, values), written);
		JSONObject json = new JSONObject(written);
		assertEquals("u1", json.getString("fuserid"));
		assertEquals("13800000000", json.getString("fphonenumber"));
		assertEquals("10001", json.getString("finterfacecode"));
		assertEquals(2, json.get("currentPage"));
		assertEquals("张三", json.getString("fname"));
		assertFalse(json.has("fbirthday"));
		assertFalse(json.has("fcardno"));
		assertEquals("1990-01-01", new JSONObject(Tool.writeJsonWithBaseInfo("10001", "", "dev", new String[] { "fbirthday" }, new String[] { "1990-01-01" })).getString("fbirthday"));
	}
}
