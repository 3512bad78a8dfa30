/*
 * Shows drug-order records one at a time, each holding two drug lists (listBean for listViewXY and
 * listZYBean for listViewZY) plus a patient/visit header, with previous/next paging. Loading
 * follows the same startLoading/firstNull handshake: getData hides the content and sends a request
 * whose reply comes back to handler. On code 4 the handler takes listBeanAll from
 * Connection.getLastDrugInfo and calls dealPosition(0). dealPosition is the only place that
 * switches records. It replaces the two lists that the adapters read, writes the header, and
 * notifies the adapters. Tapping a row in listViewXY opens DialogDrug with that drug and the
 * header's department, doctor and date text.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalor.bean.DrugBean;
import com.lordalor.bean.DrugBeanAll;
import com.lordalor.bean.DrugZYBean;
import com.lordalor.bean.DrugZYItemBean;
import com.lordalor.componet.DialogDrug;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.componet.LoadingListener;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 历史诊断(医嘱)
 */
public class HistoryDetail2 extends Fragment implements View.OnClickListener, LoadingListener, AdapterView.OnItemClickListener{

	/**
	 * Slot in historyDetail.bools that this fragment updates; it is set only by startLoading.
	 */
	private int position;
	private LinearLayout linePro,lineXY,lineNavigation;
	private ImageView imgRefresh;
	private ScrollView viewContent;
	private TextView tvNoMsg,tvName,tvSex,tvAge,tvKS,tvDoctor,tvDate,tvPager;
	private ListViewForScrollView listViewZY,listViewXY;
	private HistoryDetail historyDetail;
	private Button btnPre,btnNext;
	/**
	 * Set when startLoading arrives before onActivityCreated; that method clears it and starts the
	 * deferred load.
	 */
	private boolean firstNull;
	private MyAdapter adapter;
	private MyAdapterZY adapterZY;
	private DialogDrug dialogDrug;
	private ArrayList<DrugBean> listBean;
	private ArrayList<DrugZYBean> listZYBean;
	/**
	 * Every record of the last response; listBean and listZYBean point at the lists inside the
	 * record currently shown.
	 */
	private ArrayList<DrugBeanAll> listBeanAll;
	/**
	 * Zero-based index into listBeanAll, written only by dealPosition when the list is non-empty.
	 */
	private int positionForPager = 0;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab1_history_detail2, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		historyDetail = (HistoryDetail)getActivity();
		viewContent = (ScrollView)view.findViewById(R.id.viewContent);
		lineXY = (LinearLayout)view.findViewById(R.id.lineXY);
		listViewZY = (ListViewForScrollView)view.findViewById(R.id.listViewZY);
		listViewXY = (ListViewForScrollView)view.findViewById(R.id.listViewXY);
		tvPager = (TextView)view.findViewById(R.id.tvPager);
		lineNavigation = (LinearLayout)view.findViewById(R.id.lineNavigation);
		btnPre = (Button)view.findViewById(R.id.btnPre);
		btnNext = (Button)view.findViewById(R.id.btnNext);
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		tvName = (TextView)view.findViewById(R.id.tvName);
		tvSex = (TextView)view.findViewById(R.id.tvSex);
		tvAge = (TextView)view.findViewById(R.id.tvAge);
		tvKS = (TextView)view.findViewById(R.id.tvKS);
		tvDoctor = (TextView)view.findViewById(R.id.tvDoctor);
		tvDate = (TextView)view.findViewById(R.id.tvDate);
		linePro = (LinearLayout)view.findViewById(R.id.linePro);
		imgRefresh = (ImageView)view.findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(this);
		tvNoMsg = (TextView)view.findViewById(R.id.tvNoMsg);
		// Both adapters read the fragment fields directly, so dealPosition only has to swap those
		// fields and call notifyDataSetChanged.
		adapter = new MyAdapter();
		adapterZY = new MyAdapterZY();
		listViewXY.setAdapter(adapter);
		listViewZY.setAdapter(adapterZY);
		listViewXY.setOnItemClickListener(this);
		// Created once and reused for every row tap.
		dialogDrug = new DialogDrug(historyDetail);
		if(firstNull)
		{
			firstNull = false;
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
			
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.imgRefresh:
			historyDetail.bools[position] = false;
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
			
			break;
		case R.id.btnNext:
		
			// Last index is size()-1: with 4 records, positionForPager 3 stops here.
			if(positionForPager == listBeanAll.size()-1)
			{
				Tool.toastShow(historyDetail, "当前已经是最后一条记录");
				return;
			}
			// dealPosition stores the new index itself, so positionForPager is not changed here.
			dealPosition(positionForPager + 1);
			
			break;
		case R.id.btnPre:
			if(positionForPager == 0)
			{
				Tool.toastShow(historyDetail, "当前已经是第一条记录");
				return;
			}
			dealPosition(positionForPager - 1);
			
			break;
		}
	}
	
	private void getData()
	{
		// Hides the old record and any no-message text while the request is in flight.
		viewContent.setVisibility(View.INVISIBLE);
		tvNoMsg.setVisibility(View.INVISIBLE);
		imgRefresh.setVisibility(View.INVISIBLE);
		linePro.setVisibility(View.VISIBLE);
		Connection connection = Connection.getConnection();
		String equipmentInfo = Tool.getEquipmentInfo(getActivity());
		String[] names={"fhospitalid","fpatientid","fstarttime","fendtime","fhastime","fishostory"};
		// Same query as the visit history, but with "1" for both fhastime and fishostory and the
		// operation name "queryOneDayDrugZxyApartList".
		String[] values = {historyDetail.fhospitalid,historyDetail.fpatientid,historyDetail.fstarttime,historyDetail.fendtime,"1","1"};
		connection.getData("1134","查询就诊历史", equipmentInfo, names, values, "queryOneDayDrugZxyApartList",handler,getActivity());
	}
	
	@Override
	public void startLoading(int position) {
		this.position = position;
		if(linePro == null)
		{
			firstNull = true;
		}else
		{
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
		}
	}
	
	/**
	 * Code 2 shows the overtime string, code 3 shows the error text from key "A", and code 4 loads
	 * the records; codes 2 and 3 hide the content and bring back the refresh image.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what)
			{
			case 2:
				historyDetail.bools[position] = false;
				Tool.toastShow(historyDetail, historyDetail.getString(R.string.overtime));
				linePro.setVisibility(View.INVISIBLE);
				viewContent.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.VISIBLE);
				
				break;
			case 3:
				//弹出错误提示
				historyDetail.bools[position] = false;
				linePro.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.VISIBLE);
				viewContent.setVisibility(View.INVISIBLE);
				Bundle bundle = msg.getData();
				String strMsg = bundle.getString("A");
				Tool.toastShow(historyDetail, strMsg);
				
				break;
			case 4:
				// Scrolls back to the top so a new result starts at its header.
				viewContent.smoothScrollTo(0, 0);
				historyDetail.bools[position] = true;
				linePro.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.INVISIBLE);
				viewContent.setVisibility(View.VISIBLE);
				listBeanAll = Connection.getConnection().getLastDrugInfo();
				
			
				// Each successful load restarts paging at the first record.
				dealPosition(0);
				
				break;
			}
			return false;
		};
	});
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Rows come from listBean; getItem returns null, so onItemClick reads listBean by position
	 * instead.
	 */
	private class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount() {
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(historyDetail).inflate(R.layout.tab1_drug_item, null);
			TextView tvProject = (TextView)view.findViewById(R.id.tvProject);
			TextView tvMethod = (TextView)view.findViewById(R.id.tvMethod);
			TextView tvUseCount = (TextView)view.findViewById(R.id.tvUseCount);
			
			tvProject.setText(listBean.get(position).getFitemname());
			// With an empty method name only the frequency shows; otherwise the text is
			// "method,frequency", e.g. "A" and "B" give "A,B".
			if("".equals(listBean.get(position).getFmethodname()))
			{
				tvMethod.setText(listBean.get(position).getFfreqname());
			}else
			{
				tvMethod.setText(listBean.get(position).getFmethodname()+","+listBean.get(position).getFfreqname());
			}
			// Dose and unit are joined with no separator.
			tvUseCount.setText(listBean.get(position).getFuselevel()+listBean.get(position).getFuseunitname());
			return view;
		}
		
	}
	/**
	 * Each row is one prescription from listZYBean, with its own nested list of detail items.
	 */
	private class MyAdapterZY extends BaseAdapter
	{

		@Override
		public int getCount() {
			return listZYBean == null ? 0 : listZYBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listZYBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab1_drug_zy_item, null);
			TextView tvCount,tvEat;
			tvCount = (TextView)view.findViewById(R.id.tvCount);
			tvEat = (TextView)view.findViewById(R.id.tvEat);
			ListViewForScrollView listView = (ListViewForScrollView)view.findViewById(R.id.listView);
			// Declared final so the nested adapter below can read this row's bean.
			final DrugZYBean bean = listZYBean.get(position);
			tvCount.setText("总共剂数："+Tool.StringNull(bean.getFchcopies(), "0"));
			tvEat.setText("用法："+Tool.StringNull(bean.getFeatname(), " ")+Tool.StringNull(bean.getFfreqname(), " ")+Tool.StringNull(bean.getFrpexvalue(), ""));
			// The nested adapter is bound to this bean's detail list; getCount returns 0 when that
			// list is null.
			listView.setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.tab1_drug_zy_item_item, null);
					TextView tv1,tv2,tv3,tv4;
					tv1 = (TextView)view.findViewById(R.id.tv1);
					tv2 = (TextView)view.findViewById(R.id.tv2);
					tv3 = (TextView)view.findViewById(R.id.tv3);
					tv4 = (TextView)view.findViewById(R.id.tv4);
					DrugZYItemBean beanItem = bean.getDetailList().get(position);
					tv1.setText(Tool.StringNull(beanItem.getFfootnote(), ""));
					tv2.setText(Tool.StringNull(beanItem.getFitemname(), ""));
					tv3.setText(Tool.StringNull(beanItem.getFuselevel(), "")+Tool.StringNull(beanItem.getFaunitname(), ""));
					tv4.setText(Tool.StringNull(beanItem.getFremark(), ""));
					return view;
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return bean.getDetailList().get(position);
				}
				
				@Override
				public int getCount() {
					return bean.getDetailList() == null ? 0 : bean.getDetailList().size();
				}
			});
			return view;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes listBean because listViewXY uses MyAdapter; the header texts shown for
		// the current record are passed along.
		dialogDrug.show(listBean.get(position), tvKS.getText().toString(), tvDoctor.getText().toString(), tvDate.getText().toString());
	}

	/**
	 * Shows record position of listBeanAll. An empty or null list shows the no-message text and
	 * leaves positionForPager unchanged.
	 */
	private void dealPosition(int position)
	{
		if(listBeanAll == null || listBeanAll.size() == 0)
		{
			viewContent.setVisibility(View.INVISIBLE);
			tvNoMsg.setVisibility(View.VISIBLE);
		}else
		{
			positionForPager = position;
			DrugBeanAll beanAll = listBeanAll.get(position);
			listBean = beanAll.getXyList();
			listZYBean = beanAll.getZyList();
				tvName.setText(Tool.StringNull(beanAll.getFname(), ""));
				// Sex code "2" shows female; any other value, including null, shows male.
				tvSex.setText("2".equals(beanAll.getFsexcode()) ? "女":"男");
				tvAge.setText(Tool.StringNull(beanAll.getFage(), ""));
				tvKS.setText(Tool.StringNull(beanAll.getFdeptname(),""));
				tvDoctor.setText(Tool.StringNull(beanAll.getFdoctorname(), ""));
				tvDate.setText(Tool.StringNull(beanAll.getFrptime(), ""));
			// When both lists satisfy Tool.isNullList, every drug section is hidden; otherwise
			// each section is shown or hidden by its own size.
			if(Tool.isNullList(listBean) && Tool.isNullList(listZYBean) )
			{
				listViewXY.setVisibility(View.GONE);
				lineXY.setVisibility(View.GONE);
				listViewZY.setVisibility(View.GONE);
			}else
			{
				if(listBean.size() == 0)
				{
					listViewXY.setVisibility(View.GONE);
					lineXY.setVisibility(View.GONE);
				}else
				{
					listViewXY.setVisibility(View.VISIBLE);
					lineXY.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}
				
				if(listZYBean.size() == 0)
				{
					listViewZY.setVisibility(View.GONE);
				}else
				{
					listViewZY.setVisibility(View.VISIBLE);
					adapterZY.notifyDataSetChanged();
				}
			}
				
				// The pager appears only for two or more records; for example, positionForPager 1
				// of 4 shows "2/4".
				if(listBeanAll.size() > 1)
				{
					lineNavigation.setVisibility(View.VISIBLE);
					tvPager.setText(((positionForPager + 1) + "/" + listBeanAll.size()));
				}
		}
	}
}
