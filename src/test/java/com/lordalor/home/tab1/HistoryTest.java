/*
 * Tests 健康档案 (History) and the day screen it opens. A @Before hook starts the server and logs in
 * for every test, and @After resets TempAll's login state. loaded advances the main looper past
 * the list's delayed first load and then waits for rows. shown and text flatten the rows,
 * recursively collecting every TextView's text. turn sets DateSelect's wheels by index, and the
 * chosen range comes back through the real result code and intent.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.componet.DateSelect;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;
import com.lordalor.wheel.WheelView;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** 健康档案: the default card's visits, a date range, and one day's case history and reports. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
	/**
	 * Both tests need a running server and a logged-in user before History is built.
	 */
	@Before
	public void logInAsDemo() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
	}

	@After
	public void logOut() {
		// Resets the shared TempAll login state after each test.
		TempAll.getTempAll().setLonginState(1);
	}

	/** The visits show newest first; a range picked on DateSelect leaves the visit of 2026-10-08 only. */
	@Test
	public void listsVisitsInTheChosenRange() {
		History history = Robolectric.buildActivity(History.class).setup().get();
		ListView list = history.findViewById(R.id.listView);
		// Four visit rows between header and footer; shown trims each row's trailing space.
		assertEquals("市第一人民医院 门诊 11-20|市第一人民医院 门诊 11-20|市第一人民医院 门诊 10-08|市第一人民医院 门诊 08-15|", loaded(list));

		history.findViewById(R.id.btnSelect).performClick();
		Intent pick = shadowOf(history).getNextStartedActivity();
		// DateSelect receives the current range's start as "A"[0], and the year wheel counts from
		// it.
		assertEquals("1990-01-01", pick.getStringArrayExtra("A")[0]);
		DateSelect dates = Robolectric.buildActivity(DateSelect.class, pick).setup().get();
		// Index 36 is 2026 counted from 1990. The toast below shows month index 9 and day index 0
		// give the tenth month's first day, so month and day indices start at zero.
		turn(dates, R.id.wheel_year_start, 2026 - 1990, R.id.wheel_month_start, 9, R.id.wheel_day_start, 0);
		turn(dates, R.id.wheel_year_end, 2026 - 1990, R.id.wheel_month_end, 9, R.id.wheel_day_end, 30);
		dates.findViewById(R.id.tvConfirm).performClick();
		// Unlike DrugTest, DateSelect really runs here, and its own result code and intent are
		// handed back.
		shadowOf(history).receiveResult(pick, shadowOf(dates).getResultCode(), shadowOf(dates).getResultIntent());
		assertEquals("2026-10-01至2026-10-31", ShadowToast.getTextOfLatestToast());
		// 3 is header, one row and footer.
		await(() -> list.getAdapter().getCount() == 3);
		assertEquals("市第一人民医院 门诊 10-08|", shown(list));
	}

	/** The visit of 王建国 opens on its day's case histories (陈明's too), one at a time; its 报告 tab lists the day's reports, a lab report opening Test. */
	@Test
	public void opensADayWithItsCaseHistoryAndReports() {
		History history = Robolectric.buildActivity(History.class).setup().get();
		ListView list = history.findViewById(R.id.listView);
		loaded(list);
		// Position 2 counts the header, so this is the second visit.
		list.performItemClick(list.getAdapter().getView(2, null, list), 2, 0);
		HistoryDetail day = Robolectric.buildActivity(HistoryDetail.class, shadowOf(history).getNextStartedActivity()).setup().get();
		assertEquals("张三  市第一人民医院", ((TextView) day.findViewById(R.id.tvBrief)).getText().toString());
		View emr = day.getSupportFragmentManager().findFragmentByTag("HistoryDetail1").getView();
		// tvKS gets text only once the case history has loaded.
		await(() -> ((TextView) emr.findViewById(R.id.tvKS)).getText().length() > 0);
		// text(emr) is the failure message, so a mismatch shows the whole screen text. startsWith
		// ignores whatever follows the chief complaint.
		assertTrue(text(emr), text(emr).startsWith("上一条 1/2 下一条 市第一人民医院 张三 男 46岁 消化内科 陈明 2026-11-20 主诉 :  乏力、食欲差半月 "));
		emr.findViewById(R.id.btnNext).performClick();
		assertTrue(text(emr), text(emr).startsWith("上一条 2/2 下一条 市第一人民医院 张三 男 46岁 心血管内科 王建国 2026-11-20 主诉 :  咳嗽、发热3天 "));

		ViewGroup tabs = day.findViewById(R.id.lineContent);
		// The last child of the tab bar is the 报告 tab; its label ends with text's trailing space.
		View reportsTab = tabs.getChildAt(tabs.getChildCount() - 1);
		assertEquals("报告 ", text(reportsTab));
		reportsTab.performClick();
		ListView reports = day.getSupportFragmentManager().findFragmentByTag("HistoryDetail4").getView().findViewById(R.id.listView);
		await(() -> reports.getAdapter().getCount() > 0);
		// Report rows have no header, so positions 0 and 1 are the first two reports.
		assertEquals("血常规 11-20 胸部正位片 11-20 ", text(reports.getAdapter().getView(0, null, reports)) + text(reports.getAdapter().getView(1, null, reports)));
		reports.performItemClick(null, 0, 0);
		Intent lab = shadowOf(day).getNextStartedActivity();
		// The class name is compared as a string because the simple name Test clashes with JUnit's
		// Test annotation.
		assertEquals("com.lordalor.home.tab1.Test", lab.getComponent().getClassName());
		// "A"[6] carries the lab report's code.
		assertEquals("L20261120001", lab.getStringArrayExtra("A")[6]);
	}

	/** Lets the list's first load start (half a second after it opens) and waits for its rows. */
	static String loaded(ListView list) {
		// One second covers the list's half-second delay.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// More than 2 means at least one row besides header and footer.
		await(() -> list.getAdapter().getCount() > 2);
		return shown(list);
	}

	/** The text of each row between the list's header and footer, "|" after each. */
	static String shown(ListView list) {
		StringBuilder shown = new StringBuilder();
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			// trim drops the space text leaves after the last TextView.
			shown.append(text(list.getAdapter().getView(i, null, list)).trim()).append('|');
		}
		return shown.toString();
	}

	/** The texts of a view's TextViews, space-separated. */
	static String text(View v) {
		// Any TextView subclass ends the recursion here. Views that are neither TextView nor
		// ViewGroup add nothing.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + " ";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	/**
	 * Each wheel is set by index rather than by value; the callers compute the year index from the
	 * wheel's start of 1990.
	 */
	private static void turn(Activity a, int year, int y, int month, int m, int day, int d) {
		((WheelView) a.findViewById(year)).setCurrentItem(y);
		((WheelView) a.findViewById(month)).setCurrentItem(m);
		((WheelView) a.findViewById(day)).setCurrentItem(d);
	}
}
