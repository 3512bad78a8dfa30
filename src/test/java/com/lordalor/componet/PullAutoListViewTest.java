/*
 * Pulls a PullAutoListView down with hand-built touch events and checks its header and refresh
 * callback. After layout, the header at child 0 is collapsed. A move of three header heights turns
 * the hint to 松开刷新数据, and the up event calls onRefresh once and turns the hint to 正在加载....
 */
package com.lordalor.componet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PullAutoListViewTest {

	/** Pulling the XListViewHeader past its height and letting go refreshes the first page. */
	@Test
	public void pullPastHeaderRefreshes() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PullAutoListView list = new PullAutoListView(activity);
		list.setCreatereFresh(false);
		// A one-element array lets the anonymous listener count calls, since it cannot assign a
		// captured local int.
		final int[] refreshed = { 0 };
		list.setPullAutoListener(new PullAutoListView.PullAutoListener() {
			@Override
			public void onRefresh() {
				refreshed[0]++;
			}

			@Override
			public void onLoadMore() {
			}
		});
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1,
				new String[] { "阿莫西林", "布洛芬" }));
		activity.setContentView(list);
		shadowOf(Looper.getMainLooper()).idle();
		// Once laid out, the header is the list's first child. Its content view's height is the
		// distance the pull has to pass.
		XListViewHeader header = (XListViewHeader) list.getChildAt(0);
		TextView hint = (TextView) header.findViewById(R.id.xlistview_header_hint_textview);
		int full = header.findViewById(R.id.xlistview_header_content).getHeight();
		assertEquals(0, header.getVisiableHeight());

		long t = SystemClock.uptimeMillis();
		// The events share the down time t and are dispatched directly, without the looper. The
		// move ends 3 × full pixels lower, well past the header height.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 10 + 3 * full, 0));
		assertEquals("松开刷新数据", hint.getText().toString());
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, 10 + 3 * full, 0));
		assertEquals(1, refreshed[0]);
		assertEquals("正在加载...", hint.getText().toString());
	}
}
