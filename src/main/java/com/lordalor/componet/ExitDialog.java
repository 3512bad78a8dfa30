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

/**
 * 确认/取消对话框. Both buttons close the dialog, then call the callback. Back calls exitActivity
 * and is consumed; the dialog stays open unless the callback dismisses it.
 */
public class ExitDialog {
	private Dialog dialog;
	private Button sure, cancel;
	private TextView tvTitle, tvContent;
	private int tag;
	private Dialogcallback dialogcallback;
	public interface Dialogcallback{
		void btnConfirm();
		void btnCancel();
		boolean exitActivity();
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

	public void setContent(String content) {
		tvContent.setText(content);
	}

	public void setTitleText(String text){
		tvTitle.setText(text);
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public int getTag() {
		return tag;
	}

	public ExitDialog(Context con) {
		dialog = new Dialog(con, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.exitAnimDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.exit);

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
		tvContent = (TextView) dialog.findViewById(R.id.tvContent);
		sure = (Button) dialog.findViewById(R.id.btnConfirm);
		cancel = (Button) dialog.findViewById(R.id.btnCancel);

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

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
