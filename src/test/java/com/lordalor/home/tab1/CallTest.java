/*
 * Robolectric test that logs in against MhpServer, opens Call, switches its call point through the
 * chooser dialog and follows one department into CallDetail. Each list is compared as one
 * flattened string built by shown. The @After hook puts TempAll's login state back to 1, so the
 * next test starts from that same state.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class CallTest {
	@After
	public void logOut() {
		// TempAll.getTempAll() is shared state that outlives the activity, so it is reset after
		// every test instead of relying on the next one.
		TempAll.getTempAll().setLonginState(1);
	}

	/**
	 * Call shows the departments' numbers at 医生站分诊; picking 药房 in the chooser shows the pharmacy's, and a
	 * department opens CallDetail with each window's number.
	 */
	@Test
	public void callPointsAndTheirDepartments() throws Exception {
		// The server has to be running before logIn sends its request.
		MhpServer.start();
		logIn("13800000001", "123456");
		// visible() attaches the window, so clicks and the chooser dialog behave as they do on a
		// shown screen.
		Call call = Robolectric.buildActivity(Call.class).setup().visible().get();
		ListView list = call.findViewById(R.id.listView);
		// Rows arrive asynchronously, so await polls until the flattened text matches the default
		// point's two departments.
		await(() -> shown(list).equals("A016 内科|B008 外科|"));

		call.findViewById(R.id.lineType).performClick();
		Dialog chooser = ShadowDialog.getLatestDialog();
		ListView points = chooser.findViewById(R.id.listView);
		// performItemClick needs a row view; getView(1, ...) builds the chooser's second entry,
		// and the tvType assertion confirms it is the pharmacy.
		points.performItemClick(points.getAdapter().getView(1, null, points), 1, 0);
		assertEquals("药房", ((TextView) call.findViewById(R.id.tvType)).getText().toString());
		await(() -> shown(list).equals("Y105 西药房|"));

		// shown prints one row here, yet position 1 is clicked: the list also holds a row without
		// tvNum, which shown leaves out.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 0);
		Intent next = shadowOf(call).getNextStartedActivity();
		assertEquals(CallDetail.class.getName(), next.getComponent().getClassName());
		// The "A" extra is compared element by element as a five-string array.
		assertArrayEquals(new String[] {"1001", "2", "0901", "市第一人民医院", "西药房"}, next.getStringArrayExtra("A"));
		CallDetail detail = Robolectric.buildActivity(CallDetail.class, next).setup().visible().get();
		ListView doctors = detail.findViewById(R.id.listView);
		// CallDetail loads its rows on its own, so the test waits again.
		await(() -> shown(doctors).equals("Y105 医生 : 1号窗口|Y104 医生 : 2号窗口|"));
	}

	/** Each call row as "number name|"; the empty row shows nothing. */
	private static String shown(ListView list) {
		ListAdapter rows = list.getAdapter();
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < rows.getCount(); i++) {
			View row = rows.getView(i, null, list);
			// Rows without tvNum are skipped, which keeps the empty row out of the result.
			if (row.findViewById(R.id.tvNum) != null) {
				s.append(((TextView) row.findViewById(R.id.tvNum)).getText()).append(' ')
						.append(((TextView) row.findViewById(R.id.tvOut)).getText()).append('|');
			}
		}
		return s.toString();
	}
}
