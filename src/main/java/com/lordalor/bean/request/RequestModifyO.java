package com.lordalor.bean.request;

import android.content.Context;

/**
 * "modifyPasswdForOpenfire": the md5 password the chat account should take again.
 */
public class RequestModifyO extends BaseBean {
	private String password;

	public RequestModifyO(String finterfacecode, String finterfacename, Context c) {
		super(finterfacecode, finterfacename, c);
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
