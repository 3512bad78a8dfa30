/*
 * Checks that closing a tile's badge on Home's grid moves that module into More, and that closing
 * it in More moves it back. Every read of the grid first measures and lays it out at 480 by 800,
 * since getChildAt returns only views the grid has laid out, and titles counts only the visible
 * children. The first test runs logged out and hands More's result code 100 back to Home by hand.
 * The second runs logged in and checks, through freshly built TabHome instances, that a drag and
 * each move are kept after the activity that made them has stopped.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lordalor.home.TabHome;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** 更多 (More, from the home grid): the modules moved off the home grid, and moving one back. */
@RunWith(RobolectricTestRunner.class)
public class MoreTest {
	@After
	public void logOut() {
		// Restores the logged-out login state, which the next test may otherwise inherit.
		TempAll.getTempAll().setLonginState(1);
	}

	@Test
	public void moduleMovedToMoreAndBack() {
		// Set before Home is built, so it shows its logged-out grid.
		TempAll.getTempAll().setLonginState(1);
		ActivityController<TabHome> home = Robolectric.buildActivity(TabHome.class).setup();
		GridView homeGrid = home.get().findViewById(R.id.gridView);
		// The toast names the module from position 5; the 更多 tile then takes that place, as the
		// next assertion shows.
		closeBadge(homeGrid, 5);
		assertEquals("体检报告已移动至更多界面中", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("预约挂号", "当日挂号", "门诊缴费", "就医评价", "就诊查询", "更多"), titles(homeGrid));

		// The 更多 tile is now the sixth child.
		homeGrid.performItemClick(homeGrid.getChildAt(5), 5, 5);
		home.pause();
		// More is started for a result, so it is read from the for-result queue.
		ShadowActivity.IntentForResult toMore = shadowOf(home.get()).getNextStartedActivityForResult();
		assertEquals(More.class.getName(), toMore.intent.getComponent().getClassName());
		ActivityController<More> more = Robolectric.buildActivity(More.class, toMore.intent).setup();
		GridView moreGrid = more.get().findViewById(R.id.gridView);
		assertEquals(Arrays.asList("体检报告"), titles(moreGrid));

		closeBadge(moreGrid, 0);
		assertEquals("体检报告已移动至首页界面中", ShadowToast.getTextOfLatestToast());
		// The back key is sent straight to onKeyDown; the result code 100 is read right after.
		more.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		more.pause();
		assertEquals(100, shadowOf(more.get()).getResultCode());

		// Hands More's result to Home; once resumed, Home's grid has 体检报告 again and no 更多 tile.
		shadowOf(home.get()).receiveResult(toMore.intent, 100, null);
		home.resume();
		// with nothing left in More, its tile hides
		assertEquals(Arrays.asList("预约挂号", "当日挂号", "门诊缴费", "就医评价", "就诊查询", "体检报告"), titles(homeGrid));
	}

	/** Logged in (hospital 1001): a drag and a closed module on Home are kept, and so is moving it back from More. */
	@Test
	public void loggedInLayoutIsKept() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		ActivityController<TabHome> home = Robolectric.buildActivity(TabHome.class).setup();
		GridView homeGrid = home.get().findViewById(R.id.gridView);
		// Dragging tile 10 onto tile 0 brings 体检报告 to the front of the expected order below.
		drag(homeGrid, 10, 0);
		closeBadge(homeGrid, 2);
		assertEquals("当日挂号已移动至更多界面中", ShadowToast.getTextOfLatestToast());
		// Stopped, so a fresh TabHome must get the changed order from what this one kept, not from
		// its own views.
		home.pause().stop();
		// Eleven modules, then 更多 at index 11.
		List<String> moved = Arrays.asList("体检报告", "预约挂号", "门诊缴费", "就医评价", "就诊病历", "就诊用药", "就诊费用", "取检查报告", "候诊排队", "健康档案", "就诊查询", "更多");
		assertEquals(moved, titles(Robolectric.buildActivity(TabHome.class).setup().get().findViewById(R.id.gridView)));

		// The first Home comes back to reach More through its own 更多 tile.
		home.restart().resume();
		homeGrid.performItemClick(homeGrid.getChildAt(11), 11, 11);
		ShadowActivity.IntentForResult toMore = shadowOf(home.get()).getNextStartedActivityForResult();
		ActivityController<More> more = Robolectric.buildActivity(More.class, toMore.intent).setup();
		GridView moreGrid = more.get().findViewById(R.id.gridView);
		assertEquals(Arrays.asList("当日挂号"), titles(moreGrid));
		closeBadge(moreGrid, 0);
		// Unlike the first test, no back key and no result: the fresh Home below still shows the
		// move.
		more.pause();
		// Traced: 当日挂号 goes in at index 11, pushing 更多 to 12, and 更多 is dropped because More is
		// now empty, leaving twelve modules.
		List<String> back = new ArrayList<>(moved);
		back.add(11, "当日挂号");
		back.remove("更多");
		assertEquals(back, titles(Robolectric.buildActivity(TabHome.class).setup().get().findViewById(R.id.gridView)));
	}

	/** Long-presses a tile as a finger does, which lifts it, and lets it go over another tile. */
	private static void drag(GridView grid, int from, int to) {
		// laid out by its window, as the long press that follows lays it out again
		shadowOf(Looper.getMainLooper()).idle();
		// Both children exist only because the idle above let the grid be laid out.
		View start = grid.getChildAt(from), end = grid.getChildAt(to);
		touch(grid, MotionEvent.ACTION_DOWN, start);
		// The long press is called on the listener directly; the DOWN before it gives the grid a
		// touch in progress to drag with.
		grid.getOnItemLongClickListener().onItemLongClick(grid, start, from, from);
		// Lets the work posted by the long press run before the finger moves.
		shadowOf(Looper.getMainLooper()).idle();
		// MOVE then UP over the target tile drops the lifted tile there.
		touch(grid, MotionEvent.ACTION_MOVE, end);
		touch(grid, MotionEvent.ACTION_UP, end);
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void touch(GridView grid, int action, View cell) {
		long t = SystemClock.uptimeMillis();
		// The centre of the cell, in the grid's own coordinates, because each child's bounds are
		// set relative to the grid.
		MotionEvent event = MotionEvent.obtain(t, t, action, (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
		grid.dispatchTouchEvent(event);
		// The event came from the shared pool, so it goes back once dispatched.
		event.recycle();
	}

	/** Long-presses a tile, which shows the close badges, and taps that tile's badge. */
	private static void closeBadge(GridView grid, int position) {
		// Laid out first, so getChildAt(position) below is not null.
		layOut(grid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
		layOut(grid);
		// img is the badge the long press has just shown.
		grid.getChildAt(position).findViewById(R.id.img).performClick();
		// Laid out again so callers see the tiles as they are after the move.
		layOut(grid);
	}

	private static List<String> titles(GridView grid) {
		layOut(grid);
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < grid.getChildCount(); i++) {
			if (grid.getChildAt(i).getVisibility() == View.VISIBLE) {
				shown.add(((TextView) grid.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
			}
		}
		return shown;
	}

	private static void layOut(GridView grid) {
		// EXACTLY fixes the grid at 480 by 800 whatever its content asks for.
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
	}
}
