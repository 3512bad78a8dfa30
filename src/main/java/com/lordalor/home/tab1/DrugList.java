/*
 * Lists the default patient's drug records page by page between startTime and endTime, which span
 * 1990-01-01 00:00:00 to now until the user picks dates. PullAutoListView calls onRefresh or
 * onLoadMore, and getData sends the page number as the request tag. The handler accepts only
 * replies tagged with the current page and adds their rows to listBean. Tapping a row opens Drug
 * with that record's id, age, department, doctor, time and codes as extras A to A6. A range
 * returned from DateSelect resets the dates and restarts the list.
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

import com.lordalor.bean.DrugListBrief;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.DateSelect;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 【首页】--【药品记录】
 * 点击列表中的一项进药品详情
 */

public class DrugList extends Activity implements
		View.OnClickListener, AdapterView.OnItemClickListener, PullAutoListView.PullAutoListener {


	private ImageButton btnBack;
	private Button btnSelect;//时间选择
	
	private PullAutoListView listView;
	private MyAdapter adapter;
	
	private ArrayList<DrugListBrief> listBean;
	/**
	 * Set to true when another screen is opened from here, so the onPause that follows skips
	 * Tool.exitActivityWithAnim.
	 */
	private boolean start=false;
	
	private String fhospitalid = "";
	private String fpatientid = "";
	/**
	 * Number of the next page to request; it starts at 1, onRefresh resets it and each accepted
	 * success raises it by one.
	 */
	private int page = 1;
	private String startTime = "";
	private String endTime = "";
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_drug_list);
		// 防止异常直接退出，保存登陆信息
		if (savedInstanceState != null) {
			// Puts the login name, user id and session id saved by onSaveInstanceState back into
			// TempAll before init sends any request.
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
		// Default range: from a fixed early date to now.
		startTime = "1990-01-01 00:00:00";
		endTime = Tool.getNowTime();
		PatientBean patientBean = Connection.getConnection().getDefaultPatient(this);
		fhospitalid = patientBean.getFhospitalid();
		fpatientid = patientBean.getFpatientid();
		listView = (PullAutoListView) findViewById(R.id.listView);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listBean = new ArrayList<DrugListBrief>();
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
			// Only the first 10 characters go to the picker, e.g. "1990-01-01 00:00:00" becomes
			// "1990-01-01".
			Tool.startDesActivityForResult(this,DateSelect.class,new String[]{
					startTime.substring(0, 10),endTime.substring(0, 10)
			}, 100, 4);
			start=true;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long plag) {
		Intent intent = new Intent(this,Drug.class);
		// List positions are one ahead of listBean indices here, so position 1 opens listBean
		// index 0.
		intent.putExtra("A", listBean.get(position-1).getFdurgid());//药品记录详情单据id
		intent.putExtra("A1", listBean.get(position-1).getFage());//年龄
		intent.putExtra("A2", listBean.get(position-1).getFdeptname());//科室
		intent.putExtra("A3", listBean.get(position-1).getFdoctorname());//医生
		intent.putExtra("A4", listBean.get(position-1).getFsendtime());//时间
		intent.putExtra("A5", listBean.get(position-1).getFdeptcode());//科室编码
		intent.putExtra("A6", listBean.get(position-1).getFdoctorcode());//医生编码
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
		start=true;
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!start){
			Tool.exitActivityWithAnim(this, 1);
		}
		start=false;
	}
	
	private void getData(final int page){
		// The page argument is sent as currentPage and is also passed to acceptServerMore with the
		// handler, coming back as msg.arg1.
		Connection
		.getConnection()
				.acceptServerMore(
						Connection.getConnection().writeJsonWithUserInfo(new String[] {
								"fuserid", "fphonemodel", "fphoneostype",
								"fphoneos", "fappcode", "fappname",
								"finterfacecode", "finterfacename",
								"fphonenumber", "fequipmentid", "fhospitalid",
								"fpatientid", "fstarttime", "fendtime",
								"currentPage" }, new String[] {
								TempAll.getTempAll().getFuserid(),
								"", "1",
								"android", "1", "患者手机客户端",
								"1035", "病历列表",
								TempAll.getTempAll().getUserName(),
								Tool.getEquipmentInfo(this), fhospitalid,
								fpatientid, startTime, endTime,
								page+""}), "queryOneDayDrugZxyApartList",
								handler, page, this);
	}
	
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Drops stale replies: after page 1 succeeds, page becomes 2, so a late reply tagged 1
			// is ignored.
			if (page == msg.arg1) {
				// 这里判断这次请求是不是正在请求的
				switch (msg.what) {
				case 2:
					Tool.toastShow(DrugList.this, getString(R.string.overtime));
					break;
				case 3:
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(DrugList.this,strMsg);
					break;
				case 4:
					// page moves on only after a success, so a timeout or server message leaves
					// the same page for the next load-more.
					page++;
					// A first-page reply starts a new list, dropping rows from the earlier range
					// or refresh.
					if(msg.arg1==1){
						listBean = new ArrayList<DrugListBrief>();
					}
					// The parsed rows go into listBean, the same list the adapter reads.
					Connection.getConnection().getDrugInfo(listBean);
					adapter.notifyDataSetChanged();
					break;
				}
				// After the rows are in: the list counts them to tell whether more pages follow.
				listView.onDataLoadComplete(msg.arg1);
			}
			return false;
		}
	});

	
	@Override
	public void onRefresh() {
		// Restarts paging from page 1; the first-page reply then replaces the list.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// Asks for the page after the last accepted one.
		getData(page);
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 100 is handled, and requestCode is not checked. The two picked days
		// become a full-day range, then the list reloads.
		if(resultCode == 100){
			String[] strs = data.getStringArrayExtra("A");
			startTime = strs[0]+" 00:00:00";
			endTime = strs[1]+" 23:59:59";
			Tool.toastShow(this, strs[0]+"至"+strs[1]);
			listView.setFresh();
		}
	}
	
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// listBean is created in init before the adapter is attached, so it is never null
			// here.
			return listBean.size();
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
			View v = LayoutInflater.from(DrugList.this).inflate(R.layout.tab1_drug_list_item, null);
			TextView tvClass = (TextView) v.findViewById(R.id.tvClass);
			TextView tvDoctor = (TextView) v.findViewById(R.id.tvDoctor);
			TextView tvDate = (TextView) v.findViewById(R.id.tvDate);
			tvClass.setText(Tool.StringNull(listBean.get(position).getFdeptname(),"暂无"));
			tvDoctor.setText(Tool.StringNull(listBean.get(position).getFdoctorname(),"暂无"));
			// The send time is shown through Tool.dealOnlyMD; the other two fields show "暂无" as
			// their StringNull fallback.
			tvDate.setText(Tool.dealOnlyMD(listBean.get(position).getFsendtime()));
			return v;
		}
	}
}
