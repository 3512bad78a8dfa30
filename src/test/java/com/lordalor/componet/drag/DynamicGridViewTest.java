package com.lordalor.componet.drag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DynamicGridViewTest {

	private DynamicGridView grid;
	private Adapter adapter;
	private int drops;

	/** A grid of six named cells in three columns, laid out on screen. */
	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		adapter = new Adapter(activity, Arrays.asList("a", "b", "c", "d", "e", "more"));
		grid = new DynamicGridView(activity);
		grid.setWobbleInEditMode(false);
		grid.setAdapter(adapter);
		grid.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				drops++;
				grid.stopEditMode();
			}
		});
		activity.setContentView(grid);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A long press lifts cell 0 (as TabHome does); carried onto cell 4 it takes that place. */
	@Test
	public void dragReordersTheAdapter() {
		drag(0, 4);
		assertEquals(Arrays.asList("b", "c", "d", "e", "a", "more"), adapter.items());
		assertEquals(1, drops);
		assertEquals(false, grid.isEditMode());
	}

	/** The last cell stays last while fixed; More lets it go with setMisLastFxied(false). */
	@Test
	public void lastCellStaysWhenFixed() {
		drag(0, 5);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "more"), adapter.items());
		drag(5, 4);
		assertEquals(Arrays.asList("a", "b", "c", "d", "e", "more"), adapter.items());

		grid.setMisLastFxied(false);
		drag(0, 5);
		assertEquals(Arrays.asList("b", "c", "d", "e", "more", "a"), adapter.items());
	}

	private void drag(int from, int to) {
		View start = grid.getChildAt(from), end = grid.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, start);
		grid.startEditMode(from);
		touch(t + 50, MotionEvent.ACTION_MOVE, end);
		touch(t + 100, MotionEvent.ACTION_UP, end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(long time, int action, View cell) {
		MotionEvent event = MotionEvent.obtain(time, time, action,
				(cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	private static class Adapter extends BaseDynamicGridAdapter {
		Adapter(Activity activity, List<String> items) {
			super(activity, items, 3);
		}

		List<Object> items() {
			List<Object> items = new ArrayList<Object>();
			for (int i = 0; i < getCount(); i++) {
				items.add(getItem(i));
			}
			return items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView cell = new TextView(getContext());
			cell.setHeight(120);
			cell.setText((String) getItem(position));
			cell.setVisibility(position == getNewPosition() ? View.INVISIBLE : View.VISIBLE);
			return cell;
		}
	}
}
