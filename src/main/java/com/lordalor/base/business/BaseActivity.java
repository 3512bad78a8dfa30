/*
 * Restores the login values kept in the TempAll singleton when the activity is rebuilt from saved
 * state, and records that this happened. onSaveInstanceState writes the user id, user name,
 * session id and an "exit" flag. onCreate reads them back into TempAll. onPause removes the
 * observer registered with YTZTService under this class's name.
 */
package com.lordalor.base.business;

import android.app.Activity;
import android.os.Bundle;

import com.lordalor.service.YTZTService;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

/**
 * 自定义一个基类Activity,集中处理一些公共性的功能，比如内存回收情况下的变量恢复等
 */
public class BaseActivity extends Activity{

	// 是否内存回收退出
	private boolean memoryCleanedExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(savedInstanceState != null){
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setUserName(savedInstanceState.getString("fphonenumber"));
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
			
			// Every bundle this class saves has "exit" set to true, so any restore from such a
			// bundle sets memoryCleanedExit.
			if(savedInstanceState.getBoolean("exit")){
				memoryCleanedExit = true;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("exit", true);// 这一句标明内存回收退出
		
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		// The user name is saved under the key "fphonenumber", and onCreate reads that same key,
		// so the two must change together.
		outState.putString("fphonenumber", TempAll.getTempAll().getUserName());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		
		super.onSaveInstanceState(outState);
	}
	
	public boolean isMemoryCleanedExit(){
		return memoryCleanedExit;
	}
	
	public void dofinish(String cause){
		// A null cause finishes without a message; any other string, even an empty one, is toasted
		// first.
		if(cause != null){
			Tool.toastShow(this, cause);
		}
		finish();
	}
	
	@Override
	protected void onPause() {
		// 移除注册的监听器
		YTZTService.removeAttentionObserver(getClass().getName());
		super.onPause();
	}
}
