// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelbase.BaseReq (libammsdk), written from the app's calls.
package com.tencent.mm.sdk.modelbase;

/** A request the app sends to WeChat; getType() tells which (5: pay). */
public abstract class BaseReq {
	public abstract int getType();
}
