/*
 * Shows the detail of one lab test report. It fills a header from a string array passed in by the
 * launching screen, requests the report's result items from the server, and lists them in a
 * scroll-friendly list. Tapping a row opens a dialog with that item's full values. The session
 * values are kept in the TempAll singleton and are restored from the saved state when the activity
 * is recreated.
 */
package com.lordalor.home.tab1;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.TestBean;
import com.lordalor.bean.request.RequestHidPidCode;
import com.lordalor.componet.ListViewForScrollView;
import com.lordalor.componet.TestDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

/**
 * Tab1 检验报告的检验详情
 */
public class Test extends NetInCommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView tvTestProject, tvGender, tvAge, tvName, tvEvaluate,
			tvProjectTime;
	/**
	 * Made visible only after a non-empty result list arrives in netResultSuccess.
	 */
	private LinearLayout lineContent;
	private ImageButton btnBack;
	/**
	 * Replaced on each successful response. MyAdapter reads this field on every call, so it picks
	 * up the new list after notifyDataSetChanged.
	 */
	private ArrayList<TestBean> listBean;
	private ListViewForScrollView listView;
	private MyAdapter adapter;
	private LayoutInflater inflate;
	private TestDialog testDialog;
	/**
	 * Taken from slots 5 and 6 of the launch array and sent with every detail request, including
	 * retries from imgRefreshClick.
	 */
	private String fhospitalid, fcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_testreport_test);
		initData(savedInstanceState);
		init();
	}

	/**
	 * Puts the username, fuserid and sessionid from the saved Bundle back into TempAll, so
	 * requests after recreation still carry the session. Nothing is restored on a first launch,
	 * when the Bundle is null.
	 */
	private void initData(Bundle savedInstanceState) {
		if (null != savedInstanceState) {
			TempAll.getTempAll().setUserName(
					savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onPause() {
		super.onPause();
		Tool.exitActivityWithAnim(this, 1);
	}

	public void init() {
		inflate = LayoutInflater.from(this);
		testDialog = new TestDialog(this);
		tvProjectTime = (TextView) findViewById(R.id.tvProjectTime);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		tvName = (TextView) findViewById(R.id.tvName);
		tvTestProject = (TextView) findViewById(R.id.tvTestProject);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvAge = (TextView) findViewById(R.id.tvAge);
		listView = (ListViewForScrollView) findViewById(R.id.listView);
		tvEvaluate = (TextView) findViewById(R.id.tvEvaluate);
		btnBack = (ImageButton) findViewById(R.id.btn_back);

		// Slot layout as built by TestAll: 0 report no, 1 name, 2 item name, 3 report time, 4
		// report info, 5 hospital id, 6 code, 7 sex, 8 age, 9 remark. A blank sex or age shows
		// "未知" instead.
		String[] strs = getIntent().getStringArrayExtra("A");
		boolean isGenderNull = Tool.isNullString(strs[7]);
		tvGender.setText(isGenderNull ? "性别：未知" : "性别：" + strs[7]);
		tvName.setText("姓名：" + strs[1]);
		boolean isAgeNull = Tool.isNullString(strs[8]);
		tvAge.setText(isAgeNull ? "年龄：未知" : "年龄：" + strs[8]);
		tvTestProject.setText(strs[2]);
		tvProjectTime.setText(Tool.dealDateWithoutSecond(strs[3]));
		boolean isNullNote = Tool.isNullString(strs[9]);
		// With no remark, the whole row holding tvEvaluate is hidden, not just left showing "暂无".
		if (isNullNote) {
			((View) tvEvaluate.getParent()).setVisibility(View.GONE);
		}
		tvEvaluate.setText(isNullNote ? "暂无" : strs[9]);

		fhospitalid = strs[5];
		fcode = strs[6];
		// hospitalid,code
		btnBack.setOnClickListener(this);
		listBean = new ArrayList<TestBean>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		accept();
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

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// The dialog gets true only when fresulttype is exactly "1". A null remark is turned into
		// "" and trimmed before display.
		boolean bool = listBean.get(position).getFresulttype().equals("1");
		testDialog.show(listBean.get(position).getFresultvalue(), listBean
				.get(position).getFresultunit(), listBean.get(position)
				.getFitemname(), Tool.StringNull(listBean.get(position)
				.getFremark(), "").trim(), listBean.get(position)
				.getFnormalvalue(), listBean.get(position).getFmethodname(),
				bool);

	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean.size();
		}

		@Override
		public Object getItem(int arg0) {
			return listBean.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			// Only the final index is type 1. For example, with 5 items only position 4 gets
			// tab1_test_last_item.
			return position == listBean.size() - 1 ? 1 : 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			Hold h;
			if (null == convertView) {
				if (getItemViewType(position) == 1) {
					convertView = inflate.inflate(R.layout.tab1_test_last_item, null);
				} else {
					convertView = inflate.inflate(R.layout.tab1_test_item, null);
				}
				h = new Hold();
				h.tvProject = (TextView) convertView.findViewById(R.id.tvProject);
				h.tvResult = (TextView) convertView.findViewById(R.id.tvResult);
				h.tvTicker = (TextView) convertView.findViewById(R.id.tvTicker);
				convertView.setTag(h);
			} else {
				h = (Hold) convertView.getTag();
			}
			// A non-empty item code is appended in brackets, so row 3 with name "X" and code "Y"
			// reads "3 . X(Y)".
			String fitemcode = "";
			// 如果fitemcode！=null,则显示
			if (listBean.get(position).getFitemcode() != null
					&& !listBean.get(position).getFitemcode().equals("")) {
				fitemcode += "(" + listBean.get(position).getFitemcode() + ")";
			}
			h.tvProject.setText((position + 1) + " . "
					+ listBean.get(position).getFitemname() + fitemcode);
			h.tvResult.setText(listBean.get(position).getFresultvalue());
			h.tvTicker.setText(listBean.get(position).getFremark());
			// fresulttype 为 2 时按偏低/偏高着色
			if ("2".equals(listBean.get(position).getFresulttype())) {
				if ("↓".equals(Tool.StringNull(listBean.get(position)
						.getFremark(), "").trim())) {
					h.tvResult.setTextColor(0xFF5195D6);
					h.tvProject.setTextColor(0xFF5195D6);
					h.tvTicker.setTextColor(0xFF5195D6);
				} else {
					h.tvResult.setTextColor(0xFFFF0000);
					h.tvProject.setTextColor(0xFFFF0000);
					h.tvTicker.setTextColor(0xFFFF0000);
				}
			} else {
				h.tvResult.setTextColor(0xFF555555);
				h.tvProject.setTextColor(0xFF555555);
				h.tvTicker.setTextColor(0xFF555555);
			}
			return convertView;
		}
	}

	class Hold {
		TextView tvProject, tvResult, tvTicker;
	}

	private void accept() {
		// Sends the hospital id and report code with an empty patient id to the
		// "queryLisInfoDetial" action, using the inherited getData.
		RequestHidPidCode drugDetail = new RequestHidPidCode("", "费用详情",
				this);
		drugDetail.setFpatientid("");
		drugDetail.setFhospitalid(fhospitalid);// 医院ID
		drugDetail.setFcode(fcode);// 检验报告单编号
		RequestBean requestBean = new RequestBean(drugDetail.toJsonString(),
				"queryLisInfoDetial");
		getData(requestBean);
	}

	@Override
	public void imgRefreshClick() {
		accept();
	}

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		Connection.getConnection().setStrResult(result);
		listBean = null;
		listBean = new ArrayList<TestBean>();
		Connection.getConnection().getTestReportTestDetailData(listBean);
		if (listBean.size() == 0) {
			tvNoMsg.setVisibility(View.VISIBLE);
			Tool.toastShow(this, "暂无信息");
		} else {
			lineContent.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}
	}

}
