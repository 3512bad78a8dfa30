/*
 * Lists the default patient's completed payment orders page by page and opens the details of a
 * chosen order. onRefresh and onLoadMore both call getData with page, which sends a
 * queryPaySuccessOrder request whose replies arrive on handler. The handler acts only on a reply
 * for the current page, advances page after a successful load, and starts a new listBeans on page
 * 1. A tapped order is put in TempAll for PayCompleteDetail and cleared from there in onDestroy.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.CompleteOrderBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 名称：PaymentComplete.java
 * 描述：已缴费订单
 */
public class PaymentComplete extends BaseActivity implements View.OnClickListener, PullAutoListView.PullAutoListener,
		AdapterView.OnItemClickListener {

	private LayoutInflater infalte;
	private PullAutoListView listView;
	private ArrayList<CompleteOrderBean> listBeans;
	private MyAdapter adapter;
	private PatientBean patientBean;
	/**
	 * Next page to request. It starts at 1, goes back to 1 on refresh, and advances only when a
	 * reply for that page succeeds.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_paymentcomplete);
		infalte = LayoutInflater.from(this);
		init();
	}

	private void init() {

		listBeans = new ArrayList<CompleteOrderBean>();
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		listView = (PullAutoListView) findViewById(R.id.xListView);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setPullAutoListener(this);
		btnBack.setOnClickListener(this);

		patientBean = Connection.getConnection().getDefaultPatient(this);
		tv1.setText(patientBean.getFname() + "  " + patientBean.getFhospitalname());
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		}

	}

	@Override
	public void onRefresh() {
		// A refresh restarts at page 1, so the handler then replaces listBeans instead of adding
		// to it.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// Requests the page number the handler last advanced to, so a load-more that failed asks
		// for the same page again.
		getData(page);
	}

	private void getData(int page) {

		// The field names pair by index with the values: hospital id, name, patient code, ftype
		// "1", and the page as a string.
		String result = Connection.getConnection().writeJsonWithBaseInfo(
				"1000", "分页获取已完成订单", Tool.getEquipmentInfo(this),
				new String[] { "fhospitalid", "fname", "fpatientcode", "ftype", "currentPage" },
				new String[] { patientBean.getFhospitalid(), patientBean.getFname(), patientBean.getFpatientcode(), "1",
						page + "" });
		Connection.getConnection().acceptServerMore(result, "queryPaySuccessOrder", handler, page, this);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			// 只处理当前页的返回结果
			if (page == msg.arg1) {
				switch (msg.what) {
				// Example: after page 1 loads, page is 2. A load-more reply with arg1 2 and what 4
				// moves page to 3, while a late reply with arg1 1 is dropped by the check above.
				case 4:
					page++;
					// A first-page load starts a new list before getCompleteOrder is handed it, so
					// a refresh keeps no old orders.
					if (msg.arg1 == 1) {
						listBeans = new ArrayList<CompleteOrderBean>();
					}

					Connection.getConnection().getCompleteOrder(listBeans);

					adapter.notifyDataSetChanged();
					break;
				case 3:
					// For what 3, the message text is read from the bundle under key A. For what
					// 2, the overtime string resource is shown instead.
					String strMsg = msg.getData().getString("A");

					Tool.toastShow(PaymentComplete.this, strMsg);

					break;
				case 2:
					Tool.toastShow(PaymentComplete.this, getString(R.string.overtime));
					break;
				}
				// Ends whichever indicator the request started: pull-to-refresh for page 1,
				// load-more otherwise. Stale replies skip this step.
				if (msg.arg1 == 1) {
					listView.onDataLoadCompletePull();
				} else {
					listView.onDataLoadCompleteMore();
				}
			}
			return false;
		}
	});

	class Hold {
		TextView tv1, tv2, tv3, tv4;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return listBeans == null ? 0 : listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// Unlike getCount, this has no null check. listBeans is created in init before the
			// adapter is set.
			return listBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold h;
			if (convertView == null) {
				convertView = infalte.inflate(R.layout.tab1_paymentcomplete_item, null);
				h = new Hold();
				h.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				h.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				h.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				h.tv4 = (TextView) convertView.findViewById(R.id.tv4);
				convertView.setTag(h);
			} else {
				h = (Hold) convertView.getTag();
			}
			h.tv1.setText(Tool.StringNull(listBeans.get(position).getFname(), ""));
			h.tv2.setText(listBeans.get(position).getFhospitalname());
			h.tv3.setText(Tool.dealOnlyDate(listBeans.get(position).getFrecipetime()));
			h.tv4.setText(listBeans.get(position).getFsumpay());
			return convertView;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows are offset by one against listBeans, so position 1 maps to the first order.
		TempAll.getTempAll().setCompleteOrderBean(listBeans.get(position - 1));
		Tool.startActivityClearTop(this, PayCompleteDetail.class, 2);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the order held in TempAll, so the selection does not outlive this list screen.
		TempAll.getTempAll().setCompleteOrderBean(null);
	}

}
