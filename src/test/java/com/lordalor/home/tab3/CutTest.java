package com.lordalor.home.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutTest {
	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
	}

	/** After login, 切换 lists the people the login saved, each with their cards, the default marked. */
	@Test
	public void listsPeopleWithTheirCards() throws Exception {
		MhpServer.start();
		UserappActivity login = Robolectric.buildActivity(UserappActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPassWord)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		for (int i = 0; i < 400 && !login.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(login.isFinishing());

		Cut cut = Robolectric.buildActivity(Cut.class).setup().get();
		ExpandableListView list = cut.findViewById(R.id.expandableListView);
		StringBuilder shown = new StringBuilder();
		for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
			View group = list.getExpandableListAdapter().getGroupView(g, true, null, list);
			shown.append(((TextView) group.findViewById(R.id.tv1)).getText());
			shown.append(group.findViewById(R.id.tv2).getVisibility() == View.VISIBLE ? "(默认)" : "").append(':');
			for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
				View card = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
				String text = ((TextView) card.findViewById(R.id.tv2)).getText().toString();
				shown.append(text.substring(text.indexOf(": ") + 2));
				shown.append(card.findViewById(R.id.img).getVisibility() == View.VISIBLE ? "(默认)" : "").append(' ');
			}
		}
		assertEquals("张三(默认):88000123(默认) 张小明:66000456 ", shown.toString());
	}
}
