package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.bean.ItemBean;
import com.lordalor.home.TabHome;
import com.lordalor.home.tab3.MyRegister;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.wxapi.WXPayEntryActivity;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.tool.TempAll;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ImmediateTest {
	private Store store;
	private List<JsonObject> registrations;
	private final Map<JsonObject, String> left = new HashMap<>();

	@Before
	public void keepStore() throws Exception {
		store = MhpServer.start().store();
		// a card added by an earlier test in this JVM leaves TempAll's flag up: Immediate3 would show the new default
		TempAll.getTempAll().setAddSuc(false);
		registrations = new ArrayList<>(store.table("registrations"));
		for (JsonObject s : store.table("sameDay")) {
			left.put(s, s.has("fleft") ? s.get("fleft").getAsString() : "");
		}
	}

	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: drop its registrations, give their numbers back, the default card too
		store.setDefaultCard(store.fuserid("13800000001"), "30001");
		synchronized (store) {
			store.table("registrations").removeIf(r -> registrations.stream().noneMatch(k -> k == r));
			left.forEach((s, n) -> s.addProperty("fleft", n));
		}
	}

	/**
	 * 当日挂号 from the hospital list: a department, a doctor, the default person, WeChat pay; the
	 * WeChat stand-in answers unpaid, Immediate3 says so and stays; going back cancels the held number.
	 */
	@Test
	public void unpaidRegistrationStaysThenCancelled() throws Exception {
		ActivityController<TabImmediate> c = openWizard();
		TabImmediate tab = c.get();
		pickDepartment(tab, "心血管内科");
		ListView doctors = step(tab, "选择医生").getView().findViewById(R.id.listView);
		await(() -> doctors.getAdapter().getCount() == 2);
		assertEquals("王建国 : 主任医师", text(doctors, 0, R.id.tv1));
		doctors.performItemClick(null, 0, 0);
		Fragment pay = step(tab, "开始支付");
		assertEquals("张三  就诊卡 : 88000123", ((TextView) pay.getView().findViewById(R.id.tv0)).getText().toString());

		payWithWeChat(c, pay);
		assertEquals("支付不支持", ShadowToast.getTextOfLatestToast());
		assertEquals("开始支付", tabHost(tab).getCurrentTabTag());
		JsonObject reg = added();
		assertEquals("0", reg.get("fstate").getAsString());
		assertEquals("王建国", reg.get("fdoctormc").getAsString());
		// the WeChat order is for the doctor's fee, 20.00 yuan, in fen
		JsonObject order = store.table("payOrders").get(store.table("payOrders").size() - 1);
		assertEquals("2000", order.get("totalfee").getAsString());
		assertEquals("9", session("D0101").get("fleft").getAsString());

		tab.findViewById(R.id.tvBefore).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		await(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", reg.get("fstate").getAsString());
		assertEquals("10", session("D0101").get("fleft").getAsString());
		assertEquals("选择医生", tabHost(tab).getCurrentTabTag());
	}

	/** A department stopped today (停诊) can still be tapped, but the stand-in refuses its number. */
	@Test
	public void stoppedDepartmentRefused() throws Exception {
		ActivityController<TabImmediate> c = openWizard();
		pickDepartment(c.get(), "骨科(停诊)");
		Fragment pay = step(c.get(), "开始支付");
		ListView types = pay.getView().findViewById(R.id.listView);
		types.performItemClick(null, 1, 1);
		await(() -> "今日已停诊".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(registrations.size(), store.table("registrations").size());
	}

	/** With the default card at another hospital, Immediate3 shows this hospital's card, and that card is registered. */
	@Test
	public void registersTheCardShown() throws Exception {
		store.setDefaultCard(store.fuserid("13800000001"), "30002");
		logIn("13800000001", "123456");
		// 市中医院's home grid has no 当日挂号: the list opens as Home would open it
		ActivityController<TabImmediate> c = openWizard(new Intent(RuntimeEnvironment.getApplication(), HospitalSelect.class).putExtra("A", "DR"));
		pickDepartment(c.get(), "普外科");
		Fragment pay = step(c.get(), "开始支付");
		assertEquals("张三  就诊卡 : 88000123", ((TextView) pay.getView().findViewById(R.id.tv0)).getText().toString());
		assertEquals("市第一人民医院", ((TextView) pay.getView().findViewById(R.id.tv1)).getText().toString());
		payWithWeChat(c, pay);
		assertEquals("P0000123", added().get("fpatientcode").getAsString());
	}

	/** A name typed in the search box before the hospitals have come is let be; once they come, typing filters them. */
	@Test
	public void searchTypedBeforeTheHospitalsCome() {
		ActivityController<HospitalSelect> c = Robolectric.buildActivity(HospitalSelect.class,
				new Intent(RuntimeEnvironment.getApplication(), HospitalSelect.class).putExtra("A", "DR")).create();
		EditText search = c.get().findViewById(R.id.etSerch);
		search.setText("中医");
		c.start().resume();
		ListView hospitals = c.get().findViewById(R.id.listView);
		await(() -> hospitals.getAdapter().getCount() == 2);
		search.setText("中医院");
		assertEquals(1, hospitals.getAdapter().getCount());
		assertEquals("市中医院", text(hospitals, 0, R.id.tv2));
	}

	/**
	 * A paid answer (the test's own WeChat call): WeixinUpdateOrderState marks the order paid and the
	 * registration made, Immediate4 shows it, and 完成 opens my registrations with it on top.
	 */
	@Test
	public void paidRegistrationShownInMyRegistrations() throws Exception {
		ActivityController<TabImmediate> c = openWizard();
		TabImmediate tab = c.get();
		pickDepartment(tab, "普外科");
		WXAPIFactory.answerNextPayWith(0);
		payWithWeChat(c, step(tab, "开始支付"));
		Fragment done = step(tab, "挂号成功");
		assertEquals("普外科", ((TextView) done.getView().findViewById(R.id.tv2)).getText().toString());
		JsonObject reg = added();
		assertEquals("2", reg.get("fstate").getAsString());
		assertEquals("微信支付", reg.get("fpaytypemc").getAsString());

		done.getView().findViewById(R.id.btnComplete).performClick();
		Intent next = shadowOf(tab).getNextStartedActivity();
		assertEquals(MyRegister.class.getName(), next.getComponent().getClassName());
		MyRegister mine = Robolectric.buildActivity(MyRegister.class, next).setup().get();
		ListView list = mine.findViewById(R.id.listView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		await(() -> list.getAdapter().getCount() == 7);
		assertEquals(reg.get("fpreno").getAsString(), text(list, 1, R.id.tv1));
		assertEquals("挂号成功", text(list, 1, R.id.tv2));
		assertEquals("科室 : 普外科", text(list, 1, R.id.tvYS));
	}

	/** Logs in, taps Home's 当日挂号, picks 市第一人民医院 from the hospitals and waits for its departments. */
	private static ActivityController<TabImmediate> openWizard() {
		logIn("13800000001", "123456");
		TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		int item = 0;
		while (!"当日挂号".equals(((ItemBean) grid.getAdapter().getItem(item)).getItemText())) {
			item++;
		}
		grid.performItemClick(null, item, item);
		return openWizard(shadowOf(home).getNextStartedActivity());
	}

	private static ActivityController<TabImmediate> openWizard(Intent hospitalSelect) {
		HospitalSelect select = Robolectric.buildActivity(HospitalSelect.class, hospitalSelect).setup().get();
		assertEquals("当日挂号", ((TextView) select.findViewById(R.id.tvTitle)).getText().toString());
		ListView hospitals = select.findViewById(R.id.listView);
		await(() -> hospitals.getAdapter().getCount() == 2);
		int row = text(hospitals, 0, R.id.tv2).equals("市第一人民医院") ? 0 : 1;
		hospitals.performItemClick(null, row, row);
		ActivityController<TabImmediate> c = Robolectric.buildActivity(TabImmediate.class, shadowOf(select).getNextStartedActivity()).setup();
		await(() -> pages(c.get()).size() > 0);
		return c;
	}

	/** Taps the department's cell in the first branch's page. */
	private static void pickDepartment(TabImmediate tab, String name) {
		ListView groups = pages(tab).get(0).getView().findViewById(R.id.listView);
		for (int g = 0; g < groups.getAdapter().getCount(); g++) {
			AdapterView<?> grid = groups.getAdapter().getView(g, null, groups).findViewById(R.id.gridView);
			for (int i = 0; i < grid.getAdapter().getCount(); i++) {
				View cell = grid.getAdapter().getView(i, null, grid);
				if (name.equals(((TextView) cell.findViewById(R.id.tv1)).getText().toString())) {
					grid.performItemClick(cell, i, i);
					return;
				}
			}
		}
		throw new AssertionError("no department " + name);
	}

	/** Taps 微信支付, then plays the WeChat answer into WXPayEntryActivity and comes back to the wizard. */
	private static void payWithWeChat(ActivityController<TabImmediate> c, Fragment pay) {
		ListView types = pay.getView().findViewById(R.id.listView);
		assertEquals("微信支付", text(types, 1, R.id.tv));
		types.performItemClick(null, 1, 1);
		Intent[] wx = new Intent[1];
		await(() -> (wx[0] = shadowOf(c.get()).getNextStartedActivity()) != null);
		assertEquals(WXPayEntryActivity.class.getName(), wx[0].getComponent().getClassName());
		WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, wx[0]).setup().get();
		await(entry::isFinishing);
		c.pause().resume();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<Fragment> pages(TabImmediate tab) {
		List<Fragment> pages = new ArrayList<>();
		for (Fragment f : tab.getSupportFragmentManager().getFragments()) {
			if (f instanceof Immediate1DepListFragment && f.getView() != null) {
				pages.add(f);
			}
		}
		return pages;
	}

	private static FragmentTabHost tabHost(TabImmediate tab) {
		return tab.findViewById(android.R.id.tabhost);
	}

	/** The wizard's step fragment, once the tab host shows it. */
	private static Fragment step(TabImmediate tab, String tag) {
		Fragment[] f = new Fragment[1];
		await(() -> tag.equals(tabHost(tab).getCurrentTabTag())
				&& (f[0] = tab.getSupportFragmentManager().findFragmentByTag(tag)) != null && f[0].getView() != null);
		return f[0];
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/** The one registration the test made. */
	private JsonObject added() {
		List<JsonObject> rows = new ArrayList<>(store.table("registrations"));
		rows.removeIf(r -> registrations.stream().anyMatch(k -> k == r));
		assertEquals(1, rows.size());
		return rows.get(0);
	}

	private JsonObject session(String doctor) {
		for (JsonObject s : store.table("sameDay")) {
			if (s.get("fdoctorcode").getAsString().equals(doctor)) {
				return s;
			}
		}
		throw new AssertionError(doctor);
	}
}
