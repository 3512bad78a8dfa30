/*
 * Puts six tabs, each a third of the screen wide, into a SyncHorizontalScrollView next to two
 * arrow views, and checks that scrolling toggles the arrows. At scroll 0 the left arrow is gone
 * and at the far end the right one is; anywhere between, both show.
 */
package com.lordalor.componet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SyncHorizontalScrollViewTest {

	/** A department strip wider than the screen shows the arrow of each side that has hidden tabs. */
	@Test
	public void arrowsFollowScrollPosition() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		int screen = activity.getResources().getDisplayMetrics().widthPixels;
		SyncHorizontalScrollView hsv = new SyncHorizontalScrollView(activity);
		LinearLayout nav = new LinearLayout(activity);
		for (int i = 0; i < 6; i++) {
			TextView tab = new TextView(activity);
			tab.setText("科室" + i);
			// Six tabs of screen/3 make the strip about two screens wide. With a 320 px screen,
			// each tab is 106 px and the strip 636 px, so it can scroll by 316 px.
			nav.addView(tab, new LinearLayout.LayoutParams(screen / 3, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		hsv.addView(nav);
		ImageView left = new ImageView(activity);
		ImageView right = new ImageView(activity);
		FrameLayout root = new FrameLayout(activity);
		root.addView(hsv);
		root.addView(left);
		root.addView(right);
		activity.setContentView(root);
		// Hands over the strip and both arrows. The visibility checks below depend on the view
		// holding these references.
		hsv.setSomeParam(nav, left, right, activity);
		shadowOf(Looper.getMainLooper()).idle();

		// View.scrollTo calls onScrollChanged synchronously when the position changes, so the
		// visibility can be checked at once without idling.
		hsv.scrollTo(10, 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		hsv.scrollTo(0, 0);
		assertEquals(View.GONE, left.getVisibility());
		assertEquals(View.VISIBLE, right.getVisibility());
		// nav.getWidth() is beyond the furthest scroll; HorizontalScrollView.scrollTo clamps it to
		// strip width minus view width, which is the right end.
		hsv.scrollTo(nav.getWidth(), 0);
		assertEquals(View.VISIBLE, left.getVisibility());
		assertEquals(View.GONE, right.getVisibility());
	}
}
