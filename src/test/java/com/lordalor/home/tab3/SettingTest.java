package com.lordalor.home.tab3;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordalor.componet.SwitchButton;
import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** 导诊提醒设置 (Setting, from TabUser): the user's 14 notice switches, kept at the server. */
@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	@After
	public void logOut() throws Exception {
		MhpServer.start().store().table("noticeOff").clear();
		TempAll.getTempAll().setLonginState(1);
	}

	/** All on at first; switching 缴费提醒 off and saving keeps it off at the next opening. */
	@Test
	public void aSwitchedOffNoticeStaysOff() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		TabUser tabUser = Robolectric.buildActivity(TabUser.class).setup().get();
		tabUser.findViewById(R.id.lineGuideTicker).performClick();
		Setting setting = Robolectric.buildActivity(Setting.class, shadowOf(tabUser).getNextStartedActivity()).setup().get();
		await(() -> setting.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		SwitchButton payment = setting.findViewById(R.id.switchButton4);
		assertTrue(payment.isChecked());

		setting.findViewById(R.id.btnCommit).performClick();
		// Saving with nothing changed is refused at once with a toast, so that toast is read
		// without waiting.
		assertEquals("您没有修改信息", ShadowToast.getTextOfLatestToast());
		payment.performClick();
		setting.findViewById(R.id.btnCommit).performClick();
		// A real change is sent, and the screen finishes once the save is done.
		await(setting::isFinishing);
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

		// Built with no intent, so it loads again from the store. Switch 4 stays off and the
		// untouched switch 5 stays on.
		Setting again = Robolectric.buildActivity(Setting.class).setup().get();
		await(() -> again.findViewById(R.id.scrollView).getVisibility() == View.VISIBLE);
		assertFalse(((SwitchButton) again.findViewById(R.id.switchButton4)).isChecked());
		assertTrue(((SwitchButton) again.findViewById(R.id.switchButton5)).isChecked());
	}
}
