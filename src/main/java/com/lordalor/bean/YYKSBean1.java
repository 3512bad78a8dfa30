/*
 * Middle level of the YYKSBean structure. It carries a company id, a group id and a group name,
 * plus the list of YYKSBean2 entries under that group, all through plain getters and setters.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class YYKSBean1 {
	private String companyid;
	private String fkssortid;
	private String fkssortmc;
	private ArrayList<YYKSBean2> ksinfolist;

	public String getFkssortid() {
		return fkssortid;
	}

	public void setFkssortid(String fkssortid) {
		this.fkssortid = fkssortid;
	}

	public String getCompanyid() {
		return companyid;
	}

	public void setCompanyid(String companyid) {
		this.companyid = companyid;
	}

	public String getFkssortmc() {
		return fkssortmc;
	}

	public void setFkssortmc(String fkssortmc) {
		this.fkssortmc = fkssortmc;
	}

	public ArrayList<YYKSBean2> getKsinfolist() {
		return ksinfolist;
	}

	/**
	 * Keeps the reference to the passed list, so later changes by the caller show through
	 * getKsinfolist.
	 */
	public void setKsinfolist(ArrayList<YYKSBean2> ksinfolist) {
		this.ksinfolist = ksinfolist;
	}

}
