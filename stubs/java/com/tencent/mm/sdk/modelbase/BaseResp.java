// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelbase.BaseResp (libammsdk), written from the app's calls.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer: errCode 0 success, -1 failed, -2 cancelled, -3 not sent, -4 denied, -5 unsupported. */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
