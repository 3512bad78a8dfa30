/*
 * Lists hospitals fetched from the server and lets the user filter them by name and open one for
 * booking, in same-day or advance mode depending on the "A" intent extra. onCreate sets STATE and
 * the request method name, binds the views, then sends the request. netResultSuccess hands the raw
 * result to the Connection singleton, and dealSuccess builds listBeans and copies it into
 * listSearch. The adapter and the item click read only listSearch, which the search box rebuilds
 * from listBeans on every text change. A hospital with a remark opens Common with that remark; any
 * other hospital opens TabImmediate or TabReserve with its fields, and this screen finishes.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.HospitalSelectBean;
import com.lordalor.bean.request.BaseBean;
import com.lordalor.home.tab3.MyRegister;
import com.lordalor.home.tab3.MyReserve;
import com.lordalor.home.tab4.Common;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class HospitalSelect extends NetInCommonActivity {

	private ListView listView;
	private EditText etSearch;
	private MyAdapter adapter;

	/**
	 * listBeans holds the full parsed list and listSearch the rows currently shown, so a list
	 * position always indexes listSearch.
	 */
	private ArrayList<HospitalSelectBean> listBeans, listSearch;
	/**
	 * Server method name picked in onCreate and reused unchanged by imgRefreshClick.
	 */
	private String method = "";
	/**
	 * 1 means same-day mode and 0 advance mode; it picks the title, the record screen and the
	 * booking screen.
	 */
	private int STATE = 0;
	/**
	 * Set by an item click just before another screen starts, so onPause skips the exit animation;
	 * onPause then clears it.
	 */
	private boolean start = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_hospital_select);
		// Type 0 预约挂号
		// Type 1 当日挂号
		// TabHome passes {"YY"} or {"DR"} and More {"DR"} through Tool.startWithAnimData, which puts
		// a one-element array as that String. A missing extra also gives advance mode.
		String tag = getIntent().getStringExtra("A");
		if ("DR".equals(tag)) {
			STATE = 1;
			method = "getSimpleHospitalListForReg";
		} else {
			STATE = 0;
			method = "getSimpleHospitalListForPreReg";

		}
		// init must run first because it assigns listView and etSearch, which initHospital uses.
		init();
		initHospital();
		getData(new RequestBean(new BaseBean("", "获取医院信息", this)
				.toJsonString(), method), false);
	}

	private void init() {

		listView = (ListView) findViewById(R.id.listView);
		etSearch = (EditText) findViewById(R.id.etSerch);
		Button btnRecord =(Button) findViewById(R.id.btnRecord);
		if (STATE == 1) {
			((TextView) findViewById(R.id.tvTitle)).setText("当日挂号");
			btnRecord.setText("挂号记录");
		}
		// With no default patient the record button is hidden, and INVISIBLE keeps its space in
		// the layout.
		if(Connection.getConnection().getDefaultPatient(HospitalSelect.this)==null){
			btnRecord.setVisibility(View.INVISIBLE);
		}
		btnRecord
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (STATE == 1) {
							Tool.startActivityWithAnim(HospitalSelect.this, MyRegister.class, 2);
						} else {
							Tool.startActivityWithAnim(HospitalSelect.this, MyReserve.class, 2);
						}
					}
				});

		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void initHospital() {
		adapter = new MyAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				start = true;
				// Indexing listSearch makes a click pick the row as filtered, not the entry at
				// that index in the full list.
				HospitalSelectBean bean = listSearch.get(position);
				// A non-empty remark replaces booking: the remark is shown on Common under the
				// mode's title instead.
				if (!Tool.isNullString(bean.getFremark())) {
					String title;
					if (STATE == 1) {
						title = "当日挂号";
					} else {
						title = "预约挂号";
					}
					Tool.startWithAnimData(HospitalSelect.this, Common.class, 3,
							new String[] { title, bean.getFremark() });
				} else {
					Intent intent;
					if (STATE == 1) {
						intent = new Intent(HospitalSelect.this,
								TabImmediate.class);
					} else {

						intent = new Intent(HospitalSelect.this,
								TabReserve.class);
					}
					// A carries id, name and scan flag in that order; finish() takes this screen
					// off the stack, so going back from booking skips it.
					intent.putExtra("A1", true);
					intent.putExtra("A", new String[] { bean.getFhospitalid(),
							bean.getFhospitalname(), bean.getFisscan() });
					intent.putParcelableArrayListExtra("A2", bean.getList());
					intent.putExtra("A3", bean.getFcardtype());
					intent.putExtra("A4", bean.getFcardtypename());
					startActivity(intent);
					overridePendingTransition(R.anim.activity_right_in,
							R.anim.activity_alpha_out);
					finish();
				}
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Text typed before the first successful response is ignored because listBeans is
				// still null.
				if (listBeans == null)
					return;
				// Filtering is a case-sensitive substring match on the hospital name that keeps
				// the original order; for example, a name fragment keeps every hospital whose name
				// contains it, and empty text restores a copy of the full list.
				if (!s.toString().equals("")) {
					listSearch = new ArrayList<HospitalSelectBean>();
					for (int i = 0; i < listBeans.size(); i++) {
						if (listBeans.get(i).getFhospitalname()
								.contains(s.toString()))
							listSearch.add(listBeans.get(i));
					}
					adapter.notifyDataSetChanged();
				} else {
					listSearch = new ArrayList<HospitalSelectBean>(listBeans);
					adapter.notifyDataSetChanged();
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving any other way, such as the back button, which calls finish, plays the exit
		// animation.
		if (!start)
			Tool.exitActivityWithAnim(this, 1);
		start = false;
	}

	@Override
	public void imgRefreshClick() {
		getData(new RequestBean(new BaseBean("", "获取医院信息", this)
				.toJsonString(), method), false);
	}

	@Override
	public void netResultFailed(String result, int code) {
		super.netResultFailed(result, code);
	}

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		// The parsing call in dealSuccess takes no result argument, so the response is stored on
		// the Connection here first.
		Connection.getConnection().setStrResult(result);
		dealSuccess();
	}

	private void dealSuccess() {
		listBeans = new ArrayList<HospitalSelectBean>();
		Connection.getConnection().getAllReserveHospital(listBeans);
		listSearch = new ArrayList<HospitalSelectBean>(listBeans);
		// When the result is empty, only the toast is shown and the adapter is not notified.
		if (listBeans == null || listBeans.size() == 0) {
			Tool.toastShow(this, "暂无医院列表信息");
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * getItem and getItemId return placeholders because the click handler reads listSearch
	 * directly.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listSearch == null ? 0 : listSearch.size();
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
			// A new row is inflated on every call, and convertView is not reused.
			View v = LayoutInflater.from(HospitalSelect.this).inflate(
					R.layout.tab1_hospital_select_item, null);
			TextView tv1 = (TextView) v.findViewById(R.id.tv1);
			TextView tv2 = (TextView) v.findViewById(R.id.tv2);
			TextView tv3 = (TextView) v.findViewById(R.id.tv3);
			TextView tv4 = (TextView) v.findViewById(R.id.tv4);
			// A first row with position -1 marks a grouped list. Row 0 gets the "common" header,
			// and each later row gets the "other" header only where its position differs from the
			// previous row's. For example, positions -1,-1,0,0 show headers on rows 0 and 2. The
			// call to get(0) only runs when getCount is above zero.
			if (listSearch.get(0).getPosition() == -1) {
				if (position == 0) {
					tv1.setText("常用就诊医院");
				} else {
					if (listSearch.get(position).getPosition()
							- listSearch.get(position - 1).getPosition() == 0) {
						tv1.setVisibility(View.GONE);
					} else {
						tv1.setText("其它就诊医院");
					}
				}
			} else {
				tv1.setVisibility(View.GONE);
			}
			tv2.setText(Tool.StringNull(listSearch.get(position).getFhospitalname(),"暂无医院信息"));
			tv3.setText("("+Tool.StringNull(listSearch.get(position).getFlevelname(),"暂无评级信息")+")");
			tv4.setText(Tool.StringNull(listSearch.get(position).getFaddr(),"暂无地址信息"));
			return v;
		}
	}

}
