/*
 * Shows a searchable hospital list and opens AddPeopleActivity1 for the chosen hospital. Hospitals
 * come from Connection's local store when hasHospitalList is true. Otherwise they are fetched with
 * getSimpleHospitalList and, on success, stored through insertHospital before initHospital reads
 * them back. listSearch holds the full list, while listHospitalBeans holds what the adapter shows
 * and is rebuilt on each text change. The start flag lets onPause tell opening the next screen
 * apart from other pauses.
 */
package com.lordalor.san.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.HospitalBean;
import com.lordalor.componet.ProDialog;
import com.lordalor.home.tab1.AddPeopleActivity1;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class HospitalListActivity extends BaseActivity {
	private String sourceInfo;
	private ListView listView;
	private ProDialog proDialog;
	private MyAdapter adapter;
	private ArrayList<HospitalBean> listHospitalBeans, listSearch;
	private EditText etSearch;
	/**
	 * A timeout (2) or server message (3) toasts and closes the screen. Success (4) stores and
	 * shows the list, or closes the screen if storing fails.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			proDialog.dismiss();
			switch (msg.what) {
			case 2:
				Tool.toastShow(HospitalListActivity.this, getString(R.string.overtime));
				finish();
				break;
			case 3:
				String strMsg = msg.getData().getString("A");
				Tool.toastShow(HospitalListActivity.this, strMsg);
				finish();
				break;
			case 4:
				if (Connection.getConnection().insertHospital())
					initHospital();
				else {
					Tool.toastShow(HospitalListActivity.this, "医院信息读取错误");
					finish();
				}
				break;
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hospital_list);
		sourceInfo = getIntent().getStringExtra("A");
		proDialog = new ProDialog(this);
		listView = (ListView) findViewById(R.id.listView);
		etSearch = (EditText) findViewById(R.id.etSerch);
		ImageButton btnBack;
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (Connection.getConnection().hasHospitalList(this))
			initHospital();
		else {
			proDialog.show();
			Connection.getConnection().getData("1089", "获取医院信息", Tool.getEquipmentInfo(this), new String[] {}, null, "getSimpleHospitalList", handler, this);
		}
	}

	private void initHospital() {
		listHospitalBeans = new ArrayList<HospitalBean>();
		Connection.getConnection().getHospitalList(listHospitalBeans);
		// The unfiltered source that every search filters from.
		listSearch = new ArrayList<HospitalBean>(listHospitalBeans);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				// Marks the next pause as caused by opening the next screen, so onPause skips
				// Tool.exitActivityWithAnim. position indexes listHospitalBeans, which is the
				// currently filtered list.
				start = true;
				String hosId = listHospitalBeans.get(position).getFhospitalid();
				String hosName = listHospitalBeans.get(position).getFhospitalname();
				Intent intent = new Intent(HospitalListActivity.this, AddPeopleActivity1.class);
				// Passes {hospital id, hospital name} as "A" and forwards the caller's string from
				// "A" as "A1".
				intent.putExtra("A", new String[] { hosId, hosName });
				intent.putExtra("A1", sourceInfo);
				startActivity(intent);
			}
		});

		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Keeps each hospital whose name contains the typed text. For example, typing "人民"
				// keeps every name containing it. An empty box restores a copy of the full list.
				// Each change swaps in a new list, which the adapter reads through the field.
				if (!s.toString().equals("")) {
					listHospitalBeans = new ArrayList<HospitalBean>();
					for (int i = 0; i < listSearch.size(); i++)
						if (listSearch.get(i).getFhospitalname().contains(s.toString())) {
							listHospitalBeans.add(listSearch.get(i));
						}
					adapter.notifyDataSetChanged();
				} else {
					listHospitalBeans = new ArrayList<HospitalBean>(listSearch);
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * Reset after every pause, so it covers only the one pause right after an item click.
	 */
	private boolean start = false;

	@Override
	protected void onPause() {
		super.onPause();
		if (!start)
			Tool.exitActivityWithAnim(this, 1);
		start = false;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Returns 0 while the fetch is pending, because the list is still null until
			// initHospital runs.
			return listHospitalBeans == null ? 0 : listHospitalBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return listHospitalBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold h;
			// Rows are recycled: a new row stores its TextView in a Hold tag, and a reused row
			// takes it back from that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(HospitalListActivity.this).inflate(R.layout.hospital_dialog_item, null);
				h = new Hold();
				h.tvHospitalName = (TextView) convertView.findViewById(R.id.tvHospitalName);
				convertView.setTag(h);
			} else {
				h = (Hold) convertView.getTag();
			}
			h.tvHospitalName.setText(Tool.StringNull(listHospitalBeans.get(position).getFhospitalname(), "医院错误"));
			return convertView;
		}

	}

	class Hold {
		TextView tvHospitalName;
	}
}
