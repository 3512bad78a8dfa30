/*
 * Follows the add-card path from TabHome's scan row to HospitalListActivity. The test waits for
 * the two hospitals to load, filters them by name, and checks the Intent that picking the
 * remaining row sends to AddPeopleActivity1.
 */
package com.lordalor.san.ui;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.home.TabHome;
import com.lordalor.home.tab1.AddPeopleActivity1;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HospitalListActivityTest {
	/**
	 * TempAll keeps the login state outside the Activities, so each test puts it back to 1 for the
	 * next one.
	 */
	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
	}

	/** 添加就诊卡 on the home tab lists every hospital; the filter narrows it, a pick opens the phone lookup there. */
	@Test
	public void choosesTheHospitalOfANewCard() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
		home.findViewById(R.id.lineScan).performClick();
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(HospitalListActivity.class.getName(), opened.getComponent().getClassName());

		HospitalListActivity list = Robolectric.buildActivity(HospitalListActivity.class, opened).setup().get();
		ListView listView = list.findViewById(R.id.listView);
		// The hospital list is filled by a reply handled on the main looper, so the test polls
		// until the adapter holds both hospitals.
		await(() -> listView.getAdapter() != null && listView.getAdapter().getCount() == 2);
		((EditText) list.findViewById(R.id.etSerch)).setText("中医");
		// Makes the ListView build its rows from the adapter after typing "中医" filtered it.
		shadowOf(listView).populateItems();
		assertEquals(1, listView.getAdapter().getCount());
		// Row views are built straight from the adapter, because the ListView is not laid out in
		// the test.
		TextView row = listView.getAdapter().getView(0, null, listView).findViewById(R.id.tvHospitalName);
		assertEquals("市中医院", row.getText().toString());

		// Position 0 counts within the filtered list, so it picks 市中医院.
		listView.performItemClick(null, 0, 0);
		Intent next = shadowOf(list).getNextStartedActivity();
		assertEquals(AddPeopleActivity1.class.getName(), next.getComponent().getClassName());
		// Extra "A" carries the picked hospital's id and name, in that order.
		assertArrayEquals(new String[] { "1002", "市中医院" }, next.getStringArrayExtra("A"));
		assertEquals("H", next.getStringExtra("A1"));
	}
}
