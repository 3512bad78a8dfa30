/*
 * Pairs a notice name with an int type and an on/off flag. With no explicit constructor,
 * fnoticetype starts at 0 and fused at false until they are set.
 */
package com.lordalor.bean;

public class SettingBean {
	private String fnoticename;
	private int fnoticetype;
	private boolean fused;
	public String getFnoticename() {
		return fnoticename;
	}
	public void setFnoticename(String fnoticename) {
		this.fnoticename = fnoticename;
	}
	public int getFnoticetype() {
		return fnoticetype;
	}
	public void setFnoticetype(int fnoticetype) {
		this.fnoticetype = fnoticetype;
	}
	public boolean isFused() {
		return fused;
	}
	public void setFused(boolean fused) {
		this.fused = fused;
	}

}
