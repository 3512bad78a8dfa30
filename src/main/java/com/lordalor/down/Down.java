/*
 * Shows the progress of an update download run by DownService and lets the user pause, resume,
 * retry, cancel or install it. The string array extra "A" holds the version code at index 0 and
 * the version name shown at index 1, and the service reads index 2 as the download address. On
 * creation the screen registers activityHandler in DownTemp and recovers the state from
 * DownConstant.STATUS or the "down_info" preferences. It then starts the service to continue or
 * restart the download. The tag on tvPause records what the next click on the pause area does.
 */
package com.lordalor.down;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

import java.io.File;

public class Down extends Activity implements View.OnClickListener {

	private ProgressBar progressBar;
	private LinearLayout lineCancel, linePause;
	private TextView tvPro, tvPause, tvVersionsOld, tvVersionsNew;
	private String[] strs;
	private ImageView imgPause;
	private Bitmap bitmapLoading, bitmapPause;
	NotificationManager nManager;
	Notification notification;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.down_app);
		initView();
		// At least three entries are needed because the service reads index 2 as the address; a
		// missing or shorter array closes the screen with an error toast.
		strs = getIntent().getStringArrayExtra("A");
		if (strs == null || strs.length < 3) {
			Tool.toastShow(this, "下载信息错误");
			finish();
		} else {
			tvVersionsOld.setText("当前版本 : " + getVerName(this));
			tvVersionsNew.setText("正在下载新版本 : " + strs[1]);
			DownTemp.getDownTemp().setActivityHandler(activityHandler);
			//取得静态变量的下载状态,如果是进程被系统杀死后,进程重生的变量为初始默认
			if (DownConstant.STATUS == -1) {
				// getDownStatus gives -1 when nothing was ever saved, which leaves STATUS at -1
				// and leads to a fresh download below.
				if (getDownStatus() != -1) {
					DownConstant.STATUS = getDownStatus();
					// Terminal states are kept, and any other saved state becomes DOWN_PAUSE. For
					// example a saved 2 (DOWN_LOADING) turns into 9, and the switch resumes it
					// with DOWN_CONTINUE.
					if (DownConstant.STATUS != DownConstant.DOWN_END
							&& DownConstant.STATUS != DownConstant.DOWN_FAILED
							&& DownConstant.STATUS != DownConstant.DOWN_INSTALL
							&& DownConstant.STATUS != DownConstant.DOWN_CANCEL) {
						DownConstant.STATUS = DownConstant.DOWN_PAUSE;
					}
				}
			}

			// Tag values match onClick: 0 means connecting, and clicks are ignored; 1 means a
			// click pauses; 3 means a click installs.
			switch (DownConstant.STATUS) {
			case DownConstant.DOWN_START:
				tvPause.setText("正在连接");
				tvPause.setTag(0);
				break;
			case DownConstant.DOWN_CONNECT:
			case DownConstant.DOWN_LOADING:
				tvPause.setText("正在下载(点击暂停)");
				tvPause.setTag(1);
				break;
			case DownConstant.DOWN_END:
			case DownConstant.DOWN_INSTALL:
				if (canInstall()) {// 检测下载版本是否与传入的版本一致，文件是否存在
					progressBar.setProgress(100);
					tvPro.setText("100%");
					tvPause.setText("下载完成,点击安装");
					tvPause.setTag(3);
				} else {
					// The finished file is missing or was saved for another version, so the
					// download restarts from zero.
					tvPause.setText("正在连接");
					tvPause.setTag(0);
					startDownService(DownConstant.DOWN_RESET);
				}
				break;
			case DownConstant.DOWN_FAILED:
			case DownConstant.DOWN_PAUSE:
				tvPause.setText("正在连接");
				tvPro.setText("(" + getDownRate() + "%)");
				progressBar.setProgress(Tool.convertToInt(getDownRate()));
				tvPause.setTag(0);
				startDownService(DownConstant.DOWN_CONTINUE);
				break;
			// -1 means no status was ever saved, so there is nothing to resume.
			case -1:
			case DownConstant.DOWN_CANCEL:
				tvPause.setText("正在连接");
				tvPause.setTag(0);
				startDownService(DownConstant.DOWN_RESET);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The tag starts at 0 so the pause area ignores clicks until a state is known.
	 */
	private void initView() {
		bitmapLoading = BitmapFactory.decodeResource(getResources(),
				R.drawable.downloading);
		bitmapPause = BitmapFactory.decodeResource(getResources(),
				R.drawable.download_pause);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		linePause = (LinearLayout) findViewById(R.id.linePause);
		imgPause = (ImageView) findViewById(R.id.imgPause);
		lineCancel = (LinearLayout) findViewById(R.id.lineCancel);
		lineCancel.setOnClickListener(this);
		linePause.setOnClickListener(this);
		tvPro = (TextView) findViewById(R.id.tvPro);
		tvPause = (TextView) findViewById(R.id.tvPause);
		tvPause.setTag(0);
		tvVersionsOld = (TextView) findViewById(R.id.tvVersionsOld);
		tvVersionsNew = (TextView) findViewById(R.id.tvVersionsNew);
	}

	/**
	 * The service's messages are handled here, and each case stores its code as the tvPause tag to
	 * match onClick. DOWN_CONNECT is 1 (pause), the pause case sets 2 (resume), DOWN_END is 3
	 * (install) and DOWN_FAILED is 4 (retry). Loading also stores DOWN_CONNECT, so a click during
	 * loading pauses it.
	 */
	private Handler activityHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every message restores the loading icon; only the pause case switches to the pause
			// icon.
			imgPause.setImageBitmap(bitmapLoading);
			switch (msg.what) {
			case DownConstant.DOWN_START:// 正在连接
				tvPause.setTag(DownConstant.DOWN_START);
				tvPause.setText("正在连接");
				break;
			case DownConstant.DOWN_LOADING:// 正在下载
				int rate = msg.arg1;
				tvPause.setTag(DownConstant.DOWN_CONNECT);
				tvPause.setText("正在下载(点击暂停)");
				tvPro.setText(rate + "%");
				progressBar.setProgress(rate);
				break;
			case DownConstant.DOWN_CONNECT:// 正在下载
				tvPause.setTag(DownConstant.DOWN_CONNECT);
				tvPause.setText("正在下载(点击暂停)");
				break;
			case DownConstant.DOWN_END:// 下载完毕
				tvPro.setText("100%");
				progressBar.setProgress(100);
				tvPause.setText("下载完成,点击安装");
				tvPause.setTag(DownConstant.DOWN_END);
				break;
			case DownConstant.DOWN_PAUSE:// 暂停下载
				tvPause.setText("暂停");
				tvPause.setTag(2);
				imgPause.setImageBitmap(bitmapPause);
				break;
			case DownConstant.DOWN_FAILED:// 下载失败
				tvPause.setText("下载失败(点击重试)");
				tvPause.setTag(DownConstant.DOWN_FAILED);
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * "A1" carries the command, and the service acts only on DOWN_CONTINUE or DOWN_RESET. "A2"
	 * carries the version code from strs[0], which the service saves so canInstall can match it
	 * later.
	 */
	private void startDownService(int s) {
		Intent intent = new Intent(Down.this, DownService.class);
		intent.putExtra("A", strs);
		intent.putExtra("A1", s);
		intent.putExtra("A2", Tool.convertToInt(strs[0]));
		startService(intent);
	}

	/**
	 * Returns an empty string when the package is not found.
	 */
	private String getVerName(Context context) {
		String verName = "";
		try {
			verName = context.getPackageManager().getPackageInfo(
					"com.lordalor.mhpapp", 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verName;
	}

	@Override
	public void onClick(View v) {
		Handler handler = DownTemp.getDownTemp().getServiceHandler();
		switch (v.getId()) {
		case R.id.linePause:
			int status = (Integer) tvPause.getTag();
			if (status == 1) {// 正在下载状态时
				if (handler != null) {
					handler.sendEmptyMessage(DownConstant.DOWN_PAUSE);
					// -1 matches no branch, so further clicks are ignored until the service's
					// pause message sets the tag to 2.
					tvPause.setTag(-1);
				} else {// handler==null,说明进程被干掉了
					// A start without extras only registers the service handler, because
					// onHandleIntent does nothing when the array is missing.
					Intent intent = new Intent(Down.this, DownService.class);
					startService(intent);
					handler = DownTemp.getDownTemp().getServiceHandler();
					if (handler != null) {
						handler.sendEmptyMessage(DownConstant.DOWN_PAUSE);
						tvPause.setTag(-1);
					}
				}
			} else if (status == 2) {// 暂停状态点击后继续下载
				tvPause.setText("正在连接");
				tvPro.setText("(" + getDownRate() + "%)");
				progressBar.setProgress(Tool.convertToInt(getDownRate()));
				tvPause.setTag(0);
				startDownService(DownConstant.DOWN_CONTINUE);
			} else if (status == DownConstant.DOWN_END) {
				install();
			} else if (status == DownConstant.DOWN_FAILED) {// 下载失败点击后重新下载
				tvPause.setText("正在连接");
				tvPro.setText("(0%)");
				progressBar.setProgress(0);
				tvPause.setTag(0);
				startDownService(DownConstant.DOWN_RESET);
			}
			break;
		case R.id.lineCancel:
			if (handler != null) {
				handler.sendEmptyMessage(DownConstant.DOWN_CANCEL);
				finish();
			} else {// handler==null,说明进程被干掉了
				Intent intent = new Intent(Down.this, DownService.class);
				startService(intent);
				// The lookup waits for a later turn of the main thread, so the service started
				// above can register its handler first. The screen closes whether or not the
				// cancel was sent.
				activityHandler.post(new Runnable() {
					@Override
					public void run() {
						Handler handler = DownTemp.getDownTemp()
								.getServiceHandler();
						if (handler != null) {
							handler.sendEmptyMessage(DownConstant.DOWN_CANCEL);
						} else {
							Tool.toastShow(Down.this, "删除失败");
						}
						finish();
					}
				});
			}
			break;
		}
	}

	// 检测版本号与存在文件
	private boolean canInstall() {
		// Install is allowed only when the version saved by the service equals strs[0] and the
		// file exists. For example, a saved 12 with strs[0] "12" and the file present gives true,
		// while no saved version (-1) gives false.
		int ver = getSharedPreferences("down_info", Context.MODE_PRIVATE).getInt("down_version", -1);
		if (ver == -1) {
			return false;
		} else {
			if (ver == Tool.convertToInt(strs[0])) {
				if (getFile().exists()) {
					return true;
				} else {
					return false;
				}
			} else {
				return false;
			}
		}
	}

	// 安装
	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(getFile()),
				"application/vnd.android.package-archive");
		startActivity(intent);
	}

	// 取得文件
	private File getFile() {
		// Same directory and file name as DownService.initFile, so this is the file the service
		// writes.
		File saveDir = new File(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()), "yidiantong_update");
		if (!saveDir.exists()) {
			saveDir.mkdir();
		}
		File saveFile = new File(saveDir, "yidiantong.apk");
		return saveFile;
	}

	/**
	 * Percentage string saved by the service on pause, failure or completion; "0" when never
	 * saved.
	 */
	private String getDownRate() {
		return getSharedPreferences("down_info", Context.MODE_PRIVATE)
				.getString("down_rate", "0");
	}

	@Override
	protected void onDestroy() {
		// The service checks for null before each message, so clearing this stops messages to a
		// destroyed screen.
		DownTemp.getDownTemp().setActivityHandler(null);
		super.onDestroy();
	}
	
	private int getDownStatus() {
		return getSharedPreferences("down_info", Context.MODE_PRIVATE)
					.getInt("down_status", -1);
	}
}
