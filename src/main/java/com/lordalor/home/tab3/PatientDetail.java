/*
 * Shows one person taken from the shared TempAll holder, with their personal fields and a list of
 * their hospital cards. From here the user can delete a card, delete the person, open the full
 * info screen or add a card. Card rows are loaded by Connection.getCardsById into listBean, and
 * MyAdapter renders them plus one trailing add row. A delete sets STATE (and clickPosition for a
 * card), then getData sends a request whose reply reaches handler, which branches on those same
 * fields to update local data. The person and the card list are reloaded in onResume after an edit
 * and when the hospital list returns a result.
 */
package com.lordalor.home.tab3;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.componet.DialogCardInfo;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.componet.ProDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 具体就诊人信息(其下的所有就诊卡信息)
 */
public class PatientDetail extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	private TextView tv1,tv2,tv3,tv4,tvModify,tvCount;
	private ArrayList<PatientBean> listBean;
	private ListViewForScrollView listView;
	private ProDialog proDialog;
	private ExitDialog exitDialog;//删除就诊人和就诊卡
	private DialogCardInfo dialogCardInfo;//进行设置默认就诊卡或者设置默认就诊人
	private PeopleBean peopleBean;//就诊人信息
	private ImageButton btnBack;
	private Button btnDelete;
	private MyAdapter adapter;
	/**
	 * Index of the card row whose delete button is showing, or -1 when none; the handler also
	 * reads it to know which card a reply belongs to.
	 */
	private int clickPosition=-1;
	/**
	 * Pending action: 0 deletes a card, 1 sets a default, 2 deletes the person. Both getData and
	 * the handler branch on it, so it must keep its value until the server reply arrives.
	 */
	private int STATE = 0;
	private Handler handler = new Handler(new Handler.Callback() {
		
		@Override
		public boolean handleMessage(Message msg) {
			// The progress dialog opened by getData is closed for every reply kind before
			// branching.
			proDialog.dismiss();
			switch (msg.what) {
			case 2://超时
				Tool.toastShow(PatientDetail.this, getString(R.string.overtime));
				break;
			// The success message carries no action, so the action is recovered from STATE.
			case 4://成功
				if(STATE==0){//删除就诊卡
					// Reads the card at clickPosition, so this must run before clickPosition is
					// reset to -1 below; if that card was marked default ("1"), dealDefaultPatient
					// is called next.
					Connection.getConnection().deletePatientByPatientId(listBean.get(clickPosition).getFpatientid());
					Tool.toastShow(PatientDetail.this, "删除成功");
					if("1".equals(listBean.get(clickPosition).getFisdefault()))
						Connection.getConnection().dealDefaultPatient(PatientDetail.this);
					// A new list replaces the old one and is handed to getCardsById; the adapter
					// reads the field, so notifyDataSetChanged shows the reloaded cards and the
					// count text is rebuilt from its size.
					listBean = new ArrayList<>();
					Connection.getConnection().getCardsById(listBean, peopleBean.getFpeopleid(), PatientDetail.this);
					clickPosition = -1;
					tvCount.setText("就诊医院 ( "+listBean.size()+" )");
					adapter.notifyDataSetChanged();
					break;
				}else if(STATE == 1){//设置默认
					Tool.toastShow(PatientDetail.this, "默认就诊人设置成功");
					Connection.getConnection().setDefaultPatient(listBean.get(clickPosition).getFpatientid(),PatientDetail.this);
					listBean = new ArrayList<>();
					Connection.getConnection().getCardsById(listBean, peopleBean.getFpeopleid(), PatientDetail.this);
					clickPosition = -1;
					adapter.notifyDataSetChanged();
					break;
				}else if(STATE == 2){//删除就诊人
					// Deleting the person removes the subject of the whole screen, so the activity
					// finishes instead of reloading.
					Connection.getConnection().deletePeopleByPeopleid(peopleBean.getFpeopleid());
					Tool.toastShow(PatientDetail.this, "删除成功");
					if("1".equals(peopleBean.getFisdefault()))
						Connection.getConnection().dealDefaultPeoplePatient(PatientDetail.this);
					finish();
					break;
				}
			case 3://有异常
				// The error text is read from the message bundle under key "A".
				String strMsg = msg.getData().getString("A");
				Tool.toastShow(PatientDetail.this,strMsg);		
				break;
			}
			return false;
		}
	});
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_people_detail);
		// Restores from the bundle only when TempAll has lost its bean, for example after the
		// process is recreated; a live bean in TempAll takes priority over the saved copy.
		if(savedInstanceState != null&&TempAll.getTempAll().getPeopleBean()==null){
			peopleBean = savedInstanceState.getParcelable("peopleBean");
			TempAll.getTempAll().setPeopleBean(peopleBean);
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Saves whatever TempAll holds so that onCreate can put it back.
		outState.putParcelable("peopleBean",TempAll.getTempAll().getPeopleBean());
		super.onSaveInstanceState(outState);
	}

	private void init(){
		initDialog();
		// Clears the edit flag so that onResume does not reload on the first resume after
		// creation.
		TempAll.getTempAll().setEditSuccess(false);		
		tv1 = (TextView) findViewById(R.id.tv1);
		tv2 = (TextView) findViewById(R.id.tv2);
		tv3 = (TextView) findViewById(R.id.tv3);
		tv4 = (TextView) findViewById(R.id.tv4);
		tvModify = (TextView) findViewById(R.id.tvModify);
		tvCount = (TextView) findViewById(R.id.tvCount);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		btnDelete.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		tvModify.setOnClickListener(this);
		//处理数据
		peopleBean = TempAll.getTempAll().getPeopleBean();
		// Without a person there is nothing to show, so the screen shows a toast and finishes, and
		// the rest of setup is skipped.
		if(peopleBean==null){
			Tool.toastShow(this, "数据错误,请重试");
			finish();
		}else{
			// The delete button is hidden when the relation name is "本人" or the relation code is
			// "5".
			if("本人".equals(peopleBean.getFrelationname()))
				btnDelete.setVisibility(View.INVISIBLE);
			if("5".equals(peopleBean.getFrelation()))
				btnDelete.setVisibility(View.INVISIBLE);	
			listBean = new ArrayList<>();
			Connection.getConnection().getCardsById(listBean,peopleBean.getFpeopleid(), this);
			adapter = new MyAdapter();
			clickPosition = -1;
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// dealBirthday runs before initData because initData prints the birthday as stored in
			// the bean.
			dealBirthday();
			initData();
		}
	}
	//只保留日期部分(前10位)
	private void dealBirthday(){
		// Example: a 19-character value keeps its first 10 characters; null, or any value shorter
		// than 10 characters, becomes an empty string. The result is written back into peopleBean.
		String str = peopleBean.getFbirthday();
		if(str!=null&&str.length()>=10)
			peopleBean.setFbirthday(peopleBean.getFbirthday().substring(0,10));
		else
			peopleBean.setFbirthday("");
	}

	private void initDialog(){
		proDialog = new ProDialog(this);
		exitDialog = new ExitDialog(this);
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			
			@Override
			public void btnConfirm() {//删除就诊人
				// Confirming the person dialog marks a person delete and sends it; cancel does
				// nothing.
				STATE = 2;
				getData();
			}
			
			@Override
			public void btnCancel() {
			}
			
			@Override
			public boolean exitActivity() {
				exitDialog.dismiss();
				return false;
			}
		});
		dialogCardInfo = new DialogCardInfo(this);
		dialogCardInfo.setDialogCallback(new DialogCardInfo.Dialogcallback() {
			@Override
			public void btnConfirm() {//删除就诊卡
				// On the card dialog, confirm maps to state 0 and cancel maps to state 1.
				STATE = 0;
				getData();
			}
			
			@Override
			public void btnCancel() {//设置默认
				STATE = 1;
				getData();
			}
			
			@Override
			public boolean exitActivity() {
				dialogCardInfo.dismiss();
				return false;
			}
		});
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Reloads only when another screen has set the flag; the flag is cleared first so later
		// resumes do not reload again.
		if(TempAll.getTempAll().getEditSuccess()){
			TempAll.getTempAll().setEditSuccess(false);
			peopleBean = TempAll.getTempAll().getPeopleBean();
			if(peopleBean==null){
				Tool.toastShow(this, "数据错误,请重试");
				finish();
			}else{
				listBean = new ArrayList<>();
				Connection.getConnection().getCardsById(listBean, peopleBean.getFpeopleid(), this);
				clickPosition = -1;
				adapter.notifyDataSetChanged();
				initData();			
			}
		}
	}
	
	private void initData(){
		String sex;
		// "1" shows 男; any other value, including null, shows 女.
		if("1".equals(peopleBean.getFsex()))
			sex ="男";
		else
			sex = "女";
		// Joins name, relation (or 未知), sex and the trimmed birthday into one line; the other
		// fields pass a 未填写 fallback to Tool.StringNull.
		tv1.setText(peopleBean.getFname()+" ( "+Tool.StringNull(peopleBean.getFrelationname(),"未知")+" )   "+sex+"  "+peopleBean.getFbirthday());
		tv2.setText(Tool.StringNull(peopleBean.getFidnumer(), "未填写"));
		tv3.setText(Tool.StringNull(peopleBean.getFphonenumber(), "未填写"));
		tv4.setText(Tool.StringNull(peopleBean.getFemail(), "未填写"));
		// The count reflects listBean at this moment, so callers rebuild the list before calling
		// initData.
		tvCount.setText("就诊医院 ( "+listBean.size()+" )");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnDelete://删除就诊人
			exitDialog.setContent("是否删除"+peopleBean.getFname()+" ? 删除后其下所有的医院将一同被删除");
			exitDialog.show();
			break;
		case R.id.tvModify://修改个人信息
			Tool.startActivityWithAnim(this, PatientInfoDetail.class, 0);
			break;
		}
	}
	//来自ListView
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A position equal to listBean.size() is the extra add row from MyAdapter; card rows
		// handle taps through their own listeners set in getView. The hospital list opens with
		// request code 100 and the marker "PD".
		if(position == listBean.size()){//添加就诊卡
			Tool.startDesActivityForResult(this, HospitalListActivity.class, new String[]{"PD"}, 100, 2);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request 100 with result code 1 reloads the person and cards; other results are
		// ignored.
		if(requestCode == 100 && resultCode == 1){
			peopleBean = TempAll.getTempAll().getPeopleBean();
			if(peopleBean==null){
				Tool.toastShow(this, "数据错误,请重试");
				finish();
			}else{
				listBean = new ArrayList<>();
				Connection.getConnection().getCardsById(listBean, peopleBean.getFpeopleid(), this);
				clickPosition = -1;
				adapter.notifyDataSetChanged();
				initData();			
			}
		}
	}

	private void getData(){
		proDialog.show();
		String strBuffer = null;
		switch (STATE) {
		case 0://删除就诊卡
			// Builds a request with operation code 1056 carrying the card id, person id and name,
			// then sends it to deleteExamCardNew; the reply arrives at handler.
			strBuffer = Connection.getConnection().writeJsonWithBaseInfo("1056", "删除就诊诊疗卡",Tool.getEquipmentInfo(this),
					new String[]{"fpatientid","fpeopleid","fname"},
					new String[]{listBean.get(clickPosition).getFpatientid(),peopleBean.getFpeopleid(),peopleBean.getFname()});
			Connection.getConnection().acceptServer(strBuffer, "deleteExamCardNew",handler,this);
			break;
		case 2://删除就诊人
			// Deleting a person sends only the person id, under code 1059, to deletePeopleNew.
			strBuffer = Connection.getConnection().writeJsonWithBaseInfo("1059", "删除就诊人",Tool.getEquipmentInfo(this),
					new String[]{"fpeopleid"},
					new String[]{peopleBean.getFpeopleid()});
			Connection.getConnection().acceptServer(strBuffer, "deletePeopleNew",handler,this);
			break;
		}
	}

	private class MyAdapter extends BaseAdapter{
		@Override
		public int getCount() {
			// One more than the card count, to make room for the trailing add row.
			return listBean.size()+1;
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// A new view is inflated for every position; convertView is not reused.
			View v = null;
			if(position ==listBean.size()){//最后一项为添加就诊卡
				v = LayoutInflater.from(PatientDetail.this).inflate(R.layout.tab3_card_info_last_item, null);
			}else{
				v = LayoutInflater.from(PatientDetail.this).inflate(R.layout.tab3_people_card_info_item, null);
				TextView tv1 = (TextView) v.findViewById(R.id.tv1);
				TextView tv2 = (TextView) v.findViewById(R.id.tv2);
				TextView tv3 = (TextView) v.findViewById(R.id.tv3);
				RelativeLayout rela = (RelativeLayout) v.findViewById(R.id.rela);
				final Button btnDel = (Button) v.findViewById(R.id.btnDel);
				tv1.setText(listBean.get(position).getFhospitalname());
				tv2.setText(listBean.get(position).getFcardtypename()+" : ");
				tv3.setText(listBean.get(position).getFcardno());
				// Captured so that the listeners below refer to this row's index.
				final int myPosition = position;
				
				//动态注册监听器
				rela.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						// Tapping a row toggles its delete button. For example, with clickPosition
						// at -1, tapping row 2 sets it to 2 and shows the button; tapping row 2
						// again sets it back to -1 and hides the button.
						if(clickPosition==myPosition){
							clickPosition = -1;
							btnDel.setVisibility(View.INVISIBLE);
						}else{
							clickPosition = myPosition;
							btnDel.setVisibility(View.VISIBLE);
						}
					}
				});				
				btnDel.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Sets clickPosition and STATE before getData so the handler can find the
						// card when the reply comes.
						clickPosition = myPosition;
						STATE = 0;
						getData();
					}
				});
			}
			return v;
		}
	}

}
