/*
 * Loads this user's on/off settings for a set of notice types from the server, shows each one as a
 * switch, and sends back the whole set once it has been edited. getData chooses the request by
 * STATE (0 = load, 1 = save) and gives the shared handler to Connection. When the reply arrives,
 * the handler reads STATE again to decide what a timeout, error or success means. listBean holds
 * the server's values and is compared with the switches to detect edits. Before a save it is
 * rewritten to match them, and savedFused keeps the old flags so a failed save can undo that.
 */
package com.lordalor.home.tab3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.SettingBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.SwitchButton;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * @describe 设置消息的类型
 */
@SuppressLint("HandlerLeak")
public class Setting extends BaseActivity implements View.OnClickListener{

	private ImageButton btnBack;
	private ImageView imgRefresh;
	private ScrollView scrollView;
	private Button btnCommit;
	private SwitchButton switchButton1;
	private SwitchButton switchButton2;
	private SwitchButton switchButton3;
	private SwitchButton switchButton4;
	private SwitchButton switchButton5;
	private SwitchButton switchButton6;
	private SwitchButton switchButton7;
	private SwitchButton switchButton8;
	private SwitchButton switchButton9;
	private SwitchButton switchButton10;
	private SwitchButton switchButton11;
	private SwitchButton switchButton12;
	private SwitchButton switchButton14;
	private SwitchButton switchButton15;
	/**
	 * Indexed by notice type minus one, so its 15 entries cover types 1 to 15, with one switch
	 * appearing at both index 11 and index 12.
	 */
	private ArrayList<SwitchButton> listSwitchButton;
	
	/**
	 * Settings as the server last reported them; stays null until the first successful load reply,
	 * and while null hasChanged reports no change.
	 */
	private ArrayList<SettingBean> listBean;
	/**
	 * Each bean's fused flag as it was before setChanged ran, in listBean order; read only by
	 * restoreChanged.
	 */
	private boolean[] savedFused;
	
	private ProDialog proDialog;
	private ExitDialog exitDialog;
	
	/**
	 * Runs on the main thread: what 2 is a timeout, 3 an error whose text is under key "A", and 4
	 * a success.
	 */
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// getData shows proDialog before every request, so every reply closes it whatever its
			// kind.
			proDialog.dismiss();
			switch (msg.what) {
			case 2:
				/**
				 * 超时
				 */
				Tool.toastShow(Setting.this, getString(R.string.overtime));
				// A failed save puts listBean back to the server's values, so the user's switch
				// positions count again as unsaved edits.
				if(STATE==1) restoreChanged();
				if(STATE==0){
					// A failed load hides the settings and shows the refresh image, whose click
					// retries through onClick.
					imgRefresh.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				/**
				 * 网络返回错误
				 */
				String error=msg.getData().getString("A");
				Tool.toastShow(Setting.this, error);
				if(STATE==1) restoreChanged();
				
				if(STATE==0){
					imgRefresh.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.INVISIBLE);
				}
				break;
			case 4:
				/**
				 * 请求成功
				 */
				if(STATE==0){
					scrollView.setVisibility(View.VISIBLE);
					/**
					 * 获取信息成功 为我们的每一个开关按钮数据赋值
					 */
					listBean=new ArrayList<SettingBean>();
					// Fills listBean from the reply; a false result or a count other than 14 is
					// treated as bad data and brings back the refresh image.
					if(Connection.getConnection().getSettingInfo(listBean)){
						if(listBean.size()==14){
							/**
							 * 按数据的类型找到对应的开关
							 */
							for(int i=0;i<listBean.size();i++){
								int type=listBean.get(i).getFnoticetype();
								boolean bool=listBean.get(i).isFused();
								// Example: a bean of type 3 with fused true checks index 2,
								// switchButton3; types 12 and 13 both land on switchButton12, so
								// the later bean in the list decides its state.
								listSwitchButton.get(type-1).setChecked(bool);
							}
						}else{
							imgRefresh.setVisibility(View.VISIBLE);
							scrollView.setVisibility(View.INVISIBLE);
							Tool.toastShow(Setting.this, "网络数据错误,请重试");
						}
					}else{
						imgRefresh.setVisibility(View.VISIBLE);
						scrollView.setVisibility(View.INVISIBLE);
						Tool.toastShow(Setting.this, "网络数据错误,请重试");
					}
				}else if(STATE==1){
					Tool.toastShow(Setting.this, "修改成功");
					// A save succeeded, and listBean already matches the switches, so nothing is
					// restored before closing.
					finish();
				}
				break;

			default:
				break;
			}
			return false;
		}
	});

	/**
	 * 0 while loading settings, 1 while saving; it must be set before each getData call because
	 * the handler reads it when the reply comes.
	 */
	private int STATE=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_setting);
		
		// Puts the session values back into TempAll before init, because init sends a request that
		// reads them straight away.
		if(savedInstanceState!=null){
			TempAll.getTempAll().setUserName(savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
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
	
	
	public void init(){
		proDialog=new ProDialog(Setting.this); 	
		exitDialog=new ExitDialog(Setting.this); 
		exitDialog.setContent("设置已更改是否保存");
		// Shown by exit only when hasChanged is true.
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				// Same order as the commit button: copy the switch states into listBean, mark the
				// call as a save, then send.
				setChanged();
				STATE=1;
				getData();
			}	
			@Override
			public void btnCancel() {
				finish();
			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
		
		listSwitchButton=new ArrayList<SwitchButton>();
		
		btnBack=(ImageButton)findViewById(R.id.btn_back);
		imgRefresh=(ImageView)findViewById(R.id.imgRefresh);
		scrollView=(ScrollView)findViewById(R.id.scrollView);
		btnCommit=(Button)findViewById(R.id.btnCommit);
		switchButton1=(SwitchButton)findViewById(R.id.switchButton1);
		switchButton2=(SwitchButton)findViewById(R.id.switchButton2);
		switchButton3=(SwitchButton)findViewById(R.id.switchButton3);
		switchButton4=(SwitchButton)findViewById(R.id.switchButton4);
		switchButton5=(SwitchButton)findViewById(R.id.switchButton5);
		switchButton6=(SwitchButton)findViewById(R.id.switchButton6);
		switchButton7=(SwitchButton)findViewById(R.id.switchButton7);
		switchButton8=(SwitchButton)findViewById(R.id.switchButton8);
		switchButton9=(SwitchButton)findViewById(R.id.switchButton9);
		switchButton10=(SwitchButton)findViewById(R.id.switchButton10);
		switchButton11=(SwitchButton)findViewById(R.id.switchButton11);
		switchButton12=(SwitchButton)findViewById(R.id.switchButton12);
		switchButton14=(SwitchButton)findViewById(R.id.switchButton14);
		switchButton15=(SwitchButton)findViewById(R.id.switchButton15);
		
		// 下标与类型减一对应,第13项没有单独的开关,用switchButton12占位
		listSwitchButton.add(switchButton1);
		listSwitchButton.add(switchButton2);
		listSwitchButton.add(switchButton3);
		listSwitchButton.add(switchButton4);
		listSwitchButton.add(switchButton5);
		listSwitchButton.add(switchButton6);
		listSwitchButton.add(switchButton7);
		listSwitchButton.add(switchButton8);
		listSwitchButton.add(switchButton9);
		listSwitchButton.add(switchButton10);
		listSwitchButton.add(switchButton11);
		listSwitchButton.add(switchButton12);
		listSwitchButton.add(switchButton12);
		listSwitchButton.add(switchButton14);
		listSwitchButton.add(switchButton15);
		
		btnCommit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		imgRefresh.setOnClickListener(this);
		
		// Loads the current settings as soon as the views are wired.
		STATE=0;
		getData(); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			exit();
			break;
		case R.id.imgRefresh:
			imgRefresh.setVisibility(View.INVISIBLE);
			STATE=0;
			getData();
			break;
		case R.id.btnCommit:
			// Sends only when some switch differs from its loaded value.
			if(hasChanged()){
				setChanged();
				STATE=1;
				getData();
			}else{
				Tool.toastShow(Setting.this, "您没有修改信息");
			}
			break;
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(Setting.this, 1);
	}
	
	
	/**
	 * True as soon as one bean's fused flag and its switch disagree, tested with XOR of the two
	 * booleans.
	 */
	private boolean hasChanged(){
		boolean changed=false;
		if(listBean==null){
			return changed;
		}
		for(int i=0;i<listBean.size();i++){
			int type=listBean.get(i).getFnoticetype();
			boolean bool=listBean.get(i).isFused();
			if(bool^listSwitchButton.get(type-1).isChecked()){
				changed=true;
				break;
			}
		}
		return changed;
	}
	
	/**
	 * Example: a bean with fused true and its switch off gives true^false = true, so fused becomes
	 * false while savedFused keeps true.
	 */
	private void setChanged(){
		savedFused=new boolean[listBean.size()];
		for(int i=0;i<listBean.size();i++){
			int type=listBean.get(i).getFnoticetype();
			boolean bool=listBean.get(i).isFused();
			savedFused[i]=bool;
			if(bool^listSwitchButton.get(type-1).isChecked()){
				listBean.get(i).setFused(!bool);
			}
		}
	}
	
	
	/**
	 * Needs the savedFused array from setChanged, which has the same length and order as listBean.
	 */
	private void restoreChanged(){
		for(int i=0;i<listBean.size();i++){
			listBean.get(i).setFused(savedFused[i]);
		}
	}
	
	/**
	 * Shared by the back button and the Back key: unsaved edits bring up exitDialog, otherwise the
	 * screen finishes.
	 */
	private void exit(){
		if(hasChanged()){
			exitDialog.show();
		}else{
			finish();
		}
	}
	
	
	/**
	 * Keys and values are matched by position, so both arrays must keep the same order and length.
	 */
	private void getData(){
		proDialog.show();
		switch (STATE) {
		case 0:
			String[] key0={"fuserid","fphonemodel","fphoneostype","fphoneos","fappcode","fappname","finterfacecode",
					"finterfacename","fphonenumber","fequipmentid"};
			Connection.getConnection().acceptServer
			(Connection.getConnection().writeJsonWithUserInfo
					(key0,new String[]{
							TempAll.getTempAll().getFuserid(),
							"",
							"1",
							"android",
							"1",
							"患者手机客户端",
							"1024",
							"查询消息导诊设置",
							TempAll.getTempAll().getUserName(),
							Tool.getEquipmentInfo(Setting.this)
					}),"queryNoticeNoUsed",handler,Setting.this);
			break;
		case 1:
			String[] key1={"fuserid","fphonemodel","fphoneostype","fphoneos","fappcode","fappname","finterfacecode",
					"finterfacename","fphonenumber","fequipmentid"};
			// Same ten fields as the load, plus listBean, already updated by setChanged, sent as
			// the settings array.
			Connection.getConnection().acceptServer
			(Connection.getConnection().writeJsonWithSettingArray(key1, new String[]{
					TempAll.getTempAll().getFuserid(),
					"",
					"1",
					"android",
					"1",
					"患者手机客户端",
					"1023",
					"消息返回状态设置",
					TempAll.getTempAll().getUserName(),
					Tool.getEquipmentInfo(Setting.this)}, listBean),"setNoticeNoUsed",handler,Setting.this);
			break;
		}
	}
	
}
