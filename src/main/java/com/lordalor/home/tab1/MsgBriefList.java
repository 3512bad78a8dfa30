/*
 * Lists message conversations, one row per MessageBriefBean showing name, department and an
 * unread-count badge, and opens MessageList1 for the tapped row. Connection fills the list in init
 * and again in onResume, which swaps in a new list that the adapter reads through the listBean
 * field. The start flag tells onPause whether the user left through a row tap; if not, the exit
 * animation is played.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.MessageBriefBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 消息列表
 */
public class MsgBriefList extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private ListView listView;
	private ImageButton btnBack;
	private MyAdapter adapter;
	private ArrayList<MessageBriefBean>listBean;
	private TextView tvNoMsg;
	/**
	 * Set by onItemClick and cleared by every onPause, so it covers only one transition.
	 */
	private boolean start=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_msgbrief);
		init();
	}
	
	public void init(){
		listView=(ListView)findViewById(R.id.listView);
		btnBack=(ImageButton)findViewById(R.id.btn_back);
		tvNoMsg=(TextView)findViewById(R.id.tvNoMsg);
		btnBack.setOnClickListener(this);
		listBean=new ArrayList<MessageBriefBean>();
		Connection.getConnection().getMsgBriefBean(listBean);
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		
		// The empty hint is shown only after this first load.
		if(listBean.size()==0){
			tvNoMsg.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// A new list is filled so reloads do not append to the old rows; the adapter sees it
		// because getCount and getView read the field.
		listBean=new ArrayList<MessageBriefBean>();
		Connection.getConnection().getMsgBriefBean(listBean);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(!start){
			Tool.exitActivityWithAnim(this, 1);
		}
		start=false;
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position,long arg3) {
		start=true;
		Intent intent = new Intent(this,MessageList1.class);
		// MessageList1 receives extra "A" as id, name and department, in that order.
		String[]strs={listBean.get(position).get_id(),listBean.get(position).getFname(),listBean.get(position).getFdeptname()};
		intent.putExtra("A",strs);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_right_in,R.anim.activity_alpha_out);
	}
	
	private class MyAdapter extends BaseAdapter{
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
		public View getView(int arg0, View arg1, ViewGroup arg2) {
			// A fresh row is inflated on every call, so the badge starts in its layout state and
			// is shown, filled and shaken only when the count is non-zero.
			View v=LayoutInflater.from(MsgBriefList.this).inflate(R.layout.tab1_msgbrief_item, null);
			TextView tvName=(TextView)v.findViewById(R.id.tvName);
			TextView tvSection=(TextView)v.findViewById(R.id.tvSection);
			tvName.setText(listBean.get(arg0).getFname());
			tvSection.setText(listBean.get(arg0).getFdeptname());
			if(listBean.get(arg0).getCount()!=0){
				TextView tvNewCount=(TextView)v.findViewById(R.id.tvNewCount);
				if(tvNewCount.getVisibility()!=View.VISIBLE){
					tvNewCount.setVisibility(View.VISIBLE);
					tvNewCount.setText(listBean.get(arg0).getCount()+"");
					tvNewCount.startAnimation(AnimationUtils.loadAnimation(MsgBriefList.this, R.anim.shake_y));
				}
			}
			return v;
		}
	}
	
}
