/*
 * A list footer row inflated from xlistview_footer1 that holds a progress bar and a status text.
 * hide and show toggle the whole content, while begin shows the spinner with a loading message and
 * completeAll and setCompleteText hide the spinner and show a finished message. PullAutoListView
 * switches between these states as pages load.
 */
package com.lordalor.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

/**
 * XListView的底部title
 * 
 * 
 */
public class PullAutoFooter extends LinearLayout {

	private TextView text;//加载中view
	private View mProgressBar;//进度条view
	private View mContentView;//全部view
	private Context mContext;

	public PullAutoFooter(Context context) {
		super(context);
		initView(context);
	}

	public PullAutoFooter(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public void hide() {
		// INVISIBLE keeps the footer's height in the list, unlike GONE.
		mContentView.setVisibility(View.INVISIBLE);
	}

	public void show() {
		mContentView.setVisibility(View.VISIBLE);
	}

	public void begin() {
		// Spinner visible together with the loading text marks a load in progress.
		mProgressBar.setVisibility(View.VISIBLE);
		text.setText("正在加载中...");
	}

	public void completeAll() {
		mProgressBar.setVisibility(View.GONE);
		text.setText("全部加载完毕");
	}

	public void setCompleteText() {
		mProgressBar.setVisibility(View.GONE);
		text.setText("加载完毕,下拉重新刷新");
	}

	private void initView(Context context) {
		mContext = context;
		LinearLayout moreView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.xlistview_footer1, null);
		addView(moreView);
		// The params are set after addView so the inflated row fills the footer's width.
		moreView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mProgressBar = (View) moreView.findViewById(R.id.xlistview_footer_progressbar);
		text = (TextView) moreView.findViewById(R.id.xlistview_footer_text);
		mContentView = (View) moreView.findViewById(R.id.mContentView);
	}

}
