package com.lordalor.home.tab3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CutTest {
	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: give the demo account its own default card back
		Store store = MhpServer.start().store();
		store.setDefaultCard(store.fuserid("13800000001"), "30001");
	}

	/** After login, 切换 lists the people the login saved, each with their cards, the default marked. */
	@Test
	public void listsPeopleWithTheirCards() throws Exception {
		assertEquals("张三(默认):88000123(默认) 张小明:66000456 ", shown(openCut()));
	}

	/** Picking the other card makes it the default at the server and in the app, its owner the default person. */
	@Test
	public void pickingACardMakesItAndItsOwnerTheDefault() throws Exception {
		Cut cut = openCut();
		ExpandableListView list = cut.findViewById(R.id.expandableListView);
		// flat positions: 0 张三, 1 his card, 2 张小明, 3 his card
		list.performItemClick(list.getExpandableListAdapter().getChildView(1, 0, true, null, list), 3, 0);
		await(cut);
		assertTrue(cut.isFinishing());

		assertEquals("30002", MhpServer.start().store().defaultCard("13800000001"));
		assertEquals("市中医院", TempAll.getTempAll().getHospitalDetail().getFhospitalname());
		TabUser tabUser = Robolectric.buildActivity(TabUser.class).setup().get();
		assertEquals("张小明", ((TextView) tabUser.findViewById(R.id.tvUser)).getText().toString());
		assertEquals("张小明(默认):66000456(默认) 张三:88000123 ", shown(Robolectric.buildActivity(Cut.class).setup().get()));
	}

	private static Cut openCut() throws Exception {
		MhpServer.start();
		UserappActivity login = Robolectric.buildActivity(UserappActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPassWord)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		await(login);
		assertTrue(login.isFinishing());
		return Robolectric.buildActivity(Cut.class).setup().get();
	}

	/** Runs the main looper until the screen finishes on the server's reply (or 20 s pass). */
	private static void await(android.app.Activity screen) throws InterruptedException {
		for (int i = 0; i < 400 && !screen.isFinishing(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The people and cards as the list shows them: names, card numbers, "(默认)" where marked. */
	private static String shown(Cut cut) {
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
		return shown.toString();
	}
}
