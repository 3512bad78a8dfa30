/*
 * Binds ItemBean tiles into a draggable grid on top of BaseDynamicGridAdapter. getView reuses
 * cells through CheeseViewHolder and hides the cell at getNewPosition. It may also hide a trailing
 * item marked "-2". When showClose is on, every tile except the one titled "更多" shows a close
 * icon; clicking it removes that item and reports it through RemoveListener. Each
 * notifyDataSetChanged call schedules a reset of the new position to -1.
 */
package com.lordalor.componet.drag;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.bean.ItemBean;
import com.lordalor.mhpapp.R;

import java.util.List;

public class CheeseDynamicAdapter extends BaseDynamicGridAdapter {

	private boolean showClose;
	private RemoveListener removeListener;
	/**
	 * Read in getView: when true, the trailing "-2" item stays visible. It is set to true after
	 * any removal that has a listener, and setShowMore does not refresh the grid.
	 */
	private boolean showMore;
	
	private boolean isMore = false;

	public void setRemoveListener(RemoveListener removeListener) {
		this.removeListener = removeListener;
	}

	public CheeseDynamicAdapter(Context context, List<?> items, int columnCount) {
		super(context, items, columnCount);
	}
	
	public boolean isShowClose() {
		return showClose;
	}
	
	public boolean isShowMore() {
		return showMore;
	}
	
    public void setShowMore(boolean showMore) {
    	this.showMore = showMore;
	}
	
	public void setShowClose(boolean showClose) {
		this.showClose = showClose;
		notifyDataSetChanged();
	}

	public boolean isMore() {
		return isMore;
	}

	public void setMore(boolean isMore) {
		this.isMore = isMore;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one. Posting runs the reset after the current message, not during the refresh
		// request.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				setNewPosition(-1);
			}
		});
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CheeseViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.tab1_item, null);
			viewHolder = new CheeseViewHolder(convertView);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (CheeseViewHolder) convertView.getTag();
		}
		viewHolder.build((ItemBean) getItem(position), position);
		
		if (position == getNewPosition()) {
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setVisibility(View.VISIBLE);
		}
		
		// The last-cell rule runs after the drag rule and overrides it at the last position. For
		// example, with five items and isMore false, position 4 marked "-2" is hidden unless
		// showMore is true.
		if (!isMore && position == getCount() - 1) {
			if ("-2".equals(((ItemBean) getItem(position)).getMark()) && !showMore) {
				convertView.setVisibility(View.INVISIBLE);
			} else {
				convertView.setVisibility(View.VISIBLE);
			}
		}

		return convertView;
	}

	private class CheeseViewHolder {
		private TextView titleText;
		private ImageView image;
		private ImageView img;

		private CheeseViewHolder(View view) {
			titleText = (TextView) view.findViewById(R.id.item_title);
			image = (ImageView) view.findViewById(R.id.item_img);
			img = (ImageView) view.findViewById(R.id.img);
		}

		void build(ItemBean item, final int position) {
			titleText.setText(item.getItemText());
			if (item.isGray()) {
				image.setImageResource(item.getItemIconGray());
			} else {
				image.setImageResource(item.getItemIcon());
			}
			if("更多".equals(item.getItemText())){
				img.setVisibility(View.GONE);
			}else{
				if(showClose){
					img.setVisibility(View.VISIBLE);
					img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ItemBean itemBean = (ItemBean) getItem(position);
							String mark = itemBean.getMark();
							String name = itemBean.getItemText();
							// The item is looked up again by the position captured when the cell
							// was bound, then removed before the listener fires. The listener gets
							// the mark prefixed with "#" plus the item text.
							CheeseDynamicAdapter.this.remove(getItem(position));
							if (removeListener != null) {
								showMore = true;
								removeListener.removed("#"+mark, name);
							}
						}
					});
				}else{
					img.setVisibility(View.GONE);
				}
			}
		}
	}
	
	public interface RemoveListener {
		public void removed(String save, String removed);
	}
}
