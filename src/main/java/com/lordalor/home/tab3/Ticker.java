/*
 * Shows and edits an automatic reminder made of an on/off switch and a count kept in TICKER. The
 * minus and plus buttons step that count within 1 to 50, wrapping around, and the seek bar sets it
 * too. getData sends the load or the save request according to STATE, and the shared handler reads
 * STATE again to either apply the loaded values or close the screen after a save. fisordernotice,
 * fnoticenum and check keep the loaded values, and exit and the commit button compare the screen
 * against them to find edits. Holding minus or plus repeats the step through a self-posting
 * Runnable.
 */
package com.lordalor.home.tab3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.SwitchButton;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

/**
 * @describe 自动消息提醒
 */
@SuppressLint("HandlerLeak")
public class Ticker extends BaseActivity implements View.OnClickListener,View.OnLongClickListener,View.OnTouchListener{

	private ImageButton btnBack;
	private Button btnMinus;
	private Button btnPlus;
	private TextView tvNum;
	private ImageView imgRefresh;
	private SwitchButton switchButton;
	private LinearLayout lineContent;
	private Button btnCommit;
	private SeekBar seekBar;
	
	private ProDialog proDialog;
	private ExitDialog exitDialog;
	
	/**
	 * "0" means off and any other value on; commit overwrites it with the value to send.
	 */
	private String fisordernotice;
	/**
	 * Count as text; null until a load succeeds, and since the shown text never equals null, exit
	 * then treats the screen as edited.
	 */
	private String fnoticenum;
	/**
	 * Count shown in tvNum; 5 until the server value arrives.
	 */
	private int TICKER=5;
	
	/**
	 * Switch state as loaded, compared with the switch to detect edits; commit does not update it.
	 */
	private boolean check;
	
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every request opens proDialog in getData, so each reply closes it.
			proDialog.dismiss();
			switch (msg.what) {
			case 2:
				/**
				 * 超时
				 */
				Tool.toastShow(Ticker.this, getString(R.string.overtime));
				if(STATE==0){
					imgRefresh.setVisibility(View.VISIBLE);
					lineContent.setVisibility(View.INVISIBLE);
				}
				break;
			case 3:
				/**
				 * 网络返回错误
				 */
				String error=msg.getData().getString("A");
				Tool.toastShow(Ticker.this, error);
				
				if(STATE==0){
					imgRefresh.setVisibility(View.VISIBLE);
					lineContent.setVisibility(View.INVISIBLE);
				}
				break;
			case 4:
				/**
				 * 请求成功
				 */
				if(STATE==0){
					lineContent.setVisibility(View.VISIBLE);
					// On a null result the content is shown with the values already on screen.
					String[] result=Connection.getConnection().getTickerInfo();
					if(result!=null){
						fisordernotice=result[0];
						fnoticenum=result[1];
						// fnoticenum must be a decimal integer string, or parseInt throws.
						TICKER=Integer.parseInt(fnoticenum);
						
						tvNum.setText(TICKER+"");
						// setProgress may fire onProgressChanged, which writes the same value to
						// TICKER and tvNum.
						seekBar.setProgress(TICKER);
						
						if(fisordernotice.equals("0")){
							switchButton.setChecked(false);
							seekBar.setEnabled(false);
							check=false;
						}else{
							switchButton.setChecked(true);
							seekBar.setEnabled(true);
							check=true;
						}
					}
				}else if(STATE==1){
					Tool.toastShow(Ticker.this, "修改成功");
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
	 * 0 while loading, 1 while saving; set before each getData call and read when the reply comes.
	 */
	private int STATE=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_ticker);
		init();
	}  
	
	public void init(){
		proDialog=new ProDialog(Ticker.this); 	
		exitDialog=new ExitDialog(Ticker.this); 
		exitDialog.setContent("设置已更改是否保存");
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				// saves as 保存 does, with the switch and the count that the screen shows
				onClick(btnCommit);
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
		btnBack=(ImageButton)findViewById(R.id.btn_back);
		btnMinus=(Button)findViewById(R.id.btnMinus);
		btnPlus=(Button)findViewById(R.id.btnPlus);
		tvNum=(TextView)findViewById(R.id.tvNum);
		imgRefresh=(ImageView)findViewById(R.id.imgRefresh);
		switchButton=(SwitchButton)findViewById(R.id.switchButton);
		lineContent=(LinearLayout)findViewById(R.id.lineContent);
		btnCommit=(Button)findViewById(R.id.btnCommit);
		seekBar=(SeekBar)findViewById(R.id.seekBar);
		
		btnCommit.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		imgRefresh.setOnClickListener(this);
		// A touch gives one step at once and stops repeating on release; a long click starts the
		// repeat.
		btnMinus.setOnTouchListener(this);
		btnPlus.setOnTouchListener(this);
		btnMinus.setOnLongClickListener(this);
		btnPlus.setOnLongClickListener(this);
		tvNum.setText(TICKER+"");
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				// Both dragging and setProgress land here, keeping TICKER and tvNum in step with
				// the bar.
				TICKER=progress;
				tvNum.setText(progress+"");
			}
		});
		switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Turning the switch off only disables the bar; TICKER keeps its value and is
				// still sent on commit.
				if(isChecked){
					seekBar.setEnabled(true);
				}else{
					seekBar.setEnabled(false);
				}
			}
		});
		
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
			// Edited when the shown count text differs from fnoticenum or the switch differs from
			// check.
			if(!tvNum.getText().toString().equals(fnoticenum)||switchButton.isChecked()^check){
				// Overwritten before sending and not put back after a timeout or error, so later
				// checks compare the count with the value last sent.
				fnoticenum=TICKER+"";
				if(switchButton.isChecked()){
					fisordernotice="1";
				}else{
					fisordernotice="0";
				}
				STATE=1;
				getData();
			}else{
				Tool.toastShow(Ticker.this, "您没有修改设置信息");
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
		Tool.exitActivityWithAnim(Ticker.this, 1);
	}
	
	
	private void exit(){
		// Same test as commit, split in two: count first, then switch.
		if(tvNum.getText().toString().equals(fnoticenum)){
			if(switchButton.isChecked()^check){
				exitDialog.show();
			}else{
				finish();
			}
		}else{
			exitDialog.show();
		}
	}
	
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
							"1006",
							"获取排队提醒设置",
							TempAll.getTempAll().getUserName(),
							Tool.getEquipmentInfo(Ticker.this)
					}),"getOrderNotice",handler,Ticker.this);
			break;
		case 1:
			// The load's ten fields plus the two values to store.
			String[] key1={"fuserid","fphonemodel","fphoneostype","fphoneos","fappcode","fappname","finterfacecode",
					"finterfacename","fphonenumber","fequipmentid","fisordernotice","fnoticenum"};
			Connection.getConnection().acceptServer
			(Connection.getConnection().writeJsonWithUserInfo(key1, new String[]{
					TempAll.getTempAll().getFuserid(),
					"",
					"1",
					"android",
					"1",
					"患者手机客户端",
					"1005",
					"排队提醒设定",
					TempAll.getTempAll().getUserName(),
					Tool.getEquipmentInfo(Ticker.this),
					fisordernotice,
					fnoticenum
					}),"setOrderNotice",handler,Ticker.this);
			break;
		}
	}
	
	
	/**
	 * The button being held; set in onLongClick and read by runnable.
	 */
	private View tempView;
	private Runnable runnable=new Runnable() {
		@Override
		public void run() {
			deal(tempView);
			// Re-posts itself every 100 ms until onTouch removes it on release, cancel or an
			// outside touch.
			handler.postDelayed(runnable, 100);
		}
	};
	
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch(event.getAction()){
		case MotionEvent.ACTION_DOWN:
			deal(v);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_OUTSIDE:
		case MotionEvent.ACTION_CANCEL:
			handler.removeCallbacks(runnable);
			break;
		}
		// Returns false so the button still gets the event and can raise onLongClick.
		return false;
	}

	@Override
	public boolean onLongClick(View v) {
		if(v.getId()==R.id.btnMinus||v.getId()==R.id.btnPlus){
			tempView=v;
			// Example: holding plus from 48 gives 49 on press, 50 at 500 ms after the long press,
			// then 1 one tick later by wrap-around.
			handler.postDelayed(runnable, 500);
		}
		// true consumes the long click.
		return true;
	}
	
	private void deal(View v){
		// With the switch off nothing changes, and each repeat tick shows the toast again.
		if(!switchButton.isChecked()){
			Tool.toastShow(Ticker.this, "请先打开自动消息提醒");
		}else{
			switch(v.getId()){
			case R.id.btnMinus:
				TICKER--;
				// Minus from 1 goes to 50 and plus from 50 goes to 1.
				if(TICKER<1){
					TICKER=50;
				}
				break;
			case R.id.btnPlus:
				TICKER++;
				if(TICKER>50){
					TICKER=1;
				}
				break;
			}
			tvNum.setText(TICKER+"");
			seekBar.setProgress(TICKER);
		}
	}

}
