/*
 * Stacks an icon above a centered text label, both read from MyAttrs styled attributes, and swaps
 * the icon to its pressed image while a finger is down or moving.
 */
package com.lordalor.componet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class MyLinearLayout extends LinearLayout{

	private Drawable defaultDrawable;
	private Drawable pressedDrawable;
	private ImageView img;

	public MyLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		img = new ImageView(context);
		TextView tv = new TextView(context);
		
		LinearLayout.LayoutParams paramsImg = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsImg.gravity = Gravity.CENTER;
		addView(img, paramsImg);
		LinearLayout.LayoutParams paramsTv = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		paramsTv.gravity = Gravity.CENTER;
		paramsTv.topMargin = 8;
		addView(tv, paramsTv);
		
		// Attribute indices: 0 label text, 1 text size as a dimension defaulting to 18, 2 normal
		// icon, 3 pressed icon.
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MyAttrs);
		String text = ta.getString(0);
		defaultDrawable = ta.getDrawable(2);
		pressedDrawable = ta.getDrawable(3);
		float textSize = ta.getDimension(1, 18);
		
		// The pixel dimension is converted with Tool.px2dip before being passed to setTextSize,
		// which takes scaled-pixel units.
		int size = Tool.px2dip(context, textSize);
		ta.recycle();
		
		img.setImageDrawable(defaultDrawable);
		tv.setText(text);
		tv.setTextColor(0xff555555);
		tv.setTextSize(size);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
			img.setImageDrawable(pressedDrawable);
			break;
		// Up, cancel and any other action restore the normal icon.
		default:
			img.setImageDrawable(defaultDrawable);
			break;
		}
		// Defers to the base class so normal click handling still applies.
		return super.onTouchEvent(event);
	}
}
