/*
 * Shows the prescriptions of one visit for the default patient: a header with hospital, name, sex,
 * age, department, doctor and date, then a western-drug list and a herbal list. With no "A" intent
 * extra it asks the server for the latest visit (STATE 0). With one, it asks for the department,
 * doctor and day that DrugList passed in (STATE 1). Both replies go to the shared Connection and
 * are read back into listBeanAll. dealPosition then copies the record at the chosen index into the
 * header and both adapters, and prev/next buttons move that index when more than one record came
 * back.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.DrugBean;
import com.lordalor.bean.DrugBeanAll;
import com.lordalor.bean.DrugZYBean;
import com.lordalor.bean.DrugZYItemBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.request.RequestDrug;
import com.lordalor.bean.request.RequestHidPid;
import com.lordalor.componet.DialogDrug;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 【首页】--【最后一次就诊记录】
 *
 */

public class Drug extends NetInCommonActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private TextView tvHospital;
	private TextView tvName;
	private TextView tvSex;
	private TextView tvAge;
	private TextView tvKS;
	private TextView tvDoctor;
	private TextView tvDate;
	private ImageButton btnBack;
	private DialogDrug dialogDrug;//对话框工具
	private ScrollView scrollView;
	private Button btnMore;//更多，点了到药品清单。
	private PatientBean patientBean;
	
	
	/**
	 * Index into listBeanAll of the record on screen; only dealPosition changes it, and the
	 * prev/next checks compare against it.
	 */
	private int position = 0;
	private TextView tvPager;//当前是第几条
	private LinearLayout lineNavigation;
	private Button btnPre;//上一个
	private Button btnNext;//下一个
	
	private ListViewForScrollView listViewZY;
	private ListViewForScrollView listViewXY;
	
	private LinearLayout lineXY;//“西药”这一行
	
	
	private MyAdapter adapter;
	private MyAdapterZY adapterZY;
	/**
	 * Set to true just before this screen opens DrugList, so the next onPause skips
	 * Tool.exitActivityWithAnim; onPause then clears it again.
	 */
	private boolean start=false;
	/**
	 * listBean and listZYBean point at the current record's own lists and are replaced on every
	 * dealPosition call; both adapters read them directly.
	 */
	private ArrayList<DrugBean> listBean;
	private ArrayList<DrugZYBean> listZYBean;
	private ArrayList<DrugBeanAll> listBeanAll;
	
	/**
	 * 0 asks for the latest visit, 1 for the visit picked in DrugList; it is also the request tag
	 * that comes back as the STATE argument of netResultSuccess.
	 */
	private int STATE = 0;
	
	private String fcode; //药品单据号,传递过来的
	private String str1;//年龄
	private String str2;//科室
	private String str3;//医生
	private String str4;//时间
	private String str5;//科室编码
	private String str6;//医生编码
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_drug);
		init();
	}

	public void init(){
		dialogDrug = new DialogDrug(this);
		
		tvPager = (TextView) findViewById(R.id.tvPager);
		lineNavigation = (LinearLayout) findViewById(R.id.lineNavigation);
		btnPre = (Button) findViewById(R.id.btnPre);
		btnNext = (Button) findViewById(R.id.btnNext);
		
		lineXY = (LinearLayout) findViewById(R.id.lineXY);
		scrollView = (ScrollView) findViewById(R.id.viewContent);
		listViewZY = (ListViewForScrollView) findViewById(R.id.listViewZY);
		listViewXY = (ListViewForScrollView) findViewById(R.id.listViewXY);
		tvHospital = (TextView) findViewById(R.id.tvHospital);
		tvName = (TextView) findViewById(R.id.tvName);
		tvSex = (TextView) findViewById(R.id.tvSex);
		tvAge = (TextView) findViewById(R.id.tvAge);
		tvKS = (TextView) findViewById(R.id.tvKS);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvDate = (TextView) findViewById(R.id.tvDate);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnMore = (Button) findViewById(R.id.btnMore);
		btnMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		btnPre.setOnClickListener(this);
		btnNext.setOnClickListener(this);
		adapter = new MyAdapter();
		adapterZY = new MyAdapterZY();
		listViewXY.setAdapter(adapter);
		listViewZY.setAdapter(adapterZY);
		listViewXY.setOnItemClickListener(this);
		//初始化界面
		patientBean = Connection.getConnection().getDefaultPatient(this);
		// Sex is set here from the default person only until a reply arrives; dealPosition then
		// overwrites it with the record's own sex code.
		PeopleBean peopleBean = Connection.getConnection().getDefalutPeople(this);
		tvHospital.setText(patientBean.getFhospitalname());
		tvName.setText(patientBean.getFname());
		// Only the code "2" shows 女; any other value, null included, shows 男.
		if("2".equals(peopleBean.getFsex())){
			tvSex.setText("女");
		}else{
			tvSex.setText("男");
		}
		
		
		// Whether the "A" extra is present is what picks the mode; extras A1 to A6 are only read
		// when it is.
		fcode = getIntent().getStringExtra("A");
		if(fcode==null){
			STATE = 0;//第一次进来，头部设置信息就让后台返回为准。不要去传递过来的进行设置。
			accept();
		}else{
			str1 = getIntent().getStringExtra("A1");
			str2 = getIntent().getStringExtra("A2");
			str3 = getIntent().getStringExtra("A3");
			str4 = getIntent().getStringExtra("A4");
			str5 = getIntent().getStringExtra("A5");
			str6 = getIntent().getStringExtra("A6");
			// In the single-visit mode the button that leads to the full list is hidden.
			btnMore.setVisibility(View.INVISIBLE);
			
			STATE = 1;
			accept();		
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnMore:
			start=true;
			Tool.startActivityWithAnim(this, DrugList.class, 2);
			break;
		case R.id.btnPre:
			// Stops at index 0 with a toast instead of stepping below the first record.
			if(position==0){
				Tool.toastShow(this, "当前已经是第一条记录");
			}else{
				dealPosition(position - 1);
			}
			break;
		case R.id.btnNext:
			// With 3 records the last index is 2, so at position 2 this toasts and does not step.
			if(position==listBeanAll.size()-1){
				Tool.toastShow(this, "当前已经是最后一条记录");
			}else{
				dealPosition(position + 1);
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long plag) {
		// XY list positions match listBean indices one to one, so the row is fetched by position;
		// the header's department, doctor and date texts go to the dialog with it.
		dialogDrug.show(listBean.get(position),tvKS.getText().toString(),
				tvDoctor.getText().toString(),tvDate.getText().toString());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Tool.exitActivityWithAnim is called only when the pause was not caused by this screen
		// opening another; the flag is reset either way.
		if(!start){
			Tool.exitActivityWithAnim(this, 1);
		}
		start=false;
	}

	private void accept(){
		
		if(STATE==0){
			// STATE 0 sends only the patient and hospital ids; the server decides which visit is
			// the latest one.
			RequestHidPid drug = new RequestHidPid("", "最后一次就诊药品记录详情", this);
			drug.setFpatientid(patientBean.getFpatientid());
			drug.setFhospitalid(patientBean.getFhospitalid());
			RequestBean requestBean = new RequestBean(drug.toJsonString(),
					"queryOneDayDrugZxyApartInfo", STATE);
			getData(requestBean);
		}else if(STATE==1){
			RequestDrug drugDetail = new RequestDrug("", "药品记录详情", this);
			drugDetail.setFpeopleid(patientBean.getFpeopleid());
			drugDetail.setFhospitalid(patientBean.getFhospitalid());
			// The date part that Tool.dealOnlyDate takes from str4 is widened to a whole-day
			// window, 00:00:00 to 23:59:59, and narrowed by the department and doctor codes.
			drugDetail.setFstarttime(Tool.dealOnlyDate(str4)+" 00:00:00");
			drugDetail.setFendtime(Tool.dealOnlyDate(str4)+" 23:59:59");
			drugDetail.setFdeptcode(str5);
			drugDetail.setFdoctorcode(str6);
			RequestBean requestBean = new RequestBean(drugDetail.toJsonString(),
					"queryOneDayDrugZxyApartList", STATE);
			getData(requestBean);
		}
	}
	
	@Override
	public void imgRefreshClick() {
		accept();
	}
	
	@Override
	public void netResultSuccess(String result, int STATE) {
		super.netResultSuccess(result, STATE);
		// Jumps back to the top so a fresh result does not open mid-scroll.
		scrollView.smoothScrollTo(0, 0);
		// The raw reply is handed to the shared Connection first, because dealSuc0 reads the
		// parsed records back from that same Connection.
		Connection.getConnection().setStrResult(result);
		switch (STATE) {
		case 0:
			//查询最后一次就医详细药品记录。返回的是LIST
			dealSuc0();
			break;
		case 1:
			//查询单次药品详情，也是list。
			dealSuc0();
			break;
		default:
			break;
		}
	}

	private void dealSuc0() {
		// Each new reply replaces the whole record list and restarts at the first record.
		listBeanAll = Connection.getConnection().getLastDrugInfo();
		dealPosition(0);
	}

	/**
	 * 作用是设置当滚动到第几条记录。靠数组的位置为标志
	 * @param po
	 */
	private void dealPosition(int po){
		// Null and empty replies both hide the content and show tvNoMsg; position and the lists
		// stay as they were.
		if(listBeanAll==null || listBeanAll.size()==0){//无记录
			scrollView.setVisibility(View.INVISIBLE);
			tvNoMsg.setVisibility(View.VISIBLE);
		}else{
			this.position = po;
			DrugBeanAll beanAll = listBeanAll.get(po);
			listBean = beanAll.getXyList();//【西药部分】
			listZYBean = beanAll.getZyList();//【中药部分】
			tvName.setText(Tool.StringNull(beanAll.getFname(),""));
			tvSex.setText("2".equals(beanAll.getFsexcode())?"女":"男");
			tvAge.setText(Tool.StringNull(beanAll.getFage(),""));
			tvKS.setText(Tool.StringNull(beanAll.getFdeptname(),""));
			tvDoctor.setText(Tool.StringNull(beanAll.getFdoctorname(),""));
			tvDate.setText(Tool.StringNull(beanAll.getFrptime(),""));
			// When both lists are empty, all three list areas are hidden. Otherwise each list is
			// shown or hidden on its own size.
			if(Tool.isNullList(listBean) && Tool.isNullList(listZYBean)){
				listViewXY.setVisibility(View.GONE);
				lineXY.setVisibility(View.GONE);
				listViewZY.setVisibility(View.GONE);
			}else{
				if(listBean.size()!=0){
					listViewXY.setVisibility(View.VISIBLE);
					lineXY.setVisibility(View.VISIBLE);
					adapter.notifyDataSetChanged();
				}else{
					listViewXY.setVisibility(View.GONE);
					lineXY.setVisibility(View.GONE);
				}
				if(listZYBean.size()!=0){
					listViewZY.setVisibility(View.VISIBLE);
					adapterZY.notifyDataSetChanged();
				}else{
					listViewZY.setVisibility(View.GONE);
				}
			}
			
			// The pager appears only for two or more records, e.g. po 1 of 3 shows "2/3".
			if(listBeanAll.size()>1){
				lineNavigation.setVisibility(View.VISIBLE);
				tvPager.setText((po+1)+"/"+listBeanAll.size());
			}
		}
	}
	
	/**
	 * Groups the four text views of one herbal ingredient row; a new one is made in every getView
	 * and not kept on the view.
	 */
	class H3 {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
	}
	
	private class MyAdapter extends BaseAdapter {
		
		@Override
		public int getCount() {
			// A null list counts as 0 rows, so the list stays empty before the first reply.
			return listBean == null ? 0 : listBean.size();
		}

		@Override
		public Object getItem(int position) {
			// Item and id are unused: onItemClick reads listBean directly.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh row is inflated on every call; convertView is never reused.
			View v = LayoutInflater.from(Drug.this).inflate(R.layout.tab1_drug_item, null);
			TextView tvProject = (TextView) v.findViewById(R.id.tvProject);
			TextView tvMethod = (TextView) v.findViewById(R.id.tvMethod);
			TextView tvUseCount = (TextView) v.findViewById(R.id.tvUseCount);
			tvProject.setText(listBean.get(position).getFitemname());//药品名字
			// An empty method name shows only the frequency; otherwise both are joined with a
			// comma, e.g. "口服,每日三次".
			if("".equals(listBean.get(position).getFmethodname())){
				tvMethod.setText(listBean.get(position).getFfreqname());
			}else{
				tvMethod.setText(listBean.get(position).getFmethodname()+","+listBean.get(position).getFfreqname());//用法
			}
			// Dose and unit are joined with no space, e.g. "0.5" and "g" give "0.5g".
			tvUseCount.setText(listBean.get(position).getFuselevel()+listBean.get(position).getFuseunitname());
			return v;
		}
		
	}

	private class MyAdapterZY extends BaseAdapter {
		
		@Override
		public int getCount() {
			return listZYBean == null ? 0 : listZYBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listZYBean.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = LayoutInflater.from(Drug.this).inflate(R.layout.tab1_drug_zy_item, null);
			// Final so the nested adapter below can keep reading this prescription's detail list.
			final DrugZYBean bean = listZYBean.get(position);
			TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
			TextView tvEat = (TextView) v.findViewById(R.id.tvEat);
			ListViewForScrollView listView = (ListViewForScrollView) v.findViewById(R.id.listView);
			tvCount.setText(Tool.StringNull(bean.getFchcopies(),"未知剂数"));
			tvEat.setText("用法: "+Tool.StringNull(bean.getFeatname(),"  ")+" "+
					Tool.StringNull(bean.getFfreqname(),"  ")+" "+ 
					Tool.StringNull(bean.getFrpexvalue(),""));
			// Each herbal prescription row carries its own inner list of ingredients, backed by a
			// new adapter over bean.getDetailList().
			listView.setAdapter(new BaseAdapter() {
				
				@Override
				public int getCount() {
					// A null detail list gives 0 rows; getItem and getView index that list
					// directly.
					return bean.getDetailList()==null?0:bean.getDetailList().size();
				}

				@Override
				public Object getItem(int position) {
					return bean.getDetailList().get(position);
				}

				@Override
				public long getItemId(int position) {
					return position;
				}

				@Override
				public View getView(final int position, View convertView, ViewGroup parent) {
					View v = LayoutInflater.from(Drug.this).inflate(R.layout.tab1_drug_zy_item_item, null);
					final H3 h3 = new H3();
					h3.tv1 = (TextView) v.findViewById(R.id.tv1);
					h3.tv2 = (TextView) v.findViewById(R.id.tv2);
					h3.tv3 = (TextView) v.findViewById(R.id.tv3);
					h3.tv4 = (TextView) v.findViewById(R.id.tv4);
					DrugZYItemBean beanItem = bean.getDetailList().get(position);
					h3.tv1.setText(Tool.StringNull(beanItem.getFfootnote(),""));
					h3.tv2.setText(Tool.StringNull(beanItem.getFitemname(),""));
					h3.tv3.setText(Tool.StringNull(beanItem.getFuselevel(),"")+
							Tool.StringNull(beanItem.getFaunitname(),""));
					h3.tv4.setText(Tool.StringNull(beanItem.getFremark(),""));
					return v;
				}
			});
			return v;
		}
		
	}
}
