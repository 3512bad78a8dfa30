/*
 * Displays a details dialog for one drug entry, sliding in with the bottom animation, with
 * fourteen text fields and a close button. show takes ks, ys and time from its arguments and the
 * rest from a DrugBean. showXX reads ks and ys from a HistoryDrugBean and takes only time as an
 * argument. Both methods set all fourteen text views before showing, so no value from an earlier
 * call is left on screen. The back key and the close button only dismiss, and there is no
 * callback.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.bean.DrugBean;
import com.lordalor.bean.HistoryDrugBean;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class DialogDrug {
	private Dialog dialog;
	private TextView tvProject,tvStandard,tvks,tvys,tvTime,tvType,tvFrequency,
	tvEvery,tvUse,tvPrice,tvSum,tvMoney,tvRemark,tvDays;
	private Button btnClose;
	
	private Context context;
	
	public DialogDrug(Context con) {
		this.context=con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		// The window feature is requested before setContentView, as Android requires.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_drug);
		dialog.setCanceledOnTouchOutside(true);
		
		// A back key on ACTION_DOWN is consumed and closes the dialog itself, without notifying
		// anyone.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		
		tvProject = (TextView) dialog.findViewById(R.id.tvProject);
		tvStandard = (TextView) dialog.findViewById(R.id.tvStandard);
		tvks = (TextView) dialog.findViewById(R.id.tvks);
		tvys = (TextView) dialog.findViewById(R.id.tvys);
		tvTime = (TextView) dialog.findViewById(R.id.tvTime);
		tvType = (TextView) dialog.findViewById(R.id.tvType);
		tvFrequency = (TextView) dialog.findViewById(R.id.tvFrequency);
		tvEvery = (TextView) dialog.findViewById(R.id.tvEvery);
		tvUse = (TextView) dialog.findViewById(R.id.tvUse);
		tvPrice = (TextView) dialog.findViewById(R.id.tvPrice);
		tvSum = (TextView) dialog.findViewById(R.id.tvSum);
		tvMoney = (TextView) dialog.findViewById(R.id.tvMoney);
		tvRemark = (TextView) dialog.findViewById(R.id.tvRemark);
		tvDays = (TextView) dialog.findViewById(R.id.tvDays);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);
		
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
	}
	

	public void show(DrugBean bean,String ks,String ys,String time) {
		tvProject.setText(bean.getFitemname());
		tvStandard.setText(bean.getFstandardname());
		tvType.setText(bean.getFtypename());
		tvFrequency.setText(bean.getFfreqname());
		// Dose is the level and unit joined with no space, so "0.5" and "g" give "0.5g".
		tvEvery.setText(bean.getFuselevel()+bean.getFuseunitname());
		// Usage shows the method alone when the remark is null or empty, and otherwise "method (
		// remark )", e.g. "oral ( after meals )". The remark also fills tvRemark below.
		if(bean.getFremark() == null || bean.getFremark().equals("")){
			tvUse.setText(bean.getFmethodname());
		}else {
			tvUse.setText(bean.getFmethodname()+" ( "+bean.getFremark()+" )");
		}
		// Unit price reads "¥12.5/box" for price 12.5 and unit "box". tvSum puts the same unit
		// after the amount.
		tvPrice.setText("¥"+bean.getFprice()+"/"+bean.getFaunitname());
		tvSum.setText(bean.getFamount()+bean.getFaunitname());
		tvMoney.setText("¥"+bean.getFsum());
		tvDays.setText(bean.getFdays());
		tvks.setText(ks);
		tvys.setText(ys);
		tvTime.setText(time);
		tvRemark.setText(Tool.StringNull(bean.getFremark(), ""));
		
	    dialog.show();
	}
	
	public void showXX(HistoryDrugBean bean,String time) {
		tvProject.setText(bean.getFitemname());
		tvStandard.setText(bean.getFstandardname());
		tvType.setText(bean.getFtypename());
		tvFrequency.setText(bean.getFfreqname());
		tvEvery.setText(bean.getFuselevel()+bean.getFuseunitname());
		// Same remark rule as show, built as a suffix that stays empty when there is no remark.
		String fremark = "";
		if(bean.getFremark() != null && !bean.getFremark().equals("")){
			fremark = " ( "+bean.getFremark()+" )";
		}
		tvUse.setText(bean.getFmethodname()+fremark);
		tvPrice.setText("¥"+bean.getFprice()+"/"+bean.getFaunitname());
		tvSum.setText(bean.getFamount()+bean.getFaunitname());
		tvMoney.setText("¥"+bean.getFsum());
		tvDays.setText(bean.getFdays());
		// Here ks and ys come from the history bean rather than from arguments.
		tvks.setText(bean.getKs());
		tvys.setText(bean.getYs());		
		tvRemark.setText(Tool.StringNull(bean.getFremark(), ""));
		tvTime.setText(time);
		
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
