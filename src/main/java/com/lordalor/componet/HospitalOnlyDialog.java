/*
 * Shows a bottom dialog listing hospital names with a live search box. Two lists are kept:
 * listSearch holds the loaded hospitals as the filter source, and listHospitalBeans holds what the
 * adapter shows and what item clicks index into. Each text change rebuilds listHospitalBeans from
 * listSearch and refreshes the adapter. A selection dismisses the dialog and hands the chosen bean
 * to the callback.
 */
package com.lordalor.componet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.HospitalBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;

import java.util.ArrayList;

public class HospitalOnlyDialog{
	private Context context;
	private Dialog dialog;
	private EditText etSearch;
	private ArrayList<HospitalBean> listHospitalBeans;
	/**
	 * Unfiltered copy of the loaded hospitals, used as the source for every search.
	 */
	private ArrayList<HospitalBean> listSearch;
	private ListView listView;
	/**
	 * Must be set before the back key is pressed or an item is clicked, as both handlers call it
	 * directly.
	 */
	private Dialogcallback dialogcallback;
	private MyAdapter adapter;
	private Button btnClose;

    //只能查看医院名
	public HospitalOnlyDialog(Context con) {
		this.context = con;
		
		dialog = new Dialog(context, R.style.translucentDialogStyle);
		Window window = dialog.getWindow();
		window.setWindowAnimations(R.style.bottomAnimDialog);
		window.setBackgroundDrawableResource(android.R.color.transparent);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.hospital_dialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// The back key reports exitDialog and dismisses, then consumes the event; other
				// keys pass through.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					dialogcallback.exitDialog();
					HospitalOnlyDialog.this.dismiss();
					return true;
				}else {
					return false;
				}
			}
		});

		etSearch = (EditText) dialog.findViewById(R.id.etSerch);
		listView = (ListView) dialog.findViewById(R.id.listView);
		btnClose = (Button) dialog.findViewById(R.id.btnClose);
		btnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // The close button only dismisses and does not call exitDialog, unlike the back
                // key.
                HospitalOnlyDialog.this.dismiss();
			}
		});

		listHospitalBeans = new ArrayList<HospitalBean>();
		Connection.getConnection().getHospitalList(listHospitalBeans);
        // Copied right after the load, so listSearch holds whatever the list contains at that
        // moment.
        listSearch = new ArrayList<HospitalBean>(listHospitalBeans);
		
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {							
				HospitalOnlyDialog.this.dismiss();
                // Indexes the filtered list, so position matches the row the user sees.
                dialogcallback.itemClick(listHospitalBeans.get(position));
			}
		});
		
		etSearch.addTextChangedListener(new TextWatcher() {					
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text keeps only hospitals whose name contains the text as an exact,
				// case-sensitive substring; for example, typing part of a name narrows the list to
				// names containing it.
				if (!s.toString().equals("")) {
                    // A new list is assigned rather than cleared, so listSearch is never changed
                    // by filtering.
                    listHospitalBeans = new ArrayList<HospitalBean>();
                    for (int i = 0; i < listSearch.size(); i++) {
                        if (listSearch.get(i).getFhospitalname().contains(s.toString())) {
                            listHospitalBeans.add(listSearch.get(i));
                        }
                    }
                    adapter.notifyDataSetChanged();
				}else {
                    // Empty text restores the full list as a fresh copy of listSearch.
                    listHospitalBeans = new ArrayList<>(listSearch);
					adapter.notifyDataSetChanged();
				}
			}					
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}					
			@Override
			public void afterTextChanged(Editable s) {}
		});

	}	
		
	public void setDialogCallback(Dialogcallback dialogcallback) {
		this.dialogcallback = dialogcallback;
	}
	
	public interface Dialogcallback {
		
		void itemClick(HospitalBean bean);
        void exitDialog();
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

    /**
     * 重新获取医院列表并显示弹窗
     */
	public void show(boolean isService) {
        // Reloads the shown list before showing. The filter source listSearch is refreshed from the
        // reloaded list.
        listHospitalBeans = new ArrayList<HospitalBean>();
		Connection.getConnection().getHospitalList(listHospitalBeans);
        listSearch = new ArrayList<HospitalBean>(listHospitalBeans);
		adapter.notifyDataSetChanged();
		dialog.show();
	}
	
	public boolean isShowing() {
		return dialog.isShowing();
	}
	
	/**
	 * Reads the listHospitalBeans field on every call, so reassigning that field and calling
	 * notifyDataSetChanged is enough to change what is shown.
	 */
	private class MyAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return listHospitalBeans.size();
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
			// Inflates a new row for each position and ignores convertView.
			View v = LayoutInflater.from(context).inflate(R.layout.hospital_dialog_item, null);
			TextView tvHospitalName = (TextView) v.findViewById(R.id.tvHospitalName);
			tvHospitalName.setText(listHospitalBeans.get(position).getFhospitalname());
			return v;
		}
		
	}


}
