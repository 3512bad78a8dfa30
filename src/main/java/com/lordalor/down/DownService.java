/*
 * Downloads the update package on the IntentService worker thread and reports to the Down screen,
 * a notification with id 9 and the "down_info" preferences. onHandleIntent passes the address at
 * strs[2] and the command from "A1" to downFile. downFile either resumes the partial file with a
 * range request in dealContinue or rewrites it in dealReset, then opens the installer or records a
 * pause or failure. Pause and cancel arrive on serviceHandler, which onStart registers in DownTemp
 * and which runs on the main thread. They reach the worker only through the pause and cancel flags
 * and by closing the connection.
 */
package com.lordalor.down;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.widget.RemoteViews;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownService extends IntentService {

	private RandomAccessFile randomAccessFile;
	private File saveFile;
	private String downUrl;
	/**
	 * length is the total size in bytes as saved by dealReset, and count is the number of bytes
	 * written so far.
	 */
	private long length, count;
	private InputStream is;
	/**
	 * Written on the main thread by serviceHandler and read by the worker's reading loops.
	 */
	private boolean pause;
	private boolean cancel;
	private HttpURLConnection httpURLConnection;
	private int vercode = 0;
	private String[] strs;
	private RemoteViews remoteViews;
	private NotificationManager nManager;
	private Notification notification;
	private PendingIntent updatePendingIntent;
	private Intent updateIntent;

	public DownService() {
		super("DownService");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		// Runs for every start, including the starts without extras from Down, so the pause and
		// cancel handler is available whenever the service is alive.
		DownTemp.getDownTemp().setServiceHandler(serviceHandler);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		strs = intent.getStringArrayExtra("A");
		// A start without the array downloads nothing.
		if (strs != null) {
			downUrl = strs[2];
			if (Tool.isNullString(downUrl)) {
				Tool.toastShow(DownService.this, "下载地址错误");
			} else {
				int STATE = intent.getIntExtra("A1", -1);
				vercode = intent.getIntExtra("A2", -1);
				// Any other command is ignored, including the default -1 when "A1" is missing.
				if (STATE == DownConstant.DOWN_CONTINUE
						|| STATE == DownConstant.DOWN_RESET) {
					downFile(downUrl, STATE);
				}
			}

		}
	}

	/**
	 * 接收暂停与取消命令的handler
	 */
	private Handler serviceHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Pause only sets the flag, which the reading loop checks before each read. Cancel
			// closes the connection and stream so a blocked read in the worker throws, and
			// downFile then returns quietly because cancel is set. initFile runs first because
			// this instance may not have set saveFile yet.
			switch (msg.what) {
			case DownConstant.DOWN_PAUSE:
				saveDownStatus(DownConstant.DOWN_PAUSE);
				DownConstant.STATUS = DownConstant.DOWN_PAUSE;
				pause = true;
				break;
			case DownConstant.DOWN_CANCEL:
				cancel = true;
				DownConstant.STATUS = DownConstant.DOWN_CANCEL;
				saveDownStatus(DownConstant.DOWN_CANCEL);
				closeURL();
				initFile();
				deleteFile();
				if (nManager != null) {
					nManager.cancel(9);
				} else {
					nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
					nManager.cancel(9);
				}
				break;
			default:
				break;
			}
			return false;
		}
	});

	/**
	 * Last percentage drawn in the notification; updateNotify redraws only when a new value is
	 * higher.
	 */
	private int old = 0;

	private void downFile(String downUrl, int STATE) {
		dealNotify();
		// Requires mounted external storage with more than 20 MB free, since getSDFreeSize reports
		// whole megabytes; otherwise only a toast is shown.
		if (ExistSDCard() && getSDFreeSize() > 20) {
			if (STATE == DownConstant.DOWN_CONTINUE
					|| STATE == DownConstant.DOWN_RESET) {
				// Total size saved by an earlier dealReset. It is 0 when none was saved, which
				// forces a reset below.
				length = getDownLength();
				count = 0;
				saveDownStatus(DownConstant.DOWN_START);
				DownConstant.STATUS = DownConstant.DOWN_START;
				if (DownTemp.getDownTemp().getActivityHandler() != null) {
					DownTemp.getDownTemp().getActivityHandler()
							.sendEmptyMessage(DownConstant.DOWN_START);
				}
				// saveFile must be set before dealContinue, dealReset or deleteFile use it.
				initFile();
				try {
					httpURLConnection = openURL(downUrl);
					saveDownStatus(DownConstant.DOWN_CONNECT);
					DownConstant.STATUS = DownConstant.DOWN_CONNECT;
					if (DownTemp.getDownTemp().getActivityHandler() != null) {
						DownTemp.getDownTemp().getActivityHandler()
								.sendEmptyMessage(DownConstant.DOWN_CONNECT);
					}
					// With no length saved there is nothing to continue: the file is fetched afresh.
					if (STATE == DownConstant.DOWN_CONTINUE && length != 0) {
						dealContinue(httpURLConnection);
					} else {
						deleteFile();
						dealReset(httpURLConnection);
					}
					// The loops end either at end of stream or on pause, and only the pause flag
					// tells the two apart here.
					if (pause) {
						pauseNotify();
						saveDownStatus(DownConstant.DOWN_PAUSE);
						DownConstant.STATUS = DownConstant.DOWN_PAUSE;
						if (DownTemp.getDownTemp().getActivityHandler() != null) {
							Message msg = DownTemp.getDownTemp()
									.getActivityHandler().obtainMessage();
							msg.what = DownConstant.DOWN_PAUSE;
							DownTemp.getDownTemp().getActivityHandler()
									.sendMessage(msg);
						}
					} else {
						// End of stream: the rate is saved as 100 together with the version, so
						// Down.canInstall accepts the file, and the installer is opened.
						installNotify();
						saveDownInfo("100");
						saveDownStatus(DownConstant.DOWN_INSTALL);
						DownConstant.STATUS = DownConstant.DOWN_INSTALL;
						install();
					}
					closeURL();
				} catch (Exception e) {
					e.printStackTrace();
					// A cancel closes the stream under the reading loop: nothing failed.
					if (cancel) {
						return;
					}
					// A real failure saves the status and the percentage reached, which Down shows
					// on retry. For example, count 300000 of length 1200000 saves "25"; the length
					// check avoids dividing by zero.
					failedNotify();
					DownConstant.STATUS = DownConstant.DOWN_FAILED;
					saveDownStatus(DownConstant.DOWN_FAILED);
					if (length != 0) {
						saveDownInfo((count * 100 / length) + "");
					}
					if (DownTemp.getDownTemp().getActivityHandler() != null) {
						Message msg = DownTemp.getDownTemp()
								.getActivityHandler().obtainMessage();
						msg.what = DownConstant.DOWN_FAILED;
						DownTemp.getDownTemp().getActivityHandler()
								.sendMessage(msg);
					}
				}
			}
		} else {
			Tool.toastShow(this, "存储空间不够用,请删除一些文件后重试");
		}
	}

	private void initFile() {
		// Same path as Down.getFile; the directory is created when missing.
		File saveDir = new File(new File(Environment
				.getExternalStorageDirectory().getAbsolutePath()), "yidiantong_update");
		if (!saveDir.exists()) {
			saveDir.mkdir();
		}
		saveFile = new File(saveDir, "yidiantong.apk");
	}

	private void deleteFile() {
		if (saveFile != null && saveFile.exists()) {
			saveFile.delete();
		}
	}

	/**
	 * 处理notification
	 */
	private void dealNotify() {
		// The notification is posted under id 9, which every later update and the cancel also use.
		// Tapping it reopens Down with the same array, and FLAG_ACTIVITY_CLEAR_TOP clears anything
		// above an existing Down.
		nManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		notification = new Notification();
		updateIntent = new Intent(this, Down.class);
		updateIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		updateIntent.putExtra("A", strs);
		updatePendingIntent = PendingIntent.getActivity(this, 0, updateIntent,
				PendingIntent.FLAG_IMMUTABLE);
		remoteViews = new RemoteViews(getPackageName(),
				R.layout.notify_contentview);
		notification.icon = R.drawable.logo;
		notification.contentView = remoteViews;
		notification.contentView.setProgressBar(R.id.notifyProgress, 100, 0,
				false);
		notification.setLatestEventInfo(this, getResources().getString(R.string.app_name), "正在下载...",
				updatePendingIntent);
		nManager.notify(9, notification);
	}

	@Override
	public void onDestroy() {
		// Cleared so Down stops sending pause or cancel to a finished service and starts the
		// service again instead.
		DownTemp.getDownTemp().setServiceHandler(null);
		super.onDestroy();
	}

	/**
	 * 保存下载信息版本与数据
	 * 
	 * @param rate
	 *            下载进度
	 */
	private void saveDownInfo(String rate) {
		SharedPreferences preferences = getSharedPreferences("down_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		// The version is written with every rate, which lets Down.canInstall match the finished
		// file to strs[0].
		editor.putInt("down_version", vercode);
		editor.putString("down_rate", rate);
		editor.commit();
	}

	/**
	 * 保存下载信息长度
	 * 
	 * @param length
	 *            下载长度
	 */
	private void saveDownLength(long length) {
		SharedPreferences preferences = getSharedPreferences("down_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putLong("down_length", length);
		editor.commit();
	}

	private long getDownLength() {
		// 0 when no length was ever saved.
		return getSharedPreferences("down_info", Context.MODE_PRIVATE)
				.getLong("down_length", 0);
	}

	private void saveDownStatus(int status) {
		SharedPreferences preferences = getSharedPreferences("down_info",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("down_status", status);
		editor.commit();
	}

	private HttpURLConnection openURL(String downUrl) throws Exception {
		URL url = new URL(downUrl);
		HttpURLConnection httpUrlConnection = (HttpURLConnection) url
				.openConnection();
		// Nothing connects until getInputStream, so headers can still be set on the returned
		// connection. A read timeout throws, and downFile records that as a failure.
		httpUrlConnection.setConnectTimeout(20000);
		httpUrlConnection.setReadTimeout(20000);
		return httpUrlConnection;
	}

	private void dealContinue(HttpURLConnection httpURLConnection)
			throws Exception {
		// Read-write mode keeps the existing bytes, and the file length is where the transfer
		// resumes.
		randomAccessFile = new RandomAccessFile(saveFile, "rw");
		count = randomAccessFile.length();
		// The range runs from the first missing byte to the last, e.g. length 1000 with 400 bytes
		// on disk asks for bytes=400-999. It must be set before getInputStream sends the request.
		httpURLConnection.setRequestProperty("Range", "bytes=" + count + "-"
				+ (length - 1));
		is = httpURLConnection.getInputStream();
		// A server that ignores the range sends the whole file (200), which is written from the start.
		if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
			count = 0;
		}
		byte[] buf = new byte[1024];
		while (true) {
			if (!pause) {
				int numread = is.read(buf);
				// The percentage uses the bytes written before this chunk, e.g. 600 of 1000 gives
				// 60.
				int r = (int) (count * 100 / length);
				updateNotify(r);
				DownConstant.STATUS = DownConstant.DOWN_LOADING;
				if (DownTemp.getDownTemp().getActivityHandler() != null) {
					Message msg = DownTemp.getDownTemp().getActivityHandler()
							.obtainMessage();
					msg.what = DownConstant.DOWN_LOADING;
					msg.arg1 = r;
					DownTemp.getDownTemp().getActivityHandler()
							.sendMessage(msg);
				}
				// read returns -1 at end of stream, which ends the loop. Each chunk is written at
				// offset count, after the bytes already on disk, or from byte 0 after a full 200
				// response.
				if (numread > 0) {
					randomAccessFile.seek(count);
					randomAccessFile.write(buf, 0, numread);
					count = count + numread;
				} else {
					DownConstant.STATUS = DownConstant.DOWN_END;
					saveDownStatus(DownConstant.DOWN_END);
					if (DownTemp.getDownTemp().getActivityHandler() != null) {
						Message msg = DownTemp.getDownTemp()
								.getActivityHandler().obtainMessage();
						msg.what = DownConstant.DOWN_END;
						DownTemp.getDownTemp().getActivityHandler()
								.sendMessage(msg);
					}
					break;
				}
			} else {
				break;
			}
		}
		randomAccessFile.close();
		// On pause the percentage reached is saved so Down can show it when resuming.
		if (pause) {
			if (DownTemp.getDownTemp().getActivityHandler() != null) {
				Message msg = DownTemp.getDownTemp().getActivityHandler()
						.obtainMessage();
				msg.what = DownConstant.DOWN_PAUSE;
				DownTemp.getDownTemp().getActivityHandler().sendMessage(msg);
			}
			if (length != 0) {
				saveDownInfo((count * 100 / length) + "");
			}
		}
	}

	private void dealReset(HttpURLConnection httpURLConnection)
			throws Exception {
		// The size from the Content-Length header is saved so a later DOWN_CONTINUE can build its
		// range.
		length = httpURLConnection.getContentLength();
		saveDownLength(length);
		is = httpURLConnection.getInputStream();
		count = 0;
		// false truncates any old file so writing starts at byte 0.
		FileOutputStream fileOutputStream = new FileOutputStream(saveFile, false);
		byte[] buf = new byte[1024];
		int numread;
		while (true) {
			if (!pause) {
				numread = is.read(buf);
				count += numread;
				int r = (int) (count * 100 / length);
				updateNotify(r);
				DownConstant.STATUS = DownConstant.DOWN_LOADING;
				if (DownTemp.getDownTemp().getActivityHandler() != null) {
					Message msg = DownTemp.getDownTemp().getActivityHandler()
							.obtainMessage();
					msg.what = DownConstant.DOWN_LOADING;
					msg.arg1 = r;
					DownTemp.getDownTemp().getActivityHandler()
							.sendMessage(msg);
				}
				if (numread > 0) {
					fileOutputStream.write(buf, 0, numread);
				} else {
					DownConstant.STATUS = DownConstant.DOWN_END;
					saveDownStatus(DownConstant.DOWN_END);
					if (DownTemp.getDownTemp().getActivityHandler() != null) {
						Message msg = DownTemp.getDownTemp()
								.getActivityHandler().obtainMessage();
						msg.what = DownConstant.DOWN_END;
						DownTemp.getDownTemp().getActivityHandler()
								.sendMessage(msg);
					}
					break;
				}
			} else {
				break;
			}
		}
		// Pause is reported the same way as in dealContinue; the stream is flushed and closed
		// either way.
		if (pause) {
			if (DownTemp.getDownTemp().getActivityHandler() != null) {
				Message msg = DownTemp.getDownTemp().getActivityHandler()
						.obtainMessage();
				msg.what = DownConstant.DOWN_PAUSE;
				DownTemp.getDownTemp().getActivityHandler().sendMessage(msg);
			}
			saveDownInfo((count * 100 / length) + "");
		}
		fileOutputStream.flush();
		fileOutputStream.close();
	}

	/**
	 * 关闭连接
	 */
	private void closeURL() {
		// Each close has its own try, so a failure in one still lets the other run. The fields are
		// set to null so a second call, such as after a cancel, does nothing.
		try {
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
				httpURLConnection = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			if (is != null) {
				is.close();
				is = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private boolean ExistSDCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	private long getSDFreeSize() {
		File path = Environment.getExternalStorageDirectory();
		StatFs sf = new StatFs(path.getPath());
		long blockSize = sf.getBlockSize();
		long freeBlocks = sf.getAvailableBlocks();
		// Free space in whole megabytes. For example, 5000 free blocks of 4096 bytes is 20480000
		// bytes, which is 19 MB after integer division and fails the more-than-20 check.
		return (freeBlocks * blockSize) / 1024 / 1024;
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(saveFile),
				"application/vnd.android.package-archive");
		// Starting an activity from a service needs a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	private void updateNotify(int num) {
		// Posts only when the percentage rose by at least one point, e.g. after 25 another 25 is
		// skipped and 26 is drawn.
		if (num - old >= 1) {
			old = num;
			remoteViews.setProgressBar(R.id.notifyProgress, 100, num, false);
			remoteViews.setTextViewText(R.id.tv, "下载进度 " + num + " %");
			notification.contentView = remoteViews;
			nManager.notify(9, notification);
		}
	}

	private void failedNotify() {
		remoteViews.setTextViewText(R.id.tv, "下载失败");
		notification.contentView = remoteViews;
		nManager.notify(9, notification);
	}

	private void pauseNotify() {
		remoteViews.setTextViewText(R.id.tv, "暂停下载");
		notification.contentView = remoteViews;
		nManager.notify(9, notification);
	}

	private void installNotify() {
		// Replaces the notification's tap action so it opens the installer on the downloaded file
		// instead of the Down screen.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(saveFile),
				"application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		updatePendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);
		notification.setLatestEventInfo(this, getResources().getString(R.string.app_name), "下载完成,点击安装",
				updatePendingIntent);
		nManager.notify(9, notification);
	}
}
