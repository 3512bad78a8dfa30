/*
 * Checks that the notification switches keep their state. One screen instance turns the sound
 * switch off and is taken through pause, stop and destroy. A second instance is then built and
 * read: sound is off, vibrate is still on and do-not-disturb off.
 */
package com.lordalor.home.tab3;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordalor.componet.SwitchButton;
import com.lordalor.mhpapp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MsgNotifySetActivityTest {
	/** A switch turned off stays off when the screen is opened again; the others keep theirs. */
	@Test
	public void switchKeptAcrossReopen() {
		ActivityController<MsgNotifySetActivity> first = Robolectric.buildActivity(MsgNotifySetActivity.class).setup();
		SwitchButton sound = first.get().findViewById(R.id.sbtn_sound);
		assertTrue(sound.isChecked());
		// performClick toggles the SwitchButton as a tap would.
		sound.performClick();
		// Running the first screen down to destroy lets any save made on pause or stop happen
		// before the screen is opened again.
		first.pause().stop().destroy();

		MsgNotifySetActivity again = Robolectric.buildActivity(MsgNotifySetActivity.class).setup().get();
		assertFalse(((SwitchButton) again.findViewById(R.id.sbtn_sound)).isChecked());
		assertTrue(((SwitchButton) again.findViewById(R.id.sbtn_vibrate)).isChecked());
		assertFalse(((SwitchButton) again.findViewById(R.id.sbtn_donttrouble)).isChecked());
	}
}
