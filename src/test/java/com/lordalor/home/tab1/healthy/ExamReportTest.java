/*
 * Checks the exam card list, a card's report screen and a group's results against the MhpServer.
 * The examBindings table is copied before each test and refilled after, so the unbind in one test
 * does not remove the card for the next. openReport goes from the card list to the report.
 * itemPage switches the report to its groups tab and waits for that fragment's list;
 * aGroupShowsItsResults continues from there to DtailActivity. One test edits an exam group in the
 * store and puts its value back in a finally block.
 */
package com.lordalor.home.tab1.healthy;

import static com.lordalor.home.tab1.healthy.ExamFindTest.bindings;
import static com.lordalor.home.tab1.healthy.ExamFindTest.bound;
import static com.lordalor.home.tab1.healthy.ExamFindTest.next;
import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** My exam cards, the report of one (conclusion and item groups) and the results of a group. */
@RunWith(RobolectricTestRunner.class)
public class ExamReportTest {
	/**
	 * Rows of examBindings before the test, put back into the same list afterwards.
	 */
	private List<JsonObject> saved;

	@Before
	public void logInAndKeepBindings() throws Exception {
		saved = new ArrayList<>(bindings());
		logIn(ExamFindTest.PHONE, "123456");
	}

	@After
	public void logOutAndPutBindingsBack() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		synchronized (MhpServer.start().store()) {
			bindings().clear();
			bindings().addAll(saved);
		}
	}

	/**
	 * Reads a TextView's text under any view tree; the overload at the end does the same from an
	 * activity's window.
	 */
	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** 我的体检卡 with the demo's one saved exam in its list. */
	private static View myExamRow(ManageActivity manage) {
		// The adapter fills only after the server answers, so the count is polled until it is 1;
		// any other number of saved exams makes this wait fail.
		ListView list = manage.findViewById(R.id.lvm);
		await(() -> list.getAdapter().getCount() == 1);
		return list.getAdapter().getView(0, null, list);
	}

	private static MedicalReportDetails openReport() {
		ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
		// query is the row's button that leads to the report; next() waits for the intent it
		// records.
		myExamRow(manage).findViewById(R.id.query).performClick();
		return Robolectric.buildActivity(MedicalReportDetails.class, next(manage)).setup().get();
	}

	/** The item groups page, after the tab is tapped and queryExamination answered. */
	private static View itemPage(MedicalReportDetails report) {
		report.findViewById(R.id.tv_tab_groups).performClick();
		// The fragment is found by its tag, which has to match the tag the report screen gives it.
		View page = report.getSupportFragmentManager().findFragmentByTag("MedicalReportItemFragment").getView();
		ListView list = page.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() > 0);
		return page;
	}

	/** A saved exam shows in the list; unbinding it takes it out of the list and the store. */
	@Test
	public void myExamCardsListAndUnbind() throws Exception {
		ManageActivity manage = Robolectric.buildActivity(ManageActivity.class).setup().get();
		View row = myExamRow(manage);
		// Fields are joined with single spaces, so one assertion covers name, hospital, number,
		// date and report status.
		assertEquals("张三 市第一人民医院 TJ20261008001 2026-10-08 报告已出", text(row, R.id.name) + " " + text(row, R.id.hospital)
				+ " " + text(row, R.id.health_number) + " " + text(row, R.id.timess) + " " + text(row, R.id.health_code));

		// delete only asks first; the unbind happens on the dialog's btnConfirm.
		row.findViewById(R.id.delete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("是否删除该体检记录？", text(confirm.getWindow().getDecorView(), R.id.tvContent));
		confirm.findViewById(R.id.btnConfirm).performClick();
		// The test waits for the empty-list toast before checking the adapter and the store.
		await(() -> "暂无体检人信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, ((ListView) manage.findViewById(R.id.lvm)).getAdapter().getCount());
		assertFalse(bound("TJ20261008001"));
	}

	/** 查看报告 opens the conclusion; the items tab lists the groups, the abnormal one in red. */
	@Test
	public void theReportShowsTheConclusionAndTheGroups() {
		MedicalReportDetails report = openReport();
		// This fragment is read without any tab click, so it is the one the report screen shows
		// first.
		View conclusion = report.getSupportFragmentManager().findFragmentByTag("MedicalReportconclusionlFragment").getView();
		assertEquals("TJ20261008001 张三 2026-10-12", text(conclusion, R.id.health_number) + " " + text(conclusion, R.id.fname)
				+ " " + text(conclusion, R.id.tv_data));
		assertEquals("血脂偏高，其余未见明显异常", text(conclusion, R.id.clusionresult));
		assertEquals("低脂饮食，适量运动，三个月后复查血脂。", text(conclusion, R.id.xx));

		View page = itemPage(report);
		ListView list = page.findViewById(R.id.listView);
		// The list has three groups. Row 1 is the second group, numbered 2、, so the numbering
		// starts at 1.
		assertEquals(3, list.getAdapter().getCount());
		View lipids = list.getAdapter().getView(1, null, list);
		// The date column shows the group time cut to MM-dd.
		assertEquals("2、血脂四项 总胆固醇偏高 10-08", text(lipids, R.id.check_item) + " " + text(lipids, R.id.check_result)
				+ " " + text(lipids, R.id.check_data));
		assertEquals(Color.RED, ((TextView) lipids.findViewById(R.id.check_item)).getCurrentTextColor());
		assertEquals("胸部CT", text(page, R.id.noitem));
		assertEquals(View.VISIBLE, page.findViewById(R.id.tvNoCheckPro).getVisibility());
	}

	/** A group time shorter than a date is shown as it is, and the other rows still show. */
	@Test
	public void aShortGroupTimeIsShownAsItIs() throws Exception {
		// Reaches into the first exam's third group in the store and replaces its fgrouptime; list
		// row 2 shows that group.
		JsonObject group = MhpServer.start().store().table("exams").get(0).getAsJsonArray("groups").get(2).getAsJsonObject();
		String given = group.get("fgrouptime").getAsString();
		// 2026-10-8 is nine characters, one short of a yyyy-MM-dd date, so the row shows it
		// unchanged instead of an MM-dd cut. Row 1, with a full date, still shows 10-08.
		group.addProperty("fgrouptime", "2026-10-8");
		try {
			ListView list = itemPage(openReport()).findViewById(R.id.listView);
			assertEquals("2026-10-8", text(list.getAdapter().getView(2, null, list), R.id.check_data));
			assertEquals("10-08", text(list.getAdapter().getView(1, null, list), R.id.check_data));
		} finally {
			// Restored in finally so the shared store is unchanged even when an assertion above
			// fails.
			group.addProperty("fgrouptime", given);
		}
	}

	/** A group opens its results; a result opens the dialog with its unit and normal range. */
	@Test
	public void aGroupShowsItsResults() {
		ListView groups = itemPage(openReport()).findViewById(R.id.listView);
		// Position and id 1 open the second group, whose code G02 is passed as the fgroupcod
		// extra.
		groups.performItemClick(groups.getAdapter().getView(1, null, groups), 1, 1);
		// The list's context is the report activity, whose recorded intent next() reads.
		Intent toDetail = next((android.app.Activity) groups.getContext());
		assertEquals("G02", toDetail.getStringExtra("fgroupcod"));

		DtailActivity detail = Robolectric.buildActivity(DtailActivity.class, toDetail).setup().get();
		assertEquals("血脂四项 张三 2026-10-08", text(detail, R.id.health_item) + " " + text(detail, R.id.name) + " " + text(detail, R.id.data));
		ListView list = detail.findViewById(R.id.list_View_Detail);
		// G02 has two results; they load after the screen is built, hence the wait.
		await(() -> list.getAdapter().getCount() == 2);
		View cholesterol = list.getAdapter().getView(0, null, list);
		assertEquals("1、总胆固醇 6.8 mmol/L ↑", text(cholesterol, R.id.item_detail) + " " + text(cholesterol, R.id.result)
				+ " " + text(cholesterol, R.id.unit));
		// The high value, marked ↑, is drawn in red.
		assertEquals(Color.RED, ((TextView) cholesterol.findViewById(R.id.result)).getCurrentTextColor());

		list.performItemClick(cholesterol, 0, 0);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertEquals("6.8  单位：mmol/L 3.1-5.7", text(dialog, R.id.tv_result) + " " + text(dialog, R.id.tv_count));
	}

	/**
	 * Looks the id up from the window's decor view, so views anywhere in the activity's window are
	 * found.
	 */
	private static String text(android.app.Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}
}
