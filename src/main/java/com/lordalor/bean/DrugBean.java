/*
 * Holds the text values of one drug line as plain mutable strings behind getters and setters, and
 * DrugBeanAll keeps a list of these in xyList. Every field starts null, and nothing here parses or
 * checks a value.
 */
package com.lordalor.bean;

public class DrugBean {

    private String fitemname;
    private String fstandardname;
    private String ftypename;
    private String fmethodname;
    private String ffreqname;
    private String fuselevel;
    private String fremark;
    /**
     * fdays, famount, fprice and fsum are strings. fsum is set on its own and is never computed
     * from famount and fprice here, so the three can disagree unless the caller keeps them in
     * step.
     */
    private String fdays;
    private String famount;
    private String fprice;
    private String fsum;
    private String faunitname;

    /**
     * faunitname and fuseunitname are two separate unit strings, each with its own accessor pair.
     */
    public String getFaunitname() {
        return faunitname;
    }

    public void setFaunitname(String faunitname) {
        this.faunitname = faunitname;
    }

    public String getFuseunitname() {
        return fuseunitname;
    }

    public void setFuseunitname(String fuseunitname) {
        this.fuseunitname = fuseunitname;
    }

    /**
     * Declared after its accessors, which Java allows. Placement does not change initialization,
     * so it starts null like the others.
     */
    private String fuseunitname;

    public String getFitemname() {
        return fitemname;
    }

    public void setFitemname(String fitemname) {
        this.fitemname = fitemname;
    }

    public String getFstandardname() {
        return fstandardname;
    }

    public void setFstandardname(String fstandardname) {
        this.fstandardname = fstandardname;
    }

    public String getFtypename() {
        return ftypename;
    }

    public void setFtypename(String ftypename) {
        this.ftypename = ftypename;
    }

    public String getFmethodname() {
        return fmethodname;
    }

    public void setFmethodname(String fmethodname) {
        this.fmethodname = fmethodname;
    }

    public String getFfreqname() {
        return ffreqname;
    }

    public void setFfreqname(String ffreqname) {
        this.ffreqname = ffreqname;
    }

    public String getFuselevel() {
        return fuselevel;
    }

    public void setFuselevel(String fuselevel) {
        this.fuselevel = fuselevel;
    }

    public String getFremark() {
        return fremark;
    }

    public void setFremark(String fremark) {
        this.fremark = fremark;
    }

    public String getFdays() {
        return fdays;
    }

    public void setFdays(String fdays) {
        this.fdays = fdays;
    }

    public String getFamount() {
        return famount;
    }

    public void setFamount(String famount) {
        this.famount = famount;
    }

    public String getFprice() {
        return fprice;
    }

    public void setFprice(String fprice) {
        this.fprice = fprice;
    }

    public String getFsum() {
        return fsum;
    }

    public void setFsum(String fsum) {
        this.fsum = fsum;
    }
}
