/*
 * Drives the case-history screens against the server from MhpServer.start(), logged in as the demo
 * account. The first test opens MedicalHistoryDetail with no extras, reads the newest record,
 * follows btnMore to MedicalHistoryList, checks its rows and opens one of them. The second makes
 * card 30002 the account's default first, so History and MedicalHistoryDetail both reach their
 * empty states. The @After undoes both the login and the card change.
 */
package com.lordalor.home.tab1;

import static com.lordalor.home.tab1.HistoryTest.loaded;
import static com.lordalor.home.tab1.HistoryTest.text;
import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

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

import java.time.Duration;

/** 就诊病历: the last case history, the list of all of them, and one picked from it. */
@RunWith(RobolectricTestRunner.class)
public class MedicalHistoryTest {
	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: give the demo account its own default card back
		Store store = MhpServer.start().store();
		store.setDefaultCard(store.fuserid("13800000001"), "30001");
	}

	/** The newest case history shows first; 全部病历 lists them all, and a row opens that one. */
	@Test
	public void showsTheLastCaseHistoryThenOnePickedFromTheList() throws Exception {
		// Started before logIn, which needs the server to answer.
		MhpServer.start();
		logIn("13800000001", "123456");
		MedicalHistoryDetail last = Robolectric.buildActivity(MedicalHistoryDetail.class).setup().get();
		View record = last.findViewById(R.id.scrollView);
		// The record arrives asynchronously; the scroll view turns visible only once it is filled.
		await(() -> record.getVisibility() == View.VISIBLE);
		// startsWith, because the record's text goes on past the complaint; the message argument
		// prints the whole text when it fails.
		assertTrue(text(record), text(record).startsWith("市第一人民医院 张三 男 46岁 消化内科 陈明 2026-11-20 主诉 :  乏力、食欲差半月 "));

		last.findViewById(R.id.btnMore).performClick();
		MedicalHistoryList all = Robolectric.buildActivity(MedicalHistoryList.class, shadowOf(last).getNextStartedActivity()).setup().get();
		ListView list = all.findViewById(R.id.listView);
		// loaded joins the rows with "|", newest visit first.
		assertEquals("消化内科 陈明 11-20|心血管内科 王建国 11-20|心血管内科 王建国 10-08|普外科 赵强 08-15|", loaded(list));
		// Position 3 is the fourth and oldest row; its view is built from the adapter so the click
		// carries a row view.
		list.performItemClick(list.getAdapter().getView(3, null, list), 3, 0);
		Intent picked = shadowOf(all).getNextStartedActivity();
		assertEquals("xxx", picked.getStringExtra("A"));
		MedicalHistoryDetail one = Robolectric.buildActivity(MedicalHistoryDetail.class, picked).setup().get();
		// Opened from a list row, the detail hides btnMore as INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, one.findViewById(R.id.btnMore).getVisibility());
		assertTrue(text(one.findViewById(R.id.scrollView)), text(one.findViewById(R.id.scrollView))
				.startsWith("市第一人民医院 张三 男 46岁 心血管内科 王建国 2026-10-08 主诉 :  头晕、头痛1周 "));
	}

	/** With the card of 张小明, who has nothing on record, the visits list stays empty and 就诊病历 says 暂无历史病历. */
	@Test
	public void aCardWithNothingOnRecordShowsTheEmptyState() throws Exception {
		Store store = MhpServer.start().store();
		store.setDefaultCard(store.fuserid("13800000001"), "30002");
		logIn("13800000001", "123456");
		ListView visits = Robolectric.buildActivity(History.class).setup().get().findViewById(R.id.listView);
		// Lets the delayed work posted by History run before waiting on the list.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		await(() -> text(visits.getAdapter().getView(1, null, visits)).contains("全部加载完毕"));
		// With nothing on record the adapter holds only two rows, and row 1 is the footer saying
		// all is loaded.
		assertEquals(2, visits.getAdapter().getCount());

		MedicalHistoryDetail last = Robolectric.buildActivity(MedicalHistoryDetail.class).setup().get();
		// tvNoMsg turns visible once the empty answer has come back.
		await(() -> last.findViewById(R.id.tvNoMsg).getVisibility() == View.VISIBLE);
		assertEquals("暂无历史病历", ShadowToast.getTextOfLatestToast());
		// The header still shows the hospital and the name, even with no record to show.
		assertEquals("市中医院 张小明 ", text(last.findViewById(R.id.tvHospital)) + text(last.findViewById(R.id.tvName)));
	}
}
