/*
 * Builds the user tab: it shows whether someone is logged in, shows the default person's name, and
 * sends each menu row to its screen once a chain of checks passes. Session fields live in the
 * TempAll singleton, which onSaveInstanceState copies into the bundle and initData copies back.
 * onResume calls dealLogin, which reads that singleton's login state to set the header text and to
 * show or hide the logout and change-password rows. Row clicks go through onClick into the private
 * startActivity, whose rolecode sets how many checks run. When a check fails, the shared
 * ExitDialog opens, and its tag tells the confirm callback where to send the user.
 */
package com.lordalor.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import tellenix.utils.ConnectionUtil;

import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.home.tab1.PaymentComplete;
import com.lordalor.home.tab3.Cut;
import com.lordalor.home.tab3.MsgNotifySetActivity;
import com.lordalor.home.tab3.MyRegister;
import com.lordalor.home.tab3.MyReserve;
import com.lordalor.home.tab3.Patient;
import com.lordalor.home.tab3.Setting;
import com.lordalor.home.tab3.Ticker;
import com.lordalor.mhpapp.Forget;
import com.lordalor.mhpapp.Navigation;
import com.lordalor.mhpapp.R;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.net.Connection;
import com.lordalor.san.ui.HospitalListActivity;
import com.lordalor.service.YTZTService;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class TabUser extends Activity implements View.OnClickListener {

	private TextView tvDestroy;
	private TextView tvModifyPwd;
	private TextView tvUser;

	private int loginState = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab3);
		initData(savedInstanceState);
		init();
	}

	/**
	 * The bundle is applied only when it exists and the singleton does not already report state 2.
	 * While the singleton says logged in, its current values win over the saved copy.
	 */
	private void initData(Bundle savedInstanceState) {
		if (savedInstanceState != null
				&& TempAll.getTempAll().getLonginState() != 2) {
			TempAll.getTempAll().setLonginState(
					savedInstanceState.getInt("loginstate"));
			TempAll.getTempAll().setHospitalDetail(
					(HospitalDetail) savedInstanceState
							.getParcelable("hospitaldetail"));
			TempAll.getTempAll().setUserName(
					savedInstanceState.getString("username"));
			TempAll.getTempAll().setFhelpurl(
					savedInstanceState.getString("fhelpurl"));
			TempAll.getTempAll().setFcompanyinfo(
					savedInstanceState.getString("fcompanyinfo"));
			TempAll.getTempAll().setFexempt(
					savedInstanceState.getString("fexempt"));
			TempAll.getTempAll().setFuserid(
					savedInstanceState.getString("fuserid"));
			TempAll.getTempAll().setSessionid(
					savedInstanceState.getString("sessionid"));

		}
	}

	/**
	 * The key names here must match the ones initData reads, or restored sessions silently get
	 * null fields.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("loginstate", TempAll.getTempAll().getLonginState());
		outState.putParcelable("hospitaldetail", TempAll.getTempAll()
				.getHospitalDetail());
		outState.putString("username", TempAll.getTempAll().getUserName());
		outState.putString("fhelpurl", TempAll.getTempAll().getFhelpurl());
		outState.putString("fcompanyinfo", TempAll.getTempAll()
				.getFcompanyinfo());
		outState.putString("fexempt", TempAll.getTempAll().getFexempt());
		outState.putString("fuserid", TempAll.getTempAll().getFuserid());
		outState.putString("sessionid", TempAll.getTempAll().getSessionid());
	}

	private ExitDialog exitDialog;

	/**
	 * The dialog is created once and reused; exitDiaogShow sets its text and tag before each show.
	 */
	private void init() {
		exitDialog = new ExitDialog(this);
		exitDialog
				.setDialogCallback(new ExitDialog.Dialogcallback() {

					@Override
					public void btnConfirm() {
						// Tag 0 comes from the not-logged-in check and opens the login screen.
						// Tags 1 and 2 come from the missing person or missing hospital checks,
						// and both open the hospital list with the extra "H".
						switch (exitDialog.getTag()) {
						case 0:
							Tool.startActivityWithAnim(TabUser.this,
									UserappActivity.class, 3);
							break;
						case 1:
						case 2:
							Tool.startWithAnimData(TabUser.this,
									HospitalListActivity.class,
									3, new String[] { "H" });
							break;
						}
					}

					@Override
					public void btnCancel() {

					}

					// This dismisses the dialog and returns false.
					@Override
					public boolean exitActivity() {
						exitDialog.dismiss();
						return false;
					}
				});
		tvDestroy = (TextView) findViewById(R.id.tvDestroy);
		tvModifyPwd = (TextView) findViewById(R.id.tvModifyPwd);
		tvUser = (TextView) findViewById(R.id.tvUser);

		findViewById(R.id.lineManage).setOnClickListener(this);
		findViewById(R.id.imgID).setOnClickListener(this);
		findViewById(R.id.lineCut).setOnClickListener(this);
		findViewById(R.id.lineReserve).setOnClickListener(this);
		findViewById(R.id.lineRegister).setOnClickListener(this);
		findViewById(R.id.lineMyCost).setOnClickListener(this);
		findViewById(R.id.lineQueueTicker).setOnClickListener(this);
		findViewById(R.id.lineGuideTicker).setOnClickListener(this);
		findViewById(R.id.lineMore).setOnClickListener(this);
		findViewById(R.id.lineNavigation).setOnClickListener(this);
		findViewById(R.id.lineMsgNotifySet).setOnClickListener(this);
		tvUser.setOnClickListener(this);
		tvDestroy.setOnClickListener(this);
		tvModifyPwd.setOnClickListener(this);
	}

	/**
	 * This runs from onResume, so returning from the login or logout flow refreshes the header.
	 * The literal "登录" written here is also the marker that onClick compares against, so the two
	 * strings must stay identical.
	 */
	private void dealLogin() {
		loginState = TempAll.getTempAll().getLonginState();
		if (loginState == 2) {
			tvDestroy.setVisibility(View.VISIBLE);
			tvModifyPwd.setVisibility(View.VISIBLE);
			PeopleBean peopleBean = Connection.getConnection().getDefalutPeople(this);
			if (peopleBean != null) {
				tvUser.setText(peopleBean.getFname());
			} else {
				tvUser.setText("暂无就诊人");
			}
		} else {
			tvUser.setText("登录");
			tvDestroy.setVisibility(View.GONE);
			tvModifyPwd.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		dealLogin();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnLogin:
			startActivity(UserappActivity.class, -1);
			break;
		case R.id.tvUser:
		case R.id.imgID:
			// The branch is chosen from the label text rather than from loginState. It relies on
			// dealLogin and the logout branch being the only writers of that text.
			if (tvUser.getText().toString().equals("登录")) {
				Tool.startActivityWithAnim(this, UserappActivity.class,
						1);
			} else {
				startActivity(Patient.class, 1);
			}
			break;
		case R.id.lineNavigation:
			startActivity(Navigation.class, -1);
			break;
		// Logout clears the singleton's session fields, the saved credentials and the local data,
		// and sets login state 1. That makes every later startActivity call with rolecode 0 or
		// higher stop at the login prompt.
		case R.id.tvDestroy:
			TempAll.getTempAll().setEnter(false);
			TempAll.getTempAll().setLonginState(1);
			TempAll.getTempAll().setHospitalDetail(null);
			TempAll.getTempAll().setFuserid("");
			Tool.saveUserInfo(this, "", "", "");
			Connection.getConnection().deleteData(this);
			loginState = -1;
			tvUser.setText("登录");
			tvDestroy.setVisibility(View.GONE);
			tvModifyPwd.setVisibility(View.GONE);
			// 重置连接标记
			YTZTService.isConn = false;
			// The remote logout runs on a separate named thread, so the click handler returns
			// without waiting for it.
			new Thread("t_logout") {

				@Override
				public void run() {
					ConnectionUtil.getInstance(TabUser.this).loginOut();
				}

			}.start();

			break;
		case R.id.tvModifyPwd:

			Intent intent = new Intent(TabUser.this, Forget.class);
			intent.putExtra("A", "X");
			startActivity(intent);
			break;
		case R.id.lineManage:
			startActivity(Patient.class, 1);
			break;
		case R.id.lineCut:
			startActivity(Cut.class, 2);
			break;
		case R.id.lineReserve:
			startActivity(MyReserve.class, 4);
			break;
		case R.id.lineRegister:
			startActivity(MyRegister.class, 3);
			break;
		case R.id.lineMyCost:
			startActivity(PaymentComplete.class, 5);
			break;
		case R.id.lineQueueTicker:
			startActivity(Ticker.class, 0);
			break;
		case R.id.lineMsgNotifySet:
			Tool.startActivityWithAnim(this, MsgNotifySetActivity.class,
					3);
			break;
		case R.id.lineGuideTicker:
			startActivity(Setting.class, 0);
			break;
		case R.id.lineMore:
			startActivity(TabMore.class, -1);
			break;
		}
	}

	/**
	 * Back is reported as not consumed, and super is skipped, so this activity does not run the
	 * default Back handling itself.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The values of what match the three prerequisite checks in startActivity: 0 is not logged in,
	 * 1 is no default person, and 2 is no default patient. The same value is stored as the tag for
	 * btnConfirm.
	 */
	private void exitDiaogShow(int what) {
		switch (what) {
		case 0:
			exitDialog.setContent("系统检测到您还没有登录,是否立即登录?");
			exitDialog.setConfirmText("登录");
			exitDialog.setCanceText("取消");
			break;
		case 1:
			exitDialog.setContent("您还没有添加就诊人，请先添加!");
			exitDialog.setConfirmText("立即添加");
			exitDialog.setCanceText("以后再添");
			break;
		case 2:
			exitDialog.setContent("您还没有添加任何就诊医院,请先添加!");
			exitDialog.setConfirmText("立即添加");
			exitDialog.setCanceText("以后再添");
			break;
		}
		exitDialog.setTag(what);
		exitDialog.show();
	}

	/**
	 * The checks add up as rolecode rises. -1 runs no checks, 0 needs a login, 1 also needs a
	 * default person, 2 and up also need a default patient, and 3 to 5 also check the hospital's
	 * feature flags. For example, MyReserve uses 4, so it needs a login, a person, a patient,
	 * module "1" in the menu, and a '1' at index 0 of fusenumber.
	 */
	private void startActivity(Class<?> cl, int rolecode) {
		if (rolecode >= 0) {
			if (TempAll.getTempAll().getLonginState() == 1) {
				exitDiaogShow(0);
				return;
			}
		}
		if (rolecode >= 1) {
			if (Connection.getConnection().getDefalutPeople(this) == null) {
				exitDiaogShow(1);
				return;
			}
		}
		if (rolecode >= 2) {
			if (Connection.getConnection().getDefaultPatient(this) == null) {
				exitDiaogShow(2);
				return;
			}
		}

		// If the patient's hospital has no stored config, a temporary one is built from the
		// HospitalDetail in the singleton. Without either one, the user gets a toast and nothing
		// opens.
		if (rolecode == 3 || rolecode == 4 || rolecode == 5) {
			PatientBean patientBean = Connection.getConnection().getDefaultPatient(this);
			HospitalConfigBean hospitalConfigBean = Connection.getConnection()
					.getHosConfigBeanByID(patientBean.getFhospitalid(), this);
			if (hospitalConfigBean == null) {
				HospitalDetail hospitalDetail = TempAll.getTempAll().getHospitalDetail();
				if (hospitalDetail == null) {
					Tool.toastShow(this, "信息错误");
					return;
				}
				hospitalConfigBean = new HospitalConfigBean();
				hospitalConfigBean.setFhospitalid(hospitalDetail.getFhospitalid());
				hospitalConfigBean.setFhospitalname(hospitalDetail.getFhospitalname());
				hospitalConfigBean.setFmainmenuorder(hospitalDetail.getFmainmenuorder());
				hospitalConfigBean.setFquerymenuorder(hospitalDetail.getFquerymenuorder());
				hospitalConfigBean.setFusenumber(hospitalDetail.getFusenumber());
			}

			// The home list (or the default passed to Tool.StringNull) is joined to the more list
			// with "#". With the default and an empty more list, this gives "#1#2#4#5#99#12#".
			// Splitting that yields "", "1", "2", "4", "5", "99", "12", because Java drops the
			// trailing empty element; the leading empty one never matches a module id.
			String menu = new StringBuilder(String.valueOf(Tool.StringNull(hospitalConfigBean.getHome(), "#1#2#4#5#99#12")))
					.append("#").append(Tool.StringNull(hospitalConfigBean.getMore(), "")).toString();
			String[] numbers = menu.split("#");
			// Each feature needs both its module id in the menu and a '1' at its fixed position in
			// fusenumber. Same-day uses module "2" and index 1, reservation uses "1" and index 0,
			// and payment uses "4" and index 3, so payment reads a fourth character.
			if (rolecode == 3) {
				// 3----当日挂号
				// 2-----挂号
				if (!containsModel(numbers, "2") || hospitalConfigBean.getFusenumber().charAt(1) != '1') {
					Tool.toastShow(this, new StringBuilder(String.valueOf(patientBean.getFhospitalname())).append("暂未开通当日挂号").toString());
					return;
				}
			} else if (rolecode == 4) {
				// 4----预约
				if (!containsModel(numbers, "1") || hospitalConfigBean.getFusenumber().charAt(0) != '1') {
					Tool.toastShow(this, new StringBuilder(String.valueOf(patientBean.getFhospitalname())).append("暂未开通预约挂号").toString());
					return;
				}
			} else if (rolecode == 5) {
				// 5-----门诊缴费
				if (!containsModel(numbers, "4") || hospitalConfigBean.getFusenumber().charAt(3) != '1') {
					Tool.toastShow(this, new StringBuilder(String.valueOf(patientBean.getFhospitalname())).append("暂未开通门诊缴费").toString());
					return;
				}
			}
		}
		Tool.startActivityWithAnim(this, cl, 3);
	}

	/**
	 * This is an exact string match, so "12" or "99" never count as "1" or "2". An empty array
	 * returns false.
	 */
	private boolean containsModel(String[] models, String model) {
		boolean result = false;
		for (int i = 0; i < models.length; i++) {
			if (models[i].equals(model)) {
				result = true;
				break;
			}
		}
		return result;
	}

}
