/*
 * Callback that asks its receiver to start loading a given type.
 */
package com.lordalor.componet;

public interface LoadingListener {

	void startLoading(int type);
}
