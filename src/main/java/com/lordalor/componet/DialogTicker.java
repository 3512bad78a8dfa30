/*
 * Shows a one-button notice dialog with the exit animation. By default it cannot be closed by
 * touching outside, though setCanceledOnTouchOutside can change that. The confirm button and the
 * back key both dismiss and then call DialogCallBack, through btnConfirm and eixt. The callback
 * must be set before either is used, since neither call checks for null.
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

import com.lordalor.mhpapp.R;

public class DialogTicker {
	
	private DialogCallBack dialogCallBack;
	private Dialog dialog;
	private Context context;
	private TextView tv1;
	
	
	public interface DialogCallBack {
		public void btnConfirm();
		public void eixt();
	}
	
	public void setDialogCallBack(DialogCallBack dialogCallBack) {
		this.dialogCallBack = dialogCallBack;
	}
	
	public DialogTicker(Context con) {
		this.context=con;
		init();
	}
	
	private void init() {
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.exitAnimDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_ticker);
		// Only the starting value; setCanceledOnTouchOutside can change it after construction.
		dialog.setCanceledOnTouchOutside(false);
		
		// A back key on ACTION_DOWN closes the dialog first and then calls eixt.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dismiss();
					dialogCallBack.eixt();
					return true;		
				}
				return false ;
			}
		});
		Button btnConfirm = (Button) dialog.findViewById(R.id.btnConfirm);
		tv1 = (TextView) dialog.findViewById(R.id.tv1);
		
		btnConfirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();			
				dialogCallBack.btnConfirm();
			}
		});
	}
	
	/**
	 * INVISIBLE keeps tv1's space in the layout, so the rest of the dialog does not shift.
	 */
	public void cancelShowTv1() {
		tv1.setVisibility(View.INVISIBLE);
	}

	public void show() {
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
	
	public void setCanceledOnTouchOutside(boolean cancelable) {
		dialog.setCanceledOnTouchOutside(cancelable);
	}
}
