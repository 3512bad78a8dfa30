/*
 * Shows the user's "more" menu as a drag-reorderable grid of feature items, lets the user move
 * items out to the home screen, and opens the matching screen when an item is tapped. onCreate
 * works out LOGIN_STATE from the login state, the default person and the default patient. initUI
 * then fills the grid from a saved '#'-separated mark string: shared preferences when there is no
 * hospital, or the hospital config bean in state 3, where items are grayed by the hospital's
 * feature flags. Drags and removals rewrite moreNew and home in memory, and onPause persists them
 * only when they differ from moreOld and pass validation.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.ItemBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.drag.CheeseDynamicAdapter;
import com.lordalor.componet.drag.DynamicGridView;
import com.lordalor.dialog.GridHomeDialog;
import com.lordalor.home.tab1.healthy.MyActivity;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.tool.Config;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class More extends Activity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private String fhospitalid;
	private String fhospitalname;
	private String fmainmenuorder;
	/**
	 * 0 when TempAll's login state is not 2, 1 when logged in without a default person, 2 with a
	 * person but no default patient, 3 with a default patient whose hospital id and name are
	 * loaded; initUI, itemClick and dealConfigChange all branch on it.
	 */
	private int LOGIN_STATE=0;
	
	private DynamicGridView gridView;
	private CheeseDynamicAdapter adapter;
	
	private String moreOld;//数据库存储配置
	/**
	 * Stays null until reConfig runs, and dealConfigChange reads null as "nothing changed".
	 */
	private String moreNew;//手机操作得到的配置
	
	/**
	 * '#'-separated marks of the home-screen items; null until initUI loads it, and the remove
	 * callback refuses to save while it is null.
	 */
	private String home;

	private ExitDialog exitDialog;

	private HospitalConfigBean bean;//就诊卡为数据库存储配置，修改该配置至数据库
	
	/**
	 * Returned through setResult on leaving; it stays 0 unless an item was moved to the home
	 * screen, when it becomes 100.
	 */
	private int resultCode;
	
	private GridHomeDialog gridDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_more);
		
		initDialog();
		
		initViewAndGrid();
		
		if(TempAll.getTempAll().getLonginState()==2){
			 PeopleBean bean2=Connection.getConnection().getDefalutPeople(this);
			if(bean2==null){
				LOGIN_STATE=1;
				initUI();
			}else{
				PatientBean bean=Connection.getConnection().getDefaultPatient(this);
				if(bean!=null){
					fhospitalid=bean.getFhospitalid();
					fhospitalname=bean.getFhospitalname();
					LOGIN_STATE=3;
					// State 3 needs the hospital detail cached in TempAll; without it, table 0 is
					// dropped and the activity closes before initUI runs.
					if(TempAll.getTempAll().getHospitalDetail()==null){
						Connection.getConnection().dropTable(0);
						doFinish("获取医院信息错误");
					}else{
						initUI();
					}
				}else{
					LOGIN_STATE=2;
					initUI();
				}
			}
		}else{
			LOGIN_STATE=0;
			initUI();
		}
	}
	
	private void initDialog(){
		gridDialog = new GridHomeDialog(this);
		// Items picked in the grid dialog go through the same itemClick dispatch as taps on the
		// grid.
		gridDialog.setHomeCallback(new GridHomeDialog.HomeDialgCallback() {
			@Override
			public void itemClick(int position,ItemBean i) {
				More.this.itemClick(position,i);
			}
		});
		exitDialog=new ExitDialog(this);
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				// The tag set by exitDiaogShow picks the target: 0 opens the login screen, while 1
				// and 2 open the hospital list with extra "H".
				switch(exitDialog.getTag()){
				case 0:
					Tool.startActivityWithAnim(More.this, UserappActivity.class, 3);
					break;
				case 1:
				case 2:
					Tool.startWithAnimData(More.this, HospitalListActivity.class, 3,new String[]{"H"});
					break;
				}
			}
			
			@Override
			public void btnCancel() {
				
			}
			
			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
	}
	
	/**
	 * Creates the adapter from the full item catalogue, which initUI later replaces, and wires the
	 * back, remove, long-press, drop and tap handlers.
	 */
	private void initViewAndGrid(){
		findViewById(R.id.btn_back).setOnClickListener(this);
		ArrayList<ItemBean>list=resetData();
		adapter=new CheeseDynamicAdapter(this,list,getResources().getInteger(R.integer.column_count));
		adapter.setMore(true);
		
		adapter.setRemoveListener(new CheeseDynamicAdapter.RemoveListener() {
			@Override
			public void removed(String strAppend, String name) {
				// strAppend is appended to home as given, and resultCode 100 tells the caller that
				// the home layout changed.
				if(home==null){
					Tool.toastShow(More.this, "保存错误");
				}else{
					resultCode=100;
					home+=strAppend;
					reConfig();

					// Only state 3 has a config bean; the new strings are set on it here, but only
					// saveMoreConfig writes them to the database.
					if(LOGIN_STATE==3){
						bean.setHome(home);
						bean.setMore(moreNew);
					}

					Tool.toastShow(More.this, name+"已移动至首页界面中");
				}
			}
		});
		
		gridView=(DynamicGridView)findViewById(R.id.gridView);
		gridView.setMisLastFxied(false);
		gridView.setWobbleInEditMode(false);
		
		gridView.setAdapter(adapter);
		gridView.setOnDragListener(new DynamicGridView.OnDragListener() {
			
			@Override
			public void onDragStarted(int arg0) {
			}
			
			@Override
			public void onDragPositionsChanged(int old, int newPosition) {
			}
		});
		gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View view,final int position, long id) {
				// The close buttons appear at once, while edit mode starts 100 ms later through a
				// Handler on the calling (main) thread.
				adapter.setShowClose(true);
				final int p=position;
				new Handler().postDelayed(new Runnable() {
                    public void run() {
                        gridView.startEditMode(p);
                    }
                }, 100); 
				return true;
			}
		});
		gridView.setOnDropListener(new DynamicGridView.OnDropListener() {
			
			@Override
			public void onActionDrop() {
				// After a drop the adapter order is final, so reConfig rebuilds moreNew from it.
				gridView.stopEditMode();
				reConfig();
			}
		});
		
		gridView.setOnItemClickListener(this);
	}
	
	/**
	 * Returns fresh, non-gray ItemBeans built from Config's parallel arrays indexed by itemTexts,
	 * leaving out the "更多" entry; because the objects are fresh, gray flags from an earlier initUI
	 * pass never leak into a new list.
	 */
	private ArrayList<ItemBean> resetData(){
		ArrayList<ItemBean>list=new ArrayList<ItemBean>();
		for(int i=0;i<Config.itemTexts.length;i++){
			ItemBean bean=new ItemBean();
			bean.setItemIcon(Config.itemIcons[i]);
			bean.setItemText(Config.itemTexts[i]);
			bean.setItemIconGray(Config.itemIconsGray[i]);
			bean.setMark(Config.itemMarks[i]);
			bean.setGray(false);
			if(!"更多".equals(Config.itemTexts[i])){
				list.add(bean);
			}
		}
		return list;
	}
	
	/**
	 * Joins the adapter's marks in display order with '#' and no leading or trailing separator,
	 * e.g. marks 3, 6 and 7 give "3#6#7"; an empty grid gives "".
	 */
	private void reConfig(){
		if(adapter.getCount()==0){
			moreNew="";
		}else{
			StringBuffer sb=new StringBuffer();
			for(int i=0;i<adapter.getCount();i++){
				sb.append(((ItemBean)adapter.getItem(i)).getMark());
				if(i!=adapter.getCount()-1){
					sb.append("#");
				}
			}
			moreNew=sb.toString();
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		itemClick(position,(ItemBean) this.adapter.getItem(position));
	}
	
	/**
	 * The order of the checks sets the rules. "就诊查询" opens the dialog in every state, and state 0
	 * prompts for login before anything else. "预约挂号" and "体检报告" also work in states 1 and 2, which
	 * then prompt for a profile or a hospital. Gray items only show a toast, and an unmatched text
	 * does nothing.
	 */
	private void itemClick(int position,ItemBean bean){
		if(bean==null){
			Tool.toastShow(More.this, "点击失效");
			return;
		}
		// Any tap dismisses the close buttons first.
		if(adapter.isShowClose()){
			adapter.setShowClose(false);
		}
		if("就诊查询".equals(bean.getItemText())){
			gridDialog.show();
		}
		else if(LOGIN_STATE==0){
			exitDiaogShow(0);
		}
		else if("预约挂号".equals(bean.getItemText())){
			if(bean.isGray()){
				Tool.toastShow(More.this, Tool.StringNull(fhospitalname, "")+"暂未开通此功能");
			}else{
				Tool.startActivityWithAnim(More.this, HospitalSelect.class, 3);
			}
		}
		else if("体检报告".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, MyActivity.class, 3);
		}
		else if(LOGIN_STATE==1){
			exitDiaogShow(1);
		}
		else if(LOGIN_STATE==2){
			exitDiaogShow(2);
		}
		else if(bean.isGray()){
			Tool.toastShow(More.this, Tool.StringNull(fhospitalname, "")+"暂未开通此功能");
		}
		else if("就医评价".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, Evaluating.class, 3);
		}
		else if("当日挂号".equals(bean.getItemText())){
			Tool.startWithAnimData(More.this, HospitalSelect.class, 3, new String[]{"DR"});
		}
		else if("门诊缴费".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, Payment.class, 3);
		}
		else if("就诊病历".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, MedicalHistoryDetail.class, 3);
		}
		else if("就诊用药".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, Drug.class, 3);
		}
		else if("就诊费用".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, CostList.class, 3);
		}
		else if("取检查报告".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, TestAll.class, 3);
		}
		else if("候诊排队".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, Queue.class, 3);
		}
		else if("健康档案".equals(bean.getItemText())){
			Tool.startActivityWithAnim(More.this, History.class, 3);
		}
	}
	
	/**
	 * In states 0 to 2 the grid shows the catalogue items named in the preference string moreOld,
	 * in that string's order; marks with no matching item are dropped.
	 */
	private void initUI(){
		switch (LOGIN_STATE) {
		case 0:
		case 1:
		case 2:
		{
			ArrayList<ItemBean>listY=new ArrayList<ItemBean>();
			initMoreConfigWithoutLogin();
			if(!Tool.isNullString(moreOld)){
				ArrayList<ItemBean>listX=resetData();
				String[]strs=moreOld.split("#");
				for(int i=0;i<strs.length;i++){
					for(int x=0;x<listX.size();x++){
						ItemBean itemBeanX=listX.get(x);
						if(strs[i].equals(itemBeanX.getMark())){
							listY.add(itemBeanX);
							break;
						}
					}
				}
			}
			adapter.set(listY);
			break;
		}
		// Falls back to a config built from TempAll's hospital detail when the database has none
		// for fhospitalid; with neither, the grid is emptied and the activity finishes.
		case 3:
			ArrayList<ItemBean>listX=resetData();
			bean=Connection.getConnection().getHosConfigBeanByID(fhospitalid,this);
			if(bean==null){
				HospitalDetail detail=TempAll.getTempAll().getHospitalDetail();
				if(detail==null){
					adapter.set(new ArrayList<ItemBean>());
					doFinish("获取医院配置信息错误");
					break;
				}
				bean=new HospitalConfigBean();
				bean.setFhospitalid(detail.getFhospitalid());
				bean.setFhospitalname(detail.getFhospitalname());
				bean.setFmainmenuorder(detail.getFmainmenuorder());
				bean.setFquerymenuorder(detail.getFquerymenuorder());
				bean.setFusenumber(detail.getFusenumber());
			}
			
			home=bean.getHome();
			
			fmainmenuorder=bean.getFmainmenuorder();
			String fusenumber=bean.getFusenumber();
			// An empty main menu order clears listX, so no "more" mark can match below and the
			// grid ends up empty.
			if(Tool.isNullString(fmainmenuorder)){
				listX.clear();
			}
			else
			{
				// 按主菜单顺序标记未开通(置灰)的项目
				String[]strs=fmainmenuorder.split("#");
				ArrayList<ItemBean>listY=new ArrayList<ItemBean>();
				for(int i=0;i<strs.length;i++){
					for(int x=0;x<listX.size();x++){
						ItemBean beanX=listX.get(x);
						if(beanX.getMark().equals(strs[i])){
							// A mark is enabled only if it parses to n with 1 <= n <= fusenumber
							// length and the n-th character of fusenumber is '1'. For example,
							// fusenumber "1101" enables marks 1, 2 and 4 and grays 3, and a
							// non-numeric mark gives -100 and is grayed.
							int gray=convertToInt(strs[i]);
							if(gray==-100||gray>fusenumber.length()||gray<=0){
								beanX.setGray(true);
							}
							else if(fusenumber.charAt(gray-1)!='1'){
								beanX.setGray(true);
							}
							// Mark 99 is skipped when the hospital has no query menu order;
							// otherwise it is forced enabled regardless of fusenumber.
							if(gray==99){
								if(Tool.isNullString(bean.getFquerymenuorder())){
									break;
								}else{
									beanX.setGray(false);
								}
							}
							listY.add(beanX);
							break;
						}
					}
				}
			}
			//更多
			ArrayList<ItemBean>listZ=new ArrayList<ItemBean>();
			// The gray flags were set on the same objects held in listX, so the items picked here
			// for the grid keep them.
			moreOld=bean.getMore();
			if(!Tool.isNullString(moreOld)){
				String[]strs1=moreOld.split("#");
				for(int i=0;i<strs1.length;i++){
					for(int x=0;x<listX.size();x++){
						ItemBean beanX=listX.get(x);
						if(beanX.getMark().equals(strs1[i])){
							listZ.add(beanX);
							break;
						}
					}
				}
			}
			adapter.set(listZ);
			break;
		}
	}
	
	private void doFinish(String cause){
		if(cause!=null){
			Tool.toastShow(this, cause);
		}
		finish();
	}
	
	/**
	 * Returns -100 for anything that does not parse, including null, since parseInt throws for
	 * both.
	 */
	private int convertToInt(String str){
		int result=-100;
		try{
			result=Integer.parseInt(str);
		}catch(Exception e){
		}
		return result;
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result=true;
		if(keyCode==KeyEvent.KEYCODE_BACK){
			if(adapter.getCount()==0){
				setResult(resultCode);
				finish();
			}else if(!gridView.isEditMode()&&adapter.isShowClose()){
				adapter.setShowClose(false);
			}else if(gridView.isEditMode()){
				gridView.stopEditMode();
			}else{
				setResult(resultCode);
				finish();
			}
		}else{
			result=super.onKeyDown(keyCode, event);
		}
		return result;
	}
	
	@Override
	protected void onPause() {
		// Saving on pause covers every way of leaving, including the back key and btn_back.
		dealConfigChange();
		super.onPause();
	}
	
	/**
	 * Persists only when a stored more-config exists, reConfig has run and the order differs;
	 * state 3 also advances moreOld, so a later pause with no new change saves nothing.
	 */
	private void dealConfigChange(){
		if(!Tool.isNullString(moreOld)){
			if(moreNew==null){
				return;
			}
			if(moreOld.equals(moreNew)){
				return;
			}else{
				switch(LOGIN_STATE){
				case 0:
				case 1:
				case 2:
					saveMoreConfigWithoutLogin();
					break;
				case 3:
					moreOld=moreNew;
					saveMoreConfig();
					break;
				}
			}
		}
	}
	
	private void initMoreConfigWithoutLogin(){
		SharedPreferences preferences=getSharedPreferences("config_without_login", MODE_PRIVATE);
		moreOld=preferences.getString("more", "");
		// Default home layout when nothing was saved; its digits are the reference used in
		// saveMoreConfigWithoutLogin.
		home=preferences.getString("home", "#1#2#4#5#99#12");
	}
	
	//保存未登录时的更多菜单配置
	private void saveMoreConfigWithoutLogin(){
		SharedPreferences.Editor editor=getSharedPreferences("config_without_login", MODE_PRIVATE).edit();
		home=dealMore(home);
		moreNew=dealMore(moreNew);
		// The digits of home and moreNew together are compared with "12459912" through
		// Tool.compareStringIgnoreOrder, e.g. home "#1#2#4#5#99" plus more "12" gives "12459912".
		// On a mismatch both fall back to their defaults, and those defaults are what gets
		// written.
		String strM=home.replace("#", "");
		String strH=moreNew.replace("#", "");
		String statsBase="12459912";
		statsBase=statsBase.trim();
		String stats=(strM+strH).trim();
		if(!Tool.compareStringIgnoreOrder(stats, statsBase)){
			moreNew="";
			home="#1#2#4#5#99#12";
			Tool.toastShow(this, "配置信息缺失,保存失败");
		}
		editor.putString("more", moreNew);
		editor.putString("home", home);
		editor.commit();
	}
	
	private void saveMoreConfig(){
		home=dealMore(home);
		moreNew=dealMore(moreNew);
		String strM=home.replace("#", "");
		String strH=moreNew.replace("#", "");
		// Here the reference is the hospital's main menu order; a mismatch resets home and moreNew
		// in memory only and saves nothing to the database.
		String statsBase=fmainmenuorder.replace("#", "");
		statsBase=statsBase.trim();
		String stats=(strM+strH).trim();
		if(!Tool.compareStringIgnoreOrder(stats, statsBase)){
			moreNew="";
			home=fmainmenuorder;
			Tool.toastShow(this, "配置信息缺失,保存失败");
		}else{
			if(bean!=null){
				// The saved main menu order becomes home followed by moreNew.
				bean.setFmainmenuorder(home+"#"+moreNew);
				bean.setHome(home);
				bean.setMore(moreNew);
			}
			Connection.getConnection().saveHosConfigBeanByID(bean, this);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_back:
			setResult(resultCode);
			finish();
			break;
		}
	}
	
	/**
	 * Null becomes ""; otherwise every "#-2" is removed, or every "-2" when no "#-2" exists, e.g.
	 * "#1#-2#4" becomes "#1#4".
	 */
	private String dealMore(String str){
		if(str==null){
			str="";
		}else if(str.contains("#-2")){
				str=str.replace("#-2", "");
		}else  if(str.contains("-2")){
			str=str.replace("-2", "");
		}
		return str;
	}
	
	private void exitDiaogShow(int what){
		switch (what) {
		case 0:
			exitDialog.setContent("系统检测到您还没有登录,是否立即登录?");
			exitDialog.setConfirmText("登录");
			exitDialog.setCanceText("取消");
			break;
		case 1:
			exitDialog.setContent("您还没有录入个人基本信息，请先录入!");
			exitDialog.setConfirmText("现在填写");
			exitDialog.setCanceText("以后再填");
			break;
		case 2:
			exitDialog.setContent("您还没有添加任何就诊医院,请先添加!");
			exitDialog.setConfirmText("添加");
			exitDialog.setCanceText("取消");
			break;
		}
		// The tag tells the confirm callback in initDialog which screen to open.
		exitDialog.setTag(what);
		exitDialog.show();
	}
}
