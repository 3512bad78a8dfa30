/*
 * Checks that UserappActivity hides its logo when the root layout shrinks to half its height, and
 * shows it again when the full height returns.
 */
package com.lordalor.mhpapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserappKeyboardTest {

	/** The keyboard shrinks the login screen: the logo goes while it is open and comes back after. */
	@Test
	public void logoHidesWhileKeyboardIsOpen() {
		UserappActivity activity = Robolectric.buildActivity(UserappActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		View root = activity.findViewById(R.id.lineListener);
		View logo = activity.findViewById(R.id.imgLogin);
		// Puts focus in the phone field, as typing on the login screen would.
		activity.findViewById(R.id.etPhoneNum).requestFocus();
		// Records the size setup gave the root, so the test can shrink it and then restore it.
		int w = root.getWidth(), h = root.getHeight();

		// Laying the root out at half height is how the test stands in for an open keyboard on
		// this screen.
		root.layout(0, 0, w, h / 2);
		assertEquals(View.GONE, logo.getVisibility());
		root.layout(0, 0, w, h);
		assertEquals(View.VISIBLE, logo.getVisibility());
	}
}
