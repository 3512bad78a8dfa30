/*
 * Loads the charge records for one visit-history query and lists them, each with its totals and a
 * grid of fee items shown three per line. The host HistoryDetail activity supplies the query
 * fields and a bools array, and starts loading through startLoading. If that call arrives before
 * the views exist, the request waits until onActivityCreated. getData sends the request through
 * Connection, whose outcome reaches the handler as message code 2, 3 or 4. On code 4 the parsed
 * beans are pulled from Connection into listBean and the adapter is refreshed, and tapping a row
 * or its detail button passes the bean through TempAll to Cost.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.CostListBriefBean;
import com.lordalor.componet.LoadingListener;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 就诊历史费用列表 - fragment
 *
 */
public class HistoryDetail3 extends Fragment
		implements View.OnClickListener ,LoadingListener,AdapterView.OnItemClickListener{
	private HistoryDetail historyDetail;
	private LinearLayout linePro;
	private ImageView imgRefresh;
	private TextView tvNoMsg;
	
	private MyAdapter adapter;
	private ArrayList<CostListBriefBean> listBean;
	
	/**
	 * Set when startLoading runs while the views are not yet bound, so onActivityCreated sends the
	 * pending request once and clears it.
	 */
	private boolean firstNull;
	/**
	 * This tab's slot in historyDetail.bools, given by startLoading; the handler and the refresh
	 * button write the load outcome there.
	 */
	private int position;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab1_history_detail3, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View parent = getView();
		// The cast requires the host to be HistoryDetail, which also supplies the query fields
		// read in getData.
		historyDetail = (HistoryDetail) getActivity();
		
		ListView listView = (ListView) parent.findViewById(R.id.listView);
		linePro = (LinearLayout) parent.findViewById(R.id.linePro);
		
		imgRefresh = (ImageView) parent.findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(this);
		
		tvNoMsg = (TextView) parent.findViewById(R.id.tvNoMsg);
		
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		if (firstNull) {
			firstNull = false;
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
		} 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgRefresh:
			// Marks this tab as not loaded before retrying, so the flag stays false unless the new
			// request reaches code 4.
			historyDetail.bools[position] = false;
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
			break;
		}
	}

	//得到数据
	private void getData() {
		Connection connection = Connection.getConnection();
		String equipmentInfo = Tool.getEquipmentInfo(getActivity());
		String [] params  = new String[]{
				"fhospitalid" , "fpatientid" , "fstarttime" , "fendtime" , "fhastime" , "fishostory"};
		String [] paramVal = new String [] {
				historyDetail.fhospitalid , historyDetail.fpatientid , historyDetail.fstarttime , historyDetail.fendtime , "1" , null};
		// The method name selects the charge query; the result is reported later to handler rather
		// than returned here.
		connection.getData("1134", "查询就诊历史", 
				equipmentInfo, params, paramVal , "queryAllChargeInfo", 
				handler, getActivity());
	}

	/** 第一次初始化，出现问题重新加载 */
	@Override
	public void startLoading(int position) {
		this.position = position;
		// linePro is assigned only in onActivityCreated, so null means the views are not ready and
		// loading must wait.
		if (linePro == null) {
			firstNull = true;
		} else {
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Code 2 is a timeout, 3 a failure whose text is in the bundle under "A", and 4 success; any
	 * other code is ignored.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				historyDetail.bools[position] = false;
				Tool.toastShow(historyDetail, historyDetail.getString(R.string.overtime));
				linePro.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.VISIBLE);
				break;
			case 3:
				historyDetail.bools[position] = false;
				linePro.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.VISIBLE);
				String strMsg = msg.getData().getString("A");
				Tool.toastShow(historyDetail, strMsg);
				break;
			case 4:
				historyDetail.bools[position] = true;
				linePro.setVisibility(View.INVISIBLE);
				// A fresh list is made on each success and filled by Connection, so the adapter,
				// which reads this field directly, sees only the latest results.
				listBean = new ArrayList<>();
				
				Connection.getConnection().getCostBriefList(listBean);
				adapter.notifyDataSetChanged();
				// An empty result leaves the list blank and shows the no-information text instead.
				if (listBean.size() == 0) {
					tvNoMsg.setVisibility(View.VISIBLE);
					tvNoMsg.setText("暂无信息");
				} else {
					tvNoMsg.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
				}
				break;
			}
			return false;
		}
	});
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent3 = new Intent(historyDetail,Cost.class);
		intent3.putExtra("A", "xxx");
		// TempAll carries the selected bean to Cost, while the intent carries only a fixed marker
		// string under "A".
		TempAll.getTempAll().setCostBriefBean(listBean.get(position));
		startActivity(intent3);
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Before the first successful load listBean is null, so the list reports zero rows.
			return listBean == null ? 0 : listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			CostListBriefBean  bean = listBean.get(position);
			Hold h = null;
			// Rows are recycled: a new view stores its Hold as the tag, and a reused one takes it
			// back from the tag.
			if (null == convertView) {
				h  = new Hold();
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.tab1_cost_list_item, null);
				h.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				h.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
				h.tvMoney = (TextView) convertView.findViewById(R.id.tvMoney);
				h.btnDetail= (Button) convertView.findViewById(R.id.btnDetail);
				h.tvSelfPay = (TextView) convertView.findViewById(R.id.tvSelfPay);
				h.tvTally = (TextView) convertView.findViewById(R.id.tvTally);
				h.btnDetail= (Button) convertView.findViewById(R.id.btnDetail);
				h.ll_container = (LinearLayout) convertView.findViewById(R.id.ll_container);
				convertView.setTag(h);
			} else {
				h = (Hold) convertView.getTag();
			}

			h.tvDate.setText(Tool.dealOnlyDate(bean.getFchargetime()));
			h.tvClass.setText(Tool.StringNull(bean.getFks(), "暂无"));
			h.tvMoney.setText("金额：¥"+Tool.StringNull(bean.getFsumpay(), ""));
			h.tvSelfPay.setText("自费：¥"+Tool.StringNull(bean.getFselfpay(), ""));
			h.tvTally.setText("记账：¥"+Tool.StringNull(bean.getFmedicarepay(), ""));
			// The detail button calls onItemClick with this row's position, so it acts like
			// tapping the row.
			h.btnDetail.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					onItemClick(null, null, position, 0);
				}
			});

			// A recycled row still holds the fee lines of the item it showed before, so they are
			// cleared before rebuilding.
			h.ll_container.removeAllViews();
			// 费用明细每行显示三项
			List<CostListBriefBean.CostItem> costItems = bean.getFeeList();
			if (costItems != null && costItems.size() > 0) {
				// Splits the fee items into full lines of three plus a remainder; e.g. 7 items
				// give row 2 and column 1, so items 0-5 fill two lines and item 6 sits alone on a
				// third.
				int row = costItems.size() / 3;
				int column = costItems.size() % 3;
				TextView tv1;
				TextView tv2;
				TextView tv3;
				LinearLayout ll_line;
				if(row >0){
					for (int i = 0; i < row; i++) {
						ll_line = (LinearLayout) View.inflate(getActivity(), R.layout.item_dynamic_3,
								null);
						ll_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						tv1 = (TextView) ll_line.findViewById(R.id.tv1);
						tv2 = (TextView) ll_line.findViewById(R.id.tv2);
						tv3 = (TextView) ll_line.findViewById(R.id.tv3);
						h.ll_container.addView(ll_line);
						tv1.setText(costItems.get(i * 3 ).getFfeename()+"：¥"+ costItems.get(i * 3 ).getFsumpay());
						tv2.setText(costItems.get(i * 3 + 1).getFfeename()+"：¥"+ costItems.get(i * 3 + 1).getFsumpay());
						tv3.setText(costItems.get(i * 3 + 2).getFfeename()+"：¥"+ costItems.get(i * 3 + 2).getFsumpay());
					}
					// The partial last line starts at index row*3, and unused text views are set
					// INVISIBLE so they still take up their space in the line.
					if(column >0){
						ll_line = (LinearLayout) View.inflate(getActivity(), R.layout.item_dynamic_3,
								null);
						ll_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						tv1 = (TextView) ll_line.findViewById(R.id.tv1);
						tv2 = (TextView) ll_line.findViewById(R.id.tv2);
						tv3 = (TextView) ll_line.findViewById(R.id.tv3);
						h.ll_container.addView(ll_line);
						if(column == 1){
							tv1.setText(costItems.get(row * 3 + 0).getFfeename()+"：¥"+ costItems.get(row * 3 + 0).getFsumpay());
							tv2.setVisibility(View.INVISIBLE);
							tv3.setVisibility(View.INVISIBLE);
						}else if(column == 2){
							tv1.setText(costItems.get(row * 3 + 0).getFfeename()+"：¥"+ costItems.get(row * 3 + 0).getFsumpay());
							tv2.setText(costItems.get(row * 3 + 1).getFfeename()+"：¥"+ costItems.get(row * 3 + 1).getFsumpay());
							tv3.setVisibility(View.INVISIBLE);
						}
					}
				}else{
					// With fewer than three items only the partial line is built; e.g. 2 items
					// give row 0 and column 2 and show items 0 and 1.
					if(column >0){
						ll_line = (LinearLayout) View.inflate(getActivity(), R.layout.item_dynamic_3,
								null);
						ll_line.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT));
						tv1 = (TextView) ll_line.findViewById(R.id.tv1);
						tv2 = (TextView) ll_line.findViewById(R.id.tv2);
						tv3 = (TextView) ll_line.findViewById(R.id.tv3);
						h.ll_container.addView(ll_line);
						if(column == 1){
							tv1.setText(costItems.get(0).getFfeename()+"：¥"+ costItems.get(0).getFsumpay());
							tv2.setVisibility(View.INVISIBLE);
							tv3.setVisibility(View.INVISIBLE);
						}else if(column == 2){
							tv1.setText(costItems.get(0).getFfeename()+"：¥"+ costItems.get(0).getFsumpay());
							tv2.setText(costItems.get(1).getFfeename()+"：¥"+ costItems.get(1).getFsumpay());
							tv3.setVisibility(View.INVISIBLE);
						}
					}
				}
			}


			return convertView;
		}
		
		/**
		 * Caches the row's child views so getView skips findViewById when a view is reused.
		 */
		class Hold {
			TextView tvDate;
			TextView tvClass;
			TextView tvMoney;
			Button btnDetail;
			TextView tvSelfPay;
			TextView tvTally;
			LinearLayout ll_container;
		}
	}
}
