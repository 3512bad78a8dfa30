/*
 * Shows the default patient's evaluation history as a paged list. Pull-to-refresh and load-more
 * both call getData with the page counter, and the handler drops any reply whose arg1 is not that
 * page. A successful reply moves page forward, replaces the list on page 1, passes the list to
 * Connection.getEvaluateMore and refreshes the adapter. Tapping a row stores its bean in TempAll
 * and opens Evaluating. A returned result code of 100 triggers a fresh pull.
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
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.bean.EvaluateMoreBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 就诊评价界面
 */
public class EvaluatingMore extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener,PullAutoListView.PullAutoListener{
	private LayoutInflater inflater;
	private MyAdapter adapter;
	
	private ArrayList<EvaluateMoreBean> listBeans;	
	//标记当前页数
	private int page=1;
	private PatientBean patientBean;
	private PullAutoListView listView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_evaluate_more);
		initData(savedInstanceState);
		init();
		
	}
	
	private void initData(Bundle savedInstanceState){
		if (savedInstanceState!=null) {
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
		}
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		super.onSaveInstanceState(outState);
	}
	
	private void init(){
		inflater=LayoutInflater.from(this);
		listBeans=new ArrayList<EvaluateMoreBean>();
		TextView tv1=(TextView)findViewById(R.id.tv1);
		ImageButton btnBack=(ImageButton)findViewById(R.id.btn_back);
		listView=(PullAutoListView)findViewById(R.id.xListView);

		
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		listView.setPullAutoListener(this);
		
		btnBack.setOnClickListener(this);
		
		patientBean=Connection.getConnection().getDefaultPatient(this);
		// The patient is not checked for null before its name and hospital are read.
		tv1.setText(patientBean.getFname()+"  "+patientBean.getFhospitalname());
		listView.setOnItemClickListener(this);
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listBeans==null?0:listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return listBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder=null;
			if (convertView==null) {
				convertView=inflater.inflate(R.layout.tab1_evaluate_more_item, null);
				holder=new Holder();
				holder.tv1=(TextView)convertView.findViewById(R.id.tv1);
				holder.tv2=(TextView)convertView.findViewById(R.id.tv2);
				holder.tv3=(TextView)convertView.findViewById(R.id.tv3);
				convertView.setTag(holder);
			}else{
				holder=(Holder)convertView.getTag();
			}
			holder.tv1.setText(listBeans.get(position).getFrq());
			holder.tv2.setText(listBeans.get(position).getFkpnum());
			holder.tv3.setText(listBeans.get(position).getFypnum());
			return convertView;
		}
		
	}
	
	class Holder{
		TextView tv1,tv2,tv3;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	public void onRefresh() {
		// page goes back to 1, so any reply still pending for a later page is ignored by the
		// handler's page check.
		page=1;
		getData(page);
	}
	
	@Override
	public void onLoadMore() {
		getData(page);
	}
	
	private void getData(int page1){
		// The page number is sent both in the body as currentPage and as a separate argument to
		// acceptServerMore. Page size is fixed at 20.
		Connection.getConnection().acceptServerMore(Connection.getConnection().writeJsonWithBaseInfo("1000","\u67e5\u8be2\u5386\u53f2\u5c31\u533b\u8bc4\u4ef7\u5217\u8868"
				,Tool.getEquipmentInfo(this)
				,new String[]{"fhospitalid",
						"fpatientid",
						"currentPage",//当前页
						"pagesize"//每页的条数
						},
				new String[]{patientBean.getFhospitalid(),
						patientBean.getFpatientid(),
								page1+"",
										"20"
								}
						), "queryHistoryEvaluatingList", handler,page1,this);
	}
	
	
	
	private Handler handler=new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// page counts the next page to fetch. For example, after page 1 loads, page becomes 2,
			// and only a reply with arg1 2 is handled.
			if (page==msg.arg1) {
				switch (msg.what) {
				case 2:{
					Tool.toastShow(EvaluatingMore.this, getString(R.string.overtime));
				}break;
				case 3:{
					String strMsg=msg.getData().getString("A");
					Tool.toastShow(EvaluatingMore.this, strMsg);
				}break;
				case 4:{
					// The counter moves forward only on success, so after a timeout or error the
					// next load-more asks for the same page again.
					page++;
					if(msg.arg1==1){
						listBeans=new ArrayList<EvaluateMoreBean>();	
					}
					Connection.getConnection().getEvaluateMore(listBeans);
					adapter.notifyDataSetChanged();;
				}
				break;
				}
				// The list view is told which load finished based on arg1: page 1 ends a pull, and
				// any other page ends a load-more.
				if (msg.arg1 == 1) {
					listView.onDataLoadCompletePull();;
				}else{
					listView.onDataLoadCompleteMore();
				}
			}
			return false;
		}
	});

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List positions are one higher than indexes in listBeans: position 0 is ignored and
		// position n opens listBeans[n-1]. Extra "A" opens Evaluating in its "X" mode.
		if (position!=0) {
			TempAll.getTempAll().setEvaluateMoreBean(listBeans.get(position-1));
			Intent intent=new Intent(this, Evaluating.class);
			intent.putExtra("A", "X");
			startActivityForResult(intent, 100);
			overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 answered with result code 100 refreshes the list.
		if (requestCode==100&&resultCode==100) {
			listView.setFresh();
		}
	}
}
