/*
 * Holds one server call: JSON payload, interface method name, retry flag and a request code that
 * NetTask passes back to the listener. Each constructor reads the session id from TempAll when it
 * runs, so the bean keeps whichever session id was current at construction.
 */
package com.lordalor.net;

import com.lordalor.tool.TempAll;

public class RequestBean {
	
	private String commitData;
	private String sessionid;
	private String methodName;
	/**
	 * Only the boolean constructor or setRepeat turns retries on.
	 */
	private boolean isRepeat=false;
	/**
	 * Stays 0 unless the int constructor or setCode sets it.
	 */
	private int code;

	
	/**
	 * Leaves code at 0.
	 */
	public RequestBean(String commitData, String methodName, boolean isRepeat) {
		super();
		this.commitData = commitData;
		this.sessionid = TempAll.getTempAll().getSessionid();
		this.methodName = methodName;
		this.isRepeat = isRepeat;
	}
	
	/**
	 * 
	 * @param commitData 项目提交的数据，这里需要的数据为json字符串
	 * @param methodName 访问的接口
	 */
	public RequestBean(String commitData, String methodName) {
		super();
		this.commitData = commitData;
		this.sessionid = TempAll.getTempAll().getSessionid();
		this.methodName = methodName;
	}
	
	/**
	 * 
	 * @param commitData 项目提交的数据，这里需要的数据为json字符串
	 * @param methodName 访问的接口
	 * @param code 请求码
	 */
	public RequestBean(String commitData, String methodName, int code) {
		super();
		this.commitData = commitData;
		this.sessionid = TempAll.getTempAll().getSessionid();
		this.methodName = methodName;
		this.code = code;
	}

	public boolean isRepeat() {
		return isRepeat;
	}

	public void setRepeat(boolean isRepeat) {
		this.isRepeat = isRepeat;
	}

	public int getCode() {
		return code;
	}

	public void setCode(int code) {
		this.code = code;
	}

	public String getSessionid() {
		return sessionid;
	}

	public void setSessionid(String sessionid) {
		this.sessionid = sessionid;
	}

	public String getCommitData() {
		return commitData;
	}

	public void setCommitData(String commitData) {
		this.commitData = commitData;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

}
