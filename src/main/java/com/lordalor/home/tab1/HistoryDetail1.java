/*
 * Shows a patient's visit-history records one at a time, fetched from the server, with
 * previous/next buttons to move through them. The host calls startLoading(position) through
 * LoadingListener. If the views do not exist yet, firstNull defers the request to
 * onActivityCreated; otherwise getData runs at once. getData hands the handler to
 * Connection.getData. The handler's message codes 2 and 3 show the refresh image again, while code
 * 4 fills listBean from Connection.getMedicalList and renders page 1. Each outcome writes
 * historyDetail.bools[position], a flag array shared with the host activity.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.MedicalHistoryBean;
import com.lordalor.componet.LoadingListener;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class HistoryDetail1 extends Fragment implements View.OnClickListener,LoadingListener{
	/**
	 * Slot in historyDetail.bools that this fragment updates; it is set only by startLoading.
	 */
	private int position;
	private LinearLayout linePro,lineContent,lineNavigation;
	private ImageView imgRefresh;
	private TextView tvNoMsg,tvHospital,tvName,tvSex,tvAge,tvKS,tvDoctor,tvDate,tvPager;
	/**
	 * True when startLoading ran before the views were built; onActivityCreated clears it and then
	 * starts the deferred load once.
	 */
	private boolean firstNull;
	private HistoryDetail historyDetail;
	private ArrayList<MedicalHistoryBean> listBean;
	private Button btnPre,btnNext;
	/**
	 * One-based index of the shown record; dealListBeanCurrentPager reads listBean at
	 * currrentPager-1.
	 */
	private int currrentPager = 1;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab1_history_detail1, container, false);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		View view = getView();
		// The hosting activity must be HistoryDetail; any other host makes this cast throw
		// ClassCastException.
		historyDetail = (HistoryDetail)getActivity();
		linePro = (LinearLayout)view.findViewById(R.id.linePro);
		imgRefresh = (ImageView)view.findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(this);
		tvNoMsg = (TextView)view.findViewById(R.id.tvNoMsg);
		
		tvHospital = (TextView)view.findViewById(R.id.tvHospital);
		tvName = (TextView)view.findViewById(R.id.tvName);
		tvSex = (TextView)view.findViewById(R.id.tvSex);
		tvAge = (TextView)view.findViewById(R.id.tvAge);
		tvKS = (TextView)view.findViewById(R.id.tvKS);
		tvDoctor = (TextView)view.findViewById(R.id.tvDoctor);
		tvDate = (TextView)view.findViewById(R.id.tvDate);
		lineContent = (LinearLayout)view.findViewById(R.id.lineContent);
		lineNavigation = (LinearLayout)view.findViewById(R.id.lineNavigation);
		tvPager = (TextView)view.findViewById(R.id.tvPager);
		btnPre = (Button)view.findViewById(R.id.btnPre);
		btnNext = (Button)view.findViewById(R.id.btnNext);
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		
		tvHospital.setText(""+historyDetail.fhospitalname);
		tvName.setText(""+historyDetail.fname);
		
		// Replays a startLoading call that arrived while linePro was still null.
		if(firstNull)
		{
			firstNull = false;
			historyDetail.bools[position] = true;
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId())
		{
		case R.id.imgRefresh:
			// Clears the slot's flag before re-requesting; a success message sets it back to true.
			historyDetail.bools[position] = false;
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
			break;
		case R.id.btnNext:
			// listBean stays null until the first code-4 message, so paging before a successful
			// load only shows a toast.
			if(listBean == null)
			{
				Tool.toastShow(historyDetail, "数据错误");
				return;
			}
			// Stops at the last record: with 3 records, currrentPager 3 equals size() and the
			// index does not advance.
			if(currrentPager == listBean.size())
			{
				Tool.toastShow(historyDetail, "当前已经是最后一个");
				return;
			}
			
			currrentPager++;
			dealListBeanCurrentPager(currrentPager);
			
			break;
		case R.id.btnPre:
			if(listBean == null)
			{
				Tool.toastShow(historyDetail, "数据错误");
				return;
			}
			if(currrentPager == 1)
			{
				Tool.toastShow(historyDetail, "当前已经是第一个");
				return;
			}
			currrentPager--;
			dealListBeanCurrentPager(currrentPager);
			break;
		}
	}
	
	private void getData()
	{
		// Queries by hospital, patient and time range taken from the host activity, with "1" for
		// fhastime and null for fishostory; the reply comes back as a message to handler.
		Connection connection = Connection.getConnection();
		String equipmentInfo = Tool.getEquipmentInfo(getActivity());
		String[] names={"fhospitalid","fpatientid","fstarttime","fendtime","fhastime","fishostory"};
		String[] values = {historyDetail.fhospitalid,historyDetail.fpatientid,historyDetail.fstarttime,historyDetail.fendtime,"1",null};
		connection.getData("1134","查询就诊历史", equipmentInfo, names, values, "queryEmrInfo",handler, getActivity());
	}
	
	@Override
	public void startLoading(int position) {
		this.position = position;
		// linePro is null until onActivityCreated runs, so a null here means the views cannot be
		// touched yet.
		if(linePro == null)
		{
			firstNull = true;
		}else
		{
			linePro.setVisibility(View.VISIBLE);
			imgRefresh.setVisibility(View.INVISIBLE);
			getData();
		}
	}
	
	/**
	 * A Handler built without a Looper binds to the creating thread's Looper, so these view
	 * updates run on the thread that constructed the fragment.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		public boolean handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Code 2 shows the overtime string, brings back the refresh image and hides
			// navigation.
			case 2:
				historyDetail.bools[position] = false;
				Tool.toastShow(historyDetail, historyDetail.getString(R.string.overtime));
				linePro.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.VISIBLE);
				lineNavigation.setVisibility(View.INVISIBLE);
				
				break;
			// Code 3 carries the error text in its Bundle under key "A".
			case 3:
				//弹出错误提示
				historyDetail.bools[position] = false;
				linePro.setVisibility(View.INVISIBLE);
				imgRefresh.setVisibility(View.VISIBLE);
				lineNavigation.setVisibility(View.INVISIBLE);
				
				Bundle bundle1 = msg.getData();
				String strMsg = bundle1.getString("A");
				Tool.toastShow(historyDetail, strMsg);
				
				break;
			case 4:
				historyDetail.bools[position] = true;
				linePro.setVisibility(View.INVISIBLE);
				
				// A fresh list is filled by Connection, so records from an earlier load are
				// dropped.
				listBean = new ArrayList<MedicalHistoryBean>();
				Connection.getConnection().getMedicalList(listBean);
				if(listBean == null || listBean.size() == 0)
				{
					tvNoMsg.setVisibility(View.VISIBLE);
				}else
				{
					// One record needs no navigation; two or more show the pager row.
					if(listBean.size() == 1)
					{
						lineNavigation.setVisibility(View.INVISIBLE);
					}else
					{
						lineNavigation.setVisibility(View.VISIBLE);
					}
					currrentPager = 1;
					dealListBeanCurrentPager(currrentPager);
				}
				break;
			}
			return false;
		}
	});
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Renders record currrentPager-1 and the "n/size" label; for example, page 2 of 5 reads index
	 * 1 and shows "2/5".
	 */
	private void dealListBeanCurrentPager(int currrentPager)
	{
		tvSex.setText(Tool.StringNull(listBean.get(currrentPager-1).getFsexname(), ""));
		tvAge.setText(Tool.StringNull(listBean.get(currrentPager-1).getFage(), ""));
		tvKS.setText(Tool.StringNull(listBean.get(currrentPager-1).getFdeptname(), ""));
		tvDoctor.setText(Tool.StringNull(listBean.get(currrentPager-1).getFdoctorname(), ""));
		tvDate.setText(Tool.dealOnlyDate(listBean.get(currrentPager-1).getFemrtime()));
		// Clears the previous record's entries so they do not pile up under the new one.
		lineContent.removeAllViews();
		tvPager.setText(currrentPager+"/"+listBean.size());
		ArrayList<String> listStr = listBean.get(currrentPager-1).getListStr();
		if(listStr != null)
		{
			View view;
			TextView tvTitle,tvContent;
			String tag = "===";
			for(int i=0; i<listStr.size(); i++)
			{
				view = LayoutInflater.from(historyDetail).inflate(R.layout.tab1_medical_history_detail_item,null);
				tvTitle = (TextView)view.findViewById(R.id.tvTitle);
				tvContent = (TextView)view.findViewById(R.id.tvContent);
				// Each entry has the form "title===content", so "A===B" gives title "A : " and
				// content "B". An entry without "===" gets empty content.
				String[] parts = listStr.get(i).split(tag, 2);
				tvTitle.setText(parts[0]+" : ");
				tvContent.setText(parts.length > 1 ? parts[1] : "");
				
				lineContent.addView(view);
			}
		}
	}
}
