package com.lordalor.mhpapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lordalor.stub.MhpServer;
import com.lordalor.tool.Tool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	/** Sign-up: the SMS code, then the account; the login screen gets the phone and password back. */
	@Test
	public void signUpCreatesAccountAndReturnsIt() throws Exception {
		final MhpServer server = MhpServer.start();
		final String phone = "13900000077";
		final Register register = Robolectric.buildActivity(Register.class).setup().get();
		((EditText) register.findViewById(R.id.etPhoneNum)).setText(phone);
		register.findViewById(R.id.btnGetVerification).performClick();
		await(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));

		((EditText) register.findViewById(R.id.etVerification)).setText(server.store().smsCode(phone));
		((EditText) register.findViewById(R.id.etPassWord)).setText("654321");
		((EditText) register.findViewById(R.id.etPassWord1)).setText("654321");
		register.findViewById(R.id.btnRegister).performClick();
		await(register::isFinishing);

		ShadowActivity shadow = shadowOf(register);
		assertEquals(1, shadow.getResultCode());
		Intent result = shadow.getResultIntent();
		assertEquals(phone, result.getStringExtra("name"));
		assertEquals("654321", result.getStringExtra("pwd"));
		assertNotNull(server.store().fuserid(phone));
		assertEquals(Tool.md5("654321"), server.store().passwordMd5(phone));
	}
}
