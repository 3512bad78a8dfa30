/*
 * Shows a pushed message's title and content, playing the system notification sound and vibrating
 * each time a message arrives. init wires the buttons and sets up the Vibrator and MediaPlayer
 * before calling setData; onNewIntent calls setData again for later messages, so init must run
 * first. Confirm opens Home with clear-top; cancel sends a count to a shared handler and closes.
 */
package com.lordalor.receiver;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lordalor.home.Home;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class PushInfo extends Activity implements View.OnClickListener{

	private TextView tvInfo;
	private Button btnCacel;
	private Button btnConfirm;
	
	private MediaPlayer player;
	private Vibrator mVibrator ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.push_info);
		init();
	}
	
	public void init(){
		tvInfo = (TextView)findViewById(R.id.tvContent);
		btnCacel = (Button)findViewById(R.id.btnCancel);
		btnConfirm = (Button)findViewById(R.id.btnConfirm);
		btnCacel.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		// Raises the music stream to its maximum with no UI flag; the level persists after this
		// screen closes.
		am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
		mVibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		String curMusic = Settings.System.getString(getContentResolver(), Settings.System.NOTIFICATION_SOUND);
    	player=new MediaPlayer();
    	// Errors setting or preparing the sound are ignored so the message still shows.
    	try {
			player.setDataSource(curMusic);
			player.prepare();
		} catch (Exception e) {
		} 
		setData();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the intent lets setData read the new message's extras instead of the first
		// one's.
		setIntent(intent);
		setData();
	}
	
	@Override
	protected void onDestroy() {
		player.release();
		super.onDestroy();
	}

	public void setData(){
		// Vibrates for 500 ms and starts the sound on every call.
		mVibrator.vibrate(500);
		player.start();
		String title = getIntent().getStringExtra("title");
		String content = getIntent().getStringExtra("content");
		tvInfo.setText("标题 : "+ title+"\n内容 : "+content);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnConfirm:
			intent = new Intent(PushInfo.this, Home.class);
			intent.putExtra("A", true);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_translucent_enter, R.anim.activity_translucent_exit);
			finish();
			break;
		case R.id.btnCancel:
			if(TempAll.getTempAll().getHandler()!=null){
				// The message what is the value from Tool.getCount, sent only while a handler is
				// registered.
				TempAll.getTempAll().getHandler().sendEmptyMessage(Tool.getCount(this));
			}
			finish();
			break;
		default:
			break;
		}
		
	}

}
