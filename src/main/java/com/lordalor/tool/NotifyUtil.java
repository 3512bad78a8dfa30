/*
 * Posts system notifications built from a plain settings holder, through a lazily created instance
 * that keeps the first context and the NotificationManager.
 */
package com.lordalor.tool;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;

import com.lordalor.mhpapp.R;

/**
 * 
 * 通知工具类
 *
 *
 */
public class NotifyUtil {
	
	private NotificationManager mNM;
	private Context mContext;
	private static NotifyUtil mNotifyUtil;
	
	/**
	 * 配置类
	 */
	public static class NotifyConfig{
		public boolean isSound;
		public boolean isLights;
		public boolean isVibrate;
		public String tickerText;
		public String contentTitle;
		public String contentText;
		public int icon;
		public int id;
		public PendingIntent pd;
		public PendingIntent contentIntent;
	}
	
	public NotifyUtil(Context context){
		this.mContext = context;
		this.mNM = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	
	/**
	 * The check runs outside the lock, and the first caller's context is the one kept.
	 */
	public static NotifyUtil getInstance(Context context){
		if(mNotifyUtil == null){
			synchronized (NotifyUtil.class) {
				mNotifyUtil = new NotifyUtil(context);
			}
		}
		return mNotifyUtil;
	}
	
	@SuppressWarnings("deprecation")
	public void notify(NotifyConfig notifyConfig){
		Notification baseNF = new Notification();
		// An icon of 0 falls back to the app logo.
		baseNF.icon = notifyConfig.icon == 0 ? R.drawable.logo : notifyConfig.icon;
		baseNF.tickerText = notifyConfig.tickerText;
		if (notifyConfig.isLights) {
			// Lights assigns defaults outright and the later switches OR into it, so all three
			// combine.
			baseNF.defaults = Notification.DEFAULT_LIGHTS;
		}
		if (notifyConfig.isSound) {
			baseNF.defaults |= Notification.DEFAULT_SOUND;
		}
		if (notifyConfig.isVibrate) {
			baseNF.defaults |= Notification.DEFAULT_VIBRATE;
		}
		// The notification clears itself when tapped.
		baseNF.flags |= Notification.FLAG_AUTO_CANCEL;
		// pd becomes the tap action.
		baseNF.setLatestEventInfo(mContext, notifyConfig.contentTitle, notifyConfig.contentText, notifyConfig.pd);
		// Posting again with the same id replaces the shown notification.
		mNM.notify(notifyConfig.id,baseNF);
	}
}
