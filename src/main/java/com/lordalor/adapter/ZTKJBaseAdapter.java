package com.lordalor.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over one List (possibly null: no rows); subclasses draw the rows in getView.
 */
public abstract class ZTKJBaseAdapter extends BaseAdapter
{
	private List<?> items;

	public ZTKJBaseAdapter(Context context)
	{
	}

	public ZTKJBaseAdapter(Context context, List<?> items)
	{
		this.items = items;
	}

	/** Replaces the rows and redraws the list. */
	public void set(List<?> items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount()
	{
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position)
	{
		return items.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
}
