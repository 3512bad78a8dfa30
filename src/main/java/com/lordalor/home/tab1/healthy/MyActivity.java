/*
 * Lets the user pick a hospital and enter an examination number, then looks that examination up
 * and opens GetCodeActivity with the match. Tapping the hospital row loads the hospital list
 * through Connection; Handler message 4 copies it into a static list that later taps and later
 * instances reuse, and the dialog's selection sets fhospitalid and the shown name. The query
 * button checks both inputs, sends request 10001 with the hospital id and number through NetTask,
 * and netResultSuccess parses the reply via getJsonInfo into hospitalBean before deciding whether
 * to navigate.
 */
package com.lordalor.home.tab1.healthy;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.HospitalDilaogForTJ;
import com.lordalor.bean.HospitalSimpleInfo;
import com.lordalor.componet.ProDialog;
import com.lordalor.dialog.BaseListDialog;
import com.lordalor.home.tab1.healthy.bean.CodeBean;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.net.NetListener;
import com.lordalor.net.NetTask;
import com.lordalor.net.RequestBean;
import com.lordalor.tool.Tool;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyActivity extends BaseActivity implements View.OnClickListener,
		NetListener
{
	/**
	 * Extra key under which the found CodeBean is passed to GetCodeActivity.
	 */
	public static final String PAR_KEY = "com.tutor.objecttran.par";

	private static final int REQUEST_CODE = 1;

	private Button gomanage;

	private Button btn_query;

	private ImageButton btn_back;

	private EditText health_number;

	private String fname;


	/**
	 * Set only by the hospital dialog; while it is null the query button refuses to send.
	 */
	private String fhospitalid;

	/**
	 * Filled by getJsonInfo; netResultSuccess treats a null fdjlsh in it as "no match".
	 */
	private CodeBean hospitalBean;

	private HospitalDilaogForTJ hospitalDilaogForTJ;

	private ProDialog proDialog;

	private TextView tv_hospitalname;

	/**
	 * Static, so a fetched list outlives this activity and is not requested again while it is
	 * non-null.
	 */
	private static ArrayList<HospitalSimpleInfo> listHospitalInfos;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When isMemoryCleanedExit reports true the activity closes before any view or dialog is
		// set up.
		if (isMemoryCleanedExit())
		{
			finish();
		}
		else
		{
			setContentView(R.layout.xyh_tab1_health_index);
			hospitalBean = new CodeBean();
			findViews();
			setListeners();
			initDialog();
		}
	}

	/**
	 * 初始化弹出窗口
	 */
	private void initDialog()
	{
		proDialog = new ProDialog(this);
		// 医院信息列表
		hospitalDilaogForTJ = new HospitalDilaogForTJ(this);
		hospitalDilaogForTJ
				.setListDialogCallBack(new BaseListDialog.ListDialogCallBack()
				{
					@Override
					public boolean itemClick(int position, Object adapter)
					{
						// The second argument is the chosen list item rather than an adapter, and
						// is cast to HospitalSimpleInfo.
						Object item = adapter;
						HospitalSimpleInfo bean = (HospitalSimpleInfo) item;
						fhospitalid = bean.getFhospitalid();
						tv_hospitalname.setText(bean.getFhospitalname());
						return true;
					}

					@Override
					public void onKeyBack()
					{
						hospitalDilaogForTJ.dismiss();
					}
				});
	}

	private void setListeners()
	{
		// 管理体检卡
		gomanage.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent intent = new Intent(MyActivity.this,
						ManageActivity.class);
				startActivity(intent);
			}

		});
		// 查询
		btn_query.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (fhospitalid == null)
					Tool.toastShow(MyActivity.this, "请选择医院");
				else if (health_number.getText().toString().trim()
						.equals(""))
					Tool.toastShow(MyActivity.this, "请输入体检号");
				else
				{
					// Replaces any earlier match before the request, so the result check looks
					// only at this reply.
					hospitalBean = new CodeBean();
					proDialog.show();
					NetTask netTask = new NetTask();
					netTask.setNetListener(MyActivity.this);
					// Builds the request body from device info and the two keys paired in order
					// with the hospital id and typed number, then runs it against
					// queryPersonalInfoByExaminationNo.
					String json = Tool.writeJsonWithBaseInfo("10001",
							"获取体检信息", Tool
									.getEquipmentInfo(MyActivity.this),
							new String[]
							{ "fhospitalid", "fdjlsh" }, new String[]
							{ fhospitalid,
									health_number.getText().toString() });
					netTask.execute(new RequestBean(json,
							"queryPersonalInfoByExaminationNo"));
				}
			}
		});

		// 返回上一页
		btn_back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void findViews()
	{
		gomanage = (Button) findViewById(R.id.gomanage);
		// 查询体检卡
		btn_query = (Button) findViewById(R.id.btnCommit);
		// 返回按钮
		btn_back = (ImageButton) findViewById(R.id.btn_back);
		// 医院名称
		tv_hospitalname = (TextView) findViewById(R.id.tv_hospitalnames);
		// 体检卡号
		health_number = (EditText) findViewById(R.id.health_number);

		LinearLayout lineHospital = (LinearLayout) findViewById(R.id.lineHospital);

		lineHospital.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{

		switch (v.getId())
		{

		case R.id.lineHospital:
			// The first tap fetches the list and the dialog opens when the handler gets message 4;
			// later taps open it at once.
			if (listHospitalInfos == null)
			{
				getHospitalListByNet();
			}
			else
			{
				hospitalDilaogForTJ.show(listHospitalInfos);
			}
			break;
		}

	}

	/** 从医院拿信息 */
	private void getHospitalListByNet()
	{
		proDialog.show();
		Connection
				.getConnection()
				.getData("1089", "获取医院信息", Tool.getEquipmentInfo(this),
						new String[] {}, null, "getSimpleHospitalListForTj",
						handler, this);
	}

	private Handler handler = new Handler(new Handler.Callback()
	{

		@Override
		public boolean handleMessage(Message msg)
		{
			// Every message first closes the progress dialog; 2 is a timeout, 3 carries a text
			// under "A" to toast, and 4 means the hospital list is ready to copy out of
			// Connection.
			proDialog.dismiss();
			switch (msg.what)
			{
			// 超时
			case 2:
				Tool.toastShow(MyActivity.this,
						getString(R.string.overtime));
				break;
			// 弹窗
			case 3:
				String str_msg = msg.getData().getString("A");
				Tool.toastShow(MyActivity.this, str_msg);
				break;
			// 获取医院列表成功
			case 4:
				listHospitalInfos = new ArrayList<HospitalSimpleInfo>();
				Connection.getConnection().getTJHospitalList(listHospitalInfos);
				hospitalDilaogForTJ.show(listHospitalInfos);
				break;
			}
			return false;
		}
	});

	@Override
	public void netResultSuccess(String result, int code)
	{
		proDialog.dismiss();
		// getJsonInfo fills hospitalBean in place; only a reply whose first resultList entry
		// yields a non-null fdjlsh leads to GetCodeActivity.
		getJsonInfo(result);
		if (hospitalBean != null && hospitalBean.getFdjlsh() != null)
		{
			Intent mIntent = new Intent(MyActivity.this,
					GetCodeActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putParcelable(PAR_KEY, hospitalBean);
			mIntent.putExtras(mBundle);
			startActivity(mIntent);
		}
		else
		{
			Tool.toastShow(MyActivity.this, "没有找到体检号对应的信息");
		}

	}

	@Override
	public void netResultFailed(String result, int code)
	{
		proDialog.dismiss();
		Tool.toastShow(MyActivity.this, result);
	}

	@Override
	public void netResultToLogin(int code)
	{
		proDialog.dismiss();
	}

	/**
	 * Copies the fifteen person and examination fields of the first resultList entry into a new
	 * CodeBean and adds the shown hospital name and chosen id; a missing resultList or parse error
	 * is caught and only printed, leaving hospitalBean as it was.
	 */
	private void getJsonInfo(String json)
	{
		try
		{
			JSONObject jsonObject = new JSONObject(json);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if (jarray.length() == 0)
			{
				Tool.toastShow(MyActivity.this, "没有找到体检号对应的信息");
			}
			else
			{
				JSONObject jsonObject2 = jarray.getJSONObject(0);
				Gson gson = new Gson();
				CodeBean bean = gson.fromJson(jsonObject2.toString(),
						CodeBean.class);
				hospitalBean = new CodeBean();
				hospitalBean.setFdjlsh(bean.getFdjlsh());
				hospitalBean.setFtjnum(bean.getFtjnum());
				hospitalBean.setFtimes(bean.getFtimes());
				hospitalBean.setFname(bean.getFname());
				hospitalBean.setFsex(bean.getFsex());
				hospitalBean.setFbirthday(bean.getFbirthday());
				hospitalBean.setFage(bean.getFage());
				hospitalBean.setFidnumer(bean.getFidnumer());
				hospitalBean.setFphonenumber(bean.getFphonenumber());
				hospitalBean.setFadress(bean.getFadress());
				hospitalBean.setFemail(bean.getFemail());
				hospitalBean.setFsavetime(bean.getFsavetime());
				hospitalBean.setFdjtime(bean.getFdjtime());
				hospitalBean.setFtjtime(bean.getFtjtime());
				hospitalBean.setFstate(bean.getFstate());
				hospitalBean.setFhospitalname(tv_hospitalname.getText()
						.toString());
				hospitalBean.setFhospitalid(fhospitalid);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	/** 按下back键返回上一页 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back is consumed here and just closes the activity; other keys get the default handling.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK)
		{
			exit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void exit()
	{
		this.finish();
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		return super.onKeyUp(keyCode, event);
	}
}
