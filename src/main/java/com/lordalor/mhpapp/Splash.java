package com.lordalor.mhpapp;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.lordalor.home.Home;

/**
 * The start screen. On the first run (pref "user"/"isFirst", which DBAdapter sets again on every
 * upgrade) it opens the guide, which goes on to Home; otherwise Home.
 */
public class Splash extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_before);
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
}
