package com.lordalor.home.tab3;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TickerTest {
	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: the demo account's reminder goes back to on, at 5
		JsonObject mine = MhpServer.start().store().table("orderNotices").get(0);
		mine.addProperty("fisordernotice", "1");
		mine.addProperty("fnoticenum", "5");
	}

	/** 排队提醒 shows the stored reminder; turned off at 6 and saved with 保存, the stand-in keeps it and a reopen shows it; so does a change saved from back's dialog. */
	@Test
	public void changedReminderIsKeptAndShownAgain() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		TabUser tabUser = Robolectric.buildActivity(TabUser.class).setup().get();
		tabUser.findViewById(R.id.lineQueueTicker).performClick();
		Intent next = shadowOf(tabUser).getNextStartedActivity();
		assertEquals(Ticker.class.getName(), next.getComponent().getClassName());

		Ticker ticker = open(next);
		assertEquals("开 5", shown(ticker));
		View plus = ticker.findViewById(R.id.btnPlus);
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		plus.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
		ticker.findViewById(R.id.switchButton).performClick();
		ticker.findViewById(R.id.btnCommit).performClick();
		await(ticker::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		JsonObject stored = MhpServer.start().store().table("orderNotices").get(0);
		assertEquals("0 6", stored.get("fisordernotice").getAsString() + " " + stored.get("fnoticenum").getAsString());
		Ticker again = open(next);
		assertEquals("关 6", shown(again));

		// changed again and left with back: the dialog's 确定 saves what the screen shows
		again.findViewById(R.id.switchButton).performClick();
		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("设置已更改是否保存", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
		dialog.findViewById(R.id.btnConfirm).performClick();
		await(again::isFinishing);
		assertEquals("开 6", shown(open(next)));
	}

	private static Ticker open(Intent intent) {
		Ticker ticker = Robolectric.buildActivity(Ticker.class, intent).setup().get();
		await(() -> ticker.findViewById(R.id.lineContent).getVisibility() == View.VISIBLE);
		return ticker;
	}

	/** The switch (开/关) and the count, as the screen shows them. */
	private static String shown(Ticker ticker) {
		assertTrue(ticker.findViewById(R.id.seekBar).isEnabled() == ((CheckBox) ticker.findViewById(R.id.switchButton)).isChecked());
		return (((CheckBox) ticker.findViewById(R.id.switchButton)).isChecked() ? "开 " : "关 ")
				+ ((TextView) ticker.findViewById(R.id.tvNum)).getText();
	}
}
