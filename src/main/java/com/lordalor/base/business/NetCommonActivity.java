package com.lordalor.base.business;

import android.os.Bundle;

import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

/**
 * Activity base that runs NetTask requests with itself as listener and dismisses the progress
 * dialog when a result arrives (the Activity twin of NetCommonFragment).
 */
public class NetCommonActivity extends BaseActivity implements NetListener {

	//联网加载的progressDialog
	private ProDialog proDialog;
	//请求数据的异步任务
	private NetTask netTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		proDialog = new ProDialog(this);
	}

	/**
	 * 进度框消失操作
	 */
	public void proDismiss() {
		if (proDialog != null && proDialog.isShowing()) {
			proDialog.dismiss();
		}
	}

	/**
	 * 联网的统一操作
	 */
	public void getData(RequestBean requestBean) {
		netTask = new NetTask();
		netTask.setNetListener(this);
		netTask.execute(requestBean);
	}

	/**
	 * 联网的统一操作，isShowPro为true时显示进度框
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
		Tool.toastShow(this, result);
		proDismiss();
	}

	/**
	 * 回到登陆页面
	 */
	@Override
	public void netResultToLogin(int connectId) {
		proDismiss();
		Tool.startActivityClearTop(this, UserappActivity.class);
	}

	/**
	 * 提示原因并关闭页面
	 */
	public void doFinish(String cause) {
		dofinish(cause);
	}

	@Override
	protected void onDestroy() {
		if (netTask != null) {
			netTask.cancel(true);
			netTask.setNetListener(null);
		}
		proDismiss();
		super.onDestroy();
	}
}
