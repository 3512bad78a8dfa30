/*
 * Turns the error codes that a socket call left in its response into localized toast messages. The
 * error text may hold several codes separated by newlines. Each code is mapped to a string
 * resource, and one long toast per code is posted through the caller's handler, so it is shown on
 * that handler's thread.
 */
package com.alsalix.utils1;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.Toast;

import com.alsalix.socket1.SocketClientResponse;
import com.lordalor.mhpapp.R;

/**
 * 处理后台返回的socket错误信息
 */
public class DealWithErrorReceived {

    public static void errorReceived(final Class operation, Handler handler, SocketClientResponse response) {
        String TAG = operation.getSimpleName();
        String errorMsg = response.getErrorMsg();
        MyTrace.e(TAG, MyTrace.getFileLineMethod(), "Exception code = " + errorMsg);
        if (errorMsg != null && !TextUtils.isEmpty(errorMsg)) {
            // Each line is one code; for example "999\n444" gives a network-anomaly toast followed
            // by a data-exception toast.
            String[] exceptions = errorMsg.split("\n");
            for (String e : exceptions) {
                String exception = "";
                if (e.equals(String.valueOf(999))) {
                    exception = CommunicationApplication.getInstance().getString(R.string.Network_anomaly);
                } else if (e.equals(String.valueOf(777))) {
                    exception = CommunicationApplication.getInstance().getString(R.string.IO_exception);
                } else if (e.equals(String.valueOf(666))) {
                    exception = CommunicationApplication.getInstance().getString(R.string.other_exception);
                } else if (e.equals(String.valueOf(444))) {
                    exception = CommunicationApplication.getInstance().getString(R.string.data_exception);
                } else if (e.equals(String.valueOf(333))) {
                    exception = CommunicationApplication.getInstance().getString(R.string.decode_data_exception);
                } else {
                    // Any unmatched code falls back to the other-exception text, for example 555,
                    // which SocketUtil sets when the stream ends partway through a packet.
                    exception = CommunicationApplication.getInstance().getString(R.string.other_exception);
                }
                final String flag = exception;
                // With a null handler nothing is shown, and the codes are only logged above.
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(CommunicationApplication.getInstance(), flag, Toast.LENGTH_LONG).show();
                        }
                    });

                }
            }
        }
    }
}
