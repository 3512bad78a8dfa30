package com.alsalix.utils1;

import android.util.Log;

/**
 * android.util.Log with the place of the call: MyTrace.d(TAG, MyTrace.getFileLineMethod(), msg).
 */
public class MyTrace {

	public static void d(String tag, String where, String msg) {
		Log.d(tag, where + msg);
	}

	public static void e(String tag, String where, String msg) {
		Log.e(tag, where + msg);
	}

	public static void i(String tag, String where, String msg) {
		Log.i(tag, where + msg);
	}

	/** "[File.java:line method]" of the code that calls this. */
	public static String getFileLineMethod() {
		StackTraceElement e = new Throwable().getStackTrace()[1];
		return "[" + e.getFileName() + ":" + e.getLineNumber() + " " + e.getMethodName() + "]";
	}
}
