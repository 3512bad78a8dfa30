/*
 * Shows a card-details dialog that slides in with the bottom animation. It has three text rows, a
 * card type, and confirm, cancel and close buttons. The constructor builds the dialog and wires
 * its listeners. Callers then set the callback, can change the button texts, and call show with
 * the values to display. The back key and the confirm and cancel buttons call the Dialogcallback
 * without a null check, so setDialogCallback must come first.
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

public class DialogCardInfo {
	private Dialog dialog;
	private Button sure, cancel;
	private Button btnClose;
	private TextView tv1, tv2, tv3,tvCardType;
	
	private Context context;
	private Dialogcallback dialogcallback;
	public interface  Dialogcallback{
		 boolean exitActivity();
		 void btnConfirm();
		 void btnCancel();
		 
	}
	
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}
	
	// 设置取消按钮任意文字
	public void setCanceText(String text) {
		cancel.setText(text);
	}
	//设置确定按钮任意文字
	public void setConfirmText(String confirmText){
		sure.setText(confirmText);
	}
	
	public void setCancelGone() {
		cancel.setVisibility(View.GONE);
	}
	
	public DialogCardInfo(Context con) {
		this.context=con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_card_info);
		dialog.setCanceledOnTouchOutside(true);
		
		// A back key on ACTION_DOWN is consumed and passed to exitActivity without dismissing, so
		// the callback decides whether to close. Its boolean result is not read.
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					dialogcallback.exitActivity();
					return true;
				}
				return false;
			}
		});
		
		sure = (Button) dialog.findViewById(R.id.btnConfirm);
		cancel = (Button) dialog.findViewById(R.id.btnCancel);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);
		tv1 = (TextView) dialog.findViewById(R.id.tv1);
		tv2 = (TextView) dialog.findViewById(R.id.tv2);
		tv3 = (TextView) dialog.findViewById(R.id.tv3);
		tvCardType = (TextView) dialog.findViewById(R.id.tvCardType);
		
		// Close only dismisses and notifies no callback.
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		// Confirm and cancel both dismiss first and then notify, so the callback runs with the
		// dialog already closed.
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				dialogcallback.btnConfirm();
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
				dialogcallback.btnCancel();				
			}
		});
		
	}
	

	// 显示消息和是否显示 默认卡
	public void show(String tv1Text,String tv2Text,String tv3Text,String cardType,boolean isDefault) {
		tv1.setText(tv1Text);
		tv3.setText(tv3Text);
		tvCardType.setText(cardType);
		// For the default card the suffix is appended and cancel is disabled. For example, tv2Text
		// "6222" with isDefault true shows "6222 (默认)". Otherwise cancel is re-enabled, since the
		// same instance can be shown again with other values.
		if(isDefault){
			tv2.setText(tv2Text+" (默认)");
			cancel.setEnabled(false);
		}else {
			tv2.setText(tv2Text);
			cancel.setEnabled(true);
		}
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
