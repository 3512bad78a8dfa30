/*
 * Tests the user tab's registration list by adding registration rows straight into the MhpServer
 * store. @Before finds the same-day session for department 0201 and remembers its fleft value.
 * add() copies the first stored registration, moves it to that department and records each copy.
 * @After then removes exactly those rows by identity and puts fleft back. open() logs in, follows
 * the user tab's lineRegister entry and idles 500 ms of main-looper time before the list is read.
 */
package com.lordalor.home.tab3;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyRegisterTest {
	private Store store;
	private final List<JsonObject> added = new ArrayList<>();
	/**
	 * The sameDay row with fdeptcode 0201; stays null when no row has that code.
	 */
	private JsonObject session;
	/**
	 * fleft as text before the test, restored after a cancel has raised it.
	 */
	private String left;

	@Before
	public void keepStore() throws Exception {
		store = MhpServer.start().store();
		// If several rows have department 0201, the last one seen is kept.
		for (JsonObject s : store.table("sameDay")) {
			if (s.get("fdeptcode").getAsString().equals("0201")) {
				session = s;
				left = s.get("fleft").getAsString();
			}
		}
	}

	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: drop the registrations it added, give the number back
		synchronized (store) {
			// Removal compares by reference, so a row from the server's own data that merely looks
			// equal is never removed.
			store.table("registrations").removeIf(r -> added.stream().anyMatch(a -> a == r));
			session.addProperty("fleft", left);
		}
	}

	/** 当日挂号记录 from the user tab lists the default card's registrations, 20 a page, the next page on scrolling to the end. */
	@Test
	public void listsRegistrationsByPage() throws Exception {
		// Twenty old rows dated 2025-01-01 08:00 to 08:19, numbered GH202501010000 to
		// GH202501010019.
		for (int i = 0; i < 20; i++) {
			add(String.format("GH2025010100%02d", i), "3", "0", "2025-01-01 08:" + String.format("%02d", i) + ":00");
		}
		PullAutoListView list = open();
		// Counts run two above the registrations shown. Four stored rows plus 20 added make 24:
		// the first page of 20 gives 22, and both pages give 26. Data rows start at position 1,
		// newest first.
		await(() -> list.getAdapter().getCount() == 22);
		assertEquals("R202611200023", text(list, 1, R.id.tv1));
		assertEquals("已就诊", text(list, 1, R.id.tv2));
		assertEquals("医生 : 陈明(主治医师) | 消化内科", text(list, 1, R.id.tvYS));
		assertEquals("就诊人 : 张三(诊疗卡号:88000123)", text(list, 1, R.id.tvJZR));

		// Reports first visible 0 with 22 of 22 visible, that is, the end of the list reached,
		// which makes the list ask for its next page.
		list.onScroll(list, 0, 22, 22);
		await(() -> list.getAdapter().getCount() == 26);
		// Position 24 is the last data row, holding the oldest added registration.
		assertEquals("GH202501010000", text(list, 24, R.id.tv1));
	}

	/** 取消挂号 on a paid registration cancels it at the stand-in, and the reloaded list shows it cancelled. */
	@Test
	public void cancelRegistration() throws Exception {
		// A 2099 row in state 2 and not cancelled, so it comes first and offers btnQX.
		JsonObject reg = add("GH209901010001", "2", "1", "2099-01-01 08:00:00");
		PullAutoListView list = open();
		await(() -> list.getAdapter().getCount() == 7);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("挂号成功", ((TextView) row.findViewById(R.id.tv2)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.btnQX).getVisibility());

		row.findViewById(R.id.btnQX).performClick();
		// The toast confirms the cancel, and the count back at 7 shows that the list has reloaded.
		await(() -> "取消挂号成功".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getCount() == 7);
		// The server changed the same JsonObject the test holds, so its new fstate can be read
		// here.
		assertEquals("5", reg.get("fstate").getAsString());
		// A cancel gives one place back to the session: left is parsed, raised by one and compared
		// as text, so 4 must become 5.
		assertEquals(String.valueOf(Integer.parseInt(left) + 1), session.get("fleft").getAsString());
		await(() -> "取消挂号".equals(text(list, 1, R.id.tv2)));
		assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.btnQX).getVisibility());
	}

	/** Logs in and opens 当日挂号记录 from the user tab. */
	private static PullAutoListView open() {
		logIn("13800000001", "123456");
		TabUser user = Robolectric.buildActivity(TabUser.class).setup().get();
		user.findViewById(R.id.lineRegister).performClick();
		MyRegister mine = Robolectric.buildActivity(MyRegister.class, shadowOf(user).getNextStartedActivity()).setup().get();
		// idleFor advances the paused main looper by 500 ms, so a delayed first-page request runs
		// before the list is returned.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return mine.findViewById(R.id.listView);
	}

	/** A registration of 张三 at today's 普外科 (dept-only), in the state given. */
	private JsonObject add(String no, String fstate, String fiscancel, String fordertime) {
		// deepCopy keeps the edits below off the first stored registration.
		JsonObject r = store.table("registrations").get(0).deepCopy();
		r.addProperty("fksid", "0201");
		r.addProperty("fksname", "普外科");
		r.addProperty("fdoctorid", "");
		r.addProperty("fdoctormc", "");
		r.addProperty("flevelmc", "");
		r.addProperty("fhischargeid", no);
		r.addProperty("fpreno", no);
		r.addProperty("fstate", fstate);
		r.addProperty("fiscancel", fiscancel);
		r.addProperty("fordertime", fordertime);
		// Added under the store's monitor, the same lock the removal in @After holds.
		synchronized (store) {
			store.table("registrations").add(r);
		}
		added.add(r);
		return r;
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}
}
