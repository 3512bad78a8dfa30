/*
 * Runs the payment-confirmation step of same-day registration: it shows the booking read from the
 * host TabImmediate and lets the user pick a patient card and a payment option. Picking a payment
 * option sends a pre-registration request. A successful reply stores the order id, which then
 * sends a WeChat unified-order request. That reply is parsed into a PayReq and handed to the host.
 * The payment outcome comes back through TempAll and is read in onResume, where success moves the
 * host to page 3. While an order id is held, going back offers to cancel the pre-registration.
 */
package com.lordalor.home.tab1;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.lordalor.base.business.NetCommonFragment;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.request.RequestCancelPreregist;
import com.lordalor.bean.request.RequestImmediate1;
import com.lordalor.bean.request.WeixinPayBean;
import com.lordalor.componet.DialogPatient;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONObject;

/** (即时挂号)确认支付方式
 */
public class Immediate3 extends NetCommonFragment implements View.OnClickListener,AdapterView.OnItemClickListener {
	private TextView tv0 ;
	private LayoutInflater inflate;
	private ImageView img0;
	private TabImmediate tabImmediate;
	private ExitDialog exitDialog;
	private PeopleBean peopleBean;
	private ArrayList<PatientBean> listPatientBean ;//就诊人列表
	private PatientBean patient;//所选就诊卡
	/**
	 * Null means no pre-order exists yet. dealPre sets it and dealCancelPreregist clears it, and
	 * dealBack and the cancel request both depend on it.
	 */
	private String fhisregestid ;//挂号订单ID
	private DialogPatient dialogPatient;//选择就诊人弹框
	
	/**
	 * Each request carries one of these codes as its wht, so netResultSuccess and netResultFailed
	 * can tell which call a reply belongs to.
	 */
	private final int STATE_PRE = 0 ;//用于预下单
	private final int STATE_WEIXIN = 1;//用于微信支付
	private final int STATE_CANCELPREREGIST = 2 ;//取消预约挂号
	
	private ArrayList<PayTypeBean> listPay;
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated view is kept and reused across view recreation. It must be detached from
		// its old parent first, because Android refuses to add a view that already has a parent.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.tab1_reserve4,null);
		}
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isMemoryCleanedExit()) {
			return;
		}
		tabImmediate=(TabImmediate) getActivity();
		// Cleared on every activity creation so a stale order id from an earlier pass does not
		// trigger the cancel prompt in dealBack.
		fhisregestid = null ;
		// When the host's back flag is set, views, adapter and dialogs are not set up in this
		// pass.
		if (tabImmediate.back) {
			return;
		}
		inflate = LayoutInflater.from(tabImmediate);
		// The host's list is shared by reference and read by the adapter at draw time. A null list
		// shows no rows because getCount returns 0.
		listPay = tabImmediate.listPaytypeBean;
		
		initViewAndData();
		initDialog();
	}
	private void initViewAndData() {
		View parentView = getView();
		
		tv0 = (TextView) parentView.findViewById(R.id.tv0);
		img0 = (ImageView) parentView.findViewById(R.id.img0);
		TextView tv1 = (TextView) parentView.findViewById(R.id.tv1);//医院名称
		TextView tv2 = (TextView) parentView.findViewById(R.id.tv2);//科室名称
		TextView tv3 = (TextView) parentView.findViewById(R.id.tv3);//医生姓名
		TextView tv4 = (TextView) parentView.findViewById(R.id.tv4);//就诊时间
		TextView tv5 = (TextView) parentView.findViewById(R.id.tv5);//就诊费用
		
		LinearLayout line0 = (LinearLayout) parentView.findViewById(R.id.line0);
		line0.setOnClickListener(this);
		
		ListViewForScrollView listView = (ListViewForScrollView) parentView.findViewById(R.id.listView);
		// View-holder adapter: a recycled row reuses its Hold tag instead of calling findViewById
		// again.
		listView.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				Hold hold;
				if (convertView == null) {
					convertView = inflate.inflate(R.layout.pay_item, null);
					hold = new Hold();
					hold.tv = (TextView) convertView.findViewById(R.id.tv);
					convertView.setTag(hold);
				}else {
					hold = (Hold) convertView.getTag();
				}
				hold.tv.setText(listPay.get(position).getFpayname());
				return convertView;
			}
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return listPay.get(position);
			}
			
			@Override
			public int getCount() {
				return listPay == null ? 0 : listPay.size();
			}
		});
		listView.setOnItemClickListener(this);
		
		tv2.setText(tabImmediate.fdeptname);
		tv3.setText(Tool.StringNull(tabImmediate.fdoctorname, "暂无医生信息")+" : "+Tool.StringNull(tabImmediate.fdoctorinfo, "暂无职称信息"));
		tv4.setText(tabImmediate.ftimeinfo);
		tv5.setText(tabImmediate.fsumpay);
		
		// The default patient is used only if its hospital id equals the booking's. Otherwise this
		// hospital's cards are queried and the first one is taken. With no cards, the label shows
		// the add-patient text, which onClick and onItemClick later test with contains().
		PatientBean patientBean = Connection.getConnection().getDefaultPatient(tabImmediate);
		if (patientBean == null || !patientBean.getFhospitalid().equals(tabImmediate.fhospitalid)) {
			tv1.setText(tabImmediate.fhospitalname);
			listPatientBean = new ArrayList<PatientBean>() ;
			Connection.getConnection().queryPatientListByHospitalId(listPatientBean,tabImmediate.fhospitalid);
			if (listPatientBean.size() == 0) {
				tv0.setText("添加就诊人");
				img0.setImageResource(R.drawable.add_img1);
			}else {
				tabImmediate.fname = listPatientBean.get(0).getFname();
				patient = listPatientBean.get(0);
				peopleBean = Connection.getConnection().getPeopleById(listPatientBean.get(0).getFpeopleid());
				tv0.setText(listPatientBean.get(0).getFname()+"  "+tabImmediate.fcardtypename+" : "+listPatientBean.get(0).getFcardno());
				img0.setImageResource(R.drawable.down);
			}
		}else {
			tabImmediate.fname = patientBean.getFname();
			patient = patientBean;
			peopleBean = Connection.getConnection().getDefalutPeople(tabImmediate);
			tv1.setText(patientBean.getFhospitalname());
			tv0.setText(patientBean.getFname()+"  "+tabImmediate.fcardtypename+" : "+patientBean.getFcardno());
		}
	}
	private void initDialog() {
		
		exitDialog = new ExitDialog(tabImmediate);
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			
			@Override
			public void btnConfirm() {
				exitDialog.dismiss();
				// Tag 1 is set only by dealBack, so confirming sends the cancel request only for
				// the cancel-pre-order prompt.
				if (exitDialog.getTag() == 1) {
					accept(STATE_CANCELPREREGIST);
				}
			}
			
			@Override
			public void btnCancel() {
				exitDialog.dismiss();
				// boolPass2 picks the page to return to, 0 or 1. dealCancelPreregist and dealBack
				// use the same rule.
				if (tabImmediate.boolPass2) {
					tabImmediate.setCurrent(0);
				}else{
					tabImmediate.setCurrent(1);
				}
			}

			@Override
			public boolean exitActivity() {
				// For the cancel prompt (tag 1) the dialog is not dismissed here, so the user must
				// choose one of its buttons.
				if (exitDialog.getTag() != 1) {
					exitDialog.dismiss();
				}
				return false;
			}
		});
		dialogPatient = new DialogPatient(tabImmediate,tabImmediate.fcardtypename);
		dialogPatient.setDialogCallback(new DialogPatient.Dialogcallback() {
			
			@Override
			public void lastItemClick() {
				addPatient();
			}
			
			@Override
			public void itemClick(PeopleBean people,
					String fcardno, String fcardtype) {
				tv0.setText(people.getFname()+"  "+tabImmediate.fcardtypename+" : "+fcardno);
				img0.setImageResource(R.drawable.down);
				peopleBean = people;
				tabImmediate.fname = people.getFname();
				// The card list is queried again and matched by card number, and the last match
				// wins. If no card matches, patient keeps its previous value while the label
				// already shows the new person.
				ArrayList<PatientBean> cards = new ArrayList<PatientBean>();
				Connection.getConnection().queryPatientListByHospitalId(cards, tabImmediate.fhospitalid);
				for (PatientBean card : cards)
					if (card.getFcardno().equals(fcardno))
						patient = card;
			}

			@Override
			public void exitDialog() {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.line0://就诊人
			//添加就诊人
			if (tv0.getText().toString().contains("添加就诊人")) {
				addPatient();
			}else{
				// The dialog's data is loaded for this hospital only the first time it is opened.
				// onResume reloads it after a patient is added.
				if (dialogPatient.getDataCount() == 0) {
					dialogPatient.setData(tabImmediate.fhospitalid);
				}
				dialogPatient.show();
			}
			break;
		default:
			break;
		}
	}
	//添加就诊人
	private void addPatient() {
		// The flag is cleared before the add screen opens, so onResume reacts only to an addition
		// made during this visit.
		TempAll.getTempAll().setAddSuc(false);
		Intent intent = new Intent(tabImmediate, PreAddPatient.class);
		intent.putExtra("A", tabImmediate.fisscan);
		// These are positional extras. The order is hospital name, hospital id, the literal
		// "Reserve4", an empty string, card type name, then card type code.
		intent.putExtra("A1", new String[]{tabImmediate.fhospitalname,tabImmediate.fhospitalid,"Reserve4","",
				tabImmediate.fcardtypename,tabImmediate.fcardtypecode});
		startActivity(intent);
	}
	//发起请求：预下单、微信支付、取消预挂号
	private void accept(int tag) {
		// The card shown (chosen) is used for every request. Only the pre-order step checks it for
		// null.
		PatientBean patientBean = patient;
		switch (tag) {
		case STATE_PRE://预下单
			if (patientBean == null) {
				Tool.toastShow(tabImmediate,"获取就诊人失败");
				return;
			}
			RequestImmediate1 bean1 = new RequestImmediate1("", "预挂号", tabImmediate);
			bean1.setFhospitalid(tabImmediate.fhospitalid);
			bean1.setFname(tabImmediate.fname);
			
			bean1.setFpatientcode(patientBean.getFpatientcode());
			
			bean1.setFhospitalcode(tabImmediate.fhospitalcode);
			bean1.setFprocesstype(tabImmediate.fprocesstype);
			bean1.setFdeptcode(tabImmediate.fdeptcode);
			bean1.setFdeptname(tabImmediate.fdeptname);
			bean1.setFdoctorcode(Tool.StringNull(tabImmediate.fdoctorcode, ""));
			bean1.setFdoctorname(Tool.StringNull(tabImmediate.fdoctorname, ""));
			bean1.setFtimeid(Tool.StringNull(tabImmediate.ftimeid, ""));
			
			bean1.setFsumpay(tabImmediate.fsumpay);
			// The reply comes back in netResultSuccess with wht STATE_PRE, which leads to dealPre.
			RequestBean requestPre = new RequestBean(bean1.toJsonString(), "preregist", STATE_PRE);
			getData(requestPre,true);
			break;
		case STATE_WEIXIN://手机支付(微信)
			WeixinPayBean patientBean1 = new WeixinPayBean("", "微信支付", tabImmediate);
			patientBean1.setFhospitalid(tabImmediate.fhospitalid);
			patientBean1.setFpaytype("4");
			patientBean1.setTotalfee(PayConfirm.changePay(tabImmediate.fsumpay));
			patientBean1.setBody("当日挂号");
			// Links the payment to the order id returned by the pre-registration reply.
			patientBean1.setFhischargeid(fhisregestid);
			patientBean1.setFname(patientBean.getFname());
			patientBean1.setFpatientcode(patientBean.getFpatientcode());
			patientBean1.setTradetype("APP");
			patientBean1.setFtype("2");
			patientBean1.setOpenid("");
			RequestBean requestBean = new RequestBean(patientBean1.toJsonString(), "weixinAPPUnifiedOrder", STATE_WEIXIN);
			getData(requestBean);
			break;
		case STATE_CANCELPREREGIST://取消预约挂号
			RequestCancelPreregist cancelBean = new RequestCancelPreregist("", "取消预挂号", tabImmediate);
			cancelBean.setFhospitalid(tabImmediate.fhospitalid);
			// Cancels the pre-order held in fhisregestid. A failure is handled in netResultFailed
			// instead of the base class.
			cancelBean.setFhisregestid(fhisregestid);
			RequestBean requestCancelBean = new RequestBean(cancelBean.toJsonString(), "cancelpreregist", STATE_CANCELPREREGIST);
			getData(requestCancelBean,true);
			break;
		default:
			break;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// On return from a successful add, the default patient becomes the selected card. The
		// dialog data is reloaded, and the label is rebuilt from the default person.
		if (TempAll.getTempAll().isAddSuc()) {
			Tool.toastShow(tabImmediate, "添加成功");
			TempAll.getTempAll().setAddSuc(false);
			tabImmediate.fname = Connection.getConnection().getDefaultPatient(tabImmediate).getFname();
			peopleBean = Connection.getConnection().getDefalutPeople(tabImmediate);
			dialogPatient.setData(tabImmediate.fhospitalid);
			PatientBean patientBean = Connection.getConnection().getDefaultPatient(tabImmediate);
			patient = patientBean;
			if (peopleBean != null) {
				tv0.setText(peopleBean.getFname()+"  "+tabImmediate.fcardtypename+" : "+patientBean.getFcardno());
				img0.setImageResource(R.drawable.right);
			}else {
				Tool.toastShow(tabImmediate,"数据错误");
				tabImmediate.finish();
			}
		}
		// A payment result is consumed once. The exact text "支付成功" moves the host to page 3, and
		// any other text is only toasted. The result is then cleared so a later resume does not
		// act on it again.
		if (TempAll.getTempAll().getWeixinResult() != null) {
			if ("支付成功".equals(TempAll.getTempAll().getWeixinResult())) {
				//微信支付成功
				tabImmediate.setCurrent(3);
			}else {
				Tool.toastShow(tabImmediate,TempAll.getTempAll().getWeixinResult());
			}
			TempAll.getTempAll().setWeixinResult(null);
		}
	}
	@Override
	public void onDestroy() {
		// Clears the shared result so a later instance does not act on this one's payment outcome.
		TempAll.getTempAll().setWeixinResult(null);
		super.onDestroy();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Without a card no order can be placed, so tapping a payment option starts the
		// add-patient flow instead.
		if (tv0.getText().toString().contains("添加就诊人")) {
			Tool.toastShow(tabImmediate,"请先添加就诊人");
			addPatient();
			return ;
		}
		// Only the option whose pay code is "2" starts the pre-order. Every other code just shows
		// a toast.
		if ("2".equals(listPay.get(position).getFpaycode())) {
			accept(STATE_PRE);
		} else {
			Tool.toastShow(tabImmediate,"暂不支持该支付方式");
		}
	}
	@Override
	public void netResultFailed(String result, int wht) {
		// A failed cancel reopens the exit dialog. Its tag is still 1, so confirming sends the
		// cancel again, and cancelling leaves with the pre-order kept.
		if (wht == STATE_CANCELPREREGIST) {
			proDismiss();
			exitDialog.setContent("预下单取消失败,是否取消？如不取消您将在30分组内无法在同一科室内挂号！");
			exitDialog.show();
		}else {
			super.netResultFailed(result, wht);
		}
	}
	@Override
	public void netResultSuccess(String result, int wht) {
		switch (wht) {
		case STATE_PRE://预下单
			dealPre(result);
			break;
		case STATE_WEIXIN://微信
			dealWeixin(result);
			break;
		case STATE_CANCELPREREGIST://取消
			dealCancelPreregist();
			break;
		default:
			break;
		}
	}
	
	private void dealPre(String result) {
		// getJSOrder reads the order id from the result stored just before it, so these two calls
		// must stay in this order.
		Connection.getConnection().setStrResult(result);
		fhisregestid = Connection.getConnection().getJSOrder();
		// The progress indicator is dismissed only on failure. On success it stays up through the
		// payment request and is dismissed in dealWeixin.
		if (fhisregestid == null) {
			proDismiss();
			Tool.toastShow(tabImmediate, "下单失败,请重试");
		}else{
			Tool.toastShow(tabImmediate, "下单成功，正在处理");
			accept(STATE_WEIXIN);
		}
	}
	private void dealWeixin(String result) {
		PayReq req = new PayReq();
		try {
			// Any missing key makes getString throw, and that throw lands in the catch below.
			// outtradeno is kept in TempAll alongside the PayReq fields.
			JSONObject jo = new JSONObject(result);
			req.appId = jo.getString("appid");
			req.partnerId = jo.getString("partnerid");
			req.prepayId = jo.getString("prepayid");
			req.nonceStr = jo.getString("noncestr");
			req.timeStamp = jo.getString("timestamp");
			req.packageValue = jo.getString("package");
			req.sign = jo.getString("sign");
			TempAll.getTempAll().setOuttradeno(jo.getString("outtradeno"));
		} catch (Exception e) {
			proDismiss();
			e.printStackTrace();
			Tool.toastShow(tabImmediate, "解析数据错误");
			return ;
		}
		//调用微信支付
		TempAll.getTempAll().setWeixinResult(null);
		tabImmediate.dealWeiXin(req);
		proDismiss();
	}
	private void dealCancelPreregist() {
		proDismiss();
		// With no order id held, a later back press returns directly without the cancel prompt.
		fhisregestid = null ;
		Tool.toastShow(tabImmediate, "取消成功");
		if (tabImmediate.boolPass2) {
			tabImmediate.setCurrent(0);
		}else{
			tabImmediate.setCurrent(1);
		}
	}
	
	protected void dealBack() {
		// No pre-order exists yet, so going back needs no confirmation. Once an order exists, the
		// dialog is switched into cancel mode with tag 1, which btnConfirm and exitActivity check.
		if (fhisregestid == null) {//尚未预下单
			if (tabImmediate.boolPass2) {
				tabImmediate.setCurrent(0);
			}else{
				tabImmediate.setCurrent(1);
			}
		}else {//已经预下单
			exitDialog.setContent("预下单已成功，是否取消下单号？如不取消您将在30分组内无法在同一科室内挂号！");
			exitDialog.setTag(1);
			exitDialog.setConfirmText("取消预下单");
			exitDialog.setCanceText("退出");
			exitDialog.show();
		}
	}
	class Hold {
		TextView tv;
	}
}
