package com.lordalor.componet;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Flips a view once round its vertical axis, about its centre, in 3-D. Each frame reports its
 * interpolated time (0 to 1) to the listener.
 */
public class RotateAnimation extends Animation {

	private Camera camera;
	private float centerX;
	private float centerY;
	private InterpolatedTimeListener listener;

	public RotateAnimation() {
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		// 以视图中心为翻转中心
		centerX = width / 2f;
		centerY = height / 2f;
		camera = new Camera();
	}

	public void setInterpolatedTimeListener(InterpolatedTimeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		if (listener != null) {
			listener.interpolatedTime(interpolatedTime);
		}
		// 0 to 360 degrees, so the view ends facing the front again.
		float degree = 360 * interpolatedTime;
		Matrix matrix = t.getMatrix();
		camera.save();
		camera.rotateY(degree);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}

	public interface InterpolatedTimeListener {
		public void interpolatedTime(float interpolatedTime);
	}
}
