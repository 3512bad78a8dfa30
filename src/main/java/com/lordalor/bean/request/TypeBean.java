/*
 * Request bean that adds one apptype field to what BaseBean holds; apptype starts as "android"
 * unless a caller overrides it through setApptype.
 */
package com.lordalor.bean.request;

import android.content.Context;

/**
 * 随着接口传的类型
 */
public class TypeBean extends BaseBean{
	
	private String apptype = "android";

	public TypeBean(String interfacecode, String interfacename, Context context) {
		super(interfacecode, interfacename, context);
	}

	public String getApptype() {
		return apptype;
	}

	public void setApptype(String apptype) {
		this.apptype = apptype;
	}

}
