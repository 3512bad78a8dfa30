package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.bean.ItemBean;
import com.lordalor.home.TabHome;
import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.wxapi.WXPayEntryActivity;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.tool.TempAll;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/** The stand-in's tables a payment changes, and their rows as the test found them. */
	private static final String[] TABLES = { "charges", "paidCharges", "payOrders" };
	private final List<List<JsonObject>> saved = new ArrayList<>();

	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: its default card and bills as they were
		Store store = MhpServer.start().store();
		store.setDefaultCard(store.fuserid("13800000001"), "30001");
		synchronized (store) {
			for (int i = 0; i < saved.size(); i++) {
				store.table(TABLES[i]).clear();
				store.table(TABLES[i]).addAll(saved.get(i));
			}
		}
	}

	/** Logs in with the card given as the default and keeps the charge tables for the @After. */
	private void logInWithCard(String fpatientid) throws Exception {
		Store store = MhpServer.start().store();
		store.setDefaultCard(store.fuserid("13800000001"), fpatientid);
		synchronized (store) {
			for (String t : TABLES) {
				List<JsonObject> rows = new ArrayList<>();
				for (JsonObject row : store.table(t)) {
					rows.add(row.deepCopy());
				}
				saved.add(rows);
			}
		}
		logIn("13800000001", "123456");
	}

	/** Taps TabHome's 门诊缴费 and returns the screen it opens. */
	private static Intent tapPaymentOnHome() {
		TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("门诊缴费".equals(((ItemBean) grid.getAdapter().getItem(i)).getItemText())) {
				grid.performItemClick(null, i, i);
			}
		}
		return shadowOf(home).getNextStartedActivity();
	}

	/** Opens Payment with the Intent of its caller and waits for its bills. */
	private static Payment openPayment(Intent intent) {
		Payment payment = Robolectric.buildActivity(Payment.class, intent).setup().get();
		await(() -> payment.findViewById(R.id.scrollbars).getVisibility() == View.VISIBLE);
		return payment;
	}

	/** The rows of a list as the user reads them, the views' texts joined by " ". */
	private static List<String> rows(ListView list) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder s = new StringBuilder();
			for (int id : new int[] { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4 }) {
				TextView tv = row.findViewById(id);
				s.append(tv == null ? "" : (s.length() == 0 ? "" : " ") + tv.getText());
			}
			shown.add(s.toString());
		}
		return shown;
	}

	/** 门诊缴费 lists the default card's unpaid bills, their total and the pay button. */
	@Test
	public void listsTheUnpaidBillsOfTheDefaultCard() throws Exception {
		logInWithCard("30001");
		Intent next = tapPaymentOnHome();
		assertEquals(Payment.class.getName(), next.getComponent().getClassName());
		Payment payment = openPayment(next);

		assertEquals("张三  市第一人民医院", ((TextView) payment.findViewById(R.id.tv1)).getText().toString());
		assertEquals(List.of("西药处方 心血管内科 王建国 ¥45.00", "检验申请 心血管内科 王建国 ¥25.00"),
				rows(payment.findViewById(R.id.listView)));
		assertEquals("本次应付金额¥70.00", ((TextView) payment.findViewById(R.id.tv2)).getText().toString());
		assertEquals(View.VISIBLE, payment.findViewById(R.id.btnConfirm).getVisibility());
	}

	/** A hospital that takes no mobile pay shows its remark and no pay button; no bills, the empty row. */
	@Test
	public void aHospitalWithoutMobilePayShowsItsRemark() throws Exception {
		logInWithCard("30002");
		// 市中医院's home grid has no 门诊缴费: the screen itself, with the Intent TabHome gives it
		Payment payment = openPayment(new Intent(RuntimeEnvironment.getApplication(), Payment.class));

		assertEquals("本次没有缴费项目", ShadowToast.getTextOfLatestToast());
		assertEquals("本院门诊费用暂不支持手机缴费，请至一楼收费窗口缴纳",
				((TextView) payment.findViewById(R.id.tvTicker)).getText().toString());
		assertEquals(View.GONE, payment.findViewById(R.id.btnConfirm).getVisibility());
		ListView list = payment.findViewById(R.id.listView);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals(null, list.getAdapter().getItem(0));
	}

	/** A tap on a bill shows its department, doctor, time, total and items. */
	@Test
	public void aBillShowsItsItems() throws Exception {
		logInWithCard("30001");
		Payment payment = openPayment(tapPaymentOnHome());
		ListView bills = payment.findViewById(R.id.listView);
		bills.performItemClick(bills.getAdapter().getView(0, null, bills), 0, 0);

		Intent next = shadowOf(payment).getNextStartedActivity();
		PaymentItemDetail detail = Robolectric.buildActivity(PaymentItemDetail.class, next).setup().get();
		List<String> shown = new ArrayList<>();
		for (int id : new int[] { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5 }) {
			shown.add(((TextView) detail.findViewById(id)).getText().toString());
		}
		assertEquals(List.of("张三  市第一人民医院", "心血管内科", "王建国", "2026-11-20 09:40:00", "45.00"), shown);
		assertEquals(List.of("阿莫西林胶囊 12.50 2盒 ¥25.00", "复方甘草片 20.00 1瓶 ¥20.00"),
				rows(detail.findViewById(R.id.listView)));
	}

	/** Taps 确认缴费 and opens the pay screen with the Intent Payment gives it. */
	private static ActivityController<PayConfirm> confirm(Payment payment) {
		payment.findViewById(R.id.btnConfirm).performClick();
		await(() -> shadowOf(payment).peekNextStartedActivity() != null);
		return Robolectric.buildActivity(PayConfirm.class, shadowOf(payment).getNextStartedActivity()).setup();
	}

	/** Taps a pay type; WeChat's answer comes back to WXPayEntryActivity, then to the pay screen. */
	private static void payWith(ActivityController<PayConfirm> pay, int row) {
		ListView types = pay.get().findViewById(R.id.listView);
		types.performItemClick(types.getAdapter().getView(row, null, types), row, row);
		await(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
		pay.pause();
		WXPayEntryActivity answer = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(pay.get()).getNextStartedActivity()).setup().get();
		await(answer::isFinishing);
		pay.resume();
	}

	/** The stand-in answers unpaid: the screen says so and the bills stay unpaid; another pay type is refused. */
	@Test
	public void anUnpaidAnswerLeavesTheBills() throws Exception {
		logInWithCard("30001");
		ActivityController<PayConfirm> pay = confirm(openPayment(tapPaymentOnHome()));
		ListView types = pay.get().findViewById(R.id.listView);
		assertEquals("¥70.00", ((TextView) pay.get().findViewById(R.id.tv2)).getText().toString());
		assertEquals("银联支付", ((TextView) types.getAdapter().getView(1, null, types).findViewById(R.id.tv)).getText().toString());
		types.performItemClick(null, 1, 1);
		assertEquals("暂不支持该支付方式", ShadowToast.getTextOfLatestToast());

		payWith(pay, 0);

		assertEquals("支付不支持", ShadowToast.getTextOfLatestToast());
		Store store = MhpServer.start().store();
		JsonObject order = store.table("payOrders").get(store.table("payOrders").size() - 1);
		assertEquals("0", order.get("fstate").getAsString());
		assertEquals("7000", order.get("totalfee").getAsString());
		assertEquals(2, rows(openPayment(tapPaymentOnHome()).findViewById(R.id.listView)).size());
	}

	/** The pay screen opened without the bill's sum and charge id says so and closes. */
	@Test
	public void payWithoutABillCloses() throws Exception {
		logInWithCard("30001");
		PayConfirm pay = Robolectric.buildActivity(PayConfirm.class).setup().get();
		assertEquals("数据不完整", ShadowToast.getTextOfLatestToast());
		assertEquals(true, pay.isFinishing());
	}

	/** A paid answer (the test's own) marks the order paid; the bills leave the unpaid list for the paid ones. */
	@Test
	public void aPaidAnswerSettlesTheBills() throws Exception {
		logInWithCard("30001");
		ActivityController<PayConfirm> pay = confirm(openPayment(tapPaymentOnHome()));
		WXAPIFactory.answerNextPayWith(0);

		payWith(pay, 0);

		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, pay.get().findViewById(R.id.tvSuccessTimer).getVisibility());
		Store store = MhpServer.start().store();
		JsonObject order = store.table("payOrders").get(store.table("payOrders").size() - 1);
		assertEquals("1", order.get("fstate").getAsString());
		ListView bills = openPayment(tapPaymentOnHome()).findViewById(R.id.listView);
		assertEquals("本次没有缴费项目", ShadowToast.getTextOfLatestToast());
		assertEquals(null, bills.getAdapter().getItem(0));
		List<String> paid = new ArrayList<>();
		for (JsonObject row : store.table("paidCharges")) {
			if (row.getAsJsonObject("order").get("forderid").equals(order.get("outtradeno"))) {
				paid.add(row.get("frecipename").getAsString() + " " + row.get("fsumpay").getAsString());
			}
		}
		assertEquals(List.of("西药处方 45.00", "检验申请 25.00"), paid);
	}

	/** Payment's 已缴费 and 我的缴费 list the card's paid orders, newest first; a tap shows one with its items. */
	@Test
	public void paidOrdersAndOneOfThem() throws Exception {
		logInWithCard("30001");
		Payment payment = openPayment(tapPaymentOnHome());
		payment.findViewById(R.id.btnComplete).performClick();
		assertEquals(PaymentComplete.class.getName(), shadowOf(payment).getNextStartedActivity().getComponent().getClassName());
		TabUser user = Robolectric.buildActivity(TabUser.class).setup().get();
		user.findViewById(R.id.lineMyCost).performClick();
		PaymentComplete complete = Robolectric.buildActivity(PaymentComplete.class,
				shadowOf(user).getNextStartedActivity()).setup().get();
		ListView orders = complete.findViewById(R.id.xListView);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
		await(() -> orders.getAdapter().getCount() > 2);

		// the list's first row is its pull header, its last the footer
		List<String> shown = rows(orders);
		assertEquals(List.of("张三 市第一人民医院 2026-10-08 26.80", "张三 市第一人民医院 2026-08-15 120.00"),
				shown.subList(1, shown.size() - 1));
		orders.performItemClick(null, 1, 1);
		PayCompleteDetail detail = Robolectric.buildActivity(PayCompleteDetail.class,
				shadowOf(complete).getNextStartedActivity()).setup().get();
		List<String> fields = new ArrayList<>();
		for (int id : new int[] { R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv6, R.id.tv7, R.id.tv8, R.id.tv10 }) {
			fields.add(((TextView) detail.findViewById(id)).getText().toString());
		}
		assertEquals(List.of("支付成功", "2026-10-08 10:20:30", "202610081020300001", "张三", "88000123", "心血管内科", "微信支付",
				"¥26.80"), fields);
		assertEquals(List.of("布洛芬缓释胶囊 1盒 ¥15.80", "维生素C片 2瓶 ¥11.00"), rows(detail.findViewById(R.id.listView)));
	}

	/** Charge, which nothing in the app opens, opens on its layout with its pay button. */
	@Test
	public void chargeOpensOnItsLayout() {
		Charge charge = Robolectric.buildActivity(Charge.class).setup().get();
		assertEquals("支付", ((TextView) charge.findViewById(R.id.btn2)).getText().toString());
	}
}
