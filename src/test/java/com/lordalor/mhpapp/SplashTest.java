package com.lordalor.mhpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lordalor.home.Home;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {
	private Intent start() {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(splash.isFinishing());
		return shadowOf(splash).getNextStartedActivity();
	}

	/** The first run shows the guide, told to go on to Home; later runs open Home. */
	@Test
	public void firstRunGuideThenHome() {
		Intent first = start();
		assertEquals(Navigation.class.getName(), first.getComponent().getClassName());
		assertTrue(first.getBooleanExtra("A", false));

		assertEquals(Home.class.getName(), start().getComponent().getClassName());
	}

	/** The guide's last page leads to Home when the start asked for it. */
	@Test
	public void guideLastPageOpensHome() {
		Navigation navigation = Robolectric.buildActivity(Navigation.class,
				new Intent().putExtra("A", true)).setup().get();
		android.support.v4.view.ViewPager pager = navigation.findViewById(R.id.navigation);
		pager.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		// Only the last page answers a tap.
		for (int i = 0; i < pager.getChildCount(); i++) {
			pager.getChildAt(i).performClick();
		}
		assertEquals(Home.class.getName(), shadowOf(navigation).getNextStartedActivity().getComponent().getClassName());
	}
}
