package com.lordalor.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lordalor.adapter.ZTKJBaseAdapter;
import com.lordalor.mhpapp.R;

/**
 * A dialog holding one list: initClass() true means a GridView with id gridView, false a ListView
 * with id listView, in initLayoutid()'s layout. A row tap hands the row's item to
 * ListDialogCallBack.itemClick, and the dialog closes when that returns true; Back calls onKeyBack.
 */
public abstract class BaseListDialog extends BaseDialog
{
	protected LayoutInflater inflate;
	private ZTKJBaseAdapter adapter;
	private ListDialogCallBack listDialogCallBack;

	public interface ListDialogCallBack
	{
		boolean itemClick(int position, Object item);

		void onKeyBack();
	}

	public BaseListDialog(Context context)
	{
		super(context);
		inflate = LayoutInflater.from(context);
		AbsListView list = (AbsListView) getDialog().findViewById(initClass() ? R.id.gridView : R.id.listView);
		adapter = initAdapter();
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				if (listDialogCallBack.itemClick(position, adapter.getItem(position)))
				{
					dismiss();
				}
			}
		});
		setDialogCallback(new Dialogcallback()
		{
			@Override
			public void onKeyBack()
			{
				listDialogCallBack.onKeyBack();
			}
		});
	}

	protected abstract ZTKJBaseAdapter initAdapter();

	protected abstract boolean initClass();

	public ZTKJBaseAdapter getAdapter()
	{
		return adapter;
	}

	public void setListDialogCallBack(ListDialogCallBack listDialogCallBack)
	{
		this.listDialogCallBack = listDialogCallBack;
	}
}
