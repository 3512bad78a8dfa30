/*
 * Asks whether the patient already holds a record of the kind named in strs[4] at hospital
 * strs[0], reading both from the "A1" string array extra. The "yes" button opens
 * AddPeopleActivity1 with strs[1] and strs[0] and the marker "PAP". The "no" button hands strs[0],
 * strs[1], strs[4] and strs[5] to AddPatientFirst through Tool.startWithAnimData. A missing array
 * ends the activity at once.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.mhpapp.R;
import com.lordalor.tool.Tool;

/**前置添加病人问询
 */
public class PreAddPatient extends Activity implements View.OnClickListener {

	/**
	 * Must hold at least six entries, because indexes 0, 1, 4 and 5 are read, and 4 and 5 are the
	 * highest.
	 */
	private String[]strs;
	private String fisscan = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_pre_add_patient);
		init();
	}
	
	private void init(){
		fisscan = getIntent().getStringExtra("A");
		strs = getIntent().getStringArrayExtra("A1");
		// When the extra is absent, no views are wired and the activity closes, so the click
		// handler below never runs with a null array.
		if(strs==null){
			Tool.toastShow(this, "数据错误");
			finish();
		}
		else{
			ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
			btnBack.setOnClickListener(this);
			TextView tvHospital = (TextView) findViewById(R.id.tvHospital);
			TextView tvType = (TextView) findViewById(R.id.tvType);
			Button btnY = (Button) findViewById(R.id.btnY);
			Button btnN = (Button) findViewById(R.id.btnN);
			btnY.setOnClickListener(this);
			btnN.setOnClickListener(this);
			tvHospital.setText("医院 ： " + strs[0]);
			tvType.setText("是否在该医院已有" + strs[4] + "？");
			btnY.setText("已有" + strs[4]);
			btnN.setText("没有" + strs[4]);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnY:
			Intent intent = new Intent(this, AddPeopleActivity1.class);
			// The order is swapped here: strs[1] goes first and strs[0] second, unlike the order
			// used for AddPatientFirst.
			intent.putExtra("A", new String[]{strs[1],strs[0]});
			intent.putExtra("A1", "PAP");
			startActivity(intent);
			break;
		case R.id.btnN:
			Tool.startWithAnimData(this,AddPatientFirst.class, 2, new String[]{strs[0],strs[1],strs[4],strs[5]});
			break;
		default:
			break;
		}
	}
	
	/**
	 * Each time a new intent reaches this running instance, it closes instead of reloading with
	 * the new extras.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		finish();
	}
}
