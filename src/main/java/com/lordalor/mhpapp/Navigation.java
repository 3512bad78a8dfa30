/*
 * Shows a three-page swipe-through introduction and closes, optionally opening Home first, when
 * the user taps or swipes on the last page. onCreate checks the display height: below 750 pixels
 * the pager gets three plain full-size images, otherwise three inflated layouts whose parts appear
 * through chained animations. The chaining runs through MyAnimListener, whose onAnimationEnd
 * starts the next step of a page. Selecting a page calls deal1, deal2 or deal3 on the other pages,
 * which stop their animations and set bool1, bool2 or bool3 so that late callbacks from those
 * pages stop chaining.
 */
package com.lordalor.mhpapp;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalor.home.Home;

import java.util.ArrayList;
import java.util.Random;

public class Navigation extends Activity{
	private ViewPager viewPager;
	private ArrayList<View> listViews;
	/**
	 * Used only by init750, one image per page.
	 */
	private final int[] imgs={R.drawable.navigation1,R.drawable.navigation2,R.drawable.navigation3};
	/**
	 * Read from the "A" extra; when true, leaving the intro starts Home, otherwise the activity
	 * only finishes.
	 */
	private boolean boolIntent;
	private TextView tv1_1,tv1_2,tv1_3,tv1_4,tv2_1,tv2_2,tv3_1,tv3_2,tv3_3,tv3_4,tv3_5;
	private ImageView img1_1,img1_2,img1_3,img1_4,img1_5,img2_1,img3_1,img3_2,img3_4,img3_6,img3_7,img3_8;
	private Animation animationAlpha,animationAlpha1_img2,animationLeftIn,animationRightIn,
	animationT,animationS,animationSS,animationX,animationTop1,animationTop2,animationTop3,
	animation3_1,animation3_2;
	private Bitmap bitmap;
	/**
	 * Size of the n2_4 bitmap, which is also the background of each floating label, so it serves
	 * as the label size for spacing and centring.
	 */
	private int btmH,btmW;
	private FrameLayout frame;
	private RelativeLayout rela;
	/**
	 * startAnim2 reads strName[i] for i below coords.length, which is at most 11, so only the
	 * first 11 entries are shown.
	 */
	private String[] strName={"检验","排队","挂号","检查","银联","...","...","...","...","...","...","...",
			"...","...","..."};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_navigation);
		int ScreenHeight=getWindow().getWindowManager().getDefaultDisplay().getHeight();
		boolIntent=getIntent().getBooleanExtra("A", false);
		// Height is in pixels of the default display, so lower-resolution screens get the static
		// pages.
		if(ScreenHeight<750){
			init750();
		}else{
			init();
		}
	}
	/**
	 * No page-change listener or animations are set up here, so the deal methods and
	 * MyAnimListener never run in this mode.
	 */
	private void init750() {
		ViewPager viewPager=(ViewPager) findViewById(R.id.navigation);
		listViews = new ArrayList<View>();
		for(int i=0;i<3;i++){
			ImageView img=new ImageView(this);
			img.setImageResource(imgs[i]);
			img.setScaleType(ScaleType.FIT_XY);
			if(i==2){img.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(boolIntent){
						Intent intent=new Intent(Navigation.this, Home.class);
						startActivity(intent);
						overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_right_out);
					}
					// Finishes even when boolIntent is false, so tapping the last image always
					// closes the intro.
					finish();
				}
			});}
			listViews.add(img);
		}
		viewPager.setAdapter(new MyPagerAdapter());
	}
	// Picks 7..11 random, non-overlapping positions for the floating labels inside the frame
	private int[][] getCoordinates() {
		Random r=new Random();
		// nextInt(5) gives 0..4, so 7 to 11 positions are produced.
		int[][] coordinates=new int[r.nextInt(5)+7][2];
		int frameHeight=frame.getHeight();
		int relaHeight=rela.getHeight();
		// Range for a label's top-left corner; for example frame 800, rela 200 and btmH 60 give y
		// in 0..540.
		int height=frameHeight-relaHeight-btmH;
		int width=frame.getWidth()-btmW;
		int j=0;
		while(j<coordinates.length){
			int x=r.nextInt(width+1);
			int y=r.nextInt(height+1);
			boolean bool=true;
			// Scans every slot, including unfilled ones still at (0,0), so candidates within one
			// label size of the top-left corner are rejected as well; two labels clash when both
			// the x and the y gaps are under the label size.
			for(int i=0;i<coordinates.length;i++){
				int a=Math.abs(coordinates[i][0]-x);
				int b=Math.abs(coordinates[i][1]-y);
				if(a<btmW&&b<btmH){
					bool=false;
					break;
				}
			}
			// A rejected candidate is redrawn; j advances only on success.
			if(bool){
				coordinates[j][0]=x;
				coordinates[j][1]=y;
				j++;
			}
		}
		return coordinates;
	}
	public void init() {
		viewPager=(ViewPager) findViewById(R.id.navigation);
		listViews = new ArrayList<View>();
		{
			View v1=LayoutInflater.from(this).inflate(R.layout.navigation_pager1, null);
			View v2=LayoutInflater.from(this).inflate(R.layout.navigation_pager2, null);
			View v3=LayoutInflater.from(this).inflate(R.layout.navigation_pager3, null);
			listViews.add(v1);
			listViews.add(v2);
			listViews.add(v3);
			viewPager.setAdapter(new MyPagerAdapter());
			// Decoded here only to measure n2_4 for btmH and btmW.
			bitmap=BitmapFactory.decodeResource(getResources(), R.drawable.n2_4);
			btmH=bitmap.getHeight();btmW=bitmap.getWidth();
			
			animationAlpha = AnimationUtils.loadAnimation(this, R.anim.alpha_in_long);
			// A separate instance of the same resource, because the state-0 listener belongs to
			// this Animation object and animationAlpha is shared by several views that must not
			// trigger it.
			animationAlpha1_img2 = AnimationUtils.loadAnimation(this, R.anim.alpha_in_long);
			animationLeftIn = AnimationUtils.loadAnimation(this, R.anim.left_in);
			animationRightIn = AnimationUtils.loadAnimation(this, R.anim.right_in);
			animationT = AnimationUtils.loadAnimation(this, R.anim.right_bottom_in);
			animationS = AnimationUtils.loadAnimation(this, R.anim.scale_in);
			animationSS = AnimationUtils.loadAnimation(this, R.anim.scale_in);
			animationX = AnimationUtils.loadAnimation(this, R.anim.shake_x);
			animationTop1=AnimationUtils.loadAnimation(this, R.anim.top_in);
			animationTop2=AnimationUtils.loadAnimation(this, R.anim.bottom_navigation_in);
			animationTop3=AnimationUtils.loadAnimation(this, R.anim.bottom_navigation_in);
			animation3_1=AnimationUtils.loadAnimation(this, R.anim.alpha_in_long);
			animation3_2=AnimationUtils.loadAnimation(this, R.anim.alpha_in_long);
			
			// States 0 and 1 chain page one, 3 spawns page two's labels, and 4 to 8 chain page
			// three.
			animationAlpha1_img2.setAnimationListener(new MyAnimListener(0));
			animationT.setAnimationListener(new MyAnimListener(1));
			animationX.setAnimationListener(new MyAnimListener(3));
			animationTop1.setAnimationListener(new MyAnimListener(4));
			animationTop2.setAnimationListener(new MyAnimListener(5));
			animationTop3.setAnimationListener(new MyAnimListener(6));
			animation3_1.setAnimationListener(new MyAnimListener(7));
			animation3_2.setAnimationListener(new MyAnimListener(8));
			
			v3.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// isGo keeps the click and the swipe handler from starting Home or finishing
					// more than once.
					if(!isGo){
						isGo=true;
						if(boolIntent){
							Intent intent=new Intent(Navigation.this, Home.class);
							startActivity(intent);
							overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_right_out);
						}
						finish();
					}
				}
			});
			
			v3.setOnTouchListener(new OnTouchListener() {
				float X=0;
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Remembers where the touch began so a later move can be measured against it.
					if(event.getAction()==MotionEvent.ACTION_DOWN){
						X=event.getX();
					}
					if(event.getAction()==MotionEvent.ACTION_MOVE){
						// A horizontal drag of more than 100 pixels on the last page leaves the
						// intro.
						if(Math.abs(event.getX()-X)>100){
							if(!isGo){
								isGo=true;
								if(boolIntent){
									Intent intent=new Intent(Navigation.this, Home.class);
									startActivity(intent);
									overridePendingTransition(R.anim.activity_alpha_in, R.anim.activity_right_out);
								}
								finish();
							}
						}
					}
					// Returning false lets the event continue on to the click listener and the
					// pager.
					return false;
				}
			});
			img1_1=(ImageView) v1.findViewById(R.id.img1);
			img1_2=(ImageView) v1.findViewById(R.id.img2);
			img1_3=(ImageView) v1.findViewById(R.id.img3);
			img1_4=(ImageView) v1.findViewById(R.id.img4);
			img1_5=(ImageView) v1.findViewById(R.id.img5);
			img2_1=(ImageView) v2.findViewById(R.id.img1);
			img3_1=(ImageView) v3.findViewById(R.id.img1);
			img3_2=(ImageView) v3.findViewById(R.id.img2);
			img3_4=(ImageView) v3.findViewById(R.id.img4);
			img3_6=(ImageView) v3.findViewById(R.id.img6);
			img3_7=(ImageView) v3.findViewById(R.id.img7);
			img3_8=(ImageView) v3.findViewById(R.id.img8);
			tv1_1=(TextView) v1.findViewById(R.id.tv1);
			tv1_2=(TextView) v1.findViewById(R.id.tv2);
			tv1_3=(TextView) v1.findViewById(R.id.tv3);
			tv1_4=(TextView) v1.findViewById(R.id.tv4);
			tv2_1=(TextView) v2.findViewById(R.id.tv1);
			tv2_2=(TextView) v2.findViewById(R.id.tv2);
			tv3_1=(TextView) v3.findViewById(R.id.tv1);
			tv3_2=(TextView) v3.findViewById(R.id.tv2);
			tv3_3=(TextView) v3.findViewById(R.id.img3);
			tv3_4=(TextView) v3.findViewById(R.id.img5);
			tv3_5=(TextView) v3.findViewById(R.id.img9);
			// The page-change listener is registered afterwards, so page one's animations are
			// started here directly.
			startAnim1();
			viewPager.setOnPageChangeListener(new OnPageChangeListener() {
				@Override public void onPageSelected(int item) {
					// Each case resets the pages being left, then clears the selected page's flag
					// before restarting its animations.
					switch (item) {
					case 0:deal2();bool1=false;startAnim1();break;
					case 1:deal1();bool2=false;tv2_1.startAnimation(animationLeftIn);tv2_2.startAnimation(animationRightIn);
						img2_1.startAnimation(animationX);break;
					case 2:deal1();deal2();deal3();bool3=false;startAnim3();break;
					}}
				@Override public void onPageScrolled(int arg0, float arg1, int arg2) {}
				@Override public void onPageScrollStateChanged(int arg0) {}
			});
			frame=(FrameLayout) v2.findViewById(R.id.frame);
			rela=(RelativeLayout) v2.findViewById(R.id.rela);
		}
	}
	// Chains the page animations; each state starts the next step unless its page was reset
	private class MyAnimListener implements AnimationListener{
		private int state;
		public MyAnimListener(int state) {
			this.state=state;
		}
		@Override public void onAnimationStart(Animation animation) {}
		@Override public void onAnimationRepeat(Animation animation) {}
		@Override public void onAnimationEnd(Animation animation) {
			// A callback is ignored when its page's flag is set: bool3 for states 4 to 8, bool2
			// for 3, bool1 for 0 and 1.
			if(!(bool3)||(state!=4&&state!=5&&state!=6&&state!=7&&state!=8)){
				if(!bool2||(state!=3)){
					if(!bool1||(state!=0&&state!=1)){
						switch (state) {
						case 0:
							img1_1.clearAnimation();tv1_1.clearAnimation();tv1_2.clearAnimation();
							img1_2.clearAnimation();tv1_3.clearAnimation();tv1_4.clearAnimation();
							img1_4.setVisibility(View.VISIBLE);img1_3.setVisibility(View.VISIBLE);
							// animationT carries state 1, so img1_5 appears after img1_4 has
							// arrived.
							img1_3.startAnimation(animationSS);img1_4.startAnimation(animationT);
							viewPager.getChildAt(0).invalidate();
							break;
						case 1:
							img1_5.setVisibility(View.VISIBLE);img1_5.startAnimation(animationS);break;
						case 3:
							// deal2 swaps img2_1 back to n2_2 when page two is reset.
							img2_1.setImageResource(R.drawable.n2_3);
							startAnim2();break;
						// Page three runs 4, then 7 (end of animation3_1), then 5, then 8 (end of
						// animation3_2), then 6, which ends the chain.
						case 4:
							img3_1.clearAnimation();img3_2.setVisibility(View.VISIBLE);tv3_3.setVisibility(View.VISIBLE);
							img3_2.startAnimation(animationAlpha);tv3_3.startAnimation(animation3_1);
							break;
						case 5:
							img3_4.clearAnimation();img3_6.setVisibility(View.VISIBLE);tv3_4.setVisibility(View.VISIBLE);
							img3_6.startAnimation(animationAlpha);tv3_4.startAnimation(animation3_2);
							break;
						case 6:
							img3_7.clearAnimation();img3_8.startAnimation(animationAlpha);tv3_5.startAnimation(animationAlpha);
							img3_8.setVisibility(View.VISIBLE);tv3_5.setVisibility(View.VISIBLE);
							break;
						case 7:
							tv3_3.clearAnimation();img3_2.clearAnimation();
							img3_4.setVisibility(View.VISIBLE);img3_4.startAnimation(animationTop2);
							break;
						case 8:
							img3_6.clearAnimation();tv3_4.clearAnimation();
							img3_7.setVisibility(View.VISIBLE);img3_7.startAnimation(animationTop3);
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Pages are the prebuilt views in listViews; each view is its own key object, so
	 * isViewFromObject compares identity.
	 */
	private class MyPagerAdapter extends PagerAdapter{
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager)container).removeView(listViews.get(position));
		}
		@Override
		public void finishUpdate(View container) {}
		@Override
		public int getCount() {
			return listViews.size();
		}
		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager)container).addView(listViews.get(position),0);
			return listViews.get(position);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}
		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {}
		@Override
		public Parcelable saveState() {
			// No adapter state is kept across recreation.
			return null;
		}
		@Override
		public void startUpdate(View container) {}
	}
	/**
	 * A set flag means the page's animations were interrupted; cleared again when that page is
	 * selected.
	 */
	private boolean bool1=false,bool2=false,bool3=false;
	private boolean isGo=false;
	private void deal2() {
		bool2=true;
		img2_1.clearAnimation();tv2_1.clearAnimation();tv2_2.clearAnimation();
		img2_1.setImageResource(R.drawable.n2_2);
		// Keeps the frame's first child and removes the labels that startAnim2 added after it.
		if(frame.getChildCount()>1){frame.removeViews(1, frame.getChildCount()-1);}
	}
	private void deal1() {
		bool1=true;
		tv1_1.clearAnimation();tv1_2.clearAnimation();tv1_3.clearAnimation();tv1_4.clearAnimation();
		img1_1.clearAnimation();img1_2.clearAnimation();img1_3.clearAnimation();img1_4.clearAnimation();
		img1_5.clearAnimation();
	}
	private void deal3() {
		bool3=true;
		tv3_1.clearAnimation();tv3_2.clearAnimation();tv3_3.clearAnimation();tv3_4.clearAnimation();
		tv3_5.clearAnimation();img3_1.clearAnimation();img3_2.clearAnimation();img3_4.clearAnimation();
		img3_6.clearAnimation();img3_7.clearAnimation();img3_8.clearAnimation();tv3_3.setVisibility(View.INVISIBLE);
		tv3_4.setVisibility(View.INVISIBLE);tv3_5.setVisibility(View.INVISIBLE);img3_2.setVisibility(View.INVISIBLE);
		img3_4.setVisibility(View.INVISIBLE);img3_6.setVisibility(View.INVISIBLE);img3_7.setVisibility(View.INVISIBLE);
		img3_8.setVisibility(View.INVISIBLE);
	}
	private void startAnim1() {
		if(bool1){bool1=false;}
		// Hidden until the state-0 and state-1 callbacks reveal them.
		img1_3.setVisibility(View.INVISIBLE);
		img1_4.setVisibility(View.INVISIBLE);
		img1_5.setVisibility(View.INVISIBLE);
		tv1_1.startAnimation(animationLeftIn);
		tv1_2.startAnimation(animationLeftIn);
		tv1_3.startAnimation(animationRightIn);
		tv1_4.startAnimation(animationRightIn);
		img1_1.startAnimation(animationAlpha);
		img1_2.startAnimation(animationAlpha1_img2);
	}
	private void startAnim2() {
		// Runs only after page two's shake animation ends, when frame and rela have been laid out.
		int[][] coords = getCoordinates();
		int startx=frame.getWidth()/2;
		// Labels fly out from the middle of rela, centred horizontally in the frame.
		int starty=rela.getTop()+rela.getHeight()/2;
		for(int i=0;i<coords.length;i++){
			FrameLayout.LayoutParams layParams = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			layParams.gravity = Gravity.TOP | Gravity.LEFT;
			layParams.leftMargin = coords[i][0];
			layParams.topMargin = coords[i][1];
			TextView tv=new TextView(this);
			tv.setTextColor(0xFFFF9933);tv.setText(strName[i]);tv.setGravity(Gravity.CENTER);
			tv.setBackgroundResource(R.drawable.n2_4);
			frame.addView(tv, layParams);
			// Starts the label with its centre on (startx, starty): with startx 240, x 100 and
			// btmW 80, fromX is 100, so its left edge begins at 200 and its centre at 240.
			Animation anim=new TranslateAnimation(startx-coords[i][0]-btmW/2, 0, starty-coords[i][1]-btmH/2, 0);
			// With one child in the frame beforehand, childCount is i+2 and the offset is
			// 1500/(i+1): 1500, 750, 500, 375 ms, so later labels start sooner.
			anim.setStartOffset((frame.getChildCount()-i-1)*1500/(frame.getChildCount()-1));
			// Tension 2.0 makes each label pull back, overshoot its spot and settle.
			anim.setInterpolator(new AnticipateOvershootInterpolator(2.0f));
			anim.setDuration(1000);
			tv.startAnimation(anim);
			tv.startAnimation(anim);
		}
	}
	private void startAnim3() {
		// img3_1's drop carries state 4, which starts the rest of page three's chain.
		tv3_1.startAnimation(animationLeftIn);
		tv3_2.startAnimation(animationRightIn);
		img3_1.startAnimation(animationTop1);
	}
}
