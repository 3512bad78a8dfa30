/*
 * Booking hub for the default patient from Connection, showing its hospital and name. btn1 opens
 * TabReserve, btnCut opens Cut, and back finishes. Any click first sets start, so the pause it
 * causes skips the exit animation that a plain pause would play. On return from a pause, the
 * patient is reloaded, so a default patient changed elsewhere is shown.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.bean.PatientBean;
import com.lordalor.home.tab3.Cut;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

/**挂号
 */
public class Register extends Activity implements View.OnClickListener {

	private ImageButton btnBack;
	private TextView tv1,tv2;
	private Button btnCut,btn1,btn2,btn3;
	private PatientBean patientBean;
	/**
	 * start marks a pause caused by this screen's own navigation, and onPause marks that a resume
	 * follows a pause; both are reset once used.
	 */
	private boolean start = false,onPause;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_register);
		init();
	}
	
	private void init(){
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		patientBean = Connection.getConnection().getDefaultPatient(this);
		tv1.setText("医院 : " + patientBean.getFhospitalname());
		tv2.setText("姓名 : " + patientBean.getFname());
		btnCut = (Button) findViewById(R.id.btnCut);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		btn3 = (Button) findViewById(R.id.btn3);
		btn1.setOnClickListener(this);
		btn2.setOnClickListener(this);
		btn3.setOnClickListener(this);
		btnCut.setOnClickListener(this);
		btnBack.setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The exit animation runs only for pauses not caused by a click here; start is cleared so
		// the next pause is judged afresh.
		if(!start)Tool.exitActivityWithAnim(this, 1);
		start = false;
		onPause = true;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(onPause){
			onPause = false;
			// The patient is read again rather than reused, because the default may have been
			// switched in Cut.
			patientBean = Connection.getConnection().getDefaultPatient(this);
			tv1.setText("医院 : " + patientBean.getFhospitalname());
			tv2.setText("姓名 : " + patientBean.getFname());
		}
	}

	@Override
	public void onClick(View v) {
		// Set before the switch, so every click, including back and buttons with no case, counts
		// as navigation for the next onPause.
		start = true;
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn1:
			Tool.startActivityWithAnim(this, TabReserve.class, 2);
			break;
		case R.id.btnCut:	
			Tool.startActivityWithAnim(this,Cut.class , 2);
			break;
		default:
			break;
		}
	}

}
