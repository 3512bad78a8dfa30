/*
 * Implements the "more" tab: it shows login status and app version, routes taps on its rows to the
 * advice, help, about, disclaimer and login screens, and runs a version check whose result comes
 * back through a message handler. It also holds a WeChat payment test: each tap on the pay button
 * alternates between placing a server-side order, whose JSON reply reaches netResultSuccess and
 * then sendPayReq, and sending a request built from fixed values. Session fields kept in the
 * TempAll singleton are written to the instance-state bundle and read back in onCreate before the
 * views are set up.
 */
package com.lordalor.home;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.request.WeixinPayBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.RotateAnimation;
import com.lordalor.home.tab1.healthy.MyActivity;
import com.lordalor.home.tab4.Advice;
import com.lordalor.home.tab4.Common;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.net.NetUtil;
import com.lordalor.net.RequestBean;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 */
public class TabMore extends NetCommonActivity implements View.OnClickListener,
		RotateAnimation.InterpolatedTimeListener {
	
	/**
	 * WeChat API handle created in onCreate; both payment paths register the request's app id on
	 * it and then send the request.
	 */
	private IWXAPI api;
	private ProDialog proDialog;
	private ExitDialog exitDialog;
	private TextView tvUser;
	private TextView tvVersion;
	private LinearLayout line1,line2,line3,line4,line5,lineShare;
	
	/**
	 * Pay-button toggle: false, the default, makes the next tap place a server order through
	 * testWX; true makes it use the fixed parameters.
	 */
	boolean bool;
	/**
	 * Trade type for the next server order; testWX flips it on each call between "APP" and "AAA".
	 */
	String type = "APP";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab4);
		// Runs before init and before onResume reads the login state, so restored TempAll values
		// are already in place when the greeting is chosen.
		initData(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
		init();
	}
	
	/**
	 * 作用：控制activity旋转时，保持数据
	 * @param savedInstanceState
	 */
	private void initData(Bundle savedInstanceState) {
        // Restores only when a bundle exists and the current login state is not 2; the keys must
        // match those written in onSaveInstanceState.
        if(savedInstanceState != null && TempAll.getTempAll().getLonginState() != 2){
        	TempAll.getTempAll().setLonginState(savedInstanceState.getInt("loginstate"));
        	TempAll.getTempAll().setHospitalDetail(savedInstanceState.getParcelable("hospitaldetail"));
        	TempAll.getTempAll().setUserName(savedInstanceState.getString("username"));
        	TempAll.getTempAll().setFhelpurl(savedInstanceState.getString("fhelpurl"));
        	TempAll.getTempAll().setFcompanyinfo(savedInstanceState.getString("fcompanyinfo"));
        	TempAll.getTempAll().setFexempt(savedInstanceState.getString("fexempt"));
        	TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
        	TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
        }
    }

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Copies the TempAll session fields into the bundle so initData can put them back after
		// the activity is recreated.
		outState.putInt("loginstate", TempAll.getTempAll().getLonginState());
		outState.putParcelable("hospitaldetail",TempAll.getTempAll().getHospitalDetail());
		outState.putString("username",TempAll.getTempAll().getUserName());
		outState.putString("fhelpurl", TempAll.getTempAll().getFhelpurl());
		outState.putString("fcompanyinfo",TempAll.getTempAll().getFcompanyinfo());
		outState.putString("fexempt",TempAll.getTempAll().getFexempt());
		outState.putString("fuserid",TempAll.getTempAll().getFuserid());
		outState.putString("sessionid",TempAll.getTempAll().getSessionid());
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// State 1 shows the login prompt, and every other state shows the user name; the tvUser
		// click handler depends on the prompt ending in "立即登录".
		if (TempAll.getTempAll().getLonginState() == 1) {
			tvUser.setText("您还没有登录,点击立即登录");
		} else {
			tvUser.setText("您好 : " + TempAll.getTempAll().getUserName() + " 用户");
		}
	}

	/**
	 * Left empty; it exists only to satisfy the RotateAnimation listener interface.
	 */
	@Override
	public void interpolatedTime(float interpolatedTime) {
	}

	/**
	 * 作用:控件初始化
	 */
	public void init() {
		proDialog = new ProDialog(this);
		exitDialog = new ExitDialog(this);
		// Confirm branches on the dialog's tag: 0 opens the login screen, 1 and 2 both open the
		// hospital list with "H", and any other tag does nothing.
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				switch (exitDialog.getTag()) {
				case 0:
					// 您还没有登录
					Tool.startActivityWithAnim(TabMore.this,
							UserappActivity.class, 3);
					break;
				case 1:
					Tool.startWithAnimData(TabMore.this,
							HospitalListActivity.class, 3, new String[] { "H" });
					break;
				case 2:
					Tool.startWithAnimData(TabMore.this,
							HospitalListActivity.class, 3, new String[] { "H" });
					break;
				}
			}

			@Override
			public void btnCancel() {

			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
		// These lookups rely on setContentView having run in onCreate first; before that
		// findViewById returns null.
		tvVersion = (TextView) findViewById(R.id.tvVersion);
		line1 = (LinearLayout) findViewById(R.id.line1);
		line2 = (LinearLayout) findViewById(R.id.line2);
		line3 = (LinearLayout) findViewById(R.id.line3);
		line4 = (LinearLayout) findViewById(R.id.line4);
		line5 = (LinearLayout) findViewById(R.id.line5);
		lineShare = (LinearLayout) findViewById(R.id.lineShare);
		tvUser = (TextView) findViewById(R.id.tvUser);
		line1.setOnClickListener(this);
		line2.setOnClickListener(this);
		line3.setOnClickListener(this);
		line4.setOnClickListener(this);
		line5.setOnClickListener(this);
		lineShare.setOnClickListener(this);
		tvUser.setOnClickListener(this);
		this.findViewById(R.id.btnPregnancy).setOnClickListener(this);
		this.findViewById(R.id.btn_back).setOnClickListener(this);
		Button btnTest = (Button) findViewById(R.id.btnTest);
		btnTest.setOnClickListener(this);
		Button btnPay = (Button) findViewById(R.id.btnPay);
		btnPay.setOnClickListener(this);
		// Shows the version name, while the version check compares the integer version code.
		tvVersion.setText("版本检测 ( 当前版本:" + Tool.getVerName(this) + " )");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back://返回
			finish();
			break;
		case R.id.line1:
			Tool.startActivityWithAnim(this, Advice.class, 3);
			break;
		case R.id.line2:
			getData();
			break;
		case R.id.line3:
			Tool.startWithAnimData(this, Common.class, 3, new String[]{"帮助中心",TempAll.getTempAll().getFhelpurl()});
			break;
		case R.id.line4:
			Tool.startWithAnimData(this, Common.class, 3, new String[]{"关于我们",TempAll.getTempAll().getFcompanyinfo()});
			break;
		case R.id.tvUser:
			// Decides by the displayed text rather than by the login state, so it follows whatever
			// onResume last wrote.
			if (tvUser.getText().toString().endsWith("立即登录")) {
				Tool.startActivityClearTop(this, UserappActivity.class, 3);
			}
			break;
		case R.id.line5:
			Tool.startWithAnimData(this, Common.class, 3, new String[]{"免责声明",TempAll.getTempAll().getFexempt()});
			break;
		case R.id.lineShare:
			Tool.toastShow(this, "敬请期待");
			break;
		case R.id.btnTest:
			Tool.startActivityClearTop(this, MyActivity.class, 3);
		   break;	
		case R.id.btnPay:
		    // 交替使用服务端下单和固定参数调起支付
		    if(!bool) {
		    	testWX();
		    }
		    else {
		    	sendPayReq1();
		    }
		    bool = !bool;
		    
		    break;	
		}
	}
	
	/**
	 * 测试微信支付下单
	 */
	private void testWX() {
	    WeixinPayBean payBean = new WeixinPayBean("", "微信支付",this) ;
	    // The default patient supplies the hospital id, name and patient code for the order.
	    PatientBean patientBean = Connection.getConnection().getDefaultPatient(this);
	    payBean.setFhospitalid(patientBean.getFhospitalid());
	    payBean.setFpaytype("4");
	    payBean.setTotalfee("1");
	    payBean.setBody("微信支付测试0.1");
	    payBean.setFhischargeid("");
	    payBean.setFname(patientBean.getFname());
	    payBean.setFpatientcode(patientBean.getFpatientcode());
	    // First call sends "APP" and sets type to "AAA"; the next call sends "AAA" and sets it
	    // back to "APP".
	    if(type.equals("APP")) {
	      payBean.setTradetype("APP");
	      type = "AAA";
	    }
	    else {
	      payBean.setTradetype("AAA");
	      type = "APP";
	    }
	    payBean.setFtype("1");
	    payBean.setOpenid("");
	    // The order goes out under the "weixinAPPUnifiedOrder" method; a successful reply arrives
	    // in netResultSuccess.
	    RequestBean requestBean = new RequestBean(payBean.toJsonString(), "weixinAPPUnifiedOrder");
	    getData(requestBean);
	}
	
	/**
	 * 获取本地应用Apk Version Code
	 * 
	 * @param context 上下文
	 * @return
	 */
	private int getVerCode(Context context) {
		// Stays -1 when the package is not found, so in the handler any server version code of 0
		// or more counts as newer.
		int verCode = -1;
		try {
			verCode = context.getPackageManager().getPackageInfo("com.lordalor.mhpapp", 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return verCode;
	}

	/**
	 * Created during construction on the main thread, so messages are handled on the main looper,
	 * where the toasts and dialog calls belong.
	 */
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// Dismissed before the switch, so every reply, including an unknown what, closes the
			// dialog shown by getData.
			proDialog.dismiss();
			switch (msg.what) {
			case 2:
				Tool.toastShow(TabMore.this, "网络超时");
				break;
			case 3:
				Tool.toastShow(TabMore.this, "检测获取数据失败");
				break;
			case 4:
				String[] strs = Connection.getConnection().getVerInfo();
				int j = 0;
				try {
					// The first element is the server's version code; if it does not parse,
					// handling ends with no message to the user.
					j = Integer.parseInt(strs[0]);
				} catch (Exception e) {
					break;
				}
				int i = getVerCode(TabMore.this);
				// Example: server "12" against local 12 shows the up-to-date toast; against local
				// 11 it opens HasNewApp with the whole array under "A".
				if (j <= i) {
					Tool.toastShow(TabMore.this, "您的医点通是最新的");
				}else if (strs != null) {
					Intent nofityIntent = new Intent();
					nofityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					nofityIntent.setClass(TabMore.this, HasNewApp.class);
					nofityIntent.putExtra("A", strs);
					startActivity(nofityIntent);
					break;
				} 
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	/**
	 * 作用:检查版本
	 */
	private void getData() {
		// Shown here and dismissed by the handler whatever the outcome of the check.
		proDialog.show();
		// 获取数据
		Connection.getConnection().checkVersion(handler, this);
	}

	@Override
	public void netResultSuccess(String result, int code) {
			// A reply that is not valid JSON is only logged; no toast appears and no payment is
			// started.
			try {
                JSONObject jo = new JSONObject(result);				
				sendPayReq(jo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
	}
	
    // 用固定参数调起微信支付（测试）
    private void sendPayReq1() {
    	
        PayReq req = new PayReq();
		try {
	    	req.prepayId = "wx20150424185605c86b6ceb920805431757";
	    	req.nonceStr = "2wq7mxfq2472a0hs00mwn40og900gaya";
	    	req.appId = "YOUR_WECHAT_APP_ID";//传递微信开放平台上自己的注册的APPID
	    	req.partnerId = "YOUR_PARTNER_ID";
	    	req.packageValue = "Sign=WXPay";
	    	req.timeStamp = "1429873119";  
	    	req.sign = "54FB4B28B653CFEB5EBC58B15C6BF849";
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Log.d("d", "调起支付的package串：" + req.packageValue);
		// The app id is registered before sending, in the same order as sendPayReq.
		api.registerApp(req.appId);
		api.sendReq(req);
    }
    
    
    // 根据服务端返回的参数调起微信支付
    private void sendPayReq(JSONObject jo) {
    	
        // Every field comes from the server reply, under the keys appid, partnerid, prepayid,
        // noncestr, timestamp, package and sign.
        PayReq req = new PayReq();
        	
		try {
	    	// Fields are filled in order; a missing key ends filling at that point, and the
	    	// request is not sent.
	    	req.appId = jo.getString("appid");
	    	req.partnerId = jo.getString("partnerid");
	    	req.prepayId = jo.getString("prepayid");
	    	req.nonceStr = jo.getString("noncestr");
	    	req.timeStamp = jo.getString("timestamp");
	    	req.packageValue = jo.getString("package");
	    	req.sign = jo.getString("sign");
		} catch (Exception e) {
			e.printStackTrace();
			// Returns before registerApp, so a failed parse never reaches the WeChat API.
			Tool.toastShow(this, "获取支付参数失败");
			return;
		}
		
		Log.d("d", "调起支付的package串：" + req.packageValue);
		// Registers the app id taken from the server reply, not the one passed to createWXAPI.
		api.registerApp(req.appId);
		api.sendReq(req);
    }
    
    /**
     * Joins the pairs in list order as name=value separated by '&', with the last pair appended
     * after the loop so there is no trailing '&'; for example, a=1 and b=2 give "a=1&b=2", which
     * NetUtil.sha1 then hashes. It expects at least one pair, because the last index is read after
     * the loop.
     */
    private String genSign(List<NameValuePair> params) {
        StringBuilder sb = new StringBuilder();
        
        int i ;
        for (i = 0; i < params.size() - 1; i++) {
            sb.append(params.get(i).getName());
            sb.append('=');
            sb.append(params.get(i).getValue());
            sb.append('&');
        }
        sb.append(params.get(i).getName());
        sb.append('=');
        sb.append(params.get(i).getValue());

        String sha1 = NetUtil.sha1(sb.toString());
        Log.d("d", "sha1签名串：" + sb.toString());
        return sha1;
    }
    
    /**
     * Holds a parsed prepay reply; localRetCode stays ERR_OTHER until parseFrom sets it.
     */
    private static class GetPrepayIdResult {

        private static final String TAG = "MicroMsg.SDKSample.PayActivity.GetPrepayIdResult";

        public String prepayId;
        
        public int errCode;
        public String errMsg;

        public LocalRetCode localRetCode = LocalRetCode.ERR_OTHER;

        public void parseFrom(String content) {
            // A null or empty reply is treated as a JSON error without attempting to parse it.
            if (content == null || content.length() <= 0) {
            	localRetCode = LocalRetCode.ERR_JSON;
                return;
            }
            
            try {
                JSONObject json = new JSONObject(content);
                // A present prepayid sets ERR_OK, but errcode and errmsg are read afterwards; if
                // either is missing, the catch resets the code to ERR_JSON even though prepayId
                // was already stored.
                if (json.has("prepayid")) {
                    prepayId = json.getString("prepayid");
                    localRetCode = LocalRetCode.ERR_OK;
                } else {
                	localRetCode = LocalRetCode.ERR_JSON;
                }
                errCode = json.getInt("errcode");
                errMsg = json.getString("errmsg");
            } catch (Exception e) {
            	localRetCode = LocalRetCode.ERR_JSON;
            }
        }
    }
    
    /**
     * Outcome codes for parseFrom; parseFrom sets only ERR_OK and ERR_JSON, and ERR_OTHER is the
     * starting value.
     */
    private enum LocalRetCode {
        ERR_OK, ERR_HTTP, ERR_JSON, ERR_OTHER
    }
}
