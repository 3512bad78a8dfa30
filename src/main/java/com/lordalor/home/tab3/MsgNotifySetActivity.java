/*
 * Binds each switch in ids to the preference key at the same index in keys, loading its stored
 * value on create and writing it back whenever it changes.
 */
package com.lordalor.home.tab3;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.lordalor.componet.SwitchButton;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Config;
import com.lordalor.tool.Tool;

/**
 * 消息通知设置: six switches kept in the prefs Config.MSG_NOTIFY_CONFIG, each saved as it is
 * turned. All are on at first except 免打扰.
 */
public class MsgNotifySetActivity extends Activity {
	/**
	 * ids and keys are parallel: the switch at index i stores keys[i], so both arrays must keep
	 * the same order and length.
	 */
	private static final int[] ids = { R.id.sbtn_showdialog, R.id.sbtn_showcontent,
			R.id.sbtn_lights, R.id.sbtn_sound, R.id.sbtn_vibrate, R.id.sbtn_donttrouble };
	private static final String[] keys = { Config.IS_MSG_SHOWDIALOG, Config.IS_MSG_SHOWCONTENT,
			Config.is_MSG_LIGHTS, Config.IS_MSG_SOUND, Config.is_MSG_VIBRATE, Config.IS_MSG_TROUBLE };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msgnotifyset_activity);
		final SharedPreferences preferences = getSharedPreferences(Config.MSG_NOTIFY_CONFIG, MODE_PRIVATE);
		for (int i = 0; i < ids.length; i++) {
			// A fresh final key per loop turn lets each listener keep its own switch's key.
			final String key = keys[i];
			SwitchButton switchButton = (SwitchButton) findViewById(ids[i]);
			// The value is set before the listener is added, so loading it writes nothing back.
			switchButton.setChecked(preferences.getBoolean(key, !Config.IS_MSG_TROUBLE.equals(key)));
			switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// commit writes synchronously, so each change is stored before the call
					// returns.
					preferences.edit().putBoolean(key, isChecked).commit();
				}
			});
		}
		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(this, 1);
	}
}
