/*
 * Activity for choosing a date range with two sets of year, month and day wheels, returning the
 * range in its result intent. The caller passes a string array under the extra "A" holding start
 * then end. initDate parses each entry into the SY/SM/SD or EY/EM/ED fields as calendar values,
 * and initStart and initEnd then build the wheels and place them at those dates, which is why init
 * must run first. Confirm reads all six wheels, orders the two dates with comparaDate so the
 * earlier comes first, and returns them under "A" with result code 100.
 */
package com.lordalor.componet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;
import com.lordalor.wheel.NumericWheelAdapter;
import com.lordalor.wheel.OnWheelChangedListener;
import com.lordalor.wheel.WheelView;

public class DateSelect extends Activity implements View.OnClickListener{

	private WheelView wheel_year_start,wheel_month_start,wheel_day_start;
	private WheelView wheel_year_end,wheel_month_end,wheel_day_end;
	private TextView tvConfirm,tvCancel;
	/**
	 * These are calendar values (2016, 3 for March, 5), unlike wheel indexes. The year listeners
	 * keep SY and EY in step with the year wheels for the month listeners' leap test.
	 */
	private int SY=0,EY=0;
	private int SM=0,EM=0;
	private int SD=0,ED=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.date_select);
		init();
		initStart();
		initEnd();
	}
	
	public void init(){
		// The extra must hold at least two strings: index 0 is the start date and index 1 the end.
		String[] A = getIntent().getStringArrayExtra("A");
		initDate(A[0],true);
		initDate(A[1],false);
		tvConfirm = (TextView) findViewById(R.id.tvConfirm);
		tvCancel = (TextView) findViewById(R.id.tvCancel);
		tvConfirm.setOnClickListener(this);
		tvCancel.setOnClickListener(this);
	}
	
	/*
	 * 初始化
	 */
	private void initStart(){
		wheel_year_start = (WheelView) findViewById(R.id.wheel_year_start);
		wheel_year_start.setAdapter(new NumericWheelAdapter(1990,2050));
		wheel_year_start.setLabel("年");
		wheel_year_start.setCyclic(true);
		//月
		wheel_month_start = (WheelView) findViewById(R.id.wheel_month_start);
		wheel_month_start.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
		wheel_month_start.setLabel("月");
		wheel_month_start.setCyclic(true);
		//日
		wheel_day_start = (WheelView) findViewById(R.id.wheel_day_start);
		wheel_day_start.setAdapter(new NumericWheelAdapter(1,31,"%02d"));
		wheel_day_start.setLabel("日");
		wheel_day_start.setCyclic(true);
		
		wheel_year_start.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Stores the real year rather than the index, because the month listener's leap
				// test reads SY.
				SY = newValue+1990;
				if(wheel_month_start.getCurrentItem()+1==2){
					if( ((SY % 4 == 0) && (SY % 100 != 0)) || (SY % 400 == 0) ){
						int day =wheel_day_start.getCurrentItem();
						wheel_day_start.setAdapter(new NumericWheelAdapter(1,29,"%02d"));
						wheel_day_start.setCurrentItem(day); 
					}else{
						int day =wheel_day_start.getCurrentItem();
						wheel_day_start.setAdapter(new NumericWheelAdapter(1,28,"%02d"));
						// Feb 29 (index 28) on a non-leap year resets to the 1st, not to the 28th.
						if(day>=28)
							wheel_day_start.setCurrentItem(0); 
						else
							wheel_day_start.setCurrentItem(day); 
					}
				}
			}
		});
		wheel_month_start.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int day =wheel_day_start.getCurrentItem();
				int month = newValue+1;
				if(month==2 || month==4 || month==6 || month==9 || month==11){
					if(month==2){
						// Uses SY as last set by the year listener or by initDate; the year wheel
						// is not read here.
						if( ((SY % 4 == 0) && (SY % 100 != 0)) || (SY % 400 == 0) ){
							wheel_day_start.setAdapter(new NumericWheelAdapter(1,29,"%02d"));
							if(day>=29)
								wheel_day_start.setCurrentItem(0); 
							else
								wheel_day_start.setCurrentItem(day); 
						}else{
							wheel_day_start.setAdapter(new NumericWheelAdapter(1,28,"%02d"));
							if(day>=28)
								wheel_day_start.setCurrentItem(0); 
							else
								wheel_day_start.setCurrentItem(day); 
						}
					}else{
						wheel_day_start.setAdapter(new NumericWheelAdapter(1,30,"%02d"));
						// A day past the new month's end resets to the first: 31 (index 30)
						// becomes 01 on switching to June.
						if(day>=30)
							wheel_day_start.setCurrentItem(0); 
						else
							wheel_day_start.setCurrentItem(day); 
					}
				}else{
					wheel_day_start.setAdapter(new NumericWheelAdapter(1,31,"%02d"));
					wheel_day_start.setCurrentItem(day); 
				}
			}
		});
		// Converts the values from initDate to indexes, so 2016-03-05 becomes 26, 2 and 4. The day
		// goes last so it lands on the day wheel the month leaves in place.
		wheel_year_start.setCurrentItem(SY-1990);//安下标取值
		wheel_month_start.setCurrentItem(SM-1);
		wheel_day_start.setCurrentItem(SD-1);
	}
	
	/*
	 * 初始化
	 */
	private void initEnd(){
		wheel_year_end = (WheelView) findViewById(R.id.wheel_year_end);
		wheel_year_end.setAdapter(new NumericWheelAdapter(1990,2050));
		wheel_year_end.setLabel("年");
		wheel_year_end.setCyclic(true);
		//月
		wheel_month_end = (WheelView) findViewById(R.id.wheel_month_end);
		wheel_month_end.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
		wheel_month_end.setLabel("月");
		wheel_month_end.setCyclic(true);
		//日
		wheel_day_end = (WheelView) findViewById(R.id.wheel_day_end);
		wheel_day_end.setAdapter(new NumericWheelAdapter(1,31,"%02d"));
		wheel_day_end.setLabel("日");
		wheel_day_end.setCyclic(true);
		
		wheel_year_end.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				EY = newValue+1990;
				if(wheel_month_end.getCurrentItem()+1==2){
					if( ((EY % 4 == 0) && (EY % 100 != 0)) || (EY % 400 == 0) ){
						int day =wheel_day_end.getCurrentItem();
						wheel_day_end.setAdapter(new NumericWheelAdapter(1,29,"%02d"));
						wheel_day_end.setCurrentItem(day); 
					}else{
						int day =wheel_day_end.getCurrentItem();
						wheel_day_end.setAdapter(new NumericWheelAdapter(1,28,"%02d"));
						if(day>=28)
							wheel_day_end.setCurrentItem(0); 
						else
							wheel_day_end.setCurrentItem(day); 
					}
				}
			}
		});
		wheel_month_end.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				int day =wheel_day_end.getCurrentItem();
				int month = newValue+1;
				if(month==2 || month==4 || month==6 || month==9 || month==11){
					if(month==2){
						if( ((EY % 4 == 0) && (EY % 100 != 0)) || (EY % 400 == 0) ){
							wheel_day_end.setAdapter(new NumericWheelAdapter(1,29,"%02d"));
							if(day>=29)
								wheel_day_end.setCurrentItem(0); 
							else
								wheel_day_end.setCurrentItem(day); 
						}else{
							wheel_day_end.setAdapter(new NumericWheelAdapter(1,28,"%02d"));
							if(day>=28)
								wheel_day_end.setCurrentItem(0); 
							else
								wheel_day_end.setCurrentItem(day); 
						}
					}else{
						wheel_day_end.setAdapter(new NumericWheelAdapter(1,30,"%02d"));
						if(day>=30)
							wheel_day_end.setCurrentItem(0); 
						else
							wheel_day_end.setCurrentItem(day); 
					}
				}else{
					wheel_day_end.setAdapter(new NumericWheelAdapter(1,31,"%02d"));
					wheel_day_end.setCurrentItem(day); 
				}
			}
		});
		// Same conversion for the end date, e.g. 2015-12-31 becomes 25, 11 and 30.
		wheel_year_end.setCurrentItem(EY-1990);//安下标取值
		wheel_month_end.setCurrentItem(EM-1);
		wheel_day_end.setCurrentItem(ED-1);
	}
	
	/**
	 * s picks which side to fill. A string without exactly three dash-separated parts gives a
	 * start of 1990-01-01, or an end taken from the first ten characters of Tool.getNowTime(),
	 * falling back to 2014-12-31 if those do not split into three. Any exception, such as a
	 * non-numeric part, resets both sides, not just the one being parsed.
	 */
	private void initDate(String data,boolean s){
		try{
			String[] sList = data.split("-");
			if(sList.length!=3){
				if(s){
					SY=1990;
					SM=1;
					SD=1;
				}else{
					String time = Tool.getNowTime().substring(0,10);
					String[] timeList=time.split("-");
					if(timeList.length!=3){
						EY=2014;
						EM=12;
						ED=31;
					}else{
						EY = Integer.parseInt(timeList[0]);
						EM = Integer.parseInt(timeList[1]);
						ED = Integer.parseInt(timeList[2]);
					}
				}
			}else{
				if(s){
					// "2016-03-05" gives SY 2016, SM 3 and SD 5; the parts are not range-checked
					// here.
					SY = Integer.parseInt(sList[0]);
					SM = Integer.parseInt(sList[1]);
					SD = Integer.parseInt(sList[2]);
				}else{
					EY = Integer.parseInt(sList[0]);
					EM = Integer.parseInt(sList[1]);
					ED = Integer.parseInt(sList[2]);
				}
			}
		}catch (Exception e) {
			e.printStackTrace();
			SY=1990;
			SM=1;
			SD=1;
			EY=2014;
			EM=12;
			ED=31;
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvCancel:
			finish();
			break;
		case R.id.tvConfirm:
			Intent data = new Intent();
			// Converts wheel indexes back to calendar values, overwriting the fields before
			// comparaDate reads them.
			SY=wheel_year_start.getCurrentItem()+1990;//安下标取值
			SM=wheel_month_start.getCurrentItem()+1;
			SD=wheel_day_start.getCurrentItem()+1;
			EY=wheel_year_end.getCurrentItem()+1990;//安下标取值
			EM=wheel_month_end.getCurrentItem()+1;
			ED=wheel_day_end.getCurrentItem()+1;
			// Built as yyyy-MM-dd with a two-digit month and day, e.g. 2016-03-05.
			String s1 = SY+"-"+String.format("%02d", SM)+"-"+String.format("%02d", SD);
			String s2 = EY+"-"+String.format("%02d", EM)+"-"+String.format("%02d", ED);
			// Keeps the earlier date first: a start of 2016-05-01 and an end of 2015-12-31 return
			// {"2015-12-31", "2016-05-01"}.
			if(comparaDate())
				data.putExtra("A", new String[]{s1,s2});
			else
				data.putExtra("A", new String[]{s2,s1});
			// Result code 100, with the pair under the same "A" key the activity read its input
			// from.
			setResult(100, data);
			finish();
			break;
		}
	}
	
	/**
	 * Returns true when the start is on or before the end, comparing year, then month, then day;
	 * equal dates also return true. It reads the fields, so it reflects the wheels only after
	 * confirm has copied them in.
	 */
	public boolean comparaDate(){
		if(SY<=EY){
			if(SY==EY){
				if(SM<=EM){
					if(SM==EM){
						if(SD<=ED){
							return true;
						}
					}else{
						return true;
					}
				}
			}else{
				return true;
			}
		}
		return false;
	}

	
	@Override
	protected void onPause() {
		super.onPause();
		// Applies the exit animation pair whenever the activity pauses, including the finish after
		// confirm or cancel.
		this.overridePendingTransition(R.anim.activity_alpha_out, R.anim.activity_bottom_out);
	}
}
