/*
 * Opens Home, a tab host of four tab screens, against the MhpServer stub with the RealTabs shadows
 * in place. It checks tab switching and the default content of the home tab. Each test gets a
 * fresh, visible Home with the main looper idled, so the tab activities are running before any
 * check.
 */
package com.lordalor.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.testing.RealTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.NoSandbox.class })
public class HomeTest {
	private Home home;

	@Before
	public void open() throws Exception {
		MhpServer.start();
		// visible() goes beyond setup() and makes the window visible before the tabs are tapped.
		home = Robolectric.buildActivity(Home.class).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// A down and an up at (1,1), in the view's own coordinates, form a tap. View posts its
		// click on ACTION_UP, so idling the looper runs the click and the tab change.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap on a tab of the bar shows that tab's screen. */
	@Test
	public void tabBarSwitchesTabs() {
		TabHost tabHost = home.getTabHost();
		assertEquals(TabHome.class, home.getLocalActivityManager().getCurrentActivity().getClass());
		Class<?>[] expected = { TabHome.class, TabMsg.class, TabHospitalGuide.class, TabUser.class };
		// Tabs are tapped from last to first, so every tap changes the tab, even the one on tab 0.
		// Counting up from 0 would start by tapping the tab already shown.
		for (int i = 3; i >= 0; i--) {
			tap(tabHost.getTabWidget().getChildAt(i));
			assertEquals(i, tabHost.getCurrentTab());
			assertEquals(expected[i], home.getLocalActivityManager().getCurrentActivity().getClass());
		}
	}

	/** Logged out, the home grid shows the default modules and the login header. */
	@Test
	public void homeGridShowsModules() {
		// Right after setup, the current local activity is TabHome, as tabBarSwitchesTabs checks.
		TabHome tabHome = (TabHome) home.getLocalActivityManager().getCurrentActivity();
		assertEquals("登  录", ((TextView) tabHome.findViewById(R.id.tvUser)).getText().toString());
		GridView grid = tabHome.findViewById(R.id.gridView);
		List<String> shown = new ArrayList<>();
		// Reads the title of each laid-out grid child, so only cells built as views count. Seven
		// are expected, ending with 更多.
		for (int i = 0; i < grid.getChildCount(); i++) {
			shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
		}
		assertEquals(Arrays.asList("预约挂号", "当日挂号", "门诊缴费", "就医评价", "就诊查询", "体检报告", "更多"), shown);
	}
}
