/*
 * Shows a read-only view of the person held in TempAll: name, phone, relation, ID type, ID number,
 * birthday, email and medicare number, each falling back to 未填写, plus a switch checked for sex
 * "2". On save, the person is stored under key "p", and on recreation it is put back into TempAll
 * before init reads it. The back button closes the screen.
 */
package com.lordalor.home.tab3;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.PeopleBean;
import com.lordalor.componet.SwitchButton;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

/**
 * 就诊人详细信息
 */
public class PatientInfoDetail extends BaseActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Whenever a bundle is present, the saved bean overwrites whatever TempAll holds.
		if(savedInstanceState != null){
			PeopleBean peopleBean = savedInstanceState.getParcelable("p");
			TempAll.getTempAll().setPeopleBean(peopleBean);
		}
		setContentView(R.layout.tab3_people_info_detail);
		init();
	}
	
	private void init(){
		PeopleBean peopleBean = TempAll.getTempAll().getPeopleBean();
		// With no person, dofinish is called with a message and no views are filled.
		if(peopleBean == null)
			dofinish("信息错误");
		else{
			TextView tv1 = (TextView) findViewById(R.id.tv1);
			TextView tv2 = (TextView) findViewById(R.id.tv2);
			TextView tv3 = (TextView) findViewById(R.id.tv3);
			TextView tv4 = (TextView) findViewById(R.id.tv4);
			TextView tv5 = (TextView) findViewById(R.id.tv5);
			TextView tv6 = (TextView) findViewById(R.id.tv6);
			TextView tv7 = (TextView) findViewById(R.id.tv7);
			TextView tv8 = (TextView) findViewById(R.id.tv8);
			tv1.setText(Tool.StringNull(peopleBean.getFname(), "未填写"));
			tv2.setText(Tool.StringNull(peopleBean.getFphonenumber(), "未填写"));
			tv3.setText(Tool.StringNull(peopleBean.getFrelationname(), "未填写"));
			tv4.setText(dealCredencials(peopleBean.getFidtype()));
			tv5.setText(Tool.StringNull(peopleBean.getFidnumer(), "未填写"));
			// The birthday passes through Tool.dealOnlyDate before the fallback is applied.
			tv6.setText(Tool.StringNull(Tool.dealOnlyDate(peopleBean.getFbirthday()), "未填写"));
			tv7.setText(Tool.StringNull(peopleBean.getFemail(), "未填写"));
			tv8.setText(Tool.StringNull(peopleBean.getFmedicareno(), "未填写"));
			// A null sex counts as "1", so only an explicit "2" checks the switch.
			if("2".equals(Tool.StringNull(peopleBean.getFsex(), "1"))){
				SwitchButton switchButton = (SwitchButton) findViewById(R.id.switchButton);
				switchButton.setChecked(true);
			}
			findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
		
	}
	//证件类型转换为名称
	private String dealCredencials(String type){
		// Codes "1" to "4" map to ID type names; null or any other code gives 未填写.
		if("1".equals(type)){
			return "身份证";
		}else if("2".equals(type)){
			return "港澳通行证";
		}else if("3".equals(type)){
			return "护照";
		}else if("4".equals(type)){
			return "军官证";
		}else{
			return "未填写";
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putParcelable("p", TempAll.getTempAll().getPeopleBean());
		super.onSaveInstanceState(outState);
	}
}
