/*
 * Receives the WeChat SDK callback after a payment and turns the outcome into a message in the
 * shared TempAll singleton, then closes itself. onCreate hands the launching intent to the SDK,
 * which calls back onResp. A payment response with code 0 posts the stored out-trade number to the
 * server, and the activity finishes in netResultSuccess or netResultFailed. Any other code stores
 * a failure text and finishes at once. onDestroy clears the stored trade number.
 */
package com.lordalor.mhpapp.wxapi;

import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.request.WeixinPayUpdateBean;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;

/**
 * 微信支付回调
 */
public class WXPayEntryActivity extends NetCommonActivity implements
		IWXAPIEventHandler {
	
    private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
    	api = WXAPIFactory.createWXAPI(this, null);
        api.handleIntent(getIntent(), this);
	}

	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		// 5: 支付回调类型
		if(resp.getType()==5){
			String errCode = "支付失败";
			// Codes outside 0 to -5 keep the default failure text.
			switch (resp.errCode) {
			case 0:
				errCode = "支付成功";
				WeixinPayUpdateBean wpb=new WeixinPayUpdateBean("1000", "微信支付更新订单状态", this);
				wpb.setOuttradeno(TempAll.getTempAll().getOuttradeno());
				// The true passed to RequestBean makes NetTask retry this call on exceptions or a
				// 998 reply.
				getData(new RequestBean(wpb.toJsonString(), "WeixinUpdateOrderState", true), true);
				break;
			case -1:
				errCode = "提交失败";
				break;
			case -2:
				errCode = "取消支付";
				break;
			case -3:
				errCode = "发送失败";
				break;
			case -4:
				errCode = "验证失败";
				break;
			case -5:
				errCode = "支付不支持";
				break;
			}
			// On success the activity stays open until the server replies; every other code,
			// listed or not, finishes here.
			if(resp.errCode!=0){
				TempAll.getTempAll().setWeixinResult(errCode);
				finish();
			}
		}
	}

	@Override
	public void netResultFailed(String str, int code) {
		proDismiss();
		// The payment already returned code 0, so the stored result is success even when the order
		// update fails.
		TempAll.getTempAll().setWeixinResult("支付成功");
		finish();
	}

	@Override
	public void netResultSuccess(String str, int code) {
		super.netResultSuccess(str, code);
		TempAll.getTempAll().setWeixinResult("支付成功");
		finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
		proDismiss();
		// Leaving the screen also ends it, so it never stays in the back stack.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TempAll.getTempAll().setOuttradeno(null);
	}

}
