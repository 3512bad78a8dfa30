/*
 * Sends one RequestBean to a single fixed server URL on a background thread and reports the
 * decoded reply to a NetListener. doInBackground picks accept or acceptRepeat; both go through
 * getData, which wraps the payload with NewWriteJsonInfo, posts it and Base64-decodes the answer.
 * onPostExecute reads the JSON result field and routes to success, login or failure. Retry
 * counters and the uuid token belong to the instance, so one task serves one request.
 */
package com.lordalor.net;

import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.lordalor.tool.BaiduBase64;
import com.lordalor.tool.Base64Coder;
import com.lordalor.tool.Config;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.UUID;

import org.json.JSONObject;
import org.json.JSONStringer;

public class NetTask extends AsyncTask<RequestBean, Integer, String> {
	
	/**
	 * Count exceptions and 998 replies separately; either reaching 2 stops retrying.
	 */
	private int repeat;
	private int repeat998;
	private NetListener netListener;
	private String tname;
	private int code;
	/**
	 * Sent as the token field; every retry of this task reuses the same value.
	 */
	private String uuid = UUID.randomUUID().toString();
	
	public NetTask() {
		super();
	}

	public NetTask(String tname) {
		super();
		this.tname = tname;
	}
	
	public void setNetListener(NetListener netListener) {
		this.netListener = netListener;
	}

	@Override
	protected void onPreExecute() {
	}

	//接收输入参数并返回计算后的结果
	@Override
	protected String doInBackground(RequestBean... params) {
		Thread t = Thread.currentThread();
		t.setName("t_work:" + tname + "_tid：" + t.getId());
		String strResult = null;
		RequestBean bean = params[0];
		if (bean != null) {
			// Kept so onPostExecute can hand the same code back to the listener.
			code = bean.getCode();
			if (bean.isRepeat()) {
				strResult = acceptRepeat(bean);
			}else {
				strResult = accept(bean);
			}
		}
		return strResult;
	}

	//此方法在主线程执行，任务执行的时候 ，可以通过些方法显示任务执行的进度
	@Override
	protected void onProgressUpdate(Integer... values) {
		if(isCancelled()){
			
		}
	}
	
	//接收doInBackground的返回值，并使用结果
	@Override
	protected void onPostExecute(String result) {
		if (netListener != null) {
			// Null means the request threw, or params held no bean.
			if(result==null){
				netListener.netResultFailed("网络访问超时", code);
			}else {
				// These defaults remain when the reply is not JSON or lacks the fields, so it is
				// reported as a failure.
				String strR = "101";
				String strBadMessage = "解析错误";
				try {
					JSONObject jo = new JSONObject(result);
					strR = jo.getString("result");
					strBadMessage = jo.getString("resultinfo");
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(strR.equals(Config.SUCCESS)){
					netListener.netResultSuccess(result, code);
				}else if (strR.equals("999")) {
					netListener.netResultToLogin(code);
				}else {
					netListener.netResultFailed(strBadMessage, code);
				}
			}
		}
	}
	
	/**
	 * Recurses until a counter reaches 2. Example: a throw, then 998, then 998 makes three calls
	 * and returns the last 998 reply. If a final attempt throws inside getData the result is null;
	 * if only the JSON parse fails, the raw reply is returned.
	 */
	private String acceptRepeat(RequestBean bean){
		String strResult = null;
		try {
			strResult = getData(bean);
			JSONObject jo = new JSONObject(strResult);
			String strR = jo.getString("result");
			if(strR.equals("998")){
				repeat998++;
				if(repeat998!=2){
					strResult = acceptRepeat(bean);
				}
			}
		}  catch (Exception e) {
			e.printStackTrace();
			repeat++;
			if(repeat!=2){
				strResult = acceptRepeat(bean);
			}
		}
		return strResult;
	}
	
	private String accept(RequestBean bean){
		String strResult = null;
		try {
			strResult = getData(bean);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strResult;
	}
	
	private String getData(RequestBean bean) throws Exception{
		if (android.os.Build.VERSION.SDK_INT < 11){
			System.setProperty("http.keepAlive", "false");
			System.setProperty("https.keepAlive", "false");
		}
		String str = NewWriteJsonInfo(bean.getCommitData(), bean.getMethodName(), uuid, bean.getSessionid());
		URL url = new URL(Config.URL_COMMON);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		// A timeout throws, ending as a null result or a retry.
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setRequestMethod("POST");
		conn.connect();
		InputStream is = null;
		StringBuffer b = new StringBuffer();
		try {
			OutputStream os = conn.getOutputStream();
			PrintWriter p = new PrintWriter(os);
			// The body is one form field named data holding the URL-encoded Base64 text.
			p.print("data=" + URLEncoder.encode(str, "utf-8"));
			p.flush();
			p.close();
			is = conn.getInputStream();
			// Each byte becomes one char; the text is then Base64-decoded and made a String with
			// the platform default charset.
			for (int ch; (ch = is.read()) != -1;) {
				b.append((char) ch);
			}
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} finally {
				conn.disconnect();
			}
		}
		String str1 = b.toString();
		String strResult = new String(BaiduBase64.decode(str1.getBytes("utf-8")));
		Log.e(getClass().getName()+"返回======>", strResult);
		return strResult;
	}
	
	/**
	 * Builds a JSON object with data, method, sessionid and token, then Base64-encodes it; any
	 * exception yields an empty string, which is still posted.
	 */
	private String NewWriteJsonInfo(String data, String method,String token, String sessionid) {
		String loginstrlable = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			js.key("data");
			js.value(data);
			js.key("method");
			js.value(method);
			js.key("sessionid");
			js.value(sessionid);
			js.key("token");
			js.value(token);
			js.endObject();
			Log.e(getClass().getName()+"提交=========>", method);
			loginstrlable = Base64Coder.encodeString(js.toString());
		} catch (Exception ex) {
		}
		return loginstrlable;
	}
	
}
