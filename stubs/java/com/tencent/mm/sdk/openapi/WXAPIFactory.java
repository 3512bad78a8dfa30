// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.openapi.WXAPIFactory (libammsdk).
// There is no WeChat here, so no payment is ever made: a sent PayReq comes back to the app's
// <package>.wxapi.WXPayEntryActivity as a pay answer that is not a success (-5, unsupported).
// Only a test's own call to answerNextPayWith may make the next answer another code, such as 0.
package com.tencent.mm.sdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;

public class WXAPIFactory {
	static final String EXTRA_TYPE = "_wxapi_command_type";
	static final String EXTRA_ERR_CODE = "_wxapi_baseresp_errcode";
	static final int ERR_UNSUPPORT = -5;

	private static Integer nextPayErrCode;

	/** For tests only: the next pay answer carries errCode (0 = paid) instead of -5. */
	public static void answerNextPayWith(int errCode) {
		nextPayErrCode = errCode;
	}

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new Api(context, appId);
	}

	private static class Api implements IWXAPI {
		private final Context context;
		private String appId;

		Api(Context context, String appId) {
			this.context = context;
			this.appId = appId;
		}

		@Override
		public boolean registerApp(String appId) {
			this.appId = appId;
			return appId != null && appId.length() > 0;
		}

		/** Only a complete PayReq for the registered app is taken; the answer comes as an Intent. */
		@Override
		public boolean sendReq(BaseReq req) {
			if (!(req instanceof PayReq)) {
				return false;
			}
			PayReq pay = (PayReq) req;
			if (!complete(pay) || !pay.appId.equals(appId)) {
				return false;
			}
			int errCode = ERR_UNSUPPORT;
			if (nextPayErrCode != null) {
				errCode = nextPayErrCode;
				nextPayErrCode = null;
			}
			Intent intent = new Intent();
			intent.setComponent(new ComponentName(context.getPackageName(),
					context.getPackageName() + ".wxapi.WXPayEntryActivity"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.putExtra(EXTRA_TYPE, pay.getType());
			intent.putExtra(EXTRA_ERR_CODE, errCode);
			context.startActivity(intent);
			return true;
		}

		/** Every field must be filled for WeChat to take the order. */
		private boolean complete(PayReq pay) {
			for (String s : new String[] { pay.appId, pay.partnerId, pay.prepayId, pay.nonceStr,
					pay.timeStamp, pay.packageValue, pay.sign }) {
				if (s == null || s.length() == 0) {
					return false;
				}
			}
			return true;
		}

		/** Hands a pay answer carried by intent to handler.onResp; false when intent carries none. */
		@Override
		public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
			if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != 5) {
				return false;
			}
			PayResp resp = new PayResp();
			resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, ERR_UNSUPPORT);
			handler.onResp(resp);
			return true;
		}
	}
}
