/*
 * Builds four screens directly with Robolectric and checks that each shows its content. AdLink and
 * Duty run first without any login. The MhpServer is started and the account logged in only before
 * Register, whose header then shows the logged-in hospital and name. MsgBriefList comes last and
 * shows an empty list with its no-messages view. The @After hook resets TempAll's login state.
 */
package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.home.tab4.Duty;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
import com.lordalor.tool.TempAll;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The screens that nothing in the app opens: each opens on its layout when started. */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest {
	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
	}

	@Test
	public void eachOpensOnItsLayout() throws Exception {
		AdLink ad = Robolectric.buildActivity(AdLink.class).setup().get();
		// The WebView shadow records the last URL passed to loadUrl without going to the network,
		// so this checks only what AdLink asked to load.
		assertEquals("http://www.baidu.com/", shadowOf((WebView) ad.findViewById(R.id.webView)).getLastLoadedUrl());

		Duty duty = Robolectric.buildActivity(Duty.class).setup().get();
		assertTrue(((TextView) duty.findViewById(R.id.tvContent)).getText().toString().contains("仅供参考"));

		MhpServer.start();
		logIn("13800000001", "123456");
		Register register = Robolectric.buildActivity(Register.class).setup().get();
		assertEquals("医院 : 市第一人民医院", ((TextView) register.findViewById(R.id.tv1)).getText().toString());
		assertEquals("姓名 : 张三", ((TextView) register.findViewById(R.id.tv2)).getText().toString());
		// btn1 leads on to TabReserve; the shadow records the intent but does not start that
		// screen.
		register.findViewById(R.id.btn1).performClick();
		assertEquals(TabReserve.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

		// the app's local database is open by now, as it is once Home has shown
		MsgBriefList messages = Robolectric.buildActivity(MsgBriefList.class).setup().get();
		// An empty adapter goes together with tvNoMsg being visible; both are checked.
		assertEquals(0, ((ListView) messages.findViewById(R.id.listView)).getAdapter().getCount());
		assertEquals(View.VISIBLE, messages.findViewById(R.id.tvNoMsg).getVisibility());
	}
}
