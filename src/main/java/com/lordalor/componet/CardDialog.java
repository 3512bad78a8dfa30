/*
 * Shows a bottom dialog with a list of strings and reports which index was tapped. The constructor
 * starts with an empty list. setData swaps in the caller's list, and show refreshes the adapter
 * before showing. Tapping a row dismisses and then calls itemClick. The Back key calls exitDialog
 * and then dismisses, while the close button only dismisses and sends no callback.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.mhpapp.R;

import java.util.ArrayList;

/**
 * 底部弹出选择列表
 */
public class CardDialog {
	private Context context;
	private ListView listView;
	private Button btnClose;
	private Dialog dialog;
	private MyAdapter adapter;
	
	private Dialogcallback dialogcallback;
	public void setDialogCallback(Dialogcallback callback){
		dialogcallback=callback;
	}
	public interface Dialogcallback{
		void itemClick(int index);//点击了某一项
		void exitDialog();//返回
	};
	
	private ArrayList<String> listBean;
	//传入数据
	public void setData(ArrayList<String> arr){
		listBean=arr;
	}
	
	public CardDialog(Context con) {
		context=con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //透明背景，对话框外的屏幕不会变黑
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.card_dialog);
		
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					// exitDialog runs before dismiss, and the callback must already be set,
					// because it is called without a check.
					dialogcallback.exitDialog();
					dismiss();
					return true;
				}
				return false;
			}
		});
		
		btnClose=(Button) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// This way out does not call exitDialog, unlike the Back key.
				dismiss();
			}
		});
		
		listView=(ListView) dialog.findViewById(R.id.listView);
		// Starting with an empty list gives a count of 0, so the dialog shows no rows until
		// setData and show are called.
		listBean=new ArrayList<String>();
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		
		//点击了某一项
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				// The position is the index into the list given to setData, so the caller can look
				// up the string it chose.
				dialogcallback.itemClick(position);
			}
		});
	}
	
	public void show(){
		adapter.notifyDataSetChanged();
		dialog.show();
	}
	
	public void hide(){
		dialog.hide();
	}
	
	public void dismiss(){
		dialog.dismiss();
	}
	
	public boolean isShowing(){
		return dialog.isShowing();
	}

	
	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			return listBean.size();
		}
		@Override
		public Object getItem(int position) {return null;}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated each time, and convertView is not reused.
			View v=LayoutInflater.from(context).inflate(R.layout.card_dialog_item, null);
			TextView tvName=(TextView) v.findViewById(R.id.tvName);
			tvName.setText(listBean.get(position));
			return v;
		}
		
	}
}
