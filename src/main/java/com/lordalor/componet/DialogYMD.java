/*
 * Shows a year-month-day picker dialog built from three cyclic numeric wheels. Each wheel maps a
 * zero-based item index to a value: the year index is an offset from rangeYS, and the month and
 * day indices are one less than the value. The year and month change listeners swap in a new day
 * adapter sized for the chosen month, and use the shared field y for the February leap-year test.
 * The confirm button turns the three indices back into a calendar date and passes it to the
 * registered Dialogcallback.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.wheel.NumericWheelAdapter;
import com.lordalor.wheel.OnWheelChangedListener;
import com.lordalor.wheel.WheelView;

public class DialogYMD implements View.OnClickListener{
	private Context mContext;
	private Dialog dialog;
	private TextView tv_title;
	private Button btn_cancel;
	private Button btn_confirm;
	private Dialogcallback dialogcallback;
	private WheelView wheel_year;
	private WheelView wheel_month;
	private WheelView wheel_day;
	
	
	private int rangeYS;
	private int rangeYE;	
	/**
	 * Last year computed by a wheel listener as rangeYS plus the year wheel index.
	 */
	private int y;

	public DialogYMD(Context con,int ys,int ye) {

		// A layout id of 0 selects the default layout in normalpreinit.
		normalpreinit(con,ys,ye,0);
	}

	public DialogYMD(Context con,int ys,int ye,boolean isPre) {
		
		if (isPre) {
			
			normalpreinit(con,ys,ye,R.layout.dialog_date_ymd4_prenancy);
		}else {
			
			normalpreinit(con,ys,ye,0);
		}		
	}
	
	/**
	 * The layout must hold the view ids that init looks up, and the range must be set before init
	 * runs because the year adapter is built from rangeYS and rangeYE.
	 */
	private void normalpreinit(Context con,int ys,int ye,int layoutaim) {
		this.mContext = con;
		dialog = new Dialog(mContext, R.style.translucentDialogStyle);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.exitAnimDialog);
		
		dialog.setContentView(layoutaim==0?R.layout.dialog_date_ymd:layoutaim);
		dialog.setCanceledOnTouchOutside(true);
		
		//返回键关闭弹窗
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					
					DialogYMD.this.dismiss();
				}
				// Returning false leaves the key event unconsumed even though the dialog is
				// already dismissed.
				return false;
			}
		});
		
		//设置年份范围
		this.rangeYS = ys;		
		this.rangeYE = ye;
		//初始化控件
		init();		
	}
	
	public void init() {
		
		//控件引用
		btn_confirm = (Button) dialog.findViewById(R.id.btnConfirm);
		btn_cancel = (Button)	dialog.findViewById(R.id.btnCancel);			
		tv_title = (TextView) dialog.findViewById(R.id.tv_title);
		btn_cancel.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		
		//日期控件设置
		wheel_year= (WheelView) dialog.findViewById(R.id.wheel_year);
		wheel_year.setAdapter(new NumericWheelAdapter(rangeYS, rangeYE));
		wheel_year.setLabel("年");
		// Cyclic wheels wrap around, so scrolling past the last year, month or day returns to the
		// first.
		wheel_year.setCyclic(true);
		
		wheel_month = (WheelView) dialog.findViewById(R.id.wheel_month);
		wheel_month.setAdapter(new NumericWheelAdapter(1, 12,"%02d"));//月份是1..12
		wheel_month.setLabel("月");
		wheel_month.setCyclic(true);
		
		wheel_day = (WheelView) dialog.findViewById(R.id.wheel_day);	
		wheel_day.setAdapter(new NumericWheelAdapter(1, 31,"%02d"));//日期是1..31;
		wheel_day.setLabel("日");		
		wheel_day.setCyclic(true);
		
		//设置监听器
		wheel_year.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// y is also refreshed by the month listener, which reads it for its February leap-year
				// check.
				y= rangeYS+newValue;
				if (wheel_month.getCurrentItem()+1 == 2) {
					
					// Gregorian rule: 2024 and 2000 are leap years, 1900 is not.
					if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) {
						
						int d = wheel_day.getCurrentItem();
						wheel_day.setAdapter(new NumericWheelAdapter(1, 29,"%02d"));//日期是1..29
						// The old index is kept as is, since a 28-day index (at most 27) is always
						// valid in a 29-day adapter.
						wheel_day.setCurrentItem(d);
					}else {
						
						int d = wheel_day.getCurrentItem();
						wheel_day.setAdapter(new NumericWheelAdapter(1, 28,"%02d"));//日期是1..28
						// Index 28 or more would be day 29 or later, which a 28-day adapter lacks,
						// so the wheel goes back to day 1.
						if (d>=28) {
							
							wheel_day.setCurrentItem(0);
						}else {
							
							wheel_day.setCurrentItem(d);
						}
					}
				}			
			}
		});
		wheel_month.addChangingListener(new OnWheelChangedListener() {
			
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				
				// Reads the day index before the adapter is swapped so the chosen day can be
				// restored.
				int d = wheel_day.getCurrentItem();				
				// Recomputes y from the year wheel, so the February check does not depend on the
				// year listener having fired.
				y = rangeYS + wheel_year.getCurrentItem();
				// Example: newValue 1 means February; with y 2023 the adapter holds 28 days, and a
				// day index of 30 (the 31st) resets to index 0.
				switch (newValue+1) {
				case 1:
				case 3:
				case 5:
				case 7:
				case 8:
				case 10:
				case 12://31天的都在这里
					wheel_day.setAdapter(new NumericWheelAdapter(1, 31,"%02d"));//日期是1..31;
					wheel_day.setCurrentItem(d);
					break;
				case 2:
					if ((y % 4 == 0 && y % 100 != 0) || (y % 400 == 0)) {
						
						wheel_day.setAdapter(new NumericWheelAdapter(1, 29,"%02d"));//日期是1..29;
						if (d>=29) {
							
							wheel_day.setCurrentItem(0);
						}else {
							wheel_day.setCurrentItem(d);
						}
					}else {

						wheel_day.setAdapter(new NumericWheelAdapter(1, 28,"%02d"));//日期是1..28;
						if (d>=28) {
							
							wheel_day.setCurrentItem(0);
						}else {
							wheel_day.setCurrentItem(d);
						}
					}
					break;
				case 4:
				case 6:
				case 9:
				case 11:
					wheel_day.setAdapter(new NumericWheelAdapter(1, 30,"%02d"));//日期是1..30;
					// In a 30-day month only index 30 (day 31) is out of range.
					if (d>=30) {
						
						wheel_day.setCurrentItem(0);
					}else {
						wheel_day.setCurrentItem(d);
					}
				default:
					break;
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		//确认
		case R.id.btnConfirm:									
			dialog.dismiss();
			// Converts indices back to values: with rangeYS 1950, indices 74, 1 and 28 give 2024,
			// 2 and 29.
			dialogcallback.btnConfirm(wheel_year.getCurrentItem()+rangeYS, wheel_month.getCurrentItem()+1,wheel_day.getCurrentItem()+1);
			break;			
		case R.id.btnCancel://取消
			dialog.dismiss();
			break;

		default:
			break;
		}
	}
	
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}
	
	public interface Dialogcallback {
		
		void btnConfirm(int y,int m,int d);
		void btnCancel();			
	}	

	/**
	 * 设置标题
	 * @param text
	 */
	public void setTitle(String text) {
		tv_title.setText(text);
	}
	
	
	/**
	 * 如果有传初始值:
	 * @param y
	 * @param m
	 * @param d
	 */
	public void show(int y,int m,int d) {
		
		// Values become indices: the year is an offset from rangeYS, the month and day are one
		// less. The day is set last, so it indexes whatever day adapter is in place at that point.
		wheel_year.setCurrentItem(y-rangeYS);
		wheel_month.setCurrentItem(m-1);
		wheel_day.setCurrentItem(d-1);
		dialog.show();
	}


	public void hide() {
		dialog.hide();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}
}
