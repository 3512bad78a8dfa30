/*
 * Shows the list of people with examination records and refreshes it from the server. getTask
 * sends the list request, and netResultSuccess parses the reply with getJsonInfo and pushes the
 * rows into ManageAdapter. Delete requests sent by the adapter also report back here with index 1,
 * which starts a new list request. The back button and the back key both leave through exit,
 * returning to MyActivity.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.home.tab1.healthy.bean.ManageListBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageActivity extends NetInCommonActivity {
	private ManageAdapter mAdapter;
	private ListView lv;
	private ImageButton btn_back;
	private LinearLayout add_btn;
	private List<ManageListBean> items;// 体检人list

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isMemoryCleanedExit()) {
			finish();
		} else {
			setContentView(R.layout.xyh_tab1_health_manage);
			findViews();
			setListeners();
			
			// items has not been assigned yet on a fresh creation, because the bundle is read
			// below, so the list request is sent each time the screen is created.
			if(items==null){
				getTask();
			}
			Intent intent = getIntent();
			Bundle bundle = intent.getExtras();// 接收原Activity传过来的数据
			if (bundle != null) {
				if (bundle.getParcelableArrayList("A1") == null) {
					Tool.toastShow(this, "暂无体检人信息");
				} else {
					// This assignment comes after findViews, so the adapter keeps the reference it
					// was given there; rows shown come from the server reply through setData.
					items = bundle.getParcelableArrayList("A1");
				}
			}
		}
	}

	/**
	 * The request carries no extra key/value fields. Its reply is handled by netResultSuccess,
	 * which treats any index other than 1 as a list reply.
	 */
	public void getTask() {
		NetTask netTask = new NetTask();
		netTask.setNetListener(this);
		String writeJsonWithBaseInfo = Tool.writeJsonWithBaseInfo("10001",
				"获取体检信息", Tool.getEquipmentInfo(this),new String[]{},new String[]{});
		netTask.execute(new RequestBean(writeJsonWithBaseInfo,
				"queryExaminationPeople"));
	}

	private void findViews() {
		add_btn = (LinearLayout) findViewById(R.id.btnCommit);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		lv = (ListView) findViewById(R.id.lvm);
		// items is null here, and the adapter's getCount returns 0 for null, so the list starts
		// empty until a reply arrives.
		mAdapter = new ManageAdapter(this, items);
		lv.setAdapter(mAdapter);

	}

	private void setListeners() {
		add_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ManageActivity.this,
						AddActivity.class);
				startActivity(intent);// 跳转到添加页面
			}
		});
		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});
	}

	@Override
	public void netResultSuccess(String result, int index) {
		super.netResultSuccess(result, index);
		// 删除成功后（index为1）重新获取列表
		if(index==1){
			getTask();
		}else{
		// list is null when resultList is empty or the reply cannot be parsed. setData(null) then
		// clears the rows before the toast is shown.
		ArrayList<ManageListBean> list = getJsonInfo(result);
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
		if(list==null){
			Tool.toastShow(this, "暂无体检人信息");
		}
		}
		
	}
	/**
	 * Returns null for an empty array, a missing "resultList" key or malformed JSON; for example,
	 * {"resultList":[]} gives null, not an empty list.
	 */
	private ArrayList<ManageListBean> getJsonInfo(String result) {
		ArrayList<ManageListBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			JSONArray jarray=jsonObject.getJSONArray("resultList");
			if (jarray.length() != 0) {
				Gson gson=new Gson();
				list=gson.fromJson(jarray.toString(), new TypeToken<ArrayList<ManageListBean>>(){}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	@Override
	public void imgRefreshClick() {
		getTask();
	}
    
    /**
	 * 返回键不退出程序，只是直接关闭manageActivity。
	 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(keyCode == KeyEvent.KEYCODE_BACK){
		exit();
		return true;
	}else{
		return super.onKeyDown(keyCode, event);
	}	
}
	@Override
public boolean onKeyUp(int keyCode, KeyEvent event) {
	return super.onKeyUp(keyCode, event);
}
	/**
	 * FLAG_ACTIVITY_CLEAR_TOP reuses an existing MyActivity in the task and removes activities
	 * above it, then this screen finishes.
	 */
	private void exit() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, MyActivity.class);
		startActivity(intent);
		finish();
		
	}
}
