/*
 * Fragment base that sends requests through NetTask, with itself as the listener, and shows a
 * ProDialog while they run. Each getData call creates a new task and overwrites netTask, so
 * onDestroy can cancel only the latest one. The success, failure and login callbacks all dismiss
 * the dialog, and failure also toasts the result text.
 */
package com.lordalor.base.business;

import android.os.Bundle;

import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

public class NetCommonFragment extends BaseFragment implements NetListener{

	//联网加载的progressDialog
	private ProDialog proDialog;
	//请求数据的异步任务
	private NetTask netTask;
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// proDialog exists only from this point on, so getData with isShowPro true must not run
		// before onActivityCreated.
		proDialog = new ProDialog(getActivity());
	}
	
	/**
	 * 进度框消失操作
	 * 
	 */
	public void proDismiss() {
		// Both checks let every callback and onDestroy call this without knowing whether the
		// dialog was ever shown.
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	/**
	 * 联网的统一操作
	 * 
	 */
	public void getData(RequestBean requestBean) {
		netTask = new NetTask();
		netTask.setNetListener(this);
		netTask.execute(requestBean);
	}
	
	/**
	 * 联网的统一操作
	 * 
	 */
	public void getData(RequestBean requestBean, boolean isShowPro) {
		if (isShowPro) {
			proDialog.show();
		}
		
		netTask = new NetTask();
		netTask.setNetListener(this);
		netTask.execute(requestBean);
	}

	/**
	 * 联网成功
	 */
	@Override
	public void netResultSuccess(String result, int connectId) {
		proDismiss();
	}

	/**
	 * 联网失败
	 */
	@Override
	public void netResultFailed(String result, int connectId) {
		Tool.toastShow(getActivity(), result);
		proDismiss();
	}
	
	/**
	 * 回到登陆页面
	 */
	@Override
	public void netResultToLogin(int connectId) {
		// A login result clears the stack back to UserappActivity.
		proDismiss();
		Tool.startActivityClearTop(getActivity(), UserappActivity.class);
	}
	
	@Override
	public void onDestroy() {
		if (netTask != null) {
			netTask.cancel(true);
			// The listener is cleared as well as the task cancelled, so the task no longer refers
			// to this fragment after it is destroyed.
			netTask.setNetListener(null);
		}
		proDismiss();
		super.onDestroy();
	}
}
