/*
 * Shows a patient's unpaid outpatient charges and starts payment for them. onCreate builds the
 * views in init, reads the default patient and sends a getCharge query. Its success reply goes to
 * dealInfo, which fills listBeans, the total sum and the charge id, and decides whether mobile
 * payment is offered. Pressing confirm then queries the hospital's payment methods, and
 * dealMethodPay passes the sum, the charge id and the method list to PayConfirm. netResultSuccess
 * and netResultFailed route replies by request code: 0 for the charge list, 1 for payment methods.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.PaymentBean;
import com.lordalor.bean.request.RequestHidPid;
import com.lordalor.bean.request.RequestPaymentBean;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 名称：Payment.java
 * 描述： 缴费
 */
public class Payment extends NetInCommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private ImageButton btnBack;

	private LayoutInflater inflate;
	private Button btnConfirm, btnComplete;
	private ArrayList<PaymentBean> listBeans;
	private PatientBean patientBean;

	/**
	 * Total due, rounded to two decimals by countSum. Zero means nothing to pay, and onClick then
	 * refuses to go on to payment.
	 */
	private double sum;
	private TextView tv1, tv2, tvTicker, tvTickerHeader;
	private MyAdapter adapter;
	private ScrollView scrollView;
	/**
	 * Charge id taken from the first element of the getPaymentInfo result. It is empty until
	 * dealInfo runs, and it is sent to PayConfirm together with the sum.
	 */
	private String fhischargeid = "";

	// 门诊未缴费信息请求
	private final int QUERY_INFO = 0;
	// 查询可用的缴费方式
	private final int QUERY_PAY_METHOD = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_payment);
		init();

		// The charge query must come after init, because getRequestPaymentBean reads patientBean,
		// which init sets.
		RequestBean requestBean = new RequestBean(
				getRequestPaymentBean().toJsonString(),
				"getCharge");
		getData(requestBean);
	}

	/**
	 * Builds the charge-list request from the default patient's hospital id, name, patient code
	 * and hospital name. It is used both on create and on refresh.
	 */
	private RequestPaymentBean getRequestPaymentBean() {
		RequestPaymentBean paymentBean = new RequestPaymentBean(
				"1000",
				"查询门诊未缴费记录（即划价）", this);
		paymentBean.setFhospitalid(patientBean.getFhospitalid());
		paymentBean.setFname(patientBean.getFname());
		paymentBean.setFpatientcode(patientBean.getFpatientcode());
		paymentBean.setFhospitalname(patientBean.getFhospitalname());
		return paymentBean;
	};

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Puts the session id and user id from the TempAll singleton into the saved state under
		// the keys sessionid and fuserid.
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		super.onSaveInstanceState(outState);
	}

	private void init() {

		inflate = LayoutInflater.from(this);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnConfirm = (Button) findViewById(R.id.btnConfirm);
		btnComplete = (Button) findViewById(R.id.btnComplete);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tvTicker = (TextView) findViewById(R.id.tvTicker);
		tvTickerHeader = (TextView) findViewById(R.id.tvTickerHeader);
		scrollView = (ScrollView) findViewById(R.id.scrollbars);

		// 将扩展视图至顶部。
		scrollView.smoothScrollTo(0, 0);

		ListViewForScrollView listView = (ListViewForScrollView) findViewById(R.id.listView);

		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		btnBack.setOnClickListener(this);
		btnConfirm.setOnClickListener(this);
		btnComplete.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		// patientBean has to be set here, before any request is built, because
		// getRequestPaymentBean and the confirm branch both dereference it.
		patientBean = Connection.getConnection().getDefaultPatient(this);
		tv1.setText(patientBean.getFname() + "  "
				+ patientBean.getFhospitalname());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_back:
			finish();
			break;

		case R.id.btnConfirm:

			// sum stays 0 until dealInfo runs. A tap before the charge list arrives, or a tap with
			// a zero total, therefore only shows a toast.
			if (sum == 0) {
				Tool.toastShow(this, "暂无缴费记录");
				return;
			}
			// 请求缴费类型
			RequestHidPid requestBean = new RequestHidPid("", "获取缴费方式", this);
			requestBean.setFhospitalid(patientBean.getFhospitalid());
			// The request code 1 equals QUERY_PAY_METHOD, so netResultSuccess routes the reply to
			// dealMethodPay.
			RequestBean bean = new RequestBean(requestBean.toJsonString(),
					"getSimpleHospitalListForCharge", 1);
			getData(bean, true);

			break;
		case R.id.btnComplete:
			Tool.startActivityWithAnim(this, PaymentComplete.class, 2);
			break;

		}
	}

	/**
	 * Parses a decimal string and rounds it to two places. Mode 4 is BigDecimal.ROUND_HALF_UP, so
	 * "12.345" gives 12.35 and "12.344" gives 12.34. Null or unparsable input yields 0.0, which
	 * dealInfo treats as nothing to pay.
	 */
	private double countSum(String str) {

		double fsumpay = 0.0;
		try {
			BigDecimal bd = new BigDecimal(str);// 改变双精度值4舍5入
			bd = bd.setScale(2, 4);
			fsumpay = bd.doubleValue(); // 获取小数点后两位的数字
		} catch (Exception e) {
			// 解析失败时金额按0.0处理
		}

		return fsumpay;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// With no charges the adapter still shows one placeholder row, so a click on it must not
		// index listBeans.
		if (listBeans == null || listBeans.size() == 0) {
			return;
		}
		// The detail screen reads its item list from TempAll, so the list is set before that
		// screen starts. The four strings follow the order PaymentItemDetail shows them:
		// department, doctor, recipe time, amount.
		TempAll.getTempAll().setListPaymentItems(
				(ArrayList) listBeans.get(position)
						.getChargeitemlist());
		Tool.startWithAnimData(
				this,
				PaymentItemDetail.class,
				2,
				new String[] { listBeans.get(position).getFdeptname(),
						listBeans.get(position).getFdoctorname(),
						listBeans.get(position).getFrecipetime(),
						listBeans.get(position).getFsumpay() });

	}

	@Override
	public void imgRefreshClick() {
		// 重新加载数据
		RequestBean requestBean = new RequestBean(
				getRequestPaymentBean().toJsonString(),
				"getCharge");
		getData(requestBean, false);

	}

	@Override
	public void netResultFailed(String result, int code) {
		// Only charge-list failures get the base handling. Payment-method failures show the server
		// text and close the progress indicator, and other codes are ignored.
		if (code == 0)
			super.netResultFailed(result, code);
		else if (code == QUERY_PAY_METHOD) {
			Tool.toastShow(this, result);
			proDismiss();
		}
	}

	@Override
	public void netResultSuccess(String result, int code) {
		if (code == QUERY_INFO) {
			super.netResultSuccess(result, code);
			dealInfo(result);
		} else if (code == QUERY_PAY_METHOD) {
			proDismiss();
			dealMethodPay(result);
		}
	}

	// 处理门诊未缴费信息
	private void dealInfo(String result) {
		// The raw reply is stored in Connection before getPaymentInfo is called. getPaymentInfo
		// fills the new listBeans and returns an array read here as charge id, mobile-pay flag,
		// message and total.
		Connection.getConnection().setStrResult(result);

		scrollView.setVisibility(View.VISIBLE);
		// 将扩展视图至顶部。
		scrollView.smoothScrollTo(0, 0);
		listBeans = new ArrayList<PaymentBean>();
		String[] strs = Connection.getConnection().getPaymentInfo(listBeans);
		fhischargeid = strs[0];

		adapter.notifyDataSetChanged();

		// Example: a total string of "35.5" gives sum 35.5, and tv2 shows it as 本次应付金额¥35.50.
		sum = countSum(strs[3]);
		tv2.setText("本次应付金额\u00A5" + dealDoubleTo2(sum));

		if (sum == 0) {
			Tool.toastShow(this, "本次没有缴费项目");
			btnConfirm.setVisibility(View.GONE);
			tv2.setVisibility(View.INVISIBLE);
		}
		// strs[1]为是否可以手机支付，为空或为1时不可以手机支付
		if (Tool.isNullString(strs[1]) || "1".equals(strs[1])) {
			// When mobile pay is not allowed, the total turns grey, confirm is hidden, and
			// tvTicker gets strs[2] through Tool.StringNull, with a notice to pay at the window as
			// the fallback.
			tv2.setTextColor(0xff555555);
			btnConfirm.setVisibility(View.GONE);
			tvTickerHeader.setVisibility(View.GONE);
			tvTicker.setText(Tool.StringNull(strs[2], "此次缴费暂不支持手机缴费，请至窗口缴费"));
		} else {
			// When mobile pay is allowed, the total is shown in orange and confirm and the ticker
			// header are made visible again.
			tv2.setTextColor(0xffff8833);
			btnConfirm.setVisibility(View.VISIBLE);
			tvTickerHeader.setVisibility(View.VISIBLE);
			tvTicker.setVisibility(View.GONE);
		}
	}

	// 处理可用的缴费方式,便于显示选择
	private void dealMethodPay(String result) {
		proDismiss();
		// list stays null if the reply has no resultList[0].paytypelist or fails to parse.
		// PayConfirm is started either way.
		ArrayList<PayTypeBean> list = null;
		try {
			JSONObject jo = new JSONObject(result);
			Gson gson = new Gson();
			list = gson.fromJson(jo.getJSONArray("resultList").getJSONObject(0)
					.getJSONArray("paytypelist").toString(),
					new TypeToken<List<PayTypeBean>>() {
					}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		Intent i = new Intent(this, PayConfirm.class);
		// PayConfirm gets extra A as the formatted sum and the charge id, and the payment methods
		// as A1.
		i.putExtra("A", new String[] { dealDoubleTo2(sum), fhischargeid });
		i.putParcelableArrayListExtra("A1", list);
		startActivity(i);
	}

	// 双精度型保留2位小数点
	private String dealDoubleTo2(double d) {
		// "0.00" keeps the leading zero, e.g. 0.5 -> "0.50", 12.3 -> "12.30", 0 -> "0.00".
		DecimalFormat df = new DecimalFormat("0.00");
		return df.format(d);
	}

	/**
	 * Adapter for the charge list. With no data it reports one row showing a placeholder layout,
	 * and the last charge uses a separate layout.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return listBeans == null || listBeans.size() == 0 ? 1 : listBeans
					.size();
		}

		@Override
		public Object getItem(int position) {
			return listBeans == null || listBeans.size() == 0 ? null
					: listBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// -1 is Adapter.IGNORE_ITEM_VIEW_TYPE, so the placeholder view is never recycled into
			// a charge row. Type 1 marks the last row: with 3 charges, position 2 is type 1 and
			// positions 0 and 1 are type 0.
			if (listBeans == null || listBeans.size() == 0) {
				return -1;
			}
			return position == listBeans.size() - 1 ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			Hold h;
			if (listBeans == null || listBeans.size() == 0) {
				// The placeholder is inflated fresh on each call and uses no holder.
				return inflate.inflate(R.layout.no_msg_for_list_bottom, null);

			} else {
				// A recycled view already matches its row's layout, because getItemViewType
				// separates the last row from ordinary rows, so its Hold tag is reused as it is.
				if (convertView == null) {
					if (getItemViewType(position) == 0) {
						convertView = inflate
								.inflate(R.layout.tab1_payment_item, null);
					} else {
						convertView = inflate.inflate(
								R.layout.tab1_payment_last_item, null);
					}
					h = new Hold();
					h.tv1 = (TextView) convertView.findViewById(R.id.tv1);
					h.tv2 = (TextView) convertView.findViewById(R.id.tv2);
					h.tv3 = (TextView) convertView.findViewById(R.id.tv3);
					h.tv4 = (TextView) convertView.findViewById(R.id.tv4);
					convertView.setTag(h);
				} else {
					h = (Hold) convertView.getTag();
				}

				h.tv1.setText(Tool.StringNull(listBeans.get(position)
						.getFrecipename(), "暂无信息"));
				h.tv2.setText(Tool.StringNull(listBeans.get(position)
						.getFdeptname(), "暂无信息"));
				h.tv3.setText(Tool.StringNull(listBeans.get(position)
						.getFdoctorname(), "暂无信息"));
				h.tv4.setText("\u00A5"
						+ Tool.StringNull(listBeans.get(position).getFsumpay(),
								"暂无信息"));

			}
			return convertView;
		}

	}

	/**
	 * Caches the four text views of a charge row, so getView skips findViewById on recycled rows.
	 */
	class Hold {
		TextView tv1, tv2, tv3, tv4;
	}
}
