/*
 * Holds one DrugZYBean group of four string values and a detailList of DrugZYItemBean entries;
 * DrugBeanAll keeps these groups in zyList.
 */
package com.lordalor.bean;

import java.util.ArrayList;

public class DrugZYBean {
    private String ffreqname;
    private String featname;
    private String frpexvalue;
    /**
     * A string, not a number, and nothing here parses it.
     */
    private String fchcopies;
    /**
     * Null until setDetailList is called. The getter returns the stored list itself, so callers
     * that add to it change this bean.
     */
    private ArrayList<DrugZYItemBean> detailList;

    public String getFfreqname() {
        return ffreqname;
    }

    public void setFfreqname(String ffreqname) {
        this.ffreqname = ffreqname;
    }

    public String getFeatname() {
        return featname;
    }

    public void setFeatname(String featname) {
        this.featname = featname;
    }

    public String getFrpexvalue() {
        return frpexvalue;
    }

    public void setFrpexvalue(String frpexvalue) {
        this.frpexvalue = frpexvalue;
    }

    public String getFchcopies() {
        return fchcopies;
    }

    public void setFchcopies(String fchcopies) {
        this.fchcopies = fchcopies;
    }

    public ArrayList<DrugZYItemBean> getDetailList() {
        return detailList;
    }

    public void setDetailList(ArrayList<DrugZYItemBean> detailList) {
        this.detailList = detailList;
    }
}
