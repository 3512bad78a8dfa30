package com.lordalor.componet.drag;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.lordalor.mhpapp.R;

/**
 * A GridView whose cells can be dragged into a new order. startEditMode(position), called from a
 * long press, lifts that cell: it follows the finger, and each cell it is carried over makes room
 * for it (the adapter's reorderItems). Lifting the finger drops it and tells the OnDropListener.
 * While the last cell is fixed (the default), it is neither lifted nor moved aside. With wobble on,
 * the cells rock while the grid is in edit mode.
 */
public class DynamicGridView extends GridView {

	private boolean mEditMode = false;
	private boolean mWobbleInEditMode = true;
	private boolean mIsLastFixed = true;
	private OnDragListener mDragListener;
	private OnDropListener mDropListener;

	/** Position of the cell being dragged, or INVALID_POSITION. */
	private int mMobilePosition = INVALID_POSITION;
	private BitmapDrawable mHoverCell;
	private Rect mHoverStartBounds;
	private int mTouchX, mTouchY;
	private int mDragStartX, mDragStartY;

	public DynamicGridView(Context context) {
		super(context);
	}

	public DynamicGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** The grid takes its number of columns from a dynamic adapter. */
	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		if (adapter instanceof DynamicGridAdapterInterface) {
			setNumColumns(((DynamicGridAdapterInterface) adapter).getColumnCount());
		}
	}

	public void setOnDragListener(OnDragListener dragListener) {
		mDragListener = dragListener;
	}

	public void setOnDropListener(OnDropListener dropListener) {
		mDropListener = dropListener;
	}

	public void setWobbleInEditMode(boolean wobbleInEditMode) {
		mWobbleInEditMode = wobbleInEditMode;
	}

	/** Whether the last cell stays where it is (true unless set otherwise). */
	public void setMisLastFxied(boolean isLastFixed) {
		mIsLastFixed = isLastFixed;
	}

	public boolean isEditMode() {
		return mEditMode;
	}

	/** Enters edit mode and lifts the cell at position under the finger, if it may move. */
	public void startEditMode(int position) {
		mEditMode = true;
		if (mWobbleInEditMode) {
			startWobble();
		}
		if (position != INVALID_POSITION && !(mIsLastFixed && position == getCount() - 1)) {
			startDrag(position);
		}
	}

	/** Leaves edit mode; a cell still being dragged is dropped where it is. */
	public void stopEditMode() {
		mEditMode = false;
		stopWobble();
		if (mMobilePosition != INVALID_POSITION) {
			drop();
		}
	}

	private BaseDynamicGridAdapter getDynamicAdapter() {
		return (BaseDynamicGridAdapter) getAdapter();
	}

	private void startDrag(int position) {
		View cell = getChildAt(position - getFirstVisiblePosition());
		if (cell == null) {
			return;
		}
		mMobilePosition = position;
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, cell.getWidth()), Math.max(1, cell.getHeight()), Bitmap.Config.ARGB_8888);
		cell.draw(new Canvas(bitmap));
		mHoverCell = new BitmapDrawable(getResources(), bitmap);
		mHoverCell.setAlpha(200);
		mHoverStartBounds = new Rect(cell.getLeft(), cell.getTop(), cell.getRight(), cell.getBottom());
		mHoverCell.setBounds(mHoverStartBounds);
		mDragStartX = mTouchX;
		mDragStartY = mTouchY;
		getDynamicAdapter().setNewPosition(position);
		cell.setVisibility(View.INVISIBLE);
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		if (mDragListener != null) {
			mDragListener.onDragStarted(position);
		}
		invalidate();
	}

	/** Moves the lifted cell with the finger, and into the place of the cell now under its centre. */
	private void dragTo(int x, int y) {
		Rect bounds = new Rect(mHoverStartBounds);
		bounds.offset(x - mDragStartX, y - mDragStartY);
		mHoverCell.setBounds(bounds);
		int target = pointToPosition(bounds.centerX(), bounds.centerY());
		if (target != INVALID_POSITION && target != mMobilePosition && !(mIsLastFixed && target == getCount() - 1)) {
			int old = mMobilePosition;
			mMobilePosition = target;
			getDynamicAdapter().reorderItems(old, target);
			if (mDragListener != null) {
				mDragListener.onDragPositionsChanged(old, target);
			}
		}
		int edge = mHoverStartBounds.height() / 2;
		if (y < edge) {
			smoothScrollBy(-edge / 4, 0);
		} else if (y > getHeight() - edge) {
			smoothScrollBy(edge / 4, 0);
		}
		invalidate();
	}

	private void drop() {
		View cell = getChildAt(mMobilePosition - getFirstVisiblePosition());
		if (cell != null) {
			cell.setVisibility(View.VISIBLE);
		}
		mMobilePosition = INVALID_POSITION;
		mHoverCell = null;
		getDynamicAdapter().setNewPosition(INVALID_POSITION);
		getDynamicAdapter().notifyDataSetChanged();
		invalidate();
		if (mDropListener != null) {
			mDropListener.onActionDrop();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mTouchX = (int) event.getX();
		mTouchY = (int) event.getY();
		if (mMobilePosition != INVALID_POSITION) {
			switch (event.getActionMasked()) {
			case MotionEvent.ACTION_MOVE:
				dragTo(mTouchX, mTouchY);
				return true;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				drop();
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/** Keeps the dragged cell's place empty, and new cells rocking, through every layout. */
	@Override
	protected void layoutChildren() {
		if (mMobilePosition != INVALID_POSITION) {
			getDynamicAdapter().setNewPosition(mMobilePosition);
		}
		super.layoutChildren();
		if (mMobilePosition != INVALID_POSITION) {
			View cell = getChildAt(mMobilePosition - getFirstVisiblePosition());
			if (cell != null) {
				cell.setVisibility(View.INVISIBLE);
			}
		}
		if (mEditMode && mWobbleInEditMode) {
			startWobble();
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHoverCell != null) {
			mHoverCell.draw(canvas);
		}
	}

	private void startWobble() {
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			if (cell.getTag(R.id.dgv_wobble_tag) == null) {
				ObjectAnimator wobble = ObjectAnimator.ofFloat(cell, View.ROTATION, -2f, 2f);
				wobble.setDuration(180);
				wobble.setRepeatMode(ValueAnimator.REVERSE);
				wobble.setRepeatCount(ValueAnimator.INFINITE);
				wobble.start();
				cell.setTag(R.id.dgv_wobble_tag, wobble);
			}
		}
	}

	private void stopWobble() {
		for (int i = 0; i < getChildCount(); i++) {
			View cell = getChildAt(i);
			ObjectAnimator wobble = (ObjectAnimator) cell.getTag(R.id.dgv_wobble_tag);
			if (wobble != null) {
				wobble.cancel();
				cell.setRotation(0);
				cell.setTag(R.id.dgv_wobble_tag, null);
			}
		}
	}

	public interface OnDragListener {
		void onDragStarted(int position);

		void onDragPositionsChanged(int oldPosition, int newPosition);
	}

	public interface OnDropListener {
		void onActionDrop();
	}
}
