/*
 * Codes that Down and DownService share as message types, intent commands and saved statuses, plus
 * the process-wide current status.
 */
package com.lordalor.down;

public class DownConstant {
	
	/**
	 * -1 until some state is set in this process.
	 */
	public static int STATUS = -1;
	
	public static final int DOWN_START = 0;// 开始连接状态
	public static final int DOWN_CONNECT = 1;// 连接或下载状态
	public static final int DOWN_LOADING = 2;
	public static final int DOWN_END = 3;// 下载完成
	public static final int DOWN_FAILED = 4;// 下载失败
	public static final int DOWN_INSTALL = 5;// 可安装状态
	public static final int DOWN_CANCEL = 6;// 取消下载状态
	public static final int DOWN_CONTINUE = 7;// 继续下载状态
	public static final int DOWN_RESET = 8;// 重新下载状态
	public static final int DOWN_PAUSE = 9;// 暂停状态

}
