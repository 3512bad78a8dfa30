/*
 * Shows a bottom dialog listing bound cards, followed by one last row for binding a new card.
 * Callers set the list with setData and the callback with setDialogCallback, then call show, which
 * refreshes the adapter before showing. Tapping a row dismisses the dialog and then calls either
 * addCard or itemClick. The Back key only dismisses and does not call exitDialog.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.BindBean;
import com.lordalor.mhpapp.R;

import java.util.ArrayList;

/**
 * 底部弹出绑定窗口
 */
public class BindDialog {
	private Context context;
	private ListView listView;
	private Dialog dialog;
	private MyAdapter adapter;
	
	private Dialogcallback dialogcallback;
	public void setDialogCallback(Dialogcallback callback){
		dialogcallback=callback;
	}
	public interface Dialogcallback{
		void itemClick(BindBean obj);//点击某张卡
		void exitDialog();//返回
		void addCard();//绑定新卡
	};
	
	private ArrayList<BindBean> listBean;//数据
	/**
	 * Only the reference is kept, so changes made to the list later appear at the next show(),
	 * when the adapter is refreshed.
	 */
	public void setData(ArrayList<BindBean> arr){
		listBean=arr;
	}
	
	public BindDialog(Context con) {
		context=con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent); //透明背景，对话框外的屏幕不会变黑
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_bind);
		
		dialog.setCanceledOnTouchOutside(true);
		
		// Consumes Back by dismissing; no callback is made on this path.
		dialog.setOnKeyListener(new OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if(keyCode==KeyEvent.KEYCODE_BACK){
					dismiss();
					return true;
				}
				return false;
			}
		});
		
		listView=(ListView) dialog.findViewById(R.id.listView);
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		
		//最后一项为绑定新卡，其余为已绑定的卡
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The callback is used without a null check, so setDialogCallback must be called
				// before the user can tap a row.
				dismiss();
				// A null list or the position just past the last card is the bind-new-card row.
				// For example, with two cards, position 2 calls addCard.
				if(listBean==null||position==listBean.size())
					dialogcallback.addCard();
				else
					dialogcallback.itemClick(listBean.get(position));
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
			// One more than the number of cards, to hold the trailing add row: 2 cards give 3
			// rows, and a null list gives the add row alone.
			return listBean==null?1:listBean.size()+1;
		}
		@Override
		public Object getItem(int position) {return null;}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// Uses the same test as the click handler, so the row that shows the add layout is the
			// same row that triggers addCard.
			if(listBean==null||position==listBean.size()){
				v=LayoutInflater.from(context).inflate(R.layout.bind_dialog_last, null);
			}else{
				v=LayoutInflater.from(context).inflate(R.layout.card_dialog_item, null);
				TextView tvName=(TextView) v.findViewById(R.id.tvName);
				// The row text is the bank name, then " - ", then the card number.
				tvName.setText(listBean.get(position).getIssBankName()+" - "+listBean.get(position).getCardNum());
			}
			return v;
			
		}
		
	}
}
