package com.lordalor.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the screen tests share: waiting for the app's reply, logging in as the user does, and closing the screens a test opened. */
public class Screens {
	/** The screens the test opened with open. */
	private static final List<ActivityController<?>> opened = new ArrayList<>();

	/**
	 * Opens a screen that closeScreens closes after the test. A screen left open keeps the
	 * countdown it started (DelayButton) ticking into later tests, and a tick that lands between
	 * two tests breaks the next one's start.
	 */
	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> c = Robolectric.buildActivity(screen, intent).setup();
		opened.add(c);
		return c.get();
	}

	/** Closes the screens the test opened, as leaving them does; an @After calls it. */
	public static void closeScreens() {
		for (ActivityController<?> c : opened) {
			c.pause().stop().destroy();
		}
		opened.clear();
	}

	/** Runs the main looper until the app's reply has been handled (done holds), 20 s at most. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("no reply in time; last toast: " + ShadowToast.getTextOfLatestToast());
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Logs in from the login screen and waits for it to close. */
	public static void logIn(String phone, String password) {
		UserappActivity login = Robolectric.buildActivity(UserappActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText(phone);
		((EditText) login.findViewById(R.id.etPassWord)).setText(password);
		login.findViewById(R.id.btnLogin).performClick();
		await(login::isFinishing);
	}
}
