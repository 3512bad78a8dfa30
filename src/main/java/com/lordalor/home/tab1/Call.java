/*
 * Shows call-queue entries for the default patient's hospital, one department type at a time. The
 * type is chosen from a dialog of seven names, and the chosen index plus one becomes fcallcode.
 * getData sends the query with that code, and the handler acts only on messages whose arg1 equals
 * the current code. A message with what 4 reloads the list; 2 and 3 show a toast. Tapping a row
 * opens CallDetail. onPause finishes the screen unless that navigation set the start flag.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.CallBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.MyToast;
import com.lordalor.componet.PullListView;
import com.lordalor.componet.StrDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**叫号信息*/
public class Call extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullListView.OnRefreshListener {
	
	/**
	 * Set only while opening CallDetail, so that onPause does not finish this screen.
	 */
	private boolean start = false;
	
	private PullListView listView;
	private ArrayList<CallBean> listBean;
	
	private TextView tvUserBrief,tvType,tvRefresh;
	private Button btnRefresh;
	private ImageButton btnBack;
	private LinearLayout lineType;
	
	private MyAdapter adapter;
	
	private StrDialog strDialog;
	
	private PatientBean patientBean;
	
	/**
	 * Index i maps to fcallcode i+1; for example, choosing 药房 (index 1) gives "2".
	 */
	private final String[]strs = new String[]{"医生站分诊","药房","输液室","超声","放射","内镜","心电图"};
	private String fcallcode="1";//默认选中第一项
	private MyToast myToast=null;
	
	private boolean exit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_call);
		init();
	}
	
	public void init()
	{
		strDialog=new StrDialog(Call.this,strs);
		strDialog.setDialogCallback(new StrDialog.Dialogcallback() {
			
			@Override
			public void itemClick(int index) {
				// Picking the type already shown does nothing. A new type clears the list to its
				// placeholder and queries again.
				if(Integer.parseInt(fcallcode)!=index+1)
				{
					fcallcode=(index+1)+"";
					tvType.setText(strs[index]);
					listView.setFirstRefresh();
					listBean=new ArrayList<CallBean>();
					adapter.notifyDataSetChanged();
					getData(fcallcode);
				}
			}
			
			@Override
			public void exitDialog() {
				
			}
		});
		lineType=(LinearLayout) findViewById(R.id.lineType);
		listView=(PullListView) findViewById(R.id.listView);
		tvUserBrief=(TextView) findViewById(R.id.tvUserBrief);
		btnBack=(ImageButton) findViewById(R.id.btn_back);
		tvType=(TextView) findViewById(R.id.tvType);
		tvRefresh=(TextView) findViewById(R.id.tvRefresh);
		btnRefresh=(Button) findViewById(R.id.btnRefresh);
		lineType.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnRefresh.setOnClickListener(this);
		listBean=new ArrayList<CallBean>();
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setonRefreshListener(this);
		// Supplies the hospital id, the hospital name and the patient id used in every query.
		patientBean = Connection.getConnection().getDefaultPatient(this);
		tvUserBrief.setText(patientBean.getFhospitalname());
		listView.setFirstRefresh();
		getData(fcallcode);
	}
	
	
	
	@Override
	protected void onPause() {
		super.onPause();
		// Leaving for any reason other than a row tap finishes the activity. The flag is reset so
		// the next pause finishes it again.
		if(!start)
			Tool.exitActivityWithAnim(this, 1);
		start=false;
	}
	
	@Override
	public void onRefresh() {
		getData(fcallcode);
	}
	
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		// While the list is empty the only row is the placeholder, so taps are ignored.
		if(listBean.size()!=0)
		{
			start=true;
			// Indexes listBean at position-1, so list position 1 maps to the first entry. The
			// extras hold the hospital id, call code, department code, hospital name and
			// department name, in that order.
			Tool.startWithAnimData(Call.this, CallDetail.class,2,new String[]{patientBean.getFhospitalid(),fcallcode,listBean.get(position-1).getFcalldeptcode(),
					patientBean.getFhospitalname(),listBean.get(position-1).getFcalldeptname()});
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) { 
		// The hardware back key takes the same exit path as the back button.
		if ((keyCode == KeyEvent.KEYCODE_BACK)) { 
			callExit();
			return true; 
		} 
		return super.onKeyDown(keyCode, event); 
	} 
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			callExit();
			break;
		case R.id.btnRefresh:
			listView.setFirstRefresh();
			getData(fcallcode);
			break;
		case R.id.lineType:
			strDialog.show();
			break;
		}
	}
	
	private void callExit() {
		if(myToast!=null)
			myToast.cancel();
		// Makes the handler ignore replies that arrive after the screen closes.
		exit = true;
		finish();
	}
	
	private Handler handler=new Handler(new Handler.Callback() {


		@Override
		public boolean handleMessage(Message msg)
		{
			if(!exit)
			{
				// 只处理当前叫号类型对应的请求结果
				if(msg.arg1==Integer.parseInt(fcallcode))
				{
					listView.onRefreshComplete();
					btnRefresh.setVisibility(View.VISIBLE);
					tvRefresh.setText(Tool.getNowTime().substring(11));
					if(myToast==null)
						myToast=new MyToast(Call.this,listView);
					switch (msg.what) {
					case 2:
						myToast.show("网络超时,请重试");
						break;
					case 4:
						// Builds a fresh list and lets Connection fill it from the latest reply;
						// an empty result shows the waiting toast.
						listBean=new ArrayList<CallBean>();
						Connection.getConnection().getCallInfo(listBean);
						adapter.notifyDataSetChanged();
						if(listBean.size()==0)
							myToast.show("暂时没有叫号信息,请耐心等候");
						break;
					case 3:
						String strMsg=msg.getData().getString("A");
						myToast.show(strMsg);
						break;
					}
				}
			}
			return false;
		}
	});
	
	private void getData(String state)
	{
		// Hidden while a request is pending; the handler shows it again only for the current
		// type's reply.
		btnRefresh.setVisibility(View.INVISIBLE);
		String []keys={"fuserid","fphonemodel","fphoneostype","fphoneos","fappcode","fappname",
		               "finterfacecode","finterfacename","fphonenumber","fequipmentid",
		               "fhospitalid","fcallcode","fpatientid"};
		// Thirteen values paired by position with the keys above; "1028" and "queryKsCallInfo"
		// name the query.
		String []values={TempAll.getTempAll().getFuserid(),"","1","android","1","患者手机客户端",
		                 "1028","查询科室叫号信息",TempAll.getTempAll().getUserName(),Tool.getEquipmentInfo(this),
		                 patientBean.getFhospitalid(),fcallcode,patientBean.getFpatientid()};
		String jsonStr=Connection.getConnection().writeJsonWithUserInfo(keys, values);
		Connection.getConnection().acceptServerMore(jsonStr, "queryKsCallInfo", handler,Integer.parseInt(state), Call.this);
	}
	
	private class MyAdapter extends BaseAdapter
	{
		@Override
		public int getCount() {
			// Reports one row when empty, so the placeholder item is displayed.
			return listBean.size()==0?1:listBean.size();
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
			View view;
			// No view reuse: every call inflates a new row.
			if(listBean.size()==0)
			{
				view=LayoutInflater.from(Call.this).inflate(R.layout.no_msg_item, null);
			}else
			{
				view=LayoutInflater.from(Call.this).inflate(R.layout.tab1_call_item, null);
				TextView tvNum=(TextView) view.findViewById(R.id.tvNum); 
				TextView tvOut=(TextView) view.findViewById(R.id.tvOut);
				TextView tvRefresh=(TextView) view.findViewById(R.id.tvRefresh);
				tvOut.setText(listBean.get(position).getFcalldeptname());
				tvRefresh.setText("更新于 : "+listBean.get(position).getFcalltime());
				tvNum.setText(listBean.get(position).getFqueueno());
			}
			return view;
		}
		
	}
}
