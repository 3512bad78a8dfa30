/*
 * Shows a bottom dialog listing card type names for the user to pick one. The list comes only from
 * setData and starts empty. show refreshes the adapter before display, and a row click dismisses
 * the dialog and passes the matching bean to the callback. The back key reports exitDialog to the
 * callback before dismissing.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.HospitalTypeBean;
import com.lordalor.mhpapp.R;

import java.util.ArrayList;

public class HospitalTypeDialog{
	private Context context;
	private Dialog dialog;
	private ArrayList<HospitalTypeBean> listBean;
	private ListView listView;
	/**
	 * Must be set before the back key or an item click, as both handlers call it directly.
	 */
	private Dialogcallback dialogcallback;
	private MyAdapter adapter;
	private Button btnClose;

	/**就诊卡类型弹窗*/
	public HospitalTypeDialog(Context con) {
		this.context = con;
		
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.bottomAnimDialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hospital_type_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogcallback.exitDialog();
					HospitalTypeDialog.this.dismiss();
					return true;
				}else {
					return false;
				}
			}
		});

		listView = (ListView) dialog.findViewById(R.id.listView);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Dismisses without calling exitDialog.
                HospitalTypeDialog.this.dismiss();
			}
		});


		// Starts empty, so the dialog lists nothing until setData supplies data.
		listBean = new ArrayList<>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {							
				HospitalTypeDialog.this.dismiss();
                dialogcallback.itemClick(listBean.get(position));
			}
		});
	}	
		
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}
	
	public interface Dialogcallback {
		
		void itemClick(HospitalTypeBean bean);
        void exitDialog();
	}
	
	public void show() {		
		// Refreshes the rows so that data passed to setData since the last display is shown.
		adapter.notifyDataSetChanged();
		dialog.show();
	}
	
	public void hide() {
		dialog.hide();
	}
	
	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void setData(ArrayList<HospitalTypeBean> listBean)
	{
		// Only the reference is stored; the list refreshes on the next show.
		this.listBean = listBean;
	}
	
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			// Reads the listBean field at call time, so it follows the latest setData.
			return listBean.size();
		}
		@Override
		public Object getItem(int position) {
			return null;
		}
		@Override
		public long getItemId(int position) {
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(context).inflate(R.layout.hospital_dialog_item, null);
			TextView tvHospitalName = (TextView) v.findViewById(R.id.tvHospitalName);
			tvHospitalName.setText(listBean.get(position).getFcardtypename());
			return v;
		}
		
	}


}
