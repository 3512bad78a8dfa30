package com.lordalor.componet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.lordalor.mhpapp.R;
import com.lordalor.wheel.WheelView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** On a phone tall enough to show all five items of each wheel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h640dp")
public class DateSelectTest {

	/**
	 * The wheels open on the given range; the user drags the end day up three items and confirms.
	 * The end is now before the start, so the range comes back with the earlier date first.
	 */
	@Test
	public void picksADateRangeWithTheWheels() {
		Intent intent = new Intent().putExtra("A", new String[] { "2024-03-05", "2024-02-10" });
		ActivityController<DateSelect> controller = Robolectric.buildActivity(DateSelect.class, intent).setup();
		DateSelect screen = controller.get();
		WheelView endDay = (WheelView) screen.findViewById(R.id.wheel_day_end);
		assertEquals(2, ((WheelView) screen.findViewById(R.id.wheel_month_start)).getCurrentItem());
		assertEquals(9, endDay.getCurrentItem());

		drag(endDay, -3 * endDay.getHeight() / 5);
		assertEquals(12, endDay.getCurrentItem());

		screen.findViewById(R.id.tvConfirm).performClick();
		ShadowActivity shadow = shadowOf(screen);
		assertEquals(100, shadow.getResultCode());
		assertArrayEquals(new String[] { "2024-02-13", "2024-03-05" }, shadow.getResultIntent().getStringArrayExtra("A"));
	}

	/** A slow drag by dy pixels, held still before the finger lifts so that it does not fling. */
	private void drag(WheelView wheel, int dy) {
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		touch(wheel, t, MotionEvent.ACTION_DOWN, x, y);
		for (int i = 1; i <= 10; i++) {
			touch(wheel, t + 40 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f);
		}
		touch(wheel, t + 700, MotionEvent.ACTION_MOVE, x, y + dy);
		touch(wheel, t + 710, MotionEvent.ACTION_UP, x, y + dy);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private void touch(WheelView wheel, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
		wheel.dispatchTouchEvent(event);
		event.recycle();
	}
}
