/*
 * Opens Evaluating, follows its 更多 button into EvaluatingMore, waits for the visit days, then
 * opens one day back in Evaluating and checks its steps. Both lists are flattened by shown from
 * each row's tv1, tv2 and tv3. EvaluatingMore's ListView wraps its data in a
 * HeaderViewListAdapter, so counts and text come from the wrapped adapter, while clicks use
 * header-inclusive positions.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class EvaluatingMoreTest {
	@After
	public void logOut() {
		// Resets the shared TempAll login state after the test.
		TempAll.getTempAll().setLonginState(1);
	}

	/** 历史评价 lists the card's visit days, newest first, with the steps left to rate and rated; a day opens its steps. */
	@Test
	public void pastVisitsAndTheStepsOfOne() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		// Built without extras; the only use here is its btnMore.
		Evaluating evaluating = Robolectric.buildActivity(Evaluating.class).setup().get();
		evaluating.findViewById(R.id.btnMore).performClick();
		Intent next = shadowOf(evaluating).getNextStartedActivity();
		assertEquals(EvaluatingMore.class.getName(), next.getComponent().getClassName());

		EvaluatingMore more = Robolectric.buildActivity(EvaluatingMore.class, next).setup().get();
		ListView days = more.findViewById(R.id.xListView);
		// the list asks for its first page 500 ms after it is built
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		// getWrappedAdapter counts only data rows, so 3 means three visit days, with no header or
		// footer included.
		await(() -> ((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter().getCount() == 3);
		assertEquals("2026-11-20 5 0|2026-10-08 2 1|2026-08-15 0 2|", shown(((HeaderViewListAdapter) days.getAdapter()).getWrappedAdapter()));

		// Position 2 counts the header, so this is the second day in the wrapped adapter.
		days.performItemClick(days.getAdapter().getView(2, null, days), 2, 2);
		// The day is started for a result, so it is read from the for-result queue.
		Intent day = shadowOf(more).getNextStartedActivityForResult().intent;
		assertEquals("X", day.getStringExtra("A"));
		Evaluating steps = Robolectric.buildActivity(Evaluating.class, day).setup().get();
		// lineContent turning visible marks the day's steps as loaded.
		await(() -> steps.findViewById(R.id.lineContent).getVisibility() == View.VISIBLE);
		assertEquals("市第一人民医院2026-10-08", ((TextView) steps.findViewById(R.id.tvDate)).getText().toString());
		assertEquals("挂号 王建国 已评价|医生诊疗 王建国 未评价|药房取药 王建国 未评价|", shown(((ListView) steps.findViewById(R.id.listView)).getAdapter()));
	}

	/** Each row's texts tv1, tv2, tv3. */
	private static String shown(ListAdapter rows) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			// A null parent is passed; the rows here are inflated without one.
			View row = rows.getView(i, null, null);
			for (int id : new int[] {R.id.tv1, R.id.tv2, R.id.tv3}) {
				// Each row ends with "|" after tv3; its other fields are followed by a space.
				s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.tv3 ? '|' : ' ');
			}
		}
		return s.toString();
	}
}
