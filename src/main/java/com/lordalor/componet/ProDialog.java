package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import com.lordalor.mhpapp.R;

/**
 * 加载提示框: the modal "loading" indicator shown around a network call.
 * dismiss() is called on every reply; Dialog.dismiss does nothing when the dialog is not showing.
 */
public class ProDialog {
	private Dialog dialog;

	public ProDialog(Context context) {
		dialog = new Dialog(context, R.style.proDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_pro);
		dialog.setCanceledOnTouchOutside(false);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}
}
