/*
 * Shows an examination report as two swipeable tabs: a conclusion page and an item page. Both
 * fragments are built from this activity's extras bundle and hosted in a ViewPager. MyPagerAdapter
 * adds each fragment to the manager and then attaches its view to the pager by hand. Tab clicks
 * and swipes both go through onPageSelected, which slides the underline and recolours the labels.
 * The first move from the conclusion page to the item page calls getData. The reply is parsed into
 * list and no_item and handed to the item fragment.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.base.business.BaseFragmentActivity;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import com.lordalor.home.tab1.healthy.bean.ItemListBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MedicalReportDetails extends BaseFragmentActivity implements
		NetListener, View.OnClickListener, ViewPager.OnPageChangeListener {


	private static final String TAG = "fy";


	private TextView tvTabActivity, tvTabGroups;
	private ViewPager mPager;// 页卡内容
	private ArrayList<Fragment> fragmentsList;
	private ImageView ivBottomLine;


	private int bottomLineWidth;// 动画图片宽度
	/**
	 * Holds the previous page until onPageSelected finishes; it is compared with the new page to
	 * choose the slide direction.
	 */
	private int currIndex = 0;// 当前页卡编号
	/**
	 * Left margin that centres the underline inside the first tab's half of the screen.
	 */
	private int offset = 0;// 移动条图片的偏移量
	private int position_one;// 页卡1 -> 页卡2 偏移量
	private int position_two;// 页卡1 -> 页卡3 偏移量
	private int position_three;// 页卡1 -> 页卡4 偏移量
	Intent intent;
	Bundle bundle;

	private View rootView;
	private LayoutInflater inflater;
	private Resources resources;

	private ImageButton btn_back;

	protected String no_item;

	/**
	 * Stays null until an item reply is parsed, and null is read as "not fetched yet". A reply
	 * with an empty resultList also leaves it null, so the item page is fetched again on the next
	 * visit.
	 */
	private ArrayList<ItemListBean> list;
	public static final String PAR_KEY03 = "com.tutor.objecttran.par";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (isMemoryCleanedExit()) {
			finish();
		} else {
			// requestWindowFeature has to come before setContentView, or the framework throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.xyh_tab1_health_report);

			resources = getResources();
			findViews();
			// InitWidth reads ivBottomLine, so it must run after findViews.
			InitWidth();
			setListeners();
			intent = getIntent();
			bundle = intent.getExtras();// 接收原Activity传过来的数据
			// Without extras neither the fragments nor the pager adapter are created, and
			// fragmentsList stays null.
			if (bundle != null) {
				InitViewPager(bundle);
			}

		}
	}
	private void findViews() {
		tvTabActivity = (TextView) findViewById(R.id.tv_tab_activity);
		tvTabGroups = (TextView) findViewById(R.id.tv_tab_groups);
		mPager = (ViewPager) findViewById(R.id.vPager);
		ivBottomLine = (ImageView) findViewById(R.id.iv_bottom_line);
		btn_back = (ImageButton) findViewById(R.id.btn_back);
	}

	private void setListeners() {

		tvTabActivity.setOnClickListener(this);
		tvTabGroups.setOnClickListener(this);
		mPager.setOnPageChangeListener(this);

		btn_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				exit();
			}
		});

	}

	private void InitViewPager(Bundle bundle) {
		fragmentsList = new ArrayList<Fragment>();

		Fragment activityfragment = MedicalReportconclusionlFragment.newInstance(bundle);
		Fragment groupFragment = MedicalReportItemFragment.newInstance(bundle);

		fragmentsList.add(activityfragment);
		fragmentsList.add(groupFragment);
		mPager.setAdapter(new MyPagerAdapter());
		// With only two pages and a limit of 2, both pages stay attached, so destroyItem is not
		// reached for either page.
		mPager.setOffscreenPageLimit(2);
		mPager.setCurrentItem(0);
	}

	private void InitWidth() {

		// The width comes from the layout params, so the layout has to give the underline a fixed
		// width; a match_parent or wrap_content width would read as a negative constant.
		bottomLineWidth = ivBottomLine.getLayoutParams().width;
		Log.d(TAG, "cursor imageview width=" + bottomLineWidth);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// Example: with a screen width of 1080 and a line width of 180, the offset is (540 - 180)
		// / 2 = 180.
		offset = (int) ((screenW / 2.0 - bottomLineWidth) / 2);
		Log.i("MainActivity", "offset=" + offset);
		// This is a zero-distance animation whose fill-after keeps the line drawn at the offset,
		// because the view itself is not moved.
		Animation initial = new TranslateAnimation(offset, offset, 0, 0);
		initial.setFillAfter(true);
		ivBottomLine.startAnimation(initial);

		// One tab's width, which is half the screen; on a 1080-pixel screen, moving to the second
		// tab shifts the line by 540.
		position_one = (int) (screenW / 2.0);
		position_two = position_one * 2;
		position_three = position_one * 3;
	}

	/**
	 * ViewPager适配器
	 */
	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return fragmentsList.size();
		}

		/**
		 * Only the view is removed; the fragment stays added to the fragment manager.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(fragmentsList.get(position)
					.getView());
		}

		/**
		 * Adds the fragment without a container view, using its class name as the tag, and runs
		 * the transaction at once so getView is not null. The view is then attached to the pager
		 * only if it has no parent. The returned view is the key that isViewFromObject matches.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = fragmentsList.get(position);
			if (!fragment.isAdded()) {
				FragmentTransaction ft = getSupportFragmentManager()
						.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();
				getSupportFragmentManager().executePendingTransactions();
			}

			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}

			return fragment.getView();
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks from any other view leave index at 0, which selects the conclusion page.
		int index = 0;
		switch (v.getId()) {
		case R.id.tv_tab_activity:
			index = 0;
			break;
		case R.id.tv_tab_groups:
			index = 1;
			break;
		}
		mPager.setCurrentItem(index);
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	/**
	 * 移动动画
	 */
	@Override
	public void onPageSelected(int index) {
		// Example with offset 180 and position_one 540: going from page 0 to page 1 slides the
		// line from 180 to 720, and the reverse slides it from 720 back to 180.
		Animation animation = null;
		switch (index) {
		case 0:
			if (currIndex == 1) {
				animation = new TranslateAnimation(offset + position_one, offset, 0, 0);
				tvTabGroups.setTextColor(resources.getColor(R.color.black));
			}
			tvTabActivity.setTextColor(resources.getColor(R.color.red));
			break;
		case 1:
			if (currIndex == 0) {
				animation = new TranslateAnimation(offset, offset + position_one, 0, 0);
				tvTabActivity.setTextColor(resources.getColor(R.color.black));
			 // The item request is sent only on a move from page 0 when nothing has been loaded
			 // yet; later visits reuse list.
			 if (list==null) {
					
						getData();
					
				}
			}
			tvTabGroups.setTextColor(resources.getColor(R.color.red));
			break;

		}

		// Updated before the animation starts, so the next selection compares against this page.
		currIndex = index;
		animation.setFillAfter(true);
		animation.setDuration(300);

		ivBottomLine.startAnimation(animation);
	}

	@Override
	public void netResultSuccess(String result, int code) {
		// list may be null here. no_item comes from the same reply and is passed along with it.
		list = getJsonInfo(result);
		MedicalReportItemFragment	medicalReportItemFragment=(MedicalReportItemFragment) fragmentsList.get(1);
		medicalReportItemFragment.netEnd(no_item,list);
		medicalReportItemFragment.frameHide();
		if (list==null||list.size()==0) {
			Tool.toastShow(this, "暂无体检项目");
		}
	}

	@Override
	public void netResultFailed(String result, int index) {
		Tool.toastShow(this, result);
		MedicalReportItemFragment	medicalReportItemFragment=(MedicalReportItemFragment) fragmentsList.get(1);
		medicalReportItemFragment.frameOverTime();
	}

	@Override
	public void netResultToLogin(int code) {
		
	}

	/**
	 * no_item is set as a side effect. If "resultNoExamination" is missing, getString throws, the
	 * exception is caught, no_item keeps its earlier value and the method returns null.
	 */
	private ArrayList<ItemListBean> getJsonInfo(String result) {
		ArrayList<ItemListBean> list = null;
		try {
			JSONObject jsonObject = new JSONObject(result);
			no_item=jsonObject.getString("resultNoExamination");
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if (jarray.length() != 0) {
				Gson gson = new Gson();
				list = gson.fromJson(jarray.toString(),
						new TypeToken<ArrayList<ItemListBean>>() {
						}.getType());
			}
		} catch (Exception e) {
			e.printStackTrace();

		}
		return list;
	}
	protected void getData() {
		// Reads the ClusionBean that ManageAdapter put under "A"; both its record number and its
		// hospital id are sent.
		ClusionBean clusionBean = getIntent().getParcelableExtra("A");
		NetTask netTask = new NetTask();
		netTask.setNetListener(this);
		String writeJsonWithBaseInfo = Tool.writeJsonWithBaseInfo("10001",
				"获取体检信息", Tool.getEquipmentInfo(this),new String[]{"fdjlsh","fhospitalid"},new String[]{clusionBean.getFdjlsh(),clusionBean.getHospitalid()});
		netTask.execute(new RequestBean(writeJsonWithBaseInfo,  "queryExamination"));
	

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			exit();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * CLEAR_TOP returns to an existing ManageActivity in the task instead of stacking a new copy
	 * above this screen.
	 */
	private void exit() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this, ManageActivity.class);
		startActivity(intent);
		finish();
	}

}
