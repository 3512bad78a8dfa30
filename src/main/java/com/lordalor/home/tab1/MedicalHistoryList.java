/*
 * Shows the default patient's medical records page by page, filtered by a date range.
 * PullAutoListView calls onRefresh or onLoadMore, and getData then sends "queryEmrInfo" with a
 * page number and the handler. The handler applies a reply only when its arg1 equals the page
 * currently expected. A range picked in DateSelect comes back through onActivityResult and
 * triggers a refresh. Tapping a row stores its bean in TempAll and opens MedicalHistoryDetail in
 * list mode.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.Intent;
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
import android.widget.TextView;

import com.lordalor.bean.MedicalHistoryBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.DateSelect;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 历史病历列表
 * 
 */
public class MedicalHistoryList extends Activity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullAutoListView.PullAutoListener {

	private PullAutoListView listView;
	private ImageButton btnBack;
	private ArrayList<MedicalHistoryBean> listBean;
	private MyAdapter adapter;
	/**
	 * Set to true just before opening another screen, so that onPause skips the exit animation.
	 * onPause always clears it.
	 */
	private boolean start = false;
	private String fhospitalid = "", fpatientid = "";
	/**
	 * The next page to request. It starts at 1, is reset by onRefresh and goes up by one after
	 * each successful load.
	 */
	private int page = 1;
	private Button btnSelect;
	private String startTime = "", endTime = "";

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies for any other page are dropped. For example, if a refresh sets page to 1
			// while a reply for page 3 is still due, that reply's arg1 is 3 and nothing is
			// applied.
			if (page == msg.arg1) {
				switch (msg.what) {
				case 2:
					// what 2 shows the timeout text, and what 3 shows the server message stored
					// under "A".
					Tool.toastShow(MedicalHistoryList.this,
							getString(R.string.overtime));
					break;
				case 4:
					page++;
					// A page-1 reply starts a fresh list. Later pages are given the existing
					// listBean to add to.
					if (msg.arg1 == 1) {
						listBean = new ArrayList<>();
					}
					Connection.getConnection().getMedicalList(listBean);
					adapter.notifyDataSetChanged();
					break;
				case 3:
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(MedicalHistoryList.this, strMsg);
					break;

				default:
					break;
				}
				// After the rows are in, so that a full page lets the list load the next one.
				listView.onDataLoadComplete(msg.arg1);
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_medicalhistory_list);
		if (savedInstanceState != null) {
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
		// The default range runs from a fixed early date up to now, so the first load is
		// effectively unfiltered.
		startTime = "1990-01-01 00:00:00";
		endTime = Tool.getNowTime();
		PatientBean patientBean = Connection.getConnection().getDefaultPatient(
				this);
		fhospitalid = patientBean.getFhospitalid();
		fpatientid = patientBean.getFpatientid();
		listView = (PullAutoListView) findViewById(R.id.listView);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		btnBack.setOnClickListener(this);

		listBean = new ArrayList<MedicalHistoryBean>();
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
			Tool.startDesActivityForResult(MedicalHistoryList.this,
					DateSelect.class,
					new String[] { startTime.substring(0, 10),endTime.substring(0, 10) }, 100,
					4);
			start = true;
			break;
		default:
			break;
		}

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		Intent intent = new Intent(MedicalHistoryList.this,
				MedicalHistoryDetail.class);
		intent.putExtra("A", "xxx");
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_alpha_out);
		// Click positions are one ahead of listBean indices, so the first record arrives as
		// position 1 and reads index 0. Setting the bean after startActivity still works, because
		// the detail screen's onCreate runs only after this handler returns.
		TempAll.getTempAll().setMedicalBean(listBean.get(position - 1));
		start = true;

	}

	@Override
	protected void onPause() {

		super.onPause();
		// The exit animation plays only when the pause was not caused by this screen's own
		// navigation.
		if (!start) {
			Tool.exitActivityWithAnim(MedicalHistoryList.this,
					1);
		}
		start = false;
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			return listBean.size();
		}

		@Override
		public Object getItem(int arg0) {

			return null;
		}

		@Override
		public long getItemId(int arg0) {

			return 0;
		}

		@Override
		public View getView(int position, View arg1, ViewGroup arg2) {

			// A new row is inflated for every call; recycled views are not reused.
			View v = LayoutInflater.from(MedicalHistoryList.this).inflate(
					R.layout.tab1_medical_history_item, null);

			TextView tvClass = (TextView) v.findViewById(R.id.tvClass);
			TextView tvDoctor = (TextView) v.findViewById(R.id.tvDoctor);
			TextView tvDate = (TextView) v.findViewById(R.id.tvDate);

			tvClass.setText(Tool.StringNull(listBean.get(position)
					.getFdeptname(), "暂无"));
			tvDoctor.setText(Tool.StringNull(listBean.get(position)
					.getFdoctorname(), "暂无"));
			tvDate.setText(Tool.dealOnlyMD(listBean.get(position).getFemrtime()));
			return v;
		}

	}

	/**
	 * 获取数据
	 */
	private void getData(int pager) {
		// The key and value arrays are parallel, 15 entries each, matched by index. pager is sent
		// as currentPage and is also handed to acceptServerMore together with the handler, whose
		// msg.arg1 is compared with page.
		Connection
				.getConnection()
				.acceptServerMore(
						Connection
								.getConnection()
								.writeJsonWithUserInfo(
										new String[] { "fuserid",
												"fphonemodel", "fphoneostype",
												"fphoneos", "fappcode",
												"fappname", "finterfacecode",
												"finterfacename",
												"fphonenumber", "fequipmentid",
												"fhospitalid", "fpatientid",
												"fstarttime", "fendtime",
												"currentPage" },
										new String[] {
												TempAll.getTempAll()
														.getFuserid(),
												"",
												"1",
												"android",
												"1",
												"患者手机客户端",
												"1035",
												"病历列表",
												TempAll.getTempAll()
														.getUserName(),
												Tool.getEquipmentInfo(this),
												fhospitalid, fpatientid,
												startTime, endTime, pager + "" }),
						"queryEmrInfo", handler, pager, MedicalHistoryList.this);
	}

	@Override
	public void onRefresh() {
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// page already points past the last page that loaded successfully.
		getData(page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Result code 100 carries the chosen start and end dates. They are widened to the first
		// and last second of those days, shown in a toast, and the list is then asked to refresh.
		if (resultCode == 100) {
			String[] strs = data.getStringArrayExtra("A");
			startTime = strs[0] + " 00:00:00";
			endTime = strs[1] + " 23:59:59";
			Tool.toastShow(MedicalHistoryList.this, strs[0] + "至" + strs[1]);
			listView.setFresh();
		}

	}

}
