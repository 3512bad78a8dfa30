/*
 * Drags cells of a DynamicGridView over a CheeseDynamicAdapter of six home modules and reads the
 * new order back from the adapter's marks. setUp builds the grid and counts drops in a listener
 * that also leaves edit mode. drag presses one cell's centre, starts edit mode in place of a long
 * press, and moves and lifts over another cell's centre. It then idles the looper so the grid can
 * finish the drop.
 */
package com.lordalor.componet.drag;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lordalor.bean.ItemBean;
import com.lordalor.mhpapp.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A home grid as TabHome builds it: modules marked 1..99, then "更多" (mark -2) last. */
@RunWith(RobolectricTestRunner.class)
public class DynamicGridViewTest {

	private DynamicGridView grid;
	private CheeseDynamicAdapter adapter;
	/**
	 * JUnit makes a new instance for each test, so each test's drop count starts at 0.
	 */
	private int drops;

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		List<ItemBean> items = new ArrayList<ItemBean>();
		String[] texts = { "预约挂号", "当日挂号", "门诊缴费", "就医评价", "就诊查询", "更多" };
		String[] marks = { "1", "2", "4", "5", "99", "-2" };
		for (int i = 0; i < texts.length; i++) {
			ItemBean bean = new ItemBean();
			bean.setItemIcon(R.drawable.icon_tab1);
			bean.setItemText(texts[i]);
			bean.setMark(marks[i]);
			items.add(bean);
		}
		adapter = new CheeseDynamicAdapter(activity, items, 3);
		adapter.setShowMore(true);
		grid = new DynamicGridView(activity);
		grid.setWobbleInEditMode(false);
		grid.setAdapter(adapter);
		grid.setOnDropListener(new DynamicGridView.OnDropListener() {
			@Override
			public void onActionDrop() {
				drops++;
				// The isEditMode check after a drag relies on this call.
				grid.stopEditMode();
			}
		});
		activity.setContentView(grid);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A long press lifts 预约挂号 (TabHome then starts edit mode); carried onto cell 4 it takes that place. */
	@Test
	public void dragReordersTheAdapter() {
		drag(0, 4);
		// Mark 1 moves from cell 0 to cell 4, so 2, 4, 5 and 99 each shift one place left, and -2
		// in cell 5 stays put.
		assertEquals("2,4,5,99,1,-2", marks());
		assertEquals(1, drops);
		assertEquals(false, grid.isEditMode());
	}

	/** "更多" stays last while the last cell is fixed; More lets it go with setMisLastFxied(false). */
	@Test
	public void lastCellStaysWhenFixed() {
		// While the last cell is fixed, dragging onto it and dragging 更多 out of it both leave the
		// order as it was set up.
		drag(0, 5);
		drag(5, 4);
		assertEquals("1,2,4,5,99,-2", marks());

		grid.setMisLastFxied(false);
		drag(0, 5);
		// Unfixed, mark 1 dropped on cell 5 shifts the other five cells, 更多 included, one place
		// left.
		assertEquals("2,4,5,99,-2,1", marks());
	}

	private void drag(int from, int to) {
		View start = grid.getChildAt(from), end = grid.getChildAt(to);
		long t = SystemClock.uptimeMillis();
		touch(t, MotionEvent.ACTION_DOWN, start);
		// Called right after the down event, in place of the long press that would otherwise start
		// edit mode.
		grid.startEditMode(from);
		touch(t + 50, MotionEvent.ACTION_MOVE, end);
		touch(t + 100, MotionEvent.ACTION_UP, end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void touch(long time, int action, View cell) {
		// The touch point is the cell's centre, in grid coordinates, taken from the cell's left,
		// right, top and bottom.
		MotionEvent event = MotionEvent.obtain(time, time, action,
				(cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
		grid.dispatchTouchEvent(event);
		event.recycle();
	}

	private String marks() {
		StringBuilder marks = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Reads the marks from the adapter, so they show the data order, joined with commas
			// and no leading comma.
			marks.append(i == 0 ? "" : ",").append(((ItemBean) adapter.getItem(i)).getMark());
		}
		return marks.toString();
	}
}
