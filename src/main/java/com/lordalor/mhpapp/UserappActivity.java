/*
 * Runs the login screen and drives a chain of server requests that have to succeed in order before
 * the screen closes. A login click, or a successful return from the register screen, sets
 * DATA_STATE and calls getShangChaoData, which sends the request for that step and names the
 * shared handler as the reply target. When a reply arrives, the handler reads DATA_STATE, stores
 * what that step returned, advances the state and sends the next request: login, then the hospital
 * and patient lists, then company data. After the last step it starts a service and closes the
 * screen. The LoginListener callbacks post their work to the same handler.
 */
package com.lordalor.mhpapp;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alsalix.msg1.data1.LoginRequest;
import com.google.gson.Gson;
import com.lordalor.base.business.BaseActivity;
import com.lordalor.bean.LoginBean;
import com.lordalor.bean.PhoneBaseBean;
import com.lordalor.componet.ExitDialog;
import com.lordalor.componet.LinearKeyBoard;
import com.lordalor.componet.ProDialog;
import com.lordalor.net.Connection;
import com.lordalor.service.LoginListener;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

public class UserappActivity extends BaseActivity implements View.OnClickListener, LoginListener {

    private EditText etPassWord;
    private EditText etPhoneNum;
    private Button btnLogin;
    private ImageButton btnExit;
    private TextView tvForgot;
    private TextView tvRegister;
    private ImageView imgLogin;
    private LinearKeyBoard linearKeyBoard;
    private ProDialog proDialog;
    private ExitDialog exitDialog;
    private LinearLayout lineAnim;
    /**
     * Current step of the request chain. Both the handler and getShangChaoData branch on it, so it
     * must be set before each request is sent. Changing it while a reply is pending makes that
     * reply be handled as a different step. It also picks the text shown for a failure reply.
     */
    private int DATA_STATE = 0;//网络错误:0，登录後取值:1 ，取值,form:2,取人 ：3，取公司信息:4

    /**
     * Set just before finish() on each success path so that onPause swaps in the translucent
     * transition.
     */
    private boolean loginSuccess; //用于区分是否要改主题透明状态

    /**
     * Receives replies from Connection for every request made here: what 2 is a failure, 3 carries
     * a server message, and 4 is a success that moves the chain forward. It is created along with
     * the activity on the main thread, so its callbacks and posted runnables run there.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {

                case 2:
                    proDialog.dismiss();
                    // The failure text depends on which step was pending. For example, a failure
                    // while DATA_STATE is 3 shows the patient-list message.
                    if (DATA_STATE == 0) {
                        dealFailed("网络错误");
                    } else if (DATA_STATE == 1) {
                        dealFailed("登录失败");
                    } else if (DATA_STATE == 2) {
                        dealFailed("获取医院列表失败");
                    } else if (DATA_STATE == 3) {
                        dealFailed("获取就诊人列表失败");
                    } else if (DATA_STATE == 4) {
                        dealFailed("获公司信息失败");
                    }

                    break;

                case 3:
                    proDialog.dismiss();
                    // The server text arrives in the message bundle under key "A". The dialog
                    // closes but DATA_STATE is left as it was, and a new login click resets it to
                    // 1.
                    String strMsg = msg.getData().getString("A");
                    Tool.toastShow(UserappActivity.this, strMsg);
                    break;
                case 4:
                    // A step 0 reply only moves on to the login request; nothing is stored.
                    if (DATA_STATE == 0) {
                        DATA_STATE = 1;
                        getShangChaoData();
                    } else if (DATA_STATE == 1) {
                        // After a successful login reply, this removes notification 123, keeps the
                        // session, and saves the phone number, password and user id for later
                        // steps and later launches.
                        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                        manager.cancel(123);
                        Connection.getConnection().saveSession();
                        TempAll.getTempAll().setUserName(etPhoneNum.getText().toString());
                        TempAll.getTempAll().setFuserid(Connection.getConnection().getFuserid());
                        Tool.saveUserInfo(UserappActivity.this, etPhoneNum.getText().toString(), etPassWord.getText().toString(), Connection.getConnection().getFuserid());
                        // On this path the chain goes from the login reply straight to the
                        // hospital and patient list request, without passing through step 2.
                        DATA_STATE = 3;
                        getShangChaoData();
                    } else if (DATA_STATE == 2) {
                        //保存选好的就诊人
                        if (Connection.getConnection().insertPeopleAndPatientData(UserappActivity.this)) {
                            DATA_STATE = 3;
                            getShangChaoData();
                        } else {
                            proDialog.dismiss();
                            Tool.toastShow(UserappActivity.this, "保存医院出错");
                        }

                    } else if (DATA_STATE == 3) {
                        // The reply is saved through Connection first. Only if that returns true
                        // are defaults applied and the company request sent; otherwise the chain
                        // stops with the dialog closed and an error toast.
                        if (Connection.getConnection().insertPeopleAndPatientData(UserappActivity.this)) {
                            Connection.getConnection().dealDefault(UserappActivity.this);
                            DATA_STATE = 4;
                            getShangChaoData();
                        } else {
                            proDialog.dismiss();
                            Tool.toastShow(UserappActivity.this, "保存就诊人出错");
                        }
                    } else if (DATA_STATE == 4) {
                        //取完公司信息後再开启登陆服务
                        if (Connection.getConnection().setMoreInfo()) {
                            // Login state 2 is set here and in both listener callbacks. The
                            // finish() that follows triggers the translucent exit in onPause.
                            Tool.startMyService(UserappActivity.this);
                            TempAll.getTempAll().setLonginState(2);
                            loginSuccess = true;
                            finish();
                        } else {
                            proDialog.dismiss();
                            Tool.toastShow(UserappActivity.this, "公司信息数据格式不正确");
                        }
                    }

                    break;


                default:
                    break;
            }
            // Returning false lets the Handler's own handleMessage also receive the message, and
            // by default that does nothing.
            return false;
        }
    });


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);
        init();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void init() {
        exitDialog = new ExitDialog(this);
        exitDialog.setContent("是否退出登录?");
        // Confirm closes the login screen, while exitActivity only dismisses the dialog and
        // returns false.
        exitDialog.setDialogCallback(new ExitDialog.Dialogcallback() {
            @Override
            public void btnConfirm() {
                finish();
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
        btnLogin = (Button) findViewById(R.id.btnLogin);
        btnExit = (ImageButton) findViewById(R.id.btnExit);
        etPassWord = (EditText) findViewById(R.id.etPassWord);
        etPhoneNum = (EditText) findViewById(R.id.etPhoneNum);
        tvForgot = (TextView) findViewById(R.id.tvForgot);
        tvRegister = (TextView) findViewById(R.id.tvRegister);
        imgLogin = (ImageView) findViewById(R.id.imgLogin);
        linearKeyBoard = (LinearKeyBoard) findViewById(R.id.lineListener);
        lineAnim = (LinearLayout) findViewById(R.id.lineAnim);
        proDialog = new ProDialog(this);
        tvForgot.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnExit.setOnClickListener(this);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.login_in);
        lineAnim.startAnimation(animation);

        // Shows the logo with a fade-in when y grows past oldy while either field has focus, and
        // hides it otherwise. With neither field focused, the logo keeps its current state.
        linearKeyBoard.setOnkbdStateListener(new LinearKeyBoard.onKybdsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int x, int y, int oldx, int oldy) { // 键盘状态改变监听器
                if (etPassWord.hasFocus() || etPhoneNum.hasFocus()) {
                    if (y > oldy) {
                        imgLogin.setVisibility(View.VISIBLE);
                        Animation animation = AnimationUtils.loadAnimation(UserappActivity.this, R.anim.alpha_in);
                        imgLogin.startAnimation(animation);

                    } else {
                        imgLogin.clearAnimation();
                        imgLogin.setVisibility(View.GONE);
                    }
                }
            }
        });
        //填入已保存的帐号和密码
        String[] strs = Tool.getUserInfo(this);
        // The saved info is an array with the phone number at index 0 and the password at index 1,
        // the same order saveUserInfo is given. Null means nothing was saved, so the fields stay
        // empty.
        if (strs != null) {
            etPhoneNum.setText(strs[0]);
            etPassWord.setText(strs[1]);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvForgot:
                Tool.hideInputKeyBroad(this);
                Intent intentWF = new Intent(this, Forget.class);
                // Request codes 101 and 100 are matched in onActivityResult, together with result
                // code 1.
                startActivityForResult(intentWF, 101);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
                break;
            case R.id.tvRegister:
                Tool.hideInputKeyBroad(this);
                Intent intentLogin = new Intent(this, Register.class);
                startActivityForResult(intentLogin, 100);
                overridePendingTransition(R.anim.activity_right_in, R.anim.activity_alpha_out);
                break;
            case R.id.btnLogin:
                // The checks run on trimmed text, phone number first, so only the first missing
                // field is reported.
                if (!Tool.isCorrect(etPhoneNum.getText().toString().trim(), false)) {
                    Tool.toastShow(this, "手机号码不能为空,请重新输入");
                } else if (!Tool.isCorrect(etPassWord.getText().toString().trim(), false)) {
                    Tool.toastShow(this, "请输入密码");
                } else {
                    Tool.hideInputKeyBroad(this);
                    proDialog.show();
                    // Login starts at step 1, and the handler chooses every later step from the
                    // replies.
                    DATA_STATE = 1;
                    getShangChaoData();
                }
                break;
            case R.id.btnExit:
                finish();
                break;
        }


    }


    //注册成功返回跳转
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // A registration that returned result 1 fills in the new credentials and logs in with them
        // at once, just like a login click.
        if (requestCode == 100 && resultCode == 1) {
            etPhoneNum.setText(Tool.StringNull(data.getStringExtra("name"), ""));
            etPassWord.setText(Tool.StringNull(data.getStringExtra("pwd"), ""));
            proDialog.show();
            DATA_STATE = 1;
            getShangChaoData();
        } else if (requestCode == 101 && resultCode == 1) {
            //找回密码
            etPhoneNum.setText(TempAll.getTempAll().getUserName());
            // Index 1 of the saved info is the password, so this needs saved info to exist when
            // the reset returns.
            etPassWord.setText(Tool.getUserInfo(this)[1]);
        }
    }


    //按DATA_STATE请求对应的接口
    private void getShangChaoData() {
        // Each case builds one request and hands it to Connection together with the handler, so
        // the reply lands in handleMessage above.
        switch (DATA_STATE) {
            case 0:
                LoginRequest loginRequest = new LoginRequest(1, etPhoneNum.getText().toString(), etPassWord.getText().toString());
                Connection.getConnection().acceptShangChaoServer(loginRequest, handler);
                break;
            case 1:
                TempAll.getTempAll().setUserName(etPhoneNum.getText().toString().trim());

                LoginBean loginBean = new LoginBean("", "登陆服务器", this);
                // The password is trimmed and sent as its MD5 hash, while the user name is stored
                // trimmed in TempAll.
                loginBean.setFpassword(Tool.md5(etPassWord.getText().toString().trim()));
                loginBean.setFusetime(Tool.getNowTime());
                Connection.getConnection().acceptServer(loginBean.toJsonString(), "appLoginHttp", handler, this);
                break;
            case 2:
                // para and value are parallel arrays: the name at index i pairs with the value at
                // the same index, so both must keep the same length and order.
                String[] para = new String[]{"fphonemodel", "fphoneostype", "fphoneos", "fappcode", "fappname", "finterfacecode", "finterfacename", "apptype"};
                String[] value = new String[]{"", "1", "android", "1", "患者手机客户端", "1089", "获取医院信息", "android"};
                String jsonHospital = Connection.getConnection().writeJsonWithUserInfo(para, value);
                Connection.getConnection().acceptServer(jsonHospital, "getHospitalListNew", handler, this);
                break;
            case 3:
                PhoneBaseBean phoneBaseBean = PhoneBaseBean.getPhoneBaseBean();
                // Index 2 of the saved info is the user id written by saveUserInfo during the
                // login step. The password and phone number are sent empty.
                phoneBaseBean.setFuserid(Tool.getUserInfo(this)[2]);
                phoneBaseBean.setFinterfacecode("1009");
                phoneBaseBean.setFinterfacename("获取医院和诊疗卡列表信息");
                phoneBaseBean.setFpassword("");
                phoneBaseBean.setFphonenumber("");
                phoneBaseBean.setFequipmentid(Tool.getEquipmentInfo(this));
                Gson gson = new Gson();
                String json = gson.toJson(phoneBaseBean);
                Connection.getConnection().acceptServer(json, "getHospitalAndExamPeopleListNew", handler, this);
                break;
            case 4:
                PhoneBaseBean phoneBaseBeanCom = PhoneBaseBean.getPhoneBaseBean();
                // Only the interface code, name and equipment id are set here; every other field
                // keeps whatever getPhoneBaseBean returns.
                phoneBaseBeanCom.setFinterfacecode("1048");
                phoneBaseBeanCom.setFinterfacename("获取公司信息");
                phoneBaseBeanCom.setFequipmentid(Tool.getEquipmentInfo(this));
                Gson gsonCom = new Gson();
                String jsonCom = gsonCom.toJson(phoneBaseBeanCom);
                Connection.getConnection().acceptServer(jsonCom, "getCompanyInfo", handler, this);
                break;
        }

    }

    /**
     * Shows the failure text as a toast; the caller has already closed the progress dialog.
     */
    private void dealFailed(String str) {
        Tool.toastShow(this, str);
    }

    //进入飞入动画
    @Override
    protected void onPause() {
        super.onPause();
        // Only after a successful login does leaving this screen use the translucent enter and
        // exit animations instead of the defaults.
        if (loginSuccess) {
            overridePendingTransition(R.anim.activity_translucent_enter, R.anim.activity_translucent_exit);
        }
    }

    @Override
    public void onLoginFailed(final String result) {
        // Posting to the handler makes the dialog and finish() run on the main thread, whichever
        // thread reports the failure. A null result only closes the dialog. Any other result still
        // marks login state 2 and closes the screen.
        handler.post(new Runnable() {
            @Override
            public void run() {
                proDialog.dismiss();
                if (result != null) {
                    Tool.toastShow(UserappActivity.this, "消息服务不给力");
                    TempAll.getTempAll().setLonginState(2);
                    loginSuccess = true;
                    finish();
                }
            }
        });
    }

    @Override
    public void onLoginSuccess(int state) {
        // Like the non-null failure path, this closes the dialog, marks login state 2 and
        // finishes, and the state argument is not read.
        handler.post(new Runnable() {
            @Override
            public void run() {
                proDialog.dismiss();
                TempAll.getTempAll().setLonginState(2);
                loginSuccess = true;
                finish();
            }
        });
    }

}
