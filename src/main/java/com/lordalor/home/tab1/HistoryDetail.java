/*
 * Shows one outpatient visit as a row of tabs above a ViewPager, with one fragment for each
 * section enabled in the four-character mask at index 5 of extra "A". init builds the fragments
 * and the tab labels in step, so index i in listFragment, listTextViews and the children of
 * lineContent all refer to the same section. bools records which pages have started loading, so
 * each fragment's startLoading runs at most once: page 0 starts in init, and the others start from
 * onPageSelected. MyPagerAdapter adds fragments to the FragmentManager without a container and
 * puts their views into the pager itself.
 */
package com.lordalor.home.tab1;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.componet.LoadingListener;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class HistoryDetail extends FragmentActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, ViewPager.OnPageChangeListener {
	private TextView tvBrief;
	/**
	 * fstarttime and fendtime span the whole visit day.
	 */
	protected String fhospitalid, fpatientid, fstarttime, fendtime, fname;
	private ViewPager viewPager;
	/**
	 * Index of the page the indicator currently sits on, used as the start point of the next
	 * slide.
	 */
	private int currentPager;
	private ArrayList<Fragment> listFragment;
	private ArrayList<TextView> listTextViews;
	private ImageView img;
	private LinearLayout lineContent;
	/**
	 * offset is the left margin that centres the indicator image in a tab slot; imgWidth is the
	 * width of that image.
	 */
	private int offset, imgWidth;
	protected String fishostory, fhospitalname;
	private FragmentManager fragmentManager;
	protected boolean[] bools;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_history_detail);
		// onSaveInstanceState always stores "destroy", so a recreated screen closes itself instead
		// of rebuilding from the intent.
		if(savedInstanceState != null && savedInstanceState.getBoolean("destroy")){
			finish();
		}else{
			init();	
		}
	}

	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("destroy", true);
		super.onSaveInstanceState(outState);
	}
	
	private void init() {
		String[] strs = getIntent().getStringArrayExtra("A");
		fhospitalname = strs[0];
		fpatientid = strs[1];
		fhospitalid = strs[2];
		fstarttime = strs[3] + " 00:00:00";
		fendtime = strs[3] + " 23:59:59";
		fname = strs[4];
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		tvBrief = (TextView)findViewById(R.id.tvBrief);
		lineContent = (LinearLayout)findViewById(R.id.lineContent);
		tvBrief.setText(fname + "  " +fhospitalname);
		String fusernumber = strs[5];
		// A mask that is not exactly four characters long shows all four tabs.
		if (fusernumber == null || fusernumber.length() != 4) {
			fusernumber = "1111";
		}
		listFragment = new ArrayList<Fragment>();
		listTextViews = new ArrayList<TextView>();
		// Only the character '1' enables a tab, and any other character skips it.
		if ('1' == fusernumber.charAt(0)) {
			listFragment.add(new HistoryDetail1());
			lineContentAddView("病历");
		}
		if ('1' == fusernumber.charAt(1)) {
			listFragment.add(new HistoryDetail2());
			lineContentAddView("用药");
		}
		if ('1' == fusernumber.charAt(2)) {
			listFragment.add(new HistoryDetail3());
			lineContentAddView("费用");
		}
		if ('1' == fusernumber.charAt(3)) {
			listFragment.add(new HistoryDetail4());
			lineContentAddView("报告");
		}
		// With no tabs, for example a mask of "0000", the screen closes before bools or the pager
		// are set up.
		if(lineContent.getChildCount()==0){
			Tool.toastShow(this, "暂无数据");
			this.finish();
			return ;
		}
		// Hides the divider view of the last tab.
		lineContent.getChildAt(lineContent.getChildCount()-1).findViewById(R.id.v).setVisibility(View.GONE);
		bools= new boolean[listFragment.size()];
		fragmentManager = getSupportFragmentManager();
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		viewPager.setAdapter(new MyPagerAdapter());
		viewPager.setOnPageChangeListener(this);
		img = (ImageView) findViewById(R.id.img);
		imgWidth = BitmapFactory.decodeResource(getResources(),
				R.drawable.page_select).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		// For example, a 1080-pixel screen with 3 tabs and a 120-pixel image gives (360-120)/2 =
		// 120.
		offset = (screenW / listFragment.size() - imgWidth) / 2;
		Matrix matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		img.setImageMatrix(matrix);
		// ViewPager does not call onPageSelected for the first page it shows, so page 0 is loaded
		// and marked here.
		bools[0] = true;
		((LoadingListener) listFragment.get(0)).startLoading(0);
		currentPager = 0;
		for (int i = 0; i < lineContent.getChildCount(); i++) {
			lineContent.getChildAt(i).setOnClickListener(new MyClick(i));
		}
	}
	class MyClick implements View.OnClickListener{
		private int position;
		public MyClick(int position) {
			this.position =position;
		}
		@Override
		public void onClick(View arg0) {
			viewPager.setCurrentItem(position);
		}
		
	}
	private void lineContentAddView(String str) {
		View v = LayoutInflater.from(this).inflate(R.layout.tab1_history_detail_top_item, null);
		TextView tv = (TextView)v.findViewById(R.id.tv);
		tv.setText(str);
		// -2 is WRAP_CONTENT, and weight 1 makes the tabs share the row's width equally.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-2, -2);
		lp.weight = 1;
		lineContent.addView(v, lp);
		listTextViews.add(tv);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		}

	}

	@Override
	public void onPageScrollStateChanged(int arg0) {

	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}

	@Override
	public void onPageSelected(int arg0) {
		// Starts loading only the first time a page is selected.
		if (!bools[arg0]) {
			((LoadingListener) listFragment.get(arg0)).startLoading(arg0);
			bools[arg0] = true;
		}
		dealImgPosition(arg0);
	}

	private void dealImgPosition(int item) {
		// Width of one tab slot; in the example above, 2*120+120 = 360, so tab 2 starts at x 720.
		int one = offset * 2 + imgWidth;
		for(int i =0 ; i < listTextViews.size() ; i ++){
			if(i == item){
				// The selected tab is shown in orange and the rest in blue.
				listTextViews.get(i).setTextColor(0xFFFF3300);
			}else{
				listTextViews.get(i).setTextColor(0xFF0486C1);
			}
		}
		Animation animation = new TranslateAnimation(
				currentPager * one, one * item, 0, 0);
		// setFillAfter keeps the indicator at the target slot after the 200 ms slide.
		animation.setFillAfter(true);
		animation.setDuration(200);
		img.startAnimation(animation);
		currentPager = item;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private class MyPagerAdapter extends PagerAdapter {
		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return listFragment.size();
		}

		/**
		 * Only the view is taken out; the fragment stays added to the manager and is reused later.
		 */
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(listFragment.get(position)
					.getView());
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Fragment fragment = listFragment.get(position);
			// executePendingTransactions runs the add at once, so the fragment has been created
			// before its view is read below.
			if (!fragment.isAdded()) {
				FragmentTransaction ft = fragmentManager.beginTransaction();
				ft.add(fragment, fragment.getClass().getSimpleName());
				ft.commit();
				fragmentManager.executePendingTransactions();
			}
			// The view is attached only if it has no parent, which covers both a first show and a
			// view removed by destroyItem.
			if (fragment.getView().getParent() == null) {
				container.addView(fragment.getView());
			}
			// The view itself is the page key, which isViewFromObject matches by identity.
			return fragment.getView();

		}
	}

}
