/*
 * Shows fee details for the default patient in one of three modes held in STATE. The mode is the
 * latest charge when the intent has no "A" extra, or otherwise a registration or charge record
 * described by the CostListBriefBean left in TempAll. onResume picks the mode and calls accept,
 * which sends a request tagged with STATE. netResultSuccess hands the result to Connection and
 * dispatches on that tag to deal0, deal1 or deal2, each rebuilding listBean and the header fields.
 * Session values and the brief bean are saved with the instance state, so a recreated screen
 * restores TempAll before init runs.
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
import com.lordalor.bean.CostBean;
import com.lordalor.bean.CostListBriefBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.request.RequestHidPid;
import com.lordalor.bean.request.RequestHidPidCode;
import com.lordalor.componet.CostDialog;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

public class Cost extends NetInCommonActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener {
	private ImageButton btnBack;
	private Button btnMore;
	private TextView tvClassfy, tvDate, tvDoctor, tvHealthMoney,
			tvPrivateMoney, tvTotalMoney, tvBrief;
	private ListView listView;
	private LinearLayout lineContent;
	private CostDialog costDialog;
	private ArrayList<CostBean> listBean;
	private MyAdapter adapter;
	private CostListBriefBean costListBriefBean;
	private boolean where;
	private PatientBean patientBean;
	/**
	 * start is set just before opening CostList so the next onPause skips the exit animation;
	 * onPause clears it again.
	 */
	private boolean boolStart = false, start = false;
	/**
	 * 1 marks a registration and 2 a charge, as matched in dealResume and deal0, and getCostType
	 * returning 0 means no record.
	 */
	private int ftype = 0;
	/**
	 * True once the screen shows a specific record, so the brief bean must be kept across
	 * recreation.
	 */
	private boolean boolOutside = false;
	// 0表示查询最后一次费用信息，1表示查询挂号单费用详情，2表示查询收费单的费用详情
	private int STATE = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab1_cost);
		// initData runs first so TempAll holds the restored session and brief bean before init and
		// onResume read them.
		initData(savedInstanceState);
		init();
	}

	// 初始化数据
	private void initData(Bundle savedInstanceState) {
		// 应用被杀时，获取信息
		if (savedInstanceState != null) {
			TempAll.getTempAll().setUserName(
					savedInstanceState.getString("username"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));
			// Read only when the saved flag says the bean was written, mirroring
			// onSaveInstanceState.
			if (savedInstanceState.getBoolean("outside")) {
				TempAll.getTempAll().setCostBriefBean(
						(CostListBriefBean) savedInstanceState
								.getParcelable("costListBriefBean"));
			}
		}
	}

	// 应用被杀时保存信息
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
		outState.putBoolean("outside", boolOutside);
		if (boolOutside) {
			outState.putParcelable("costListBriefBean", TempAll.getTempAll()
					.getCostBriefBean());
		}
		super.onSaveInstanceState(outState);
	}

	public void init() {
		costDialog = new CostDialog(this);
		tvClassfy = (TextView) findViewById(R.id.tvClassfy);
		tvDate = (TextView) findViewById(R.id.tvDate);
		tvDoctor = (TextView) findViewById(R.id.tvDoctor);
		tvHealthMoney = (TextView) findViewById(R.id.tvHealthMoney);
		tvPrivateMoney = (TextView) findViewById(R.id.tvPrivateMoney);
		tvTotalMoney = (TextView) findViewById(R.id.tvTotalMoney);
		listView = (ListView) findViewById(R.id.listView);
		tvBrief = (TextView) findViewById(R.id.tvBrief);
		btnBack = (ImageButton) findViewById(R.id.btn_back);
		btnMore = (Button) findViewById(R.id.btnMore);
		lineContent = (LinearLayout) findViewById(R.id.lineContent);
		btnMore.setOnClickListener(this);
		btnBack.setOnClickListener(this);
		listBean = new ArrayList<CostBean>();
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// Fetched once; every request and header below reads this patient.
		patientBean = Connection.getConnection().getDefaultPatient(this);
		btnMore.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from CostList, so the data is requested again
		// each time.
		dealResume();
	}

	private void dealResume() {
		String str = getIntent().getStringExtra("A");
		// A missing extra selects the latest-charge mode; any non-null value switches to the
		// TempAll record, and its contents are otherwise unused.
		if (str == null) {
			STATE = 0;
			this.accept();
		} else {
			btnMore.setVisibility(View.INVISIBLE);
			boolOutside = true;
			costListBriefBean = TempAll.getTempAll().getCostBriefBean();
			if (costListBriefBean == null) {
				Tool.toastShow(this, "获取数据错误");
				dealNetFailedView();
				return;
			} else {
				String type = costListBriefBean.getFtype();
				try {
					// A non-numeric type such as "x" lands in the catch and shows the failure
					// view. A number other than 1 or 2 passes but sends no request.
					ftype = Integer.parseInt(type);
				} catch (Exception e) {
					Tool.toastShow(this, "获取数据错误");
					dealNetFailedView();
					return;
				}
				if (ftype == 1) {
					tvBrief.setText("【挂号】  " + patientBean.getFname() + "  "
							+ patientBean.getFhospitalname());
					STATE = 1;
					this.accept();
				} else if (ftype == 2) {
					tvBrief.setText("【收费】  " + patientBean.getFname() + "  "
							+ patientBean.getFhospitalname());
					STATE = 2;
					this.accept();
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			this.finish();
			break;
		case R.id.btnMore:
			// Set before starting CostList, so the onPause this triggers skips
			// Tool.exitActivityWithAnim.
			start = true;
			Tool.startActivityWithAnim(this, CostList.class, 2);
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only charge rows open the dialog; ftype comes from dealResume or from deal0.
		if (ftype == 2) {
			CostBean bean = listBean.get(position);
			// Price and unit are joined by a slash unless the unit is empty: price 3.5 with unit
			// box shows 3.5/box, and with no unit just 3.5.
			String tag = "/";
			if (bean.getFaunitname().equals(""))
				tag = "";
			costDialog.show("¥ " + bean.getFsum(), bean.getFamount() + bean.getFaunitname(), bean
					.getFprice() + tag + bean.getFaunitname(), bean.getFitemname(), bean
					.getFstandardname(), bean.getFtypename());
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (!start) {
			Tool.exitActivityWithAnim(this, 1);
		}
		start = false;
	}

	/**
	 * STATE goes out as the request code and comes back to netResultSuccess to pick the parser.
	 * Modes 1 and 2 differ only in service name, and both need costListBriefBean for its code.
	 */
	private void accept() {
		// 通过STATE判断应该调用哪个接口
		if (STATE == 0) {// 查看最后一次费用
			RequestHidPid drug = new RequestHidPid("", "最后一次就诊费用详情", this);
			drug.setFpatientid(patientBean.getFpatientid());
			drug.setFhospitalid(patientBean.getFhospitalid());
			RequestBean requestBean = new RequestBean(drug.toJsonString(),
					"queryLastChargeMainInfo", STATE);
			getData(requestBean);
		} else if (STATE == 1) {// 用过挂号接口查询
			RequestHidPidCode drugDetail = new RequestHidPidCode("", "费用详情", this);
			drugDetail.setFpatientid(patientBean.getFpatientid());
			drugDetail.setFhospitalid(patientBean.getFhospitalid());
			drugDetail.setFcode(costListBriefBean.getFcode());

			RequestBean requestBean = new RequestBean(
					drugDetail.toJsonString(), "queryRegDetailInfo", STATE);
			getData(requestBean);
		} else if (STATE == 2) {// 用过收费接口查询
			RequestHidPidCode drugDetail = new RequestHidPidCode("", "费用详情", this);
			drugDetail.setFpatientid(patientBean.getFpatientid());
			drugDetail.setFhospitalid(patientBean.getFhospitalid());
			drugDetail.setFcode(costListBriefBean.getFcode());

			RequestBean requestBean = new RequestBean(
					drugDetail.toJsonString(), "queryChargeItemInfo", STATE);
			getData(requestBean);
		}
	}

	@Override
	public void imgRefreshClick() {
		this.accept();
	}

	@Override
	public void netResultSuccess(String result, int code) {
		super.netResultSuccess(result, code);
		// Stored before dispatch because the deal methods call Connection parsers that take no
		// result argument.
		Connection.getConnection().setStrResult(result);
		switch (code) {
		case 0:
			deal0();
			break;
		case 1:
			deal1();
			break;
		case 2:
			deal2();
			break;
		default:
			break;
		}
	}

	/**
	 * getLastCost fills listBean and returns header values by position. Indices 0 to 5 go to
	 * tvClassfy, tvTotalMoney, tvDoctor, tvPrivateMoney, tvDate and tvHealthMoney, as assigned
	 * below.
	 */
	private void deal0() {
		listBean = null;
		listBean = new ArrayList<CostBean>();
		ftype = Connection.getConnection().getCostType();
		if (ftype == 0) {
			// tvNoMsg is inherited from NetInCommonActivity.
			tvNoMsg.setVisibility(View.VISIBLE);
			Tool.toastShow(this, "暂无费用记录");
		} else {
			String tag = "";
			if (ftype == 1)
				tag = "【挂号】  ";
			else if (ftype == 2)
				tag = "【收费】  ";
			String[] strs = Connection
					.getConnection()
					.getLastCost(listBean, ftype + "");
			if (listBean.size() == 0) {
				tvNoMsg.setVisibility(View.VISIBLE);
				Tool.toastShow(this, "暂无费用记录");
			} else {
				lineContent.setVisibility(View.VISIBLE);
				tvBrief.setText(tag + patientBean.getFname() + "  "
						+ patientBean.getFhospitalname());
				tvClassfy.setText(strs[0]);
				tvTotalMoney.setText("¥  " + strs[1]);
				tvDoctor.setText(strs[2]);
				tvPrivateMoney.setText(strs[3]);
				tvDate.setText(strs[4]);
				tvHealthMoney.setText(strs[5]);

				adapter.notifyDataSetChanged();
			}
		}

	}

	/**
	 * Only the item rows come from the reply; the header fields come from the brief bean chosen on
	 * the list screen.
	 */
	private void deal1() {
		listBean = null;
		listBean = new ArrayList<CostBean>();
		Connection.getConnection().getRegisterCost(listBean);

		if (listBean.size() == 0) {
			tvNoMsg.setVisibility(View.VISIBLE);
			Tool.toastShow(this, "暂无费用记录");
		} else {
			lineContent.setVisibility(View.VISIBLE);
			tvClassfy.setText(costListBriefBean.getFks());
			tvTotalMoney.setText("¥" + costListBriefBean.getFsumpay());
			tvDoctor.setText(costListBriefBean.getFysname());
			tvPrivateMoney.setText("¥" + costListBriefBean.getFselfpay());
			tvDate.setText(costListBriefBean.getFchargetime());
			tvHealthMoney.setText("¥" + costListBriefBean.getFmedicarepay());

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Same flow as deal1, but parsed with getPatientCost for charge records.
	 */
	private void deal2() {
		listBean = null;
		listBean = new ArrayList<CostBean>();
		Connection.getConnection().getPatientCost(listBean);

		if (listBean.size() == 0) {
			tvNoMsg.setVisibility(View.VISIBLE);
			Tool.toastShow(this, "暂无费用记录");
		} else {
			lineContent.setVisibility(View.VISIBLE);
			tvClassfy.setText(costListBriefBean.getFks());
			tvTotalMoney.setText("¥ " + costListBriefBean.getFsumpay());
			tvDoctor.setText(costListBriefBean.getFysname());
			tvPrivateMoney.setText("¥" + costListBriefBean.getFselfpay());
			tvDate.setText(costListBriefBean.getFchargetime());
			tvHealthMoney.setText("¥" + costListBriefBean.getFmedicarepay());

			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * Rows map one to one onto listBean with no placeholder, so an empty result shows no rows.
	 */
	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listBean.size();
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
		public View getView(int position, View convertView, ViewGroup parent) {
			View v;
			// The last row uses its own layout; with one item, that row is both first and last.
			if (position == listBean.size() - 1)
				v = LayoutInflater.from(Cost.this).inflate(
						R.layout.tab1_cost_last_item, null);
			else
				v = LayoutInflater.from(Cost.this).inflate(
						R.layout.tab1_cost_item, null);
			TextView tvProject = (TextView) v.findViewById(R.id.tvProject);
			TextView tvCount = (TextView) v.findViewById(R.id.tvCount);
			TextView tvMoney = (TextView) v.findViewById(R.id.tvMoney);
			tvProject.setText(listBean.get(position).getFitemname());
			tvCount.setText(listBean.get(position).getFamount()
					+ Tool.StringNull(listBean.get(position).getFaunitname(),
							""));
			tvMoney.setText("¥ " + listBean.get(position).getFsum());
			return v;
		}

	}
}
