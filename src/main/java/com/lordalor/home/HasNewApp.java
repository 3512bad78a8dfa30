/*
 * Shows an alert screen for a newer app version. Each time an intent arrives, on create and again
 * on new intents, it vibrates, plays the notification tone and shows the installed version beside
 * the new version from the string-array extra "A". Confirm passes the same array to Down and
 * closes the screen; cancel only closes it.
 */
package com.lordalor.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.down.Down;
import com.lordalor.mhpapp.R;

/**
 * 有新的程序 提示
 */
public class HasNewApp extends Activity implements View.OnClickListener
{
	private Button btnCacel, btnConfirm;// 确认和取消
	private TextView tvInfo;// 提示的文本

	private Vibrator mVibrator;// 震动
	private MediaPlayer player;// 音乐播放

	String[] strs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.has_new_app);
		init();
	}

	/** 初始化 */
	public void init()
	{
		tvInfo = (TextView) findViewById(R.id.tvContent);
		btnCacel = (Button) findViewById(R.id.btnCancel);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);

		btnCacel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);

		AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Raises the music stream to its maximum volume with no UI flags; the device setting is
		// changed and is not restored here.
		am.setStreamVolume(AudioManager.STREAM_MUSIC,
				am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);// 设置音量

		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);// 震动

		// The player is prepared once here and restarted by every later setData call.
		String curMusic = Settings.System.getString(this.getContentResolver(),
				Settings.System.NOTIFICATION_SOUND);
		player = new MediaPlayer();

		try
		{
			player.setDataSource(curMusic);/* 设置通知铃声 */
			player.prepare();/* 准备播放音频 */
		}
		catch (Exception e)
		{}

		setData();
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// Without setIntent, getIntent in setData would still return the first launching intent
		// and show stale version data.
		setIntent(intent);

		setData();
	}

	/** 设置数据 */
	public void setData()
	{
		mVibrator.vibrate(500);// 震动
		player.start();// 播放

		// The array needs at least five entries; elements 1 and 4 are joined to form the new
		// version text.
		strs = this.getIntent().getStringArrayExtra("A");
		tvInfo.setText("当前版本 : " + getVerName(this) + "; 新版本 : " + strs[1] + strs[4]);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btnConfirm :
				Intent it = new Intent(this, Down.class);
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				// The array is forwarded unchanged under the same key "A".
				it.putExtra("A", strs);
				startActivity(it);
				finish();
				break;
			case R.id.btnCancel :
				finish();
				break;
		}
	}

	@Override
	protected void onDestroy()
	{
		player.release();
		super.onDestroy();
	}

	/** 获取当前程序版本 */
	private String getVerName(Context context)
	{
		// Stays empty if the package lookup fails.
		String verName = "";

		try
		{
			verName = context.getPackageManager().getPackageInfo(
					"com.lordalor.mhpapp", 0).versionName;
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
		}

		return verName;
	}
}
