/*
 * Keeps one shared instance that holds two Android Handlers, one set by a service and one by an
 * activity, so each side can look up the other's handler through this object.
 */
package com.lordalor.down;

import android.os.Handler;

public class DownTemp
{
	private static DownTemp downTemp;
	
	private Handler serviceHandler;
	private Handler activityHandler;
	
	private DownTemp() {}
	
	public static DownTemp getDownTemp()
	{
		// Created on the first call; every later call returns that same instance, so a handler set
		// through one caller is seen by all others.
		if(downTemp == null)
			downTemp = new DownTemp();
		
		return downTemp;
	}
	
	/** 返回Svc的处理句柄 */
	public Handler getServiceHandler()
	{
		return serviceHandler;
	}
	
	/** 设置Svc的处理句柄 */
	public void setServiceHandler(Handler hd)
	{
		serviceHandler = hd;
	}
	
	/** 返回Activity的处理句柄 */
	public Handler getActivityHandler()
	{
		return activityHandler;
	}
	
	/** 设置Acvitity的处理句柄 */
	public void setActivityHandler(Handler hd)
	{
		activityHandler = hd;
	}
}
