package com.lordalor.testing;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.lordalor.componet.DelayButton;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Steps the screen tests share: waiting for the app's reply, logging in and asking for a code as the user does. */
public class Screens {
	/** Started countdowns: each ticks on its own thread for a minute, and a tick that lands between two tests breaks the next one's start. */
	private static final List<DelayButton> countdowns = new ArrayList<>();

	/** Taps a screen's 获取验证码 (a DelayButton), which starts its countdown; stopCountdowns ends it. */
	public static void askForCode(Activity screen, int button) {
		DelayButton ask = screen.findViewById(button);
		ask.performClick();
		countdowns.add(ask);
	}

	/** Stops the countdowns the test started, as leaving their screens does; an @After calls it. */
	public static void stopCountdowns() {
		for (DelayButton ask : countdowns) {
			ask.reset();
		}
		countdowns.clear();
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
