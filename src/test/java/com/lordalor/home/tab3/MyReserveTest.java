package com.lordalor.home.tab3;

import static com.lordalor.home.tab1.BookingTest.book;
import static com.lordalor.home.tab1.BookingTest.daysShown;
import static com.lordalor.home.tab1.BookingTest.fragment;
import static com.lordalor.home.tab1.BookingTest.pickHospital;
import static com.lordalor.home.tab1.BookingTest.slot;
import static com.lordalor.home.tab1.BookingTest.slots;
import static com.lordalor.home.tab1.BookingTest.toSlots;
import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.home.TabUser;
import com.lordalor.home.tab1.Reserve3;
import com.lordalor.home.tab1.Reserve4;
import com.lordalor.home.tab1.Reserve5;
import com.lordalor.home.tab1.TabReserve;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyReserveTest {
	/**
	 * Deep copies, so later changes made to the live JsonObjects do not reach the snapshot.
	 */
	private final List<JsonObject> schedules = new ArrayList<>();

	@Before
	public void logInAndBook() throws Exception {
		schedules.clear();
		for (JsonObject plan : MhpServer.start().store().table("schedules")) {
			schedules.add(plan.deepCopy());
		}
		logIn("13800000001", "123456");
		// 心血管内科, 王建国, the first slot of his first day: 08:00-09:00, 2 of 5 booked before
		TabReserve wizard = Robolectric.buildActivity(TabReserve.class, pickHospital(0)).setup().visible().get();
		// toSlots walks the wizard to the time grid, and book(wizard, 0, 0) books day 0, slot 0.
		// That slot is R011, whose count goes from 2 to 3, as the tests below read back.
		toSlots(wizard);
		book(wizard, 0, 0);
	}

	@After
	public void putBackSlotsAndLogOut() throws Exception {
		// The list that table() returns is cleared and refilled in place, so the store itself gets
		// the counts from before the setup booking.
		List<JsonObject> live = MhpServer.start().store().table("schedules");
		live.clear();
		live.addAll(schedules);
		// Emptied so that get(0) in the next test is again that test's setup booking.
		MhpServer.start().store().table("bookings").clear();
		TempAll.getTempAll().setLonginState(1);
	}

	/** 我的预约 from TabUser lists the booking: its number, state, doctor, person and time. */
	@Test
	public void listsTheBooking() throws Exception {
		MyReserve mine = openMine();
		View row = row(mine);
		// The setup booking; its fpreno is made by the store, so it is read back rather than
		// written out.
		JsonObject booking = MhpServer.start().store().table("bookings").get(0);
		assertEquals(booking.get("fpreno").getAsString(), text(row, R.id.tv1));
		assertEquals("预约成功", text(row, R.id.tv2));
		assertEquals("医生 : 王建国(主任医师) | 心血管内科", text(row, R.id.tvYS));
		assertEquals("就诊人 : 张三(诊疗卡号:88000123)", text(row, R.id.tvJZR));
		// Only the time range is fixed; the text before it is not checked.
		assertTrue(text(row, R.id.tvJZSJ).endsWith(" 08:00-09:00"));
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnQX).getVisibility());
	}

	/** 取消预约, confirmed: the list shows the booking cancelled and the store has its slot free again. */
	@Test
	public void cancelFreesTheSlot() throws Exception {
		MyReserve mine = openMine();
		// Cancelling asks for confirmation in a dialog. The toast and the row's new state arrive
		// only later, hence the awaits.
		row(mine).findViewById(R.id.btnQX).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		await(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// row(mine) is called afresh each time, because an old view would keep the old text.
		await(() -> "取消预约".equals(text(row(mine), R.id.tv2)));
		assertEquals(View.GONE, row(mine).findViewById(R.id.btnQX).getVisibility());
		// The store keeps state 6 for the cancelled booking, and R011 drops from 3 back to 2.
		assertEquals("6", MhpServer.start().store().table("bookings").get(0).get("fstate").getAsString());
		assertEquals("2", slot("R011").get("frecordnums").getAsString());
	}

	/** 再次预约 opens the doctor's days with the booked slot counted, and books another day. */
	@Test
	public void bookAgain() throws Exception {
		TabReserve wizard = bookAgainWizard();
		// 3 of 5 is the 2 earlier bookings plus the one made in setup.
		assertTrue(slotText(wizard, 0).endsWith("(3/5)"));
		// Day 1, slot 0 is another day of the same doctor, which the store accepts; its slot R021
		// then counts 1.
		book(wizard, 1, 0);
		assertEquals("预约成功 ! ", ((TextView) fragment(wizard, Reserve5.class).getView().findViewById(R.id.tv0)).getText().toString());
		assertEquals(2, MhpServer.start().store().table("bookings").size());
		assertEquals("1", slot("R021").get("frecordnums").getAsString());
	}

	/** Booking the same doctor's day again is refused by the server; the wizard goes back to the times. */
	@Test
	public void sameDayTwiceRefused() throws Exception {
		TabReserve wizard = bookAgainWizard();
		// Picks the slot already booked in setup; the refusal only comes after a payment option is
		// chosen in Reserve4.
		slots(fragment(wizard, Reserve3.class), 0).performItemClick(null, 0, 0);
		await(() -> fragment(wizard, Reserve4.class) != null);
		AdapterView<?> pay = fragment(wizard, Reserve4.class).getView().findViewById(R.id.listView);
		// performItemClick is given a real row view built from the pay list's adapter.
		pay.performItemClick(pay.getAdapter().getView(0, null, pay), 0, 0);
		await(() -> "您已预约该医生当日的号，请勿重复预约".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, MhpServer.start().store().table("bookings").size());
		assertEquals("3", slot("R011").get("frecordnums").getAsString());
	}

	/**
	 * Checks that the 我的预约 entry starts MyReserve and builds it from that very intent. It then
	 * runs past the delayed refresh and waits for at least one row.
	 */
	private static MyReserve openMine() {
		TabUser user = Robolectric.buildActivity(TabUser.class).setup().get();
		user.findViewById(R.id.lineReserve).performClick();
		Intent next = shadowOf(user).getNextStartedActivity();
		assertEquals(MyReserve.class.getName(), next.getComponent().getClassName());
		MyReserve mine = Robolectric.buildActivity(MyReserve.class, next).setup().visible().get();
		// the list refreshes itself 500 ms after it is made
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> rows(mine).getCount() > 0);
		return mine;
	}

	/**
	 * Taps 再次预约 on the first row, builds the TabReserve it starts, and waits until the days show
	 * so slots can be read.
	 */
	private TabReserve bookAgainWizard() {
		MyReserve mine = openMine();
		row(mine).findViewById(R.id.btnYY).performClick();
		Intent again = shadowOf(mine).getNextStartedActivity();
		TabReserve wizard = Robolectric.buildActivity(TabReserve.class, again).setup().visible().get();
		await(() -> daysShown(wizard));
		return wizard;
	}

	/**
	 * The ListView hands out a HeaderViewListAdapter, and the cast throws ClassCastException if it
	 * does not. The wrapped adapter is returned so that position 0 is the first booking.
	 */
	private static ListAdapter rows(MyReserve mine) {
		ListView list = mine.findViewById(R.id.xListView);
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/**
	 * Builds a new view for position 0 with nothing to reuse, so each call shows the adapter's
	 * current data.
	 */
	private static View row(MyReserve mine) {
		return rows(mine).getView(0, null, mine.findViewById(R.id.xListView));
	}

	/**
	 * Reads one cell's label in the first day's grid by asking its adapter for the view.
	 */
	private static String slotText(TabReserve wizard, int slot) {
		AdapterView<?> grid = slots(fragment(wizard, Reserve3.class), 0);
		return ((TextView) grid.getAdapter().getView(slot, null, grid).findViewById(R.id.tv)).getText().toString();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
