/*
 * A fragment inside TabReserve that loads the bookable department categories for
 * tabReserve.fhospitalid. getData shows the activity's progress dialog and sends interface "1000"
 * / "loadKslistByHospital". The handler dismisses the dialog for any reply. On data, it builds the
 * static tabTitle array, stores the list in TempAll and then builds a radio-button tab strip plus
 * a ViewPager of Reserve1DepListFragment pages. Radio button ids equal their indexes, so a checked
 * id is used both as a child index and as a page number, which keeps the strip, the sliding
 * indicator and the pager in step. A timeout or error shows imgRefresh, which retries.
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

import com.lordalor.bean.YYKSBean;
import com.lordalor.componet.SyncHorizontalScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**预约fragment
 */
public class Reserve1 extends Fragment{
	
	private View mParent,rootView;
	/**
	 * This field is static, so the titles are shared by all instances; the pager adapter's page
	 * count reads its length.
	 */
	public static String[] tabTitle ;
	private RelativeLayout rl_nav;
	private ImageView iv_nav_indicator,imgRefresh;
	private ViewPager mViewPager;
	/**
	 * The x offset where the indicator last came to rest; it is the start point of the next slide
	 * animation.
	 */
	private int currentIndicatorLeft = 0;
	private ImageView iv_nav_left, iv_nav_right;
	private SyncHorizontalScrollView mHsv;
	private RadioGroup rg_nav_content;
	private LayoutInflater mInflater;
	private TabFragmentPagerAdapter mAdapter;
	private int indicatorWidth;
	private TabReserve tabReserve;
	/**
	 * How many tabs fit across the screen: 1 for a single category and 2 otherwise. It sets the
	 * tab width and whether the right arrow shows.
	 */
	private int countTitle = 2;
	
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			tabReserve.proDialog.dismiss();
			String strMsg;
			switch (msg.what) {
			case 2:
				Tool.toastShow(tabReserve, tabReserve.getString(R.string.overtime));
				// After a timeout or error the refresh image appears; clicking it hides the image
				// again and repeats getData.
				imgRefresh.setVisibility(View.VISIBLE);
				break;
			case 3:
				strMsg = msg.getData().getString("A");
				Tool.toastShow(tabReserve, strMsg);
				imgRefresh.setVisibility(View.VISIBLE);
				break;
			case 4:
				ArrayList<YYKSBean>listBean = new ArrayList<YYKSBean>();
				listBean = Connection.getConnection().getYYKSList();
				if(listBean!=null&&listBean.size()>0){
					tabTitle = new String[listBean.size()];
					for (int i = 0; i < listBean.size(); i++) {
						// Untitled categories fall back to the index, so the third one (i = 2) is
						// labelled "分院2".
						if(listBean.get(i).getFkssortmc()!=null)tabTitle[i] = listBean.get(i).getFkssortmc();
						else tabTitle[i] = "分院"+i;
					}
					if(listBean.size()==1)countTitle = 1;
					else countTitle = 2;
					TempAll.getTempAll().setListYYKS(listBean);
					// Order matters here. initView sizes and adds the buttons and the pager,
					// setListener wires them, and only then does clicking button 0 trigger the
					// listener, which places the indicator and selects page 0.
					initView();
					setListener();
					((RadioButton)rg_nav_content.getChildAt(0)).performClick();
					// The right arrow shows only when there are more titles than visible columns,
					// for example 3 titles with countTitle 2.
					if(tabTitle.length>countTitle)iv_nav_right.setVisibility(View.VISIBLE);
					else iv_nav_right.setVisibility(View.INVISIBLE);
				}else{
					Tool.toastShow(tabReserve, "暂无数据");
					// With no categories there is nothing to book, so the whole TabReserve
					// activity closes.
					tabReserve.finish();
				}
				break;
			default:
				break;
			}
			return false;
		}
	});
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated root is kept and reused. A view can have only one parent, so it is detached
		// from any old container before being returned again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab1_reserve1, null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabReserve = (TabReserve)getActivity();
		// Views are only looked up and data only requested while the host activity is neither
		// exiting nor going back.
		if(!tabReserve.exit&&!tabReserve.back){
			mParent = getView();
			findViewById();
			getData();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void setListener() {
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// Swiping a page clicks the matching radio button, which runs the checked-change
				// listener below, so swipes and taps share one update path.
				if (rg_nav_content != null && rg_nav_content.getChildCount() > position) {
					((RadioButton) rg_nav_content.getChildAt(position)).performClick();
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});

		rg_nav_content.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener(){
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// checkedId is an index here because initNavigationHSV sets each button's
						// id to its position.
						if(rg_nav_content.getChildAt(checkedId) != null){
							TranslateAnimation animation = new TranslateAnimation(currentIndicatorLeft,
									((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft(), 0f, 0f);
							animation.setInterpolator(new LinearInterpolator());
							animation.setDuration(100);
							// fillAfter keeps the indicator at its end offset, which
							// currentIndicatorLeft then records for the next slide.
							animation.setFillAfter(true);
							// 执行位移动画
							iv_nav_indicator.startAnimation(animation);
							mViewPager.setCurrentItem(checkedId);
							currentIndicatorLeft = ((RadioButton) rg_nav_content.getChildAt(checkedId)).getLeft();
							int start = 0;
							// The first tab scrolls the strip back to 0; a later tab scrolls so
							// that its left edge sits at the start. For example, tab 2 of width
							// 540 px scrolls to 1080 px.
							if(checkedId>=1){
								start = ((RadioButton)rg_nav_content.getChildAt(checkedId)).getLeft();
							}
							mHsv.smoothScrollTo(start, 0);
						}
					}
				});
	}

	private void initView() {
		DisplayMetrics dm = new DisplayMetrics();
		tabReserve.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// For example, a 1080 px screen with countTitle 2 gives 540 px tabs; with a single tab,
		// the indicator is hidden because it would span the whole width.
		indicatorWidth = dm.widthPixels / countTitle;
		ViewGroup.LayoutParams cursor_Params = iv_nav_indicator.getLayoutParams();
		cursor_Params.width = indicatorWidth;
		iv_nav_indicator.setLayoutParams(cursor_Params);
		if(countTitle==1)iv_nav_indicator.setVisibility(View.INVISIBLE);
		mHsv.setSomeParam(rl_nav, iv_nav_left, iv_nav_right,tabReserve);
		// 为rg_nav_content添加View
		mInflater = (LayoutInflater) tabReserve.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initNavigationHSV();
		mAdapter = new TabFragmentPagerAdapter(tabReserve.getSupportFragmentManager());
		mViewPager.setAdapter(mAdapter);
	}
	
	private void initNavigationHSV() {
		// The old buttons are cleared first, so a retry after refresh does not duplicate tabs.
		rg_nav_content.removeAllViews();
		for (int i = 0; i < tabTitle.length; i++) {
			RadioButton rb = (RadioButton) mInflater.inflate(R.layout.nav_radiogroup_item, null);
			rb.setId(i);
			rb.setText(tabTitle[i]);
			rb.setLayoutParams(new ViewGroup.LayoutParams(indicatorWidth, ViewGroup.LayoutParams.MATCH_PARENT));
			rg_nav_content.addView(rb);
		}
	}
	private void findViewById() {
		imgRefresh = (ImageView) mParent.findViewById(R.id.imgRefresh);
		rl_nav = (RelativeLayout) mParent.findViewById(R.id.rl_nav);
		mHsv = (SyncHorizontalScrollView) mParent.findViewById(R.id.mHsv);
		rg_nav_content = (RadioGroup) mParent.findViewById(R.id.rg_nav_content);
		iv_nav_indicator = (ImageView) mParent.findViewById(R.id.iv_nav_indicator);
		iv_nav_left = (ImageView) mParent.findViewById(R.id.iv_nav_left);
		iv_nav_right = (ImageView) mParent.findViewById(R.id.iv_nav_right);
		mViewPager = (ViewPager) mParent.findViewById(R.id.mViewPager);
		imgRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				imgRefresh.setVisibility(View.GONE);
				getData();
			}
		});
	}
	
	private class TabFragmentPagerAdapter extends FragmentPagerAdapter{
		public TabFragmentPagerAdapter(FragmentManager fm) {
		       super(fm);
		}
		@Override
		public Fragment getItem(int arg0) {
			// A new page fragment is built per position and told which category it shows through
			// the int argument "A".
			Fragment ft = new Reserve1DepListFragment();
			Bundle args = new Bundle();
			args.putInt("A", arg0);
			ft.setArguments(args);
			return ft;
		}
		@Override
		public int getCount() {
			return tabTitle.length;
		}
	}
	
	private void getData(){			//取预约科室分类列表loadKslistByHospital
		// The progress dialog opened here is dismissed at the top of the handler, whatever the
		// reply.
		tabReserve.proDialog.show();
		Connection.getConnection().acceptServer(Connection.getConnection().writeJsonWithBaseInfo(
				"1000", "取可预约科室列表", Tool.getEquipmentInfo(tabReserve), new String[]{"fhospitalid"},
				new String[]{tabReserve.fhospitalid}),"loadKslistByHospital",handler, tabReserve);
		
	}

}
