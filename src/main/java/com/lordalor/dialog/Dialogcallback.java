/*
 * One-method callback interface that dialog code invokes through onKeyBack.
 */
package com.lordalor.dialog;

public interface Dialogcallback
{
	//dialog监听返回键的接口
	public void onKeyBack();
}
