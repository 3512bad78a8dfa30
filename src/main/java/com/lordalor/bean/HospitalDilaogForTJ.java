/*
 * Shows a list dialog of hospital names with a search box above it that filters the rows as the
 * user types. show stores the list it is given as the search source, puts it in the adapter and
 * opens the dialog. The TextWatcher then swaps the adapter between that full list and a freshly
 * built subset. Each row is drawn by the adapter from initAdapter using a reused view holder.
 */
package com.lordalor.bean;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lordalor.adapter.ZTKJBaseAdapter;
import com.lordalor.dialog.BaseListDialog;
import com.lordalor.mhpapp.R;

import java.util.ArrayList;

public class HospitalDilaogForTJ extends BaseListDialog {

	/**
	 * View holder kept in a row's tag so that a recycled row does not repeat the findViewById
	 * lookup.
	 */
	class Hold {
		TextView tv;
	}
	private EditText etSearch;
	private ArrayList<HospitalSimpleInfo> listHospitalBeans;
	private ArrayList<HospitalSimpleInfo> listSearch;
	public HospitalDilaogForTJ(Context context) {
		super(context);
		getDialog().getWindow().setWindowAnimations(R.style.bottomAnimDialog);
		// The lookup is done right after super(context), so the layout from initLayoutid, which
		// must contain etSerch, has to be in the dialog by then.
		etSearch=(EditText) getDialog().findViewById(R.id.etSerch);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text builds a new list of the entries whose name contains the typed
				// text, using case-sensitive String.contains. For example, with "City First" and
				// "Second City", typing "City" keeps both and typing "First" keeps one.
				if(!s.toString().equals("")){
					listSearch=new ArrayList<HospitalSimpleInfo>();
					for(int i=0;i<listHospitalBeans.size();i++){
						HospitalSimpleInfo bean=listHospitalBeans.get(i);
						if(bean.getFhospitalname().contains(s.toString())){
							listSearch.add(listHospitalBeans.get(i));
						}
					}
					getAdapter().set(listSearch);
				}else{
					// Empty text puts back the full source list itself rather than a copy.
					listSearch=listHospitalBeans;
					getAdapter().set(listSearch);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	protected ZTKJBaseAdapter initAdapter() {
		ZTKJBaseAdapter adapter=new ZTKJBaseAdapter(getContext()) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Hold h;
				// A null convertView means a new row: inflate it, find the name view and store the
				// holder in the tag. Otherwise the holder is read back from the tag.
				if(convertView==null){
					h=new Hold();
					convertView=HospitalDilaogForTJ.this.inflate.inflate(R.layout.hospital_dialog_item, null);
					h.tv=(TextView) convertView.findViewById(R.id.tvHospitalName);
					convertView.setTag(h);
				}else{
					h=(Hold) convertView.getTag();
				}
				HospitalSimpleInfo bean=(HospitalSimpleInfo) getItem(position);
				h.tv.setText(bean.getFhospitalname());
				return convertView;
			}
		};
		return adapter;
	}
	@Override
	protected boolean initClass() {
		return false;
	}
	@Override
	public int initLayoutid() {
		return R.layout.hospital_dialog;
	}
	/**
	 * Each call resets the shown rows to the whole list passed in, whatever a previous search had
	 * narrowed them to.
	 */
	public void show(ArrayList<HospitalSimpleInfo> listHospitalBeans) {
		// The list passed in is kept as the search source, so typing filters the list being
		// displayed.
		if(this.listHospitalBeans!=listHospitalBeans){
			this.listHospitalBeans=listHospitalBeans;
		}
		getAdapter().set(listHospitalBeans);
		super.show();
	}

}
