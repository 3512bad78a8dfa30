/*
 * Activity for a hospital-guide tab: the user picks a hospital, then sees its phone, address, a
 * round logo and a list of extra entries, and can open each detail page in HospitalInfo. On every
 * resume not caused by its own navigation, dealResume decides whether to use the detail saved in
 * TempAll, offer the hospital list from local storage, or fetch that list through Connection.
 * Connection replies and logo-download updates both arrive on one Handler: replies carry
 * NORMAL_STATUS in arg1 and STATUS tells list from detail, while logo messages are keyed by
 * hospital id. hospitalDetail, currentFhospitalid and listHospitalDetail form the shared selection
 * state that every click handler reads.
 */
package com.lordalor.home;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.HospitalBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.HospitalInfoBean;
import com.lordalor.componet.AsyncLoadImage;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.HospitalOnlyDialog;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.componet.MyProgressView;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.RotateAnimation;
import com.lordalor.componet.TranslateDialog;
import com.lordalor.home.tab2.HospitalInfo;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class TabHospitalGuide extends Activity implements View.OnClickListener,
		RotateAnimation.InterpolatedTimeListener, AdapterView.OnItemClickListener {

	private LinearLayout line1;
	private LinearLayout line2;
	private LinearLayout line3;
	private LinearLayout line4;
	private LinearLayout lineT1;
	private LinearLayout lineT2;
	private LinearLayout lineB1;
	private LinearLayout lineB2;
	private LinearLayout lineB3;
	private TextView tvPhone;
	private ImageView imgLogo;
	private TextView tvAddress;
	private ImageView img1;
	private ImageView img2;
	private ImageView img3;
	private ImageView img4;
	private Button btnCut;
	private TextView tvHospital;
	private ExitDialog exitDialog;
	private HospitalOnlyDialog hospitalOnlyDialog;
	private HospitalBean hospitalBean;
	private String currentFhospitalid = "";// 当前医院ID
	private TranslateDialog translateDialog;// 加载提示框
	private HospitalDetail hospitalDetail;
	private AsyncLoadImage asyncLoadImage;
	private ArrayList<HospitalInfoBean> listHospitalInfoBean;
	private ListViewForScrollView listView;
	private MyAdapter adapter;
	private ProDialog proDialog;
	/**
	 * Passed with every Connection request and tested against arg1 in the handler; logo-thread
	 * messages are created with new Message(), so their arg1 stays 0 and they take the other
	 * branch.
	 */
	private final int NORMAL_STATUS = 88;
	/**
	 * 0 means the pending request is the hospital list and 1 means a hospital detail; it is set
	 * before each request and read when the handler gets a what == 4 reply.
	 */
	private int STATUS = 0;
	private MyProgressView mypro;
	/**
	 * Cache of details already fetched; resetHospitalDetail searches it before any network request
	 * is made.
	 */
	private ArrayList<HospitalDetail> listHospitalDetail;
	private RotateAnimation animation;
	/**
	 * Which of the four tiles (0 to 3) was tapped; onAnimationEnd reads it to choose the page to
	 * open.
	 */
	private int imgAnim = 0;// 动画位置
	/**
	 * Set just before this activity starts another one, so that the next onResume clears it and
	 * skips dealResume instead of prompting for a hospital again.
	 */
	private boolean in;// 是否处于跳转状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab2);
		// Restores the TempAll session values saved by onSaveInstanceState, but only when a bundle
		// exists and TempAll's login state is not 2.
		if(savedInstanceState!=null && TempAll.getTempAll().getLonginState()!=2){
			TempAll.getTempAll().setLonginState(savedInstanceState.getInt("loginstate"));
			TempAll.getTempAll().setHospitalDetail((HospitalDetail) savedInstanceState.getParcelable("hospitaldetail"));
			TempAll.getTempAll().setUserName(savedInstanceState.getString("username"));
			TempAll.getTempAll().setFhelpurl(savedInstanceState.getString("fhelpurl"));
			TempAll.getTempAll().setFcompanyinfo(savedInstanceState.getString("fcompanyinfo"));
			TempAll.getTempAll().setFexempt(savedInstanceState.getString("fexempt"));
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
		}
		init();
	}
 
	@Override 
	protected void onSaveInstanceState(Bundle outState) { 
		//设置变量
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
	public void init() {
		listHospitalDetail = new ArrayList<HospitalDetail>();
		proDialog = new ProDialog(this);
		asyncLoadImage = new AsyncLoadImage();
		listHospitalInfoBean = new ArrayList<HospitalInfoBean>();
		adapter = new MyAdapter();
		exitDialog = new ExitDialog(TabHospitalGuide.this);
		// The dialog's tag chooses the target: 0 opens UserappActivity, and 1 and 2 both open
		// HospitalListActivity with the extra "H".
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				switch (exitDialog.getTag()) {
				case 0:
					Tool.startActivityWithAnim(TabHospitalGuide.this,
							UserappActivity.class, 3);
					break;
				case 1:
					Tool.startWithAnimData(TabHospitalGuide.this,
							HospitalListActivity.class, 3, new String[] { "H" });
					break;
				case 2:
					Tool.startWithAnimData(TabHospitalGuide.this,
							HospitalListActivity.class, 3, new String[] { "H" });
					break;
				}

			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}

			@Override
			public void btnCancel() {

			}
		});

		translateDialog = new TranslateDialog(this);
		// The 500 ms rotation plays on the tapped tile and only then opens its page; fillAfter
		// keeps the final frame until onAnimationEnd clears it.
		animation = new RotateAnimation();
		animation.setFillAfter(true);
		animation.setDuration(500);
		animation.setInterpolatedTimeListener(this);
		animation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Each case clears its tile's animation so the image returns to rest, and opens
				// the matching URL only when both the detail and that URL are non-null.
				switch (imgAnim) {
				case 0:
					img1.clearAnimation();
					if (hospitalDetail != null
							&& hospitalDetail.getFinfourl() != null)
						startActivityWithAnim("医院简介",
								hospitalDetail.getFinfourl());
					else
						Tool.toastShow(TabHospitalGuide.this, "暂无此信息");
					break;
				case 1:
					img2.clearAnimation();
					if (hospitalDetail != null
							&& hospitalDetail.getFdeptbuildurl() != null)
						startActivityWithAnim("科室楼层",
								hospitalDetail.getFdeptbuildurl());
					else
						Tool.toastShow(TabHospitalGuide.this, "暂无此信息");
					break;
				case 2:
					img3.clearAnimation();
					if (hospitalDetail != null
							&& hospitalDetail.getFprocessurl() != null)
						startActivityWithAnim("就诊流程",
								hospitalDetail.getFprocessurl());
					else
						Tool.toastShow(TabHospitalGuide.this, "暂无此信息");
					break;
				case 3:
					img4.clearAnimation();
					if (hospitalDetail != null
							&& hospitalDetail.getFnotesurl() != null)
						startActivityWithAnim("注意事项",
								hospitalDetail.getFnotesurl());
					else
						Tool.toastShow(TabHospitalGuide.this, "暂无此信息");
					break;
				}
				// Closes the loading dialog that onClick showed when the animation started.
				translateDialog.dismiss();
			}
		});
		line1 = (LinearLayout) findViewById(R.id.line1);
		line2 = (LinearLayout) findViewById(R.id.line2);
		line3 = (LinearLayout) findViewById(R.id.line3);
		line4 = (LinearLayout) findViewById(R.id.line4);
		lineT1 = (LinearLayout) findViewById(R.id.lineT1);
		lineT2 = (LinearLayout) findViewById(R.id.lineT2);
		lineB1 = (LinearLayout) findViewById(R.id.lineB1);
		lineB2 = (LinearLayout) findViewById(R.id.lineB2);
		lineB3 = (LinearLayout) findViewById(R.id.lineB3);
		tvPhone = (TextView) findViewById(R.id.tvPhone);
		imgLogo = (ImageView) findViewById(R.id.imgLogo);
		mypro = (MyProgressView) findViewById(R.id.myPro);
		tvAddress = (TextView) findViewById(R.id.tvAddress);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		btnCut = (Button) findViewById(R.id.btnCut);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		btnCut.setOnClickListener(this);
		line1.setOnClickListener(this);
		line2.setOnClickListener(this);
		line3.setOnClickListener(this);
		line4.setOnClickListener(this);
		lineT1.setOnClickListener(this);
		lineT2.setOnClickListener(this);
		lineB1.setOnClickListener(this);
		lineB2.setOnClickListener(this);
		lineB3.setOnClickListener(this);
		// Stops the embedded list from taking focus or selection.
		listView.setFocusable(false);
		listView.setSelected(false);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	/**
	 * Linear search by id. On the first match it makes that detail current, fills phone, address
	 * and the extra list, and starts the logo download; false tells the caller a network fetch is
	 * needed. fhospitalid must be non-null because equals is called on it.
	 */
	private boolean resetHospitalDetail(String fhospitalid) {
		for (int i = 0; i < listHospitalDetail.size(); i++)
			if (fhospitalid
					.equals(listHospitalDetail.get(i).getFhospitalid())) {
				hospitalDetail = listHospitalDetail.get(i);
				tvPhone.setText(Tool.StringNull(hospitalDetail.getFphone(), "暂无"));
				tvAddress
						.setText(Tool.StringNull(hospitalDetail.getFaddr(), "暂无"));
				loadImag(hospitalDetail.getFicourl(), fhospitalid);
				listHospitalInfoBean = hospitalDetail.getExtendList();
				adapter.notifyDataSetChanged();
				return true;
			}
		return false;
	}

	private void getHospitalListByNet() {// 网络获取医院列表
		proDialog.show();
		// Marks the request as a list fetch; the handler dismisses proDialog when any
		// NORMAL_STATUS reply arrives.
		STATUS = 0;
		Connection.getConnection().getData("1089", "获取医院信息",
				Tool.getEquipmentInfo(this), new String[] {}, null,
				"getSimpleHospitalList", handler, this, NORMAL_STATUS);
	}

	private void dealResume() {
		// With login state 1, the dialog opens only while the hospital label still shows its "请选择"
		// placeholder; if no list is stored locally, the list is fetched instead.
		if (TempAll.getTempAll().getLonginState() == 1) {// 自动登陆状态
			if (Connection.getConnection().hasHospitalList(this)) {// 从本地获取医院列表
				if (tvHospital.getText().toString().contains("请选择")) {
					if (hospitalOnlyDialog == null)
						hospitalDialogShow();
					else
						hospitalOnlyDialog.show();
				}
			} else
				getHospitalListByNet();
		} else {// 若非登陆状态
			// For any other login state, a detail held in TempAll is shown directly without a
			// dialog; otherwise the dialog is offered only while nothing has been selected yet.
			if (TempAll.getTempAll().getHospitalDetail() == null) {
				if (Connection.getConnection().hasHospitalList(this)) {// 从本地获取医院列表
					if (hospitalDetail == null) {
						if (hospitalOnlyDialog == null)
							hospitalDialogShow();
						else
							hospitalOnlyDialog.show();
					}
				} else
					getHospitalListByNet();
			} else {
				hospitalDetail = TempAll.getTempAll().getHospitalDetail();
				// Cached so that a later switch back to this hospital can be served by
				// resetHospitalDetail without a request.
				listHospitalDetail.add(hospitalDetail);
				currentFhospitalid = hospitalDetail.getFhospitalid();
				tvHospital.setText(Tool.StringNull(
						hospitalDetail.getFhospitalname(), "请选择医院"));
				tvPhone.setText(Tool.StringNull(hospitalDetail.getFphone(), "暂无"));
				tvAddress
						.setText(Tool.StringNull(hospitalDetail.getFaddr(), "暂无"));
				loadImag(hospitalDetail.getFicourl(),
						hospitalDetail.getFhospitalid());
				listHospitalInfoBean = hospitalDetail.getExtendList();
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Builds a new dialog on each call and replaces the field; picking an entry stores the bean
	 * and runs setCurrentHospital.
	 */
	private void hospitalDialogShow() {
		hospitalOnlyDialog = new HospitalOnlyDialog(TabHospitalGuide.this);
		hospitalOnlyDialog.setDialogCallback(new HospitalOnlyDialog.Dialogcallback() {

			@Override
			public void itemClick(HospitalBean bean) {
				hospitalBean = bean;
				setCurrentHospital();
			}

			@Override
			public void exitDialog() {

			}
		});
		hospitalOnlyDialog.show();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A resume that follows this activity's own navigation only resets the flag.
		if (in)
			in = false;
		else
			dealResume();
	}

	private void setCurrentHospital() {// 设置当前医院
		// Reloads only if the picked id differs from the current one, no detail is loaded, or the
		// loaded detail belongs to another id. For example, with current "5" and detail "5",
		// picking "5" does nothing; picking "7" updates the label and id, then uses the cache or
		// requests detail "7".
		if (!currentFhospitalid.equals(hospitalBean.getFhospitalid()) || hospitalDetail == null
				|| !currentFhospitalid.equals(hospitalDetail.getFhospitalid())) {
			tvHospital.setText(hospitalBean.getFhospitalname());
			currentFhospitalid = hospitalBean.getFhospitalid();
			if (!resetHospitalDetail(currentFhospitalid)) {
				// Set before the request so the reply is handled as a detail fetch.
				STATUS = 1;
				proDialog.show();
				Connection.getConnection().getData("10000", "获取医院详情",
						Tool.getEquipmentInfo(this), new String[] { "fhospitalid" },
						new String[] { currentFhospitalid }, "getHospitalList",
						handler, this, NORMAL_STATUS);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Back is not passed to super, so this activity does not finish on it; returning false
		// leaves the key unhandled here.
		case KeyEvent.KEYCODE_BACK:
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.lineB1:// 医院动态
			if (hospitalDetail != null) {
				startActivityWithAnim("医院动态", hospitalDetail.getFnewsurl());
			} else
				Tool.toastShow(TabHospitalGuide.this, "无医院信息");
			break;
		case R.id.lineB2:// 专科介绍
			if (hospitalDetail != null) {
				startActivityWithAnim("专科介绍",
						hospitalDetail.getFspecialksurl());
			} else
				Tool.toastShow(TabHospitalGuide.this, "无医院信息");
			break;
		case R.id.lineB3:// 名医荟萃
			if (hospitalDetail != null) {
				startActivityWithAnim("名医荟萃",
						hospitalDetail.getFfamousyhurl());
			} else
				Tool.toastShow(TabHospitalGuide.this, "无医院信息");
			break;
		// The four tiles only start the animation here; the page itself opens in onAnimationEnd,
		// which reads imgAnim.
		case R.id.line1:
			translateDialog.show();
			imgAnim = 0;
			img1.startAnimation(animation);
			break;
		case R.id.line2:
			translateDialog.show();
			imgAnim = 1;
			img2.startAnimation(animation);
			break;
		case R.id.line3:
			translateDialog.show();
			imgAnim = 2;
			img3.startAnimation(animation);
			break;
		case R.id.line4:
			translateDialog.show();
			imgAnim = 3;
			img4.startAnimation(animation);
			break;
		case R.id.btnCut:// 切换医院
			// With login state 1, only an existing dialog is reused; otherwise the dialog is
			// rebuilt from the local list, or the list is fetched first.
			if (TempAll.getTempAll().getLonginState() == 1) {// 登陆状态
				if (hospitalOnlyDialog != null)
					hospitalOnlyDialog.show();
				else
					Tool.toastShow(this, "医院列表初始化失败");
			} else if (Connection.getConnection().hasHospitalList(this))// 从本地获取医院列表
				hospitalDialogShow();
			else
				getHospitalListByNet();
			break;
		case R.id.lineT1:// 电话
			// "暂无" is the placeholder resetHospitalDetail puts in place of a missing phone, so its
			// presence means there is no number to dial. in is set so that returning from the
			// dialer does not rerun dealResume.
			if (!tvPhone.getText().toString().contains("暂无")) {
				in = true;
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri
						.parse("tel:" + tvPhone.getText().toString()));
				startActivity(intent);
			} else
				Tool.toastShow(TabHospitalGuide.this, "电话号码错误");
			break;
		}
	}

	/**
	 * Sends HospitalInfo a three-element array under key "A": title, URL and an empty string. A
	 * null URL only shows a toast.
	 */
	public void startActivityWithAnim(String title, String url) {
		if (url == null)
			Tool.toastShow(this, "获取医院信息失败");
		else {
			in = true;
			Intent intent = new Intent(TabHospitalGuide.this, HospitalInfo.class);
			String[] strInfo = { title, url, "" };
			intent.putExtra("A", strInfo);
			startActivity(intent);
		}
	}

	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Replies to Connection requests. what 2 is a timeout, 3 carries a server message in
			// "A", and 4 is success, handled according to STATUS.
			if (msg.arg1 == NORMAL_STATUS) {
				proDialog.dismiss();
				switch (msg.what) {
				case 2:
					Tool.toastShow(TabHospitalGuide.this,
							getString(R.string.overtime));
					break;
				case 3:
					String strMsg = msg.getData().getString("A");
					Tool.toastShow(TabHospitalGuide.this, strMsg);
					break;
				case 4:
					if (STATUS == 0)// 拉取医院列表
					{
						// A successful list reply is stored through insertHospital and then
						// offered in a new dialog.
						if (Connection.getConnection().insertHospital())
							hospitalDialogShow();
						else
							Tool.toastShow(TabHospitalGuide.this, "医院信息读取错误");
					} else if (STATUS == 1)// 拉去医院详情
					{
						// Fills the cache from the reply, then retries the lookup for the id that
						// was requested.
						Connection.getConnection().getHospitalDetail(
								listHospitalDetail);
						if (!resetHospitalDetail(currentFhospitalid))
							Tool.toastShow(TabHospitalGuide.this, "获取医院信息失败");
					} else
						Tool.toastShow(TabHospitalGuide.this,
								msg.getData().getString("A"));
					break;
				}
			} else {
				// Logo-thread messages carry their hospital id in "A"; ones for a hospital that is
				// no longer current are ignored, so a slow earlier download cannot overwrite the
				// new logo.
				if (currentFhospitalid.equals(msg.getData().getString("A"))) {
					switch (msg.what) {
					case 1:
						// The worker puts the percentage in arg2; its double cast keeps the ratio
						// from truncating to 0. For example, 512 of 2048 bytes read gives 25.
						int pos = msg.arg2;
						mypro.setProgress(pos);
						break;
					case 2:
						// what 2 comes from the thread's exception path, so the default logo is
						// shown.
						mypro.setVisibility(View.INVISIBLE);
						imgLogo.setImageResource(R.drawable.hospital_logo);
						break;
					case 4:
						mypro.setVisibility(View.INVISIBLE);
						mypro.setProgress(0);

						// decodeByteArray returns null for bytes it cannot decode, and that case
						// also falls back to the default logo.
						Bitmap logo = (Bitmap) msg.obj;
						if (logo != null)
							imgLogo.setImageBitmap(toRoundBitmap(logo));
						else
							imgLogo.setImageResource(R.drawable.hospital_logo);
						break;
					}
				}
			}
			return false;
		}
	});

	@Override
	public void interpolatedTime(float interpolatedTime) {

	}

	/**
	 * Each worker thread counts its own bytes and sends the progress percentage and the decoded
	 * bitmap in its messages. A null URL sends no message at all, so the logo and the progress
	 * view stay as they are.
	 */
	private void loadImag(final String urlImg,final String fhospitalid) {
		new Thread() {
			public void run() {
				try {
					URL url;
					HttpURLConnection httpUrlConnection = null;
					if (urlImg != null) {
						url = new URL(urlImg);
						httpUrlConnection = (HttpURLConnection) url.openConnection();
						// Connecting and reading each allow 20 seconds; a timeout throws and ends
						// in the what 2 message.
						httpUrlConnection.setConnectTimeout(20000);
						httpUrlConnection.setReadTimeout(20000);
						httpUrlConnection.setDoOutput(true);
						httpUrlConnection.setDoInput(true);
						httpUrlConnection.setRequestMethod("POST");
						// The content length is the denominator for the progress percentage sent
						// after each chunk.
						long length = httpUrlConnection.getContentLength();
						InputStream is = httpUrlConnection.getInputStream();// 得到读取的内容(流)
						if(is!=null){
							ByteArrayOutputStream baos = new ByteArrayOutputStream();
							byte[] buf = new byte[1024];
							int numread = 0;
							long readCount = 0;
							// Reads 1 KB at a time, collects the bytes in memory, and posts a what
							// 1 progress message for every chunk.
							while ((numread = is.read(buf)) > 0) {
								readCount  += numread;
								baos.write(buf, 0, numread);
				                    	 Message msg = new Message();
				                    	 msg.what = 1;
				                    	 msg.arg2 = (int) ((double) readCount / length * 100);
				                    	Bundle bundle = new Bundle();
				 	    			 	bundle.putString("A", fhospitalid);
				 	    			 	msg.setData(bundle);
				                    	 handler.sendMessage(msg);
							}
							// After the stream ends, the collected bytes are decoded once and sent
							// as what 4 with the bitmap in obj.
							baos.close();
							byte[] bytes = baos.toByteArray();
							Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0, bytes.length);
					         Message msg = new Message();
				        	 msg.what = 4;
				        	 msg.obj = bitmap;
				        	Bundle bundle = new Bundle();
				 	 		bundle.putString("A", fhospitalid);
				 	 		msg.setData(bundle);
				         	handler.sendMessage(msg);
						}
						is.close();
						httpUrlConnection.disconnect();
					}
				} catch (Exception e) {
					e.printStackTrace();		
					 // Any failure, including a bad URL or a failed connection, becomes what 2
					 // with the same hospital id, so the handler can still match it.
					 Message msg = new Message();
		    		 msg.what = 2;
		    		Bundle bundle = new Bundle();
		 			bundle.putString("A", fhospitalid);
		 			msg.setData(bundle);
					handler.sendMessage(msg);
				}
			}
		}.start();
	}

	/**
	 * Crops a square and masks it to a circle. For a wider image it takes a centred square; for a
	 * taller or square one it takes the top square. For 100x60: roundPx 30, clip 20, src
	 * (20,0,80,60), and the output is 60x60. The halves are computed in integer arithmetic, so for
	 * 101x60 clip is 20 and a 61-pixel-wide source is scaled into 60.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(output);
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);
		paint.setAntiAlias(true);// 设置画笔无锯齿
		// Starts from a fully transparent canvas, so pixels outside the circle stay transparent.
		canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
		// A rounded rectangle whose radius is half its side is a full circle; it becomes the mask
		// for the next draw.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);// 画圆角
		// With SRC_IN, the bitmap is drawn only where the circle already has coverage.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));// 设置两张图片相交时的模式
		canvas.drawBitmap(bitmap, src, dst, paint); // 以Mode.SRC_IN模式合并bitmap和已经draw了的Circle
		return output;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// position indexes the same list the adapter reads, so the tapped row and its entry match.
		if(listHospitalInfoBean==null)
				Tool.toastShow(this, "信息不完整");
		else if(listHospitalInfoBean.get(position)==null)
			Tool.toastShow(this, "信息不完整");
		else 
		startActivityWithAnim(
				Tool.StringNull(listHospitalInfoBean.get(position).getFtitel(),
						""),
				Tool.StringNull(listHospitalInfoBean.get(position).getFwapurl(),
						""));
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// A null list shows as an empty list rather than throwing.
			return listHospitalInfoBean == null ? 0 : listHospitalInfoBean
					.size();
		}

		@Override
		public Object getItem(int position) {

			// Clicks are handled from listHospitalInfoBean by position, so getItem and getItemId
			// are not needed for them.
			return null;
		}

		@Override
		public long getItemId(int position) {

			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Both branches do the same image work; only the first inflates a new row, and a
			// recycled row is reused as is.
			if (convertView == null) {
				convertView = LayoutInflater.from(TabHospitalGuide.this)
						.inflate(R.layout.tab2_item, null);
				final ImageView imageView = (ImageView) convertView
						.findViewById(R.id.img);
				String url = listHospitalInfoBean.get(position).getFimgurl();
				// The URL tag lets the async callback check that a recycled row still shows this
				// URL before setting the drawable, so late images do not land in the wrong row.
				imageView.setTag(url);
				Drawable drawable = asyncLoadImage.loadDrawable(url,
						new AsyncLoadImage.ImageCallback() {
							@Override
							public void imageLoad(Drawable imageDrawable,
									String url) {
								if (url.equals(imageView.getTag()))
									imageView.setImageDrawable(imageDrawable);
							}
						});
				// A null result means the image is not loaded yet; the placeholder stays until the
				// callback sets the drawable.
				if (drawable == null)
					imageView.setImageResource(R.drawable.hospital_logo);
				else
					imageView.setImageDrawable(drawable);
			} else {
				final ImageView imageView = (ImageView) convertView
						.findViewById(R.id.img);
				String url = listHospitalInfoBean.get(position).getFimgurl();
				imageView.setTag(url);
				Drawable drawable = asyncLoadImage.loadDrawable(url,
						new AsyncLoadImage.ImageCallback() {
							@Override
							public void imageLoad(Drawable imageDrawable,
									String url) {
								if (url.equals(imageView.getTag()))
									imageView.setImageDrawable(imageDrawable);
							}
						});
				if (drawable == null)
					imageView.setImageResource(R.drawable.hospital_logo);
				else
					imageView.setImageDrawable(drawable);
			}
			// Text is refreshed on every call so that recycled rows show the current position's
			// title and description.
			TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
			TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);

			tv1.setText(listHospitalInfoBean.get(position).getFtitel());
			tv2.setText(listHospitalInfoBean.get(position).getFdesc());
			return convertView;
		}

	}

}
