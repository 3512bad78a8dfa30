/*
 * Lists the patients of one hospital in a dialog that slides in with the bottom animation, with
 * one extra footer row after them. It reports the tapped row through a Dialogcallback. setData
 * replaces listBean with a new list that Connection fills for a hospital id, then refreshes the
 * adapter. MyAdapter reads the listBean field on every call, so it picks up the replacement. A tap
 * dismisses, then calls itemClick with the person found by the patient's people id plus its card
 * number and card type code, or lastItemClick for the footer.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class DialogPatient {
	
	private Dialog dialog;
	private Button btnClose;
	private ListView listView;
	
	private Context context;
	
	private ArrayList<PatientBean> listBean;
	private MyAdapter adapter;
	
	private Dialogcallback dialogcallback;
	/**
	 * Label placed before every row's card number.
	 */
	private String fcardtypename;
	public DialogPatient(Context con,String fcardtypename) {
		this.fcardtypename=fcardtypename;
		this.context=con;
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		dialog.getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_patient);
		dialog.setCanceledOnTouchOutside(true);
		
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// Any back-key event calls exitDialog and dismisses, not only ACTION_DOWN. The
				// callback must therefore be set before the dialog is shown.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogcallback.exitDialog();	
					dismiss();
					return true;
				}
				return false;
			}
		});
		
		listView = (ListView) dialog.findViewById(R.id.listView);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);
		
		btnClose.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		listBean = new ArrayList<PatientBean>();
		
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				dismiss();
				
				// The footer sits at position listBean.size(). With 3 patients, positions 0 to 2
				// are patients and 3 is the footer.
				if(position==listBean.size()){//最后一个底部itemview布局
					dialogcallback.lastItemClick();
				}else {
					dialogcallback.itemClick(Connection.getConnection().getPeopleById(listBean.get(position).getFpeopleid()),listBean.get(position).getFcardno(),listBean.get(position).getFcardtypecode());
				}

				
			}
		});
	}
	
	/**
	 * Counts patients only, without the footer row.
	 */
	public int getDataCount(){
		return listBean==null ? 0:listBean.size();
	}
	
	public void setData(String fhospitalid){
		// A new list is filled by the query and then announced. Without notifyDataSetChanged, the
		// ListView would keep drawing with the old count.
		this.listBean =  new ArrayList<PatientBean>();
		Connection.getConnection().queryPatientListByHospitalId(listBean, fhospitalid);
		adapter.notifyDataSetChanged();
	}
	
	public interface Dialogcallback {
		public void lastItemClick();

		public void itemClick(PeopleBean people,String cardNo,String cardTypeCode);
		
		public void exitDialog();
	}

	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}

	public void show() {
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
	
	 private class MyAdapter extends BaseAdapter{

			@Override
			public int getCount() {
				// One more than the patient count for the footer, so an empty list still shows the
				// footer alone.
				return listBean.size()+1;
			}

			@Override
			public int getItemViewType(int position) {			
				// Type 1 marks the footer and 0 a patient row. Because getViewTypeCount returns 2,
				// the ListView reuses views only within the same type, so a reused patient view
				// always carries its Holder tag.
				return position == listBean.size()?1:0;
			}
			@Override
			public int getViewTypeCount() {				
				return 2;
			}
			
			@Override
			public Object getItem(int position) {
				// The footer position has no bean and yields null.
				return (listBean==null || listBean.size()==position)?null:listBean.get(position);
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if(convertView==null){
					if(getItemViewType(position) == 1){
						convertView = LayoutInflater.from(context).inflate(R.layout.dialog_patient_last_item, null);
					}
					
					if(getItemViewType(position) == 0){
						convertView = LayoutInflater.from(context).inflate(R.layout.dialog_patient_item, null);
						Holder h = new Holder();
						h.tv1 = (TextView) convertView.findViewById(R.id.tv1);
						h.tv2 = (TextView) convertView.findViewById(R.id.tv2);
						
						convertView.setTag(h);
					}
					

				}
				
				// Only patient rows are bound; the footer layout has nothing to fill.
				if(getItemViewType(position) == 0){
					Holder h = (Holder) convertView.getTag();
					
					h.tv1.setText(listBean.get(position).getFname());
					// The row label is fcardtypename passed through Tool.StringNull with a fixed
					// fallback label, followed by " : " and the card number.
					h.tv2.setText(""+Tool.StringNull(fcardtypename, "就诊号码")+" : "+listBean.get(position).getFcardno());	

				}
	

				return convertView;
			}
		}
	 
	 /**
	  * Keeps a row's two text views in its tag, so a reused row skips findViewById.
	  */
	 class Holder{
			TextView tv1,tv2;
	 }

}
