/*
 * Shows the queue entries of the default patient from Connection, fetched from the server with the
 * "queryOrderInfo" call (interface code "1004"). getData sends the request, and the shared handler
 * gets the reply. On success the reply rebuilds listBean, which MyAdapter reads on every call. The
 * refresh button opens a popup: btn1 reloads the list and btn2 opens Ticker. btn1 is greyed and
 * disabled while a request is in flight, and any reply enables it again. The exit flag stops late
 * replies from touching views after the activity has begun to finish.
 */
package com.lordalor.home.tab1;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.QueueBean;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.home.tab3.Ticker;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**排队叫号
 */
public class Queue extends BaseActivity implements View.OnClickListener,PullAutoListView.PullAutoListener{

	/**
	 * This field is replaced, not cleared, on each successful reply; the adapter reads it afresh,
	 * so the swap shows after notifyDataSetChanged.
	 */
	private ArrayList<QueueBean>listBean;
	private MyAdapter adapter;
	private ImageButton btnRefresh,btnBack;
	private Button btn1;
	private PopupWindow popuWindow;
	private PatientBean patientBean;
	private TextView tvUserBrief;
	private PullAutoListView listView;
	/**
	 * Set only by callExit, before finish; the handler checks it so that a reply arriving after
	 * exit does no UI work.
	 */
	private boolean exit;
	/**
	 * Set only when Ticker is launched from the popup, so the next onPause skips the exit
	 * animation; onPause resets it.
	 */
	private boolean start = false;
	private LayoutInflater inflate;
	private boolean onPause = false;
	
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Any reply (timeout 2, error 3, data 4) ends the pull indicator and restores btn1
			// before the case is handled, so the button is never left disabled.
			if(!exit){
				listView.onDataLoadCompletePull();
				btn1.setEnabled(true);
				btn1.setTextColor(0xff555555);
				// The header time is Tool.getNowTime() with its first 11 characters cut off, so it
				// shows when the last reply came.
				tvUserBrief.setText(patientBean.getFname()+"  "+patientBean.getFhospitalname()+"  "+Tool.getNowTime().substring(11));
				String strMsg;
				switch (msg.what) {
				case 2:
					Tool.toastShow(Queue.this, getString(R.string.overtime));
					break;
				case 3:
					strMsg = msg.getData().getString("A");
					Tool.toastShow(Queue.this, strMsg);
					break;
				case 4:
					// A fresh list is filled by Connection.getQueueData from the last response; an
					// empty result still clears the screen before the notice is shown.
					listBean = new ArrayList<QueueBean>();
					Connection.getConnection().getQueueData(listBean);
					adapter.notifyDataSetChanged();
					if(listBean.size()==0){
						Tool.toastShow(Queue.this, "暂时没有排队信息");
					}
					break;
				default:
					break;
				}
			}
			return false;
		}
	});
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_queue);
		init();
	}
	
	public void init(){
		inflate = LayoutInflater.from(this);
		listView = (PullAutoListView) findViewById(R.id.listView);
		tvUserBrief = (TextView) findViewById(R.id.tvUserBrief);
		btnRefresh = (ImageButton) findViewById(R.id.btnRefresh);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnRefresh.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		// The list starts empty so that getCount works before the first reply.
		listBean = new ArrayList<QueueBean>();
		adapter = new MyAdapter();
		listView.setPER_COUNT(200);
		listView.setAdapter(adapter);
		listView.setPullAutoListener(this);
		// The handler and getData both depend on patientBean; its hospital, patient id and card
		// fields identify whose queue is asked for.
		patientBean = Connection.getConnection().getDefaultPatient(this);
		tvUserBrief.setText(patientBean.getFname()+"  "+patientBean.getFhospitalname()+"  "+Tool.getNowTime().substring(11));
		// initPopu must run before the next two lines, because btn1 only exists once the popup
		// layout has been inflated.
		initPopu();
		btn1.setTextColor(0xffe4e4e4);
		btn1.setEnabled(false);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		onPause = true;
		// Unless another screen was started from here, leaving plays the exit animation with code
		// 1. The flag is then cleared for the next pause.
		if(!start)Tool.exitActivityWithAnim(this, 1);
		start = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// The list reloads only on a return after a pause, not on the first resume that follows
		// onCreate.
		if(onPause){
			onPause = false;
			listView.setFresh();
			btn1.setTextColor(0xffe4e4e4);
			btn1.setEnabled(false);
			getData();
		}
	}
	
	@Override
	public void onRefresh() {
		btn1.setTextColor(0xffe4e4e4);
		btn1.setEnabled(false);
		getData();
	}
	
	@Override
	public void onLoadMore() {
		
	}
	
	/**
	 * A row view holder: it caches the five TextViews on the recycled view's tag so that
	 * findViewById runs only when a row is inflated.
	 */
	class Hold{
		TextView  tvType,tvWaiteCount,tvQueueNum,tvAdminOffice,tvLocation;
	}
	
	private class MyAdapter extends BaseAdapter{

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
			if(convertView==null){
				convertView = inflate.inflate(R.layout.tab1_queue_item, null);
				h = new Hold();
				h.tvType = (TextView) convertView.findViewById(R.id.tvType);
				h.tvWaiteCount = (TextView)convertView.findViewById(R.id.tvWaiteCount);
				h.tvQueueNum =  (TextView)convertView.findViewById(R.id.tvQueueNum);
				h.tvAdminOffice =  (TextView)convertView.findViewById(R.id.tvAdminOffice);
				h.tvLocation =  (TextView)convertView.findViewById(R.id.tvLocation);
				convertView.setTag(h);
			}else h = (Hold) convertView.getTag();
			// Each field goes through Tool.StringNull with a fallback text, so rows with missing
			// values still show something.
			h.tvType.setText(Tool.StringNull(listBean.get(position).getFtypename(),"暂无信息"));
			h.tvWaiteCount.setText(Tool.StringNull(listBean.get(position).getFlineno(),"暂无信息"));
			h.tvQueueNum.setText(Tool.StringNull(listBean.get(position).getFqueuehisno(),"暂无信息"));
			h.tvAdminOffice.setText(Tool.StringNull(listBean.get(position).getFpointdeptname(),"暂无信息"));
			h.tvLocation.setText(Tool.StringNull(listBean.get(position).getFpointplace(),"暂无信息"));
			return convertView;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b;
		// Back goes through callExit and returns true, so the exit flag is set before finish, just
		// as with the on-screen back button.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			callExit();
			b = true;
		}else b = super.onKeyDown(keyCode, event);
		return b;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnRefresh:
			popuWindow.showAsDropDown(btnRefresh);
			break;
		case R.id.btn_back:
			callExit();
			break;
		// A manual reload from the popup locks btn1 and starts the list's refresh state before
		// sending the request.
		case R.id.btn1:
			btn1.setTextColor(0xffe4e4e4);
			btn1.setEnabled(false);
			listView.setFresh();
			getData();
			break;
		case R.id.btn2:
			popuWindow.dismiss();
			// Marks this pause as navigation, so onPause does not run the exit animation.
			start = true;
			Tool.startActivityWithAnim(this, Ticker.class, 2);
			break;

		default:
			break;
		}
	}
	
	private void callExit(){
		exit = true;
		finish();
	}
	
	public void initPopu(){
		View v1 = LayoutInflater.from(this).inflate(R.layout.popu_queue_more, null);
        // The popup takes a third of the display width, for example 1080 px gives 360 px, and its
        // height wraps its content.
        popuWindow = new PopupWindow(v1, getWindowManager().getDefaultDisplay().getWidth()/3,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background together with outside-touchable lets a tap outside the popup
        // dismiss it; focusable lets it take key events such as back.
        popuWindow.setBackgroundDrawable(new BitmapDrawable());
        popuWindow.setAnimationStyle(R.style.PopupAnimation);
        popuWindow.setOutsideTouchable(true) ;
        popuWindow.setFocusable(true);
        btn1 = (Button) v1.findViewById(R.id.btn1);
        Button btn2 = (Button) v1.findViewById(R.id.btn2);
        btn1.setOnClickListener(this);
        btn2.setOnClickListener(this);
	}
	
	private void getData(){
		// The key array and the value array are paired by position, and both hold 14 entries;
		// adding a field means inserting into both at the same index.
		Connection.getConnection().acceptServer(Connection.getConnection().writeJsonWithUserInfo(new String[]{
				"fuserid", "fphonemodel", "fphoneostype", "fphoneos", "fappcode", "fappname",
				"finterfacecode", "finterfacename", "fphonenumber", "fequipmentid"
				, "fhospitalid", "fpatientid", "fcardno", "fcardtypecode"},
				new String[]{	
				TempAll.getTempAll().getFuserid(),
				"",
				"1",
				"android",
				"1",
				"患者手机客户端",
				"1004",
				"排队叫号",
				TempAll.getTempAll().getUserName(),
				Tool.getEquipmentInfo(this),
				patientBean.getFhospitalid(),
				patientBean.getFpatientid(),
				patientBean.getFcardno(),
				patientBean.getFcardtypecode()
				}
				),"queryOrderInfo",handler, this);
	}
}
