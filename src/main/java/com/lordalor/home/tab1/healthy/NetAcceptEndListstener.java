/*
 * Declares one callback, netAcceptEnd, receiving a list of any element type.
 */
package com.lordalor.home.tab1.healthy;

import java.util.List;

public interface NetAcceptEndListstener
{
	// 网络接收完毕后调用
	public void netAcceptEnd(final List<?> list);
}
