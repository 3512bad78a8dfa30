/*
 * Lets the user type a card number by hand and forwards it to AddHospital. The extra "A" must be a
 * six-element array whose index 4 names the card type in the hint, title and prompts; otherwise
 * the activity finishes at once. On Next, the trimmed input replaces index 3, and the array is
 * otherwise passed on unchanged.
 */
package com.lordalor.san.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class HanderInput extends BaseActivity implements View.OnClickListener {
	private String strType = "";
	private EditText etCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hander_input);
		init();
	}

	private void init() {
		TextView tvNext, tvTitle;
		ImageButton btnBack;
		tvNext = (TextView) findViewById(R.id.tvNext);
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		etCode = (EditText) findViewById(R.id.etCode);

		String[] strs = getIntent().getStringArrayExtra("A");
		if (strs == null || strs.length != 6) {
			Tool.toastShow(this, "数据错误,请重试...");
			finish();
		} else {
			strType = strs[4];
			etCode.setHint("请输入" + strs[4]);
			tvTitle.setText("添加" + strs[4]);
			tvNext.setOnClickListener(this);
			btnBack.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tvNext:
			if (etCode.getText().toString().trim().equals("")) {
				Tool.toastShow(this, "请输入" + strType);
			} else {
				Class<?> c = AddHospital.class;
				// The array is read again from the intent here. Index 3 is overwritten, and
				// AddHospital sends it as fcardno.
				String[] strs = getIntent().getStringArrayExtra("A");
				strs[3] = etCode.getText().toString().trim();
				Tool.startWithAnimData(this, c, 2, strs);
			}
			break;
		}
	}
}
