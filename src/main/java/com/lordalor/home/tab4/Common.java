/*
 * init reads the intent's "A" array, sets the title from its first entry and loads its second into
 * the WebView, either as an address or as HTML. A WebChromeClient keeps the progress dialog up
 * while loading; onDestroy detaches it and frees the WebView.
 */
package com.lordalor.home.tab4;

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
 * A page with a title: extra "A" = {title, content}. The content is a web address (帮助中心, 关于我们,
 * 免责声明, a page of the hospital guide) or the text itself (a hospital's notice), both shown in a
 * WebView as AdLink does.
 */
public class Common extends Activity implements View.OnClickListener{
	private WebView webView;
	private ProDialog proDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4_common);
		init();
	}
	/**
	 * Public so a subclass can call it; needs extra "A" with at least two entries.
	 */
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
				// show is called on every progress step and dismiss only at 100, so the dialog
				// stays up until the page is done.
				proDialog.show();
				if(newProgress==100){
					proDialog.dismiss();
				}
			}
		});
		String content=Tool.StringNull(strs[1], "暂无信息");
		if(content.startsWith("http://")||content.startsWith("https://")){
			webView.loadUrl(content);
		}else{
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(Common.this,1);
	}
	@Override
	protected void onDestroy() {
		// The chrome client is removed first so no late progress call shows the dialog again while
		// the page is torn down.
		webView.setWebChromeClient(null);
		webView.stopLoading();
		proDialog.dismiss();
		webView.clearCache(true);
		webView.destroy();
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
