/*
 * Callbacks NetTask makes on the main thread, each carrying the request code.
 */
package com.lordalor.net;

public interface NetListener {
	
	public void netResultSuccess(String str, int code);
	
	public void netResultFailed(String str, int code);
	
	public void netResultToLogin(int code);
	
}
