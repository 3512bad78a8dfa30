/*
 * Exercises PullListView's pull-to-refresh cycle. The header starts hidden by a top padding of
 * minus its content height. A long drag shows 松开刷新, and releasing calls OnRefreshListener once and
 * pins the header at padding 0 with 正在刷新.... onRefreshComplete then hides the header again and
 * resets its texts.
 */
package com.lordalor.componet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullListViewTest {

	/** Pulling the header out and letting go refreshes; onRefreshComplete hides the header again. */
	@Test
	public void pullCallsOnRefreshAndCompleteHidesHeader() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullListView list = new PullListView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "1号 张三", "2号 李四" }));
		final int[] refreshed = { 0 };
		list.setonRefreshListener(new PullListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				refreshed[0]++;
			}
		});
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		View content = list.findViewById(R.id.head_contentLayout);
		// The hiding padding sits on the content's parent, so that view is the one whose padding
		// is checked.
		View head = (View) content.getParent();
		TextView tips = (TextView) list.findViewById(R.id.head_tipsTextView);
		// For a content height h, a hidden header has top padding -h and a shown one has 0.
		int height = content.getMeasuredHeight();
		assertEquals(-height, head.getPaddingTop());

		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		// Moving 3 × height from y = 10 goes well past the header height, which switches the tips
		// from pulling to releasing.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + 3 * height, 0));
		assertEquals("松开刷新", tips.getText().toString());
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + 3 * height, 0));

		assertEquals(1, refreshed[0]);
		assertEquals("正在刷新...", tips.getText().toString());
		assertEquals(0, head.getPaddingTop());

		// Called directly, as the list's owner would once its data is back. It resets the padding
		// and the tips and writes the 最近更新 line.
		list.onRefreshComplete();
		assertEquals(-height, head.getPaddingTop());
		assertEquals("下拉刷新", tips.getText().toString());
		assertTrue(((TextView) list.findViewById(R.id.head_lastUpdatedTextView)).getText().toString()
				.startsWith("最近更新"));
	}
}
