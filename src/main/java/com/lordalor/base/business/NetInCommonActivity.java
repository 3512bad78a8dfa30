/*
 * Activity base that switches a shared layout among three states around each request: progress
 * (linePro), retry icon (imgRefresh) and content (viewContent). getData shows progress and hides
 * the rest, then passes the request to the parent's getData. The success and failure callbacks
 * switch to content or to the retry icon. Tapping the icon goes back to progress and calls the
 * subclass's imgRefreshClick, which supplies the reload.
 */
package com.lordalor.base.business;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

/**
 * 自定义一个基类Activity,处理联网请求数据相关操作，包括处理成功失败，进度条控制等统一性的工作
 */

public abstract class NetInCommonActivity extends NetCommonActivity {

	// 刷新图标
	public ImageView imgRefresh;
	// 没有信息
	public TextView tvNoMsg;
	// 联网中
	public LinearLayout linePro;
	//内容主界面
	public View viewContent;
	
	@Override
	protected void onResume() {
		super.onResume();
		// Views are looked up here, after the subclass's onCreate has set its layout.
		initProFrame();
	}

	/**
	 * 统一的联网时的界面效果
	 * 
	 */
	private void initProFrame() {
		// The lookup repeats only while one of the three required views is null; viewContent is
		// optional and each use of it checks for null. The layout must contain imgRefresh, because
		// its click listener is set unconditionally.
		if (imgRefresh == null || tvNoMsg == null || linePro == null) {
			imgRefresh = (ImageView) findViewById(R.id.imgRefresh);
			tvNoMsg = (TextView) findViewById(R.id.tvNoMsg);
			linePro = (LinearLayout) findViewById(R.id.linePro);
			viewContent = findViewById(R.id.viewContent);
			imgRefresh.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					imgClick();
				}
			});
		}
	}

	/**
	 * 联网失败，做相关操作
	 */
	@Override
	public void netResultFailed(String result, int connectId) {
		Tool.toastShow(NetInCommonActivity.this, result);
		dealNetFailedView();
	}

	/**
	 * 联网成功，做相关操作
	 */
	@Override
	public void netResultSuccess(String result, int connectId) {
		dealNetSucView();
	}
	
	/**
	 * 联网请求数据统一操作
	 * 做刷新处理
	 */
	public void imgClick() {
		linePro.setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.INVISIBLE);
		tvNoMsg.setVisibility(View.INVISIBLE);
		
		imgRefreshClick();
	}
	
	/**
	 * 点击刷新操作
	 * 用于具体实现刷新逻辑
	 */
	public abstract void imgRefreshClick();
	
	/**
	 * 联网请求数据统一操作
	 * 
	 */
	@Override
	public void getData(RequestBean requestBean) {
		// getData may run before onResume, for example from onCreate, so the views are looked up
		// here too.
		initProFrame();

		linePro.setVisibility(View.VISIBLE);
		imgRefresh.setVisibility(View.INVISIBLE);
		tvNoMsg.setVisibility(View.INVISIBLE);
		if (viewContent != null) {
			viewContent.setVisibility(View.INVISIBLE);
		}
		super.getData(requestBean);
	}

	// 联网失败后的图标
	public void dealNetFailedView() {
		// tvNoMsg is set invisible in every state these methods produce; only a subclass can show
		// it.
		linePro.setVisibility(View.INVISIBLE);
		imgRefresh.setVisibility(View.VISIBLE);
		tvNoMsg.setVisibility(View.INVISIBLE);
		if (viewContent != null) {
			viewContent.setVisibility(View.INVISIBLE);
		}
	}

	// 联网成功的图标
	public void dealNetSucView() {
		linePro.setVisibility(View.INVISIBLE);
		imgRefresh.setVisibility(View.INVISIBLE);
		tvNoMsg.setVisibility(View.INVISIBLE);
		if (viewContent != null) {
			viewContent.setVisibility(View.VISIBLE);
		}
	}
}
