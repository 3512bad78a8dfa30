/*
 * Shows the call queue for one hospital department. It reads hospital, call and department codes
 * plus two header labels from the launching intent, sends a query through Connection, and fills a
 * pull-to-refresh list from the reply. A request starts in getData, from init, the refresh button
 * or a pull. handler then ends the refresh state and, on success, rebuilds listBean for MyAdapter.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.bean.CallDetailBean;
import com.lordalor.componet.MyToast;
import com.lordalor.componet.PullListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class CallDetail extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullListView.OnRefreshListener {
	private PullListView listView;
	private MyAdapter adapter;
	private TextView tvHospital, tvKs, tvRefresh;
	private Button btnRefresh;
	private ImageButton btnBack;
	/**
	 * Set only in callExit before finish; handler checks it so a reply arriving after leaving
	 * changes no views.
	 */
	private boolean exit;
	private ArrayList<CallDetailBean> listBean;
	private String fcallcode = "", fhospitalid = "", fcalldeptcode = "";
	private MyToast myToast = null;

	/**
	 * Every reply code first stops the pull animation, shows the refresh button again and stamps
	 * the time, so no request leaves the list stuck refreshing. Code 3 shows the text stored under
	 * key "A", and code 4 has Connection fill a new list.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			if (!exit) {
				String strMsg = "";
				listView.onRefreshComplete();
				btnRefresh.setVisibility(View.VISIBLE);
				tvRefresh.setText(Tool.getNowTime().substring(11));
				if (myToast == null)
					myToast = new MyToast(CallDetail.this, listView);
				switch (msg.what) {
				case 2:
					myToast.show("网络超时,请重试");
					break;
				case 3:
					strMsg = msg.getData().getString("A");
					myToast.show(strMsg);
					break;
				case 4:
					// The field is replaced, and MyAdapter reads listBean through the outer
					// instance, so notifyDataSetChanged sees the new list.
					listBean = new ArrayList<CallDetailBean>();
					Connection.getConnection().getCallDetailInfo(listBean);
					adapter.notifyDataSetChanged();
					if (listBean.size() == 0)
						myToast.show("暂时没有叫号信息,请耐心等候");
					break;
				default:
					break;
				}
			}
			return false;
		}
	});
	private boolean start = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_call_detail);
		init();
	}

	public void init() {
		listView = (PullListView) findViewById(R.id.listView);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tvKs = (TextView) findViewById(R.id.tvks);
		tvRefresh = (TextView) findViewById(R.id.tvRefresh);
		btnRefresh = (Button) findViewById(R.id.btnRefresh);
		btnRefresh.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listBean = new ArrayList<CallDetailBean>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(this);
		// Precondition: the launcher passes a string array under "A" with at least five entries.
		// The first three are the hospital, call and department codes, and the last two are header
		// texts; a shorter array throws here.
		String[] strs = this.getIntent().getStringArrayExtra("A");
		fhospitalid = strs[0];
		fcallcode = strs[1];
		fcalldeptcode = strs[2];
		tvHospital.setText(strs[3]);
		tvKs.setText(strs[4]);
		listView.setFirstRefresh();
		getData();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// A true start would skip the exit animation once, since it is cleared after every pause.
		if (!start) {
			Tool.exitActivityWithAnim(this, 1);
		}
		start = false;
	}

	@Override
	public void onRefresh() {
		getData();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Key code 4 is consumed and sent through callExit, so the toast is cancelled and exit is
		// set before finishing.
		if (keyCode == 4) {
			callExit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			callExit();
			break;
		case R.id.btnRefresh:
			listView.setFirstRefresh();
			getData();
			break;

		default:
			break;
		}
	}

	private void callExit() {
		if (myToast != null)
			myToast.cancel();
		exit = true;
		finish();
	}

	private void getData() {
		// Hidden while a request is out so it can't be tapped again; handler makes it visible on
		// any reply.
		btnRefresh.setVisibility(View.INVISIBLE);
		// Keys and values are parallel arrays of thirteen, matched by position, so a new field
		// must go into both at the same index.
		Connection.getConnection().acceptServer(
				Connection.getConnection().writeJsonWithUserInfo(
						new String[] { "fuserid", "fphonemodel",
								"fphoneostype", "fphoneos", "fappcode",
								"fappname", "finterfacecode", "finterfacename",
								"fphonenumber", "fequipmentid", "fhospitalid",
								"fcallcode", "fcalldeptcode", },
						new String[] { TempAll.getTempAll().getFuserid(), "",
								"1", "android", "1", "患者手机客户端",
								"1029", "查询科室医生叫号信息",
								TempAll.getTempAll().getUserName(),
								Tool.getEquipmentInfo(this), fhospitalid,
								fcallcode, fcalldeptcode, }),
				"queryKsYhCallInfo", handler, this);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports one row when empty so getView can show the placeholder layout.
			return listBean.size() == 0 ? 1 : listBean.size();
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
			if (listBean.size() == 0) {
				View v = LayoutInflater.from(CallDetail.this).inflate(
						R.layout.no_msg_item, null);
				return v;
			} else {
				View v = LayoutInflater.from(CallDetail.this).inflate(
						R.layout.tab1_call_item, null);
				TextView tvNum = (TextView) v.findViewById(R.id.tvNum);
				TextView tvOut = (TextView) v.findViewById(R.id.tvOut);
				((ImageView) v.findViewById(R.id.img))
						.setVisibility(View.INVISIBLE);
				TextView tvRefresh = (TextView) v.findViewById(R.id.tvRefresh);
				tvOut.setText("医生 : "
						+ listBean.get(position).getFcallysname());
				tvRefresh.setText("更新于 : "
						+ listBean.get(position).getFcalltime());
				tvNum.setText(listBean.get(position).getFqueueno());
				return v;
			}
		}
	}
}
