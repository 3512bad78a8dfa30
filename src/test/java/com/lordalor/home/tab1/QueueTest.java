/*
 * Drives the queue screen end to end under Robolectric. The MhpServer is started, the account is
 * logged in, and the home grid's 候诊排队 tile is clicked; the intent that click records is then fed
 * into a fresh Queue activity. The rows are read back through shown(), which flattens each data
 * row into one string, so a single assertEquals checks both order and content. The @After hook
 * sets the shared TempAll login state back to 1, so state does not leak into the next test in the
 * same JVM.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.ItemBean;
import com.lordalor.home.TabHome;
import com.lordalor.home.tab3.Ticker;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QueueTest {
	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
	}

	/** 候诊排队 on the home grid lists the default card's open queue positions, not the finished one; its menu opens the reminder. */
	@Test
	public void homeGridOpensTheDefaultCardsQueue() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		// Every grid item is scanned rather than a fixed index, so the test does not depend on
		// tile order. The click uses the real row view from the adapter. If no item is labelled
		// 候诊排队, nothing is clicked and the next line gets no intent.
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("候诊排队".equals(((ItemBean) grid.getAdapter().getItem(i)).getItemText())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Queue.class.getName(), next.getComponent().getClassName());

		// Built from the intent the home screen recorded, so Queue sees the extras the grid click
		// put on it.
		Queue queue = Robolectric.buildActivity(Queue.class, next).setup().visible().get();
		ListAdapter rows = ((ListView) queue.findViewById(R.id.listView)).getAdapter();
		// the list asks for its first page 500 ms after it is built
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// The expected text below has two entries, and shown() adds one entry per row with a
		// tvType view. So a count above two means at least one row has no tvType and is skipped.
		await(() -> rows.getCount() > 2);
		assertEquals("候诊 3 A015 内科 门诊楼二楼内科诊区|检查 8 C032 放射科 医技楼一楼CT室|", shown(queue, rows));

		// the title's menu: 提醒设置 opens the reminder
		queue.findViewById(R.id.btnRefresh).performClick();
		// getLatestPopupWindow returns the popup most recently shown, so this has to follow
		// directly after the click that opens it. btn2 is found inside that popup's own content
		// view.
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn2).performClick();
		assertEquals(Ticker.class.getName(), shadowOf(queue).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Concatenates, for every adapter row that has a tvType view, the texts of type, waiting
	 * count, queue number, office and location. Each text is followed by a space, except location,
	 * which is followed by '|'. Example: a row 候诊/3/A015/内科/门诊楼二楼内科诊区 becomes "候诊 3 A015 内科
	 * 门诊楼二楼内科诊区|".
	 */
	private static String shown(Queue queue, ListAdapter rows) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, null);
			if (row.findViewById(R.id.tvType) == null) {
				continue;
			}
			for (int id : new int[] {R.id.tvType, R.id.tvWaiteCount, R.id.tvQueueNum, R.id.tvAdminOffice, R.id.tvLocation}) {
				s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tvLocation ? "|" : " ");
			}
		}
		return s.toString();
	}
}
