/*
 * Common base for request bodies. When an instance is built, field initializers read the user
 * values from the TempAll singleton, and then the constructor sets the interface code and name and
 * replaces fequipmentid with Tool.getEquipmentInfo. toJsonString serializes the object through
 * Gson using its runtime class, so subclass fields are included along with these. By Gson's
 * default, null fields are left out.
 */
package com.lordalor.bean.request;

import android.content.Context;

import com.google.gson.Gson;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class BaseBean {
	 /**
	  * These values are captured once, when the object is created. Later changes in TempAll do not
	  * update an existing request.
	  */
	 private String fuserid = TempAll.getTempAll().getFuserid();
	    private String fphonemodel = "";
	    /**
	     * Fixed defaults. They are sent unchanged unless a setter overrides them.
	     */
	    private String fphoneostype = "1";
	    private String fphoneos = "android";
	    private String fappcode = "1";
	    private String fappname = "患者手机客户端";
	    private String finterfacecode = "";
	    private String finterfacename = "";
	    private String fphonenumber = TempAll.getTempAll().getUserName();
	    /**
	     * Field initializers run before the constructor body, so this value is always replaced by
	     * Tool.getEquipmentInfo before the constructor returns.
	     */
	    private String fequipmentid = TempAll.getTempAll().getUserName();
	    
	    /**
	     * Requires a Context because the equipment id is read through it. Every subclass passes
	     * its three arguments straight through to this constructor.
	     */
	    public BaseBean(String finterfacecode,String finterfacename,Context c){
	    	this.finterfacecode=finterfacecode;
	    	this.finterfacename=finterfacename;
	    	this.fequipmentid=Tool.getEquipmentInfo(c);
	    }
	    
	    public String getFuserid()
	    {
	        return this.fuserid;
	    }

	    public void setFuserid(String value)
	    {
	        this.fuserid = value;
	    }

	    public String getFphonemodel()
	    {
	        return this.fphonemodel;
	    }

	    public void setFphonemodel(String value)
	    {
	        this.fphonemodel = value;
	    }

	    public String getFphoneostype()
	    {
	        return this.fphoneostype;
	    }

	    public void setFphoneostype(String value)
	    {
	        this.fphoneostype = value;
	    }

	    public String getFphoneos()
	    {
	        return this.fphoneos;
	    }

	    public void setFphoneos(String value)
	    {
	        this.fphoneos = value;
	    }

	    public String getFappcode()
	    {
	        return this.fappcode;
	    }

	    public void setFappcode(String value)
	    {
	        this.fappcode = value;
	    }

	    public String getFappname()
	    {
	        return this.fappname;
	    }

	    public void setFappname(String value)
	    {
	        this.fappname = value;
	    }

	    public String getFinterfacecode()
	    {
	        return this.finterfacecode;
	    }

	    public void setFinterfacecode(String value)
	    {
	        this.finterfacecode = value;
	    }

	    public String getFinterfacename()
	    {
	        return this.finterfacename;
	    }

	    public void setFinterfacename(String value)
	    {
	        this.finterfacename = value;
	    }

	    public String getFphonenumber()
	    {
	        return this.fphonenumber;
	    }

	    public void setFphonenumber(String value)
	    {
	        this.fphonenumber = value;
	    }

	    public String getFequipmentid()
	    {
	        return this.fequipmentid;
	    }

	    public void setFequipmentid(String value)
	    {
	        this.fequipmentid = value;
	    }

    /**
     * Builds a new Gson on each call and serializes this object, including subclass fields. For
     * example, a RequestHidPid with only fhospitalid set produces JSON that has the base fields
     * and fhospitalid, but not fpatientid, because Gson skips nulls by default.
     */
    public String toJsonString() {
    	Gson gson = new Gson();  
		String jsonStr = gson.toJson(this);
        return jsonStr;
    }
}
