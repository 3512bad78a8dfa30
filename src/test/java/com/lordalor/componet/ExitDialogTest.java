/*
 * Checks ExitDialog through a real screen and on its own. With TabUser logged out, clicking the
 * manage line raises the login prompt; each button must dismiss it, and only 登录 may start
 * UserappActivity. A bare ExitDialog with a recording callback then shows that the back key
 * reaches exitActivity while the dialog stays up.
 */
package com.lordalor.componet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.tool.TempAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {

	/**
	 * Logged out, 管理就诊人 asks to log in first: the dialog's buttons close it before calling back,
	 * and 登录 opens the login screen.
	 */
	@Test
	public void buttonsCloseTheDialogThenCallBack() {
		// State 1 is the logged-out state, in which the manage line prompts instead of opening. It
		// is set on the TempAll singleton before the screen is built.
		TempAll.getTempAll().setLonginState(1);
		TabUser tabUser = Robolectric.buildActivity(TabUser.class).setup().get();

		tabUser.findViewById(R.id.lineManage).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("系统检测到您还没有登录,是否立即登录?", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		// Cancel must only dismiss, so no activity start may be queued.
		assertNull(shadowOf(tabUser).getNextStartedActivity());

		// The checks below still use the dialog object from the first click, so they pass only if
		// TabUser shows that same dialog again.
		tabUser.findViewById(R.id.lineManage).performClick();
		assertEquals("登录", ((TextView) dialog.findViewById(R.id.btnConfirm)).getText().toString());
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(UserappActivity.class.getName(), shadowOf(tabUser).getNextStartedActivity().getComponent().getClassName());
	}

	/** Back asks the callback and leaves the dialog open: Immediate3 keeps a tag-1 dialog up. */
	@Test
	public void backCallsExitActivityAndStaysOpen() {
		// Each exitActivity call appends "back ", so a second call for one press would show as
		// "back back ".
		final StringBuilder calls = new StringBuilder();
		ExitDialog exit = new ExitDialog(Robolectric.buildActivity(Activity.class).setup().get());
		exit.setDialogCallback(new ExitDialog.Dialogcallback() {
			public void btnConfirm() {}
			public void btnCancel() {}
			public boolean exitActivity() { calls.append("back "); return false; }
		});
		exit.show();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Key-down and key-up are both sent, as a real press does. The expected string shows
		// exitActivity ran once for the pair.
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		assertEquals("back ", calls.toString());
	}
}
