package com.alsalix.ui1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alsalix.operation1.BaseOperation;
import com.alsalix.utils1.CommunicationApplication;
import com.alsalix.utils1.ConfigSettings;
import com.alsalix.utils1.SendMsgManager;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.cnit.CnitServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** The device registration asks for a licence: the socket server refuses it, so no licence, no next screen. */
	@Test
	public void deviceRegistrationIsRefused() throws Exception {
		CnitServer cnit = new CnitServer(Integer.getInteger("mhp.socket.port"), new CnitServer.MemoryAccounts()).start();
		try {
			Robolectric.buildActivity(MainActivity.class).setup();
			// The client asks again on a refusal (code 110 is one of its error codes), five times in all.
			for (int i = 0; i < 100 && cnit.refusedDevices.size() < 5; i++) {
				Thread.sleep(100);
			}
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
			String dcd = CommunicationApplication.getAndroidId();
			assertEquals(Collections.nCopies(5, dcd), cnit.refusedDevices);
			assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
			assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences(ConfigSettings.COM_BIZNEST, Context.MODE_PRIVATE).contains(ConfigSettings.DID_KEY));
		} finally {
			cnit.stop();
		}
	}

	/** A closed screen leaves the operations it listened to, so none calls it after onDestroy. */
	@Test
	public void aClosedScreenIsNoLongerCalled() throws Exception {
		var pending = new BaseOperation() {
			boolean calls(Object screen) {
				return listeners.contains(screen);
			}
		};
		SendMsgManager.getMsgInstance().addTask(pending);
		try {
			ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
			assertTrue(pending.calls(screen.get()));
			screen.destroy();
			assertFalse(pending.calls(screen.get()));
		} finally {
			// the device registration, with no socket server here, ends before the next test
			for (int i = 0; i < 100 && SendMsgManager.getMsgInstance().getTasksSize() > 1; i++) {
				Thread.sleep(100);
			}
			SendMsgManager.getMsgInstance().deleteTask(pending);
		}
	}
}
