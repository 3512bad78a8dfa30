/*
 * Describes one item with display text, two int icon values (a normal one and a gray one), a gray
 * state flag and a string mark. It is a plain holder with accessors only.
 */
package com.lordalor.bean;

public class ItemBean {
	private String itemText;
	private int itemIcon;
	private int itemIconGray;
	private boolean isGray;
	private String mark;

	public String getItemText() {
		return itemText;
	}

	public void setItemText(String itemText) {
		this.itemText = itemText;
	}

	public int getItemIcon() {
		return itemIcon;
	}

	public void setItemIcon(int itemIcon) {
		this.itemIcon = itemIcon;
	}

	public int getItemIconGray() {
		return itemIconGray;
	}

	public void setItemIconGray(int itemIconGray) {
		this.itemIconGray = itemIconGray;
	}

	/**
	 * Getter and setter use the isGray/setGray naming for the boolean field.
	 */
	public boolean isGray() {
		return isGray;
	}

	public void setGray(boolean isGray) {
		this.isGray = isGray;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

}
