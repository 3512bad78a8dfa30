/*
 * A dialog that shows one test result: result, unit, test item, reference value, method and an
 * arrow marker. show fills the six text views, gives them all one colour and then opens the
 * dialog, so one instance can be reused with new values on each call. Back, on key down, and the
 * close button both dismiss it. The colour depends on the flag b and on the marker text.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

/**
 * 检验结果对话框
 * 
 */
public class TestDialog {

	private Dialog dialog;
	private Context context;
	private TextView tvResult, tvTicker, tvProject, tvStandard, tvMethod, tvDW;//结果，升降符，项目，标准值，方法，单位
	private Button btnClose;

	public TestDialog(Context con) {
		this.context = con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_test);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				boolean b = false;
				// Checking ACTION_DOWN means one Back press dismisses once; the later key-up is
				// left unhandled.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
					TestDialog.this.dismiss();
					b = true;
				}
				return b;
			}
		});

		tvResult = (TextView) dialog.findViewById(R.id.tvResult);
		tvTicker = (TextView) dialog.findViewById(R.id.tvTicker);
		tvProject = (TextView) dialog.findViewById(R.id.tvProject);
		tvStandard = (TextView) dialog.findViewById(R.id.tvStandard);
		tvMethod = (TextView) dialog.findViewById(R.id.tvMethod);
		tvDW = (TextView) dialog.findViewById(R.id.tvDW);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);

		btnClose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TestDialog.this.dismiss();
			}
		});
	}

	public void show(String result, String dw, String project, String ticker, String standard, String method, boolean b) {

		tvTicker.setText(ticker);
		tvProject.setText(project);
		tvStandard.setText(standard);
		tvResult.setText(result);
		tvMethod.setText(method);
		// Only the unit passes through Tool.StringNull with an empty fallback; the other values
		// are set as given.
		tvDW.setText(Tool.StringNull(dw, ""));
		// b true colours everything black; otherwise the marker picks the colour for all six
		// views: exactly "↓" gives blue, and any other value, null included, gives red.
		if (b) {
			tvTicker.setTextColor(Color.BLACK);
			tvProject.setTextColor(Color.BLACK);
			tvStandard.setTextColor(Color.BLACK);
			tvResult.setTextColor(Color.BLACK);
			tvMethod.setTextColor(Color.BLACK);
			tvDW.setTextColor(Color.BLACK);
		} else {
			if ("↓".equals(ticker)) {//蓝色标记,不正常
				tvTicker.setTextColor(0xFF5195D6);
				tvProject.setTextColor(0xFF5195D6);
				tvStandard.setTextColor(0xFF5195D6);
				tvResult.setTextColor(0xFF5195D6);
				tvMethod.setTextColor(0xFF5195D6);
				tvDW.setTextColor(0xFF5195D6);
			} else {
				tvTicker.setTextColor(Color.RED);
				tvProject.setTextColor(Color.RED);
				tvStandard.setTextColor(Color.RED);
				tvResult.setTextColor(Color.RED);
				tvMethod.setTextColor(Color.RED);
				tvDW.setTextColor(Color.RED);
			}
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
