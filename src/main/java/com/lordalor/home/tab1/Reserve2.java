/*
 * Second booking step: asks the server through Connection for the doctors of the department chosen
 * on the previous page, using TabReserve's companyid and fksid, then lists them with their slot
 * counts. Results come back through a Handler. Message codes 2 and 3 show a toast and call
 * setCurrent(0), and code 4 fills listBean and the header. Clicking a doctor copies its fields
 * into TabReserve and calls setCurrent(2). The bools array is filled by getView and read by
 * onItemClick.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.bean.YYYSBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class Reserve2 extends Fragment implements AdapterView.OnItemClickListener{
	
	/**
	 * Kept across view re-creation so the same inflated layout is reused.
	 */
	private View rootView;
	private TextView tv;
	private MyAdapter adapter;
	private LayoutInflater inflater;
	private TabReserve tabReserve;
	
	private ArrayList<YYYSBean> listBean;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		if(rootView==null){
			rootView=inflater.inflate(R.layout.tab1_reserve2, null);
		}
		// A view can have only one parent. Re-attaching the cached view without removing it first
		// would throw IllegalStateException.
		ViewGroup parent = (ViewGroup) rootView.getParent();  
        if (parent != null) {  
            parent.removeView(rootView);  
        }
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabReserve=(TabReserve)getActivity();
		// When either flag is set, setup and the network request are skipped entirely.
		if(tabReserve.exit || tabReserve.back){
			return;
		}
		View parentView=this.getView();
		tv=(TextView)parentView.findViewById(R.id.tv);
		ListView listView=(ListView)parentView.findViewById(R.id.listView);
		adapter=new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Setting this after setAdapter is fine: getCount returns 0 until listBean arrives, so
		// getView cannot run before then.
		inflater=LayoutInflater.from(tabReserve);
		getData();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
	}
	
	private void getData() {
		// The dialog shown here is dismissed by the handler on every message, including unknown
		// codes.
		tabReserve.proDialog.show();
		// Keys and values are paired by position: companyid, then fksid.
		String cmdStr=Connection.getConnection().writeJsonWithBaseInfo("1000","获取科室下的医生和挂号级别列表",Tool.getEquipmentInfo(tabReserve), new String[]{"companyid","fksid"}, new String[]{tabReserve.companyid,tabReserve.fksid});
		Connection.getConnection().acceptServer(cmdStr, "loadYslistByKSID", handler,tabReserve);
	}
	
	// Marks the rows that have no bookable slots
	private boolean[] bools;
	private Handler handler=new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			tabReserve.proDialog.dismiss();
			switch (msg.what) {
			case 2:
				Tool.toastShow(tabReserve, tabReserve.getString(R.string.overtime));
				tabReserve.setCurrent(0);
				break;
			case 3:
				String strMsg=msg.getData().getString("A");
				Tool.toastShow(tabReserve, strMsg);
				tabReserve.setCurrent(0);
				break;
			case 4:
				// Passed in for getYYDocts to fill; only strs[0] is read, as the department place.
				String[] strs=new String[4];
				listBean=Connection.getConnection().getYYDocts(strs);
				if(listBean==null||listBean.size()<=0){
					Tool.toastShow(tabReserve, "暂无数据");
					tabReserve.setCurrent(0);
				}else{
					if(strs[0]==null){
						tabReserve.fdeptplace="位置未知";
					}else{
						tabReserve.fdeptplace=strs[0];
					}
					// A new all-false array sized to the list. getView sets an entry to true when
					// it draws a row without slots, so a row is flagged only after it has been
					// shown.
					bools=new boolean[listBean.size()];
					// Example header: name, two spaces, place, two spaces, then the count summary
					// from the previous page in brackets.
					tv.setText(tabReserve.fdeptname+"  "+tabReserve.fdeptplace+"  ("+tabReserve.fksyyinfo+")");
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
			// Returning false also lets Handler.handleMessage run, which this Handler does not
			// override.
			return false;
		}
	});

	class Hold{
		ImageView img;
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tv5;
		TextView tv6;
		LinearLayout lineContent;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		if(bools[position]){
			Tool.toastShow(tabReserve, "没有排班信息");
		}else{
			YYYSBean bean=listBean.get(position);
			if(bean==null||bean.getFdoctorid()==null){
				Tool.toastShow(tabReserve, "数据不完整");
				tabReserve.setCurrent(0);
			}else{
				// A missing sex is filled in as "1" on the bean itself before it is handed on.
				if(bean.getFsex()==null){
					 bean.setFsex("1");
				}
				tabReserve.yyysBean=bean;
				tabReserve.fdoctorid=bean.getFdoctorid();
				tabReserve.fsex=bean.getFsex();
				// Stored as booked/planned, for example "3/10".
				tabReserve.fprenums=bean.getFrecordnums()+"/"+bean.getFplannums();
				tabReserve.setCurrent(2);
			}
		}
	}
	
	private class MyAdapter extends BaseAdapter{
		
		@Override
		public int getCount() {
			return listBean==null?0:listBean.size();
		}
		
		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}
		
		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold h;
			if(convertView==null){
				convertView=inflater.inflate(R.layout.tab1_reserve2_item,null);
				h=new Hold();
				h.img=(ImageView)convertView.findViewById(R.id.img);
				h.tv1=(TextView)convertView.findViewById(R.id.tv1);
				h.tv2=(TextView)convertView.findViewById(R.id.tv2);
				h.tv3=(TextView)convertView.findViewById(R.id.tv3);
				h.tv4=(TextView)convertView.findViewById(R.id.tv4);
				h.tv5=(TextView)convertView.findViewById(R.id.tv5);
				h.tv6=(TextView)convertView.findViewById(R.id.tv6);
				h.lineContent=(LinearLayout)convertView.findViewById(R.id.lineContent);
				convertView.setTag(h);
			}else{
				h=(Hold) convertView.getTag();
			}
			YYYSBean bean=listBean.get(position);
			// "2" selects register_doc_1; any other value, including null, selects register_doc_2.
			if(bean.getFsex()!=null&&bean.getFsex().equals("2")){
				h.img.setImageResource(R.drawable.register_doc_1);
			}else{
				h.img.setImageResource(R.drawable.register_doc_2);
			}
			String  plan;
			String fprenums=listBean.get(position).getFrecordnums();
			String fplannums=listBean.get(position).getFplannums();
			// Null counts or a planned count of "0" mark the row as having no slots and set its
			// flag. Equal counts mark it full and disable it but leave the flag unset, so
			// onItemClick still forwards it. Otherwise the text is booked/planned.
			if(fprenums!=null&&fplannums!=null&&!fplannums.equals("0")){
				if(fprenums.equals(fplannums)){
					 h.tv4.setBackgroundResource(R.drawable.register_unable_img);
					 h.lineContent.setEnabled(false);
					 plan="已约满";
				}else{
					 h.tv4.setBackgroundResource(R.drawable.register_img);
					 h.lineContent.setEnabled(true);
					 plan=fprenums+"/"+fplannums;
				}
			}else{
				 h.tv4.setBackgroundResource(R.drawable.register_unable_img);
				 h.lineContent.setEnabled(false);
				 bools[position]=true;
				 plan="无号源";
			}
			String fdoc;
			String freg;
			if(bean.getFdoctormc()==null){
				fdoc="姓名暂无";
			}else{
				fdoc=bean.getFdoctormc();
			}
			if(bean.getFregtypemc()==null){
				freg="职称暂无";
			}else{
				freg=bean.getFregtypemc();
			}
			// Title format: name, " : ", grade, then the slot text in brackets.
			h.tv1.setText(fdoc+" : "+freg+" ( "+plan+" )");
			String fprice=Tool.StringNull(bean.getFprice(), "价钱获取失败");
			h.tv2.setText("费用 : "+fprice);
			h.tv3.setText("擅长 : "+Tool.StringNull(bean.getFsc(), "无擅长数据"));
			h.tv4.setText("预约");
			h.tv5.setText("可预约时间 : ");
			h.tv6.setText(Tool.StringNull(bean.getFearliesttime(), "预约时间无数据"));
			return convertView;
		}
	
	}
	
}
