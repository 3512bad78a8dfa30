/*
 * Success page of the booking flow: it shows the booked appointment from TabReserve's shared
 * fields and then leaves for MyReserve. runnableTimer reposts itself every second to count down;
 * at the end of the count, or when the complete button is pressed, TabReserve is finished and
 * MyReserve is opened with clear-top. The callback is removed on click and in onDestroy so it
 * cannot fire after the page is left.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.home.tab3.MyReserve;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

/**
 * 第四步：预约成功。
 */
public class Reserve5 extends Fragment implements View.OnClickListener{

	private View rootView;
	private TabReserve tabReserve;

	private Handler handler = new Handler();
	/**
	 * Countdown start value; runnableTimer shows 4, 3, 2, 1 and 0 one second apart and leaves on
	 * the sixth run, about six seconds after start.
	 */
	private int time = 5;
	private TextView tvSuccessTimer;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab1_reserve5, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabReserve = (TabReserve)getActivity();
		// When TabReserve is exiting, no views are filled and the timer is never started.
		if(tabReserve.exit)return;
		View parentView = getView();
		Button btnComplete = (Button) parentView.findViewById(R.id.btnComplete);
		TextView tv0 = (TextView)parentView.findViewById(R.id.tv0);
		TextView tv1 = (TextView)parentView.findViewById(R.id.tv1);
		TextView tv2 = (TextView)parentView.findViewById(R.id.tv2);
		TextView tv3 = (TextView)parentView.findViewById(R.id.tv3);
		TextView tv4 = (TextView)parentView.findViewById(R.id.tv4);
		TextView tv5 = (TextView)parentView.findViewById(R.id.tv5);

		tvSuccessTimer = (TextView) parentView.findViewById(R.id.tvSuccessTimer);

		tabReserve.hideRight();
		tv0.setText("预约成功 ! ");
		tv1.setText(tabReserve.fname + "  " +tabReserve.fhospitalname );
		tv2.setText(tabReserve.fdeptname);
		tv3.setText(tabReserve.yyysBean.getFdoctormc() + " : " + tabReserve.yyysBean.getFregtypemc());
		// Same split as in Reserve4: first 10 characters of startTime, then both times from index
		// 11 on; each string needs at least 11 characters.
		String str = tabReserve.startTime.substring(0, 10) + "  "+tabReserve.startTime.substring(11, tabReserve.startTime.length()) + "-" +tabReserve.endTime.substring(11, tabReserve.endTime.length());
		tv4.setText(str);
		tv5.setText(tabReserve.yyysBean.getFprice());
		btnComplete.setOnClickListener(this);

		ImageView img = (ImageView) parentView.findViewById(R.id.img);
		Animation animation =   AnimationUtils.loadAnimation(tabReserve, R.anim.big_scale_in);
		img.startAnimation(animation);
		handler.postDelayed(runnableTimer, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnComplete:
			// Stops the countdown so it cannot finish the activity or open MyReserve a second
			// time; unlike the timer path, no result is set.
			handler.removeCallbacks(runnableTimer);
			tabReserve.finish();
			Tool.startActivityClearTop(tabReserve, MyReserve.class);
			break;
		default:
			break;
		}
	}
	
	private Runnable runnableTimer = new Runnable() {
		@Override
		public void run() {
			time = time-1;
			// Once time drops below 0, result 100 is set only when isInThree is true, then the
			// page is left.
			if(time<0){
				if(tabReserve.isInThree)tabReserve.setResult(100);
				tabReserve.finish();
				Tool.startActivityClearTop(tabReserve, MyReserve.class);
				return;
			}
			tvSuccessTimer.setText(time+"");
			handler.postDelayed(runnableTimer, 1000);
		}
	};

	@Override
	public void onDestroy() {
		// Removes any pending tick so the countdown does not run after the fragment is destroyed.
		handler.removeCallbacks(runnableTimer);
		super.onDestroy();
	}
}
