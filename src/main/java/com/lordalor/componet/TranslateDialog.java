package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.lordalor.mhpapp.R;

/**
 * An invisible full-screen dialog shown while a tile's flip animation runs, so that no touch
 * reaches the screen until the animation ends and dismisses it.
 */
public class TranslateDialog {
	private Dialog dialog;

	public TranslateDialog(Context context) {
		dialog = new Dialog(context, R.style.allTranslucentDialogStyle);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.stop);
		dialog.setCancelable(false);
		dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}

	public void show() {
		dialog.show();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
