/*
 * Shows the default patient's same-day registrations as a paged pull-to-refresh list, where a row
 * can be cancelled. The list's pull-auto callbacks call getData, and its replies reach handler
 * tagged with the requested page. On success, handler advances page, starts a new list when page 1
 * comes back, hands listBeans to Connection and redraws the adapter. A cancel request replies to
 * cancelHandler, which sets listItemPro and forwards the message to handler. On success, handler
 * refreshes the list. page, listItemPro and STATE are shared by these paths.
 */
package com.lordalor.home.tab3;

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

import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.MyReserveBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.PullAutoListView;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class MyRegister extends BaseActivity implements View.OnClickListener, PullAutoListView.PullAutoListener{
	
	private PullAutoListView listView;
	private MyAdapter adapter;
	private LayoutInflater inflate;
	private PatientBean patientBean;
	private ProDialog proDialog;
	private ArrayList<MyReserveBean> listBeans;
	/**
	 * page is the next page to request; it advances only when the reply for that same page
	 * succeeds. STATE is set to 0 before a cancel, and handler checks it on success.
	 */
	private int page, STATE;
	/**
	 * True only while a forwarded cancel reply is being handled by handler.
	 */
	private boolean listItemPro;
	
	public MyRegister() {
		page = 1;
		listItemPro = false;
		STATE = 0;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3_myregister);
		init();
	}
	
	private void init() {
		inflate = LayoutInflater.from(this);
		proDialog = new ProDialog(this);
		listBeans = new ArrayList<MyReserveBean>();
		ImageButton btnBack = (ImageButton) findViewById(R.id.btn_back);
		listView = (PullAutoListView) findViewById(R.id.listView);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setPullAutoListener(this);
		btnBack.setOnClickListener(this);
		// getData reads this patient's hospital id, name and patient code, so every list request
		// depends on it.
		patientBean = Connection.getConnection().getDefaultPatient(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:this.finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds the doctor/department line. For example, doctor "X", level "Y" and department "Z"
	 * give "医生 : X" plus dealParentheses("Y") plus " | Z". When both doctor and department are
	 * empty, only "医生 : " remains.
	 */
	private String dealYS(MyReserveBean bean) {
		String ys = "";
		String dn = bean.getFdoctormc(), ksn = bean.getFksname(), lv = bean.getFlevelmc();
		if(Tool.isNullString(dn) && Tool.isNullString(ksn)) {
			ys += "医生 : ";
		} else if (Tool.isNullString(dn)) {
			ys += "科室 : " + ksn;
		} else if (Tool.isNullString(ksn)) {
			ys += "医生 : " + dn + Tool.dealParentheses(lv);
		} else {
			ys += "医生 : " + dn + Tool.dealParentheses(lv) + " | " + ksn;
		}
		return ys;
	}
	
	/**
	 * Returns "" when there is no fmzno. Otherwise it labels the number by card type: "1" is 诊疗卡号,
	 * "2" is 病案号, any other non-null code is used as its own label, and null is 条码. For example,
	 * code "2" with number "123" gives "(病案号:123)".
	 */
	private String dealTM(MyReserveBean bean) {
		String tm = "";
		if (Tool.isNullString(bean.getFmzno())) return tm;
		String lx = "条码";
		if(bean.getFcardtypecode() != null) {
			lx = bean.getFcardtypecode();
			if(lx.equals("1")) {
				lx = "诊疗卡号";
			}  else if(lx.equals("2")) {
				lx = "病案号";
			}
		}
		tm += "(" + lx + ":" + bean.getFmzno() + ")";
		return tm;
	}
	
	@Override
	public void onRefresh() {
		// Resetting to 1 makes handler replace listBeans instead of adding to the old list.
		page = 1;
		getData(page);
	}

	@Override
	public void onLoadMore() {
		// page already points past the last page loaded successfully, so it is not incremented
		// here.
		getData(page);
	}

	/**
	 * Caches a row's views in its tag so recycled rows skip findViewById.
	 */
	class Hold {
		TextView tv1, tv2, tvYY, tvYS, tvFY, tvJZR, tvJZSJ, tvTitle;
		Button btnYY, btnQX;
	}
	
	private class MyAdapter extends BaseAdapter {
		@Override
		public int getCount() {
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
				hold.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				hold.btnYY = (Button) convertView.findViewById(R.id.btnYY);
				hold.btnQX = (Button) convertView.findViewById(R.id.btnQX);
				convertView.setTag(hold);
			} else {
				hold = (Hold) convertView.getTag();
			}
			MyReserveBean bean = listBeans.get(position);
			// Every field and button is reset on each bind because convertView may hold a previous
			// row's state.
			hold.tvTitle.setText("挂号单号 : ");
			hold.tv1.setText(Tool.StringNull(bean.getFpreno(), ""));
			getState(bean.getFstate(), hold.tv2);
			hold.tvYY.setText("医院 : " + Tool.StringNull(bean.getFhospitalname(), ""));
			hold.tvYS.setText(dealYS(bean));
			hold.tvFY.setText("费用 : ¥" + Tool.StringNull(bean.getFsumpay(), "") + Tool.dealParentheses(bean.getFpaytypemc()));
			hold.tvJZR.setText("就诊人 : " + Tool.StringNull(bean.getFname(), "") + dealTM(bean));
			hold.tvJZSJ.setText("就诊时间 : " + Tool.StringNull(bean.getFexamtime(), ""));
			
			hold.btnQX.setText("取消挂号");
			hold.btnYY.setText("再次挂号");
			// btnYY is always hidden; btnQX is shown only when fiscancel is "1".
			hold.btnYY.setVisibility(View.GONE);
			hold.btnQX.setVisibility(View.GONE);
			
			if("1".equals(bean.getFiscancel())) {
				hold.btnQX.setVisibility(View.VISIBLE);
			}
			
			// A fresh listener per bind keeps the position current for recycled views.
			MyClick click = new MyClick(position);
			hold.btnYY.setOnClickListener(click);
			hold.btnQX.setOnClickListener(click);
			return convertView;
		}
	}
	
	
	/**
	 * Keeps only the position and reads listBeans at click time, so the data sent is whatever the
	 * list holds then.
	 */
	private class MyClick implements View.OnClickListener {
		private int postion;

		public MyClick(int position) {
			postion = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnQX:// 取消挂号
				// STATE 0 selects the refresh-and-toast branch in handler when the cancel
				// succeeds.
				STATE = 0;
				proDialog.show();
				// The reply goes to cancelHandler rather than handler, which is how it is told
				// apart from a page reply.
				Connection.getConnection().acceptServer(
						Connection.getConnection().writeJsonWithBaseInfo(
								"1000",
								"取消挂号",
								Tool.getEquipmentInfo(MyRegister.this),
								new String[] {"fhospitalid", "fname","fpatientcode","fhisregestid"},
								new String[] { 
										Tool.StringNull(listBeans.get(postion).getFhospitalid(), ""),
										Tool.StringNull(listBeans.get(postion).getFname(), ""),
										Tool.StringNull(listBeans.get(postion).getFpatientcode(), ""),
										Tool.StringNull(listBeans.get(postion).getFhischargeid(), "")
								}), 
						"cancelregist", 
						cancelHandler, MyRegister.this);
				break;
			case R.id.btn2:
                Tool.toastShow(MyRegister.this, "敬请期待");
				break;
			case R.id.btn3:
                Tool.toastShow(MyRegister.this, "敬请期待");
				break;

			default:
				break;
			}
		}
	}

	// msg.what: 2 = timeout, 3 = failure (message in data "A"), 4 = success
	private Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {
			// listItemPro is set only by cancelHandler when a cancel reply is passed on, so it
			// decides whether this reply belongs to a cancel or to a list page. It is cleared
			// before handling so later page replies go to the list branch.
			if(listItemPro) {
				listItemPro = false;
				proDialog.dismiss();
				Bundle bundle;
				switch (msg.what) {
				case 2:
					Tool.toastShow(MyRegister.this, getString(R.string.overtime));
					break;
				case 3:
					bundle = msg.getData();
					String strMsg = bundle.getString("A");
					Tool.toastShow(MyRegister.this, strMsg);
					break;
				case 4:
					if(STATE == 0) {
						listView.setFresh();
						Tool.toastShow(MyRegister.this, "取消挂号成功");
					}
					
					break;
				}
			} else {
				// Drops stale page replies. For example, if a refresh resets page to 1 while a
				// page-3 reply is pending, arg1 3 does not equal 1, so that reply is ignored.
				if(page == msg.arg1) {
					switch (msg.what) {
					case 2:
						Tool.toastShow(MyRegister.this, getString(R.string.overtime));
						break;
					case 3:
						Bundle bundle = msg.getData();
						String strMsg = bundle.getString("A");
						Tool.toastShow(MyRegister.this, strMsg);
						break;
					case 4:
						// page is incremented before the arg1 == 1 check. That check compares the
						// reply's own page, not the field.
						page++;
						if(msg.arg1 == 1) {
							listBeans = new ArrayList<>();
						}
						Connection.getConnection().getMyReserveList(listBeans);
						adapter.notifyDataSetChanged();
						break;
					}
					// Every reply, of any outcome, ends its pull-to-refresh or load-more state.
					listView.onDataLoadComplete(msg.arg1);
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
			// dispatchMessage runs handler's callback synchronously, so listItemPro is already
			// true when it runs and is cleared there.
			handler.dispatchMessage(msg);
			return true;
		}
	});

	/**
	 * The page parameter shadows the field. It goes both into the request body as currentPage and
	 * to acceptServerMore, and handler compares msg.arg1 with the field page.
	 */
	private void getData(int page) {
		Connection.getConnection().acceptServerMore(
				Connection.getConnection().writeJsonWithBaseInfo(
						"10000",
						"我的当日挂号",
						Tool.getEquipmentInfo(this),
						new String[] {"fhospitalid", "fname","fpatientcode","ftype","currentPage"},
						new String[] { 
								patientBean.getFhospitalid(),
								patientBean.getFname(),
								patientBean.getFpatientcode(),
								"2",
								page + ""
						}), 
				"queryPaySuccessOrder", 
				handler, page, MyRegister.this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the reserve bean held in TempAll when this screen closes.
		TempAll.getTempAll().setMyReserveBean(null);
	}

	/**
	 * Non-numeric or null state throws inside the try and keeps the default "暂无" in gray, as does
	 * any number outside 0–5. For example, "0" shows "未支付" in red, and "4" or "5" show in light
	 * gray.
	 */
	private void getState(String state, TextView tv) {
		String s = "暂无";
		int c = 0xff555555;
		try {
			int i = Integer.parseInt(state);
			switch (i) {
			case 0: s = "未支付";
				c = 0xffff0000;
				break;
			case 1: s = "预挂号成功";
				c = 0xff00ff00;
				break;
			case 2: s = "挂号成功";
				c = 0xff00ff00;
				break;
			case 3: s = "已就诊";
				c = 0xff555555;
				break;
			case 4: s = "取消预挂号";
				c = 0xffe6e6e6;
				break;
			case 5: s = "取消挂号";
				c = 0xffe6e6e6;
				break;

			default:
				break;
			}
		} catch (Exception e) {
		}
		tv.setText(s);
		tv.setTextColor(c);
	}

}
