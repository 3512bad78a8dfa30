/*
 * Walks TabHospitalGuide through a hospital choice and a switch against the MhpServer stub. Before
 * any choice, clicking the phone line only shows a toast. pick chooses a row in the hospital
 * dialog, and Screens.await polls until the stub's details appear. The extra-pages list, the dial
 * intent and the btnCut switch are each checked against the data of the chosen hospital.
 */
package com.lordalor.home;

import static com.lordalor.testing.Screens.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.home.tab2.HospitalInfo;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The hospital guide tab: pick a hospital, see its phone, address and extra pages, call it, switch. */
@RunWith(RobolectricTestRunner.class)
public class TabHospitalGuideTest {

	@Test
	public void pickedHospitalShowsItsGuide() throws Exception {
		MhpServer.start();
		TempAll.getTempAll().setLonginState(1);
		TabHospitalGuide guide = Robolectric.buildActivity(TabHospitalGuide.class).setup().get();
		TextView phone = guide.findViewById(R.id.tvPhone);
		guide.findViewById(R.id.lineT1).performClick();
		// No hospital has been picked yet, so lineT1 shows the 电话号码错误 toast.
		assertEquals("电话号码错误", ShadowToast.getTextOfLatestToast());

		pick(guide, 0);
		// The details arrive asynchronously, so await polls for the phone of row 0 instead of
		// checking at once.
		await(() -> "0571-80000001".equals(phone.getText().toString()));
		assertEquals("市第一人民医院", ((TextView) guide.findViewById(R.id.tvHospital)).getText().toString());
		assertEquals("人民路1号", ((TextView) guide.findViewById(R.id.tvAddress)).getText().toString());
		ListView extra = guide.findViewById(R.id.listView);
		assertEquals(1, extra.getAdapter().getCount());
		// The click goes through the list's item listener with a freshly built row view for
		// position 0.
		extra.performItemClick(extra.getAdapter().getView(0, null, extra), 0, 0);
		Intent page = shadowOf(guide).getNextStartedActivity();
		assertEquals(HospitalInfo.class.getName(), page.getComponent().getClassName());
		// Extra A carries the page title, its URL and an empty third value.
		assertArrayEquals(new String[] { "就医须知", "https://hospital.example/1001/notes.html", "" }, page.getStringArrayExtra("A"));

		guide.findViewById(R.id.lineT1).performClick();
		Intent dial = shadowOf(guide).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:0571-80000001", dial.getDataString());

		// btnCut reopens the hospital dialog, and pick waits for it to show before choosing.
		guide.findViewById(R.id.btnCut).performClick();
		pick(guide, 1);
		// Waits until the phone changes from row 0's number; only then is the name checked against
		// row 1's hospital.
		await(() -> !"0571-80000001".equals(phone.getText().toString()));
		assertEquals("市中医院", ((TextView) guide.findViewById(R.id.tvHospital)).getText().toString());
	}

	/** Waits for the hospital dialog and picks its row. */
	private static void pick(TabHospitalGuide guide, int row) {
		// getLatestDialog is null before any dialog exists, hence the null check inside the wait.
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView hospitals = dialog.findViewById(R.id.listView);
		// The row index serves as both position and id.
		hospitals.performItemClick(hospitals.getAdapter().getView(row, null, hospitals), row, row);
	}
}
