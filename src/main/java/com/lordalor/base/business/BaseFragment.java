/*
 * Copies the host activity's memory-cleaned flag once that activity exists, so a fragment can
 * check it the same way an activity does.
 */
package com.lordalor.base.business;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 自定义一个基类fragment,集中处理一些公共性的功能，比如内存回收情况下的变量恢复等
 */
public class BaseFragment extends Fragment {

	// 是否内存回收退出
	private boolean memoryCleanedExit;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The host must be a BaseFragmentActivity; any other activity makes this cast throw
		// ClassCastException.
		BaseFragmentActivity fragmentActivity = (BaseFragmentActivity) getActivity();
		memoryCleanedExit = fragmentActivity.isMemoryCleanedExit();
	}

	public boolean isMemoryCleanedExit() {
		return memoryCleanedExit;
	}
}
