/*
 * Collects a feedback message and posts it to the server as a "setUserSuggest" request. init
 * builds the type-picker dialog and wires the views. It also loads the default patient from
 * Connection, or uses an empty PatientBean shown as anonymous when there is none. onClick opens
 * the picker, or calls getDate when the content is filled in; getDate shows a progress dialog and
 * sends JSON built from the user, device, patient, type and message. The reply reaches handler,
 * which dismisses the progress dialog for every code and then toasts a timeout, a server message
 * or success, closing the screen only on success.
 */
package com.lordalor.home.tab4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordalor.bean.PatientBean;
import com.lordalor.componet.ProDialog;
import com.lordalor.componet.StrDialog;
import com.lordalor.componet.StrDialog.Dialogcallback;
import com.lordalor.mhpapp.R;
import com.lordalor.net.Connection;
import com.lordalor.tool.TempAll;
import com.lordalor.tool.Tool;

@SuppressLint("HandlerLeak")
public class Advice extends Activity implements OnClickListener
{

    private ImageButton btnBack;

    private EditText etContent;
    private TextView tvUser;
    private TextView tvOptions;
    private Button btnCommit;
    private LinearLayout lineCheck;

    /**
     * Feedback category sent as ftype: 1 suggestion, 2 consultation, 3 complaint. It starts at 1
     * to agree with the label set at the end of init.
     */
    private int type = 1;

    private StrDialog adviceDialog;

    private ProDialog proDialog;

    private PatientBean patientBean;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab4_advice);
        init();
    }



    public void init()
    {
        proDialog = new ProDialog(this);

        // The order of these items fixes the type codes: positions 0, 1 and 2 become types 1, 2
        // and 3 in itemClick.
        adviceDialog = new StrDialog(this, new String[]{"建议", "咨询", "投诉"});
        adviceDialog.setTitle("请选择意见类型");
        adviceDialog.setDialogCallback(new Dialogcallback()
        {

            @Override
            public void itemClick(int position)
            {
                // Stored 1-based, so picking the third item (position 2) sends ftype "3".
                type = position + 1;
                switch (position)
                {
                    case 0:
                        tvOptions.setText("建议");
                        break;
                    case 1:
                        tvOptions.setText("咨询");
                        break;
                    case 2:
                        tvOptions.setText("投诉");
                        break;
                    default:
                        break;
                }

            }

            @Override
            public void exitDialog()
            {

            }
        });


        tvUser = (TextView) findViewById(R.id.tvUser);
        tvOptions = (TextView) findViewById(R.id.tvOptions);

        etContent = (EditText) findViewById(R.id.etContent);

        btnCommit = (Button) findViewById(R.id.btnCommit);

        btnBack = (ImageButton) findViewById(R.id.btn_back);

        patientBean = Connection.getConnection().getDefaultPatient(this);


        if (patientBean != null)
        {
            tvUser.setText(patientBean.getFname() + "        " + patientBean.getFhospitalname());
        }
        else
        {
            // An empty bean replaces null so that the getter calls in getDate do not dereference
            // null.
            patientBean = new PatientBean();
            tvUser.setText("匿名");
        }

        lineCheck = (LinearLayout) findViewById(R.id.lineCheck);

        lineCheck.setOnClickListener(this);

        btnCommit.setOnClickListener(this);

        btnBack.setOnClickListener(this);

        // Agrees with the initial type of 1, so the label and the code sent match before any pick
        // is made.
        tvOptions.setText("建议");
    }

    @Override
    protected void onPause()
    {
        super.onPause();

        // Runs on every pause, not only on finish.
        Tool.exitActivityWithAnim(this, 1);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btnCommit:
                // The request is sent only when Tool.isCorrect accepts the text; otherwise the
                // user is prompted and nothing is sent.
                if (Tool.isCorrect(etContent.getText().toString(), false))
                {
                    getDate();
                }
                else
                {
                    Tool.toastShow(Advice.this, "请填写需要反馈的内容");
                }

                break;

            case R.id.lineCheck:
                adviceDialog.show();
                break;
        }
    }

    private void getDate()
    {
        proDialog.show();

        // The two arrays are parallel: each key pairs with the value at the same index, 16 of
        // each, so any change must keep both in the same order and length.
        String msg = Connection.getConnection().writeJsonWithUserInfo(
                new String[]{"fuserid", "fphonemodel", "fphoneostype", "fphoneos", "fappcode", "fappname",
                		"finterfacecode", "finterfacename", "fphonenumber", "fequipmentid", "fpatientid", "fname", "ftype",
                        "fhospitalid", "fmessage", "fisleader"},
                new String[]{TempAll.getTempAll().getFuserid(), "", "1", "android", "1", "患者手机客户端",
                		"1062", "意见反馈", TempAll.getTempAll().getUserName(), Tool.getEquipmentInfo(this), patientBean.getFpatientid(),
                		patientBean.getFname(), type+"", patientBean.getFhospitalid(), etContent.getText().toString(),"2"});

        // Connection is given handler, which later receives the outcome as message code 2, 3 or 4.
        Connection.getConnection().acceptServer(msg, "setUserSuggest", handler, this);
    }

    private Handler handler = new Handler(new Callback()
    {
        @Override
        public boolean handleMessage(Message msg)
        {
            // Dismissed before the switch so the progress dialog closes for every code, including
            // ones the switch ignores.
            proDialog.dismiss();

            switch (msg.what)
            {
                case 2:
                     Tool.toastShow(Advice.this, getString(R.string.overtime));
                break;
                case 3:
                    // Code 3 carries message text in the bundle under key "A".
                    String da = msg.getData().getString("A");
                    Tool.toastShow(Advice.this, da);
                    break;
                case 4:

                    Tool.toastShow(Advice.this, "反馈成功,我们将尽快处理");
                    // Only success closes the screen; on a timeout or an error the typed text
                    // stays so the user can retry.
                    finish();
                    break;

                default:
                    break;
            }

            return false;
        }
    });

}
