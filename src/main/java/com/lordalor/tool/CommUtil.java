/*
 * Context holder, reached through a lazily created synchronized singleton, that opens
 * SharedPreferences and checks whether this app's process is in the foreground.
 */
package com.lordalor.tool;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.List;

/**
 * 基本工具类
 * 
 */
public class CommUtil {
	private Context mContext;
	private static CommUtil Instance;
	
	/**
	 * Being public, this constructor allows instances beside the singleton.
	 */
	public CommUtil(Context context){
		this.mContext = context;
	}
	
	/**
	 * The first caller's context is kept for the life of the process, and later arguments are
	 * ignored.
	 */
	public synchronized static CommUtil getInstance(Context context){
		if(Instance == null){
			Instance = new CommUtil(context);
		}
		return Instance;
	}
	
	/**
	 * 获取sharePrefenece
	 */
	public SharedPreferences getSharePre(String spName,int flag){
		return mContext.getSharedPreferences(spName,flag);
	}

	/**
	 * 判断应用是否在前台运行
	 */
	public boolean isAppOnForeground() {  
        ActivityManager activityManager = (ActivityManager)mContext.getSystemService(Context.ACTIVITY_SERVICE);   
        String packageName = mContext.getPackageName().toString();  
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();  
        // A null process list counts as not in the foreground.
        if (appProcesses == null)  
            return false;  
 
        for (RunningAppProcessInfo appProcess : appProcesses) {  
            // Matches a process whose name equals the package name, so work running under a
            // separately named process is not counted.
            if (appProcess.processName.equals(packageName)  
                    && appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
                return true;  
            }  
        }  
        return false;  
    } 
}
