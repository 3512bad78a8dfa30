/*
 * Maps a numeric server error code to a fixed Chinese message. It posts a short toast of that
 * message through the given handler, then sends the code itself to the same handler as an empty
 * message so its owner can react.
 */
package com.alsalix.utils1;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * 用于处理服务器返回异常
 */
public class DealWithServerError {

    private static final String TAG = DealWithServerError.class.getSimpleName();


    public static void dealWithError(int errorCode, Handler handler, Context context) {
        String errorMsg = "";
        switch (errorCode) {
            case 7170:
                errorMsg = "邮箱已存在";
                break;
            case 7160:
                errorMsg = "登录名已存在";
                break;
            case 7150:
                errorMsg = "手机号码已存在";
                break;
            case 7140:
                errorMsg = "原始用户信息不存在";
                break;
            case 7100:
                errorMsg = "同名联系人组已经存在！";
                break;
            case 140:
                errorMsg = "没有可用的软件升级信息";
                break;
            case 124:
                errorMsg = "该会话已超时，请重新登录！";
                MyTrace.d(TAG, MyTrace.getFileLineMethod(), "The SID is Invalid,you need to login!");
                break;
            case 120:
                errorMsg = "无效的用户账号或密码！";
                break;
            case 110:
                errorMsg = "终端授权非法";
                break;
            case 103:
                errorMsg = "无效或错误参数";
                break;
            case 102:
                errorMsg = "数据库访问异常";
                break;
        }

        // A code without a case leaves the message empty, which skips both the toast and the
        // handler message. With a null handler nothing happens at all.
        if (!errorMsg.equals("")) {
            final String msg = errorMsg;
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CommunicationApplication.getInstance(), msg, Toast.LENGTH_SHORT).show();
                    }
                });

                // This is queued after the toast runnable, so the handler processes the toast
                // first.
                handler.sendEmptyMessage(errorCode);
            }
        }

    }


}
