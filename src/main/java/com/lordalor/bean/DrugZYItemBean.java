/*
 * Holds one entry of a DrugZYBean's detailList as five plain mutable strings behind getters and
 * setters. Each starts null, and nothing here checks or converts them.
 */
package com.lordalor.bean;

public class DrugZYItemBean {
    /**
     * fitemname, fuselevel, faunitname and fremark also appear in DrugBean, but the classes are
     * unrelated, so no values are shared or copied between them.
     */
    private String fitemname;
    private String ffootnote;
    private String fuselevel;
    private String faunitname;
    private String fremark;

    public String getFitemname() {
        return fitemname;
    }

    public void setFitemname(String fitemname) {
        this.fitemname = fitemname;
    }

    public String getFfootnote() {
        return ffootnote;
    }

    public void setFfootnote(String ffootnote) {
        this.ffootnote = ffootnote;
    }

    public String getFuselevel() {
        return fuselevel;
    }

    public void setFuselevel(String fuselevel) {
        this.fuselevel = fuselevel;
    }

    public String getFaunitname() {
        return faunitname;
    }

    public void setFaunitname(String faunitname) {
        this.faunitname = faunitname;
    }

    public String getFremark() {
        return fremark;
    }

    public void setFremark(String fremark) {
        this.fremark = fremark;
    }
}
