/*
 * Draws a row of star images that the user rates by touching or dragging, with a popup above the
 * row showing the current count. The touch X position is mapped to a star count, and setStarLight
 * lights that many stars and returns a matching satisfaction label. The listener receives the
 * count and label, and oldLight suppresses repeat updates while the finger stays within one star.
 * The popup is shown only when a listener is set and is dismissed on any touch action other than
 * down or move.
 */
package com.lordalor.componet;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

public class LineStar extends LinearLayout {

	private ImageView[] imgStars;
	/**
	 * Number of stars from styled attribute index 0, defaulting to 5.
	 */
	private int count;
	private Bitmap bitmapLight;
	private Bitmap bitmapGray;
	private PopupWindow popuWindow;
	private TextView tvStarTicker;
	/**
	 * Star count last applied; touch handling skips updates that would not change it.
	 */
	private int oldLight;
	/**
	 * Width of one star slot, computed on ACTION_DOWN and reused by ACTION_MOVE.
	 */
	private int per;
	private LineStarListener listener;
	
	public LineStar(Context context) {
		super(context);
	}

	public LineStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}
	
	private void init(Context context,AttributeSet attrs){
		TypedArray typedArray=context.obtainStyledAttributes(attrs, R.styleable.Star);
		count=typedArray.getInteger(0, 5);
		typedArray.recycle();
		bitmapLight=BitmapFactory.decodeResource(getResources(), R.drawable.star2);
		bitmapGray=BitmapFactory.decodeResource(getResources(), R.drawable.star1);
		imgStars=new ImageView[count];
		addAllImg();
		// Runs before any listener can be set, so this call only lights all stars and shows no
		// popup.
		setLight(count,0);
		initPopu();
	}

	public void initPopu(){
		View popupView=LayoutInflater.from(getContext()).inflate(R.layout.evaluate_top_pop, null);
		popuWindow=new PopupWindow(popupView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		popuWindow.setAnimationStyle(R.style.PopupAnimation);
		// A non-focusable popup leaves touch input with the star row.
		popuWindow.setFocusable(false);
		tvStarTicker=(TextView) popupView.findViewById(R.id.tv);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLineStarListener(LineStarListener listener){
		this.listener=listener;
	}

	private void setLight(int light,int showPosition){
		String starText=setStarLight(light);
		if (listener!=null) {
			listener.starChanged(light, starText);
			// The popup only appears when a listener is set.
			showPop(showPosition, light+"星");
		}
	}

	/**
	 * Sets the count from code and notifies the listener without showing the popup.
	 */
	public void setStarCount(int count){
		String starText=setStarLight(count);
		if (listener!=null) {
			listener.starChanged(count, starText);
		}
	}
	
	private String setStarLight(int light){
		for (int i = 0; i < count; i++) {
			if (i<light) {
				imgStars[i].setImageBitmap(bitmapLight);
			}else{
				imgStars[i].setImageBitmap(bitmapGray);
			}
		}		
		oldLight=light;
		// Any count outside 1 to 5 keeps this default label.
		String starText="非常满意";
		switch (light) {
		case 1:
			starText="非常不满意";
			break;
		case 2:
			starText="不满意";
			break;
		case 3:
			starText="基本满意";
			break;
		case 4:
			starText="比较满意";
			break;
		case 5:
			starText="非常满意";
			break;
		default:
			break;
		}
		return starText;
	}
	
	private void showPop(int y,String text){
		// Placed 5 pixels from the left edge with its top one view height above the given screen
		// Y.
		popuWindow.showAtLocation(this, Gravity.TOP|Gravity.LEFT, 5, y-getHeight());
		updatePop(text);
	}
	
	private void updatePop(String text){
		tvStarTicker.setText(text);
	}
	
	private void addAllImg(){
		for (int i = 0; i < count; i++) {
			imgStars[i]=new ImageView(getContext());
			LayoutParams params=new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
			params.weight=1;
			imgStars[i].setPadding(5, 5, 5, 5);
			addView(imgStars[i], params);
		}
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// When enabled, all touches are taken by this layout so the child images never receive
		// them.
		return isEnabled()?true:super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			requestDisallowInterceptTouchEvent(true);
			// The width is split into five equal slots: with a width of 500, per is 100 and a
			// touch at X 230 gives 230/100+1 = 3 stars.
			per=getWidth()/5;
			// Capped at 5 so a touch at the far right edge cannot give 6.
			int light=Math.min((int) (event.getX()/per)+1, 5);
			if (light!=oldLight) {
				// Raw Y minus local Y gives the screen Y of this view's top, used to place the
				// popup.
				setLight(light,(int)(event.getRawY()-event.getY()));
			}
			break;

		case MotionEvent.ACTION_MOVE:
			int lightM;
			// Dragging to the left of the view gives one star, never zero.
			if (event.getX()<=0) {
				lightM=1;
			}else {
				lightM=(int) (event.getX()/per)+1;
			}
			if (lightM>5) {
				lightM=5;
			}
			if (lightM!=oldLight) {
				setLight(lightM,(int)(event.getRawY()-event.getY()));
			}
			break;
		default:
			popuWindow.dismiss();
			break;
		}
		// Consumes every touch so later move events keep arriving.
		return true;
	}
	
	public interface LineStarListener{
		
		void starChanged(int star,String starState);
	}
}
