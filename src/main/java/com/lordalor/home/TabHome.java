/*
 * Home screen with three parts: an auto-cycling banner pager, a drag-to-reorder grid of feature
 * modules, and a header with user and scan buttons. onResume reads login data from TempAll and
 * Connection to set LOGIN_STATE to 0–3, and initUI then builds the grid from a saved layout:
 * SharedPreferences for states 0–2, or the hospital config bean for state 3. A layout is a
 * '#'-joined string of module marks. Removals and drops rebuild homeNew through reConfig, and
 * onPause compares homeNew with homeOld and saves any change. A tap on an item is routed by its
 * text and the login state to another activity or to the prompt dialog.
 */
package com.lordalor.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.ItemBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ExitDialog.Dialogcallback;
import com.lordalor.componet.drag.CheeseDynamicAdapter;
import com.lordalor.componet.drag.CheeseDynamicAdapter.RemoveListener;
import com.lordalor.componet.drag.DynamicGridView;
import com.lordalor.componet.drag.DynamicGridView.OnDragListener;
import com.lordalor.componet.drag.DynamicGridView.OnDropListener;
import com.lordalor.dialog.GridHomeDialog;
import com.lordalor.dialog.GridHomeDialog.HomeDialgCallback;
import com.lordalor.home.tab1.CostList;
import com.lordalor.home.tab1.Drug;
import com.lordalor.home.tab1.Evaluating;
import com.lordalor.home.tab1.History;
import com.lordalor.home.tab1.HospitalSelect;
import com.lordalor.home.tab1.MedicalHistoryDetail;
import com.lordalor.home.tab1.More;
import com.lordalor.home.tab1.Payment;
import com.lordalor.home.tab1.Queue;
import com.lordalor.home.tab1.TestAll;
import com.lordalor.home.tab1.healthy.MyActivity;
import com.lordalor.home.tab3.Cut;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.tool.Config;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class TabHome extends Activity implements OnClickListener,OnItemClickListener {
	/**
	 * Milliseconds between automatic banner steps; also used as the restart delay after a touch
	 * ends.
	 */
	private final int delay = 3000;
	private View tv1, tv2, tv3;
	/**
	 * Kept in banner order, so index 0..2 matches pager pages 1..3 in dealText.
	 */
	private ArrayList<View> listTextView;
	/**
	 * Pager pages: index 0 and the last index are blank views on each side of the image pages, so
	 * swiping past an end lands on a blank page that onPageSelected bounces back.
	 */
	private ArrayList<View> listViews;
	private LinearLayout lineScan, lineUser;
	private TextView tvUser;
	private DynamicGridView gridView;
	/**
	 * desc is the banner direction (true counts down). onPause is set by onPause() so that
	 * onResume restarts the timer only after a real pause.
	 */
	private boolean desc,  onPause;
	private int[] imgs = { R.drawable.test2_1, R.drawable.test4,
			R.drawable.test3 };
	private MyPagerAdapter pagerAdapter;
	/**
	 * current holds the pager index, kept within 1..3. LOGIN_STATE is set in onResume: 0 not
	 * logged in, 1 no personal info, 2 no hospital added, 3 logged in with a default hospital.
	 */
	private int current,LOGIN_STATE=0;
	private Handler handler= new Handler();
	/**
	 * Moves the banner back and forth between pages 1 and 3. From 1 it goes 2, 3, then 2, 1, and
	 * so on. Each run posts itself again, so a single removeCallbacks cancels the pending step and
	 * stops the loop.
	 */
	private Runnable runnable = new Runnable() {
		public void run() {
			if (current == 1) {
				desc = false;
				current++;
				viewPager.setCurrentItem(current);
				handler.postDelayed(runnable, delay);
			} else if (current == 3) {
				desc = true;
				current--;
				viewPager.setCurrentItem(current);
				handler.postDelayed(runnable, delay);
			} else {
				if (desc) {
					current--;
					viewPager.setCurrentItem(current);
					handler.postDelayed(runnable, delay);
				} else {
					current++;
					viewPager.setCurrentItem(current);
					handler.postDelayed(runnable, delay);
				}
			}
		}

	};
	private ViewPager viewPager;
	/**
	 * more is the '#'-joined marks moved off the home grid. homeNew is the layout rebuilt by
	 * reConfig since the last load (null if nothing changed). homeOld is the layout last loaded or
	 * saved.
	 */
	private String more,homeNew,homeOld,fhospitalid,fhospitalname;
    private GridHomeDialog gridDialog;
	private ExitDialog exitDialog;
	private HospitalConfigBean bean;
	/**
	 * When true, initUI rebuilds the grid in states 0–2. It is set by onCreate, by
	 * onActivityResult, and when leaving a hospital layout.
	 */
	private boolean oncreate;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1);
		initData(savedInstanceState);
		initDialog();
		initView();
		initGrid();
		oncreate=true;
	}
	private CheeseDynamicAdapter adapter;

	/**
	 * The adapter starts with every module from resetData. initUI replaces its contents with
	 * adapter.set once the login state is known.
	 */
	private void initGrid() {
		ArrayList<ItemBean> items =resetData();
		adapter = new CheeseDynamicAdapter(this, 
				items, this.getResources()
						.getInteger(R.integer.column_count));
		adapter.setRemoveListener(new RemoveListener() {
			@Override
			public void removed(String append, String itemname) {
				if(more==null)more="";
				more+=append;
				reConfig();
				if(LOGIN_STATE==3){
					//已经登录
					bean.setHome(homeNew);
					bean.setMore(more);
				}
				Tool.toastShow(TabHome.this, itemname+"已移动至更多界面中");
			}
		});
		gridView.setWobbleInEditMode(false);
		gridView.setAdapter(adapter);
		gridView.setOnDragListener(new OnDragListener() {
			@Override
			public void onDragStarted(int position) {
			}
			@Override
			public void onDragPositionsChanged(int oldPosition, int newPosition) {
			}
		});
		gridView.setOnItemLongClickListener(new OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,int position, long id) {
				// The last cell is the More entry, so long-pressing it neither shows close buttons
				// nor starts dragging.
				if (position != gridView.getAdapter().getCount() - 1) {
					adapter.setShowClose(true);
					final int p=position;
                    // Edit mode is started in a posted Runnable so it runs after the long-click
                    // dispatch has returned.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                        		gridView.startEditMode(p);
                        }
                    });
				}
				return true;
			}
		});
		gridView.setOnDropListener(new OnDropListener() {
			@Override
			public void onActionDrop() {
				gridView.stopEditMode();
				reConfig();
			}
		});
		gridView.setOnItemClickListener(this);
	}

	/**
	 * Builds homeNew from the adapter's marks, skipping the More mark "-2", which must be the last
	 * cell. Example: marks [1,4,-2] give "1" then "#" (i=0 is not count-2), then "4" with no '#'
	 * (i=1 equals count-2), so the result is "1#4". If "-2" is not last, a toast is shown and
	 * homeNew keeps its old value.
	 */
	private void reConfig() {
		if (adapter.getCount() != 0) {
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < adapter.getCount(); i++) {
				if ("-2".equals(((ItemBean) adapter.getItem(i)).getMark())) {
					if (i != adapter.getCount() - 1) {
						Tool.toastShow(TabHome.this, "更多模块冲突");
						return;
					}
				} else {
					sb.append(((ItemBean) adapter.getItem(i)).getMark());
					if (i != adapter.getCount() - 2)
						sb.append("#");
				}
			}
			homeNew=sb.toString();
		}else{
			homeNew="";
		}
	}
	
	/**
	 * Builds one ItemBean per entry of Config.itemTexts, reading the same index from the parallel
	 * icon, gray-icon and mark arrays, all enabled. Callers treat the last entry as the More tile.
	 */
	private ArrayList<ItemBean> resetData(){
		ArrayList<ItemBean> items =new ArrayList<>();
		for (int i = 0; i < Config.itemTexts.length; i++) {
			ItemBean bean = new ItemBean();
			bean.setItemIcon(Config.itemIcons[i]);
			bean.setItemText(Config.itemTexts[i]);
			bean.setItemIconGray(Config.itemIconsGray[i]);
			bean.setMark(Config.itemMarks[i]);
			bean.setGray(false);
			items.add(bean);
		}
		return items;
	}

	private void doFinish(String str){
		if(str!=null)Tool.toastShow(TabHome.this, str);
		finish();
	}

	/**
	 * Returns -100 when the string does not parse, for example null, "" or "-x"; "99" gives 99.
	 */
	private int convertToInt(String string){
		int i=-100;
		try {
			i=Integer.parseInt(string);
		} catch (Exception e) {
		}
		return i;
	}

	private void initView() {
		lineUser = (LinearLayout) findViewById(R.id.lineUser);
		lineScan = (LinearLayout) findViewById(R.id.lineScan);
		gridView = (DynamicGridView) findViewById(R.id.gridView);

		tv1 = findViewById(R.id.tv1);
		tv2 = findViewById(R.id.tv2);
		tv3 = findViewById(R.id.tv3);
		tvUser = (TextView) findViewById(R.id.tvUser);

		viewPager = (ViewPager) findViewById(R.id.viewPager);

		lineUser.setOnClickListener(this);
		lineScan.setOnClickListener(this);

		listTextView = new ArrayList<View>();
		listTextView.add(tv1);
		listTextView.add(tv2);
		listTextView.add(tv3);

		listViews = new ArrayList<View>();
		View item = new View(this);
		listViews.add(item);
		// Inflates one page per banner image. The blank views added before and after are the
		// padding pages.
		for (int i = 0; i < imgs.length; i++) {
			View view = LayoutInflater.from(this).inflate(R.layout.tab1_pager,
					null);
			ImageView imageView = (ImageView) view.findViewById(R.id.img);
			imageView.setBackgroundResource(imgs[i]);
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
				}
			});
			listViews.add(view);
		}
		View itemA = new View(this);
		listViews.add(itemA);

		pagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(pagerAdapter);

		// Pauses the auto-cycle while a finger is down or moving and restarts it on release.
		// Returning false lets the pager still handle the swipe.
		viewPager.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					handler.removeCallbacks(runnable);
				}
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.postDelayed(runnable, delay);
				}
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					handler.removeCallbacks(runnable);
				}
				return false;
			}
		});
		viewPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int postion) {
				if (postion == 0) {
					postion = 1;
					viewPager.setCurrentItem(1);
				}
				if (postion == 4) {
					postion = 3;
					viewPager.setCurrentItem(3);
				}
				dealText(postion - 1);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});
		// current must match the page shown, because the runnable steps from it.
		viewPager.setCurrentItem(1);
		current = 1;
		handler.postDelayed(runnable, delay);
	}

	/**
	 * exitDialog's tag, set by exitDiaogShow, chooses what the confirm button opens: tag 0 opens
	 * the login activity; tags 1 and 2 open the hospital list with "H".
	 */
	private void initDialog(){
		gridDialog=new GridHomeDialog(this);
		gridDialog.setHomeCallback(new HomeDialgCallback() {
			@Override
			public void itemClick(int position,ItemBean itemBean) {
				TabHome.this.itemClick(position, itemBean);
			}
		});
		//提示登录对话框
		exitDialog = new ExitDialog(this);
		exitDialog.setDialogCallback(new Dialogcallback() {
			@Override
			public void btnConfirm() {
				switch (exitDialog.getTag()) {
				case 0:
					Tool.startActivityWithAnim(TabHome.this, UserappActivity.class, 3);
					break;
				case 1:
					Tool.startWithAnimData(TabHome.this, HospitalListActivity.class, 3, new String[]{"H"});
					break;
				case 2:
					Tool.startWithAnimData(TabHome.this, HospitalListActivity.class, 3, new String[]{"H"});
					break;
				default:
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
	 * 数据初始化
	 * @param savedInstanceState
	 */
	private void initData(Bundle savedInstanceState){
		// Restores only when TempAll does not already report login state 2, so a live logged-in
		// session in memory is not overwritten by older saved values.
		if(savedInstanceState != null && TempAll.getTempAll().getLonginState()!=2){
			TempAll.getTempAll().setLonginState(savedInstanceState.getInt("loginstate"));
			TempAll.getTempAll().setHospitalDetail((HospitalDetail)savedInstanceState.getParcelable("hospitaldetail"));
			TempAll.getTempAll().setUserName(savedInstanceState.getString("username"));
			TempAll.getTempAll().setFhelpurl(savedInstanceState.getString("fhelpurl"));
			TempAll.getTempAll().setFcompanyinfo(savedInstanceState.getString("fcompanyinfo"));
			TempAll.getTempAll().setFexempt(savedInstanceState.getString("fexempt"));
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
		}
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same keys that initData reads back.
		outState.putInt("loginstate", TempAll.getTempAll().getLonginState());
		outState.putParcelable("hospitaldetail", TempAll.getTempAll().getHospitalDetail());
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fhelpurl", TempAll.getTempAll().getFhelpurl());
		outState.putString("fcompanyinfo", TempAll.getTempAll().getFcompanyinfo());
		outState.putString("fexempt", TempAll.getTempAll().getFexempt());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		super.onSaveInstanceState(outState);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// onCreate already posted the runnable, so it is reposted only after an actual pause.
		if(onPause)handler.postDelayed(runnable, delay);
		onPause=false;
		// Asks the grid for a new layout 100 ms after resume.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				gridView.requestLayout();
			}
		}, 100);
		gridView.smoothScrollToPosition(0);
		// Login state 2 in TempAll means logged in. The default person and default patient then
		// decide LOGIN_STATE 1, 2 or 3. The lineUser tag mirrors that state for onClick.
		if(TempAll.getTempAll().getLonginState()==2){
			lineScan.setVisibility(View.VISIBLE);
			PeopleBean peopleBean=Connection.getConnection().getDefalutPeople(this);
			if(peopleBean==null){
				tvUser.setText("填写个人基本信息");
				lineUser.setTag(1);
				LOGIN_STATE=1;
				initUI();
			}else{
				PatientBean patientBean=Connection.getConnection().getDefaultPatient(this);
				if(patientBean==null){
					tvUser.setText(peopleBean.getFname()+"  未添加医院");
					lineUser.setTag(2);
					LOGIN_STATE=2;
					initUI();
				}else{
					fhospitalid=patientBean.getFhospitalid();
					fhospitalname=patientBean.getFhospitalname();
					LOGIN_STATE=3;
					// State 3 needs the hospital detail. Without it, Connection table 0 is dropped
					// and the activity finishes with a toast.
					if(TempAll.getTempAll().getHospitalDetail()==null){
						Connection.getConnection().dropTable(0);
						doFinish("获取医院信息错误");
					}else{
						tvUser.setText(peopleBean.getFname()+"  "+patientBean.getFhospitalname());
						lineUser.setTag(3);
						initUI();
					}
				}
			}
		}else{
			LOGIN_STATE=0;
			tvUser.setText("登  录");
			lineUser.setTag(0);
			lineScan.setVisibility(View.INVISIBLE);
			initUI();
		}
	}
	
	private String currentHospitalid;
	private String fmainmenuorder;
	/**
	 * States 0–2 rebuild only when oncreate is set. A non-null currentHospitalid means a hospital
	 * layout was shown, which forces a rebuild. The layout comes from homeOld: marks are matched
	 * to modules in order, "-2" and unknown marks are skipped, and the More tile is added last.
	 */
	private void initUI(){
		switch (LOGIN_STATE) {
		case 0:
		case 1:
		case 2:
			if(currentHospitalid!=null){
				currentHospitalid=null;
				oncreate=true;
			}
			if(oncreate){
			oncreate=false;
			//无需登录有限使用
			initConfigWithoutLogin();
			ArrayList<ItemBean> itemsY = new ArrayList<>();
			ArrayList<ItemBean> itemsX = resetData();
			if(!Tool.isNullString(homeOld)){
				String[] strs = homeOld.split("#");
				for (int i = 0; i < strs.length; i++) {
					if(!"-2".equals(strs[i])){
					for (int x = 0; x < itemsX.size(); x++) {
						ItemBean itemBeanX = itemsX.get(x);
						if (strs[i].equals(itemBeanX.getMark())) {
							itemsY.add(itemBeanX);
							break;
						}
					}
					}
				}
			}
			itemsY.add(itemsX.get(itemsX.size()-1));
			isShowMore();
			adapter.set(itemsY);
			}
			break;
		// State 3 skips the rebuild when the same hospital is already shown. Setting
		// currentHospitalid to "error" elsewhere forces a reload, because it never equals a real
		// id.
		case 3:
			oncreate=false;
			if(currentHospitalid!=null&&currentHospitalid.equals(fhospitalid)){
				break;
			}
			currentHospitalid=fhospitalid;
			//有登录并且添加医院
			ArrayList<ItemBean> items = resetData();
			for (int i = 0; i < items.size(); i++) {
			}
			// The stored config bean is used if one exists. Otherwise one is built from TempAll's
			// hospital detail; without either, the grid is emptied and the activity finishes.
			bean = Connection.getConnection().getHosConfigBeanByID(currentHospitalid, this);
			if(bean==null){
				HospitalDetail hospitalDetail = TempAll.getTempAll().getHospitalDetail();
				if(hospitalDetail==null){
					adapter.set(new ArrayList<ItemBean>());
					doFinish("获取医院配置信息错误");
					break;
				}
				bean= new HospitalConfigBean();
				bean.setFhospitalid(hospitalDetail.getFhospitalid());
				bean.setFhospitalname(hospitalDetail.getFhospitalname());
				bean.setFmainmenuorder(hospitalDetail.getFmainmenuorder());
				bean.setFquerymenuorder(hospitalDetail.getFquerymenuorder());
				bean.setFusenumber(hospitalDetail.getFusenumber());
			}
			homeNew=null;
			homeOld=bean.getHome();
			more=bean.getMore();
			fmainmenuorder=bean.getFmainmenuorder();
			// With no saved home layout, the hospital's main menu order is the starting layout.
			if(homeOld==null)homeOld=fmainmenuorder;
			String fusenumber = bean.getFusenumber();
			
			if(Tool.isNullString(fmainmenuorder)){
				items.clear();
				Tool.toastShow(this, "对不起,没有找到配置信息");
				adapter.set(items);
				break;
			}
			String[] strs = fmainmenuorder.split("#");
			ArrayList<ItemBean> items1=new ArrayList<>();
			for (int i = 0; i < strs.length; i++) {
				if(!"-2".equals(strs[i])){
				for (int x = 0; x < items.size(); x++) {
					ItemBean beanX = items.get(x);
					if (beanX.getMark().equals(strs[i])) {
						// fusenumber holds one '1'/'0' flag per numbered module
						int gray = convertToInt(strs[i]);
						// Example with fusenumber "1101": mark "2" checks charAt(1)='1' and stays
						// enabled; mark "3" finds '0' and is grayed; mark "12" is past the length
						// and is grayed. Mark "99" is out of range and grayed, but it is
						// re-enabled if a query menu order exists; if not, the break skips adding
						// it at all.
						if(gray==-100||gray>fusenumber.length()||gray<=0){
							beanX.setGray(true);
						}else{
							if(fusenumber.charAt(gray-1)!='1'){
								beanX.setGray(true);	
							}
						}
						if (gray==99) {
							if(Tool.isNullString(bean.getFquerymenuorder()))
								break;
							beanX.setGray(false);
						}
						items1.add(beanX);
						break;
					}
				}
				}
			}
			// The last resetData entry, the More tile, always closes the full module list.
			items1.add(items.get(items.size()-1));
			items=items1;
			
			for (int i = 0; i < items.size(); i++) {
			}
			ArrayList<ItemBean> itemsHome=new ArrayList<>();
			// With a saved layout, only modules that appear in both homeOld and the hospital's
			// list are shown, in homeOld order. With no layout and nothing in more, all modules
			// are shown. Otherwise only the More tile is shown.
			if(!Tool.isNullString(homeOld)){
				strs = homeOld.split("#");
				for (int i = 0; i < strs.length; i++) {
				}
				for (int i = 0; i < items.size(); i++) {
				}
				for (int i = 0; i < strs.length; i++) {
					if(!"-2".equals(strs[i])){
					for (int x = 0; x < items.size(); x++) {
						ItemBean beanX = items.get(x);
						if (beanX.getMark().equals(strs[i])) {
							itemsHome.add(beanX);
							break;
						}
					}
					}
				}
				itemsHome.add(items.get(items.size()-1));
			}else if(Tool.isNullString(more)){
				itemsHome=items;
			}else{
				itemsHome.add(items.get(items.size()-1));
			}
			for (int i = 0; i < itemsHome.size(); i++) {
			}
			isShowMore();
			adapter.set(itemsHome);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The adapter shows its More indicator only while some module has been moved to more.
	 */
	private void isShowMore(){
		if(Tool.isNullString(more)){
			adapter.setShowMore(false);
		}else{
			adapter.setShowMore(true);
		}
	}
	
	@Override
	protected void onPause() {
		// The layout is saved before the timer stops. onPause=true tells onResume to restart the
		// timer.
		super.onPause();
		onPause=true;
		dealConfigChange();
		handler.removeCallbacks(runnable);
		if (adapter != null && adapter.isShowClose()) {
			adapter.setShowClose(false);
		}
	}
	
	@Override
	protected void onDestroy() {
		handler.removeCallbacks(runnable);
		gridDialog.dismiss();
		super.onDestroy();
	}

	
	/**
	 * In states 0–2 the preferences layout is loaded first if it never was, so the comparison has
	 * a baseline. In state 3 homeOld becomes homeNew before saveConfig, so the next pause does not
	 * save again.
	 */
	private void dealConfigChange() {
		//保存配置信息
		switch (LOGIN_STATE) {
		case 0:
		case 1:
		case 2:
			if(homeOld==null)initConfigWithoutLogin();
			if(homeNew!=null&&!homeNew.equals(homeOld)){
				saveConfigWithoutLogin();
			}
			break;
		case 3:
			if(homeOld==null){
				Tool.toastShow(this, "配置保存错误");
				break;
			}
			if(homeNew!=null&&!homeNew.equals(homeOld)){
				homeOld=homeNew;
				saveConfig();
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!gridView.isEditMode() && adapter.isShowClose()) {
				adapter.setShowClose(false);
				return true;
			} else if (gridView.isEditMode()) {
				gridView.stopEditMode();
				return true;
			} else{
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lineUser:
			if((int)lineUser.getTag()==0){
				Tool.startActivityWithAnim(this, UserappActivity.class, 3);
			}else if((int)lineUser.getTag()==1){
				Tool.startWithAnimData(this, HospitalListActivity.class, 3, new String[]{"H"});
			}else if((int)lineUser.getTag()==2){
				Tool.startWithAnimData(this, HospitalListActivity.class, 3, new String[]{"H"});
			}else{
				TempAll.getTempAll().setPeopleBean(Connection.getConnection().getDefalutPeople(this));
				Tool.startActivityWithAnim(this, Cut.class, 3);
			}
			break;
		case R.id.lineScan:
			Tool.startWithAnimData(this, HospitalListActivity.class, 3, new String[]{"H"});
			break;
		default:
			break;
		}
	}

	/**
	 * postion is 0..2. current becomes postion+1 and the direction flips at either end, so the
	 * timer keeps going from the page the user swiped to.
	 */
	private void dealText(int postion) {
		current = postion + 1;
		if (current == 1) {
			desc = false;
		}
		if (current == 3) {
			desc = true;
		}
		for (int i = 0; i < 3; i++) {
			if (i == postion) {
				listTextView.get(postion).setBackgroundColor(0xffd4e3f7);
			} else {
				listTextView.get(i).setBackgroundColor(0xff538ddd);
			}
		}
	}

	/**
	 * Serves the fixed listViews pages. The same View objects are added and removed, which is why
	 * isViewFromObject compares by identity.
	 */
	private class MyPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listViews.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return listViews.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(listViews.get(position), 0);
			return listViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	/**
	 * Sets the text for each prompt and stores what in the tag, which btnConfirm later reads to
	 * choose the next screen.
	 */
	private void exitDiaogShow(int what) {
		switch (what) {
		case 0:
			exitDialog.setContent("系统检测到您还没有登录,是否立即登录?");
			exitDialog.setConfirmText("登录");
			exitDialog.setCanceText("取消");
			break;
		case 1:
			exitDialog.setContent("您还没有添加就诊人，请先添加!");
			exitDialog.setConfirmText("立即添加");
			exitDialog.setCanceText("以后再添");
			break;
		case 2:
			exitDialog.setContent("您还没有添加任何就诊医院,请先添加!");
			exitDialog.setConfirmText("立即添加");
			exitDialog.setCanceText("以后再添");
			break;
		default:
			break;
		}
		exitDialog.setTag(what);
		exitDialog.show();
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		itemClick(position, (ItemBean)adapter.getItem(position));
	}
	
	
	/**
	 * Checks run in this order. 更多 and 就诊查询 work in any state. State 0 prompts for login. 预约挂号,
	 * 当日挂号 and 体检报告 open from state 1 up, the first two only when not grayed. States 1 and 2
	 * prompt to add a person or hospital. Grayed items show a toast. The rest open by their text.
	 */
	private void itemClick(int position,ItemBean bean){
		
		if (bean == null) {
			Tool.toastShow(this, "点击失效");
		} else {
			if (adapter.isShowClose()) {
				adapter.setShowClose(false);
			}
			if ("更多".equals(bean.getItemText())) {
				Tool.startDesActivityForResult(TabHome.this, More.class, null,100,3);
			} else if ("就诊查询".equals(bean.getItemText())) {
				gridDialog.show();
			}else{
				if (LOGIN_STATE == 0) {
					//登录
					exitDiaogShow(0);
				} else if ("预约挂号".equals(bean.getItemText())) {
					if(bean.isGray()){
						Tool.toastShow(this, Tool.StringNull(fhospitalname, "")+"暂未开通此功能");
					}else{
						Tool.startWithAnimData(TabHome.this, HospitalSelect.class, 0, new String[]{"YY"});
					}
				} else if ("当日挂号".equals(bean.getItemText())) {
					if(bean.isGray()){
						Tool.toastShow(this, Tool.StringNull(fhospitalname, "")+"暂未开通此功能");
					}else{
						Tool.startWithAnimData(TabHome.this, HospitalSelect.class, 0, new String[]{"DR"});
					}
				} else if ("体检报告".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, MyActivity.class, 3);
				} else if (LOGIN_STATE == 1) {
					exitDiaogShow(1);
				} else if (LOGIN_STATE == 2) {
					exitDiaogShow(2);
				} else if(bean.isGray()){
					Tool.toastShow(this, Tool.StringNull(fhospitalname, "")+"暂未开通此功能");
				}else if ("就医评价".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, Evaluating.class, 3);
				} else if ("门诊缴费".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, Payment.class, 3);
				} else if ("就诊病历".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, MedicalHistoryDetail.class, 3);
				} else if ("就诊用药".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, Drug.class, 3);
				} else if ("就诊费用".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, CostList.class, 3);
				} else if ("取检查报告".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, TestAll.class, 3);
				} else if ("候诊排队".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, Queue.class, 3);
				} else if ("健康档案".equals(bean.getItemText())) {
					Tool.startActivityWithAnim(TabHome.this, History.class, 3);
				}
			}
		}
	}
	
	/**
	 * Reads the saved layout for users without a hospital, falling back to the default order.
	 * Clearing homeNew marks the layout as unchanged.
	 */
	private void initConfigWithoutLogin(){
		SharedPreferences preferences=getSharedPreferences("config_without_login", MODE_PRIVATE);
		homeNew=null;
		more=preferences.getString("more", "");
		homeOld=preferences.getString("home", "#1#2#4#5#99#12");
	}
	
	/**
	 * "-2" is stripped, and the digits of more and homeNew together are compared with
	 * Tool.compareStringIgnoreOrder against "12459912", the default order with '#' removed. On a
	 * mismatch the default is saved, and currentHospitalid="error" makes the next initUI in states
	 * 0–2 clear it and rebuild.
	 */
	private void saveConfigWithoutLogin(){
		SharedPreferences preferences=getSharedPreferences("config_without_login", MODE_PRIVATE);
		Editor editor=preferences.edit();
		more=dealMore(more);
		homeNew=dealMore(homeNew);
		String strM=more.replace("#", "");
		String strH=homeNew.replace("#", "");
		if(!Tool.compareStringIgnoreOrder((strM+strH).trim(), "12459912")){
			more="";
			homeNew="#1#2#4#5#99#12";
			currentHospitalid="error";
			Tool.toastShow(this, "配置信息缺失,保存失败");
		}
		editor.putString("more",more);
		editor.putString("home", homeNew);
		editor.commit();
	}
	
	
	/**
	 * The same check is made against the hospital's fmainmenuorder. On success the main order
	 * becomes homeNew+"#"+more and the bean is stored. On failure currentHospitalid="error" forces
	 * the next state-3 initUI to reload the stored config.
	 */
	private void saveConfig(){
		more=dealMore(more);
		homeNew=dealMore(homeNew);
		String strM=more.replace("#", "");
		String strH=homeNew.replace("#", "");
		if(!Tool.compareStringIgnoreOrder((strM+strH).trim(),fmainmenuorder.replace("#", "").trim())){
			more="";
			homeNew=fmainmenuorder;
			currentHospitalid="error";
			Tool.toastShow(this, "配置信息缺失,保存失败");
		}else{
			if(bean!=null){
				bean.setFmainmenuorder(homeNew+"#"+more);
				bean.setHome(homeNew);
				bean.setMore(more);
			}
			Connection.getConnection().saveHosConfigBeanByID(bean, this);
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==100&&resultCode==100){//从更多界面跳转回来
			switch (LOGIN_STATE) {
			case 0:
			case 1:
			case 2:
				oncreate=true;
				break;
			case 3:
				currentHospitalid="error";
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Removes the More mark and returns "" for null. Only one branch applies: "#1#-2" becomes
	 * "#1", and "-2#3" (which has no "#-2") becomes "#3".
	 */
	private String dealMore(String str){
		if(str==null)str="";
		else if(str.contains("#-2")){
			str=str.replace("#-2", "");
		}else if(str.contains("-2")){
			str=str.replace("-2", "");
		}
		return str;
	}
	
}
