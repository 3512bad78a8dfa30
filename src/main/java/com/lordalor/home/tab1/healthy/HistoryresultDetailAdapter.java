/*
 * Shows each map of items as one row of three texts, in list order. The list is kept by reference,
 * so the caller's changes show after notifyDataSetChanged.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

import java.util.List;
import java.util.Map;

/**
 * Rows of the past health exams: the map keys "hospital_name", "name" and "data" (the date).
 */
public class HistoryresultDetailAdapter extends BaseAdapter {
	private Context context;
	private List<Map<String, Object>> items;

	public HistoryresultDetailAdapter(Context context, List<Map<String, Object>> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A row is inflated only when none is given to reuse; all three texts are set every
			// time.
			convertView = LayoutInflater.from(context).inflate(R.layout.xyh_tab1_health_query_historyresult_item, null);
		}
		// String.valueOf turns a missing key into the text "null" rather than failing.
		Map<String, Object> map = items.get(position);
		((TextView) convertView.findViewById(R.id.tv1)).setText(String.valueOf(map.get("hospital_name")));
		((TextView) convertView.findViewById(R.id.tv2)).setText(String.valueOf(map.get("name")));
		((TextView) convertView.findViewById(R.id.tv3)).setText(String.valueOf(map.get("data")));
		return convertView;
	}
}
