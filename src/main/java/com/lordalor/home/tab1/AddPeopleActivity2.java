/*
 * Shows the people passed in by the caller and lets the user bind any of them to a hospital.
 * onCreate reads the people list and a five-string id array from the intent, then fills the list.
 * Each row's button sends a bind request for its person through bundlePeople. The reply goes from
 * netResultSuccess to dealBound, then to changeList. changeList marks the matching row bound,
 * rebuilds the list, and navigates away once no row is still unbound.
 */
package com.lordalor.home.tab1;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.NetCommonActivity;
import com.lordalor.bean.PeopleBeanNew;
import com.lordalor.home.Home;
import com.lordalor.home.tab3.Patient;
import com.lordalor.home.tab3.PatientDetail;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Config;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.List;

import org.json.JSONObject;

/**添加就诊人
 * 注意：fisbind为1表示已绑定，为2表示未绑定，其它值显示为无。*/
public class AddPeopleActivity2 extends NetCommonActivity implements View.OnClickListener{

	private ListView peopleLv;
	private List<PeopleBeanNew> peopleList;
	private String hospitalId,smsTaskID,randomNumber,hosName,tel,fromPage;
	private TextView hosNameTv,phoneNumTv,completeTv;
	
	private Context mContext;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_add_people2);
		mContext = this;
		
		// The list may be null; MyAdapter.getCount then reports zero rows.
		peopleList = (List<PeopleBeanNew>) getIntent().getSerializableExtra("A");
		// "A1" must hold at least five entries, in this order: hospital id, SMS task id, random
		// number, hospital name, phone.
		String[] ids = getIntent().getStringArrayExtra("A1");
		hospitalId = Tool.StringNull(ids[0], "");
		smsTaskID = Tool.StringNull(ids[1], "");
		randomNumber = Tool.StringNull(ids[2], "");
		hosName = Tool.StringNull(ids[3], "");
		tel = Tool.StringNull(ids[4], "");
		fromPage = getIntent().getStringExtra("A2");
		
		getData();
		init();
	}
	
	private void init() {
		peopleLv = (ListView) findViewById(R.id.peopleLv);
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnBack.setOnClickListener(this);
		MyAdapter adapter = new MyAdapter(peopleList);
		peopleLv.setAdapter(adapter);
		hosNameTv = (TextView) findViewById(R.id.hosNameTv);
		hosNameTv.setText(hosName);
		phoneNumTv = (TextView) findViewById(R.id.phoneNumTv);
		phoneNumTv.setText("手机："+tel);
		completeTv = (TextView) findViewById(R.id.completeTv);
		completeTv.setOnClickListener(this);
	}
	
	private void getData() {
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.completeTv:
			finish();
			break;
		default:
			break;
		}
	}
	
	/**点击之后相关参数全部是这个选中的就诊人*/
	private void bundlePeople(PeopleBeanNew peoplebean) {
		
		// The keys and values arrays are paired by position, so both must keep the same length and
		// order. Relation is fixed to "15"/"其它", and the medicare and health-record numbers are
		// sent empty.
		String strJson = Connection.getConnection()
				.writeJsonWithBaseInfo("", "", Tool.getEquipmentInfo(this),new String[] {
				"fhospitalid","fcardtypecode","fcardtypename","fcardno","fname","fidnumber",
				"femail","frelation","frelationname","fidtype","fbirthday","fmedicareno",
				"fehrno","fadress","ftelephone","fsex","smsTaskID","randomNumber"
				}, new String[] {
				hospitalId,peoplebean.getFcardtypecode(),peoplebean.getFcardtypename(),peoplebean.getFcardno(),
				peoplebean.getFname(),peoplebean.getFidnumer(),peoplebean.getFemail(),
				"15","其它",peoplebean.getFidtype(),peoplebean.getFbirthday(),
				"","",peoplebean.getFadress(),peoplebean.getFphonenumber(),peoplebean.getFsex(),
				smsTaskID,randomNumber
				});
		// This is the only request this class sends, so every successful reply is handled as a
		// bind result.
		getData(new RequestBean(strJson, "addExamPeopleAndHospitalNew"), true);
	}
	
	@Override
	public void netResultSuccess(String result, int type) {
		super.netResultSuccess(result, type);
		dealBound(result);
	}
	
	@Override
	public void netResultFailed(String result, int type) {
		super.netResultFailed(result, type);
	}
	
	private void dealBound(String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			// getString throws if a key is absent, so a reply missing "result" or "resultinfo"
			// shows nothing.
			String resultCode = jsonObject.getString("result");
			String resultInfo = jsonObject.getString("resultinfo");
			if (Config.SUCCESS.equals(resultCode)) {
				// A missing fpatientcode also throws, which skips the toast, the Connection update
				// and the success flag.
				String fpatientcode = jsonObject.getString("fpatientcode");//医院添加之后的新就诊号
				if (fpatientcode != null) 
					changeList(fpatientcode);
				Tool.toastShow(mContext, "绑定成功");
				// The raw reply is stored on the shared Connection before dealBindPeople is
				// called.
				Connection.getConnection().setStrResult(result);
				Connection.getConnection().dealBindPeople(mContext);
				TempAll.getTempAll().setAddSuc(true);
			} else
				Tool.toastShow(mContext, resultInfo);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void changeList(String fpatientcode) {
		// Only rows still marked "2" block completion; rows with any other value, shown as 无, do
		// not. Example: fisbind values ["1","2","3"] with the reply matching row two become
		// ["1","1","3"], so isAllBound stays true and the activity navigates away.
		boolean isAllBound = true;
		for (int i=0; i<peopleList.size(); i++) {
			if (fpatientcode.equals(peopleList.get(i).fpatientcode))
				peopleList.get(i).setFisbind("1");
			if ("2".equals(peopleList.get(i).getFisbind()))
				isAllBound = false;
		}
		// A new adapter is set on the same, now modified, list so the changed rows redraw.
		MyAdapter adapter = new MyAdapter(peopleList);
		peopleLv.setAdapter(adapter);
		
		if (isAllBound) {
			// fromPage "P", "PD" and "PAP" choose Patient, PatientDetail and PreAddPatient; any
			// other value, including null, goes to Home.
			if ("P".equals(fromPage))
				Tool.startActivityClearTop(this, Patient.class);
			else if("PD".equals(fromPage))
				Tool.startActivityClearTop(this, PatientDetail.class);
			else if("PAP".equals(fromPage))
				Tool.startActivityClearTop(this, PreAddPatient.class);
			else
				Tool.startActivityClearTop(this, Home.class);
		}
	}
	
	/**
	 * Caches a row's views through setTag so that recycled rows skip findViewById.
	 */
	class Hold {
		TextView typeTv, contentTv, typeNumTv, typeTimeTv, bundleTagTv;
		Button bundleBtn;
	}
	
	private class MyAdapter extends BaseAdapter {
		
		List<PeopleBeanNew> mPeopleList;
		
		public MyAdapter(List<PeopleBeanNew> mPeopleList) {
			this.mPeopleList = mPeopleList;
		}

		public int getCount() {
			return mPeopleList != null ? mPeopleList.size() : 0;
		}

		public Object getItem(int position) {
			return  mPeopleList != null ? mPeopleList.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			Hold holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(AddPeopleActivity2.this).inflate(R.layout.item_add_people2, null);
				holder = new Hold();
				holder.typeTv = (TextView) convertView.findViewById(R.id.typeTv);
				holder.contentTv = (TextView) convertView.findViewById(R.id.contentTv);
				holder.typeNumTv = (TextView) convertView.findViewById(R.id.typeNumTv);
				holder.typeTimeTv = (TextView) convertView.findViewById(R.id.typeTimeTv);
				holder.bundleBtn = (Button) convertView.findViewById(R.id.bundleBtn);
				holder.bundleTagTv = (TextView) convertView.findViewById(R.id.bundleTagTv);
				convertView.setTag(holder);
			} else 
				holder = (Hold) convertView.getTag();
			
			PeopleBeanNew item = mPeopleList.get(position);
			if (holder.typeTv != null)
				holder.typeTv.setText("门诊");
			// The name line is filled only when fsex is set. A sex other than "1" or "2" leaves
			// the gap empty, as in "name(,date)".
			if (holder.contentTv != null && item.fsex != null) {
				String name = item.fname;
				String sex = "";
				if ("1".equals(item.fsex))
					sex = "男";
				else if ("2".equals(item.fsex))
					sex = "女";
				String birth = Tool.dealOnlyDate(item.fbirthday);
				String content = name+"("+sex+","+birth+")";
				holder.contentTv.setText(content);
			}
			if (holder.typeNumTv != null)
				holder.typeNumTv.setText("病案号："+item.fpatientcode);
			if (holder.typeTimeTv != null)
				holder.typeTimeTv.setVisibility(View.GONE);
			if (holder.bundleBtn != null) {
				holder.bundleBtn.setVisibility(View.VISIBLE);
				// A fresh listener is bound each time, so a recycled row always binds the person
				// it currently shows.
				holder.bundleBtn.setOnClickListener(new MyClickListener(item));
			}
			if (holder.bundleTagTv != null)
				holder.bundleTagTv.setVisibility(View.GONE);
			
			// fisbind decides the final state and overrides the defaults set above: "1" shows 已绑定,
			// "2" shows the bind button, and any other value, including null, shows 无.
			if ("1".equals(item.fisbind)) {
				holder.bundleBtn.setVisibility(View.GONE);
				holder.bundleTagTv.setVisibility(View.VISIBLE);
				holder.bundleTagTv.setText("已绑定");
			} else if ("2".equals(item.fisbind)) {
				holder.bundleBtn.setVisibility(View.VISIBLE);
				holder.bundleTagTv.setVisibility(View.GONE);
			} else {
				holder.bundleBtn.setVisibility(View.GONE);
				holder.bundleTagTv.setVisibility(View.VISIBLE);
				holder.bundleTagTv.setText("无");
			}
			return convertView;
		}
	}
	
	/**点击之后相关参数全部是这个选中的就诊人*/
	public class MyClickListener implements View.OnClickListener {

		/**
		 * The person captured for this row; a click sends the bind request for that person.
		 */
		PeopleBeanNew people;
		
		public MyClickListener(PeopleBeanNew peoplebean) {
			people = peoplebean;
		}

		@Override
		public void onClick(View view) {
			bundlePeople(people);
		}
	}
}
