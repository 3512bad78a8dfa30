package com.lordalor.home;

import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.lordalor.bean.PatientBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Config;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

/**
 * 首页
 */
public class Home extends TabActivity
{
	private TabHost tabHost;
	private ImageView imgPager;

	private Animation animationShake;
	private Animation animationAlpha;
	private TextView tvNew;

	private ExitDialog exitDialog;

	private int current = 0;// 当前选中第几个
	private int imgWidth;// 图片的宽度 不带边的宽度
	private int offset;// 边的宽度

	private long exitTime = 0;
	/** 通知处理 */
	private Handler handler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// what 0 fades out the badge if it is showing. Any other value is the unread count. It
			// is applied only while the badge is hidden, so a visible count is not updated.
			if (msg.what == 0)
			{
				if (tvNew.getVisibility() == View.VISIBLE)
					handler.post(runnableAnim);// 提示框的动画
			}
			else
			{
				if (tvNew.getVisibility() != View.VISIBLE)
				{
					tvNew.setVisibility(View.VISIBLE);
					tvNew.startAnimation(animationShake);
					tvNew.setText(msg.what + "");
				}
			}
			return false;
		}
	});

	/** 开启提示框的动画 */
	private Runnable runnableAnim = new Runnable()
	{
		@Override
		public void run()
		{
			tvNew.startAnimation(animationAlpha);
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		init();
	}

	/** 初始化 */
	private void init()
	{
		animationShake = AnimationUtils.loadAnimation(this, R.anim.shake_y);
		animationAlpha = AnimationUtils.loadAnimation(this,
				R.anim.alpha_out_normal);
		animationAlpha.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{}

			@Override
			public void onAnimationRepeat(Animation animation)
			{}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				tvNew.clearAnimation();
				// INVISIBLE keeps the badge's layout space, and the margins set in init stay
				// valid.
				tvNew.setVisibility(View.INVISIBLE);
			}
		});

		exitDialog = new ExitDialog(this);
		exitDialog.setContent("是否退出医点通");
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback()
		{
			@Override
			public boolean exitActivity()
			{
				exitDialog.dismiss();
				return false;
			}

			@Override
			public void btnConfirm()
			{
				// Same reset as the second back press, except that the pending version prompt is
				// kept.
				TempAll.getTempAll().setEnter(false);
				TempAll.getTempAll().setLonginState(1);

				Connection.getConnection().deleteData(Home.this);
				Home.this.finish();
			}

			@Override
			public void btnCancel()
			{}
		});

		tvNew = (TextView) findViewById(R.id.tvNew);
		imgPager = (ImageView) findViewById(R.id.img_page);
		tabHost = getTabHost();

		// 添加Tab页
		for (int i = 0; i < 4; i++)
		{
			TabHost.TabSpec tabSpec = tabHost
					.newTabSpec(Config.tabText[i])
					.setIndicator(getTabItemView(i))
					.setContent(getTabItemIntent(i));

			tabHost.addTab(tabSpec);

			// 获取每个Tab选项卡View
			View view = tabHost.getTabWidget().getChildAt(i);
			view.setOnTouchListener(new MyTouchListener(i));
		}

		// 设置背景图
		Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(),
				R.drawable.tab_item_d);

		int w = bitmapOrg.getWidth();
		int h = bitmapOrg.getHeight();

		// 获得屏幕宽度对应的图片宽度
		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// 设置背景图片的宽度
		imgWidth = dm.widthPixels / 4;
		// 设计图片高度
		int imgHeight = (int) this.getResources().getDimension(R.dimen.size50);

		float scaleWidth = ((float) imgWidth) / w;
		float scaleHeight = ((float) imgHeight) / h;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, w, h,
				matrix, true);

		imgPager.setImageBitmap(resizedBitmap);

		// 两边空的边框
		int screenW = dm.widthPixels;
		// imgWidth is already screenW / 4, so this is 0. Each tab step is then just imgWidth; for
		// example, 1080 px gives a 270 px step.
		offset = (screenW / 4 - imgWidth) / 2;

		matrix = new Matrix();
		matrix.postTranslate(offset, 0);
		imgPager.setImageMatrix(matrix);

		// 根据按钮位置改变底层背景位置
		tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener()
		{
			@Override
			public void onTabChanged(String str)
			{
				if (str.equals(Config.tabText[0]))
				{
					setTabChange(0);
				}
				else if (str.equals(Config.tabText[1]))
				{
					setTabChange(1);
				}
				else if (str.equals(Config.tabText[2]))
				{
					setTabChange(2);
				}
				else if (str.equals(Config.tabText[3]))
				{
					setTabChange(3);
				}
			}
		});

		// 有新版本时延迟弹出提示
		if (TempAll.getTempAll().getVersions() != null)
		{
			// Delayed 2 s so Home is on screen first. HasNewApp reads this array from the same "A"
			// key.
			new Handler().postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					// 弹出提示
					Intent intent = new Intent();
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.setClass(Home.this, HasNewApp.class);
					intent.putExtra("A", TempAll.getTempAll().getVersions());
					startActivity(intent);
				}
			}, 2000);
		}

		tvNew.setPadding(5, 1, 5, 1);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) tvNew
				.getLayoutParams();
		params.rightMargin = screenW / 2 + 5;
		params.topMargin = 5;

		View view;// Tab页项

		// 有未读的消息
		if (Tool.getCount(this) != 0
				&& TempAll.getTempAll().getLonginState() == 2)
		{
			current = 1;
			view = tabHost.getTabWidget().getChildAt(1);
			tabHost.setCurrentTab(current);

			tvNew.setVisibility(View.VISIBLE);
			tvNew.setText(Tool.getCount(this) + "");
			tvNew.startAnimation(animationShake);
		}
		else
		{
			current = 0;
			view = tabHost.getTabWidget().getChildAt(0);
		}

		// 默认选中项
		ImageView img = (ImageView) view.findViewById(R.id.img);
		TextView tv = (TextView) view.findViewById(R.id.tv);

		tv.setTextColor(-11948290);
		img.setImageResource(Config.tabIconPressed[current]);
		// The initial tab is highlighted by its own background, so the slider starts hidden.
		imgPager.setVisibility(View.INVISIBLE);
		view.setBackgroundResource(R.drawable.tab_item_d);

		TempAll.getTempAll().setEnter(true);
	}

	/** Tab页的切换 */
	private void setTabChange(int now)
	{
		View vOld = tabHost.getTabWidget().getChildAt(current);
		ImageView imViewOld = (ImageView) vOld.findViewById(R.id.img);
		TextView tvOld = (TextView) vOld.findViewById(R.id.tv);
		tvOld.setTextColor(-7303024);
		imViewOld.setImageResource(Config.tabIcon[current]);
		vOld.setBackgroundResource(0);

		View v = tabHost.getTabWidget().getChildAt(now);
		ImageView imView = (ImageView) v.findViewById(R.id.img);
		TextView tv = (TextView) v.findViewById(R.id.tv);
		tv.setTextColor(-11948290);
		imView.setImageResource(Config.tabIconPressed[now]);

		// The slider moves from the old tab's x to the new one's. With a 270 px step, going from
		// tab 1 to tab 3 runs from 270 to 810.
		Animation animation = new TranslateAnimation(current
				* (offset * 2 + imgWidth), now * (offset * 2 + imgWidth), 0, 0);
		animation.setFillAfter(true);
		animation.setDuration(500);
		animation.setAnimationListener(new Animation.AnimationListener()
		{
			@Override
			public void onAnimationStart(Animation animation)
			{}

			@Override
			public void onAnimationRepeat(Animation animation)
			{}

			@Override
			public void onAnimationEnd(Animation animation)
			{
				// The slider is only visible while it moves. Once it stops it is hidden and the
				// tab itself carries the highlight background.
				imgPager.clearAnimation();
				imgPager.setVisibility(View.INVISIBLE);

				tabHost.getTabWidget().getChildAt(current)
						.setBackgroundResource(R.drawable.tab_item_d);
			}
		});

		// This must stay after the old tab is restored, since that uses current. By onAnimationEnd
		// current already equals now, so the background lands on the new tab.
		current = now;
		imgPager.setVisibility(View.VISIBLE);
		imgPager.startAnimation(animation);
	}

	/** Tab页图片 */
	private View getTabItemView(int index)
	{
		View view = LayoutInflater.from(this).inflate(R.layout.home_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.img);
		imageView.setImageResource(Config.tabIcon[index]);

		TextView textView = (TextView) view.findViewById(R.id.tv);
		textView.setText(Config.tabText[index]);

		return view;
	}

	/** Tab的跳转Intent */
	private Intent getTabItemIntent(int index)
	{
		Intent intent = new Intent(this, Config.tabClass[index]);
		return intent;
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		overridePendingTransition(R.anim.activity_right_in,
				R.anim.activity_alpha_out);
	}

	@Override
	protected void onResume()
	{
		// Registered on every resume so badge messages reach this instance.
		TempAll.getTempAll().setHandler(handler);

		PatientBean patient = Connection.getConnection().getDefaultPatient(this);
		
		// The flag is rewritten only when a default patient with a hospital name exists. Otherwise
		// the saved value stays.
		if(patient!=null && patient.getFhospitalname() != null)
		{
			if(patient.getFhospitalname().contains("盐田"))
			{
				Tool.saveYantian(this, true);
			}
			else
			{
				Tool.saveYantian(this, false);
			}
		}
		
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back is always consumed here; it never reaches the default handling.
			ExitApp();
			result = true;
		}
		else
			result = super.onKeyDown(keyCode, event);

		return result;
	}

	/** 退出程序 */
	private void ExitApp()
	{
		// exitTime starts at 0, so the first press always only shows the toast. A second press
		// within 2000 ms exits and clears the version prompt.
		if ((System.currentTimeMillis() - exitTime) > 2000)
		{
			exitTime = System.currentTimeMillis();
			Tool.toastShow(this, "再按一次退出");
		}
		else
		{
			TempAll.getTempAll().setEnter(false);
			TempAll.getTempAll().setLonginState(1);
			TempAll.getTempAll().setVersions(null);
			Connection.getConnection().deleteData(this);
			finish();
		}
	}

	/** 触摸事件监听器 */
	private class MyTouchListener implements View.OnTouchListener
	{
		private int x;

		public MyTouchListener(int x)
		{
			this.x = x;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			// Touches on the already selected tab are ignored.
			if (current != x)
			{
				ImageView img = (ImageView) v.findViewById(R.id.img);
				TextView tv = (TextView) v.findViewById(R.id.tv);

				if (event.getAction() == MotionEvent.ACTION_DOWN)
				{
					img.setImageResource(Config.tabIconPressed[x]);
					tv.setTextColor(-11948290);
				}

				if (event.getAction() == MotionEvent.ACTION_UP)
				{
					// The tab switches only if the finger lifts inside the tab. Lifting outside
					// restores the normal look.
					if (event.getX() <= v.getWidth() && event.getX() >= 0
							&& event.getY() >= 0 && event.getY() <= v.getHeight())
					{
						tabHost.setCurrentTab(x);
					}
					else
					{
						img.setImageResource(Config.tabIcon[x]);
						tv.setTextColor(-7303024);
					}
				}
			}

			// Returns false so the tab view's own touch handling still runs.
			return false;
		}
	}
}
