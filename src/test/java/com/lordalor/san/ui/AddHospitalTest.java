package com.lordalor.san.ui;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AddHospitalTest {
	private static final String PHONE = "13800000001";

	/** The screen that sent a code: its countdown ticks on its own thread for 180 s, into later tests. */
	private AddHospital asked;

	@After
	public void logOut() throws Exception {
		if (asked != null) {
			// ended as a failed code request ends it; its last tick gives the button back
			Field counting = AddHospital.class.getDeclaredField("bool");
			counting.setAccessible(true);
			counting.set(asked, false);
			await(asked.findViewById(R.id.btnGetVerification)::isEnabled);
		}
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: drop the person the card brought, give back the default card
		Store store = MhpServer.start().store();
		String fuserid = store.fuserid(PHONE);
		for (JsonObject p : store.people(fuserid)) {
			if (p.get("fname").getAsString().equals("李四")) {
				store.removePerson(fuserid, p.get("fpeopleid").getAsString());
			}
		}
		store.setDefaultCard(fuserid, "30001");
	}

	/** A typed card number the hospital knows: its phone is shown masked, the code sent there adds the card. */
	@Test
	public void addsACardByItsNumber() throws Exception {
		Store store = MhpServer.start().store();
		AddHospital add = typeCardNumber("88000200");
		assertEquals("139****0002", ((TextView) add.findViewById(R.id.tv3)).getText().toString());
		add.findViewById(R.id.btnGetVerification).performClick();
		asked = add;
		await(() -> "验证码发送成功,请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) add.findViewById(R.id.et1)).setText(store.smsCode("13900000002"));
		add.findViewById(R.id.btnCommit).performClick();
		await(() -> shadowOf(add).peekNextStartedActivity() != null);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Patient.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

		JsonObject card = null;
		for (JsonObject c : store.cards(store.fuserid(PHONE))) {
			card = c.get("fpatientid").getAsString().equals(store.defaultCard(PHONE)) ? c : card;
		}
		assertEquals("1001 P0000200", card.get("fhospitalid").getAsString() + " " + card.get("fpatientcode").getAsString());
		Patient patient = Robolectric.buildActivity(Patient.class).setup().get();
		assertEquals("李四", ((TextView) patient.findViewById(R.id.tv)).getText().toString());
	}

	/** A number the hospital doesn't know is refused, and the screen can't go on. */
	@Test
	public void anUnknownCardNumberIsRefused() throws Exception {
		AddHospital add = typeCardNumber("88009999");
		assertEquals("市第一人民医院没有此卡号的病人", ShadowToast.getTextOfLatestToast());
		assertFalse(add.findViewById(R.id.btnCommit).isEnabled());
	}

	/** Logged in, types the number on HanderInput (given the hospital, as PreAddPatient is) and goes on. */
	private static AddHospital typeCardNumber(String number) throws Exception {
		MhpServer.start();
		logIn(PHONE, "123456");
		Intent in = new Intent().putExtra("A", new String[] { "市第一人民医院", "1001", "P", "", "就诊卡", "1" });
		HanderInput input = Robolectric.buildActivity(HanderInput.class, in).setup().get();
		assertEquals("添加就诊卡", ((TextView) input.findViewById(R.id.tvTitle)).getText().toString());
		((EditText) input.findViewById(R.id.etCode)).setText(number);
		input.findViewById(R.id.tvNext).performClick();
		AddHospital add = Robolectric.buildActivity(AddHospital.class, shadowOf(input).getNextStartedActivity()).setup().get();
		await(() -> ShadowToast.getTextOfLatestToast() != null || add.findViewById(R.id.btnCommit).isEnabled() && !((TextView) add.findViewById(R.id.tv3)).getText().toString().isEmpty());
		return add;
	}
}
