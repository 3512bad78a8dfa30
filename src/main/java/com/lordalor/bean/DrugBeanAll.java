/*
 * Bundles a patient's name, sex and age with dept, doctor and time values, plus two drug lists:
 * xyList of DrugBean lines and zyList of DrugZYBean groups. Every field is a String except those
 * two lists.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class DrugBeanAll {
    private String fname;//患者的姓名
    private String fsexcode;//性别

    public String getFname() {
        return fname;
    }

    public void setFname(String fname) {
        this.fname = fname;
    }

    public String getFsexcode() {
        return fsexcode;
    }

    public void setFsexcode(String fsexcode) {
        this.fsexcode = fsexcode;
    }

    public String getFage() {
        return fage;
    }

    public void setFage(String fage) {
        this.fage = fage;
    }

    /**
     * Declared below its accessors, which Java allows, and it still starts null.
     */
    private String fage;//患者的年纪
    private String fdeptname;//科室名称
    private String fdoctorname;//医生名称
    private String frptime;//接方时间
    /**
     * Both lists stay null until their setters run. The getters return the stored lists
     * themselves, so edits made through them change this bean.
     */
    private ArrayList<DrugBean> xyList;
    private ArrayList<DrugZYBean> zyList;


    public String getFdeptname() {
        return fdeptname;
    }

    public void setFdeptname(String fdeptname) {
        this.fdeptname = fdeptname;
    }

    public String getFdoctorname() {
        return fdoctorname;
    }

    public void setFdoctorname(String fdoctorname) {
        this.fdoctorname = fdoctorname;
    }

    public String getFrptime() {
        return frptime;
    }

    public void setFrptime(String frptime) {
        this.frptime = frptime;
    }

    public ArrayList<DrugBean> getXyList() {
        return xyList;
    }

    public void setXyList(ArrayList<DrugBean> xyList) {
        this.xyList = xyList;
    }

    public ArrayList<DrugZYBean> getZyList() {
        return zyList;
    }

    public void setZyList(ArrayList<DrugZYBean> zyList) {
        this.zyList = zyList;
    }
}
