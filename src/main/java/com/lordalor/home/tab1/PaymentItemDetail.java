/*
 * Shows the item breakdown of one unpaid charge. The item list comes from TempAll, where Payment
 * puts it, and the header strings come from intent extra A in the order department, doctor, time
 * and amount. The list is also kept in the saved state and written back to TempAll on recreation,
 * before init reads TempAll.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PaymentBeanItems;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;

import java.util.ArrayList;

/**
 * 名称：PaymentItemDetail.java
 * 描述：未缴费项目明细
 */
public class PaymentItemDetail extends Activity implements View.OnClickListener {

	private ImageButton btnBack;

	/**
	 * Refers to the same list TempAll holds, and it is what gets saved and restored.
	 */
	private ArrayList<PaymentBeanItems> listBeans;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_paymentitem_detail);
		// On recreation the saved copy is written back to TempAll. init takes listBeans from
		// TempAll, and would otherwise replace the restored field.
		if (savedInstanceState != null) {
			listBeans = savedInstanceState.getParcelableArrayList("listBeans");
			TempAll.getTempAll().setListPaymentItems(listBeans);
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelableArrayList("listBeans", listBeans);
		super.onSaveInstanceState(outState);
	}

	private void init() {

		btnBack = (ImageButton) findViewById(R.id.btn_back);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		TextView tv3 = (TextView) findViewById(R.id.tv3);
		TextView tv4 = (TextView) findViewById(R.id.tv4);
		TextView tv5 = (TextView) findViewById(R.id.tv5);
		ListView listView = (ListView) findViewById(R.id.listView);
		btnBack.setOnClickListener(this);

		listBeans = TempAll.getTempAll().getListPaymentItems();

		// strs needs at least four entries; Payment passes department, doctor, recipe time and
		// amount.
		String[] strs = getIntent().getStringArrayExtra("A");
		PatientBean patientBean = Connection.getConnection().getDefaultPatient(this);
		tv1.setText(patientBean.getFname() + "  " + patientBean.getFhospitalname());

		tv2.setText(strs[0]);
		tv3.setText(strs[1]);
		tv4.setText(strs[2]);
		tv5.setText(strs[3]);

		listView.setAdapter(new MyAdapter());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBeans == null ? 0 : listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// getItem and getItemId return fixed values, because getView reads listBeans directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// The last item uses its own layout. Every row is inflated anew and convertView is
			// never reused.
			if (position == listBeans.size() - 1) {
				v = LayoutInflater.from(PaymentItemDetail.this).inflate(R.layout.tab1_pay_item_lastitem, null);

			} else {
				v = LayoutInflater.from(PaymentItemDetail.this).inflate(R.layout.tab1_pay_item_item, null);

			}
			TextView tv1 = (TextView) v.findViewById(R.id.tv1);
			TextView tv2 = (TextView) v.findViewById(R.id.tv2);
			TextView tv3 = (TextView) v.findViewById(R.id.tv3);
			TextView tv4 = (TextView) v.findViewById(R.id.tv4);

			tv1.setText(listBeans.get(position).getFitemname());
			tv2.setText(listBeans.get(position).getFprice());
			// Quantity and unit are joined with no space, so amount "2" and unit "盒" show as "2盒".
			tv3.setText(listBeans.get(position).getFamount() + listBeans.get(position).getFaunitname());
			// The item sum is shown after the yen sign U+00A5, the same prefix Payment uses for
			// charge totals.
			tv4.setText("\u00A5" + listBeans.get(position).getFsum());
			return v;
		}
	}
}
