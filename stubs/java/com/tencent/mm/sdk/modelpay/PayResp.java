// Stand-in for the WeChat Open SDK's com.tencent.mm.sdk.modelpay.PayResp (libammsdk): the answer to a PayReq.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/** The answer to a PayReq. */
public class PayResp extends BaseResp {
	@Override
	public int getType() {
		return 5;
	}
}
