package com.lordalor.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.stub.MhpServer;
import com.lordalor.testing.RealTabs;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = { RealTabs.Host.class, RealTabs.Spec.class, RealTabs.Activity.class, RealTabs.NoSandbox.class })
public class TabMsgTest {
	private static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@After
	public void logOut() {
		TempAll.getTempAll().setLonginState(1);
	}

	/** With unread notices after login, Home opens 导诊提醒: the notices, the unseen one marked, the count cleared. */
	@Test
	public void unreadNoticesShownAndCleared() throws Exception {
		MhpServer.start();
		final UserappActivity login = Robolectric.buildActivity(UserappActivity.class).setup().get();
		((EditText) login.findViewById(R.id.etPhoneNum)).setText("13800000001");
		((EditText) login.findViewById(R.id.etPassWord)).setText("123456");
		login.findViewById(R.id.btnLogin).performClick();
		await(login::isFinishing);

		Tool.saveCount(RuntimeEnvironment.getApplication(), 2);
		Home home = Robolectric.buildActivity(Home.class).setup().visible().get();
		assertEquals(1, home.getTabHost().getCurrentTab());
		final ListView list = home.getLocalActivityManager().getCurrentActivity().findViewById(R.id.listView);
		await(() -> list.getAdapter().getCount() == 4);
		assertEquals(0, Tool.getCount(home));

		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 800);
		View first = list.getAdapter().getView(1, null, list);
		View second = list.getAdapter().getView(2, null, list);
		assertTrue(((TextView) first.findViewById(R.id.tvContent)).getText().toString().contains("内科门诊"));
		assertEquals(View.VISIBLE, first.findViewById(R.id.imgNew).getVisibility());
		assertEquals(View.GONE, second.findViewById(R.id.imgNew).getVisibility());
	}
}
