package com.lordalor.mhpapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lordalor.home.Home;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

/**
 * The start screen. On the first run (pref "user"/"isFirst", which DBAdapter sets again on every
 * upgrade) it opens the guide, which goes on to Home; otherwise Home. Meanwhile it asks for the
 * latest version: a newer one is left in TempAll.versions, which Home offers (HasNewApp).
 */
public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_before);
		checkVersion();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				SharedPreferences pm = getSharedPreferences("user", MODE_PRIVATE);
				Intent intent;
				if (pm.getBoolean("isFirst", true)) {
					pm.edit().putBoolean("isFirst", false).commit();
					intent = new Intent(Splash.this, Navigation.class);
					intent.putExtra("A", true);
				} else {
					intent = new Intent(Splash.this, Home.class);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_alpha_out);
				finish();
			}
		}, 1000);
	}

	private void checkVersion() {
		Connection.getConnection().checkVersion(new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				String[] strs = msg.what == 4 ? Connection.getConnection().getVerInfo() : null;
				try {
					if (strs != null && Tool.convertToInt(strs[0]) > getPackageManager().getPackageInfo(getPackageName(), 0).versionCode) {
						TempAll.getTempAll().setVersions(strs);
					}
				} catch (Exception e) {
				}
				return false;
			}
		}), this);
	}
}
