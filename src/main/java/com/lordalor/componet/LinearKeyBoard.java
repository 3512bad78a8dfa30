package com.lordalor.componet;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Root layout of a screen that reports its size changes: with adjustResize the soft keyboard
 * shrinks it when it opens (h smaller than oldh) and gives the height back when it closes (h
 * greater than oldh).
 */
public class LinearKeyBoard extends LinearLayout {

	private onKybdsChangeListener mListener;

	public LinearKeyBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnkbdStateListener(onKybdsChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (mListener != null) {
			mListener.onKeyBoardStateChange(w, h, oldw, oldh);
		}
	}

	public interface onKybdsChangeListener {
		public void onKeyBoardStateChange(int w, int h, int oldw, int oldh);
	}
}
