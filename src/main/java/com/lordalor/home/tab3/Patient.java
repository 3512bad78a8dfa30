/*
 * Shows the user's default patient at the top and the other family members in a grid. The grid
 * ends with one extra cell for adding a person. Tapping a person stores them in TempAll and opens
 * PatientDetail. Tapping the add cell opens the hospital list. The people are reloaded in
 * onResume, so changes made on those screens appear on return. onPause closes the screen unless
 * the pause was caused by one of these navigations.
 */
package com.lordalor.home.tab3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.PeopleBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 家庭组
 */
public class Patient extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	private ArrayList<PeopleBean> listBean;
	/**
	 * start is set just before opening another screen, so the following onPause does not close
	 * this one.
	 */
	private boolean start = false,pause = false;
	/**
	 * Relation names in code order: a name's 1-based index here becomes its frelation code.
	 */
	private final String[] strsTyle2 = new String[] { "爷爷", "奶奶", "爸爸", "妈妈", "本人", "丈夫",
			"妻子", "儿子", "女儿", "孙子", "孙女" };
	private MyAdapter adapter;
	private GridView gridView;
	private ImageButton btnBack;
	private TextView tv;
	private ImageView img;
	private LinearLayout lineDefalut;
	private PeopleBean peopleBean;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_patient);
		init();
	}

	private void init() {
		ScrollView scrollView =  (ScrollView)findViewById(R.id.scrollView);
		scrollView.smoothScrollTo(0, 0);
		gridView = (GridView) findViewById(R.id.gridView);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		tv = (TextView) findViewById(R.id.tv);
		img = (ImageView) findViewById(R.id.img);  
		lineDefalut = (LinearLayout) findViewById(R.id.lineDefalut);
		// When no default person exists, initData has already called finish and no adapter or
		// listeners are set up.
		if (initData()) {
			adapter = new MyAdapter();
			gridView.setAdapter(adapter);
			gridView.setOnItemClickListener(this);
			btnBack.setOnClickListener(this);
			lineDefalut.setOnClickListener(this);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
		// The position one past the last person is the add cell that MyAdapter appends.
		if (postion == listBean.size()) { 
			start = true;
			Tool.startWithAnimData(this, HospitalListActivity.class, 2, new String[]{"P"});
		} else{
			start = true;
			// For example, relation name "妈妈" is at index 3, so frelation becomes "4". A name not
			// in the array leaves frelation unchanged.
			for (int i = 0; i < strsTyle2.length; i++) { 
				if (listBean.get(postion).getFrelationname()
						.equals(strsTyle2[i])) {
					listBean.get(postion).setFrelation((i + 1) + "");
					break;
				}
			}
			// Marks the person passed to the detail screen as not the default one. initData marks
			// the default person with "1".
			listBean.get(postion).setFisdefault("2");
			TempAll.getTempAll().setPeopleBean(listBean.get(postion));
			Tool.startActivityWithAnim(this, PatientDetail.class, 2);
		}
	}
	
	// 离开页面且不是跳转到其他页面时退出
	@Override
	protected void onPause() {
		super.onPause();
		pause = true;
		// Leaving without a navigation of its own, the screen exits with an animation. start is
		// then cleared for the next pause.
		if (!start){
			Tool.exitActivityWithAnim(this,1);
		}
		start=false;
	}

	private boolean initData() {
		peopleBean = Connection.getConnection().getDefalutPeople(this);
		if (peopleBean != null) {
			// The default person is marked "1" so the detail screen opened from lineDefalut
			// receives it as the default.
			peopleBean.setFisdefault("1");
			tv.setText(peopleBean.getFname());
			String sex = peopleBean.getFsex();
			// Sex "2" shows the female image; any other value, null included, shows the male one.
			if ("2".equals(sex)) {
				img.setImageResource(R.drawable.sex_nv_img);
			} else {
				img.setImageResource(R.drawable.sex_nan_img);
			}
			for (int i = 0; i < strsTyle2.length; i++) { // 根据关系名称设置关系编号
				if (peopleBean.getFrelationname().equals(strsTyle2[i])){
					peopleBean.setFrelation((i + 1) + "");
					break;
				}
			}
			// A new list is filled by Connection each time, so each reload replaces the previous
			// people.
			listBean = new ArrayList<PeopleBean>();
			Connection.getConnection().getPeoples(listBean);
			return true;
		} else{
			finish();
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the default person and the grid people each time the screen comes back, for
		// example after returning from PatientDetail.
		initData();
		adapter.notifyDataSetChanged();
		pause = false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish(); 
			break;
		case R.id.lineDefalut:  //默认就诊人
			// Passes the default person to the same detail screen used for grid members.
			start = true;
			TempAll.getTempAll().setPeopleBean(peopleBean);
			Tool.startActivityWithAnim(this, PatientDetail.class,2);
			break;
		}
	}

	/**
	 * 最后多出一个添加项
	 */
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// One more than the number of people, for the trailing add cell.
			return listBean.size() + 1;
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
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// The last position uses view type 1, so a recycled add cell is never handed to a
			// person row and a person row never becomes the add cell.
			return position == listBean.size() ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold hold = null;
			if (convertView == null) {
				if (getItemViewType(position) == 0) {
					convertView = LayoutInflater.from(Patient.this).inflate(
							R.layout.tab3_patient_item, null);
					hold = new Hold();
					hold.tv = (TextView) convertView.findViewById(R.id.tv);
					hold.img = (ImageView) convertView.findViewById(R.id.img);
					convertView.setTag(hold);
				} else {
					convertView = LayoutInflater.from(Patient.this).inflate(
							R.layout.tab3_patient_add_item, null);
				}
			} else {
				if (getItemViewType(position) == 0) {
					hold = (Hold) convertView.getTag();
				}
			}
			// The add cell has no holder, so hold stays null and no person data is bound to it.
			if (hold != null) {
				hold.tv.setText(listBean.get(position).getFname());
				if ("2".equals(listBean.get(position).getFsex())) { // 2为女
					hold.img.setImageResource(R.drawable.sex_nv_img);
				} else {
					hold.img.setImageResource(R.drawable.sex_nan_img);
				}
			}
			return convertView;
		}
	}

	class Hold {
		TextView tv;
		ImageView img;
	}
}
