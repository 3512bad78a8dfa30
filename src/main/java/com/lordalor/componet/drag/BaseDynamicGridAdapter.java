package com.lordalor.componet.drag;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a DynamicGridView: holds the items in grid order and moves one when the grid drags
 * it. newPosition is the position of the cell being dragged, which the subclass draws hidden while
 * the grid draws it under the finger; -1 means none.
 */
public abstract class BaseDynamicGridAdapter extends BaseAdapter implements DynamicGridAdapterInterface {

	private Context mContext;
	private List<Object> mItems = new ArrayList<Object>();
	private int mColumnCount;
	private int newPosition = -1;

	protected BaseDynamicGridAdapter(Context context, List<?> items, int columnCount) {
		mContext = context;
		mColumnCount = columnCount;
		mItems.addAll(items);
	}

	public Context getContext() {
		return mContext;
	}

	/** Replaces all items and redraws the grid. */
	public void set(List<?> items) {
		mItems.clear();
		mItems.addAll(items);
		notifyDataSetChanged();
	}

	public void remove(Object item) {
		mItems.remove(item);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Takes the item out of originalPosition and puts it in at newPosition; the ones between shift by one. */
	@Override
	public void reorderItems(int originalPosition, int newPosition) {
		if (newPosition < getCount()) {
			mItems.add(newPosition, mItems.remove(originalPosition));
			notifyDataSetChanged();
		}
	}

	@Override
	public int getColumnCount() {
		return mColumnCount;
	}

	public int getNewPosition() {
		return newPosition;
	}

	public void setNewPosition(int newPosition) {
		this.newPosition = newPosition;
	}
}
