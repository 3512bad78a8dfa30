package com.lordalor.componet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.lordalor.mhpapp.R;

/**
 * Ring progress, 0 to 100: a circle of radius1 in circleColor1, and round it a ring of
 * strokeWidth1 in ringColor1 that runs clockwise from the top as the progress grows.
 */
public class MyProgressView extends View {

	private float radius;// 内圆半径
	private float strokeWidth;// 圆环宽度
	private int progress = 0;// 0..100

	private Paint circlePaint;
	private Paint ringPaint;
	private RectF oval = new RectF();

	public MyProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MyProgressView);
		radius = typedArray.getDimension(R.styleable.MyProgressView_radius1, 20 * density);
		strokeWidth = typedArray.getDimension(R.styleable.MyProgressView_strokeWidth1, 4 * density);
		int circleColor = typedArray.getColor(R.styleable.MyProgressView_circleColor1, 0x80000000);
		int ringColor = typedArray.getColor(R.styleable.MyProgressView_ringColor1, 0xFF5195D6);
		typedArray.recycle();

		circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		circlePaint.setColor(circleColor);
		circlePaint.setStyle(Paint.Style.FILL);

		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setColor(ringColor);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setStrokeWidth(strokeWidth);
	}

	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// wrap_content is the ring's outer diameter.
		int size = (int) Math.ceil(2 * (radius + strokeWidth));
		setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		canvas.drawCircle(cx, cy, radius, circlePaint);
		if (progress > 0) {
			// The ring's stroke is centred on radius + strokeWidth / 2, just outside the circle.
			float r = radius + strokeWidth / 2;
			oval.set(cx - r, cy - r, cx + r, cy + r);
			canvas.drawArc(oval, -90, 360f * progress / 100, false, ringPaint);
		}
	}
}
