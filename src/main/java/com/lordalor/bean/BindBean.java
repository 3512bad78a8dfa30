package com.lordalor.bean;

/**
 * 绑定的银行卡. Filled by Gson from the reply's resultList, so the field names are its JSON keys.
 */
public class BindBean {
	private String cardNum;
	private String bindUserId;
	private String issBankName;

	public String getCardNum() {
		return cardNum;
	}

	public String getBindUserId() {
		return bindUserId;
	}

	public String getIssBankName() {
		return issBankName;
	}
}
