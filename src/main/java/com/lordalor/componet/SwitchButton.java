package com.lordalor.componet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * On/off slider. It is a CheckBox, so a tap toggles it and setChecked, isChecked and
 * OnCheckedChangeListener work as usual; it draws a track, green when on and gray when off, with
 * the knob at the right when on and at the left when off.
 */
public class SwitchButton extends CheckBox {

	private static final int COLOR_ON = 0xFF4CBB5A;
	private static final int COLOR_OFF = 0xFFBDBDBD;

	private Paint paint;
	private RectF rect = new RectF();
	private float density;

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// The slider is drawn here, so the check mark and the background of CheckBox are dropped.
		setButtonDrawable(null);
		setBackground(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 50 x 28 dp unless the layout gives exact sizes.
		setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		paint.setColor(isChecked() ? COLOR_ON : COLOR_OFF);
		if (!isEnabled()) {
			paint.setAlpha(0x80);
		}
		rect.set(0, 0, w, h);
		canvas.drawRoundRect(rect, r, r, paint);
		float inset = 2 * density;
		float cx = isChecked() ? w - r : r;
		paint.setColor(Color.WHITE);
		canvas.drawCircle(cx, r, r - inset, paint);
	}
}
