/*
 * Shows one page of a medical examination report: a header with examination number, name and
 * report date, then a list of checked item groups whose abnormal rows appear in red. onCreateView
 * binds the header and loading views, and onActivityCreated fills the header from the ClusionBean
 * stored under "A" in the arguments and attaches the adapter. The host later pushes the fetched
 * groups through netEnd, so netEnd must not run before onActivityCreated. Tapping a row opens
 * DtailActivity for that group, and the refresh image asks the host MedicalReportDetails to fetch
 * again while frameHide and frameOverTime switch between content, progress and retry states.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.BaseFragment;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.componet.ProDialog;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.home.tab1.healthy.bean.DetailListBean;
import com.lordalor.home.tab1.healthy.bean.ItemListBean;
import com.lordalor.mhpapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 每一页一个fragment
 */
public class MedicalReportItemFragment extends BaseFragment implements View.OnClickListener
{

	private static final String TAG = "fy";

	public static final String PAR_KEYS = "com.tutor.objecttran.par";

	private ItemListBean dBean;

	/**
	 * Group list last passed to netEnd; null until then, which the adapter's getCount treats as an
	 * empty list.
	 */
	private List<ItemListBean> items;

	private MyAdapter mAdapter;

	// fragment传递数据
	private String hello;

	private String defaultHello = "default value";

	private String fhospitalid; // 医院id

	// 体检号
	private TextView health_number;

	// 姓名
	private TextView fname;

	// 数据of体检
	private TextView data;

	private ArrayList<DetailListBean> listbean;

	private LayoutInflater inflate;

	private ListViewForScrollView list;

	private NetAcceptEndListstener liststener;

	private String fdjlsh = "";

	private String item_name = "";

	private String item_time = "";

	private ProDialog proDialog;

	private TextView noitem; // 没有数据提示

	private TextView tv_fgroupcode; // 列表的内容

	private LinearLayout lineContent; // 主界面的内容

	private LinearLayout linePro; // 数据加载

	private ImageView imgRefresh; // 刷新控件
	
	private LinearLayout vissno;
	private TextView tvNoCheckPro;

	/**
	 * onActivityCreated expects the given arguments to carry a ClusionBean under key "A".
	 */
	public static MedicalReportItemFragment newInstance(Bundle b)
	{
		MedicalReportItemFragment medicalReportDetails = new MedicalReportItemFragment();
		medicalReportDetails.setArguments(b);
		return medicalReportDetails;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// activity 被销毁时需要重新登陆
		if (isMemoryCleanedExit())
		{
			getActivity().finish();
			return;
		}

		// The adapter and row click listener are only created in this branch, and netEnd relies on
		// that adapter, so the page needs arguments.
		Bundle b = getArguments();
		if (b != null)
		{
			ClusionBean param = getArguments().getParcelable("A");
			// 体检号
			health_number.setText(param.getFdjlsh());
			// 姓名
			fname.setText(param.getFname());
			// 数据of体检
			data.setText(param.getFresulttime());
			// Keeps only the first ten characters, e.g. a value in the form yyyy-MM-dd HH:mm:ss is
			// shown as yyyy-MM-dd; ten characters or fewer are left as they are.
			if (data.getText().length() > 10)
				data.setText(data.getText().toString().substring(0, 10));
			View v = getView();

			inflate = LayoutInflater.from(getActivity());
			final ListViewForScrollView listView = (ListViewForScrollView) v
					.findViewById(R.id.listView);
			View contentView = inflate
					.inflate(R.layout.xyh_tab1_healthitem, null);
			noitem = (TextView) v.findViewById(R.id.noitem);
			tvNoCheckPro = (TextView)v.findViewById(R.id.tvNoCheckPro);
			vissno = (LinearLayout)v.findViewById(R.id.vissno);
			lineContent = (LinearLayout) v.findViewById(R.id.lineContent);
			tv_fgroupcode = (TextView) contentView.findViewById(R.id.check_item);
			// Each tap sends DtailActivity the tapped group's number, code, name, time and result,
			// plus the hospital id, name, report time and overall result from the arguments, under
			// extra keys spelled exactly as here, which the receiver must read back unchanged; the
			// hospital id is also kept in fhospitalid.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(final AdapterView<?> parent,
						final View view, final int position, final long id)
				{
					ItemListBean m_bean = (ItemListBean) mAdapter.getItem(position);
					final String fdjlsh = m_bean.getFdjlsh();
					final String fgroupcode = m_bean.getFgroupcode();
					final String fgroupname = m_bean.getFgroupname();
					final String fgrouptime = m_bean.getFgrouptime();
					final String fgroupresult = m_bean.getFgroupresult();

					ClusionBean m_param = getArguments().getParcelable("A");
					fhospitalid = m_param.getHospitalid();
					final String name = m_param.getFname();
					final String time = m_param.getFresulttime();
					final String result = m_param.getFresult();

					Intent intent = new Intent(getActivity(), DtailActivity.class);
					intent.putExtra("fdjlsh", m_bean.getFdjlsh());
					intent.putExtra("fgroupcod", m_bean.getFgroupcode());
					intent.putExtra("fhospitalid", fhospitalid);
					intent.putExtra("name", name);
					intent.putExtra("time", time);
					intent.putExtra("result", result);
					intent.putExtra("itemname", m_bean.getFgroupname());
					intent.putExtra("item_time", m_bean.getFgrouptime());
					intent.putExtra("item_result", m_bean.getFgroupresult());
					startActivity(intent);
				}
			});
			// items is normally still null at this point, so rows appear only after netEnd swaps
			// in data and notifies the list.
			mAdapter = new MyAdapter(this, items);
			listView.setAdapter(mAdapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// These views are looked up here because onActivityCreated, which runs later, writes to
		// them.
		View view = inflater.inflate(R.layout.xyh_tab1_health_item, null);
		// 体检号
		health_number = (TextView) view.findViewById(R.id.health_number);
		// 姓名
		fname = (TextView) view.findViewById(R.id.fname);
		// 数据of体检
		data = (TextView) view.findViewById(R.id.data);

		noitem = (TextView) view.findViewById(R.id.noitem);

		linePro = (LinearLayout) view.findViewById(R.id.linePro);
		imgRefresh = (ImageView) view.findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(this);
		list = (ListViewForScrollView) view.findViewById(R.id.listView);

		return view;

	}

	/**
	 * Hides the whole page when menu visibility is switched off and shows it again when switched
	 * on; before the view exists only the superclass call runs.
	 */
	@Override
	public void setMenuVisibility(boolean visible)
	{
		super.setMenuVisibility(visible);
		if (this.getView() != null)
		{
			this.getView().setVisibility(visible ? View.VISIBLE : View.GONE);
		}
	}

	public void SetNetAcceptEndListstener(NetAcceptEndListstener liststener)
	{
		this.liststener = liststener;
	}

	/**
	 * Replaces the list data and redraws; a null or empty message hides the vissno block,
	 * otherwise tvNoCheckPro is made visible and the message goes into noitem.
	 */
	@SuppressWarnings("unchecked")
	public void netEnd(String no_item, List<ItemListBean> list)
	{
		this.items = list;
		mAdapter.setData(items);
		mAdapter.notifyDataSetChanged();
		if(no_item==null || no_item.equals("")){
			vissno.setVisibility(View.GONE);
		}else {
			tvNoCheckPro.setVisibility(View.VISIBLE);
		noitem.setText(no_item);}
	}

	/**
	 * Loaded state: content shown, progress and refresh image hidden.
	 */
	protected void frameHide()
	{
		lineContent.setVisibility(View.VISIBLE);
		linePro.setVisibility(View.INVISIBLE);
		imgRefresh.setVisibility(View.INVISIBLE);
	}

	/**
	 * Timeout state: progress hidden and the refresh image offered for a retry, with the content
	 * area left as it was.
	 */
	protected void frameOverTime()
	{
		linePro.setVisibility(View.INVISIBLE);
		imgRefresh.setVisibility(View.VISIBLE);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.imgRefresh:
			// The cast requires the hosting activity to be MedicalReportDetails; the progress view
			// then stays visible until frameHide or frameOverTime is called.
			MedicalReportDetails details = (MedicalReportDetails) getActivity();
			details.getData();
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			break;
		}
	}

	// 自定义ListView Adapter
	private class MyAdapter extends BaseAdapter
	{

		/**
		 * May be null before the first setData; getCount then reports zero, so rows are never
		 * requested from it.
		 */
		private List<ItemListBean> datas;

		private ListView lv;

		private MedicalReportItemFragment mContext;

		// 构造函数
		public MyAdapter(MedicalReportItemFragment context, List<ItemListBean> it)
		{
			mContext = context;
			datas = it;

		}

		public void setData(List<ItemListBean> it)
		{
			datas = it;
		}

		// 响应 每项View
		@Override
		public View getView(final int position, View convertView, ViewGroup parent)
		{
			// Recycled views are only reused for the same view type, so the last row's own layout
			// never lands on a normal row; the label is the one-based position, "、" and the group
			// name, e.g. position 0 with name X gives "1、X".
			ViewHolder holder = null;
			final ItemListBean bean = datas.get(position);

			if (convertView == null)
			{
				holder = new ViewHolder();
				if (getItemViewType(position) == 1)
					convertView = inflate.inflate(R.layout.xyh_tab1_health_last_item,
							null);
				else
					convertView = inflate.inflate(R.layout.xyh_tab1_healthitem, null);
				holder.check_item = (TextView) convertView
						.findViewById(R.id.check_item);
				holder.check_result = (TextView) convertView
						.findViewById(R.id.check_result);
				holder.check_data = (TextView) convertView
						.findViewById(R.id.check_data);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			// fisyc 为 "1" 显示黑色，否则显示红色
			if ("1".equals(bean.getFisyc()))
			{
				holder.check_item.setTextColor(Color.BLACK);
				holder.check_result.setTextColor(Color.BLACK);
				holder.check_data.setTextColor(Color.BLACK);
			}
			else
			{
				// Any fisyc other than "1", including null, lands here and turns the whole row
				// red.
				holder.check_item.setTextColor(Color.RED);
				holder.check_result.setTextColor(Color.RED);
				holder.check_data.setTextColor(Color.RED);
			}

			// 组合tv_jiancha
			holder.check_item.setText(new StringBuilder(position + 1 + "、").append(
					datas.get(position).getFgroupname().toString()).toString());

			// 结果 //
			holder.check_result.setText(datas.get(position).getFgroupresult()
					.toString());
			if (holder.check_result.getText().equals(""))
				holder.check_result.setText("");

			// 数据
			holder.check_data.setText(datas.get(position).getFgrouptime());
			// A time of at least 10 characters is cut to characters 5 to 9, e.g. "yyyy-MM-dd HH:mm"
			// becomes "MM-dd". A shorter one is shown unchanged, as the report date is.
			if (holder.check_data.getText().length() >= 10)
				holder.check_data.setText(holder.check_data.getText().toString()
						.substring(5, 10));

			return convertView;
		}

		// 重写Listview的2个ItemType：普通项和最后一项

		@Override
		public int getViewTypeCount()
		{
			return 2;
		}

		@Override
		public int getItemViewType(int position)
		{
			// Only the final row gets type 1, e.g. with three rows position 2 is type 1 and
			// positions 0 and 1 are type 0, matching the two types declared by getViewTypeCount.
			return position == datas.size() - 1 ? 1 : 0;
		}

		final class ViewHolder
		{
			public TextView check_item, check_result, check_data;
		}

		@Override
		public int getCount()
		{
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}
	}

}
