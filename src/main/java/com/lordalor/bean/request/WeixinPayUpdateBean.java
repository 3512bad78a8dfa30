package com.lordalor.bean.request;

import android.content.Context;

/**
 * 微信支付更新订单状态: the paid order's outtradeno, sent with "WeixinUpdateOrderState".
 */
public class WeixinPayUpdateBean extends BaseBean {
	private String outtradeno;

	public WeixinPayUpdateBean(String finterfacecode, String finterfacename, Context c) {
		super(finterfacecode, finterfacename, c);
	}

	public void setOuttradeno(String outtradeno) {
		this.outtradeno = outtradeno;
	}
}
