package com.lordalor.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.lordalor.mhpapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of the adapter's items. The current item sits in the middle band with the label
 * after it. A drag turns the wheel item by item, a fling spins it, and on release it settles on
 * the nearest item. A cyclic wheel runs on from its last item to its first. Changing listeners
 * hear every change of the current item.
 */
public class WheelView extends View {

	/** Items shown at once; the current one is the middle one. */
	private static final int VISIBLE_ITEMS = 5;
	private static final int TEXT_SIZE_SP = 18;
	private static final int SETTLE_DURATION = 300;

	private WheelAdapter adapter;
	private int currentItem = 0;
	private String label;
	private boolean cyclic = false;

	private Paint itemPaint;
	private Paint valuePaint;
	private Paint labelPaint;
	private int itemHeight;
	private Drawable wheelBackground;
	private Drawable centerBand;

	/** How far the items stand from their places, in pixels; positive moves them down. */
	private int scrollingOffset;
	private GestureDetector gestureDetector;
	private Scroller scroller;
	private int lastScrollY;
	/** The part of a pixel the finger has moved and the items not yet. */
	private float dragRemainder;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP,
				getResources().getDisplayMetrics());
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(textSize);
		itemPaint.setColor(0xFF8C8C8C);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(0xFF1E1E1E);
		valuePaint.setTypeface(Typeface.DEFAULT_BOLD);
		labelPaint = new Paint(valuePaint);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		itemHeight = (int) (textSize * 1.6f);
		wheelBackground = getResources().getDrawable(R.drawable.wheel_bg);
		centerBand = getResources().getDrawable(R.drawable.wheel_val);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, gestureListener);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		scrollingOffset = 0;
		if (adapter != null && currentItem > 0 && currentItem >= adapter.getItemsCount()) {
			changeCurrentItem(Math.max(0, adapter.getItemsCount() - 1));
		}
		requestLayout();
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Makes index the current item and tells the changing listeners when it differs from the old
	 * one. A cyclic wheel wraps an index out of range; any other wheel ignores it.
	 */
	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return;
			}
			index = wrap(index, count);
		}
		if (index != currentItem) {
			scrollingOffset = 0;
			changeCurrentItem(index);
			invalidate();
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	private void changeCurrentItem(int index) {
		int old = currentItem;
		currentItem = index;
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	private static int wrap(int index, int count) {
		index %= count;
		return index < 0 ? index + count : index;
	}

	/** The text of item index, or null where a wheel that is not cyclic has none. */
	private String itemText(int index) {
		int count = adapter.getItemsCount();
		if (count == 0) {
			return null;
		}
		if (index < 0 || index >= count) {
			if (!cyclic) {
				return null;
			}
			index = wrap(index, count);
		}
		return adapter.getItem(index);
	}

	/**
	 * Moves the items by delta pixels. Each half item passed makes the next one current, and a wheel
	 * that is not cyclic stops at its first and last items.
	 */
	private void doScroll(int delta) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		scrollingOffset += delta;
		int steps = Math.round((float) scrollingOffset / itemHeight);
		int pos = currentItem - steps;
		if (cyclic) {
			pos = wrap(pos, count);
		} else {
			pos = Math.max(0, Math.min(count - 1, pos));
			steps = currentItem - pos;
		}
		scrollingOffset -= steps * itemHeight;
		if (!cyclic && (pos == 0 && scrollingOffset > 0 || pos == count - 1 && scrollingOffset < 0)) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		if (pos != currentItem) {
			changeCurrentItem(pos);
		}
		invalidate();
	}

	/** Brings the current item back to the middle band. */
	private void settle() {
		if (scrollingOffset == 0) {
			invalidate();
			return;
		}
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, -scrollingOffset, SETTLE_DURATION);
		removeCallbacks(animation);
		postOnAnimation(animation);
	}

	private final Runnable animation = new Runnable() {
		@Override
		public void run() {
			if (scroller.computeScrollOffset()) {
				int y = scroller.getCurrY();
				int delta = y - lastScrollY;
				lastScrollY = y;
				if (delta != 0) {
					doScroll(delta);
				}
				postOnAnimation(this);
			} else {
				settle();
			}
		}
	};

	private final GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onDown(MotionEvent e) {
			scroller.forceFinished(true);
			removeCallbacks(animation);
			dragRemainder = 0;
			return true;
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
			float move = dragRemainder - distanceY;
			dragRemainder = move - (int) move;
			doScroll((int) move);
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			lastScrollY = 0;
			scroller.fling(0, 0, 0, (int) velocityY, 0, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2);
			removeCallbacks(animation);
			postOnAnimation(animation);
			return true;
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || adapter == null) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
			settle();
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int chars = adapter != null ? adapter.getMaximumLength() : 2;
		float width = valuePaint.measureText("0") * (chars + 2);
		if (label != null) {
			width += labelPaint.measureText(label) * 2;
		}
		int desiredWidth = (int) width + getPaddingLeft() + getPaddingRight();
		int desiredHeight = itemHeight * VISIBLE_ITEMS + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec), resolveSize(desiredHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int center = getHeight() / 2;
		wheelBackground.setBounds(0, 0, width, getHeight());
		wheelBackground.draw(canvas);
		centerBand.setBounds(0, center - itemHeight / 2, width, center + itemHeight / 2);
		centerBand.draw(canvas);
		if (adapter == null) {
			return;
		}
		Paint.FontMetrics metrics = valuePaint.getFontMetrics();
		float baseline = center - (metrics.ascent + metrics.descent) / 2;
		float x = width / 2f;
		int half = VISIBLE_ITEMS / 2 + 1;
		for (int i = -half; i <= half; i++) {
			String text = itemText(currentItem + i);
			if (text != null) {
				canvas.drawText(text, x, baseline + i * itemHeight + scrollingOffset, i == 0 ? valuePaint : itemPaint);
			}
		}
		String value = itemText(currentItem);
		if (label != null && value != null) {
			canvas.drawText(label, x + valuePaint.measureText(value) / 2 + labelPaint.measureText(" "), baseline, labelPaint);
		}
	}
}
