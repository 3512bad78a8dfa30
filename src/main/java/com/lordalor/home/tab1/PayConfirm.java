/*
 * Confirms and starts a payment for one hospital charge. The amount and charge id arrive in the
 * String array extra "A", and the payment methods in the parcelable list "A1". Tapping a method
 * with pay code "2" sends a unified-order request through NetCommonActivity.getData, and the
 * response is parsed into a WeChat PayReq and sent through IWXAPI. The payment outcome comes back
 * as the weixin result in TempAll, which onResume consumes. It then shows either a success
 * animation with a countdown back to Home or a toast. The success flag then changes what the back
 * button and list taps do.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lordalor.adapter.ZTKJBaseAdapter;
import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.request.WeixinPayBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.home.Home;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONObject;

public class PayConfirm extends NetCommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Set only in dealSuccess. After that, back returns to Home with the stack cleared, and list
	 * taps no longer start a payment.
	 */
	private boolean success;// 交易成功
	private ArrayList<PayTypeBean> listPayBean;
	private IWXAPI api;
	private LayoutInflater inflater;
	private Animation animation;
	private ImageView img;
	private ListViewForScrollView listView;
	private TextView tvLine1, tvSuccessTimer, tvXX;
	/**
	 * Countdown seconds. The runnable decrements before it displays, so the view shows 4, 3, 2, 1,
	 * 0, and the run after 0 (time -1) opens Home, about six seconds after success.
	 */
	private int time = 5;
	private ExitDialog exitDialog;
	private String fpaysum = "";
	private PatientBean patientBean;
	private String fhischargeid;
	/**
	 * Amount in fen, derived from fpaysum by changePay and sent as the total fee.
	 */
	private String paySumPenny;// 分钱单位
	/**
	 * Request code that netResultSuccess matches to route a response to sendWXPayReq.
	 */
	private final int PAY_WEIXIN = 0;

	private Handler handler = new Handler();
	// 支付成功后倒计时，结束后返回主界面
	private Runnable runnableTimer = new Runnable() {

		@Override
		public void run() {
			time--;
			if (time < 0) {
				Tool.startActivityClearTop(PayConfirm.this, Home.class, 1);
			} else {
				tvSuccessTimer.setText(time + "");
				handler.postDelayed(runnableTimer, 1000);
			}
		}
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_pay_confirm);
		// Created with no app id; sendWXPayReq registers the app id that the server returns before
		// sending.
		api = WXAPIFactory.createWXAPI(this, null);
		init();
	}

	/**
	 * Starts the countdown one second later and swaps the first text line for the timer, the extra
	 * label and the animated image.
	 */
	private void dealSuccess() {// 支付成功
		Tool.toastShow(this, "支付成功");
		success = true;
		handler.postDelayed(runnableTimer, 1000);
		tvLine1.setVisibility(View.INVISIBLE);
		tvSuccessTimer.setVisibility(View.VISIBLE);
		tvXX.setVisibility(View.VISIBLE);
		img.setVisibility(View.VISIBLE);
		img.startAnimation(animation);
	}

	/**
	 * Shows the cause, or 未知错误 when it is null. Confirm keeps the user on the page because its
	 * callback is empty, and cancel finishes the activity.
	 */
	private void dealFailed(String cause) {// 支付失败
		exitDialog.setTitleText("支付失败");
		exitDialog.setContent("原因 : " + Tool.StringNull(cause, "未知错误"));
		exitDialog.setConfirmText("留在此页");
		exitDialog.setCanceText("退出支付");
		exitDialog.show();
	}

	private void init() {
		initDialog();
		inflater = LayoutInflater.from(this);
		animation = AnimationUtils.loadAnimation(this, R.anim.big_scale_in);
		img = (ImageView) findViewById(R.id.img);
		TextView tv1 = (TextView) findViewById(R.id.tv1);
		TextView tv2 = (TextView) findViewById(R.id.tv2);
		tvLine1 = (TextView) findViewById(R.id.tvLine1);
		tvSuccessTimer = (TextView) findViewById(R.id.tvSuccessTimer);
		tvXX = (TextView) findViewById(R.id.tvXX);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		patientBean = Connection.getConnection().getDefaultPatient(this);
		// strs[0] is the amount in yuan and strs[1] is the charge id. A missing extra or no
		// default patient ends the activity through doFinish.
		String[] strs = getIntent().getStringArrayExtra("A");
		if (strs == null || patientBean == null) {
			doFinish("数据不完整");
			return;
		}
		fpaysum = strs[0];
		fhischargeid = strs[1];
		tv1.setText(patientBean.getFhospitalname());
		tv2.setText("¥" + fpaysum);
		paySumPenny = changePay(fpaysum);
		listPayBean = getIntent().getParcelableArrayListExtra("A1");
		// An empty or missing method list only shows a toast, and the adapter is still set.
		if (listPayBean == null || listPayBean.size() == 0) {
			Tool.toastShow(this, "暂无支付方式");
		}
		listView.setAdapter(new ZTKJBaseAdapter(this, listPayBean) {

			public View getView(int position, View convertView, ViewGroup parent) {
				Hold h;
				if (convertView == null) {
					convertView = inflater.inflate(R.layout.pay_item, null);
					h = new Hold();
					h.tv = (TextView) convertView.findViewById(R.id.tv);
					convertView.setTag(h);
				} else {
					h = (Hold) convertView.getTag();
				}
				h.tv.setText(listPayBean.get(position).getFpayname());
				return convertView;
			}

		});
		listView.setOnItemClickListener(this);
	}

	private void initDialog() {
		exitDialog = new ExitDialog(this);
		// btnConfirm does nothing, btnCancel finishes, and exitActivity just dismisses the dialog,
		// returning false.
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {

			@Override
			public void btnConfirm() {

			}

			@Override
			public void btnCancel() {
				finish();
			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
	}

	protected void onResume() {
		super.onResume();
		// Only "支付成功" counts as success. Any other non-null result is shown as a toast. Either
		// is taken once: a later resume shows it no more.
		if (TempAll.getTempAll().getWeixinResult() != null) {
			if ("支付成功".equals(TempAll.getTempAll().getWeixinResult())) {
				dealSuccess();
			} else {
				Tool.toastShow(this, TempAll.getTempAll().getWeixinResult());
			}
			TempAll.getTempAll().setWeixinResult(null);
		}
	}

	protected void onDestroy() {
		// Clears any pending result so a later instance does not consume it, and removes the timer
		// so it cannot open Home after destruction.
		TempAll.getTempAll().setWeixinResult(null);
		handler.removeCallbacks(runnableTimer);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			if (success) {
				Tool.startActivityClearTop(this, Home.class, 1);
			} else {
				finish();
			}
			break;
		default:
			break;
		}
	}

	class Hold {
		TextView tv;
	}

	/**
	 * Converts a yuan string to whole fen with rounding, e.g. "12.345" gives 1234.5, which rounds
	 * to "1235". Null or unparseable text leaves p at 0, giving "0".
	 */
	static String changePay(String pay) {
		int p = 0;
		try {
			p = (int) Math.round(Double.parseDouble(pay) * 100);
		} catch (Exception e) {

		}
		return p + "";
	}

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		switch (code) {
		case PAY_WEIXIN:
			sendWXPayReq(result);
			break;
		default:
			break;
		}
	}

	/**
	 * Every key must be present: a missing one makes getString throw, which shows a parse-error
	 * toast, and no request is sent. The order number is stored in TempAll.
	 */
	private void sendWXPayReq(String result) {
		PayReq req = new PayReq();
		try {
			JSONObject jo = new JSONObject(result);
			req.appId = jo.getString("appid");
			req.partnerId = jo.getString("partnerid");
			req.prepayId = jo.getString("prepayid");
			req.nonceStr = jo.getString("noncestr");
			req.timeStamp = jo.getString("timestamp");
			req.packageValue = jo.getString("package");
			req.sign = jo.getString("sign");
			TempAll.getTempAll().setOuttradeno(jo.getString("outtradeno"));
		} catch (Exception e) {
			e.printStackTrace();
			Tool.toastShow(this, "解析数据错误");
			return;
		}
		// Clearing the old result before sending means the next onResume only sees the outcome of
		// this request.
		TempAll.getTempAll().setWeixinResult(null);
		api.registerApp(req.appId);
		api.sendReq(req);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (success) {
			Tool.toastShow(this, "已支付成功,即将返回主界面");
		} else {
			// Only pay code "2" (WeChat) is handled; every other code just shows a toast.
			if ("2".equals(listPayBean.get(position).getFpaycode())) {
				payPreWX();
			} else {
				Tool.toastShow(this, "暂不支持该支付方式");
			}
		}
	}

	private void payPreWX() {
		WeixinPayBean payBean = new WeixinPayBean("", "微信支付", this);
		payBean.setFhospitalid(patientBean.getFhospitalid());
		payBean.setFpaytype("4");// 支付网关类型 微信4
		payBean.setTotalfee(paySumPenny);
		payBean.setBody("门诊缴费");
		payBean.setFhischargeid(fhischargeid);
		payBean.setFname(patientBean.getFname());
		payBean.setFpatientcode(patientBean.getFpatientcode());
		payBean.setTradetype("APP");
		payBean.setFtype("1");// 1APP支付
		payBean.setOpenid("");
		// The bean is serialised to JSON under the method name weixinAPPUnifiedOrder, and getData
		// sends it. A PAY_WEIXIN response goes on to sendWXPayReq.
		RequestBean requestBean = new RequestBean(payBean.toJsonString(),
				"weixinAPPUnifiedOrder");
		getData(requestBean, true);
	}

}
