package com.lordalor.bean;

/**
 * One row of the message list: the message's _id, sender and department, and how many of its
 * details are unread.
 */
public class MessageBriefBean {
	private String _id;
	private String fname;
	private String fdeptname;
	private int count;

	public String get_id() {
		return _id;
	}

	public void set_id(String _id) {
		this._id = _id;
	}

	public String getFname() {
		return fname;
	}

	public void setFname(String fname) {
		this.fname = fname;
	}

	public String getFdeptname() {
		return fdeptname;
	}

	public void setFdeptname(String fdeptname) {
		this.fdeptname = fdeptname;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
