package com.lordalor.mhpapp;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static com.lordalor.testing.Screens.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalor.bean.PhoneBaseBean;
import com.lordalor.home.TabMsg;
import com.lordalor.home.TabUser;
import com.lordalor.net.Connection;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.testing.Screens;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The account jobs from the app's own screens against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	/** The stand-in's demo account (stubs/backend/data.json). */
	static final String DEMO = "13800000001";

	Store store;

	static Store store() {
		try {
			return MhpServer.start().store();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	@Before
	public void setUp() throws Exception {
		store = store();
		// The app keeps its login state in process-wide singletons; each test starts a fresh app.
		clear(Connection.class, "connection");
		clear(TempAll.class, "temp");
		clear(PhoneBaseBean.class, "bean");
	}

	@After
	public void closeScreens() {
		Screens.closeScreens();
	}

	@Test
	public void loginFetchesPeopleAndHospitalAndOpensTheUser() {
		UserappActivity login = open(UserappActivity.class, null);
		type(login, R.id.etPhoneNum, DEMO);
		type(login, R.id.etPassWord, "123456");
		login.findViewById(R.id.btnLogin).performClick();
		await(login::isFinishing);

		// A successful login sets state 2, stores this phone's fuserid, and brings the default
		// hospital with it.
		assertEquals(2, TempAll.getTempAll().getLonginState());
		assertEquals(store.fuserid(DEMO), TempAll.getTempAll().getFuserid());
		assertEquals("市第一人民医院", TempAll.getTempAll().getHospitalDetail().getFhospitalname());
		// The phone becomes the first field of the locally saved user info, and the login starts
		// YTZTService.
		assertEquals(DEMO, Tool.getUserInfo(login)[0]);
		assertEquals("com.lordalor.service.YTZTService", shadowOf(login).getNextStartedService().getComponent().getClassName());
		TabUser tabUser = open(TabUser.class, null);
		assertEquals("张三", ((TextView) tabUser.findViewById(R.id.tvUser)).getText().toString());
		assertEquals(View.VISIBLE, tabUser.findViewById(R.id.tvDestroy).getVisibility());
	}

	@Test
	public void loginRefusesEmptyFieldsAndAWrongPassword() {
		UserappActivity login = open(UserappActivity.class, null);
		login.findViewById(R.id.btnLogin).performClick();
		// The empty-field checks answer at once without waiting; only the wrong password needs the
		// server, hence the await.
		assertEquals("手机号码不能为空,请重新输入", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPhoneNum, DEMO);
		login.findViewById(R.id.btnLogin).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.etPassWord, "654321");
		login.findViewById(R.id.btnLogin).performClick();
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		// A refused login leaves fuserid empty and the screen open.
		assertEquals("", TempAll.getTempAll().getFuserid());
		assertFalse(login.isFinishing());
	}

	@Test
	public void signUpCreatesTheAccountAndTheLoginScreenLogsIn() {
		String phone = "13900000001";
		UserappActivity login = open(UserappActivity.class, null);
		login.findViewById(R.id.tvRegister).performClick();
		// Register is started for a result, so that its result can be handed back to the login
		// screen below.
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		Register register = open(Register.class, toRegister.intent);
		fillPasswordForm(register, phone, "abc123");
		register.findViewById(R.id.btnRegister).performClick();
		await(register::isFinishing);
		assertEquals(Tool.md5("abc123"), store.passwordMd5(phone));
		assertNotNull(store.fuserid(phone));
		// Result code 1 carries the phone and the plain password back as name and pwd, while the
		// store keeps only the MD5.
		assertEquals(1, shadowOf(register).getResultCode());
		assertEquals(phone, shadowOf(register).getResultIntent().getStringExtra("name"));
		assertEquals("abc123", shadowOf(register).getResultIntent().getStringExtra("pwd"));

		// Handing that result back makes the login screen log in and close, as the checks after it
		// show.
		shadowOf(login).receiveResult(toRegister.intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		await(login::isFinishing);
		assertEquals(store.fuserid(phone), TempAll.getTempAll().getFuserid());
		assertEquals(2, TempAll.getTempAll().getLonginState());
	}

	@Test
	public void signUpRefusesATakenPhoneAndAWrongCode() {
		Register register = open(Register.class, null);
		fillPasswordForm(register, DEMO, "abc123");
		register.findViewById(R.id.btnRegister).performClick();
		await(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));

		fillPasswordForm(register, "13900000002", "abc123");
		// The prefix x makes the code differ from the one the store sent, so it is rejected and no
		// password is stored.
		type(register, R.id.etVerification, "x" + store.smsCode("13900000002"));
		register.findViewById(R.id.btnRegister).performClick();
		await(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(register.isFinishing());
		assertNull(store.passwordMd5("13900000002"));
	}

	@Test
	public void forgotPasswordSetsANewOneThatLogsIn() {
		String phone = "13900000003";
		signUp(phone, "old123");
		UserappActivity login = open(UserappActivity.class, null);
		login.findViewById(R.id.tvForgot).performClick();
		ShadowActivity.IntentForResult toForget = shadowOf(login).getNextStartedActivityForResult();
		Forget forget = open(Forget.class, toForget.intent);
		fillPasswordForm(forget, phone, "new123");
		forget.findViewById(R.id.btnConfirm).performClick();
		await(forget::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());

		// Even with no result data, the login field then shows the new password.
		shadowOf(login).receiveResult(toForget.intent, shadowOf(forget).getResultCode(), null);
		assertEquals("new123", ((EditText) login.findViewById(R.id.etPassWord)).getText().toString());
		// The old password is now refused and the new one is accepted.
		type(login, R.id.etPassWord, "old123");
		login.findViewById(R.id.btnLogin).performClick();
		await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
		type(login, R.id.etPassWord, "new123");
		login.findViewById(R.id.btnLogin).performClick();
		await(login::isFinishing);
		assertEquals(store.fuserid(phone), TempAll.getTempAll().getFuserid());
	}

	@Test
	public void changePasswordFromTabUserResetsIt() {
		String phone = "13900000004";
		signUp(phone, "old123");
		logIn(phone, "old123");
		TabUser tabUser = open(TabUser.class, null);
		tabUser.findViewById(R.id.tvModifyPwd).performClick();
		Intent toForget = shadowOf(tabUser).getNextStartedActivity();
		// TabUser opens the same Forget screen with extra A set to X, with the phone already
		// filled in from the account.
		assertEquals("X", toForget.getStringExtra("A"));
		Forget forget = open(Forget.class, toForget);
		assertEquals(phone, ((EditText) forget.findViewById(R.id.etPhoneNum)).getText().toString());
		fillPasswordForm(forget, phone, "new123");
		forget.findViewById(R.id.btnConfirm).performClick();
		await(forget::isFinishing);
		assertEquals(Tool.md5("new123"), store.passwordMd5(phone));
		// Besides the stored MD5, the locally saved password, the second user info field, is also
		// updated.
		assertEquals("new123", Tool.getUserInfo(forget)[1]);
	}

	@Test
	public void logoutClearsTheUserAndTheLocalData() {
		logIn(DEMO, "123456");
		TabUser tabUser = open(TabUser.class, null);
		tabUser.findViewById(R.id.tvDestroy).performClick();
		assertEquals("登录", ((TextView) tabUser.findViewById(R.id.tvUser)).getText().toString());
		assertEquals(View.GONE, tabUser.findViewById(R.id.tvDestroy).getVisibility());
		// Logout empties all three saved user info fields and the default person.
		assertArrayEquals(new String[] { "", "", "" }, Tool.getUserInfo(tabUser));
		assertNull(Connection.getConnection().getDefalutPeople(tabUser));
	}

	@Test
	public void anExpiredSessionGoesBackToTheLoginScreen() {
		logIn(DEMO, "123456");
		// Ends the account's sessions in the store, so the next request TabMsg makes with the old
		// session fails.
		store.endSessions(DEMO);
		TempAll.getTempAll().setHandler(new Handler(Looper.getMainLooper()));
		TabMsg tabMsg = open(TabMsg.class, null);
		await(() -> "登陆失效，请重新登陆".equals(ShadowToast.getTextOfLatestToast()));
		Intent toLogin = shadowOf(tabMsg).getNextStartedActivity();
		assertEquals(UserappActivity.class.getName(), toLogin.getComponent().getClassName());
		// The login screen is opened with FLAG_ACTIVITY_CLEAR_TOP, which clears the activities
		// above it in the task.
		assertTrue((toLogin.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
	}

	/** Asks for an SMS code, then fills it in with the password twice, as the user does. */
	static void fillPasswordForm(Activity a, String phone, String password) {
		type(a, R.id.etPhoneNum, phone);
		a.findViewById(R.id.btnGetVerification).performClick();
		await(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		// Without this reset, a second call, as in signUpRefusesATakenPhoneAndAWrongCode, would
		// pass the await at once on the old toast and could read the code before the new one is
		// made.
		ShadowToast.reset();
		// The code is read from the store instead of from an SMS.
		type(a, R.id.etVerification, store().smsCode(phone));
		type(a, R.id.etPassWord, password);
		type(a, R.id.etPassWord1, password);
	}

	/** An account made through the sign-up screen. */
	static void signUp(String phone, String password) {
		Register register = open(Register.class, null);
		fillPasswordForm(register, phone, password);
		register.findViewById(R.id.btnRegister).performClick();
		await(register::isFinishing);
	}

	/**
	 * Sets the text directly, without sending any key events.
	 */
	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Nulls a static field by reflection. No object is passed, so a non-static field would make
	 * Field.set throw NullPointerException.
	 */
	static void clear(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, null);
	}
}
