/*
 * Shows one fixed web page in a WebView with zoom enabled. A progress dialog covers loading: the
 * chrome client shows it on each progress update and dismisses it when progress reaches 100. The
 * back button finishes the activity, and teardown clears the cache and deletes the databases
 * before destroying the WebView.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class AdLink extends Activity implements View.OnClickListener{
	private WebView webView;
	private ImageButton btnBack;
	private ProDialog proDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_adlink);
		init();
	}
	public void init() {
		proDialog=new ProDialog(AdLink.this);
		webView=(WebView) findViewById(R.id.webView);
		btnBack=(ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		 webView.getSettings().setBuiltInZoomControls(true);
		 webView.getSettings().setSupportZoom(true);//启用webview对缩放的支持
		 webView.setWebChromeClient(new WebChromeClient(){
			 @Override
			public void onProgressChanged(WebView view, int newProgress) {
				// Runs on every progress report, so the dialog stays up until a report of 100
				// arrives.
				proDialog.show();
				 if(newProgress==100){
					 proDialog.dismiss();
				 }
			}
		 });
		 webView.loadUrl("http://www.baidu.com/");
	}
	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(AdLink.this,1);
	}
	@Override
	protected void onDestroy() {
		webView.clearCache(true);
		deleteDatabase("webview.db");
		deleteDatabase("webviewCache.db");
		// The chrome client is removed before loading stops and the dialog is dismissed, so no
		// late progress callback can show the dialog again on a closing activity.
		webView.setWebChromeClient(null);
		webView.stopLoading();
		proDialog.dismiss();
		webView.destroy();
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			// 返回按钮
			finish();
			break;

		default:
			break;
		}

	}
}
