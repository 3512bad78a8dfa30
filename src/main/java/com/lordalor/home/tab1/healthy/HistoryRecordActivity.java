/*
 * Shows a list of past health-check records built locally by geneItems: five fixed entries whose
 * names carry a running number, drawn by HistoryresultDetailAdapter. Tapping any row opens
 * MedicalReportDetails, and the back button closes the screen.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.mhpapp.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 历史体检记录
 * 
 */
public class HistoryRecordActivity extends BaseActivity {
	private ImageButton btn_back;
	private TextView tvHospital;
	private TextView health_number;
	private ListView lv;
	private HistoryresultDetailAdapter mAdapter;
	private List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
	/**
	 * Keeps numbering across calls to geneItems, so a second call would continue from 6.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(isMemoryCleanedExit()){
			finish();
		}else{
			setContentView(R.layout.xyh_tab1_health_historyrecoder);
			findViews();
			setListeners();
			geneItems();
		}
	}

	private void geneItems() {
		for (int i = 0; i != 5; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("hospital_name", "东莞人民医院");
			// ++count runs before concatenation, so the first row's name ends in 1 and the fifth
			// in 5.
			map.put("name", "李四"+ ++count);
			map.put("data", "10-11");
			items.add(map);
		}
	}

	private void setListeners() {
		btn_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// No record is attached to the intent, whichever row is tapped.
				Intent intent = new Intent(HistoryRecordActivity.this, MedicalReportDetails.class);
				startActivity(intent);
			}
		});
	}

	private void findViews() {
		lv = (ListView) findViewById(R.id.listView);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		mAdapter = new HistoryresultDetailAdapter(this, items);
		lv.setAdapter(mAdapter);
	}

}
