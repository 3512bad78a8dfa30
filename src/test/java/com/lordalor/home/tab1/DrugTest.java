/*
 * Tests the medication screen (Drug), its full list (DrugList) and the empty state for a card with
 * no records. openDrug, loaded, shown and text are package-private so CostTest and the history
 * tests can reuse them. loaded advances the main looper past the list's delayed first request,
 * then waits for the footer's all-loaded text. The @After hook also restores the server store's
 * default card, because one test changes it and the store outlives each test.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.componet.DateSelect;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DrugTest {
	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// MhpServer.start() returns the server, which gives access to its store; the default card
		// is set back to 30001 for the next test.
		Store store = MhpServer.start().store();
		store.setDefaultCard(store.fuserid("13800000001"), "30001");
	}

	/** 就诊用药 shows the last visit day's prescriptions, one at a time, western and herbal apart; a drug opens its detail. */
	@Test
	public void showsTheLastVisitsPrescriptions() throws Exception {
		// An empty Intent carries no "A" extra, so Drug opens on the latest visit day and shows
		// the pager. The visit-specific path is in the next test.
		Drug drug = openDrug(new Intent());
		assertEquals("市第一人民医院 张三 男 46岁 心血管内科 王建国 2026-11-20 09:40:00 1/2", header(drug));
		ListView xy = drug.findViewById(R.id.listViewXY);
		// This prescription has two western drugs; the first is read and tapped.
		assertEquals(2, xy.getAdapter().getCount());
		View row = xy.getAdapter().getView(0, null, xy);
		assertEquals("阿莫西林胶囊 口服,每日三次 0.5g", text(row, R.id.tvProject) + " " + text(row, R.id.tvMethod) + " " + text(row, R.id.tvUseCount));
		xy.performItemClick(row, 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("¥12.50/盒 2盒 ¥25.00", text(dialog, R.id.tvPrice) + " " + text(dialog, R.id.tvSum) + " " + text(dialog, R.id.tvMoney));

		// btnNext moves to the second prescription. It has no western drugs, so lineXY is GONE.
		drug.findViewById(R.id.btnNext).performClick();
		assertEquals("市第一人民医院 张三 男 46岁 消化内科 陈明 2026-11-20 10:30:00 2/2", header(drug));
		assertEquals(View.GONE, drug.findViewById(R.id.lineXY).getVisibility());
		ListView zy = drug.findViewById(R.id.listViewZY);
		View herbs = zy.getAdapter().getView(0, null, zy);
		assertEquals("7", text(herbs, R.id.tvCount));
		ListView inner = herbs.findViewById(R.id.listView);
		// The herbal row holds its own ListView; its third row is the herb checked here.
		assertEquals("甘草 6g 炙", text(inner.getAdapter().getView(2, null, inner), R.id.tv2) + " "
				+ text(inner.getAdapter().getView(2, null, inner), R.id.tv3) + " " + text(inner.getAdapter().getView(2, null, inner), R.id.tv4));
		// Pressing next on the last prescription does not move and only shows a toast.
		drug.findViewById(R.id.btnNext).performClick();
		assertEquals("当前已经是最后一条记录", ShadowToast.getTextOfLatestToast());
	}

	/** 更多 lists every visit's prescriptions, newest first; a date range narrows it; a row opens that visit. */
	@Test
	public void listsAllPrescriptionsInADateRange() throws Exception {
		Drug drug = openDrug(new Intent());
		drug.findViewById(R.id.btnMore).performClick();
		DrugList list = Robolectric.buildActivity(DrugList.class, shadowOf(drug).getNextStartedActivity()).setup().get();
		PullAutoListView rows = loaded(list);
		assertEquals("消化内科 陈明 11-20|心血管内科 王建国 11-20|心血管内科 王建国 10-08|普外科 赵强 08-15|", shown(rows));

		list.findViewById(R.id.btnSelect).performClick();
		// DateSelect is started for a result. The test does not run it and hands back the range
		// directly with receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(DateSelect.class.getName(), pick.intent.getComponent().getClassName());
		shadowOf(list).receiveResult(pick.intent, 100, new Intent().putExtra("A", new String[] {"2026-10-01", "2026-10-31"}));
		assertEquals("2026-10-01至2026-10-31", ShadowToast.getTextOfLatestToast());
		// A count of 3 is header, one visit row and footer, which matches shown's loop bounds.
		await(() -> rows.getAdapter().getCount() == 3);
		assertEquals("心血管内科 王建国 10-08|", shown(rows));

		rows.performItemClick(null, 1, 0);
		Intent visit = shadowOf(list).getNextStartedActivity();
		// The row's "A" extra names the visit that the reopened Drug loads.
		assertEquals("50003", visit.getStringExtra("A"));
		Drug one = openDrug(visit);
		// The trailing space with no pager means lineNavigation is hidden: one prescription only.
		assertEquals("市第一人民医院 张三 男 46岁 心血管内科 王建国 2026-10-08 10:05:00 ", header(one));
		assertEquals(View.INVISIBLE, one.findViewById(R.id.btnMore).getVisibility());
	}

	/** A card with nothing on record: 就诊用药 and 就诊费用 show their empty states, no error. */
	@Test
	public void aCardWithNothingOnRecordShowsTheEmptyState() throws Exception {
		Store store = MhpServer.start().store();
		// The default card is switched on the server's store before logIn runs.
		store.setDefaultCard(store.fuserid("13800000001"), "30002");
		logIn("13800000001", "123456");
		Drug drug = Robolectric.buildActivity(Drug.class).setup().get();
		// tvNoMsg is read as a field of Drug, not through findViewById.
		await(() -> drug.tvNoMsg.getVisibility() == View.VISIBLE);
		assertEquals("暂无用药记录", drug.tvNoMsg.getText().toString());
		assertEquals(View.INVISIBLE, drug.findViewById(R.id.viewContent).getVisibility());

		CostList costs = Robolectric.buildActivity(CostList.class).setup().get();
		// An empty string means the bill list has nothing between its header and footer.
		assertEquals("", shown(loaded(costs)));
	}

	static Drug openDrug(Intent intent) throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		Drug drug = Robolectric.buildActivity(Drug.class, intent).setup().get();
		// viewContent turning visible marks the first prescription as loaded.
		await(() -> drug.findViewById(R.id.viewContent).getVisibility() == View.VISIBLE);
		return drug;
	}

	/** The list after its first load, which it starts by itself half a second after it is built. */
	static PullAutoListView loaded(android.app.Activity screen) {
		// 600 ms moves the paused main looper past the list's delay. idle() alone would not run a
		// post scheduled for later.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		PullAutoListView list = screen.findViewById(R.id.listView);
		// The footer text is the signal that loading has ended, whether or not rows came back.
		await(() -> "全部加载完毕".equals(text(list, R.id.xlistview_footer_text)));
		return list;
	}

	/** The rows a PullAutoListView shows (between its header and footer): their texts, one row per "|". */
	static String shown(PullAutoListView list) {
		StringBuilder s = new StringBuilder();
		// Starting at 1 and stopping before count - 1 skips the header and footer. With only those
		// two rows the result is "".
		for (int i = 1; i < list.getAdapter().getCount() - 1; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows with tvDoctor, as in DrugList, print class, doctor and date. Others, as in
			// CostList, print date, class and money.
			s.append(row.findViewById(R.id.tvDoctor) != null
					? text(row, R.id.tvClass) + " " + text(row, R.id.tvDoctor) + " " + text(row, R.id.tvDate)
					: text(row, R.id.tvDate) + " " + text(row, R.id.tvClass) + " " + text(row, R.id.tvMoney)).append('|');
		}
		return s.toString();
	}

	private static String header(Drug d) {
		StringBuilder s = new StringBuilder();
		for (int id : new int[] {R.id.tvHospital, R.id.tvName, R.id.tvSex, R.id.tvAge, R.id.tvKS, R.id.tvDoctor, R.id.tvDate}) {
			s.append(text(d.findViewById(android.R.id.content), id)).append(' ');
		}
		// Without navigation, "" is appended and the loop's trailing space is left in place. The
		// 264 assertion depends on this.
		return s.append(d.findViewById(R.id.lineNavigation).getVisibility() == View.VISIBLE ? text(d.findViewById(android.R.id.content), R.id.tvPager) : "").toString();
	}

	static String text(View parent, int id) {
		// Throws ClassCastException if the view is not a TextView, and NullPointerException if the
		// id is missing.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Dialog parent, int id) {
		// A separate overload is needed because Dialog is not a View but has its own findViewById.
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
