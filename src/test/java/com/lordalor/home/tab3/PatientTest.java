/*
 * Robolectric tests of 就诊人管理: the Patient screen, a person's detail with their cards, and deleting
 * cards and people, each checked on screen and in the MhpServer store. Both tests use one demo
 * phone. The second first inserts a person of its own with one card made default, and keeps that
 * person's id in added. The teardown logs out, removes that person if the test did not delete
 * them, and makes card 30001 the default again, so each test starts from the stored family.
 */
package com.lordalor.home.tab3;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lordalor.home.TabUser;
import com.lordalor.mhpapp.R;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.stub.MhpServer;
import com.lordalor.stub.Store;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PatientTest {
	private static final String PHONE = "13800000001";
	/**
	 * Id of the person this test put in the store. It is null when there is nothing left for the
	 * teardown to remove.
	 */
	private String added;

	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		Store store = MhpServer.start().store();
		if (added != null) {
			store.removePerson(store.fuserid(PHONE), added);
		}
		// Runs even when a test fails midway, since the second test moves the default card away
		// from 30001.
		store.setDefaultCard(store.fuserid(PHONE), "30001");
	}

	/** 就诊人管理 shows the default person, then the others; the last cell adds one, 本人 can't be deleted. */
	@Test
	public void showsTheFamily() throws Exception {
		MhpServer.start();
		logIn(PHONE, "123456");
		TabUser tabUser = Robolectric.buildActivity(TabUser.class).setup().get();
		tabUser.findViewById(R.id.lineManage).performClick();
		Intent opened = shadowOf(tabUser).getNextStartedActivity();
		assertEquals(Patient.class.getName(), opened.getComponent().getClassName());
		Patient patient = Robolectric.buildActivity(Patient.class, opened).setup().get();
		assertEquals("张三", ((TextView) patient.findViewById(R.id.tv)).getText().toString());
		GridView grid = patient.findViewById(R.id.gridView);
		// the others, then the add cell
		assertEquals(2, grid.getAdapter().getCount());
		assertEquals("张小明", ((TextView) grid.getAdapter().getView(0, null, grid).findViewById(R.id.tv)).getText().toString());

		// Position 1 is the add cell; it opens the hospital list with extra A set to P.
		grid.performItemClick(null, 1, 0);
		Intent add = shadowOf(patient).getNextStartedActivity();
		assertEquals(HospitalListActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("P", add.getStringExtra("A"));

		patient.findViewById(R.id.lineDefalut).performClick();
		PatientDetail detail = Robolectric.buildActivity(PatientDetail.class, shadowOf(patient).getNextStartedActivity()).setup().get();
		assertEquals("就诊医院 ( 1 )", ((TextView) detail.findViewById(R.id.tvCount)).getText().toString());
		// INVISIBLE rather than GONE, so the button still keeps its place in the layout.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.btnDelete).getVisibility());
	}

	/**
	 * A person of the test's own, default with one card: deleting the card makes the server's new
	 * default (张三's card) the app's; deleting the person removes them at the server.
	 */
	@Test
	public void deletesTheDefaultCardThenThePerson() throws Exception {
		Store store = MhpServer.start().store();
		String fuserid = store.fuserid(PHONE);
		JsonObject p = JsonParser.parseString("{\"fname\":\"赵六\",\"fsex\":\"2\",\"fbirthday\":\"1990-01-01\",\"fidtype\":\"1\","
				+ "\"fidnumber\":\"330100199001010048\",\"fphonenumber\":\"13900000006\",\"ftelephone\":\"13900000006\",\"femail\":\"\","
				+ "\"fadress\":\"\",\"fmedicareno\":\"\",\"fehrno\":\"\",\"frelation\":\"15\",\"frelationname\":\"其它\",\"fisdefault\":\"2\","
				+ "\"fmodifytime\":\"\"}").getAsJsonObject();
		// The person is tied to the demo account through fuserid. addPerson returns the stored
		// row, carrying the fpeopleid the store assigned.
		p.addProperty("fuserid", fuserid);
		added = store.addPerson(p).get("fpeopleid").getAsString();
		JsonObject card = JsonParser.parseString("{\"fhospitalid\":\"1001\",\"fpatientcode\":\"P0000300\",\"fcardtypecode\":\"1\","
				+ "\"fcardtypename\":\"就诊卡\",\"fcardno\":\"88000300\",\"fisdefault\":\"2\"}").getAsJsonObject();
		card.addProperty("fuserid", fuserid);
		card.addProperty("fpeopleid", added);
		// The new card becomes the account's default before the login, so the default person the
		// app shows is 赵六.
		store.setDefaultCard(fuserid, store.addCard(card).get("fpatientid").getAsString());
		logIn(PHONE, "123456");

		Patient patient = Robolectric.buildActivity(Patient.class).setup().get();
		patient.findViewById(R.id.lineDefalut).performClick();
		PatientDetail detail = Robolectric.buildActivity(PatientDetail.class, shadowOf(patient).getNextStartedActivity()).setup().get();
		assertEquals("赵六 ( 其它 )   女  1990-01-01", ((TextView) detail.findViewById(R.id.tv1)).getText().toString());
		ListView cards = detail.findViewById(R.id.listView);
		View row = cards.getAdapter().getView(0, null, cards);
		assertEquals("88000300", ((TextView) row.findViewById(R.id.tv3)).getText().toString());
		row.findViewById(R.id.rela).performClick();
		row.findViewById(R.id.btnDel).performClick();
		await(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// With the card gone, the count drops to 0 and the store's default is 张三's card 30001
		// again. A fresh TabUser showing 张三 proves the app took that new default.
		assertEquals("就诊医院 ( 0 )", ((TextView) detail.findViewById(R.id.tvCount)).getText().toString());
		assertEquals("30001", store.defaultCard(PHONE));
		TabUser tabUser = Robolectric.buildActivity(TabUser.class).setup().get();
		assertEquals("张三", ((TextView) tabUser.findViewById(R.id.tvUser)).getText().toString());

		// The detail screen stays open while 修改 opens PatientInfoDetail, where the name, phone and
		// id type are checked.
		detail.findViewById(R.id.tvModify).performClick();
		PatientInfoDetail info = Robolectric.buildActivity(PatientInfoDetail.class, shadowOf(detail).getNextStartedActivity()).setup().get();
		assertEquals("赵六 13900000006 身份证", ((TextView) info.findViewById(R.id.tv1)).getText() + " "
				+ ((TextView) info.findViewById(R.id.tv2)).getText() + " " + ((TextView) info.findViewById(R.id.tv4)).getText());

		// Deleting the person asks for confirmation. After 确定, the detail screen finishes and the
		// store no longer lists that id.
		detail.findViewById(R.id.btnDelete).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		await(detail::isFinishing);
		for (JsonObject left : store.people(fuserid)) {
			assertFalse(left.get("fpeopleid").getAsString().equals(added));
		}
		// Cleared so the teardown does not try to remove a person who is already gone.
		added = null;
	}
}
