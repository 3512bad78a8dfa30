package com.lordalor.componet;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;

/**
 * Horizontal strip of tabs that shows a left arrow while tabs are hidden on the left and a right
 * arrow while tabs are hidden on the right.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	private View mView;// 可滑动的导航内容
	private ImageView leftImage;
	private ImageView rightImage;
	private int windowWitdh = 0;
	private Activity mContext;

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * view is the scrolled content, the arrows are shown or hidden by scroll position, and the
	 * activity gives the screen width.
	 */
	public void setSomeParam(View view, ImageView leftImage, ImageView rightImage, Activity context) {
		this.mContext = context;
		this.mView = view;
		this.leftImage = leftImage;
		this.rightImage = rightImage;
		DisplayMetrics dm = new DisplayMetrics();
		this.mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
		windowWitdh = dm.widthPixels;
	}

	/**
	 * Both arrows hide when the content fits the screen. Otherwise the left one shows unless the
	 * strip is at its start, and the right one unless it is at its end.
	 */
	private void showAndHideArrow() {
		if (!mContext.isFinishing() && mView != null) {
			if (windowWitdh >= mView.getWidth()) {
				leftImage.setVisibility(View.GONE);
				rightImage.setVisibility(View.GONE);
			} else {
				if (getScrollX() == 0) {
					leftImage.setVisibility(View.GONE);
					rightImage.setVisibility(View.VISIBLE);
				} else if (getScrollX() + windowWitdh >= mView.getWidth()) {
					leftImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.GONE);
				} else {
					leftImage.setVisibility(View.VISIBLE);
					rightImage.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The tabs are added after setSomeParam, so the arrows are set again once they are laid out.
		if (mContext != null) {
			showAndHideArrow();
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mContext != null) {
			showAndHideArrow();
		}
	}
}
