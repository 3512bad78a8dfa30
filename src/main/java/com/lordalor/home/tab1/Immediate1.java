/*
 * A fragment inside TabImmediate that loads the department list for the activity's hospital and
 * shows it as horizontally scrolling radio tabs above a ViewPager, with one page per returned
 * entry. onActivityCreated binds the views and calls getData, which shows the activity's progress
 * dialog and sends a "getdeptlist" request whose reply comes to handler. On message 4 the handler
 * reads triage beans from the Connection singleton, fills the static tabTitle, stores the list in
 * TempAll, then builds the tabs and pager and clicks the first tab. A page swipe clicks the
 * matching radio button, and a checked button moves the indicator, the pager and the scroll view.
 */
package com.lordalor.home.tab1;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.lordalor.base.business.BaseFragment;
import com.lordalor.bean.TriageBean;
import com.lordalor.componet.SyncHorizontalScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class Immediate1 extends BaseFragment {

	private View rootView;
	private View mParent;
	private RelativeLayout rl_nav;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private ImageView iv_nav_indicator, iv_nav_left, iv_nav_right;
	private ImageView imgRefresh;
	private ViewPager mViewPager;
	private TabFragmentPagerAdapter mAdapter;
	/**
	 * Static, so it outlives this fragment instance. The pager's count reads it, so it must be
	 * filled before the adapter is set.
	 */
	public static String[] tabTitle;
	private LayoutInflater mInflater;
	private TabImmediate tabImmediate;
	/**
	 * Left edge of the last checked button, used as the start point of the next indicator
	 * animation.
	 */
	private int currentIndicatorLeft = 0;
	/**
	 * header头部的标签个数，如果是一个，就将iv_nav_indicator设置为宽度和整个界面宽度一样，两个就为一半
	 */
	private int countTitle = 2;
	/**
	 * Screen width divided by countTitle, used for the indicator and every tab button; for
	 * example, 1080 px with two titles gives 540 px each.
	 */
	private int indicatorWidth;

	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// The dialog is dismissed for every message, including codes that no case handles.
			tabImmediate.proDialog.dismiss();
			switch (msg.what) {
			// Code 2 is a timeout and shows the refresh button; code 3 shows the server's text and
			// finishes the activity.
			case 2:
				Tool.toastShow(tabImmediate,
						tabImmediate.getString(R.string.overtime));
				imgRefresh.setVisibility(View.VISIBLE);
				break;
			case 3:
				String strMsg = msg.getData().getString("A");
				Tool.toastShow(tabImmediate,strMsg);
				tabImmediate.finish();
				imgRefresh.setVisibility(View.VISIBLE);
				break;
			case 4:
				ArrayList<TriageBean> listBean1 = new ArrayList<TriageBean>();
				Connection.getConnection().getTriges(listBean1);
				// An empty list ends the activity before any tab or pager is built.
				if (listBean1 == null || listBean1.size() <= 0) {
					Tool.toastShow(tabImmediate,
							"暂无数据");
					tabImmediate.finish();
					break;
				}
				tabTitle = new String[listBean1.size()];
				for (int i = 0; i < listBean1.size(); i++) {
					if (listBean1.get(i).getFhospitalname() != null) {
						tabTitle[i] = listBean1.get(i).getFhospitalname();
					} else {
						// An entry without a name is labelled by its index, so the third such
						// entry gets the number 2.
						tabTitle[i] = "分院" + i;
					}
				}
				// One title makes a full-width tab with the indicator hidden. Otherwise two tabs
				// fit per screen, and the right arrow shows only when there are more titles than
				// that.
				if (listBean1.size() == 1) {
					countTitle = 1;
				} else {
					countTitle = 2;
				}

				TempAll.getTempAll().setListTriges(listBean1);

				// Tabs and the pager must exist and the listeners must be attached before the
				// first tab is clicked, so the resulting check reaches onCheckedChanged, which
				// moves the indicator and selects page 0.
				initView();

				setListener();
				((RadioButton) rg_nav_content.getChildAt(0)).performClick();
				if (tabTitle.length > countTitle) {
					iv_nav_right.setVisibility(View.VISIBLE);
				} else {
					iv_nav_right.setVisibility(View.INVISIBLE);
				}
				break;
			}
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is cached across view recreation and detached from its old parent before it is
		// returned, since a view can have only one parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab1_reserve1, null);
		}
		ViewGroup p = (ViewGroup) rootView.getParent();
		if (p != null) {
			p.removeView(rootView);
		}
		return rootView;

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (!isMemoryCleanedExit()) {
			tabImmediate = (TabImmediate) getActivity();
			// When the activity has flagged back, nothing is bound or loaded.
			if (tabImmediate.back) {
				return;
			}
			mParent = getView();
			findViewById();
			getData();
		}
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				if (rg_nav_content != null
						&& rg_nav_content.getChildCount() > position)
					((RadioButton) rg_nav_content.getChildAt(position))
							.performClick();
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// checkedId is used as a child index, which holds because initNavigationHSV gives
				// each button its index as its id.
				if (rg_nav_content.getChildAt(checkedId) == null) {
					return;
				}
				TranslateAnimation animation = new TranslateAnimation(
						currentIndicatorLeft,
						((RadioButton) rg_nav_content.getChildAt(checkedId))
								.getLeft(), 0f, 0f);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(100);
				animation.setFillAfter(true);
				iv_nav_indicator.startAnimation(animation);

				mViewPager.setCurrentItem(checkedId);

				currentIndicatorLeft = ((RadioButton) rg_nav_content
						.getChildAt(checkedId)).getLeft();
				int x = 0;
				// The first tab scrolls the strip to 0, and a later tab scrolls so that its left
				// edge is at the start.
				if (checkedId >= 1) {
					x = ((RadioButton) rg_nav_content.getChildAt(checkedId))
							.getLeft();
				}
				mHsv.smoothScrollTo(x, 0);
			}
		});
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		tabImmediate.getWindowManager().getDefaultDisplay().getMetrics(dm);
		indicatorWidth = dm.widthPixels / countTitle;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;// 初始化滑动下标的宽
		iv_nav_indicator.setLayoutParams(cursor_Params);
		if (countTitle == 1) {
			iv_nav_indicator.setVisibility(View.INVISIBLE);
		}

		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right, tabImmediate);

		mInflater = (LayoutInflater) tabImmediate.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();

		mAdapter = new TabFragmentPagerAdapter(tabImmediate.getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}

	private void initNavigationHSV() {
		// Clearing first makes a refresh rebuild the tabs instead of adding to them.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(
					R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}

	private void findViewById() {
		rl_nav = (RelativeLayout) mParent.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) mParent.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) mParent.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) mParent
				.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) mParent.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) mParent.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) mParent.findViewById(R.id.mViewPager);
		imgRefresh = (ImageView) mParent.findViewById(R.id.imgRefresh);
		imgRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				imgRefresh.setVisibility(View.GONE);
				getData();
			}
		});
	}

	private void getData() {
		// The name and value arrays are parallel, so here a single parameter, fhospitalid, takes
		// the activity's value.
		tabImmediate.proDialog.show();
		Connection.getConnection()
				.acceptServer(
						Connection.getConnection().writeJsonWithBaseInfo(
								"1000",
								"取可预约科室列表",
								Tool.getEquipmentInfo(tabImmediate),
								new String[] { "fhospitalid" },
								new String[] { tabImmediate.fhospitalid }),
						"getdeptlist", handler, tabImmediate);
	}

	private class TabFragmentPagerAdapter extends FragmentPagerAdapter {
		public TabFragmentPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Each page gets a new list fragment told its index under "A". FragmentPagerAdapter
			// calls this only when the manager does not already hold a fragment for that position.
			Fragment ft = new Immediate1DepListFragment();
			Bundle b = new Bundle();
			b.putInt("A", position);
			ft.setArguments(b);
			return ft;
		}

		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}

}
