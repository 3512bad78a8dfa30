/*
 * Shows the default patient's paid bookings in a pull-to-refresh list and lets the user book again
 * or cancel a booking. onRefresh and onLoadMore request one page at a time through getData.
 * Replies come back to handler, which appends the page and advances the page counter. A cancel
 * goes from the row button to the confirm dialog and then to cancelOrder. Its reply enters through
 * cancelHandler, which sets listItemPro so that handler's cancel branch, not the paging branch,
 * processes it. Returning from a new booking started here triggers a list refresh.
 */
package com.lordalor.home.tab3;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.lordalor.bean.MyReserveBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.home.tab1.TabReserve;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * 我的预约
 */
public class MyReserve extends Activity implements View.OnClickListener, PullAutoListView.PullAutoListener {
	private LayoutInflater inflate;
	private MyAdapter adapter;
	private PullAutoListView listView;
	/**
	 * Next page to request: onRefresh resets it to 1 and handler adds one after each successful
	 * list reply, so after pages 1 and 2 have loaded it holds 3.
	 */
	private int page = 1;
	private PatientBean patientBean;// 默认就诊人
	private ArrayList<MyReserveBean> listBeans;
	/**
	 * cancelHandler sets this just before forwarding a message, and handler clears it while
	 * consuming that message. True means the message is a cancel reply; false means it is a
	 * list-page reply.
	 */
	private boolean listItemPro = false;// 列表对话框相关
	private ProDialog proDialog;
	private ExitDialog exitDialog;
	/**
	 * Row index picked by a cancel button. cancelOrder reads the fpreid of listBeans at this
	 * index, so it refers to whatever row sits there when the user confirms.
	 */
	private int positionOperate; // 用于取消预约

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_myreserve);
		// When the activity is recreated from saved state, the three session values are put back
		// into TempAll before init() runs.
		if (savedInstanceState != null) {
			TempAll.getTempAll().setUserName(savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(savedInstanceState.getString("sessionid"));
		}
		init();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stores the session values from TempAll so that onCreate can restore them after
		// recreation.
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		super.onSaveInstanceState(outState);
	}

	private void init() {
		inflate = LayoutInflater.from(this);
		proDialog = new ProDialog(this);
		listBeans = new ArrayList<MyReserveBean>();
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		listView = (PullAutoListView) findViewById(R.id.xListView);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setPullAutoListener(this);
		btnBack.setOnClickListener(this);
		// Read once here. Its hospital id, name and patient code go into every list request made
		// by getData.
		patientBean = Connection.getConnection().getDefaultPatient(this);
		exitDialog = new ExitDialog(MyReserve.this);
		// Only the confirm button does work here: it sends the cancel request for the row recorded
		// in positionOperate.
		exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
			@Override
			public void btnConfirm() {
				cancelOrder();
			}

			@Override
			public void btnCancel() {

			}

			@Override
			public boolean exitActivity() {
				return false;
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the doctor line from doctor name, level and department. Doctor X, level Y and
	 * department Z give "医生 : X" + dealParentheses(Y) + " | Z". With no doctor it is "科室 : Z",
	 * with no department the " | Z" part is left out, and with neither only the "医生 : " label
	 * remains.
	 */
	private String dealYS(MyReserveBean mMyReserveBean) {
		String text = "";
		if (Tool.isNullString(mMyReserveBean.getFdoctormc()) && Tool.isNullString(mMyReserveBean.getFksname())) {
			text = "医生 : ";
		} else if (Tool.isNullString(mMyReserveBean.getFdoctormc())) {
			text = "科室 : " + mMyReserveBean.getFksname();
		} else if (Tool.isNullString(mMyReserveBean.getFksname())) {
			text = "医生 : "
					+ mMyReserveBean.getFdoctormc()
							+ Tool.dealParentheses(mMyReserveBean.getFlevelmc());
		} else {
			text = "医生 : "
					+ mMyReserveBean.getFdoctormc()
							+ Tool.dealParentheses(mMyReserveBean.getFlevelmc())
							+ " | " + mMyReserveBean.getFksname();
		}
		return text;
	}

	/**
	 * Returns an empty string when there is no fmzno. Otherwise it returns the number with a label
	 * taken from the card type code. For example, code "2" and fmzno "123" give "(病案号:123)". Code
	 * "1" uses "诊疗卡号", any other non-null code is used as the label itself, and a null code keeps
	 * "条码".
	 */
	private String dealTM(MyReserveBean mMyReserveBean) {
		String returnText = "";
		if (Tool.isNullString(mMyReserveBean.getFmzno())) {
			returnText = "";
		} else {
			String tm = "条码";
			if (mMyReserveBean.getFcardtypecode() != null) {
				tm = mMyReserveBean.getFcardtypecode();
				if (tm.equals("1")) {
					tm = "诊疗卡号";
				} else if (tm.equals("2")) {
					tm = "病案号";
				}
			}
			returnText = "(" + tm + ":" + mMyReserveBean.getFmzno() + ")";
		}
		return returnText;
	}

	// -----------------------------------------------------下拉刷新-----------------------------------------------------
	@Override
	public void onRefresh() {
		// A refresh always starts over from page 1. handler then replaces the list instead of
		// appending, because the reply's arg1 is 1.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		getData(page);
	}

	/**
	 * 联网获取数据
	 */
	private void getData(int page) {
		// Request for one page of the patient's bookings, with ftype fixed at "3" and currentPage
		// set to the given page.
		String finterfacecode = "10000";
		String optype = "我的预约挂号";
		String excode = "queryPaySuccessOrder";
		String[] commitnames = { "fhospitalid","fname", "fpatientcode", "ftype","currentPage" };
		String[] commitdata = { patientBean.getFhospitalid(),patientBean.getFname(), patientBean.getFpatientcode(), "3", page + "" };
		String jsonBase = Connection.getConnection().writeJsonWithBaseInfo(finterfacecode, optype,
				Tool.getEquipmentInfo(this), commitnames, commitdata);
		// The page number goes with the request. handler acts only on replies whose msg.arg1
		// equals the current page, so a reply for a page that has already been consumed is
		// ignored.
		Connection.getConnection().acceptServerMore(jsonBase, excode, handler, page, this);
	}

	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// handler can swap listBeans for a new list, so the count is always read from the
			// current field.
			return listBeans == null ? 0 : listBeans.size();
		}

		@Override
		public Object getItem(int position) {
			return listBeans.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Hold hold;
			// Each row view is inflated once and its child views are cached in a Hold tag. A
			// recycled view reuses that holder.
			if (convertView == null) {
				convertView = inflate.inflate(R.layout.tab3_myreserve_item, null);
				hold = new Hold();
				hold.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				hold.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				hold.tvYY = (TextView) convertView.findViewById(R.id.tvYY);
				hold.tvYS = (TextView) convertView.findViewById(R.id.tvYS);
				hold.tvFY = (TextView) convertView.findViewById(R.id.tvFY);
				hold.tvJZR = (TextView) convertView.findViewById(R.id.tvJZR);
				hold.tvJZSJ = (TextView) convertView.findViewById(R.id.tvJZSJ);
				hold.btnYY = (Button) convertView.findViewById(R.id.btnYY);
				hold.btnQX = (Button) convertView.findViewById(R.id.btnQX);
				convertView.setTag(hold);
			} else {
				hold = (Hold) convertView.getTag();
			}
			MyReserveBean mMyReserveBean = listBeans.get(position);
			// 订单编号
			hold.tv1.setText(Tool.StringNull(mMyReserveBean.getFpreno(), ""));
			// 状态
			getState(mMyReserveBean.getFstate(), hold.tv2);
			// 医院
			hold.tvYY.setText("医院 : "+ Tool.StringNull(mMyReserveBean.getFhospitalname(), ""));
			// 医生
			hold.tvYS.setText(dealYS(mMyReserveBean));
			// 费用
			hold.tvFY.setText("费用 : ¥"+ Tool.StringNull(mMyReserveBean.getFsumpay(), "")+ Tool.dealParentheses(mMyReserveBean.getFpaytypemc()));
			// 就诊人
			hold.tvJZR.setText("就诊人 : "+ Tool.StringNull(mMyReserveBean.getFname(), "")+ dealTM(mMyReserveBean));
			// 就诊时间
			hold.tvJZSJ.setText("就诊时间 : "+ Tool.StringNull(mMyReserveBean.getFexamtime(), ""));
			// 取消预约按钮是否显示
			hold.btnQX.setVisibility(View.GONE);
			// The button is first hidden and shown again only for fiscancel "1". A recycled row
			// could otherwise keep the visibility left by another booking.
			if ("1".equals(mMyReserveBean.getFiscancel())) {
				hold.btnQX.setVisibility(View.VISIBLE);
			}
			// A new listener is made on each bind, so a recycled row's buttons act on the position
			// it now shows.
			MyClick click = new MyClick(position);
			hold.btnYY.setOnClickListener(click);
			hold.btnQX.setOnClickListener(click);
			return convertView;
		}
	}

	private class MyClick implements View.OnClickListener {
		/**
		 * Row index captured when the row was bound, used to look the booking up in listBeans on
		 * click.
		 */
		private int postion;

		public MyClick(int position) {
			postion = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn2:
				Tool.toastShow(MyReserve.this, "敬请期待");
				break;
			case R.id.btnYY:
				MyReserveBean bb = listBeans.get(postion);
				String companyid = Tool.StringNull(bb.getCompanyid(), "");
				String fksid = Tool.StringNull(bb.getFksid(), "");
				String fdoctorid = Tool.StringNull(bb.getFdoctorid(), "");
				String fksname = Tool.StringNull(bb.getFksname(), "");
				String fhospitalid = Tool.StringNull(bb.getFhospitalid(), "");
				String fhospitalname = Tool.StringNull(bb.getFhospitalname(), "");
				String fcardtypecode = Tool.StringNull(bb.getFcardtypecode(), "");
				String fisscan = Tool.StringNull(bb.getFisscan(), "");
				// Rebooking needs every listed id plus the card type. Hospital name and fisscan
				// may be empty.
				if (companyid.equals("") || fksid.equals("") || fdoctorid.equals("") || fksname.equals("") || fhospitalid.equals("") || 
						fcardtypecode.equals("")){
					Tool.toastShow(MyReserve.this, "对不起,信息不完整无法重新预约,请直接至主界面预约");
					return;
				}
				Intent intent = new Intent(MyReserve.this, TabReserve.class);
				// The eight values travel in this fixed order under extra "A". The receiving
				// screen reads them by position.
				intent.putExtra("A", new String[] { companyid, fksid, fdoctorid,
						fksname, fhospitalid, fhospitalname, fcardtypecode,fisscan });
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 100 is what onActivityResult checks to refresh the list after
				// returning.
				startActivityForResult(intent, 100);
				break;
			case R.id.btnQX:
				// Remembered for cancelOrder, which runs later from the dialog's confirm callback.
				positionOperate = postion;
				MyReserveBean beanXX = listBeans.get(postion);
				exitDialog.setConfirmText("是");
				exitDialog.setCanceText("否");
				exitDialog.setContent("是否取消预约?\n" + Tool.StringNull(beanXX.getFexamtime(), "")
						+ Tool.StringNull(beanXX.getFhospitalname(), "未知医院")
						+ Tool.StringNull(beanXX.getFksname(), "未知科室") + " "
						+ Tool.StringNull(beanXX.getFdoctormc(), "")
						+ Tool.StringNull(beanXX.getFlevelmc(), ""));
				exitDialog.show();
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 根据状态 显示不同的内容
	 * 
	 * 0未支付 1预约成功 3取消预约 4已就诊 5已停诊 6取消预约 8爽约
	 */
	private void getState(String state, TextView tv) {
		// The default dark grey stays for states 3, 4, 5 and 8. Only 0 (red), 1 (green) and 6
		// (light grey) change it.
		int colorText = 0xff555555;
		String returnText = "";
		try {
			// A null or non-numeric state throws here and is caught, leaving blank text in the
			// default grey. An unknown number also falls through to blank text.
			int num = Integer.parseInt(state);
			switch (num) {
			case 8:
				returnText = "爽约";
				break;
			case 0:
				returnText = "未支付";
				colorText = 0xffff0000;
				break;
			case 1:
				returnText = "预约成功";
				colorText =  Color.GREEN;
				break;
			case 3:
				returnText = "取消预约";
				break;
			case 4:
				returnText = "已就诊";
				break;
			case 5:
				returnText = "已停诊";
				break;
			case 6:
				returnText = "取消预约";
				colorText = 0xffe6e6e6;
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// 状态无法解析时显示为空
		}
		tv.setText(returnText);
		tv.setTextColor(colorText);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the booking object held in the shared TempAll singleton when the screen goes
		// away.
		TempAll.getTempAll().setMyReserveBean(null);
	}

	class Hold {
		TextView tv1, tv2, tvYY, tvYS, tvJZR, tvFY, tvJZSJ;
		Button btnYY, btnQX;
	}


	// ----------------------------------------取消预约------------------------------------------------------
    @Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		// Any return to this screen from the booking started with request code 100 reloads the
		// list from page 1 via setFresh.
		if (reqCode == 100 && reqCode == 100) {
			listView.setFresh();
		}
	}

	private  void cancelOrder() {
		// The reply goes to cancelHandler, which sends it to the cancel branch instead of the list
		// branch.
		STATE = 0;
		// Shown until handler's cancel branch dismisses it, whatever the reply code.
		proDialog.show();
		String finterfacecode = "1000";
		String optype = "取消预约";
		String excode = "cancelOrder";
		String[] commitnames = { "fpreid" };
		// Takes the booking id from the row saved in positionOperate. A missing id is sent as an
		// empty string.
		String[] commitdata = { Tool.StringNull(listBeans.get(positionOperate)
				.getFpreid(), "") };
		String jsonBase = Connection.getConnection().writeJsonWithBaseInfo(
				finterfacecode, optype, Tool.getEquipmentInfo(this), commitnames, commitdata);
		Connection.getConnection().acceptServer(jsonBase, excode, cancelHandler, this);
	}

	/**
	 * cancelOrder sets this to 0. handler shows the cancel-success refresh and toast only while it
	 * is 0.
	 */
	private int STATE = 0;// 0,取消预约操作
	// -----------------------------------------------------this message-----------------------------------------------------
	private Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
		// The flag is reset at once, so only the single message forwarded by cancelHandler takes
		// the cancel branch.
		if (listItemPro) 	{
				listItemPro = false;
				proDialog.dismiss();
				switch (msg.what) {
				case 2:// 连接超时
					Tool.toastShow(MyReserve.this, getString(R.string.overtime));
					break;
				case 4:  //取消预约成功
					// A successful cancel reloads the whole list so the row shows its new state.
					if(STATE==0){
					listView.setFresh();
					Tool.toastShow(MyReserve.this, "取消预约成功");
					}
					break;
				case 3:
					String info = msg.getData().getString("A");
					Tool.toastShow(MyReserve.this, info);
					break;
				}
			}else{
				// Replies for a page other than the one now expected are dropped, including their
				// load-complete callbacks.
				if (page == msg.arg1) {
					switch (msg.what) {
					case 2:// 连接超时
						Tool.toastShow(MyReserve.this, getString(R.string.overtime));
						break;
					case 4:
						// The counter advances only on success. After a timeout or error message,
						// the same page is asked for again.
						page++;
						// A page-1 reply starts a fresh list, which drops rows from any earlier
						// load.
						if (msg.arg1 == 1) {
							listBeans = new ArrayList<MyReserveBean>();
						}
						// Connection fills the given list with the rows just parsed.
						Connection.getConnection().getMyReserveList(listBeans);
						adapter.notifyDataSetChanged();
						break;
					case 3:
						String info = msg.getData().getString("A");
						Tool.toastShow(MyReserve.this, info);
						break;
					}
					// Ends whichever list animation started the request: the pull for page 1, the
					// load-more footer for later pages.
					if (msg.arg1 == 1) {
						listView.onDataLoadCompletePull();
					} else {
						listView.onDataLoadCompleteMore();
					}
				}
			}
			return false;
		}
	});

	// Cancel replies arrive here and are marked as such before being passed on to handler.
	private Handler cancelHandler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			listItemPro = true;
			// Passes the reply on to handler's callback, now marked as a cancel reply. Returning
			// true stops further handling by this handler.
			handler.dispatchMessage(msg);
			return true;
		}
	});
}
