package com.lordalor.componet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.KeyEvent;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitDialogTest {
	private final StringBuilder calls = new StringBuilder();

	private ExitDialog open() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ExitDialog exit = new ExitDialog(activity);
		exit.setDialogCallback(new ExitDialog.Dialogcallback() {
			public void btnConfirm() { calls.append("confirm "); }
			public void btnCancel() { calls.append("cancel "); }
			public boolean exitActivity() { calls.append("back "); return false; }
		});
		exit.setContent("是否退出医点通");
		exit.show();
		return exit;
	}

	/** Both buttons close the dialog before calling back: callers with empty callbacks rely on it. */
	@Test
	public void buttonsDismissThenCallBack() {
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("是否退出医点通", ((TextView) dialog.findViewById(R.id.tvContent)).getText().toString());
		dialog.findViewById(R.id.btnConfirm).performClick();
		assertFalse(dialog.isShowing());

		open();
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.btnCancel).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("confirm cancel ", calls.toString());
	}

	/** Back asks the callback and stays open: Immediate3 keeps a tag-1 dialog up. */
	@Test
	public void backCallsExitActivityAndStaysOpen() {
		open();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(dialog.isShowing());
		assertEquals("back ", calls.toString());
	}
}
