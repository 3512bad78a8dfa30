package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	private final List<JsonObject> schedules = new ArrayList<>();

	@Before
	public void logInAndKeepSlots() throws Exception {
		schedules.clear();
		for (JsonObject plan : MhpServer.start().store().table("schedules")) {
			schedules.add(plan.deepCopy());
		}
		logIn("13800000001", "123456");
	}

	@After
	public void putBackSlotsAndLogOut() throws Exception {
		// the stand-in outlives the test: its slots as they were, no bookings
		List<JsonObject> live = MhpServer.start().store().table("schedules");
		live.clear();
		live.addAll(schedules);
		MhpServer.start().store().table("bookings").clear();
		TempAll.getTempAll().setLonginState(1);
	}

	/** 预约挂号 from Home lists the hospitals that take bookings; picking one opens the wizard on it. */
	@Test
	public void hospitalPickedOpensTheWizard() {
		Intent next = pickHospital(0);
		assertEquals(TabReserve.class.getName(), next.getComponent().getClassName());
		assertArrayEquals(new String[] {"1001", "市第一人民医院", "1"}, next.getStringArrayExtra("A"));
		assertEquals("就诊卡", next.getStringExtra("A4"));
		assertEquals(2, next.getParcelableArrayListExtra("A2").size());
	}

	/** Department, doctor, slot, 现场支付: the booking is made, shown as done, and its slot taken in the store. */
	@Test
	public void wizardBooksASlot() throws Exception {
		TabReserve wizard = Robolectric.buildActivity(TabReserve.class, pickHospital(0)).setup().visible().get();
		toSlots(wizard);
		book(wizard, 0, 0);
		Reserve5 done = fragment(wizard, Reserve5.class);
		assertEquals("预约成功 ! ", text(done, R.id.tv0));
		assertEquals("张三  市第一人民医院", text(done, R.id.tv1));
		assertEquals("心血管内科", text(done, R.id.tv2));
		assertEquals("王建国 : 主任医师", text(done, R.id.tv3));
		assertTrue(text(done, R.id.tv4).endsWith("  08:00-09:00"));

		JsonObject booking = MhpServer.start().store().table("bookings").get(0);
		assertEquals("P0000123", booking.get("fpatientcode").getAsString());
		assertEquals("R011", booking.get("fresourceid").getAsString());
		assertEquals("3", slot("R011").get("frecordnums").getAsString());
	}

	/** A full slot is not booked: the wizard says so and stays on the time step. */
	@Test
	public void fullSlotRefused() {
		TabReserve wizard = Robolectric.buildActivity(TabReserve.class, pickHospital(0)).setup().visible().get();
		toSlots(wizard);
		click(fragment(wizard, Reserve3.class), 0, 1);
		assertEquals("挂号已满，请选择其它时间", ShadowToast.getTextOfLatestToast());
		assertEquals(null, fragment(wizard, Reserve4.class));
	}

	/** HospitalSelect as TabHome's 预约挂号 opens it; picks the row and returns the Intent it starts. */
	public static Intent pickHospital(int row) {
		Intent intent = new Intent().putExtra("A", new String[] {"YY"});
		HospitalSelect select = Robolectric.buildActivity(HospitalSelect.class, intent.setClass(
				org.robolectric.RuntimeEnvironment.getApplication(), HospitalSelect.class)).setup().get();
		ListView list = select.findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() > 0);
		assertEquals("市第一人民医院", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv2)).getText().toString());
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return shadowOf(select).getNextStartedActivity();
	}

	/** Steps 1-2: the first department of the first branch, its first doctor; waits for the doctor's days. */
	public static void toSlots(TabReserve wizard) {
		await(() -> fragment(wizard, Reserve1DepListFragment.class) != null);
		ListView groups = fragment(wizard, Reserve1DepListFragment.class).getView().findViewById(R.id.listView);
		clickCell((AdapterView<?>) groups.getAdapter().getView(0, null, groups).findViewById(R.id.gridView), 0);
		await(() -> fragment(wizard, Reserve2.class) != null && list(wizard, Reserve2.class).getAdapter().getCount() > 0);
		clickCell(list(wizard, Reserve2.class), 0);
		await(() -> daysShown(wizard));
	}

	/** Steps 3-4 on the days shown: a slot of a day, then 现场支付; waits for step 5. */
	public static void book(TabReserve wizard, int day, int slot) {
		await(() -> daysShown(wizard));
		click(fragment(wizard, Reserve3.class), day, slot);
		await(() -> fragment(wizard, Reserve4.class) != null && fragment(wizard, Reserve4.class).getView() != null);
		clickCell(list(wizard, Reserve4.class), 0);
		await(() -> fragment(wizard, Reserve5.class) != null && fragment(wizard, Reserve5.class).getView() != null);
	}

	/** Step 3 shows the doctor's days. */
	public static boolean daysShown(TabReserve wizard) {
		return fragment(wizard, Reserve3.class) != null
				&& ((ExpandableListView) fragment(wizard, Reserve3.class).getView().findViewById(R.id.expandableListView)).getExpandableListAdapter() != null;
	}

	/** Taps a slot of a day of step 3. */
	public static void click(Reserve3 times, int day, int slot) {
		clickCell(slots(times, day), slot);
	}

	/** The slots of a day of step 3. */
	public static AdapterView<?> slots(Reserve3 times, int day) {
		ExpandableListView days = times.getView().findViewById(R.id.expandableListView);
		return days.getExpandableListAdapter().getChildView(day, 0, true, null, days).findViewById(R.id.gridView);
	}

	public static void clickCell(AdapterView<?> view, int position) {
		view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
	}

	public static <T extends Fragment> T fragment(TabReserve wizard, Class<T> type) {
		for (Fragment f : wizard.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f) && f.getView() != null) {
				return type.cast(f);
			}
		}
		return null;
	}

	public static ListView list(TabReserve wizard, Class<? extends Fragment> type) {
		return fragment(wizard, type).getView().findViewById(R.id.listView);
	}

	public static String text(Fragment f, int id) {
		return ((TextView) f.getView().findViewById(id)).getText().toString();
	}

	/** A slot of the store's schedules. */
	public static JsonObject slot(String fresourceid) throws Exception {
		for (JsonObject plan : MhpServer.start().store().table("schedules")) {
			for (JsonElement s : plan.getAsJsonArray("numresources")) {
				if (s.getAsJsonObject().get("fresourceid").getAsString().equals(fresourceid)) {
					return s.getAsJsonObject();
				}
			}
		}
		return null;
	}
}
