/*
 * Follows the path for a patient who already has a card. lookUp logs in and goes from
 * PreAddPatient to AddPeopleActivity1, where it requests an SMS code for the phone and submits
 * either the code sent or a different one. The success test opens AddPeopleActivity2 on the
 * lookup's result, binds the second listed patient, and checks the MhpServer store, the addSuc
 * flag and Patient. The refusal test checks the toast and that no screen opened. row turns one
 * list row into text, and the @After unbinds card P0000124 and restores default card 30001.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.closeScreens;
import static com.lordalor.testing.Screens.logIn;
import static com.lordalor.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.home.tab3.Patient;
import com.lordalor.mhpapp.R;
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
public class AddPeopleTest {
	/**
	 * One number serves as both the login account and the phone whose patients the hospital looks
	 * up.
	 */
	private static final String PHONE = "13800000001";

	@After
	public void logOut() throws Exception {
		closeScreens();
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: drop the card the test bound, give back the default card
		Store store = MhpServer.start().store();
		String fuserid = store.fuserid(PHONE);
		for (JsonObject card : store.cards(fuserid)) {
			// Cards are matched by patient code, so each card bound to P0000124 is removed
			// whatever its fpatientid.
			if (card.get("fpatientcode").getAsString().equals("P0000124")) {
				store.removeCard(fuserid, card.get("fpatientid").getAsString());
			}
		}
		store.setDefaultCard(fuserid, "30001");
	}

	/** 已有就诊卡 → the phone's patients at the hospital; binding 张小明's card there makes it his default card, and tells the booking it was added. */
	@Test
	public void bindsAPatientTheHospitalFindsByPhone() throws Exception {
		AddPeopleActivity1 lookup = lookUp(null);
		Intent found = shadowOf(lookup).getNextStartedActivity();
		assertEquals(AddPeopleActivity2.class.getName(), found.getComponent().getClassName());
		AddPeopleActivity2 list = Robolectric.buildActivity(AddPeopleActivity2.class, found).setup().get();
		ListView rows = list.findViewById(R.id.peopleLv);
		// row returns the state text when it is visible and the button text otherwise, so row 0
		// reads as already bound and row 1 still offers binding.
		assertEquals("张三(男,1980-05-01) 已绑定", row(rows, 0));
		assertEquals("张小明(男,2012-03-08) 绑定", row(rows, 1));

		rows.getAdapter().getView(1, null, rows).findViewById(R.id.bundleBtn).performClick();
		// peek leaves the Intent in place, so getNextStartedActivity on the next line still
		// returns it.
		await(() -> shadowOf(list).peekNextStartedActivity() != null);
		assertEquals(PreAddPatient.class.getName(), shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TempAll.getTempAll().isAddSuc());

		Store store = MhpServer.start().store();
		// The bound card is read at position 2 of the account's card list, so this relies on the
		// order the store keeps.
		JsonObject card = store.cards(store.fuserid(PHONE)).get(2);
		// Joining people id, hospital id and card number lets one assertion check all three; 1001
		// comes from the hospital id in lookUp's extras.
		assertEquals("20002 1001 88000124", card.get("fpeopleid").getAsString() + " " + card.get("fhospitalid").getAsString() + " " + card.get("fcardno").getAsString());
		assertEquals(card.get("fpatientid").getAsString(), store.defaultCard(PHONE));
		Patient patient = Robolectric.buildActivity(Patient.class).setup().get();
		assertEquals("张小明", ((TextView) patient.findViewById(R.id.tv)).getText().toString());
	}

	/** A code other than the one sent is refused with the server's reason, and nothing opens. */
	@Test
	public void aWrongCodeIsRefused() throws Exception {
		// Any non-null argument makes lookUp type a code that differs from the one sent.
		AddPeopleActivity1 lookup = lookUp("wrong");
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(lookup).getNextStartedActivity());
	}

	/** From the booking's 已有就诊卡 at 市第一人民医院: asks the code for the phone, types it (or a wrong one), looks up. */
	private static AddPeopleActivity1 lookUp(String wrong) throws Exception {
		Store store = MhpServer.start().store();
		logIn(PHONE, "123456");
		// Cleared first, so isAddSuc being true later shows this run set it.
		TempAll.getTempAll().setAddSuc(false);
		Intent ask = new Intent().putExtra("A", "1").putExtra("A1", new String[] { "市第一人民医院", "1001", "Reserve4", "", "就诊卡", "1" });
		PreAddPatient pre = Robolectric.buildActivity(PreAddPatient.class, ask).setup().get();
		assertEquals("是否在该医院已有就诊卡？", ((TextView) pre.findViewById(R.id.tvType)).getText().toString());
		pre.findViewById(R.id.btnY).performClick();

		AddPeopleActivity1 lookup = open(AddPeopleActivity1.class, shadowOf(pre).getNextStartedActivity());
		((EditText) lookup.findViewById(R.id.etPhoneNum)).setText(PHONE);
		lookup.findViewById(R.id.btnGetVerification).performClick();
		// Each request shows a dialog until it finishes; once the latest dialog has closed, the
		// code has been sent and the store holds it.
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		String code = store.smsCode(PHONE);
		((EditText) lookup.findViewById(R.id.etVerification)).setText(wrong == null ? code : code.equals("111111") ? "222222" : "111111");
		lookup.findViewById(R.id.btnRegister).performClick();
		await(() -> !ShadowDialog.getLatestDialog().isShowing());
		return lookup;
	}

	/** A row as shown: the name line, then the bind button's text or the state. */
	private static String row(ListView rows, int i) {
		// Builds a fresh view for position i, so the text read matches what the adapter produces
		// for that row.
		View v = rows.getAdapter().getView(i, null, rows);
		TextView state = v.findViewById(R.id.bundleTagTv);
		return ((TextView) v.findViewById(R.id.contentTv)).getText() + " "
				+ (state.getVisibility() == View.VISIBLE ? state.getText() : ((TextView) v.findViewById(R.id.bundleBtn)).getText());
	}
}
