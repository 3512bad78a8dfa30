/*
 * Tests the bill list (CostList) and a bill's detail (Cost) using DrugTest's helpers. loaded waits
 * until the list's footer says everything is loaded, and shown prints rows without tvDoctor as
 * date, class and money. Tapping a row, or its detail button, stores the chosen bill in TempAll's
 * cost brief, and the test reads the choice back from there. openCost then builds Cost from the
 * intent the list started and waits for its content.
 */
package com.lordalor.home.tab1;

import static com.lordalor.home.tab1.DrugTest.loaded;
import static com.lordalor.home.tab1.DrugTest.shown;
import static com.lordalor.home.tab1.DrugTest.text;
import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CostTest {
	@After
	public void logOut() {
		// Resets the shared TempAll login state after each test.
		TempAll.getTempAll().setLonginState(1);
	}

	/** 就诊费用 lists the bills newest first with their fee classes; a row opens the bill it shows, the last row too. */
	@Test
	public void listsTheBillsAndOpensTheOneTapped() throws Exception {
		CostList list = openCostList();
		PullAutoListView rows = loaded(list);
		// Eight bills fill positions 1 to 8. shown skips the header at 0 and the footer at the
		// end.
		assertEquals("2026-11-20 消化内科 ¥76.30|2026-11-20 心血管内科 ¥148.00|2026-11-20 消化内科 ¥8.00|2026-11-20 心血管内科 ¥20.00|"
				+ "2026-10-08 心血管内科 ¥15.80|2026-10-08 心血管内科 ¥20.00|2026-08-15 普外科 ¥102.00|2026-08-15 普外科 ¥25.00|", shown(rows));
		// Position 1 is the first bill because position 0 is the list's header, the same offset
		// shown uses.
		View first = rows.getAdapter().getView(1, null, rows);
		assertEquals("自费：¥46.30 记账：¥30.00 中药费：¥55.30 治疗费：¥21.00", text(first, R.id.tvSelfPay) + " " + text(first, R.id.tvTally)
				+ " " + text(first, R.id.tv1) + " " + text(first, R.id.tv2));

		// The selection is checked through TempAll's cost brief rather than the intent's extras.
		rows.performItemClick(first, 1, 0);
		assertEquals(Cost.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("C202611200002", TempAll.getTempAll().getCostBriefBean().getFcode());
		// A null view is enough for the click. Position 8 is the last of the eight bills, so the
		// last row is covered too.
		rows.performItemClick(null, 8, 0);
		assertEquals("R202608150001", TempAll.getTempAll().getCostBriefBean().getFcode());
		// The detail button inside row 2 changes the selected bill without any item click.
		rows.getAdapter().getView(2, null, rows).findViewById(R.id.btnDetail).performClick();
		assertEquals("C202611200001", TempAll.getTempAll().getCostBriefBean().getFcode());
	}

	/** A charge's detail lists its items, and an item opens its price and quantity; a registration lists its fees. */
	@Test
	public void showsABillsItems() throws Exception {
		CostList list = openCostList();
		PullAutoListView rows = loaded(list);
		rows.performItemClick(null, 1, 0);
		Cost charge = openCost(list);
		assertEquals("【收费】  张三  市第一人民医院 消化内科 陈明 ¥ 76.30 ¥46.30 ¥30.00", brief(charge));
		ListView items = charge.findViewById(R.id.listView);
		// A charge with four items: the herb at index 0 is read and then tapped.
		assertEquals(4, items.getAdapter().getCount());
		View herb = items.getAdapter().getView(0, null, items);
		assertEquals("黄芪 105g ¥ 21.00", text(herb, R.id.tvProject) + " " + text(herb, R.id.tvCount) + " " + text(herb, R.id.tvMoney));
		// Tapping an item opens a dialog, which ShadowDialog returns as the latest one.
		items.performItemClick(herb, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("0.20/g 饮片 中药费", DrugTest.text(dialog, R.id.tvPrices) + " " + DrugTest.text(dialog, R.id.tvStandard) + " " + DrugTest.text(dialog, R.id.tvType));

		// This click starts a second Cost intent. The first was already consumed by the earlier
		// openCost, so the next openCost gets this one.
		rows.performItemClick(null, 8, 0);
		Cost registration = openCost(list);
		assertEquals("【挂号】  张三  市第一人民医院 普外科 赵强 ¥25.00 ¥25.00 ¥0.00", brief(registration));
		ListView fees = registration.findViewById(R.id.listView);
		View fee = fees.getAdapter().getView(1, null, fees);
		assertEquals("诊查费 1 ¥ 5.00", text(fee, R.id.tvProject) + " " + text(fee, R.id.tvCount) + " " + text(fee, R.id.tvMoney));
	}

	/**
	 * Starts the server, logs in and builds CostList without visible(); its first load is left for
	 * loaded to trigger.
	 */
	private static CostList openCostList() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		return Robolectric.buildActivity(CostList.class).setup().get();
	}

	private static Cost openCost(CostList list) {
		// getNextStartedActivity removes the intent from the shadow's queue, so each call picks up
		// the newest intent not yet read.
		Intent intent = shadowOf(list).getNextStartedActivity();
		Cost cost = Robolectric.buildActivity(Cost.class, intent).setup().get();
		// The bill's fields are filled asynchronously; lineContent turning visible marks that they
		// are there.
		await(() -> cost.findViewById(R.id.lineContent).getVisibility() == View.VISIBLE);
		return cost;
	}

	private static String brief(Cost cost) {
		// Reading from the activity's content root lets text search the whole screen.
		View v = cost.findViewById(android.R.id.content);
		return text(v, R.id.tvBrief) + " " + text(v, R.id.tvClassfy) + " " + text(v, R.id.tvDoctor) + " " + text(v, R.id.tvTotalMoney)
				+ " " + text(v, R.id.tvPrivateMoney) + " " + text(v, R.id.tvHealthMoney);
	}
}
