package com.lordalor.home.tab1;

import static com.lordalor.testing.Screens.await;
import static com.lordalor.testing.Screens.logIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lordalor.bean.ItemBean;
import com.lordalor.home.TabHome;
import com.lordalor.mhpapp.R;
import com.lordalor.stub.MhpServer;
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
public class EvaluatingTest {
	/** The latest visit of the demo card, 2026-11-20. */
	private static final String VISIT = "R202611200015";

	@After
	public void logOut() throws Exception {
		TempAll.getTempAll().setLonginState(1);
		// the stand-in outlives the test: the latest visit goes back to unrated
		synchronized (MhpServer.start().store()) {
			MhpServer.start().store().table("ratings").removeIf(r -> VISIT.equals(r.get("fregmainid").getAsString()));
		}
	}

	/** 就医评价 lists the latest visit's steps; rating one with stars (a row left untouched keeps its drawn one) and a comment stores it, and the list shows it rated. */
	@Test
	public void ratingAStepOfTheLatestVisit() throws Exception {
		MhpServer.start();
		logIn("13800000001", "123456");
		TabHome home = Robolectric.buildActivity(TabHome.class).setup().get();
		GridView grid = home.findViewById(R.id.gridView);
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("就医评价".equals(((ItemBean) grid.getAdapter().getItem(i)).getItemText())) {
				grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
			}
		}
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(Evaluating.class.getName(), next.getComponent().getClassName());
		ActivityController<Evaluating> controller = Robolectric.buildActivity(Evaluating.class, next).setup().visible();
		Evaluating evaluating = controller.get();
		ListView steps = evaluating.findViewById(R.id.listView);
		assertEquals("未评价 未评价 未评价 未评价 未评价 ", states(open(evaluating)));
		assertEquals("市第一人民医院2026-11-20", ((TextView) evaluating.findViewById(R.id.tvDate)).getText().toString());

		EvaluatingCommit commit = step(evaluating, 1);
		assertEquals("医生诊疗", ((TextView) commit.findViewById(R.id.tvT1)).getText().toString());
		ListView items = commit.findViewById(R.id.listView);
		assertEquals(3, items.getChildCount());
		assertEquals("非常不满意", ((TextView) items.getChildAt(2).findViewById(R.id.tv2)).getText().toString());
		// the third item is left at the one star it is drawn with
		for (int i = 0; i < 2; i++) {
			View star = items.getChildAt(i).findViewById(R.id.star);
			// the fifth of the row's width is the fifth star; the fourth for the second item
			float x = i == 1 ? star.getWidth() * 0.7f : star.getWidth() - 1;
			star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 1, 0));
			star.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, 1, 0));
		}
		((EditText) commit.findViewById(R.id.et2)).setText("医生讲解得很清楚");
		commit.findViewById(R.id.btnCommit).performClick();
		await(commit::isFinishing);
		assertEquals("评论提交成功,感谢您的评价", ShadowToast.getTextOfLatestToast());

		JsonObject rated = rating("2");
		assertEquals("医生讲解得很清楚", rated.get("fevaluatecontent").getAsString());
		assertEquals("{\"01\":\"5\",\"02\":\"4\",\"03\":\"1\"}", rated.get("scores").toString());
		controller.pause().resume();
		await(() -> states(steps).equals("未评价 已评价 未评价 未评价 未评价 "));
	}

	/** Confirms the notice Evaluating opens with and waits for the steps. */
	private static ListView open(Evaluating evaluating) {
		ShadowDialog.getLatestDialog().findViewById(R.id.btnConfirm).performClick();
		await(() -> evaluating.findViewById(R.id.lineContent).getVisibility() == View.VISIBLE);
		return evaluating.findViewById(R.id.listView);
	}

	/** Taps a step and opens the rating screen it starts. */
	private static EvaluatingCommit step(Evaluating evaluating, int position) {
		ListView steps = evaluating.findViewById(R.id.listView);
		steps.performItemClick(steps.getAdapter().getView(position, null, steps), position, position);
		Intent next = shadowOf(evaluating).getNextStartedActivity();
		assertEquals(EvaluatingCommit.class.getName(), next.getComponent().getClassName());
		EvaluatingCommit commit = Robolectric.buildActivity(EvaluatingCommit.class, next).setup().visible().get();
		shadowOf(Looper.getMainLooper()).idle();
		return commit;
	}

	/** Each step's state as the list shows it. */
	private static String states(ListView steps) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < steps.getAdapter().getCount(); i++) {
			s.append(((TextView) steps.getAdapter().getView(i, null, steps).findViewById(R.id.tv3)).getText()).append(' ');
		}
		return s.toString();
	}

	private static JsonObject rating(String fprocesstype) throws Exception {
		synchronized (MhpServer.start().store()) {
			for (JsonObject r : MhpServer.start().store().table("ratings")) {
				if (VISIT.equals(r.get("fregmainid").getAsString()) && fprocesstype.equals(r.get("fprocesstype").getAsString())) {
					return r;
				}
			}
		}
		return null;
	}
}
