/*
 * A ScrollView that stretches a header image when the user drags down while the content is at the
 * top, then animates it back on release. onInterceptTouchEvent records the start sizes of three
 * child views on the first touch and resets the current values. onTouchEvent grows the image, its
 * container and the content's top by half the finger travel. On ACTION_UP a Scroller starts, and
 * computeScroll applies its step-by-step Y changes until the image is back at its start height.
 * All paths share the current* fields and lay the children out through resetLayout.
 */
package com.lordalor.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.lordalor.mhpapp.R;

public class MyScrollView extends ScrollView {

	/**
	 * 滑动相关
	 */
	private Scroller mScroller;
	private float mLastY = 0;

	/**
	 * 组件相关
	 */
	private ImageView imgView;
	private LinearLayout lineContent;
	private RelativeLayout relative;

	/**
	 * 参数相关
	 */
	private int startImageHeight = 0;
	private int startRelativeHeight = 0;
	private int startLineContentHeight = 0;
	private int startLineContentTop = 0;

	private int currentImageHeight = 0;
	private int currentRelativeHeight = 0;
	private int currentLineContentTop = 0;
	private final int scale = 2;// 缩放比例
	private int currentScroller = 0;// 当前缩放的

	public MyScrollView(Context context) {
		super(context);
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Every constructor creates mScroller. This is the constructor used when the view is
		// inflated from XML.
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context, new DecelerateInterpolator());
	}

	@Override
	protected void onFinishInflate() {
		if (this.getChildCount() > 0) {
			imgView = (ImageView) this.findViewById(R.id.imgView);
			lineContent = (LinearLayout) this.findViewById(R.id.lineContent);
			relative = (RelativeLayout) this.findViewById(R.id.relative);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			mLastY = (int) ev.getY();
			mScroller.abortAnimation();

			// Start sizes are read only while startImageHeight is still 0, normally on the first
			// ACTION_DOWN after layout; if the image measured 0 they are read again on every
			// touch.
			if (startImageHeight == 0) {
				startImageHeight = imgView.getHeight();
				startRelativeHeight = relative.getHeight();
				startLineContentHeight = lineContent.getHeight();
				startLineContentTop = lineContent.getTop();
			}
			// Each new touch drops any stretch left by the aborted animation and snaps the
			// children back to their start layout.
			initCurrrent();
			resetLayout();
			break;
		default:
			break;
		}

		return super.onInterceptTouchEvent(ev);
	}

	private void initCurrrent() {
		currentImageHeight = startImageHeight;
		currentRelativeHeight = startRelativeHeight;
		currentLineContentTop = startLineContentTop;
		currentScroller = 0;
	}

	private void resetLayout() {
		// The container uses the image's width, while lineContent spans this view's width and
		// keeps its start height, so only its top moves.
		relative.layout(0, 0, imgView.getWidth(), currentRelativeHeight);
		imgView.layout(0, 0, imgView.getWidth(), currentImageHeight);
		lineContent.layout(0, currentLineContentTop, this.getWidth(),
				currentLineContentTop + startLineContentHeight);
		postInvalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_MOVE:
			// Dividing by scale halves the finger travel: a 40 px drag changes the heights by 20
			// px, truncated to int after adding.
			float deltaY = (ev.getY() - mLastY) / scale;
			mLastY = ev.getY();
			// Stretching only happens when the view is scrolled to the very top; returning true
			// below consumes the move so the ScrollView does not scroll as well.
			if (currentImageHeight >= startImageHeight && getScrollY() == 0) {
				currentImageHeight = (int) (currentImageHeight + deltaY);
				currentRelativeHeight = (int) (currentRelativeHeight + deltaY);
				currentLineContentTop = (int) (currentLineContentTop + deltaY);
				// Dragging back up past the start height snaps to the start values and lets the
				// event fall through to normal scrolling.
				if (currentImageHeight <= startImageHeight) {
					initCurrrent();
					resetLayout();
				} else {
					resetLayout();
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			if (currentImageHeight > startImageHeight) {
				// Animates Y from 0 to the negative excess over 500 ms; an image at 300 with start
				// 200 gives dy = -100.
				mScroller.startScroll(0, 0, 0, startImageHeight - currentImageHeight, 500);
				postInvalidate();
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			// getCurrY is absolute, so only the change since the last frame is applied; -40 after
			// -25 gives delta -15. initCurrrent sets currentScroller to 0 to match the scroll's
			// start of 0.
			int delta = mScroller.getCurrY() - currentScroller;
			currentScroller = mScroller.getCurrY();
			currentImageHeight = currentImageHeight + delta;
			currentRelativeHeight = currentRelativeHeight + delta;
			currentLineContentTop = currentLineContentTop + delta;
			// Snapping to the start values once at or below the start height stops any overshoot.
			if (currentImageHeight <= startImageHeight) {
				initCurrrent();
				resetLayout();
			} else {
				resetLayout();
				postInvalidate();
			}
		}
		super.computeScroll();
	}
}
