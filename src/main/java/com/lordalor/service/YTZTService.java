/*
 * Background service that keeps an account login alive and reports the outcome to registered
 * listeners. onCreate schedules an inexact repeating alarm that restarts this same service, and
 * each onStartCommand may launch a worker thread that registers the account and then logs in. A
 * login rejected for wrong credentials triggers an HTTP POST asking the backend to set the
 * password, after which login is retried a bounded number of times. Results go to every listener
 * in the static observer map, and the static isConn plus the instance flags isComplete and count
 * are shared between the service thread and the worker.
 */
package com.lordalor.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import tellenix.bean.BaseResultInfoVo;
import tellenix.utils.Common_SMACK;
import tellenix.utils.ConnectionUtil;

import com.lordalor.bean.request.RequestModifyO;
import com.lordalor.net.RequestBean;
import com.lordalor.receiver.PushMessageReceiver;
import com.lordalor.tool.BaiduBase64;
import com.lordalor.tool.Base64Coder;
import com.lordalor.tool.Config;
import com.lordalor.tool.Tool;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;
import org.json.JSONStringer;

public class YTZTService extends Service{
	/**
	 * True after a successful login and false after any reported failure; while it is true, a new
	 * attempt only reports success with flag 1.
	 */
	public static Boolean isConn = false;
	/**
	 * Keyed by a caller-chosen id, so adding with an existing id replaces that listener; being
	 * static, it lasts across service instances until onDestroy clears it.
	 */
	private static final Map<String,LoginListener> listObservers = new HashMap<String,LoginListener>();
	
	public static void addLoginObserver(String id,LoginListener mListener){
		listObservers.put(id, mListener);
	}
	
	public static void removeAttentionObserver(String id){
		listObservers.remove(id);
	}
	
	/**
	 * In this class, flag 0 means a login has just succeeded and 1 means the connection was
	 * already marked live.
	 */
	public static void notifyAllObserverSuc(int flag){
		for(Map.Entry<String,LoginListener> entry : listObservers.entrySet()){
			entry.getValue().onLoginSuccess(flag);
		}
	}
	
	public static void notifyAllObserverFailed(String result){
		for(Map.Entry<String,LoginListener> entry : listObservers.entrySet()){
			entry.getValue().onLoginFailed(result);
		}
	}
	
	private AlarmManager mAlarmManager = null;
	private PendingIntent mPendingIntent = null;
	/**
	 * Set false on the calling thread before the worker starts, so a start that arrives in between
	 * skips the work; the worker sets it back to true when it ends.
	 */
	private volatile boolean isComplete = true;
	
	/**
	 * Number of login calls in the current attempt; it is reset per attempt and bounds the
	 * password-set retries.
	 */
	private int count = 0;
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		// Each alarm fire starts this same service, which lands in onStartCommand again.
		Intent mIntent = new Intent(getApplicationContext(),YTZTService.class);
		mAlarmManager = (AlarmManager)getSystemService(Context.ALARM_SERVICE);  
        mPendingIntent = PendingIntent.getService(this, 0, mIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);  
        long currenTime = System.currentTimeMillis();  
        // The first fire is now, then roughly every 60,000 ms (1*60*1000); RTC does not wake the
        // device.
        mAlarmManager.setInexactRepeating(AlarmManager.RTC,currenTime,1*60*1000,  
                mPendingIntent);  
        super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String[] strs = Tool.getUserInfo(this);
		// An attempt runs only when the stored field strs[2] is non-empty, the receiver's network
		// flag is set, and no earlier attempt is still running.
		if(!"".equals(strs[2]) && PushMessageReceiver.isNetSuc && isComplete){
			isComplete = false;
			new Thread(){
				public void run() {
					synchronized (isConn) {
						count = 0;
						isComplete = false;
						if(isConn){
							notifyAllObserverSuc(1);
						}else{
							// Registration is tried first; a failure whose message is isexist
							// means the account already exists, so login follows.
							BaseResultInfoVo voregist = ConnectionUtil.getInstance(YTZTService.this).regist(strs[2]+"_50001",Tool.md5(strs[1])+"_50001");
							if(voregist.getResultCode() == Common_SMACK.Result.FAILURE){
								if("isexist".equals(voregist.getMsg())){
									login(strs[2]+"_50001",Tool.md5(strs[1])+"_50001");
								}else{
									notifyAllObserverFailed("添加服务失败");
									isConn = false;
								}
							}else{
								login(strs[2]+"_50001",Tool.md5(strs[1])+"_50001");
							}
						}
						isComplete = true;
					}
				}
			}.start();
		}else if(isComplete){
			if("".equals(strs[2])){
				isConn = false;
				// A null message marks the empty-field case, which is distinct from the no-network
				// text.
				notifyAllObserverFailed(null);
			}else if(!PushMessageReceiver.isNetSuc){
				isConn = false;
				notifyAllObserverFailed("暂无网络");
			} 
		}
		// START_STICKY asks the system to recreate the service after it kills it.
		return START_STICKY;
	}
	
	@Override
	public void onDestroy() {
		// Listeners do not survive destruction, so callers must register again.
		listObservers.clear();
		super.onDestroy();
	}
	
	/**
	 * Runs on the worker thread and may call itself; only the wrong-credentials message leads to
	 * the password request, and any other failure message goes straight to the listeners.
	 */
	private void login(final String name,final String psw){
		count++;
		BaseResultInfoVo vologin = ConnectionUtil.getInstance(YTZTService.this).login(name,psw);
		if(vologin.getResultCode() == Common_SMACK.Result.FAILURE){
			if("用户名或密码错误".equals(vologin.getMsg())){
				String result = "";
				HttpURLConnection con = null;
				try {
					RequestModifyO request = new RequestModifyO("","",this);
					// The backend receives the md5 value without its _50001 suffix.
					request.setPassword(psw.replace("_50001",""));
					RequestBean mRequestBean = new RequestBean(request.toJsonString(),"modifyPasswdForOpenfire");
					// This applies only below API level 11 and affects the whole process, since
					// these are system properties.
					if(Build.VERSION.SDK_INT < 11){
						System.setProperty("http.keepAlive","false");
						System.setProperty("https.keepAlive","false");
					}
					// The body is the Base64 form of a JSON envelope, sent with an empty token.
					String NewWriteJson = NewWriteJsonInfo(mRequestBean.getCommitData(), mRequestBean.getMethodName(), "", mRequestBean.getSessionid());
					URL url = new URL(Config.URL_COMMON);
					if(Config.URL_COMMON.contains("https")){
						con = (HttpsURLConnection) url.openConnection();
					}else{
						con = (HttpURLConnection) url.openConnection();
					}
					con.setConnectTimeout(Config.TIME_OUT);
					con.setReadTimeout(Config.TIME_OUT);
					con.setDoOutput(true);
					con.setDoInput(true);
					con.setRequestMethod("POST");
					OutputStream os = con.getOutputStream();
					PrintWriter out = new PrintWriter(os);
					// The envelope is sent as a single URL-encoded form field named data.
					String requestString = "data=" + URLEncoder.encode(NewWriteJson,"utf-8");
					out.print(requestString);
					out.flush();
					out.close();
					os.close();
					
					InputStream is = con.getInputStream();
					StringBuffer sb = new StringBuffer();
					// The response is read one byte at a time and each byte is cast to char, which
					// suits single-byte text such as Base64.
					while(true){
						int ch = is.read();
						if(ch == -1){
							break;
						}
						sb.append((char)ch);
					}
					is.close();
					con.disconnect();
					byte[] back_bi = sb.toString().getBytes("utf-8");
					byte[] back_bs64_d = BaiduBase64.decode(back_bi);
					String strResult = new String(back_bs64_d);
					// The reply is Base64-encoded JSON, and its result field is compared with
					// Config.SUCCESS.
					JSONObject jo = new JSONObject(strResult);
					result = jo.getString("result");
				}catch (Exception e) {
					e.printStackTrace();
				}finally{
					if(con != null){
						con.disconnect();
					}
				}
				// Any exception leaves result empty, so a failed request reports the error without
				// retrying.
				if(Config.SUCCESS.equals(result)){
					// Trace: the first call makes count 1, and after each successful request a
					// retry runs while count is 1 or 2, so an attempt makes at most three login
					// calls.
					if(count <= 2){
						login(name,psw);
					}else{
						notifyAllObserverFailed("用户名或密码错误");
						isConn = false;
					}
				}else{
					notifyAllObserverFailed("用户名或密码错误");
					isConn = false;
				}
			}else{
				notifyAllObserverFailed(vologin.getMsg());
				isConn = false;
			}
		}else{
			notifyAllObserverSuc(0);
			// Because isConn is set after notifying, listeners read the old value inside
			// onLoginSuccess.
			isConn = true;
		}
	}
	
	/**
	 * Builds the data, method, sessionid and token keys into JSON and Base64-encodes it; any
	 * exception returns an empty string.
	 */
	private String NewWriteJsonInfo(String commitData, String methodName, String tocken, String sessionID){ 
		String code = "";
		try {
			JSONStringer jsonString = new JSONStringer();
			jsonString.object();
			jsonString.key("data");
			jsonString.value(commitData);
			jsonString.key("method");
			jsonString.value(methodName);
			jsonString.key("sessionid");
			jsonString.value(sessionID);
			jsonString.key("token");
			jsonString.value(tocken);
			jsonString.endObject();
			code = Base64Coder.encodeString(jsonString.toString());
		}catch (Exception e) {
		}
		return code;
	}
	
	
}
