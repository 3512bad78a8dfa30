/*
 * Groups one PeopleBean parent with its list of PatientBean children.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class TreeNode {
    private PeopleBean parent;
    private ArrayList<PatientBean> childs;
	/**
	 * Returns the PeopleBean typed as Object, so callers must cast it back.
	 */
	public Object getParent() {
		return parent;  
	}
	public void setParent(PeopleBean parent) {
		this.parent = parent;
	}
	public ArrayList<PatientBean> getChilds() {
		return childs;
	}
	public void setChilds(ArrayList<PatientBean> childs) {
		this.childs = childs;
	}

}
