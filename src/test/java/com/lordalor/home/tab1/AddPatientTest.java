/*
 * Follows the path for a patient with no card: PreAddPatient, then AddPatientFirst for name, sex,
 * birthday and phone, then AddPatientDone for the SMS code. Each step's started Intent is handed
 * to the next screen. It ends by reading the new default card from the MhpServer store and the
 * name shown on Patient. A second test starts AddPatientFirst directly and checks that an empty
 * name stops it there.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddPatientTest {
	/**
	 * The new person's phone, kept apart from the login number so the SMS code is read from the
	 * store under this number.
	 */
	private static final String PHONE = "13900000009";

	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: drop the person it made, give back the default card
		Store store = MhpServer.start().store();
		// Cleanup runs on the account that logIn uses, because the added person and card belong to
		// it.
		String fuserid = store.fuserid("13800000001");
		for (JsonObject p : store.people(fuserid)) {
			// Matching by name removes every person with that name, so a copy left by an earlier
			// failed run is also cleared.
			if (p.get("fname").getAsString().equals("王五")) {
				store.removePerson(fuserid, p.get("fpeopleid").getAsString());
			}
		}
		// makesANewCard moves the account's default card to the new one, so card 30001 is made the
		// default again.
		store.setDefaultCard(fuserid, "30001");
	}

	/** 没有就诊卡 → name, sex, birthday, phone → the code sent to that phone → a new card, the new default. */
	@Test
	public void makesANewCard() throws Exception {
		Store store = MhpServer.start().store();
		logIn("13800000001", "123456");
		PreAddPatient pre = Robolectric.buildActivity(PreAddPatient.class, ask()).setup().get();
		pre.findViewById(R.id.btnN).performClick();
		AddPatientFirst first = Robolectric.buildActivity(AddPatientFirst.class, shadowOf(pre).getNextStartedActivity()).setup().get();
		assertEquals("市中医院", ((TextView) first.findViewById(R.id.tvHospital)).getText().toString());
		((EditText) first.findViewById(R.id.etName)).setText("王五");
		first.findViewById(R.id.switchSex).performClick();
		first.findViewById(R.id.lineDate).performClick();
		// Confirms the date dialog without changing its value, so the date taken is the dialog's
		// starting date, 1980-01-01.
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		assertEquals("1980-01-01", ((TextView) first.findViewById(R.id.tvDate)).getText().toString());
		((EditText) first.findViewById(R.id.etPhoneNumber)).setText(PHONE);
		first.findViewById(R.id.btnNext).performClick();

		Intent next = shadowOf(first).getNextStartedActivity();
		// Joins the four extras into one string so a single assertion checks them all; the switch
		// click above is what gives sex "2".
		assertEquals("王五 2 1980-01-01 就诊卡", next.getStringExtra("name") + " " + next.getStringExtra("sex") + " "
				+ next.getStringExtra("birthday") + " " + next.getStringExtra("fcardtypename"));
		ActivityController<AddPatientDone> controller = Robolectric.buildActivity(AddPatientDone.class, next).setup();
		AddPatientDone done = controller.get();
		// The code is requested when the screen sets up; waiting for the success toast means the
		// store holds the code before smsCode reads it.
		await(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) done.findViewById(R.id.etVerification)).setText(store.smsCode(PHONE));
		done.findViewById(R.id.btnDone).performClick();
		await(done::isFinishing);
		controller.destroy();
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(TempAll.getTempAll().isAddSuc());

		JsonObject card = null;
		for (JsonObject c : store.cards(store.fuserid("13800000001"))) {
			card = c.get("fpatientid").getAsString().equals(store.defaultCard("13800000001")) ? c : card;
		}
		// The hospital id 1002 is the second element of the "A1" array in ask().
		assertEquals("1002", card.get("fhospitalid").getAsString());
		Patient patient = Robolectric.buildActivity(Patient.class).setup().get();
		assertEquals("王五", ((TextView) patient.findViewById(R.id.tv)).getText().toString());
	}

	/** Without a name the first step stays, and says what is missing. */
	@Test
	public void anEmptyNameIsCaught() {
		// The "A" array is what AddPatientFirst reads: hospital name, hospital id, card type name,
		// then "1".
		Intent first = new Intent().putExtra("A", new String[] { "市中医院", "1002", "就诊卡", "1" });
		AddPatientFirst screen = Robolectric.buildActivity(AddPatientFirst.class, first).setup().get();
		((EditText) screen.findViewById(R.id.etPhoneNumber)).setText(PHONE);
		screen.findViewById(R.id.btnNext).performClick();
		assertEquals("请输入姓名", ShadowToast.getTextOfLatestToast());
		// A null here means the empty name stopped AddPatientFirst from starting any screen.
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	/** The extras the booking's patient line gives PreAddPatient for 市中医院. */
	private static Intent ask() {
		// Element 0 is the hospital name shown on AddPatientFirst and element 1 the hospital id
		// stored on the new card.
		return new Intent().putExtra("A", "1").putExtra("A1", new String[] { "市中医院", "1002", "Reserve4", "", "就诊卡", "1" });
	}
}
