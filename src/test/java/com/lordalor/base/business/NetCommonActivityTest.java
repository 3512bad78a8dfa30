/*
 * Drives NetCommonActivity against the MhpServer stub with an empty session, to check how the
 * screen handles an expired-session reply. The test starts the stub, clears the session id in the
 * TempAll singleton and sends one request through getData. It then polls the main looper until an
 * activity start is queued.
 */
package com.lordalor.base.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.RequestBean;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NetCommonActivityTest {

	/** A request without a valid session comes back "999": the screen closes its progress dialog and sends the user to the login screen. */
	@Test
	public void expiredSessionGoesToLogin() throws Exception {
		MhpServer.start();
		// The empty session id makes the stub treat the request as unauthenticated. The value sits
		// in the TempAll singleton, so any later code that reads TempAll sees it too.
		TempAll.getTempAll().setSessionid("");
		NetCommonActivity activity = Robolectric.buildActivity(NetCommonActivity.class).setup().get();
		activity.getData(new RequestBean("{}", "queryRisInfoDetial"), true);

		ShadowActivity shadow = shadowOf(activity);
		Intent next = null;
		// Polls up to 100 times at 100 ms, about ten seconds in all. Sleeping gives the reply time
		// to arrive, and idling the main looper runs what it posted. next stays null if no start
		// ever comes, and the assertNotNull below then fails.
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			next = shadow.getNextStartedActivity();
		}
		assertNotNull(next);
		assertEquals(UserappActivity.class.getName(), next.getComponent().getClassName());
		// Masking with the flag checks only that CLEAR_TOP is set, whatever other flags the intent
		// carries.
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
