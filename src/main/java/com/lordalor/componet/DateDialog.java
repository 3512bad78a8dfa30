/*
 * Shows a single-date picker in a dialog with three cyclic wheels (years 1990 to 2050, months,
 * days), used for either the start or the end of a range. show() places the wheels from a date
 * string through setStartTime or setEndTime and records which side is being picked. The confirm
 * button then reads the wheels into that side's index fields, formats the matching string for
 * getStartTime or getEndTime, and passes the indexes to the Dialogcallback. The year and month
 * listeners swap the day wheel's adapter between 28, 29, 30 and 31 entries, so only real days of
 * the chosen month can be picked.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.wheel.NumericWheelAdapter;
import com.lordalor.wheel.OnWheelChangedListener;
import com.lordalor.wheel.WheelView;

import java.util.Calendar;

public class DateDialog implements android.view.View.OnClickListener{
	private WheelView wheel_year,wheel_month,wheel_day;
	private Dialog dialog;
	private TextView tv_title;
	private Button btn_confirm,btn_cancel;
	private Context context;
	/**
	 * These are zero-based wheel indexes, not calendar values: the year is an offset from 1990,
	 * the month runs 0 to 11 and the day 0 to 30. init gives defaults that show's setter and
	 * confirm overwrite.
	 */
	private int startY,startM,startD;
	private int endY,endM,endD;
	private int y = 0;
	/**
	 * Set by show(); confirm uses it to decide whether to fill the start fields or the end fields.
	 */
	private boolean boolStart = false;
	/**
	 * Strings in yyyy-MM-dd form returned by getStartTime and getEndTime. The setters copy in the
	 * raw arguments, so either one may hold the placeholder text until confirm rebuilds it.
	 */
	private String sTime,eTime;
	public DateDialog(Context con){
		this.context = con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.exitAnimDialog);
		dialog.setContentView(R.layout.dialog_date);
		init();
	}
	
	public void init(){
		startY=0;startM=0;startD=0;
		endY=49;endM=11;endD=30;
		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		btn_confirm = (Button) dialog.findViewById(R.id.btn_confirm);
		btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		//年
		wheel_year = (WheelView) dialog.findViewById(R.id.wheel_year);
		wheel_year.setAdapter(new NumericWheelAdapter(1990,2050));
		wheel_year.setLabel("年");
		wheel_year.setCyclic(true);
		//月
		wheel_month = (WheelView) dialog.findViewById(R.id.wheel_month);
		wheel_month.setAdapter(new NumericWheelAdapter(1,12,"%02d"));
		wheel_month.setLabel("月");
		wheel_month.setCyclic(true);
		//日
		wheel_day = (WheelView) dialog.findViewById(R.id.wheel_day);
		wheel_day.setAdapter(new NumericWheelAdapter(1,31,"%02d"));
		wheel_day.setLabel("日");
		wheel_day.setCyclic(true);
		
		wheel_year.addChangingListener(new OnWheelChangedListener(){
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// The month listener also reads the year wheel itself, so its leap test does not
				// depend on this listener having run.
				y = newValue+1990;
				// Only February's length depends on the year, so other months leave the day wheel
				// as it is.
				if(wheel_month.getCurrentItem()+1==2){
					// Gregorian leap rule: 2016 and 2000 get 29 days, 2017 gets 28.
					if( ((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0) ){
						int day =wheel_day.getCurrentItem();
						wheel_day.setAdapter(new NumericWheelAdapter(1,29,"%02d"));
						// Growing to 29 days cannot strand the index, since a 28-day wheel held at
						// most index 27.
						wheel_day.setCurrentItem(day); 
					}else{
						int day =wheel_day.getCurrentItem();
						wheel_day.setAdapter(new NumericWheelAdapter(1,28,"%02d"));
						// Index 28 is Feb 29; moving from 2016 to 2017 sends it to index 0, the
						// 1st, not the 28th.
						if(day>=28)
							wheel_day.setCurrentItem(0); 
						else
							wheel_day.setCurrentItem(day); 
					}
				}
			}
		});
		wheel_month.addChangingListener(new OnWheelChangedListener(){
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// Saved before the adapter is replaced, so the same day can be reselected when the
				// new month still has it.
				int day =wheel_day.getCurrentItem();
				int month = newValue+1;
				y = wheel_year.getCurrentItem()+1990;
				// These are the four 30-day months plus February; every other month takes the
				// 31-day branch.
				if(month==2 || month==4 || month==6 || month==9 || month==11){
					if(month==2){
						if( ((y % 4 == 0) && (y % 100 != 0)) || (y % 400 == 0) ){
							wheel_day.setAdapter(new NumericWheelAdapter(1,29,"%02d"));
							if(day>=29)
								wheel_day.setCurrentItem(0); 
							else
								wheel_day.setCurrentItem(day); 
						}else{
							wheel_day.setAdapter(new NumericWheelAdapter(1,28,"%02d"));
							if(day>=28)
								wheel_day.setCurrentItem(0); 
							else
								wheel_day.setCurrentItem(day); 
						}
					}else{
						wheel_day.setAdapter(new NumericWheelAdapter(1,30,"%02d"));
						// A day past the new month's end resets to the first day: 31 (index 30)
						// becomes 01 on switching to April.
						if(day>=30)
							wheel_day.setCurrentItem(0); 
						else
							wheel_day.setCurrentItem(day); 
					}
				}else{
					wheel_day.setAdapter(new NumericWheelAdapter(1,31,"%02d"));
					// A 31-day wheel holds every earlier index, so no range check is needed.
					wheel_day.setCurrentItem(day); 
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Confirm leaves the dialog open, and cancel only dismisses it without calling btnCancel.
		switch(v.getId()){
		case R.id.btn_confirm:
			if(boolStart){
				startY=wheel_year.getCurrentItem();//安下标取值
		    	startM=wheel_month.getCurrentItem();
		    	startD=wheel_day.getCurrentItem();
				//拼接  年月日
				sTime = (startY+1990)+"-"+String.format("%02d", startM + 1)+"-"+String.format("%02d", startD + 1);
				// The callback gets indexes, not a date: 2016-03-05 sets sTime to "2016-03-05" and
				// calls btnConfirm(26, 2, 4). setDialogCallback must have been called before
				// confirm is pressed.
				dialogcallback.btnConfirm(startY, startM, startD);
			}else{
				endY=wheel_year.getCurrentItem();//安下标取值
		    	endM=wheel_month.getCurrentItem();
		    	endD=wheel_day.getCurrentItem();
		    	eTime = (endY+1990)+"-"+String.format("%02d", endM + 1)+"-"+String.format("%02d", endD + 1);
				dialogcallback.btnConfirm(endY, endM, endD);
			}
			break;
		case R.id.btn_cancel:
			dialog.dismiss();
			break;
		}
	}
	
	private Dialogcallback dialogcallback;
	public void setDialogCallback(Dialogcallback dialogcallback){
		this.dialogcallback = dialogcallback;
	}
	
	/**
	 * Only btnConfirm is invoked from this class.
	 */
	public interface Dialogcallback{
		public boolean exitActivity();
		public void btnConfirm(int y,int M,int d);
		public void btnCancel();
	}
	
	/**
	 * Called only from show, for the start side. The placeholder text means no date yet, so
	 * today's date comes from Calendar, whose MONTH is already zero-based. Any other value is
	 * split on dashes, so "2016-03-05" gives indexes 26, 2 and 4, and a string without three
	 * numeric parts throws. The title shows the end side's bound.
	 */
	private void setStartTime(String sDate,String eDate){
		if(sDate.equals("请选择")){
			Calendar c = Calendar.getInstance();
			startY = c.get(Calendar.YEAR)-1990;
			startM = c.get(Calendar.MONTH);
			startD = c.get(Calendar.DAY_OF_MONTH)-1;
		}else{
			String[] sts = sDate.trim().split("-");
			startY = Integer.parseInt(sts[0].trim())-1990;
			startM = Integer.parseInt(sts[1].trim())-1;
			startD = Integer.parseInt(sts[2].trim())-1;
		}
		if(eDate.equals("请选择")){
			tv_title.setText("选择日期 ( 结束日期为2050-12-31 ) ");
		}else{
			tv_title.setText("选择日期 ( 结束日期为"+eDate+" )");
		}
		sTime = sDate;
		eTime = eDate;
		// The day is set last, after year and month, so it lands on whatever day adapter those two
		// leave in place.
		wheel_year.setCurrentItem(startY);//安下标取值
    	wheel_month.setCurrentItem(startM);
    	wheel_day.setCurrentItem(startD);
	}
	
	public String getStartTime(){
		return sTime;
	}
	/**
	 * Mirrors setStartTime for the end side. A placeholder start shows 1990-01-01, the wheel's
	 * first year, in the title.
	 */
	private void setEndTime(String sDate,String eDate){
		if(eDate.equals("请选择")){
			Calendar c = Calendar.getInstance();
			endY = c.get(Calendar.YEAR)-1990;
			endM = c.get(Calendar.MONTH);
			endD = c.get(Calendar.DAY_OF_MONTH)-1;
		}else{
			String[] sts = eDate.trim().split("-");
			endY = Integer.parseInt(sts[0].trim())-1990;
			endM = Integer.parseInt(sts[1].trim())-1;
			endD = Integer.parseInt(sts[2].trim())-1;
		}
		if(sDate.equals("请选择")){
			tv_title.setText("选择日期 ( 开始日期为1990-01-01 ) ");
		}else{
			tv_title.setText("选择日期 ( 开始日期为"+sDate+" )");
		}
		sTime = sDate;
		eTime = eDate;
		wheel_year.setCurrentItem(endY);//安下标取值
    	wheel_month.setCurrentItem(endM);
    	wheel_day.setCurrentItem(endD);
	}
	
	public String getEndTime(){
		return eTime;
	}
	
	public void setTitle(String title){
		tv_title.setText(title);
	}
	
	/**
	 * The setter does not read the boolStart field, so storing it after the wheels are placed
	 * changes nothing; confirm reads it later.
	 */
	public void show(String sDate,String eDate,boolean boolStart){
		if(boolStart)
			setStartTime(sDate,eDate);
		else
			setEndTime(sDate,eDate);
		this.boolStart = boolStart;
		dialog.show();
	}
	public void hide(){
		dialog.hide();
	}
	public void dismiss(){
		dialog.dismiss();
	}
	public boolean isShowing(){
		return dialog.isShowing();
	}
}
