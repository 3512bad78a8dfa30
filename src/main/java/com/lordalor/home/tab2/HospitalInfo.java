package com.lordalor.home.tab2;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

/**
 * A page of the hospital guide: extra "A" = {title, url, ""}, the url shown in a WebView as AdLink
 * does.
 */
public class HospitalInfo extends Activity implements View.OnClickListener{
	private WebView webView;
	private ProDialog proDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2_info);
		init();
	}
	public void init() {
		String[] strs=getIntent().getStringArrayExtra("A");
		proDialog=new ProDialog(this);
		webView=(WebView) findViewById(R.id.webView);
		ImageButton btnBack=(ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText(strs[0]);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setSupportZoom(true);
		webView.setWebViewClient(new WebViewClient());
		webView.setWebChromeClient(new WebChromeClient(){
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				proDialog.show();
				if(newProgress==100){
					proDialog.dismiss();
				}
			}
		});
		webView.loadUrl(strs[1]);
	}
	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(HospitalInfo.this,1);
	}
	@Override
	protected void onDestroy() {
		proDialog.dismiss();
		webView.clearCache(true);
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}
	}
}
