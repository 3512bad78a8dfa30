/*
 * Covers looking up an exam and proving ownership. query() drives a lookup screen through the
 * hospital dialog, the number field and the commit button. next() waits for the intent that screen
 * records, and each test builds the following screen from it. Each test copies the server's
 * examBindings table before login and refills it after, so bindings a test creates do not carry
 * over; bound() checks that table directly. Reads and writes of the shared tables hold the store
 * object's monitor.
 */
package com.lordalor.home.tab1.healthy;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.closeScreens;
import static com.lordalor.testing.Screens.logIn;
import static com.lordalor.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.home.tab1.healthy.bean.CodeBean;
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

/** Finding an exam by hospital and number, and proving it is the user's by SMS code or name. */
@RunWith(RobolectricTestRunner.class)
public class ExamFindTest {
	/**
	 * Login phone, also used by ExamReportTest; typeCode looks up the sent SMS code under this
	 * number.
	 */
	static final String PHONE = "13800000001";
	private List<JsonObject> saved;

	@Before
	public void logInAndKeepBindings() throws Exception {
		// The ArrayList copy holds the same JsonObject rows, not copies of them. The restore
		// therefore undoes added or removed rows, not field edits inside a row.
		saved = new ArrayList<>(bindings());
		logIn(PHONE, "123456");
	}

	@After
	public void logOutAndPutBindingsBack() throws Exception {
		closeScreens();
		TempAll.getTempAll().setLonginState(1);
		synchronized (MhpServer.start().store()) {
			// Clearing and refilling keeps the same list object, which table("examBindings") hands
			// back on every call.
			bindings().clear();
			bindings().addAll(saved);
		}
	}

	/**
	 * Returns the table's list itself, so clear and addAll on it change the server's data.
	 */
	static List<JsonObject> bindings() throws Exception {
		return MhpServer.start().store().table("examBindings");
	}

	static boolean bound(String fdjlsh) throws Exception {
		synchronized (MhpServer.start().store()) {
			return bindings().stream().anyMatch(b -> b.get("fdjlsh").getAsString().equals(fdjlsh));
		}
	}

	/** Picks the hospital in the dialog (filtered by the text typed), types the number, queries. */
	static Activity query(Class<? extends Activity> screen, String filter, String number) {
		Activity a = Robolectric.buildActivity(screen).setup().get();
		a.findViewById(R.id.lineHospital).performClick();
		// The hospital dialog appears some time after the click, so this polls until one with the
		// search box is showing.
		await(() -> hospitalDialog() != null);
		Dialog dialog = hospitalDialog();
		ListView list = dialog.findViewById(R.id.listView);
		// Two hospitals are listed before filtering and one after, so the filter text must match
		// exactly one name; that match is clicked at position 0.
		assertEquals(2, list.getAdapter().getCount());
		((EditText) dialog.findViewById(R.id.etSerch)).setText(filter);
		assertEquals(1, list.getAdapter().getCount());
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		// Choosing the hospital writes its name into tv_hospitalnames, which must contain the
		// filter text.
		assertTrue(((TextView) a.findViewById(R.id.tv_hospitalnames)).getText().toString().contains(filter));
		((EditText) a.findViewById(R.id.health_number)).setText(number);
		// Commit only sends the lookup. The outcome arrives later, which is why callers wait
		// through next() or on a toast.
		a.findViewById(R.id.btnCommit).performClick();
		return a;
	}

	private static Dialog hospitalDialog() {
		// Returns the first showing dialog that contains etSerch, so other dialogs shown earlier
		// are ignored. Returns null while none is up.
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.etSerch) != null) {
				return d;
			}
		}
		return null;
	}

	static Intent next(Activity a) {
		// peek leaves the intent queued while polling, and getNext then removes it. A later call
		// therefore waits for a new intent rather than returning this one.
		await(() -> shadowOf(a).peekNextStartedActivity() != null);
		return shadowOf(a).getNextStartedActivity();
	}

	/** The found exam shows on 身份验证 with the phone masked and whether its report is out. */
	@Test
	public void findsAnExamByHospitalAndNumber() throws Exception {
		// The 人民 filter picks that hospital. The found holder comes back as a parcelable CodeBean
		// under MyActivity.PAR_KEY.
		Intent toCode = next(query(MyActivity.class, "人民", "TJ20261008001"));
		assertEquals(GetCodeActivity.class.getName(), toCode.getComponent().getClassName());
		CodeBean exam = toCode.getParcelableExtra(MyActivity.PAR_KEY);
		assertEquals("张三", exam.getFname());
		assertEquals("1001", exam.getFhospitalid());

		GetCodeActivity code = Robolectric.buildActivity(GetCodeActivity.class, toCode).setup().get();
		assertEquals("市第一人民医院", ((TextView) code.findViewById(R.id.tv_Hospital)).getText().toString());
		// The phone shows its first three and last four digits with four asterisks between them.
		assertEquals("138****0001", ((TextView) code.findViewById(R.id.fphonenumber)).getText().toString());
		assertEquals("报告已出", ((TextView) code.findViewById(R.id.is_code1)).getText().toString());
	}

	@Test
	public void anUnknownNumberIsRefusedWithTheServersWord() {
		// This number is found at the 人民 hospital in the first test. Queried under 中医 it is not
		// found, and the server's message is shown as a toast.
		Activity my = query(MyActivity.class, "中医", "TJ20261008001");
		await(() -> "该医院没有此体检号".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(my).getNextStartedActivity());
	}

	/** Sends the code to the exam's phone and types the one the stand-in logged (a wrong one when asked). */
	static void typeCode(Activity code, boolean right) throws Exception {
		// sysCode is a private field of the code screen, read by reflection. The wait below ends
		// once it no longer holds "0", meaning the code request has gone through.
		java.lang.reflect.Field task = code.getClass().getDeclaredField("sysCode");
		task.setAccessible(true);
		code.findViewById(R.id.btnGetCode).performClick();
		await(() -> {
			try {
				return !"0".equals(task.get(code));
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		// smsCode returns the code the server recorded as sent to this phone.
		String sent = MhpServer.start().store().smsCode(PHONE);
		((EditText) code.findViewById(R.id.code_value)).setText(right ? sent : sent.equals("000000") ? "111111" : "000000");
		code.findViewById(R.id.btn_nextquery).performClick();
	}

	/** With the right code the exam is saved to my exam cards; its report is not out, so they open. */
	@Test
	public void theSmsCodeProvesTheExamAndSavesIt() throws Exception {
		GetCodeActivity code = open(GetCodeActivity.class, next(query(MyActivity.class, "人民", "TJ20261120002")));
		// Red is_code1 text goes with an exam whose report is not out.
		assertEquals(Color.RED, ((TextView) code.findViewById(R.id.is_code1)).getCurrentTextColor());
		typeCode(code, true);
		// With the report not out, the step after the code is the card list ManageActivity, not
		// the report.
		assertEquals(ManageActivity.class.getName(), next(code).getComponent().getClassName());
		assertTrue(bound("TJ20261120002"));
	}

	@Test
	public void aWrongCodeIsRefused() throws Exception {
		GetCodeActivity code = open(GetCodeActivity.class, next(query(MyActivity.class, "人民", "TJ20261120002")));
		typeCode(code, false);
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(code).getNextStartedActivity());
		assertTrue(!bound("TJ20261120002"));
	}

	/** An exam without a phone is proved by the person's name; its report is out, so it opens, once. */
	@Test
	public void anExamWithoutPhoneIsProvedByName() throws Exception {
		GetCodeActivity code = Robolectric.buildActivity(GetCodeActivity.class,
				next(query(MyActivity.class, "中医", "TJ20260815003"))).setup().get();
		// For this exam the screen asks for a name under the title 验证姓名, with etName as the input.
		assertEquals("验证姓名", ((TextView) code.findViewById(R.id.tvTitle)).getText().toString());
		EditText name = code.findViewById(R.id.etName);
		// A partial name is refused with a toast and opens nothing.
		name.setText("李");
		code.findViewById(R.id.btn_nextquery).performClick();
		assertEquals("姓名不匹配,请重新输入", ShadowToast.getTextOfLatestToast());

		name.setText("李梅");
		code.findViewById(R.id.btn_nextquery).performClick();
		Intent report = next(code);
		assertEquals(MedicalReportDetails.class.getName(), report.getComponent().getClassName());
		assertEquals("各项检查未见异常。", ((ClusionBean) report.getParcelableExtra("A")).getFsuggest());
		// The report intent has already been taken, so this null shows the button started only one
		// screen.
		assertNull(shadowOf(code).getNextStartedActivity());
		assertTrue(bound("TJ20260815003"));
	}

	/** 信息补录 finds the exam the same way and saves it after the SMS code. */
	@Test
	public void anExamAddedByHandIsSaved() throws Exception {
		Intent toCode = next(query(AddActivity.class, "人民", "TJ20261120002"));
		// The add flow goes to GetCodeAddActivity, which shows the report status in is_code rather
		// than is_code1.
		assertEquals(GetCodeAddActivity.class.getName(), toCode.getComponent().getClassName());
		GetCodeAddActivity code = open(GetCodeAddActivity.class, toCode);
		assertEquals("报告未出", ((TextView) code.findViewById(R.id.is_code)).getText().toString());
		typeCode(code, true);
		assertEquals(ManageActivity.class.getName(), next(code).getComponent().getClassName());
		assertTrue(bound("TJ20261120002"));
	}
}
