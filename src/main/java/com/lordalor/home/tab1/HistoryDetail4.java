/*
 * Loads the lab test and examination reports for one visit-history query and lists them by item
 * name and report date. It follows the same load cycle as the cost list: the host HistoryDetail
 * calls startLoading with this tab's slot in its bools array, and a call made before the views
 * exist is deferred to onActivityCreated. getData's result reaches the handler as code 2, 3 or 4,
 * and success fills listBean from Connection. Tapping a finished report opens Test or TestCheck by
 * report type, while an unfinished one only shows a notice.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.TestReportBean;
import com.lordalor.componet.LoadingListener;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 就诊历史检验检查报告 - fragment
 * 
 */
public class HistoryDetail4 extends Fragment
		implements View.OnClickListener ,LoadingListener,AdapterView.OnItemClickListener{
	private HistoryDetail historyDetail;
	private LinearLayout linePro;
	private ImageView imgRefresh;
	private TextView tvNoMsg;
	
	private MyAdapter adapter;
	private ArrayList<TestReportBean> listBean;
	
	/**
	 * True when startLoading came before onActivityCreated bound linePro; cleared once the
	 * deferred request is sent.
	 */
	private boolean firstNull;
	private int position;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab1_history_detail4, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View parent = getView();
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
		// Sends the same request fields as the cost list with the method name "queryLisInfo", and
		// the reply arrives at handler.
		connection.getData("1134", "查询就诊历史", 
				equipmentInfo, params, paramVal , "queryLisInfo", 
				handler, getActivity());
	}

	/** 第一次初始化，出现问题重新加载 */
	@Override
	public void startLoading(int position) {
		this.position = position;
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
	 * Code 2 shows the timeout toast and 3 shows the text stored under "A"; both reset this tab's
	 * flag and bring back the refresh icon, while 4 marks it loaded.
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
				// Replaced on each success so the adapter, which reads this field, shows only the
				// newest results.
				listBean = new ArrayList<>();
				Connection.getConnection().getTestReportData(listBean);
				if (listBean.size() == 0) {
					tvNoMsg.setVisibility(View.VISIBLE);
					tvNoMsg.setText("暂无信息");
					adapter.notifyDataSetChanged();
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
		// A report flagged "2" is not generated yet, so it opens nothing and only shows a toast.
		if (listBean.get(position).getFiscreate().equals("2")) {
			Tool.toastShow(historyDetail, "报告还未生成,请耐心等候");
		} else {
			TestReportBean testReportBean = listBean.get(position);
			// Copies the host's hospital id into the bean so it is passed on in the extras below.
			testReportBean.setFhospitalid(historyDetail.fhospitalid);
			// Type "1" sends ten report fields to Test and type "2" sends four fields, including
			// the host's fname, to TestCheck; any other type does nothing.
			if (testReportBean.getFreporttype().equals("1")) {
				Tool.startWithAnimData(historyDetail, Test.class, 2, new String[] {
									testReportBean.getFreportno() , testReportBean.getFname() ,
									testReportBean.getFitemname() , testReportBean.getFreporttime() ,
									testReportBean.getFreportinfo() , testReportBean.getFhospitalid() ,
									testReportBean.getFcode() , testReportBean.getFsexname() ,
									testReportBean.getFage() , testReportBean.getFremark()});
			} else if (testReportBean.getFreporttype().equals("2")) {//检查
				Tool.startWithAnimData(historyDetail, TestCheck.class, 2, new String[] {
						testReportBean.getFhospitalid() , testReportBean.getFcode() ,
						historyDetail.fname , testReportBean.getFitemname()});
			}
		}
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Zero rows until the first successful load creates listBean.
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
			View v = null;
			// Every row is inflated fresh instead of reusing convertView, and the last position
			// uses its own layout.
			if (position != listBean.size()-1){
				v = LayoutInflater.from(historyDetail).inflate(R.layout.tab1_history_detail4_item, null);
			} else {
				v = LayoutInflater.from(historyDetail).inflate(R.layout.tab1_history_detail4_item_last, null);
			}
			// Pending reports (flag "2") get the info icon in place of the layout's default image.
			if (listBean.get(position).getFiscreate().equals("2")) {
				ImageView imgIcon= (ImageView) v.findViewById(R.id.imgIcon);
				imgIcon.setImageResource(R.drawable.info);
			}
			TextView tvProject=(TextView) v.findViewById(R.id.tvProject);
			TextView tvDate=(TextView) v.findViewById(R.id.tvDate);
			tvProject.setText(""+listBean.get(position).getFitemname());
			tvDate.setText(Tool.dealOnlyMD(listBean.get(position).getFreporttime()));
			return v;
		}
	}
}
