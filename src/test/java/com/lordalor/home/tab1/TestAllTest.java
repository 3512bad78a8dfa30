/*
 * Exercises the report list and its two detail screens against the MhpServer, logging in before
 * each test and resetting TempAll's login state after. Row text is read with HistoryTest's loaded
 * and text helpers. Each detail screen is built from the intent the list recorded, so the extras
 * the list passes are exactly what the detail screens load from. Detail content arrives later, so
 * the tests wait for lineContent to turn visible before reading any text.
 */
package com.lordalor.home.tab1;

import static com.lordalor.home.tab1.HistoryTest.loaded;
import static com.lordalor.home.tab1.HistoryTest.text;
import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** 取检查报告: the card's reports, a lab report's result lines and an imaging report's findings. */
@RunWith(RobolectricTestRunner.class)
public class TestAllTest {
	@Before
	public void logInAsDemo() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
	}

	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
	}

	/** A lab report lists its results, one opening in TestDialog; an imaging report shows its findings. */
	@org.junit.Test
	public void opensALabAndAnImagingReport() {
		TestAll all = Robolectric.buildActivity(TestAll.class).setup().get();
		ListView list = all.findViewById(R.id.listView);
		// The expected rows are name then MM-dd date, in descending date order, each followed by
		// '|'.
		assertEquals("血常规 11-20|胸部正位片 11-20|血脂 10-08|心脏彩超 10-08|右手正斜位片 08-15|", loaded(list));

		// Clicks here pass a null view, so only the position and id reach the list's click
		// listener. Position 1 opens the lab screen Test, 2 opens the imaging screen TestCheck,
		// and 4 opens nothing.
		list.performItemClick(null, 1, 0);
		Test lab = Robolectric.buildActivity(Test.class, shadowOf(all).getNextStartedActivity()).setup().get();
		View results = lab.findViewById(R.id.lineContent);
		// Waiting on this view's visibility keeps the assertions from reading text views before
		// the report has filled them.
		await(() -> results.getVisibility() == View.VISIBLE);
		String shown = text(lab.findViewById(R.id.tvTestProject).getRootView());
		assertTrue(shown, shown.contains("血常规 2026-11-20 11:05 姓名：张三 性别：男 年龄：46岁 备注： 白细胞偏高 "));
		ListView lines = lab.findViewById(R.id.listView);
		// A null convertView makes the adapter inflate a fresh row for position 0, independent of
		// what the list has laid out.
		assertEquals("1 . 白细胞(WBC) 11.2 ↑ ", text(lines.getAdapter().getView(0, null, lines)));
		// Position 2 opens the third result line in a dialog; getLatestDialog finds it because it
		// is the most recently shown one.
		lines.performItemClick(null, 2, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("血红蛋白 结果： 118 g/L ↓ 参考值： 130-175 方法： 仪器法 关闭 ", text(dialog.findViewById(R.id.tvProject).getRootView()));

		list.performItemClick(null, 2, 0);
		TestCheck imaging = Robolectric.buildActivity(TestCheck.class, shadowOf(all).getNextStartedActivity()).setup().get();
		await(() -> imaging.findViewById(R.id.lineContent).getVisibility() == View.VISIBLE);
		assertEquals("FS1120001", ((TextView) imaging.findViewById(R.id.tvReportNum)).getText().toString());
		assertEquals("考虑支气管炎，建议抗炎治疗后复查。", ((TextView) imaging.findViewById(R.id.tvAdvise)).getText().toString());
	}

	/** A report not made yet opens nothing and says so. */
	@org.junit.Test
	public void aReportNotReadyOnlyTellsSo() {
		TestAll all = Robolectric.buildActivity(TestAll.class).setup().get();
		ListView list = all.findViewById(R.id.listView);
		loaded(list);
		// No activity is recorded for this row; only the toast appears, and assertNull on the next
		// started activity proves it.
		list.performItemClick(null, 4, 0);
		assertEquals("报告还未生成,请耐心等候", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(all).getNextStartedActivity());
	}
}
