/*
 * Reacts to boot and connectivity broadcasts by starting the app's service through Tool when
 * stored user info has a non-empty entry at index 2, and records network loss in static flags.
 */
package com.lordalor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.lordalor.service.YTZTService;
import com.lordalor.tool.Tool;

public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * Shared static flag: false when no active network is available, true once one is.
	 */
	public static boolean isNetSuc = true;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String[] strs = Tool.getUserInfo(context);
		if("android.intent.action.BOOT_COMPLETED".equals(intent.getAction())){
			// A null at index 2 also passes, since "".equals(null) is false.
			if (!"".equals(strs[2])) {
				Tool.startMyService(context);
			}
		}else if("android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())){	
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);	
			NetworkInfo info = connectivityManager.getActiveNetworkInfo();
			if (info != null && info.isAvailable()){
				info.getTypeName();
				isNetSuc = true;
				if(!"".equals(strs[2])){
					Tool.startMyService(context);
				}
			}else{
				YTZTService.isConn = false;
				isNetSuc = false;
			}
		}
		
	}

}
