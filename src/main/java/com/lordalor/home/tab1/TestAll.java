/*
 * Lists the default patient's test reports page by page within a date range, and opens the
 * matching detail screen for a tapped report. Requests go through Connection with a Handler.
 * Replies are accepted only when they belong to the page currently expected, and each accepted
 * success advances the page counter. A date-range screen can replace the range, after which the
 * list is asked to refresh. The start flag records that this screen launched another one, so
 * onPause can skip its exit call.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordalor.bean.PatientBean;
import com.lordalor.bean.TestReportBean;
import com.lordalor.componet.DateSelect;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class TestAll extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullAutoListView.PullAutoListener {

	private ImageButton btnBack;
	private PullAutoListView listView;
	private ArrayList<TestReportBean> listBean;

	private MyAdapter adapter;

	private PatientBean patientBean;

	/**
	 * Set just before launching DateSelect, Test or TestCheck. It is cleared on the next onPause.
	 */
	private boolean start = false;
	private String fhospitalid = "", fpatientid = "";
	/**
	 * The next page to request. It resets to 1 on refresh and grows by one after each successful
	 * page reply.
	 */
	private int page = 1;
	private Button btnSelect;
	private String startTime = "", endTime = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_testreport);
		if (null != savedInstanceState) {
			TempAll.getTempAll().setUserName(
					savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		super.onSaveInstanceState(outState);

	}

	public void init() {
		// The default range runs from 1990-01-01 00:00:00 up to the current time. Hospital and
		// patient ids come from the default patient.
		patientBean = Connection.getConnection().getDefaultPatient(TestAll.this);
		startTime = "1990-01-01 00:00:00";
		endTime = Tool.getNowTime();
		PatientBean patientBean = Connection.getConnection()
				.getDefaultPatient(TestAll.this);
		fhospitalid = patientBean.getFhospitalid();
		fpatientid = patientBean.getFpatientid();
		listView = (PullAutoListView) findViewById(R.id.listView);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listBean = new ArrayList<TestReportBean>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setPullAutoListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnSelect:
			// Passes only the "yyyy-MM-dd" part of each bound, for example "1990-01-01", to the
			// date picker.
			Tool.startDesActivityForResult(this, DateSelect.class,
					new String[] { startTime.substring(0, 10),
							endTime.substring(0, 10) }, 100, 4);
			start = true;
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Row positions are treated as one ahead of listBean, so list position 1 reads
		// listBean[0]. A fiscreate of "2" means the report is not ready yet, and nothing is
		// opened.
		if (listBean.get(position - 1).getFiscreate().equals("2")) {
			Tool.toastShow(TestAll.this, "报告还未生成,请耐心等候");
		} else {
			TestReportBean testReportBean = listBean.get(position - 1);
			testReportBean.setFhospitalid(patientBean.getFhospitalid());
			// A freporttype of "1" opens Test with a ten-slot array. A type of "2" opens TestCheck
			// with hospital id, code, patient name and item name. Any other type does nothing.
			if (testReportBean.getFreporttype().equals("1")) {
				start = true;
				Tool.startWithAnimData(
						TestAll.this,
						Test.class,
						2,
						new String[] { testReportBean.getFreportno(),
								testReportBean.getFname(),
								testReportBean.getFitemname(),
								testReportBean.getFreporttime(),
								testReportBean.getFreportinfo(),
								testReportBean.getFhospitalid(),
								testReportBean.getFcode(),
								testReportBean.getFsexname(),
								testReportBean.getFage(),
								testReportBean.getFremark() });
			} else if (testReportBean.getFreporttype().equals("2")) {
				start = true;
				Tool.startWithAnimData(TestAll.this, TestCheck.class,
						2, new String[] {
								testReportBean.getFhospitalid(),
								testReportBean.getFcode(),
								patientBean.getFname(),
								testReportBean.getFitemname() });
			}
		}
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listBean.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {

			return arg0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Hold h;
			if (null == convertView) {
				convertView = LayoutInflater.from(TestAll.this).inflate(
						R.layout.tab1_testreport_item, null);
				h = new Hold();
				h.tvClass = (TextView) convertView.findViewById(R.id.tvClass);
				h.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
				h.imgIcon = (ImageView) convertView.findViewById(R.id.imgIcon);
				h.defaultIcon = h.imgIcon.getDrawable();
				convertView.setTag(h);
			} else {
				h = (Hold) convertView.getTag();
			}
			// Rows whose fiscreate is "2" show the info icon. Other rows get back the layout's
			// original drawable, captured when the view was first inflated, so a recycled view
			// does not keep the info icon.
			if ("2".equals(listBean.get(position).getFiscreate())) {
				h.imgIcon.setImageResource(R.drawable.info);
			} else {
				h.imgIcon.setImageDrawable(h.defaultIcon);
			}
			h.tvClass.setText(Tool.StringNull(listBean.get(position)
					.getFitemname(), "暂无"));
			h.tvDate.setText(Tool.dealOnlyMD(listBean.get(position)
					.getFreporttime()));

			return convertView;
		}
	}

	class Hold {
		TextView tvClass, tvDate;
		ImageView imgIcon;
		Drawable defaultIcon;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The exit helper is skipped only when this pause came from one of this screen's own
		// launches.
		if (!start) {
			Tool.exitActivityWithAnim(this, 1);
		}
		start = false;
	}

	private void getData(final int pager) {
		// Keys and values are parallel arrays of 15 entries each and must stay in the same order.
		// The user name fills fphonenumber, and the requested page is sent as currentPage.
		Connection.getConnection().acceptServerMore(
				Connection.getConnection().writeJsonWithUserInfo(
						new String[] { "fuserid",
								"fphonemodel",
								"fphoneostype",
								"fphoneos",
								"fappcode",
								"fappname",
								"finterfacecode",
								"finterfacename",
								"fphonenumber",
								"fequipmentid",
								"fhospitalid",
								"fpatientid",
								"fstarttime",
								"fendtime",
								"currentPage" },
						new String[] { TempAll.getTempAll().getFuserid(),
								"", "1", "android",
								"1", "患者手机客户端",
								"1035",
								"病历列表",
								TempAll.getTempAll().getUserName(),
								Tool.getEquipmentInfo(TestAll.this),
								fhospitalid, fpatientid, startTime, endTime,
								pager + "" }), "queryLisInfo",
				handler, pager, TestAll.this);
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// 只处理当前页的返回结果
			if (page == msg.arg1) {
				switch (msg.what) {
				// On what 4 the page counter is advanced first. When arg1 is 1 the list is
				// replaced before parsing, so page 1 starts fresh and later pages append. For
				// example, a refresh sends page 1, its reply sets page to 2, and the next
				// load-more asks for page 2.
				case 4:
					page++;
					if (msg.arg1 == 1) {
						listBean = new ArrayList<TestReportBean>();
					}
					Connection.getConnection().getTestReportData(listBean);
					adapter.notifyDataSetChanged();
					break;
				case 2:
					Tool.toastShow(TestAll.this, getString(R.string.overtime));
					break;
				case 3:
					// On what 3 the toast text is taken from the reply's "A" bundle entry. On what
					// 2 the toast shows the overtime string.
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(TestAll.this, strMsg);
					break;
				default:
					break;
				}
				listView.onDataLoadComplete(msg.arg1);
			}
			return false;
		}
	});

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a result code of 100 is handled. The picked dates become whole-day bounds, for
		// example "2020-01-01 00:00:00" to "2020-01-31 23:59:59", before the list's setFresh is
		// called.
		if (resultCode == 100) {
			String[] strs = data.getStringArrayExtra("A");
			startTime = strs[0] + " 00:00:00";
			endTime = strs[1] + " 23:59:59";
			Tool.toastShow(TestAll.this, strs[0] + "至" + strs[1]);
			listView.setFresh();
		}
	}

}
