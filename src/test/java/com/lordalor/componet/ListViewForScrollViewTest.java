/*
 * Builds a 40-row ListViewForScrollView inside a ScrollView in a blank activity. After one
 * main-looper pass for layout, it checks that the list is as tall as all its rows and dividers
 * together.
 */
package com.lordalor.componet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListViewForScrollViewTest {

	/** Inside a ScrollView the list is as tall as all its rows, so every row is laid out. */
	@Test
	public void measuresAllRowsInsideScrollView() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] rows = new String[40];
		for (int i = 0; i < rows.length; i++) {
			rows[i] = "药品 " + i;
		}
		ListViewForScrollView list = new ListViewForScrollView(activity);
		list.setAdapter(new ArrayAdapter<String>(activity, android.R.layout.simple_list_item_1, rows));
		ScrollView scroll = new ScrollView(activity);
		scroll.addView(list);
		activity.setContentView(scroll);
		// Layout runs on the main looper, so the child count and heights are only ready after this
		// pass.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(40, list.getChildCount());
		int rowHeight = list.getChildAt(0).getHeight();
		// With row height h and divider d, 40 rows give 40h + 39d, one divider between each
		// adjacent pair of rows.
		assertEquals(40 * rowHeight + 39 * list.getDividerHeight(), list.getHeight());
	}
}
