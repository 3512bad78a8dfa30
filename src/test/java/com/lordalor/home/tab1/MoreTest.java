package com.lordalor.home.tab1;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.lordalor.home.TabHome;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.TempAll;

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

	@Test
	public void moduleMovedToMoreAndBack() {
		TempAll.getTempAll().setLonginState(1);
		ActivityController<TabHome> home = Robolectric.buildActivity(TabHome.class).setup();
		GridView homeGrid = home.get().findViewById(R.id.gridView);
		closeBadge(homeGrid, 5);
		assertEquals("体检报告已移动至更多界面中", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("预约挂号", "当日挂号", "门诊缴费", "就医评价", "就诊查询", "更多"), titles(homeGrid));

		homeGrid.performItemClick(homeGrid.getChildAt(5), 5, 5);
		home.pause();
		ShadowActivity.IntentForResult toMore = shadowOf(home.get()).getNextStartedActivityForResult();
		assertEquals(More.class.getName(), toMore.intent.getComponent().getClassName());
		ActivityController<More> more = Robolectric.buildActivity(More.class, toMore.intent).setup();
		GridView moreGrid = more.get().findViewById(R.id.gridView);
		assertEquals(Arrays.asList("体检报告"), titles(moreGrid));

		closeBadge(moreGrid, 0);
		assertEquals("体检报告已移动至首页界面中", ShadowToast.getTextOfLatestToast());
		more.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		more.pause();
		assertEquals(100, shadowOf(more.get()).getResultCode());

		shadowOf(home.get()).receiveResult(toMore.intent, 100, null);
		home.resume();
		// with nothing left in More, its tile hides
		assertEquals(Arrays.asList("预约挂号", "当日挂号", "门诊缴费", "就医评价", "就诊查询", "体检报告"), titles(homeGrid));
	}

	/** Long-presses a tile, which shows the close badges, and taps that tile's badge. */
	private static void closeBadge(GridView grid, int position) {
		layOut(grid);
		grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(position), position, position);
		layOut(grid);
		grid.getChildAt(position).findViewById(R.id.img).performClick();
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
		grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		grid.layout(0, 0, 480, 800);
	}
}
