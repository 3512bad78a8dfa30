/*
 * Shows the details of one finished order: the order bean held in the TempAll singleton, plus the
 * default patient from Connection, fills a set of text views and a list of charged items.
 * onSaveInstanceState writes the current bean into the Bundle, and onCreate puts it back into
 * TempAll before init reads it, so the restore has to come first. The inner adapter reads the
 * listBean field that init sets. The back button only finishes the activity.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.bean.CompleteOrderBean;
import com.lordalor.bean.CompleteOrderItemBean;
import com.lordalor.bean.Order;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class PayCompleteDetail extends Activity implements View.OnClickListener {
	/**
	 * Charged items of the shown order, set in init and read by MyAdapter; a null list shows as an
	 * empty list because getCount returns 0.
	 */
	private ArrayList<CompleteOrderItemBean> listBean;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_paycomplete_detail);
		// A non-null Bundle means the activity is being recreated, so the saved bean goes back
		// into TempAll here, ahead of init, which reads the order only from TempAll.
		if (savedInstanceState != null) {
			TempAll.getTempAll().setCompleteOrderBean(
					(CompleteOrderBean) savedInstanceState
							.getParcelable("completeorderbean"));
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// The key must match the one read back in onCreate.
		outState.putParcelable("completeorderbean", TempAll.getTempAll()
				.getCompleteOrderBean());
		super.onSaveInstanceState(outState);
	}

	private void init() {
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		TextView tv4 = (TextView) findViewById(R.id.tv4);
		TextView tv40 = (TextView) findViewById(R.id.tv40);
		TextView tv5 = (TextView) findViewById(R.id.tv5);
		TextView tv6 = (TextView) findViewById(R.id.tv6);
		TextView tv7 = (TextView) findViewById(R.id.tv7);
		TextView tv8 = (TextView) findViewById(R.id.tv8);
		TextView tv9 = (TextView) findViewById(R.id.tv9);
		TextView tv10 = (TextView) findViewById(R.id.tv10);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);

		CompleteOrderBean bean = TempAll.getTempAll().getCompleteOrderBean();
		PatientBean patientBean = Connection.getConnection().getDefaultPatient(
				this);
		tv1.setText(patientBean.getFhospitalname());
		tv2.setText(getState(bean.getFstate()));
		Order order = bean.getOrder();
		// A missing Order becomes an empty one, so the order fields below can be read without null
		// checks; each goes through Tool.StringNull with an empty fallback.
		if (order == null) {
			order = new Order();
		}
		tv3.setText(Tool.StringNull(order.getFordertime(), ""));
		tv4.setText(Tool.StringNull(order.getForderid(), ""));
		tv40.setText(Tool.StringNull(bean.getFinvoiecid(), ""));
		tv5.setText(Tool.StringNull(patientBean.getFname(), ""));
		tv6.setText(Tool.StringNull(patientBean.getFcardno(), ""));
		tv7.setText(Tool.StringNull(bean.getFdeptname(), ""));
		tv8.setText(Tool.StringNull(order.getFpaytypemc(), ""));
		tv9.setText(Tool.StringNull(bean.getFdoctorname(), ""));
		// The total gets a yuan sign in front, e.g. a sum of "12.5" shows as "¥12.5".
		tv10.setText("¥" + Tool.StringNull(bean.getFsumpay(), ""));
		btnBack.setOnClickListener(this);

		listBean = bean.getItemList();
		ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.listView);

		listView.setAdapter(new MyAdapter());
		btnBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	/**
	 * Parses the state text as an int: 0 to 4 pick fixed labels, e.g. "1" gives 支付成功 and "4" gives
	 * 退费. Any other number falls to the default, and null or non-numeric text makes parseInt
	 * throw, which gives the same 暂无 label.
	 */
	private String getState(String state) {
		String str;
		try {
			int x = Integer.parseInt(state);
			switch (x) {
			case 0:
				str = "提交订单";
				break;
			case 1:
				str = "支付成功";
				break;
			case 2:
				str = "自动取消";
				break;
			case 3:
				str = "手动取消订单";
				break;
			case 4:
				str = "退费";
				break;
			default:
				str = "暂无";
				break;
			}
		} catch (Exception e) {
			str = "暂无";
		}
		return str;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean == null ? 0 : listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles rows. A new row is inflated and its three text views are kept in a Holder
		 * stored as the view's tag, and a reused row gets its Holder back from that tag.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder h;
			if (convertView == null) {
				h = new Holder();
				convertView = LayoutInflater.from(PayCompleteDetail.this)
						.inflate(R.layout.tab1_paycomp_detail_item, null);
				h.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				h.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				h.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				convertView.setTag(h);
			} else {
				h = (Holder) convertView.getTag();
			}
			h.tv1.setText(Tool.StringNull(listBean.get(position).getFitemname(),
					""));
			// Amount and unit are joined before the null check, e.g. "2" and "盒" show as "2盒".
			h.tv2.setText(Tool.StringNull(listBean.get(position).getFamount()
					+ listBean.get(position).getFaunitname(), ""));
			h.tv3.setText("¥"
					+ Tool.StringNull(listBean.get(position).getFsum(), ""));
			return convertView;
		}

	}

	/**
	 * Caches a row's three text views so getView does not look them up again.
	 */
	class Holder {
		TextView tv1, tv2, tv3;
	}

}
