// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.openapi.IWXAPI (libammsdk), written from the app's calls.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

/** The app's handle on WeChat, made by WXAPIFactory. */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean sendReq(BaseReq req);

	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
