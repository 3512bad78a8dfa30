/*
 * Opens HistoryDetail on one visit day and checks two of its tabs. The 用药 fragment pages through
 * that day's prescriptions. The 费用 fragment lists that day's bills, and a tapped bill is stored in
 * TempAll's cost brief before Cost starts. Fragments are found by tag, and each waits for its own
 * asynchronous load.
 */
package com.lordalor.home.tab1;

import static com.lordalor.home.tab1.DrugTest.text;
import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailDrugsCostsTest {
	@After
	public void logOut() {
		// Resets the shared TempAll login state after the test.
		TempAll.getTempAll().setLonginState(1);
	}

	/** A visit day's 用药 tab shows that day's prescriptions; its 费用 tab that day's bills, a bill opening its detail. */
	@Test
	public void showsTheDaysPrescriptionsAndBills() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		// as History opens a day whose record has prescriptions and bills only
		Intent day = new Intent().putExtra("A", new String[] {"市第一人民医院", "30001", "1001", "2026-11-20", "张三", "0110"});
		HistoryDetail detail = Robolectric.buildActivity(HistoryDetail.class, day).setup().get();
		// The tag HistoryDetail2 holds the prescriptions fragment, and its view is searched
		// directly.
		View drugs = detail.getSupportFragmentManager().findFragmentByTag("HistoryDetail2").getView();
		await(() -> drugs.findViewById(R.id.viewContent).getVisibility() == View.VISIBLE);
		// The pager shows 1/2, so the day has two prescriptions and btnNext reaches the second.
		assertEquals("心血管内科 王建国 1/2", text(drugs, R.id.tvKS) + " " + text(drugs, R.id.tvDoctor) + " " + text(drugs, R.id.tvPager));
		drugs.findViewById(R.id.btnNext).performClick();
		assertEquals("消化内科 陈明 2/2", text(drugs, R.id.tvKS) + " " + text(drugs, R.id.tvDoctor) + " " + text(drugs, R.id.tvPager));

		((ViewGroup) detail.findViewById(R.id.lineContent)).getChildAt(1).performClick();
		// Tapping the second child of lineContent brings up the fragment tagged HistoryDetail3.
		View costs = detail.getSupportFragmentManager().findFragmentByTag("HistoryDetail3").getView();
		ListView bills = costs.findViewById(R.id.listView);
		// The list has no header or footer here. After waiting for any rows, exactly four bills
		// are expected, and position 1 is the second bill.
		await(() -> bills.getAdapter().getCount() > 0);
		assertEquals(4, bills.getAdapter().getCount());
		View row = bills.getAdapter().getView(1, null, bills);
		assertEquals("心血管内科 金额：¥148.00", text(row, R.id.tvClass) + " " + text(row, R.id.tvMoney));
		bills.performItemClick(row, 1, 0);
		assertEquals(Cost.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		// As in CostTest, the tap records the bill in TempAll before Cost starts.
		assertEquals("C202611200001", TempAll.getTempAll().getCostBriefBean().getFcode());
	}
}
