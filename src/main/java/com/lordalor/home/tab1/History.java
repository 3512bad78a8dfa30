/*
 * Shows a paged, pull-to-refresh list of the default patient's visit records and opens a detail
 * screen when a row is tapped. The list's onRefresh and onLoadMore call getData, which sends a
 * request along with the page number and the shared handler. The handler accepts a page reply only
 * when msg.arg1 still equals page, then refills listBean and moves page forward. Replies tagged -1
 * belong to the single exam lookup started from a row tap, and they open MedicalReportDetails. A
 * date range picked in DateSelect replaces the query range and refreshes the list.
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

import com.lordalor.bean.HistoryBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.DateSelect;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.home.tab1.healthy.MedicalReportDetails;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class History extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener, PullAutoListView.PullAutoListener {
	private ImageButton btnBack;
	private PullAutoListView listView;
	private MyAdapter adapter;
	private ArrayList<HistoryBean> listBean;
	private Button btnSelect;
	/**
	 * Set to true just before another screen is opened, so that onPause skips the exit animation;
	 * onPause clears it again.
	 */
	private boolean start = false;
	/**
	 * Patient identifiers copied from the default patient in init; fdjlsh holds the record id of
	 * the last tapped exam row, which the exam reply needs.
	 */
	private String fhospitalid = "", fpatientid = "", fpeopleid = "",fname = "",fdjlsh = "";
	private ProDialog proDialog;
	/**
	 * Next page to request; the handler drops any page reply whose arg1 differs from this value.
	 */
	private int page=1;// 数据开始下载页数
	/**
	 * Query range in "yyyy-MM-dd HH:mm:ss" form, since onClick takes the first ten characters as
	 * the date.
	 */
	private String startTime = "",endTime="";
	private PatientBean patientBean;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_history);
		// Puts the user name, user id and session id saved by onSaveInstanceState back into
		// TempAll before init runs.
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
		proDialog = new ProDialog(this);
		// The field keeps the patient for onItemClick, while the local variable below supplies the
		// ids.
		patientBean = Connection.getConnection().getDefaultPatient(this);
		// Default range runs from this fixed start up to the current time until the user picks
		// dates.
		startTime = "1990-01-01 00:00:00";
		endTime = Tool.getNowTime();
		PatientBean patientBean = Connection.getConnection().getDefaultPatient(
				this);
		fhospitalid = patientBean.getFhospitalid();
		fpatientid = patientBean.getFpatientid();
		fpeopleid = patientBean.getFpeopleid();
		fname = patientBean.getFname();
		
		listView = (PullAutoListView) findViewById(R.id.listView);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnSelect = (Button) findViewById(R.id.btnSelect);
		btnSelect.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listBean = new ArrayList<HistoryBean>();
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
			// For example, "1990-01-01 00:00:00" is passed as "1990-01-01"; request code 100 is
			// matched by resultCode 100 in onActivityResult.
			String[] strs = { startTime.substring(0,10), endTime.substring(0,10)};
			Tool.startDesActivityForResult(this, DateSelect.class, strs, 100,4);
			start = true;
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// Rows are read at position-1, so list position 1 maps to listBean index 0; a date shorter
		// than ten characters is rejected.
		String date = Tool.dealOnlyDate(listBean.get(position-1).getFexamdate());//截取日期
		if(date.length()<10){
			Tool.toastShow(this,"日期错误");
			return ;
		}
		if("1".equals(listBean.get(position-1).getFtype())){//门诊
			// A mask of "0000" from dealTab means every section is closed, so there is nothing to
			// show.
			if("0000".equals(dealTab(listBean.get(position-1)))){
				Tool.toastShow(this, "暂无数据");
				return ;
			}
			Intent intent = new Intent(this,HistoryDetail.class);
			// Index 5 carries the four-character mask that HistoryDetail uses to choose its tabs.
			intent.putExtra("A", new String[]{listBean.get(position-1).getFhospitalname(),
					listBean.get(position-1).getFpatientid(),listBean.get(position-1).getFhospitalid(),
					date,patientBean.getFname(),dealTab(listBean.get(position-1))});
			startActivity(intent);
		}else if("2".equals(listBean.get(position-1).getFtype())){//住院
			Tool.toastShow(this, "暂未开通");
			return ;
		}else if("3".equals(listBean.get(position-1).getFtype())){//体检
			// Kept in a field because the handler's success branch needs the record id after the
			// reply comes back.
			fdjlsh = listBean.get(position-1).getFpatientid();
			proDialog.show();
			String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息", Tool.getEquipmentInfo(this), new String[]{
					"fhospitalid","fdjlsh","fissave","fisverification"}, 
					new String[]{listBean.get(position-1).getFhospitalid(),listBean.get(position-1).getFpatientid()
						,"2","2"});
			// Tag -1 keeps this lookup apart from page replies in the handler.
			Connection.getConnection().acceptServerMore(json,
					"queryTotalSeizure", handler, -1,this);
		}
		// Reached for exam rows before their reply arrives and for unknown types; the branch for
		// type 2 has already returned.
		overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
		start = true;
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// what 2 means a timeout, 3 carries a server message under "A", and 4 means success.
			if (msg.arg1 == -1) {
				proDialog.dismiss();
				switch (msg.what) {
				case 2:
					Tool.toastShow(History.this,getString(R.string.overtime));
					break;
				case 3:
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(History.this, strMsg);
					break;
				case 4:
					ClusionBean clusionBean = Connection.getConnection()
					.getTJClusionBean();
					// The bean gets the name, record id and hospital id from this screen, then
					// goes to MedicalReportDetails as Parcelable "A".
					clusionBean.setFname(fname);
					clusionBean.setFdjlsh(fdjlsh);
					clusionBean.setHospitalid(fhospitalid);
					Intent Intent1 = new Intent(History.this,MedicalReportDetails.class);
					Bundle mBundle = new Bundle();
					mBundle.putParcelable("A", clusionBean);
					Intent1.putExtras(mBundle);
					startActivity(Intent1);
					break;
				}
			} else {
				// Stale replies are dropped: if a refresh resets page to 1 while page 3 is
				// loading, the page-3 reply has arg1 3 and is ignored.
				if (page == msg.arg1) {
					switch (msg.what) {
					case 2:
						Tool.toastShow(History.this,getString(R.string.overtime));
						break;
					case 3:
						String str = msg.getData().getString("A");
						Tool.toastShow(History.this, str);
						break;
					case 4:
						// page moves forward only on success, so a failed page is requested again
						// on the next load-more.
						page++;//页数加1
						// A page-1 reply, from a refresh or a new date range, starts a fresh list
						// instead of adding to the old rows.
						if(msg.arg1==1){
							listBean = new ArrayList<HistoryBean>();
						}
						Connection.getConnection().getHistoryInfo(listBean);
						adapter.notifyDataSetChanged();
						break;
					}
					// After the rows are in, so that a full page lets the list load the next one.
					listView.onDataLoadComplete(msg.arg1);
				}

			}
			return false;

		}
	});

	@Override
	protected void onPause() {
		super.onPause();
		// Leaving without this screen having opened another plays the exit animation.
		if (!start) {
			Tool.exitActivityWithAnim(this, 1);
		}
		start = false;
	}

	/**
	 * View holder caching the three TextViews of a row, so that recycled rows skip findViewById.
	 */
	class Hold {
		TextView tv1, tv2, tv3;
		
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
		public View getView(int position, View converView, ViewGroup arg2) {
			Hold h;
			// A row view is inflated only when none is recycled; otherwise its holder is read from
			// the tag.
			if (converView == null) {
				converView = LayoutInflater.from(History.this).inflate(
						R.layout.tab1_history_item_type, null);
				h = new Hold();
				h.tv1 = (TextView) converView.findViewById(R.id.tv1);
				h.tv2 = (TextView) converView.findViewById(R.id.tv2);
				h.tv3 = (TextView) converView.findViewById(R.id.tv3);			
				converView.setTag(h);
			} else {
				h = (Hold) converView.getTag();
			}
			// Shows the hospital name, or "暂无" when it is missing; the exam date is shown as month
			// and day only.
			h.tv1.setText(Tool.StringNull(listBean.get(position)
					.getFhospitalname(),"暂无"));
			h.tv2.setText(parseFtype(listBean.get(position).getFtype()));
			h.tv3.setText(Tool.dealOnlyMD(listBean.get(position)
					.getFexamdate()));
			return converView;
		}
	}

	/**
	 * Builds the "getExamHistoryWithTab" request with the user, device, patient ids, the current
	 * range and the page number as a string; pager goes along with the handler, whose page check
	 * compares it with msg.arg1.
	 */
	private void getData(int pager) {
		Connection.getConnection().acceptServerMore(
				Connection.getConnection().writeJsonWithUserInfo(
						new String[]{ 
								"fuserid", 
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
								"currentPage",
								"fpeopleid"},
						new String[]{
								TempAll.getTempAll().getFuserid(),
								"",
								"1",
								"android",
								"1",
								"患者手机客户端",
								"1035",
								"病历列表",
								TempAll.getTempAll().getUserName(),
								Tool.getEquipmentInfo(this),
								fhospitalid,
								fpatientid, 
								startTime, 
								endTime,
								pager+"",
								fpeopleid
								
						}), "getExamHistoryWithTab", handler, pager, this);
	}

	@Override
	public void onRefresh() {
		// Resetting to 1 makes the reply replace the list rather than add to it.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Expects a two-date array "A"; for example, "1990-01-01" becomes "1990-01-01 00:00:00",
		// and the end date gets " 23:59:59" so the whole last day is covered.
		if (resultCode == 100) {
			String[] strs = data.getStringArrayExtra("A");
			startTime = strs[0]+" 00:00:00";
			endTime = strs[1]+" 23:59:59";
			Tool.toastShow(this,strs[0]+"至"+strs[1]);
			listView.setFresh();
		}

	}
	private String parseFtype(String type){
		// Any type other than "2" or "3" is shown as 门诊.
		return "1".equals(type)?"门诊":"2".equals(type)?"住院":"3".equals(type)?"体检":"门诊";
	}
	/**
	 * Builds a four-character mask in the order record, drug, charge, check; a position is '0'
	 * only when its flag is exactly "0", and null counts as '1', so a drug flag of "0" gives
	 * "1011".
	 */
	private String dealTab(HistoryBean bean){
		int[] is = new int[] { 1, 1, 1, 1 };
		if ("0".equals(bean.getFisqyemr())) {
			is[0] = 0;
		}
		if ("0".equals(bean.getFisqydrug())) {
			is[1] = 0;
		}
		if ("0".equals(bean.getFisqycharge())) {
			is[2] = 0;
		}
		if ("0".equals(bean.getFisqyjc())) {
			is[3] = 0;

		}
		String str = "";
		for(int i=0; i < is.length ; i++){
			str += is[i]+"";
		}
		return str;
	}
}
