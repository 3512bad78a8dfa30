/*
 * Shows the registration success page with the patient, hospital, department, doctor, time and fee
 * read from the host. A countdown then runs on a Handler. When it runs out, or when the complete
 * button is pressed, the host is finished and MyRegister is opened with clear-top. The timer is
 * removed on click and in onDestroy so it cannot finish the host again.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.base.business.BaseFragment;
import com.lordalor.home.tab3.MyRegister;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class Immediate4 extends BaseFragment implements View.OnClickListener{
	private TextView tvSuccessTimer;//倒计时
	/**
	 * Starts at 5. Ticks one second apart show 4, 3, 2, 1 and 0. The sixth tick brings it to -1
	 * and leaves the page, about six seconds after it opened.
	 */
	private int time = 5;//计时
	private Handler handler = new Handler();
	private TabImmediate tabImmediate;
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab1_reserve5,null);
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
		if (isMemoryCleanedExit()) {
			return;
		}
		tabImmediate=(TabImmediate) getActivity();

		View parentView = getView();
		Button btnComplete = (Button) parentView.findViewById(R.id.btnComplete);
		TextView tv0 = (TextView) parentView.findViewById(R.id.tv0);//挂号成功
		TextView tv1 = (TextView) parentView.findViewById(R.id.tv1);//就诊人
		TextView tv2 = (TextView) parentView.findViewById(R.id.tv2);//科室名称
		TextView tv3 = (TextView) parentView.findViewById(R.id.tv3);//医生姓名
		TextView tv4 = (TextView) parentView.findViewById(R.id.tv4);//就诊时间
		TextView tv5 = (TextView) parentView.findViewById(R.id.tv5);//就诊费用
		tvSuccessTimer = (TextView) parentView.findViewById(R.id.tvSuccessTimer);
		
		tv0.setText("挂号成功 ! ");
		tv1.setText(tabImmediate.fname+"  "+tabImmediate.fhospitalname);
		tv2.setText(tabImmediate.fdeptname);
		tv3.setText(tabImmediate.fdoctorname+"  "+tabImmediate.fdoctorinfo);
		tv4.setText(tabImmediate.ftimeinfo);
		tv5.setText(tabImmediate.fsumpay);
		btnComplete.setOnClickListener(this);
		
		ImageView img = (ImageView) parentView.findViewById(R.id.img);
		Animation animation = AnimationUtils.loadAnimation(tabImmediate, R.anim.big_scale_in);
		img.startAnimation(animation);
		// The first tick is scheduled one second after setup. Each tick that does not leave the
		// page schedules the next one.
		handler.postDelayed(runnableTimer, 1000);
	}

	private Runnable runnableTimer = new Runnable() {
		
		@Override
		public void run() {
			time --;
			if (time < 0) {
				tabImmediate.finish();
				Tool.startActivityClearTop(tabImmediate, MyRegister.class);
			}else{
				tvSuccessTimer.setText(time+"");
				handler.postDelayed(runnableTimer, 1000);
			}
		}
	};
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnComplete:
			// The pending tick is removed first so the timer cannot finish the host and start
			// MyRegister a second time.
			handler.removeCallbacks(runnableTimer);
			tabImmediate.finish();
			Tool.startActivityClearTop(tabImmediate, MyRegister.class);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		// Removing the pending tick stops it from running against a destroyed fragment and its
		// host.
		handler.removeCallbacks(runnableTimer);
		super.onDestroy();
	}
	
}
