/*
 * Asks for an SMS verification code in a dialog with a title, an input field and confirm and
 * cancel buttons. It returns the trimmed code through Dialogcallback.btnConfirm. Both constructors
 * share init, and the second then sets whether touching outside closes the dialog. The callback
 * must be set before a button or the back key is used.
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
import android.widget.EditText;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class DialogVerification {
	private Dialog dialog;
	private Button sure, cancel;
	private TextView tvTitle;
	private EditText etVerification;	
	private Context context;
	private Dialogcallback dialogcallback;
	public interface  Dialogcallback{
		 boolean exitActivity();
		 void btnConfirm(String verification);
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
	
	/**
	 * GONE removes the cancel button from the layout, unlike INVISIBLE.
	 */
	public void setCancelGone() {
		cancel.setVisibility(View.GONE);
	}
	
	public DialogVerification(Context con) {
		this.context=con;
		init();
	}
	
	public DialogVerification(Context con,boolean canceledOntouchOutside) {
		this.context=con;
		init();
		// Runs after init, so it replaces whatever touch-outside setting the dialog had.
		dialog.setCanceledOnTouchOutside(canceledOntouchOutside);
	}
	private void init(){
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.exitAnimDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_verification);
		
		// A back key on ACTION_DOWN only calls exitActivity and leaves the dialog open. Its
		// boolean result is not read.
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
		
		tvTitle = (TextView) dialog.findViewById(R.id.tvTitle);
		etVerification = (EditText) dialog.findViewById(R.id.etVerification);

		sure = (Button) dialog.findViewById(R.id.btnConfirm);
		cancel = (Button) dialog.findViewById(R.id.btnCancel);
		
		sure.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The input is trimmed before the check. "   " becomes empty, so only a toast
				// appears and the dialog stays open. " 1234 " dismisses the dialog and passes
				// "1234".
				if(etVerification.getText().toString().trim().equals("")){
					Tool.toastShow(context, "请输入短信验证码");
				}else{
					dismiss();
					dialogcallback.btnConfirm(etVerification.getText().toString().trim());
				}
				
				
			}
		});
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel dismisses before notifying, like confirm.
				dismiss();
				dialogcallback.btnCancel();				
			}
		});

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
	
	
	public void setTitleText(String text){
		tvTitle.setText(text);
	}
}
