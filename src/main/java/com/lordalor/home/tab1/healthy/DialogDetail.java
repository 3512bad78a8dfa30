/*
 * Bottom-animated dialog that shows one checkup item's name, result with unit, remark and
 * reference value, colouring all four by result type. The constructor finds the views once, and
 * show fills them on each call.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import com.lordalor.dialog.BaseDialog;
import com.lordalor.dialog.Dialogcallback;
import com.lordalor.mhpapp.R;

/**
 * 
 * dialog对话框，显示体检列表的详情
 * 
 */
public class DialogDetail extends BaseDialog{
	/**
	 * 结果
	 */
	private TextView tv_fresultvalue;
	
	/**
	 * 附加信息
	 */
	private TextView tv_fremark;
	
	/**
	 * 体检参考值
	 */
	private TextView tv_fnormalvalue;
	
	private TextView tv_itemname;
	
	public DialogDetail(Context context){
    	super(context);
    	getDialog().getWindow().setWindowAnimations(R.style.bottomAnimDialog);
    	tv_fresultvalue =(TextView) getDialog().findViewById(R.id.tv_result);
    	tv_fremark =(TextView) getDialog().findViewById(R.id.tv_mark);
    	tv_fnormalvalue =(TextView) getDialog().findViewById(R.id.tv_count);
    	tv_itemname =(TextView) getDialog().findViewById(R.id.itemname);
    	// The back key only closes the dialog.
    	setDialogCallback(new Dialogcallback() {
    		@Override
    		public void onKeyBack() {
    			dismiss();
    		}
    	});
	}
    /**
     * @param Fresultvalue 结果
     * @param Fremark 附加信息
     * @param Fnormalvalue 体检参考值
     */
	public void show(String Fitemname ,String Fresultvalue, String Fresultunit,String Fremark,String Fnormalvalue,String Fresulttype) {
		// Every argument is dereferenced, so none may be null. An empty unit shows the value
		// alone; otherwise value 5.6 with unit mmol/L reads "5.6  单位：mmol/L".
		tv_itemname.setText(Fitemname.toString());
		if(Fresultunit.toString().equals(""))
		tv_fresultvalue.setText(Fresultvalue.toString());
		else
		tv_fresultvalue.setText(Fresultvalue.toString()+"  单位："+Fresultunit.toString());	
		tv_fremark.setText(Fremark.toString());
		tv_fnormalvalue.setText(Fnormalvalue.toString());
		// Unlike the list rows, only the type decides the colour here: "1" is red and anything
		// else black, whatever the remark.
		if(Fresulttype.equals("1")){
    		tv_itemname.setTextColor(Color.RED);
    		tv_fresultvalue.setTextColor(Color.RED);
    		tv_fremark.setTextColor(Color.RED);
    		tv_fnormalvalue.setTextColor(Color.RED);
    		}
    		else{
    		tv_itemname.setTextColor(Color.BLACK);
    		tv_fresultvalue.setTextColor(Color.BLACK);
    		tv_fremark.setTextColor(Color.BLACK);
    		tv_fnormalvalue.setTextColor(Color.BLACK);
    		}
		show();
	}
	@Override
	public int initLayoutid() {
		return R.layout.xyh_tab1_dialog;
	}
}
