/*
 * Launch screen that sends a device registration request as soon as it is created and, when the
 * response arrives, decrypts the returned license, stores the decoded device and license IDs with
 * the device name in the preferences file, replaces the work server list and opens
 * RegisterActivity. It receives responses as a listener registered with SendMsgManager in onCreate
 * and removed in onDestroy.
 */
package com.alsalix.ui1;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;

import com.alsalix.msg1.SendMsgListener;
import com.alsalix.msg1.data1.RegisterResponse;
import com.alsalix.operation1.DeviceRigsteredOperation;
import com.alsalix.utils1.CipherRc4;
import com.alsalix.utils1.CommunicationApplication;
import com.alsalix.utils1.ConfigSettings;
import com.alsalix.utils1.MyTrace;
import com.alsalix.utils1.SendMsgManager;

import java.io.UnsupportedEncodingException;

public class MainActivity extends Activity implements SendMsgListener {

	private final String TAG = MainActivity.class.getSimpleName();
	private Handler handler = new Handler();
	public static String xml;
	private String license_value;
	SendMsgManager msgManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		msgManager = SendMsgManager.getMsgInstance();
		msgManager.registerAll(this);
		registerDevice();
	}

	/**
	 * ConfigSettings.DCD and DNAME both start as the uppercased Android ID.
	 */
	private void registerDevice() {
		DeviceRigsteredOperation operation = new DeviceRigsteredOperation(this,handler);
		msgManager.addTask(operation);
		operation.register(this);
		operation.makeRegisterDevRequest(ConfigSettings.DCD,ConfigSettings.DNAME);
	}

	@Override
	protected void onDestroy() {
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "onDestroy");
		super.onDestroy();
		msgManager.unregisterALL(this);
	}
	
	@Override
	public void onMsgStatusChanged(short status, String taskIDs) {
		
	}

	@Override
	public void onMsgResponse(char msgType, int operationID, int code,
			Object data) {

		switch (msgType) {
		case '\0':
			switch (code) {
			case 1: {
				RegisterResponse rr = (RegisterResponse) data;
				// A null payload is ignored and the activity stays on screen.
				if (rr != null) {
					CipherRc4 rc4 = new CipherRc4();
					try {
						// The response's DCD is the RC4 key; brackets are blanked, the text
						// trimmed and split on '|', so "[A|B]" becomes "A|B" and then {"A","B"}.
						// At least two fields are needed for the reads below.
						String[] strs = rc4.decrypt(rr.getLicense(),
								rr.getDcd()).replace('[',' ').replace(']',' ')
								.trim().split("\\|");

						SharedPreferences sPreferences = CommunicationApplication
								.getInstance().getSharedPreferences(
										ConfigSettings.COM_BIZNEST,
										Context.MODE_PRIVATE);

						SharedPreferences.Editor editor = sPreferences.edit();

						editor.putString(ConfigSettings.DID_KEY, strs[0]);
						editor.putString(ConfigSettings.LID_KEY, strs[1]);

						
						editor.putString(ConfigSettings.DNAME_KEY,rr.getDvcName());
						editor.commit();

						
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
					// Runs even if decoding threw UnsupportedEncodingException, so the next screen
					// still opens.
					ConfigSettings.WORK_SERVERS = rr.getmServers();
					
					Intent intent = new Intent(this,RegisterActivity.class);
					startActivity(intent);
				}
			}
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
