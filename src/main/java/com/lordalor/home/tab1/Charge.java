/*
 * Wires up an exit dialog and a button, and reports the outcome of a payment screen started for a
 * result. Of the dialog callbacks, only exitActivity acts, and it dismisses the dialog. A returned
 * Intent's "pay_result" extra is compared, ignoring case, with three values, and the matching text
 * is shown in a dialog whose single button closes it.
 */
package com.lordalor.home.tab1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.lordalor.componet.ExitDialog;
import com.lordalor.mhpapp.R;

public class Charge extends Activity implements View.OnClickListener{
	private Button btn2;
	private ExitDialog exitDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_charge);
		init();
	}

	private void init(){
		exitDialog=new ExitDialog(this);
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			
			@Override
			public void btnConfirm() {
				
			}
			
			@Override
			public void btnCancel() {
			
			}

			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
		
		btn2=(Button) findViewById(R.id.btn2);
		btn2.setOnClickListener(this);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//支付页面返回处理  
		if (data != null) {
			String msg = "";  
			//获取支付项处理结果  
			String payResult = data.getExtras().getString("pay_result");  
			// A value other than success, fail or cancel leaves msg empty, so the dialog still
			// opens with a blank message.
			if (payResult.equalsIgnoreCase("success")) {  
				//支付成功  
				msg="支付成功！";  
			}else if(payResult.equalsIgnoreCase("fail")){  
				//支付失败  
				msg="支付失败！";  
			}else if(payResult.equalsIgnoreCase("cancel")){  
				//用户取消了支付  
				msg="用户取消了支付";  
			}  
			AlertDialog.Builder builder = new AlertDialog.Builder(Charge.this) ;  
			builder.setTitle("支付结果通知");  
			builder.setMessage(msg);  
			builder.setInverseBackgroundForced(true);  
			builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {  
				@Override  
				public void onClick(DialogInterface dialog, int which) {  
					dialog.dismiss();  
				}  
			});  
			builder.create().show();  
		}  
	}  
	
}
