/*
 * Shows the departments of one entry from the shared list in TempAll, picked by the fragment
 * argument "A". A header shows the entry's address, and a list shows one row per sort group, each
 * row holding a grid of departments with their booked and planned counts. Tapping a grid cell
 * stores the department's ids, name and count summary in fields of the host TabReserve and then
 * calls setCurrent(1). The TempAll list must be filled before this fragment starts; if it is null,
 * the fragment shows a toast and finishes the activity.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.YYKSBean;
import com.lordalor.bean.YYKSBean1;
import com.lordalor.bean.YYKSBean2;
import com.lordalor.componet.MyGridView;
import com.lordalor.mhpapp.R;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class Reserve1DepListFragment extends Fragment {
	
	/**
	 * Built from the host activity in onActivityCreated and used by both nested adapters; the
	 * inflater passed to onCreateView is not kept.
	 */
	private LayoutInflater inflater;
	/**
	 * Entry chosen by argument "A". Every adapter method reads through this field each time it is
	 * called instead of keeping a copy.
	 */
	private YYKSBean bean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tab1_reserve1_deplist_fagment, null);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		View mParent = getView();
		TextView tv=(TextView)mParent.findViewById(R.id.tv);
		ListView listView = (ListView) mParent.findViewById(R.id.listView);
		// The host must be a TabReserve, or this cast throws ClassCastException.
		tabReserve = (TabReserve) getActivity();
		inflater = LayoutInflater.from(tabReserve);
		Bundle bundle=this.getArguments();
		// Arguments must be set before the fragment starts. A missing "A" falls back to index 0.
		final int whatTriges=bundle.getInt("A", 0);
		// When this branch runs, no adapter is set and the activity closes.
		if(TempAll.getTempAll().getListYYKS()==null){
			Tool.toastShow(tabReserve, "数据重置");
			tabReserve.finish();
		}else{
			bean=TempAll.getTempAll().getListYYKS().get(whatTriges);
			if(bean.getFaddress()!=null){
				tv.setText(bean.getFaddress());
			}else{
				tv.setText("暂无位置信息");
			}
			 listView.setAdapter(new BaseAdapter() {
				
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					Hold1 h1;
					if(convertView==null){
						convertView=inflater.inflate(R.layout.tab1_reserve1_deplist_fragment_item, null);
						h1=new Hold1();
						h1.gridView=(MyGridView) convertView.findViewById(R.id.gridView);
						h1.tv=(TextView)convertView.findViewById(R.id.tv);
						convertView.setTag(h1);
					}else{
						h1=(Hold1) convertView.getTag();
					}
					h1.tv.setText(Tool.StringNull(bean.getSortdetials().get(position).getFkssortmc(), "科室"));
					// Final copy of the row index, so the grid adapter and the click listener read
					// this row's group even though their own position parameters name grid cells.
					final int myPosition=position;
					// A new grid adapter and listener are built on every getView, so a recycled
					// row is rebound to the group it now shows.
					h1.gridView.setAdapter(new BaseAdapter() {
						
						@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							Hold2 h2;
							if(convertView==null){
								convertView=inflater.inflate(R.layout.grid_tv_item, null);
								h2=new Hold2();
								h2.tv1=(TextView)convertView.findViewById(R.id.tv1);
								h2.tv2=(TextView)convertView.findViewById(R.id.tv2);
								h2.line1=(LinearLayout)convertView.findViewById(R.id.line1);
								convertView.setTag(h2);
							}else{
								h2=(Hold2) convertView.getTag();
							}
							// Reset first because a recycled cell may still be disabled from data
							// it showed earlier.
							h2.line1.setEnabled(true);
							YYKSBean2 bean2=bean.getSortdetials().get(myPosition).getKsinfolist().get(position);
							String fplannums=bean2.getFplannums();
							String frecordnums=bean2.getFrecordnums();
							// Example: booked "3", planned "10" shows "(3/10)"; "10" and "10"
							// shows the full label; planned "0" shows the no-slot label; a null
							// count shows the error label. Only the last case leaves the cell
							// enabled.
							if(fplannums!=null&&frecordnums!=null){
								if(fplannums.equals("0")){
									h2.line1.setEnabled(false);
									fplannums="无号源";
								}else if(fplannums.equals(frecordnums)){
									h2.line1.setEnabled(false);
									fplannums="已约满";
								}else{
									fplannums=frecordnums+"/"+fplannums;
								}
							}else{
								h2.line1.setEnabled(false);
								fplannums="错误";
							}
							if(bean2.getFksname()!=null){
								h2.tv1.setText(bean2.getFksname());
								h2.tv2.setText("("+fplannums+")");
							}else{
								h2.tv1.setText("错误");
								h2.tv2.setText("("+fplannums+")");
							}
							return convertView;
						}
						
						@Override
						public long getItemId(int position) {
							return position;
						}
						
						@Override
						public Object getItem(int position) {
							return bean.getSortdetials().get(myPosition).getKsinfolist().get(position);
						}
						
						@Override
						public int getCount() {
							// A null department list counts as an empty grid.
							return bean.getSortdetials().get(myPosition).getKsinfolist()==null?0:bean.getSortdetials().get(myPosition).getKsinfolist().size();
						}
					});
					h1.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							// The summary is worked out again here, separately from getView, and
							// uses a shorter full label.
							String fplannums=bean.getSortdetials().get(myPosition).getKsinfolist().get(position).getFplannums();
							String frecordnums=bean.getSortdetials().get(myPosition).getKsinfolist().get(position).getFrecordnums();
							String fksid=bean.getSortdetials().get(myPosition).getKsinfolist().get(position).getFksid();
							String companyid=bean.getCompanyid();
							String fdeptname=bean.getSortdetials().get(myPosition).getKsinfolist().get(position).getFksname();
							// All five values must be non-null. Otherwise only a toast is shown
							// and the page does not change.
							if(fplannums!=null&&frecordnums!=null&&fksid!=null&&companyid!=null&&fdeptname!=null){
								String fksyyinfo;
								if(fplannums.equals("0")){
									fksyyinfo="无号源";
								}else if(fplannums.equals(frecordnums)){
									fksyyinfo="约满";
								}else{
									fksyyinfo=frecordnums+"/"+fplannums;
								}
								// These fields are set before setCurrent(1) so the next page can
								// read them; Reserve2 uses companyid, fksid, fdeptname and
								// fksyyinfo.
								tabReserve.fksyyinfo=fksyyinfo;
								tabReserve.fksid=fksid;
								tabReserve.companyid=companyid;
								tabReserve.fdeptname=fdeptname;
								tabReserve.setCurrent(1);
							}else{
								Tool.toastShow(tabReserve, "数据错误,请重试");
							}
						}
					});
					return convertView;
				}
				
				@Override
				public long getItemId(int position) {
					return position;
				}
				
				@Override
				public Object getItem(int position) {
					return bean.getSortdetials().get(position);
				}
				
				@Override
				public int getCount() {
					// A null sort list gives zero rows.
					return bean.getSortdetials()==null?0:bean.getSortdetials().size();
				}
			});
		}

	}
	private TabReserve tabReserve;
	
	/**
	 * View holders stored in each recycled view's tag so findViewById runs only when the view is
	 * first inflated.
	 */
	class  Hold1{
		TextView tv;
		GridView gridView;
	}
	class  Hold2{
		LinearLayout line1;
		TextView tv1;
		TextView tv2;
	}

}
