/*
 * Groups DepInfoBean entries in deptlist under one deptsortcode and deptsortname pair. The getter
 * returns the stored list itself, so changes made through it reach this bean.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class DepartmentsBean {
    private String deptsortcode;
    private String deptsortname;
    /**
     * Null until setDeptlist is called.
     */
    private ArrayList<DepInfoBean> deptlist;


    public String getDeptsortcode() {
        return deptsortcode;
    }

    public void setDeptsortcode(String deptsortcode) {
        this.deptsortcode = deptsortcode;
    }

    public String getDeptsortname() {
        return deptsortname;
    }

    public void setDeptsortname(String deptsortname) {
        this.deptsortname = deptsortname;
    }

    public ArrayList<DepInfoBean> getDeptlist() {
        return deptlist;
    }

    public void setDeptlist(ArrayList<DepInfoBean> deptlist) {
        this.deptlist = deptlist;
    }
}
