/*
 * Shows a bottom dialog with six fee detail values and a close button. show fills the six text
 * views from its arguments and then shows the dialog, so each call replaces whatever the previous
 * call displayed. The Back key and the close button both just dismiss, and nothing is reported
 * back to the caller.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

/**
 * 底部查看费用详情
 */
public class CostDialog {
	private Context context;
	private Dialog dialog;
	private Button btnClose;
	
	private TextView tvMoney,tvCount,tvPrices,tvProject,tvStandard,tvType;
	
	public CostDialog(Context con) {
		context=con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_cost);
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				// Checks for ACTION_DOWN so that a single Back press acts once instead of on both
				// its down and up events. Any other key falls through unhandled.
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getAction()==KeyEvent.ACTION_DOWN){
					dismiss();
					return true;
				}
				return false;
			}
		});
		
		tvMoney=(TextView) dialog.findViewById(R.id.tvMoney);
		tvCount=(TextView) dialog.findViewById(R.id.tvCount);
		tvPrices=(TextView) dialog.findViewById(R.id.tvPrices);
		tvProject=(TextView) dialog.findViewById(R.id.tvProject);
		tvStandard=(TextView) dialog.findViewById(R.id.tvStandard);
		tvType=(TextView) dialog.findViewById(R.id.tvType);
		
		
		btnClose=(Button) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Arguments map to the views by position, from money through type. Swapping two arguments puts
	 * the text in the wrong field, and no error is raised.
	 */
	public void show(String money,String count,String prices,String project,String standard,String type){
		tvMoney.setText(money);
		tvCount.setText(count);
		tvPrices.setText(prices);
		tvProject.setText(project);
		tvStandard.setText(standard);
		tvType.setText(type);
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
