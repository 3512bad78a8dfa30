/*
 * Does the same save and restore of the TempAll login values and the "exit" flag as BaseActivity,
 * but for FragmentActivity hosts and without removing an observer in onPause. BaseFragment copies
 * memoryCleanedExit in onActivityCreated, which runs after this onCreate has already set it.
 */
package com.lordalor.base.business;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

/**
 * 自定义一个基类FragmentActivity,集中处理一些公共性的功能，比如内存回收情况下的变量恢复等
 */
public class BaseFragmentActivity extends FragmentActivity{

	// 是否内存回收退出
	private boolean memoryCleanedExit;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A null bundle means a fresh start: TempAll keeps what it holds and memoryCleanedExit
		// stays false.
		if(savedInstanceState != null){
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setUserName(savedInstanceState.getString("fphonenumber"));
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
			
			if(savedInstanceState.getBoolean("exit")){
				memoryCleanedExit = true;
			}
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("exit", true);// 这一句标明内存回收退出
		
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("fphonenumber", TempAll.getTempAll().getUserName());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		
		super.onSaveInstanceState(outState);
	}
	
	public boolean isMemoryCleanedExit(){
		return memoryCleanedExit;
	}

	public void dofinish(String cause){
		if(cause != null){
			Tool.toastShow(this, cause);
		}
		finish();
	}
}
