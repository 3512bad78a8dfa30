/*
 * Shows the evaluation records of the default patient's medical visit and lets the user open one
 * to evaluate or view it. init picks a mode in STATE: 0 asks for the newest visit once the prompt
 * dialog is closed or confirmed, and 1 asks for history details of the EvaluateMoreBean held in
 * TempAll. accept sends the request for the current mode, and netResultSuccess passes the reply to
 * Connection. dealSuc then reads the parsed list back into listBean, which MyAdapter renders.
 * Session ids, the mode and the history bean are shared through the TempAll singleton and kept
 * across recreation.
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
import android.widget.ListView;
import android.widget.TextView;

import com.lordalor.base.business.NetInCommonActivity;
import com.lordalor.bean.EvaluateBean;
import com.lordalor.bean.EvaluateMoreBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.request.RequestEvaluating;
import com.lordalor.bean.request.RequestHidPid;
import com.lordalor.componet.DialogTicker;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：就医评价
 */
public class Evaluating extends NetInCommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private Button btnMore;

	private ListView listView;

	/**
	 * 用户简介
	 */
	private TextView tvBrief;

	// 医院名称及就医日期
	private TextView tvDate;

	private TextView tvNoMsg;

	/**
	 * Replaced as a whole by dealSuc; MyAdapter reads this field directly, so notifyDataSetChanged
	 * alone is enough to show the new list.
	 */
	private List<EvaluateBean> listBean;

	private ImageButton btnBack;

	private PatientBean patientBean;

	/**
	 * Set only in init from TempAll; accept in mode 1 reads its frq, so init falls back to mode 0
	 * when it is null.
	 */
	private EvaluateMoreBean evaluateMoreBean;

	private MyAdapter adapter;

	// 0:最新 1：更多
	private int STATE = 0;

	/**
	 * 跳转到下一界面时为true，暂停时不播放退出动画
	 */
	private boolean start = false;

	private DialogTicker dialogTicker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_evaluating);

		// Order matters: initData restores TempAll and STATE before init reads them, and
		// initDialog must run before init shows or changes dialogTicker.
		initData(savedInstanceState);

		initDialog();

		init();
	}

	private void initData(Bundle savedInstanceState) {
		// Only a recreated activity has saved state; the history bean is restored only in mode 1
		// because onSaveInstanceState writes it only then.
		if (savedInstanceState != null) {
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			STATE = savedInstanceState.getInt("state");
			if (STATE == 1) {
				TempAll.getTempAll().setEvaluateMoreBean(
						(EvaluateMoreBean) savedInstanceState
								.getParcelable("evaluateMoreBean"));
			}

		}
	}

	private void initDialog() {
		dialogTicker = new DialogTicker(this);
		// Closing and confirming the prompt both start the newest-visit query, so the list loads
		// whichever way the dialog is left.
		dialogTicker.setDialogCallBack(new DialogTicker.DialogCallBack() {
			@Override
			public void eixt() {
				accept();
			}

			@Override
			public void btnConfirm() {
				accept();
			}
		});
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("sessionid", TempAll.getTempAll()
				.getSessionid());
		outState.putString("fuserid", TempAll.getTempAll()
				.getFuserid());
		outState.putInt("state", STATE);
		if (STATE == 1) {
			outState.putParcelable("evaluateMoreBean", TempAll
					.getTempAll().getEvaluateMoreBean());

		}
		super.onSaveInstanceState(outState);
	}

	public void init() {
		btnMore = (Button) findViewById(R.id.btnMore);
		listView = (ListView) findViewById(R.id.listView);
		tvBrief = (TextView) findViewById(R.id.tvUserBrief);
		tvDate = (TextView) findViewById(R.id.tvDate);

		tvNoMsg = (TextView) findViewById(R.id.tvNoMsg);

		btnBack = (ImageButton) findViewById(R.id.btn_back);

		lineContent = (LinearLayout) findViewById(R.id.lineContent);

		// 按钮点击事件
		btnBack.setOnClickListener(this);
		btnMore.setOnClickListener(this);

		listBean = new ArrayList<EvaluateBean>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		patientBean = Connection.getConnection().getDefaultPatient(this);

		// With no patient, or a patient lacking both name and hospital name, the screen ends,
		// since accept needs the patient's ids.
		if (patientBean != null
				&& (patientBean.getFname() != null || patientBean
						.getFhospitalname() != null)) {
			tvBrief.setText(patientBean.getFname() + "  "
					+ "请对本次就医进行评价");
			tvDate.setText(patientBean.getFhospitalname());

			String a = getIntent().getStringExtra("A");

			// Any value of extra A, even an empty one, selects history mode.
			if (a != null) {
				STATE = 1; // 查历史评价详情
				btnMore.setVisibility(View.GONE);

				evaluateMoreBean = TempAll.getTempAll().getEvaluateMoreBean();
				if (evaluateMoreBean == null) {
					Tool.toastShow(this, "数据错误,重新获取...");
					STATE = 0; // 重新查最新
					accept();
				}
			} else {
				STATE = 0;
				// When the hospital name is null or lacks the given text, the dialog's first text
				// line is removed before it is shown.
				if (patientBean.getFhospitalname() == null
						|| !patientBean.getFhospitalname().contains("盐田")) {
					dialogTicker.cancelShowTv1();
				}
				// 先显示提示对话框
				dialogTicker.show();
			}
			// Mode 0 waits for the dialog to send the request, and mode 1 sends it at once. After
			// the null fallback above STATE is 0, so the request is not sent twice.
			if (STATE == 1) {
				accept();
			}
		} else {
			Tool.toastShow(this, "数据错误");
			finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 提交评价成功返回请求评价列表
		if (TempAll.getTempAll().getCommitSuccess()) {
			setResult(100);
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
			// Marks forward navigation so onPause skips the exit animation.
			start = true;
			Tool.startActivityWithAnim(this, EvaluatingMore.class, 2);
			break;
		}
	}

	/**
	 * 点击之后要传数据，就医确定评价状态
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		start = true;
		// The chosen bean reaches the commit screen through TempAll; that screen is opened with
		// request code 2.
		TempAll.getTempAll().setEvaluateBean(listBean.get(position));
		TempAll.getTempAll().setCommitSuccess(false);
		// Visits already evaluated ("1") open with extra data X and an explicit transition; all
		// others open plainly.
		if ("1".equals(listBean.get(position).getFisevaluate())) {
			// "该次就医已评价"
			Tool.startWithAnimData(this, EvaluatingCommit.class, 2,
					new String[] { "X" });
			overridePendingTransition(R.anim.activity_right_in,
					R.anim.activity_alpha_out);
		} else {
			Tool.startActivityWithAnim(this, EvaluatingCommit.class, 2);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Any pause not caused by this screen's own navigation plays the exit animation; the flag
		// is then reset for the next pause.
		if (!start) {
			Tool.exitActivityWithAnim(this, 1);
		}
		start = false;
	}

	// /////////////////////////////////////
	// ///////////// 网络连接 //////////////////////
	// /////////////////////////////////////

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		// The stored reply is what dealSuc reads back, parsed, through getEvaluatingInfo.
		Connection.getConnection().setStrResult(result);
		dealSuc();
	}

	private LinearLayout lineContent;

	private void dealSuc() {

		// Undoes the INVISIBLE that accept set while the request ran.
		listView.setVisibility(View.VISIBLE);
		listBean = Connection.getConnection().getEvaluatingInfo();

		// A null or empty list hides the content area and shows the no-data text.
		if (listBean == null || listBean.size() == 0) {
			Tool.toastShow(this, "暂无评价数据");
			tvNoMsg.setVisibility(View.VISIBLE);
			lineContent.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
			return;
		}

		// The header shows the first record's hospital name, or a placeholder when it is null,
		// followed by its registration date.
		EvaluateBean bean = listBean.get(0);
		tvDate.setText(Tool.StringNull(bean.getFhospitalname(), "未知医院 ")
				+ Tool.dealOnlyDate(bean.getFregtime()));
		lineContent.setVisibility(View.VISIBLE);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		// Clears the shared history bean so a later opening does not reuse it; only mode 1 used
		// it.
		if (STATE == 1) {
			TempAll.getTempAll().setEvaluateMoreBean(null);
		}
		super.onDestroy();
	}

	@Override
	public void imgRefreshClick() {
		accept();
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean == null ? 0 : listBean.size();
		}

		@Override
		public Object getItem(int position) {
			return listBean.get(position);
		}

		@Override
		public int getItemViewType(int position) {
			// The last row gets type 1 and its own layout; for 3 items, positions 0 and 1 are type
			// 0 and position 2 is type 1. The two types keep recycled views apart.
			return position == listBean.size() - 1 ? 1 : 0;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Holder holder;
			// Both layouts must contain tv1 to tv3, since the holder is filled the same way for
			// either.
			if (convertView == null) {
				switch (getItemViewType(position)) {
				case 0:
					convertView = LayoutInflater.from(Evaluating.this).inflate(
							R.layout.tab1_evalueate_item, null);
					break;
				case 1:
					convertView = LayoutInflater.from(Evaluating.this).inflate(
							R.layout.tab1_evalueate_last_item, null);
					break;
				}
				holder = new Holder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);

				convertView.setTag(holder);
			} else {
				holder = (Holder) convertView.getTag();
			}

			EvaluateBean bean = listBean.get(position);
			holder.tv1.setText(Tool.StringNull(bean.getFprocessname(), "未知"));
			holder.tv2.setText(Tool.StringNull(bean.getFdoctorname(), "未知"));
			// Status text: null shows as abnormal, "1" as evaluated and any other value as not
			// evaluated, each with its own color.
			if (bean.getFisevaluate() == null) {
				holder.tv3.setText("异常");
				holder.tv3.setTextColor(-65536);
			} else if ("1".equals(bean.getFisevaluate())) {
				holder.tv3.setText("已评价");
				holder.tv3.setTextColor(-1644826);
			} else {
				holder.tv3.setText("未评价");
				holder.tv3.setTextColor(-14454097);
			}
			return convertView;
		}
	}

	class Holder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
	}

	/**
	 * 按当前状态请求最新一次或历史的就医评价
	 */
	private void accept() {
		String jsonString = "";
		String nameMethod = "";
		// Mode 0 queries by hospital and patient id only; mode 1 adds type code 1 and the frq of
		// the history bean.
		if (STATE == 0) {
			RequestHidPid req = new RequestHidPid("", "查询最新一次就医评价", this);
			req.setFhospitalid(patientBean.getFhospitalid());
			req.setFpatientid(patientBean.getFpatientid());
			jsonString = req.toJsonString();
			nameMethod = "queryNewestEvaluatingNew";
		} else {
			RequestEvaluating req = new RequestEvaluating("", "查询就医评价详情",
					this);
			req.setFhospitalid(patientBean.getFhospitalid());
			req.setFpatientid(patientBean.getFpatientid());
			req.setFtypecode("1");
			req.setFrq(evaluateMoreBean.getFrq());
			jsonString = req.toJsonString();
			nameMethod = "queryHistoryEvaluatingProcessNew";
		}
		// Hidden until dealSuc shows the reply.
		listView.setVisibility(View.INVISIBLE);
		getData(new RequestBean(jsonString, nameMethod));
	}

}
