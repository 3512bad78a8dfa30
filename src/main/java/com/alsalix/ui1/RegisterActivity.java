/*
 * Login screen with two buttons: btn1 sends an add-user request with the et1 text, and btn2 sends
 * a login request with the et1 and et2 texts. Responses arrive through onMsgResponse, whose
 * branches take no action for any code.
 */
package com.alsalix.ui1;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;

import com.alsalix.msg1.SendMsgListener;
import com.alsalix.operation1.DeviceRigsteredOperation;
import com.alsalix.utils1.SendMsgManager;
import com.lordalor.mhpapp.R;

public class RegisterActivity extends Activity implements OnClickListener,SendMsgListener {
	
	private Handler handler = new Handler();
	EditText et1,et2;
	Button btn1,btn2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		btn1 = (Button) findViewById(R.id.btn1);
		btn2 = (Button) findViewById(R.id.btn2);
		et1 = (EditText) findViewById(R.id.et1);
		et2 = (EditText) findViewById(R.id.et2);
		btn1.setOnClickListener(RegisterActivity.this);
		btn2.setOnClickListener(RegisterActivity.this);
	}
	
	@Override
	public void onClick(View v) {
		// Each click builds a new operation, queues it with SendMsgManager and registers this
		// activity both with the manager and on the operation before sending, so every click
		// creates and queues another operation.
		switch(v.getId()){
		case R.id.btn1:
			DeviceRigsteredOperation operationX = new DeviceRigsteredOperation(this,handler);
		
			SendMsgManager.getMsgInstance().addTask(operationX);
			SendMsgManager.getMsgInstance().registerAll(RegisterActivity.this);
			operationX.register(RegisterActivity.this);
			// addUser gets the et1 text with 0 and two empty strings as its other arguments; et2
			// is not read for this button.
			operationX.addUser(et1.getText().toString(), 0,"","");
			break;
		case R.id.btn2:
			DeviceRigsteredOperation operation = new DeviceRigsteredOperation(this,handler);
			SendMsgManager.getMsgInstance().addTask(operation);
			SendMsgManager.getMsgInstance().registerAll(RegisterActivity.this);
			operation.register(RegisterActivity.this);
			operation.makeLoginRequest(et1.getText().toString(),et2.getText().toString());
			break;
		}
	}

	@Override
	public void onMsgStatusChanged(short status, String taskIDs) {

	}

	@Override
	public void onMsgResponse(char msgType, int operationID, int code,
			Object data) {
		
		// Both message types reach only default branches for every code, so a response is received
		// and nothing changes.
		switch (msgType) {
		case '\0':
			switch (code) {
			default:
				break;
			}
			break;
		case '\u0102':
			if (operationID == 1) {

				switch (code) {
				default:
					break;
				}
			}

			break;
		}
		
	}


}
