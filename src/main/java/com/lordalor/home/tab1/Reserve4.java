/*
 * Final booking step on the TabReserve activity: it shows the chosen appointment, lets the user
 * choose a patient and a payment type, and submits the order to the server. onActivityCreated
 * reads shared booking state from TabReserve and builds the payment list and two dialogs. A click
 * sets STATE and calls getData, which sends the request through Connection with this fragment's
 * handler. On success the handler stores the order id in tabReserve.fpreid, and a non-null fpreid
 * stops a second submit. onResume picks up a patient added on PreAddPatient through the TempAll
 * success flag.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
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
import android.widget.TextView;

import com.lordalor.bean.BindBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.componet.BindDialog;
import com.lordalor.componet.DialogPatient;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 第三步：选择患者,确认时间，付款方式
 */
public class Reserve4 extends Fragment implements View.OnClickListener  ,TabReserve.RepeatPayListener ,AdapterView.OnItemClickListener {

	/**
	 * Cached across onCreateView calls so the inflated layout is reused rather than rebuilt.
	 */
	private View rootView;

	private LayoutInflater inflate;
	private BindDialog bindDialog;

	private TabReserve tabReserve;
	private TextView tv0;
	private ImageView img0;

	private PeopleBean peopleBean;


	private DialogPatient dialogPatient;

	private ArrayList<BindBean> listBean;
	private ArrayList<PayTypeBean> listPay;

	private String cardNum;
	private String bindUserId;

	/**
	 * Stays 2 here; the submit payload sends its own "2" for fpaymode rather than reading this
	 * field.
	 */
	private int PAY_METHOD = 2;
	private ArrayList<PatientBean> listPatientBean;

	/**
	 * Card number and card type code of the chosen patient, sent as fmzno and fcardtypecode in the
	 * submit payload.
	 */
	private String fcardno="";
	private String fcardType ="";
	private boolean noPatient=false;
	// 0：预约，11：预约后进入下一步，10：取消预约
	private int STATE=0;

	/**
	 * Receives the results of getData's requests: what=2 is a timeout, 3 is a server error whose
	 * text is under key "A", and 4 is success. STATE is read when the reply arrives, so it must
	 * not be changed while a request is pending.
	 */
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// Every reply closes the progress dialog that getData opened.
			tabReserve.proDialog.dismiss();
			switch (msg.what) {
			case 2:
				Tool.toastShow(tabReserve, tabReserve.getString(R.string.overtime));
				// On timeout or error the flow returns to page 2, and a failed cancel (STATE 10)
				// leaves isCancelYY false.
				tabReserve.setCurrent(2);
				if(STATE==10)tabReserve.isCancelYY =false;
				break;
			case 3:
				//返回错误信息
				Bundle bundle = msg.getData();
				String strMsg = bundle.getString("A");
				Tool.toastShow(tabReserve, strMsg);
				tabReserve.setCurrent(2);
				if(STATE==10)tabReserve.isCancelYY =false;
				break;
			case 4:
				// STATE 0 keeps the new order id and stays on this page; 11 also moves to page 4;
				// 10 marks the cancel and clears fpreid so a new order can be submitted.
				if(STATE==0){
					String str = Connection.getConnection().getYYOrder();
					tabReserve.fpreid= str;
				}else if(STATE==11){
					String str = Connection.getConnection().getYYOrder();
					tabReserve.fpreid= str;
					tabReserve.setCurrent(4);
				}else if(STATE==10){
					tabReserve.isCancelYY =true;
					tabReserve.fpreid = null;
				}
				break;
			default:
				break;
			}
			// Returning false lets the Handler's own handleMessage run as well.
			return false;
		}
	});

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab1_reserve4, null);
		}
		// A cached view may still be attached to its previous container and must be detached
		// before it is returned again.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		tabReserve = (TabReserve)getActivity();
		// Returning on exit or back skips all setup, but fpreid is reset before the back check so
		// every new creation starts with no order.
		if(tabReserve.exit)return;
		tabReserve.fpreid =null;
		if(tabReserve.back)return;
		inflate = LayoutInflater.from(tabReserve);
		listPay =tabReserve.listPaytypeBean;
		// When the only payment type has code "1", the tvTickerYB view is hidden.
		if(!Tool.isNullList(listPay) && listPay.size()==1 && listPay.get(0).getFpaycode().equals("1")){
			rootView.findViewById(R.id.tvTickerYB).setVisibility(View.GONE);
		}
		initPayDialog();
		tabReserve.setRepeatPayListner(this);
		// Needs getView(), so it can only run once the view has been created; initDialog comes
		// after it.
		initViewAndData();
		initDialog();
	}

	private void initViewAndData() {
		View parentView = getView();
		tv0 = (TextView) parentView.findViewById(R.id.tv0);
		img0 = (ImageView)parentView.findViewById(R.id.img0);
		TextView tv1 = (TextView) parentView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) parentView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) parentView.findViewById(R.id.tv3);
		TextView tv4 = (TextView) parentView.findViewById(R.id.tv4);
		TextView tv5 = (TextView) parentView.findViewById(R.id.tv5);
		LinearLayout line0 = (LinearLayout) parentView.findViewById(R.id.line0);
		line0.setOnClickListener(this);

		ListViewForScrollView listView = (ListViewForScrollView) parentView
				.findViewById(R.id.listView);
		listView.setAdapter(new MyBaseAdapter());
		listView.setOnItemClickListener(this);



		tv1.setText(tabReserve.fhospitalname);
		tv2.setText(tabReserve.fdeptname);
		tv3.setText(tabReserve.yyysBean.getFdoctormc() + " : "
				+ tabReserve.yyysBean.getFregtypemc());
		// The date is the first 10 characters of startTime; index 10 is skipped as the separator
		// and the rest is the start time. endTime adds only its part from index 11, so both
		// strings must be at least 11 characters long or substring throws.
		String str = tabReserve.startTime.substring(0, 10) + "  "
				+ tabReserve.startTime.substring(11, tabReserve.startTime.length())
				+ "-"
				+ tabReserve.endTime.substring(11, tabReserve.endTime.length());
		tv4.setText(str);
		tv5.setText(tabReserve.yyysBean.getFprice());

		PatientBean patientBean = Connection.getConnection().getDefaultPatient(tabReserve);
		// The default patient is used only when it belongs to this hospital; otherwise the first
		// patient registered for the hospital is used.
		if(patientBean==null || !patientBean.getFhospitalid().equals(tabReserve.fhospitalid)) {
			listPatientBean = new ArrayList<PatientBean>();
			Connection.getConnection().queryPatientListByHospitalId(listPatientBean, tabReserve.fhospitalid);
			if(listPatientBean.size()==0){
				// This placeholder text is the marker that the click handlers check to send the
				// user to add a patient first.
				tv0.setText("添加就诊人");
				img0.setImageResource(R.drawable.add_img1);
			}else{
				fcardno = listPatientBean.get(0).getFcardno();
				fcardType = listPatientBean.get(0).getFcardtypecode();
				tabReserve.fname = listPatientBean.get(0).getFname();
				peopleBean= Connection.getConnection().getPeopleById(listPatientBean.get(0).getFpeopleid());
				tv0.setText(listPatientBean .get(0).getFname() + "  " + tabReserve.fcardtypename +" : " + fcardno);
				img0.setImageResource(R.drawable.down);
			}
		}else{
			fcardno = patientBean.getFcardno();
			fcardType = patientBean.getFcardtypecode();
			tabReserve.fname = patientBean.getFname();
			peopleBean= Connection.getConnection().getDefalutPeople(tabReserve);
			// Only this branch replaces the hospital name with the default patient's hospital
			// name.
			tv1.setText(patientBean.getFhospitalname());
			tv0.setText(patientBean.getFname() +"  "+ tabReserve.fcardtypename  + " : " + fcardno);
		}
	}

	private void initPayDialog() {
		bindDialog = new BindDialog(tabReserve);
		bindDialog.setDialogCallback(new BindDialog.Dialogcallback() {
			@Override
			public void itemClick(BindBean bindBean) {
				// Keeps the chosen card and sets STATE to 3; getData has no case for 3, so it only
				// shows the progress dialog.
				cardNum= bindBean.getCardNum();
				bindUserId= bindBean.getBindUserId();
				STATE=3;
				getData();
			}
			@Override
			public void exitDialog() {
			}
			@Override
			public void addCard() {
				Intent intent = new Intent();
				intent.setAction("xxxxx");
				Bundle bundle = new Bundle();
				// Uses request code 100, the same one invokeYLCJ uses.
				bundle.putString("xml", strXml);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		});
	}

	private void initDialog() {
		dialogPatient = new DialogPatient(tabReserve,tabReserve.fcardtypename);
		dialogPatient.setData(tabReserve.fhospitalid);
		dialogPatient.setDialogCallback(new DialogPatient.Dialogcallback() {
			@Override
			public void itemClick(PeopleBean peopleBean, String fcardno,String fcardType) {
				tv0.setText(peopleBean.getFname() + "  " + tabReserve.fcardtypename +" : " + fcardno);
				img0.setImageResource(R.drawable.down);
				Reserve4.this.peopleBean = peopleBean;
				Reserve4.this.fcardno=fcardno;
				Reserve4.this.fcardType=fcardType;
				tabReserve.fname = peopleBean.getFname();
			}
			@Override
			public void exitDialog() {
			}
			@Override
			public void lastItemClick() {
				addPatient();
			}
		});
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line1:
			// Every action first checks for the placeholder; if it is shown, the user is sent to
			// add a patient instead.
			if(tv0.getText().toString().contains("添加就诊人")){
				Tool.toastShow(tabReserve,"请先添加就诊人");
				addPatient();
				return;
			}if (tabReserve.fpreid==null){
				STATE=0;
				getData();
			}
			break;
		case R.id.line2:
			if(tv0.getText().toString().contains("添加就诊人")){
				Tool.toastShow(tabReserve,"请先添加就诊人");
				addPatient();
				return;
			}if (tabReserve.fpreid==null){
				STATE=11;
				getData();
			}else{
				tabReserve.setCurrent(4);
			}
			break;
		case R.id.line0:
			if(tv0.getText().toString().contains("添加就诊人")){
				addPatient();
				return;
			}
			// Reloads the hospital's patients if the dialog list is empty before showing it.
			if(dialogPatient.getDataCount()==0)dialogPatient.setData(tabReserve.fhospitalid);
			dialogPatient.show();
			break;
		default:
			break;
		}
	}

	private void addPatient() {
		// Clears the flag before launching, so onResume reacts only to a patient added during this
		// launch.
		TempAll.getTempAll().setAddSuc(false);
		Intent intent = new Intent(tabReserve,PreAddPatient.class);
		intent.putExtra("A", tabReserve.fisscan);
		// Passes, in order: hospital name, hospital id, the caller tag "Reserve4", an empty
		// string, and card type name and code.
		intent.putExtra("A1", new String[]{tabReserve.fhospitalname,tabReserve.fhospitalid,"Reserve4","",tabReserve.fcardtypename,tabReserve.fcardtypecode});
		startActivity(intent);
	}

	/*
	 * 获取指定数据
	 */
	private void getData() {
		// The progress dialog stays open until the handler receives a reply.
		tabReserve.proDialog.show();
		switch (STATE) {
		case 0:
		case 11:
			// Keys and values are matched by position, 26 of each, so a field added to one array
			// must go at the same index in the other. The pay mode fields are fixed values rather
			// than the chosen payment type. fisfamily is "0" only when the relation name is "本人".
			// peopleBean must be non-null here.
			Connection.getConnection().acceptServerMore(Connection.getConnection().writeJsonWithBaseInfo("1000",
					"获取科室下的医生和挂号级别列表", Tool.getEquipmentInfo(tabReserve),
					new String[]{"companyid", "fbirthday", "fdoctorid", "fisfamily", "fje", "fksid", "fpapersId",
							"fpaperstype", "fpatientphone", "fpatientxm", "fpaymode", "fpaymodemc", "fpaystate",
							"fpeopleid", "fplandate", "fplanid", "fplantype", "fpreway", "fresourceid", "fsbid", "fsex",
							"fstate", "ftimebeginstr", "ftimeendstr", "fmzno", "fcardtypecode"},
					new String[]{tabReserve.companyid, peopleBean.getFbirthday(), tabReserve.fdoctorid,
							peopleBean.getFrelationname().equals("本人") ? "0" : "1",
							tabReserve.yyysBean.getFprice(), tabReserve.fksid, peopleBean.getFidnumer(),
							peopleBean.getFidtype(), peopleBean.getFphonenumber(), peopleBean.getFname(), "2",
							"现场支付", "1", peopleBean.getFpeopleid(), tabReserve.fplandate,
							tabReserve.fplanid, tabReserve.fplantype, "2", tabReserve.fresourceid,
							peopleBean.getFmedicareno(), peopleBean.getFsex(), "1", tabReserve.startTime,
							tabReserve.endTime, fcardno, fcardType}), "submitOrder", handler, STATE, tabReserve);
			break;
		case 10:
			Connection.getConnection().acceptServerMore(Connection.getConnection().writeJsonWithBaseInfo("1000",
					"取消预约", Tool.getEquipmentInfo(tabReserve),
					new String[]{"fpreid"}, new String[]{tabReserve.fpreid}), "cancelOrder", handler, STATE, tabReserve);
			break;
		default:
			break;
		}
	}

	private String strXml;

	@Override
	public void repeat() {
		// Called by TabReserve through RepeatPayListener to launch the payment activity again with
		// strXml.
		invokeYLCJ(strXml);
	}


	/*
	 * 添加成功回调
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The flag is cleared at once so the same success is handled only once.
		if (TempAll.getTempAll().isAddSuc()) {
			Tool.toastShow(tabReserve, "添加成功");
			TempAll.getTempAll().setAddSuc(false);

			fcardno = Connection.getConnection().getDefaultPatient(tabReserve).getFcardno();
			fcardType = Connection.getConnection().getDefaultPatient(tabReserve).getFcardtypecode();
			tabReserve.fname = Connection.getConnection().getDefaultPatient(tabReserve).getFname();
			peopleBean= Connection.getConnection().getDefalutPeople(tabReserve);

			dialogPatient.setData(tabReserve.fhospitalid);

			// Without a default person the booking cannot go on, so the activity is closed.
			if(peopleBean!=null){
				tv0.setText(peopleBean.getFname() + "  " + tabReserve.fcardtypename +" : " + fcardno);
				img0.setImageResource(R.drawable.right);
			}else{
				Tool.toastShow(tabReserve, "数据错误");
				tabReserve.finish();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Clears the flag so a stale success is not seen by the next instance.
		TempAll.getTempAll().setAddSuc(false);
		super.onDestroy();
	}

	/**
	 * Lists the payment types from listPay, reusing row views through the Hold tag.
	 */
	class MyBaseAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// A null list shows an empty list rather than throwing.
			return listPay == null ? 0 : listPay.size();
		}

		@Override
		public Object getItem(int position) {
			return listPay.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold hold;
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.pay_item, null);
				hold = new Hold();
				hold.tv = (TextView) convertView.findViewById(R.id.tv);

				convertView.setTag(hold);
			} else {
				hold = (Hold) convertView.getTag();
			}
			hold.tv.setText(listPay.get(position).getFpayname() );
			return convertView;
		}

		class Hold {
			TextView tv;
		}
	}

	private void invokeYLCJ(final String xml){
		// Starts the payment activity after a 200 ms delay posted on this fragment's handler, with
		// request code 100.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent();
				intent.setAction("xxxxx");
				Bundle bundle = new Bundle();
				bundle.putString("xml", xml);
				intent.putExtras(bundle);
				startActivityForResult(intent, 100);
			}
		}, 200);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if(tv0.getText().toString().contains("添加就诊人")){
			Tool.toastShow(tabReserve,"请先添加就诊人");
			addPatient();
			return;
		}
		// Pay code "1" behaves like line2 (submit with STATE 11 or go to page 4), "2" only shows a
		// notice, and any other code behaves like line1 (submit with STATE 0, no action if an
		// order exists).
		if ("1".equals(listPay.get(position).getFpaycode())) {
			if (tabReserve.fpreid==null){
				STATE=11;
				getData();
			}else{
				tabReserve.setCurrent(4);
			}
		}else if("2".equals(listPay.get(position).getFpaycode())){
			Tool.toastShow(tabReserve,"暂未开通微信支付");
		}else{
			if (tabReserve.fpreid==null){
				STATE=0;
				getData();
			}
		}
	}
}
