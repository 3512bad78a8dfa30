/*
 * Shows the items of one checkup. The header text comes from the starting Intent, and the item
 * list is fetched from queryExaminationDetail using the serial number, group code and hospital id
 * from that Intent. The reply is parsed into DetailListBean rows and handed to DeatilAdapter.
 * Tapping a row opens DialogDetail with that row's fields, and the refresh action sends the
 * request again.
 */
package com.lordalor.home.tab1.healthy;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.home.tab1.healthy.bean.DetailListBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 体检详情
 */
public class DtailActivity extends NetInCommonActivity {
    
    private TextView tv_item,tv_name,tv_time,tv_result;
    AlertDialog dialog = null;
    private LayoutInflater inflate;
    private ListView lv;
    private ImageButton btn_back;
    private Button btn_ok;
    /**
     * Starts null; the adapter built in findViews receives this value, and later list updates go
     * straight to the adapter through setData.
     */
    private ArrayList<DetailListBean> datas;
    private DetailListBean bean;
    private DialogDetail detailDialg;
    private DeatilAdapter mAdapter;
    private LinearLayout lineContent;
    Bundle bundle;
    /**
     * 体检信息的流水号
     */
    private String fdjlsh = "";
    /**
     * 体检项目的分組代碼
     */
    private String fgroupcode = "";
    /**
     * 医院id
     */
    private String hospitalid = "";
    
    public void setData(ArrayList<DetailListBean> datas){
    	this.datas = datas;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isMemoryCleanedExit()) {
            finish();
        } else {
        setContentView(R.layout.xyh_tab1_health_detail);
        findViews();
        setListeners();
        initDialog();
        
        Intent intent=getIntent();
        tv_item.setText(intent.getStringExtra("itemname"));
        tv_time.setText(intent.getStringExtra("item_time"));
        tv_result.setText(intent.getStringExtra("item_result"));
        // Times longer than 10 characters are cut to their first 10, so a 19-character timestamp
        // keeps only its leading 10.
        if(tv_time.getText().length()>10)
        tv_time.setText(tv_time.getText().toString().substring(0, 10));
        tv_name.setText(intent.getStringExtra("name"));
        tv_result.setText(intent.getStringExtra("item_result"));
        fdjlsh = intent.getStringExtra("fdjlsh");
		// The group code is read under the extra key "fgroupcod".
		fgroupcode = intent.getStringExtra("fgroupcod");
		hospitalid = intent.getStringExtra("fhospitalid");
		// The request only goes out while datas is still null, which holds here unless setData ran
		// earlier.
		if(datas==null)
		getTask();
		
		bundle = intent.getExtras(); 
		if(bundle != null){
		datas = bundle.getParcelableArrayList("A");
		}
        }
        
    }
    
    
    public void getTask(){
    	NetTask netTask = new NetTask();
    	netTask.setNetListener(this);
    	// Sends code 10001 with the device info and the three ids read in onCreate; the reply
    	// reaches netResultSuccess because this activity is the listener.
    	String json = Tool.writeJsonWithBaseInfo("10001", "获取体检信息",
    			Tool.getEquipmentInfo(this), new String[]{"fdjlsh","fgroupcode","fhospitalid"}, new String[] { fdjlsh,fgroupcode,hospitalid});
    	netTask.execute(new RequestBean[] { new RequestBean(json, "queryExaminationDetail") });
    }
    
    private void initDialog() {
    	detailDialg=new DialogDetail(this);
	}

	/**
     * 设置Button监听器
     */
    private void setListeners(){
    	btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
    	lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The row comes from the adapter, so it matches the list last passed to setData.
				DetailListBean obj=(DetailListBean)mAdapter.getItem(arg2);
				detailDialg.show(obj.getFitemname(),obj.getFresultvalue(), obj.getFresultunit(),
						obj.getFremark(), obj.getFnormalvalue(),obj.getFresulttype());
			}
		});
    }
    
    /**
     * 实例化控件对象
     */
    private void findViews(){
    	lv = (ListView) findViewById(R.id.list_View_Detail);
    	lineContent = (LinearLayout)findViewById(R.id.lineContent);
    	btn_back = (ImageButton) findViewById(R.id.btn_back);
    	tv_item = (TextView) findViewById(R.id.health_item);
        tv_name = (TextView) findViewById(R.id.name);
        tv_time = (TextView) findViewById(R.id.data);
        tv_result = (TextView) findViewById(R.id.result);
        mAdapter=new DeatilAdapter(this,datas);
        lv.setAdapter(mAdapter);
    }

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		// The content area becomes visible only once a reply has arrived.
		lineContent.setVisibility(View.VISIBLE);
		ArrayList<DetailListBean> list = getJsonInfo(result);
		// A null list from getJsonInfo leaves the adapter empty instead of failing.
		mAdapter.setData(list);
		mAdapter.notifyDataSetChanged();
	}

	/**
	 * 解析json
	 * @param json
	 */
	private ArrayList<DetailListBean> getJsonInfo(String json) {
		ArrayList<DetailListBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(json);
			// An empty resultList or any parse error returns null; otherwise Gson turns the whole
			// array into the list.
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if (jarray.length() == 0) {
			} else {
				Gson gson = new Gson();
				list = gson.fromJson(jarray.toString(), new TypeToken<ArrayList<DetailListBean>>(){}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	@Override
	public void imgRefreshClick() {
		// Refresh repeats the detail request with the same ids.
		getTask();
	}
}
