/*
 * Callback pair through which the login service reports success with a flag or failure with a
 * message.
 */
package com.lordalor.service;

public interface LoginListener{
	void onLoginSuccess(int flag);
	void onLoginFailed(String result);
}
