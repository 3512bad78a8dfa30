package com.lordalor.componet;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

/**
 * Pull-down header of PullAutoListView. Its content keeps its full height; the list sets how much
 * of it shows (setVisiableHeight) and its state: 0 pull to refresh, 1 release to refresh, 2
 * refreshing.
 */
public class XListViewHeader extends LinearLayout {

	public final static int STATE_NORMAL = 0;
	public final static int STATE_READY = 1;
	public final static int STATE_REFRESHING = 2;

	private static final int ROTATE_ANIM_DURATION = 180;

	private LinearLayout mContainer;// 整个头部, its height is the visible height
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private int mState = STATE_NORMAL;

	public XListViewHeader(Context context) {
		super(context);
		// Starts hidden: the container is 0 high and shows the bottom of the content as it grows.
		mContainer = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		setGravity(Gravity.BOTTOM);

		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
	}

	public void setState(int state) {
		if (state == mState)
			return;

		// 刷新中只显示进度条，其他状态显示箭头
		if (state == STATE_REFRESHING) {
			mArrowImageView.animate().cancel();
			mArrowImageView.setRotation(0);
			mArrowImageView.setVisibility(View.INVISIBLE);
			mProgressBar.setVisibility(View.VISIBLE);
		} else {
			mArrowImageView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
		}

		switch (state) {
		case STATE_NORMAL:
			// The arrow turns back down only when coming from "release".
			if (mState == STATE_READY) {
				mArrowImageView.animate().rotation(0).setDuration(ROTATE_ANIM_DURATION);
			}
			mHintTextView.setText(R.string.xlistview_header_hint_normal);
			break;
		case STATE_READY:
			mArrowImageView.animate().rotation(180).setDuration(ROTATE_ANIM_DURATION);
			mHintTextView.setText(R.string.xlistview_header_hint_ready);
			break;
		case STATE_REFRESHING:
			mHintTextView.setText(R.string.xlistview_header_hint_loading);
			break;
		}

		mState = state;
	}

	public void setVisiableHeight(int height) {
		if (height < 0)
			height = 0;
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		lp.height = height;
		mContainer.setLayoutParams(lp);
	}

	public int getVisiableHeight() {
		return mContainer.getLayoutParams().height;
	}
}
