/*
 * A ListView with pull-to-refresh at the top and automatic load-more at the bottom. Moves at the
 * top of the list grow the XListViewHeader by a damped amount; releasing past the header's full
 * height calls PullAutoListener.onRefresh, and resetHeaderHeight animates the header with a
 * Scroller that computeScroll applies. onScroll calls onLoadMore when the last row becomes visible
 * and no load is pending. The caller reports results through onDataLoadComplete, which compares
 * adapter counts with PER_COUNT to decide whether more pages exist. A refresh starts by itself 500
 * ms after construction unless isCreatereFresh is cleared first.
 */
package com.lordalor.componet;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

public class PullAutoListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Finger travel is divided by this, so a 90 px drag grows the header by 50 px.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	/**
	 * -1 means no gesture in progress; onTouchEvent then takes the current event's raw Y as the
	 * start.
	 */
	private float mLastY = -1;
	/**
	 * 头部内容的完整高度
	 */
	private int mHeaderViewHeight;
	/**
	 * 滑动的控制类
	 */
	private Scroller mScroller;
	/**
	 * 监听实例
	 */
	private PullAutoListener mListViewListener;

	/**
	 * 是否能下拉刷新
	 */
	private boolean mEnablePullRefresh = true;
	/**
	 * 底部视图
	 */
	private PullAutoFooter mFooterView;

	private RelativeLayout mHeaderViewContent;
	/**
	 * 头部视图
	 */
	private XListViewHeader mHeaderView;

	private TextView mHeaderTimeView;
	/**
	 * 常量
	 */
	private static final int SCROLLBACK_HEADER = 0;

	private static final int SCROLL_DURATION = 400; // scroll back duration

	/**
	 * 是否正在下拉刷新
	 */
	private boolean mPullRefreshing = false; 

	/**
	 * 是否处于底部加载中，只有在底部加载完成的时候才能在在此加载
	 */
	private boolean isBottomLoading = false;

	/**
	 * 是否执行与数据刷新，这里实际就是刷新第一页的数据
	 */
	private boolean isCreatereFresh = true;

	/**
	 * 旧的数据量
	 */
	private int oldCount = 0;

	/**
	 * 每页的数量
	 */
	private int PER_COUNT = 20;

	/**
	 * 滑动状态
	 */
	private int mScrollBack;

	public PullAutoListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public PullAutoListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public PullAutoListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	public boolean isCreatereFresh() {
		return isCreatereFresh;
	}

	public void setCreatereFresh(boolean isCreatereFresh) {
		this.isCreatereFresh = isCreatereFresh;
	}

	private void initWithContext(Context context) {
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// Registered through super because this class's own setOnScrollListener drops every
		// listener passed to it.
		super.setOnScrollListener(this);

		// init header view
		mHeaderView = new XListViewHeader(context);
		mHeaderViewContent = (RelativeLayout) mHeaderView.findViewById(R.id.xlistview_header_content);
		mHeaderTimeView = (TextView) mHeaderView.findViewById(R.id.xlistview_header_time);
		mHeaderTimeView.setText(Tool.getCurentTime24());
		addHeaderView(mHeaderView);
		// init footer view
		mFooterView = new PullAutoFooter(context);

		mHeaderView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		mFooterView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		addFooterView(mFooterView);
		mFooterView.hide();
		// init header height
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Full header content height, read once after the first layout and 0 until then;
				// it is the ready-to-refresh threshold and the height held while refreshing.
				mHeaderViewHeight = mHeaderViewContent.getHeight();
				getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// The delay lets the layout pass set mHeaderViewHeight and gives the caller time to set
		// the listener or clear isCreatereFresh.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				if (isCreatereFresh) {
					setFresh();
				}
			}
		}, 500);
	}

	public int getPER_COUNT() {
		return PER_COUNT;
	}

	public void setPER_COUNT(int pER_COUNT) {
		PER_COUNT = pER_COUNT;
	}

	public void onDataLoadCompletePull() {
		mPullRefreshing = false;
		mEnablePullRefresh = true;

		mFooterView.show();
		// 刷新头部的刷新时间
		setRefreshTime(Tool.getNowTime());
		// 回滚头部
		resetHeaderHeight();
		// The adapter count includes the header and footer, so a full first page of 20 rows gives
		// 22; any other count means the data ended and bottom loading stays blocked.
		if (this.getAdapter().getCount() == (this.PER_COUNT + 2)) {
			isBottomLoading = false;
			mFooterView.begin();
		} else {
			isBottomLoading = true;
			mFooterView.completeAll();
		}
	}

	public void onDataLoadCompleteMore() {
		// 显示底部加载完成
		mFooterView.show();
		// oldCount holds totalItemCount from when the load started; growth of exactly PER_COUNT
		// means another page may exist, anything else ends bottom loading.
		if (Math.abs(this.getAdapter().getCount() - oldCount) == PER_COUNT) {
			isBottomLoading = false;
			mFooterView.begin();
		} else {
			isBottomLoading = true;
			mFooterView.completeAll();
		}
	}

	public void onDataLoadComplete(int pageId) {
		if (pageId == 1) {
			onDataLoadCompletePull();
		} else {
			onDataLoadCompleteMore();
		}
	}

	public void setRefreshTime(String time) {
		mHeaderTimeView.setText(time);
	}

	private void updateHeaderHeight(float delta) {
		// 设置现在可见的头的大小
		mHeaderView.setVisiableHeight((int) delta + mHeaderView.getVisiableHeight());

		// States 1 and 0 are only set outside a refresh, so a running refresh keeps state 2 while
		// the header is dragged.
		if (mEnablePullRefresh && !mPullRefreshing) {
			// 刷新可见
			if (mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
				mHeaderView.setState(1);
			} else {
				mHeaderView.setState(0);
			}
		}
		// scroll to top each time
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisiableHeight();
		if (height == 0) // not visible.
			return;
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= mHeaderViewHeight)
			return;
		// During a refresh a header pulled past full height returns to exactly mHeaderViewHeight,
		// e.g. from 150 to 100 (dy -50); otherwise it collapses to 0.
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > mHeaderViewHeight)
			finalHeight = mHeaderViewHeight;
		mScrollBack = SCROLLBACK_HEADER;
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		// trigger computeScroll
		invalidate();
	}

	/** *****************底部上拉刷新功能***************************** */
	/**
	 * 开始加载更多
	 */
	private void startBottomLoadMore() {
		isBottomLoading = true;
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Covers gestures whose ACTION_DOWN never reached this view.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// The header only grows at the top of the list; once it is visible it also shrinks on
			// upward moves.
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			}
			break;
		default:
			// Reached for ACTION_UP, ACTION_CANCEL and any other action, ending the gesture.
			mLastY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (mEnablePullRefresh && mHeaderView.getVisiableHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(2);
					// Pull refresh and bottom loading stay disabled until onDataLoadCompletePull
					// re-enables them.
					if (mListViewListener != null) {
						mEnablePullRefresh = false;
						isBottomLoading = true;
						mFooterView.hide();
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		// Each frame sets the header height to the scroller's current Y and requests another frame
		// until the animation ends.
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLLBACK_HEADER) {
				mHeaderView.setVisiableHeight(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	/**
	 * Left empty so the list stays its own scroll listener; listeners passed in are ignored.
	 */
	@Override
	public void setOnScrollListener(OnScrollListener l) {

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		// True when the last row, the footer included, is visible; isBottomLoading stops repeat
		// calls until a completion handler clears it.
		if (firstVisibleItem + visibleItemCount == totalItemCount) {
			if (!isBottomLoading) {
				oldCount = totalItemCount;
				startBottomLoadMore();
			}
		}

	}

	public void setPullAutoListener(PullAutoListener l) {
		mListViewListener = l;
	}

	public void setFresh() {
		// Starts a refresh without a gesture by showing the header at full height; it does nothing
		// while a refresh runs or pull refresh is disabled.
		if (mEnablePullRefresh && !mPullRefreshing) {
			isBottomLoading = true;
			mHeaderView.setVisiableHeight(mHeaderViewHeight);
			mFooterView.hide();
			mPullRefreshing = true;// 控制不能下次下拉仅仅能刷新一次
			mHeaderView.setState(2);
			if (mListViewListener != null) {// 禁止刷新
				mEnablePullRefresh = false;
				mListViewListener.onRefresh();
			}
			setSelection(0);
		}
	}

	public interface OnXScrollListener extends OnScrollListener {

		public void onXScrolling(View view);
	}

	public interface PullAutoListener {
		public void onRefresh();

		public void onLoadMore();
	}

}
