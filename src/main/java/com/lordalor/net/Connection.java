/*
 * Sends the app's requests to one HTTP endpoint, and on one path to socket servers, on background
 * threads. Each outcome goes to the caller's Handler as a message code. It also keeps a local
 * SQLite store of people, cards, hospitals, hospital configuration and messages. Every caller
 * shares the one instance from getConnection, so the last decoded reply in strResult, the database
 * handle in db and the retry counters are shared. The expected order is: send with acceptServer,
 * acceptServerMore or getData, wait for what 4, then call a parse or save method that reads
 * strResult and fills a list, returns values, updates TempAll or writes rows.
 */
package com.lordalor.net;

import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import com.alsalix.msg1.BasicPacket;
import com.alsalix.msg1.XmlParserUtil;
import com.alsalix.msg1.data1.AddUserResponse;
import com.alsalix.msg1.data1.BaseRequest;
import com.alsalix.msg1.data1.LoginResponse;
import com.alsalix.msg1.data1.RegisterResponse;
import com.alsalix.socket1.SocketClientRequest;
import com.alsalix.socket1.SocketClientResponse;
import com.alsalix.utils1.ConfigSettings;
import com.alsalix.utils1.Server;
import com.alsalix.utils1.SocketUtil;
import com.lordalor.db.DBAdapter;
import com.lordalor.mhpapp.UserappActivity;
import com.lordalor.tool.BaiduBase64;
import com.lordalor.tool.TempAll;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.List;
import java.util.UUID;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import org.json.JSONObject;
import org.json.JSONStringer;
import android.content.ContentValues;
import android.database.Cursor;
import com.lordalor.bean.HospitalConfigBean;
import com.lordalor.bean.HospitalDetail;
import com.lordalor.bean.HospitalInfoBean;
import com.lordalor.bean.HospitalTypeBean;
import com.lordalor.bean.MessageDetailBean;
import com.lordalor.bean.SettingBean;
import com.lordalor.tool.Base64Coder;
import com.lordalor.tool.Config;
import java.util.ArrayList;
import org.json.JSONArray;
import com.lordalor.tool.Tool;
import com.lordalor.bean.HospitalBean;
import com.lordalor.bean.HospitalSimpleBean;
import com.lordalor.bean.PatientBean;
import com.lordalor.bean.PeopleBean;
import com.lordalor.bean.TreeNode;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lordalor.bean.MessageBriefBean;
import com.lordalor.bean.QueueBean;
import com.lordalor.bean.SimpleCardListBean;
import com.lordalor.bean.TestBean;
import com.lordalor.bean.TestReportBean;
import com.lordalor.bean.BindMerchantBean;
import com.lordalor.bean.CallBean;
import com.lordalor.bean.CallDetailBean;
import com.lordalor.bean.CompleteOrderBean;
import com.lordalor.bean.CostBean;
import com.lordalor.bean.CostListBriefBean;
import com.lordalor.bean.DrugBean;
import com.lordalor.bean.DrugBeanAll;
import com.lordalor.bean.DrugListBrief;
import com.lordalor.bean.EvaluateBean;
import com.lordalor.bean.EvaluateMoreBean;
import com.lordalor.bean.HistoryBean;
import com.lordalor.bean.HistoryDrugBean;
import com.lordalor.bean.MedicalHistoryBean;
import com.lordalor.bean.PaymentBean;
import java.io.StringReader;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import com.lordalor.bean.BindBean;
import com.lordalor.bean.DepartmentsBean;
import com.lordalor.bean.DoctBean;
import com.lordalor.bean.HospitalSelectBean;
import com.lordalor.bean.HospitalSimpleInfo;
import com.lordalor.bean.MyReserveBean;
import com.lordalor.bean.PayTypeBean;
import com.lordalor.bean.ScanInfoBean;
import com.lordalor.bean.Tab1HospitalSelectBean;
import com.lordalor.bean.TriageBean;
import com.lordalor.bean.YYKSBean;
import com.lordalor.bean.YYPBBean;
import com.lordalor.bean.YYPBDirectBean;
import com.lordalor.bean.YYYSBean;
import com.lordalor.home.tab1.healthy.bean.ClusionBean;
import java.util.Collections;
public class Connection {

	/**
	 * The one shared instance. Because every screen and thread that calls getConnection gets this
	 * same object, strResult, db, numbers and the two retry counters are shared by all of them.
	 */
	private static Connection connection;

	/**
	 * Decoded text of the most recent HTTP reply. The senders overwrite it before they notify the
	 * handler, and every parse or save method below reads it. A caller therefore has to parse
	 * before another request finishes and replaces it. The initial empty string is not valid JSON,
	 * so each reader falls back to its default until a reply arrives.
	 */
	private String strResult = "";
	
	/**
	 * Private, so getConnection is the only way to obtain an instance.
	 */
	private Connection() {
	}

	// 获得网络连接的唯一入口
	public static Connection getConnection() {
		// Created lazily on the first call; every later call returns the same object, with its
		// cached reply and database state.
		if (connection == null) {
			connection = new Connection();
		}
		return connection;
	}

	// 设置服务器返回的数据
	public void setStrResult(String strResult) {
		// Lets code outside this class place reply text here, so the parse methods can read it as
		// if a request had produced it.
		this.strResult = strResult;
	}
	static TrustManager[] xtmArray = new MytmArray[] {new MytmArray()};
	/**
	 * Delegates to the platform's default hostname verifier, so a connection that gets it performs
	 * the same hostname check it would perform by default.
	 */
	static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {  
	      public boolean verify(String hostname, SSLSession session) {  
	          return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);  
	      }  
	 };  
	
	/**
	 * Token of the current request chain. The four-argument acceptServer writes a fresh random
	 * UUID here and hands the same value to its retry, so both attempts carry one token.
	 */
	private String uuid = "";
	/**
	 * Counts exceptions in the current chain. The retrying acceptServer reports failure with what
	 * 2 once this reaches 2, then resets it. A 998 reply sets it back to 0, because the transport
	 * worked.
	 */
	private int repeat;//判断记录重复次数
	/**
	 * Counts replies whose result is "998" in the current chain. The second such reply stops the
	 * retries and is reported with what 3 instead of sending a third request.
	 */
	private int repeat998;
	/**
	 * Twelve menu flags built by dealDefaultHospital. It starts each flag at 1, dealFusenumber
	 * sets one flag to 0 for each menu-right key, and the digits are then joined into the
	 * fusenumber string.
	 */
	private int[] numbers;
	/**
	 * Created by initDB, initDBAdapter or getDefalutPeople, and closed by closeDB after each use
	 * without being set back to null. Methods that call dbAdapter.getReadableDatabase() directly
	 * need it to exist already.
	 */
	private DBAdapter dbAdapter;
	/**
	 * The handle most recently opened by any method. hasDefaultCard and cardListIsNull use it
	 * without opening it, so they only work between an open and the matching closeDB.
	 */
	private SQLiteDatabase db;
	//创建数据库适配器
	private void initDBAdapter(Context context ) {
	  // Uses the same file name and version as initDB and getDefalutPeople, so all three refer to
	  // one database.
	  dbAdapter = new DBAdapter(context, "user.db", null, 26);
	}
	/**
	 * Creates the people, card, hospital and hospital-type tables when they are missing, using the
	 * SQL texts held by TempAll, then closes the database. A failing statement is swallowed, so
	 * that table, and any later one in the block, stays absent and the caller is not told.
	 */
	public void initDB(Context context){
		//创表
		dbAdapter = new DBAdapter(context, "user.db", null, 26);
		db = dbAdapter.getWritableDatabase();
		try {
			//下级患者
			if(!tabbleIsExist("common_people",db)){
				db.execSQL(TempAll.getTempAll().getSql_common_people());
			}
			//本用户下级患者
			if(!tabbleIsExist("common_patient",db)){
				db.execSQL(TempAll.getTempAll().getSql_common_patient());
			}
			//医院
			if(!tabbleIsExist("hospital",db)){
				db.execSQL(TempAll.getTempAll().getSql_hospital());
			}
			//医院等级
			if(!tabbleIsExist("hospital_type",db)){
				db.execSQL(TempAll.getTempAll().getSql_hospital_type());
			}
		} catch (Exception e) {
		}
		// Closes both the handle and the adapter. Later methods reopen the database on demand.
		closeDB(null, db);

	}
	
	/**
	 * 为HttpsURLConnection设置使用系统默认证书校验的SSL上下文
	 * */
	private static void trustAllHosts() {
		// Initialising with null key and trust managers makes the context use the platform's
		// default managers. The resulting factory becomes the default for every HttpsURLConnection
		// in the process, and it is rebuilt on each HTTPS request that calls this.
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 向服务器提交数据（带token，用于重试）
	 * @param commitData 向服务器提交的json 数据
	 * @param methodName  完成什么操作
	 * @param fhandler  主界面handler
	 * @param context  上下文
	 * @param token  与第一次请求一致的token
	 */
	public void acceptServer(final String commitData,final String methodName,final Handler fhandler,final Context context,final String token) {
		// The whole exchange runs on a new thread, so the caller is not blocked. Results reach the
		// UI only through fhandler: what 4 on success, what 3 with the server's text under key
		// "A", and what 2 once the second exception in the chain occurs.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					// Turns off connection reuse for every later HttpURLConnection in the process,
					// so each attempt, including a retry, opens a fresh connection.
					System.setProperty("http.keepAlive", "false");
					// Wraps commitData, which is already JSON text, together with the method name,
					// the session id saved by saveSession and the caller's token, then
					// Base64-encodes the whole. A retry passes the same token, so both attempts
					// share it.
					String  commitJson = NewWriteJsonInfo(commitData,methodName,token);
					String httpUrl = Config.URL_COMMON;
					URL url = new URL(httpUrl);
					// The scheme is detected by substring: any URL containing "https" is opened as
					// HTTPS, using the process-wide socket factory installed just before.
					if(httpUrl.contains("https")){
						trustAllHosts();
						conn = (HttpsURLConnection) url.openConnection();
						((HttpsURLConnection) conn).setHostnameVerifier(DO_NOT_VERIFY);
					}else{
						conn = (HttpURLConnection) url.openConnection();
					}
					// 20-second limits on connecting and on each read. A timeout throws, and the
					// catch block below counts it as a failed attempt.
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Content-type", "text/html");
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setRequestProperty("contentType", "utf-8");

					// The body is a single form-style field, "data=" followed by the URL-encoded
					// Base64 text. Closing the PrintWriter also closes the output stream, and that
					// must happen before the reply is read.
					OutputStream os = conn.getOutputStream();
					PrintWriter p = new PrintWriter(os);
					 // Unlike the other senders, this one sends a text/html content type.
					 p.print("data="+URLEncoder.encode(commitJson,"utf-8"));

					p.flush();
					p.close();

					// Reading the input stream sends the request. A non-2xx status throws here and
					// takes the retry path.
					InputStream is = conn.getInputStream();
					StringBuffer b = new StringBuffer();

					int ch;
					// Appends each byte as one char. This keeps the text intact only because the
					// code expects a Base64 reply, whose characters are all ASCII.
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					is.close();
					conn.disconnect();
					// The decoded reply becomes the shared strResult before the handler hears
					// anything, so the receiver of what 4 can parse it immediately. A reply that
					// is not valid JSON, or that lacks "result" or "resultinfo", throws and counts
					// as a failed attempt.
					strResult = new String(BaiduBase64.decode(b.toString().getBytes("utf-8")));
					JSONObject jo=new JSONObject(strResult);
					String strR = jo.getString("result");
					// Only the result code is checked. The success message carries no payload, and
					// readers take the data from strResult.
					if(strR.equals(Config.SUCCESS)){
						fhandler.sendEmptyMessage(4);
						return;
					}
					String strBadMessage = jo.getString("resultinfo");
					// For 999 the server text is replaced and the login screen is started on the
					// handler's thread with CLEAR_TOP. Execution then continues, so the caller
					// also receives what 3.
					if(strR.equals("999")){
						strBadMessage = "登陆失效，请重新登陆";
						//登陆失效提示，重新登陆
						fhandler.post(new Runnable() {
							@Override
							public void run() {
								Intent i = new Intent(context,
										UserappActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(i);
							}
						});
					}
					// A 998 reply retries with the same token until two have been seen in this
					// chain. Example: the first attempt gets 998 (counter 1) and calls here; this
					// attempt gets 998 again (counter 2), so the counter is reset and what 3 is
					// sent rather than a third request.
					if(strR.equals("998")){
						repeat998++;
						// A 998 reply means the transport worked, so the exception count starts
						// over.
						repeat = 0;
						if(repeat998 != 2){
							acceptServer(commitData, methodName, fhandler, context,token);
							return;
						}else{
							repeat998 = 0;
						}
					}
					// Every other non-success code ends here, including 999 and the second 998,
					// with the text under key "A".
					Message msg = new Message();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString("A", strBadMessage);
					msg.setData(bundle);
					fhandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					// Example: a chain starting here with repeat 0 throws once (repeat 1) and
					// retries itself. If the retry also throws, repeat reaches 2, both counters
					// are cleared and what 2 reports the failure. Each retry starts another
					// thread.
					repeat++;
					if(repeat == 2){
						repeat = 0;
						repeat998 = 0;
						fhandler.sendEmptyMessage(2);
					}else {
						acceptServer(commitData, methodName, fhandler, context,token);
					}
				  
				} finally {
					// Also disconnects on the paths that threw before the explicit disconnect
					// above.
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
	
	//第一个请求不生效时试第二次，第二步请求传入token保持与第一次一致
	public void acceptServer(final String commitData,final String methodName,final Handler fhandler,final Context context) {
		repeat = 0;//第一个请求从此开始，改变第一次，第二次请求记录次数
		repeat998 = 0;
		// Starts a fresh request chain. The counters were cleared just above and a new UUID is
		// made, and any retry goes through the five-argument version with that UUID.
		new Thread() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					System.setProperty("http.keepAlive", "false");
					Log.e(getClass().getName()+"提交=========>", methodName+"=====》");
					// Kept in the shared uuid field, so the catch block and the 998 branch can
					// hand the same token to the retry.
					uuid = UUID.randomUUID().toString();//生成uuid
					// Unlike the retry method, this builds the body from the token it has just
					// generated rather than one passed in.
					String  commitJson = NewWriteJsonInfo(commitData,methodName,uuid);
					String httpUrl = Config.URL_COMMON;
					URL url = new URL(httpUrl);
					if(httpUrl.contains("https")){
						trustAllHosts();
						conn = (HttpsURLConnection) url.openConnection();
						((HttpsURLConnection) conn).setHostnameVerifier(DO_NOT_VERIFY);
					}else{
						conn = (HttpURLConnection) url.openConnection();
					}
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setRequestProperty("contentType", "utf-8");

					OutputStream os = conn.getOutputStream();
					PrintWriter p = new PrintWriter(os);
					 
					p.print("data="+URLEncoder.encode(commitJson,"utf-8"));

					p.flush();
					p.close();

					InputStream is = conn.getInputStream();
					StringBuffer b = new StringBuffer();

					int ch;
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					is.close();
					conn.disconnect();
					strResult = new String(BaiduBase64.decode(b.toString().getBytes("utf-8")));
					Log.e(getClass().getName()+"返回======>", strResult);
					JSONObject jo=new JSONObject(strResult);
					String strR = jo.getString("result");
					if(strR.equals(Config.SUCCESS)){
						fhandler.sendEmptyMessage(4);
						return;
					}
					String strBadMessage = jo.getString("resultinfo");
					if(strR.equals("999")){
						strBadMessage = "登陆失效，请重新登陆";
						//登陆失效提示，重新登陆
						fhandler.post(new Runnable() {
							@Override
							public void run() {
								Intent i = new Intent(context,UserappActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(i);
							}
						});
					}
					// Here the first 998 always leads to exactly one retry. It hands on repeat 0
					// and repeat998 1, so a second 998 in the retry ends the chain with what 3.
					if(strR.equals("998")){
						repeat = 0;
						repeat998++;
						acceptServer(commitData, methodName, fhandler, context,uuid);
					}else{
						// Reached for every other non-success code, including 999 after the login
						// screen has been posted.
						Message msg = new Message();
						msg.what = 3;
						Bundle bundle = new Bundle();
						bundle.putString("A", strBadMessage);
						msg.setData(bundle);
						fhandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// The first exception is never reported to the handler. It raises repeat to 1
					// and retries, and only the retry can send what 2.
					repeat++;
					acceptServer(commitData, methodName, fhandler, context,uuid);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}.start();
	}
	/**
	 * 向服务器提交数据，结果消息的arg1带回state
	 * @param commitData 向服务器提交的json 数据
	 * @param methodName  完成什么操作
	 * @param fhandler  主界面handler
	 * @param state  返回给handler的状态码
	 * @param context  上下文
	 */
	public void acceptServerMore(final String commitData,final String methodName,final Handler fhandler,final int state,final Context context) {
		// A single attempt with no retry and an empty token. Every message carries the caller's
		// state in arg1, so one handler can tell several requests apart: what 4 on success, what 3
		// with text under "A", what 2 on any exception.
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				try {
					System.setProperty("http.keepAlive", "false");
					// An empty token is sent because this path never retries.
					String  commitJson = NewWriteJsonInfo(commitData,methodName,"");
					String httpUrl = Config.URL_COMMON;
					URL url = new URL(httpUrl);
					if(httpUrl.contains("https")){
						trustAllHosts();
						conn = (HttpsURLConnection) url.openConnection();
						((HttpsURLConnection) conn).setHostnameVerifier(DO_NOT_VERIFY);
					}else{
						conn = (HttpURLConnection) url.openConnection();
					}
					conn.setConnectTimeout(20000);
					conn.setReadTimeout(20000);
					conn.setDoOutput(true);
					conn.setDoInput(true);
					conn.setRequestMethod("POST");
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setRequestProperty("contentType", "utf-8");

					OutputStream os = conn.getOutputStream();
					PrintWriter p = new PrintWriter(os);
					 
					p.print("data="+URLEncoder.encode(commitJson,"utf-8"));

					p.flush();
					p.close();

					InputStream is = conn.getInputStream();
					StringBuffer b = new StringBuffer();

					int ch;
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					is.close();
					conn.disconnect();
					// Overwrites the shared strResult like the other senders. With several
					// requests in flight, the parse methods see whichever reply was decoded last.
					strResult = new String(BaiduBase64.decode(b.toString().getBytes("utf-8")));
					JSONObject jo=new JSONObject(strResult);
					String strR = jo.getString("result");
					if(strR.equals(Config.SUCCESS)){
						Message msg = new Message();
						msg.what = 4;
						// The state is echoed back so the handler knows which request succeeded
						// before it reads strResult.
						msg.arg1 = state;
						fhandler.sendMessage(msg);
						return;
					}
					String strBadMessage = jo.getString("resultinfo");
					// As in acceptServer, 999 opens the login screen on the handler's thread, and
					// what 3 still follows with the same state.
					if(strR.equals("999")){
						strBadMessage = "登陆失效，请重新登陆";
						//登陆失效提示，重新登陆
						fhandler.post(new Runnable() {
							@Override
							public void run() {
								Intent i = new Intent(context,
										UserappActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								context.startActivity(i);
							}
						});
					}
					Message msg = new Message();
					msg.what = 3;
					msg.arg1 = state;
					Bundle bundle = new Bundle();
					bundle.putString("A", strBadMessage);
					msg.setData(bundle);
					fhandler.sendMessage(msg);
				} catch (Exception e) {
					// Any exception, whether network, timeout, decoding or JSON, is reported once
					// with what 2 and the state.
					e.printStackTrace();
					 Message msg = new Message();
	                 msg.what = 2;
	                 msg.arg1 = state;
	                 fhandler.sendMessage(msg);
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}
    /**
     * 组装基本信息后向服务器提交
     * @param commitnames 提交的字段名
     * @param commitdata  提交的字段值
     * @param methodName  完成什么操作
     * @param fhandler  主界面handler
     */
    public void getData(String finterfacecode,String finterfacename,String fequipmentid,String[] commitnames,String[] commitdata,String methodName,Handler fhandler,Context context) {
    	// The fields become plain JSON here. acceptServer then embeds that JSON as a string value
    	// under "data" and Base64-encodes the result, so the server receives it wrapped twice.
    	acceptServer(writeJsonWithBaseInfo(finterfacecode,finterfacename,fequipmentid,commitnames,commitdata),methodName,fhandler,context);
    }
    /**
     * Builds the same body but sends it through acceptServerMore, so there is no retry and each
     * message carries state in arg1.
     */
    public void getData(String finterfacecode,String finterfacename,String fequipmentid,String[] commitnames,String[] commitdata,String methodName,Handler fhandler,Context context,int state) {
    	acceptServerMore(writeJsonWithBaseInfo(finterfacecode,finterfacename,fequipmentid,commitnames,commitdata),methodName,fhandler,state,context);
    }
	
	/**
	 * 通过socket发送上超请求
	 * @param baseRequest  上超请求
	 * @param fhandler
	 */
	public void acceptShangChaoServer(final BaseRequest baseRequest,final Handler fhandler ) {
		// Talks to the socket servers instead of the HTTP endpoint, using the same handler codes:
		// 4 on success, 3 with text under "A", and 2 when no packet came back, parsing gave null,
		// or the packet type is not one handled below.
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.setProperty("http.keepAlive", "false");
				SocketClientRequest request = new SocketClientRequest(baseRequest,
						"acceptShangChaoServer");
				// The request's packet is encoded to bytes once and handed to SocketUtil together
				// with the chosen server list.
				BasicPacket flowPacket = baseRequest.getDataPacket();
				byte[] data = flowPacket.encodeData();

				List<Server> servers = null;
				// The reply is read back from TempAll after doBussiness, so the previous one is
				// cleared first. Otherwise a stale reply from an earlier call could be taken for
				// this one.
				TempAll.getTempAll().setResponse(null);
				// Packet type 0 goes to the registration server list, and any other type goes to
				// the work server list.
				if (baseRequest.getDataPacket().getType() == 0) {
					servers = ConfigSettings.getRegServer();
				} else {
					servers = ConfigSettings.getWorkServer();
				}
				// Runs synchronously on this thread. SocketUtil.close() follows every exchange,
				// whatever the result.
				SocketUtil.doBussiness(data, servers, request, null);
				SocketUtil.close();

				if (TempAll.getTempAll().getResponse() == null || TempAll.getTempAll().getResponse().getPacket() == null) {
					fhandler.sendEmptyMessage(2);
					return;
				}

				SocketClientResponse response = TempAll.getTempAll().getResponse();
				XmlParserUtil xUtil = new XmlParserUtil();
				// Dispatches on the reply packet's type. Each case casts XmlParserUtil's result to
				// the response class for that type, and a null result is reported with what 2.
				switch (response.getPacket().getType()) {
				case 0x0001:
					RegisterResponse rr = (RegisterResponse) xUtil
							.parseResponse(response);
					if (rr != null) {
						if (rr.getCode() == 0) {
							try {
								// On code 0, the server list from the registration reply replaces
								// ConfigSettings.WORK_SERVERS, which later requests of non-zero
								// packet type use.
								ConfigSettings.WORK_SERVERS = rr.getmServers();
								Message msg = new Message();
								msg.what = 4;
								Bundle bundle = new Bundle();
								bundle.putString("did_key", "0");// 家庭编号
								bundle.putString("lid_key", "0");// 通道编号
								bundle.putString("dname_key", "0");// 设备名字
								msg.setData(bundle);
								fhandler.sendMessage(msg);
							} catch (Exception e) {
								e.printStackTrace();
								fhandler.sendEmptyMessage(2);
							}

						} else {
							Message msg = new Message();
							msg.what = 3;
							Bundle bundle = new Bundle();
							bundle.putString("A", rr.getNote());
							msg.setData(bundle);
							fhandler.sendMessage(msg);
						}
					} else {
						fhandler.sendEmptyMessage(2);
					}
					break;
				case 0x0103:
					LoginResponse lr = (LoginResponse) xUtil
							.parseResponse(response);
					if (lr != null) {
						if (lr.getCode() == 0) {
							fhandler.sendEmptyMessage(4);
						} else {
							Message msg = new Message();
							msg.what = 3;
							Bundle bundle = new Bundle();
							bundle.putString("A", lr.getNote());
							msg.setData(bundle);
							fhandler.sendMessage(msg);
						}
					} else {
						fhandler.sendEmptyMessage(2);
					}
					break;
				case 0x0101:
					AddUserResponse ar = (AddUserResponse) xUtil
							.parseResponse(response);
					if (ar != null) {
						if (ar.getCode() == 0) {
							fhandler.sendEmptyMessage(4);
						} else {
							Message msg = new Message();
							msg.what = 3;
							Bundle bundle = new Bundle();
							String badMessage = ar.getNote();
							// Code 1004 replaces the server note with a fixed message saying the
							// phone number is already registered and the user should log in
							// directly.
							if (ar.getCode() == 1004) {
								badMessage = "该手机号码已经注册过，请直接登录";
							}
							bundle.putString("A", badMessage);
							msg.setData(bundle);
							fhandler.sendMessage(msg);
						}
					} else {
						fhandler.sendEmptyMessage(2);
					}
					break;
				default:
					fhandler.sendEmptyMessage(2);
					break;
				}
			}
		}).start();
	}


	//登陆基本信息
	public String writeJsonWithBaseInfo(String finterfacecode,String finterfacename,String fequipmentid,String[] commitnames,String[] commitdata){
		
		 // Writes ten fixed header fields, then the caller's name/value pairs in order. The header
		 // holds the user id and phone number from TempAll, OS and app identifiers, the interface
		 // code and name, and the equipment id. commitnames and commitdata are parallel arrays,
		 // and commitdata must be at least as long. Any exception returns "".
		 try {
			 JSONStringer js = new JSONStringer(); 
			 
			 js.object();
			 js.key("fuserid");
			 js.value(TempAll.getTempAll().getFuserid());//id
			 js.key("fphonemodel");
			 js.value("");
			 js.key("fphoneostype");
			 js.value("1");
			 js.key("fphoneos");
			 js.value("android");
			 js.key("fappcode");
			 js.value("1");
			 js.key("fappname");
			 js.value("患者手机客户端");
			 js.key("finterfacecode");
			 js.value(finterfacecode);
			 js.key("finterfacename");
			 js.value(finterfacename);
			 js.key("fphonenumber");
			 js.value(TempAll.getTempAll().getUserName());
			 js.key("fequipmentid");
			 js.value(fequipmentid);
			 // Null values are left out, except currentPage, which is written as a JSON number. A
			 // null or non-numeric currentPage throws, and the whole method returns "".
			 for ( int i = 0; i < commitnames.length; i++) {
				// 生日为空或不完整时跳过
				 if(commitnames[i].equals("fbirthday") && ( commitdata[i] == null ||  "".equals(commitdata[i]) || commitdata[i].length() < 10)){
					 continue;
				 }
				 if(commitnames[i].equals("currentPage")){
					 js.key("currentPage");
					 js.value(Integer.parseInt(commitdata[i]));
				 }else{
					 if(commitdata[i] != null){
						 js.key(commitnames[i]);
						 js.value(commitdata[i]);
					 }
				 }
			 }
			 js.endObject(); 
			// Returns plain JSON without encoding; acceptServer and acceptServerMore encode it
			// later.
			return  js.toString();
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return "";
			} catch (Exception e2) {
			}
		}
		return "";
	}



	
	/**
	 * 构建带基础信息的请求json，经Base64编码后返回
	 * @param finterfacecode
	 * @param finterfacename
	 * @param fequipmentid
	 * @param keys
	 * @param values
	 * @param method
	 * @return
	 */
	public String NewWriteJsonWithBaseInfo(String finterfacecode,
			String finterfacename, String fequipmentid, String[] keys,String[] values,
			String method) {
		// Uses the same header fields as writeJsonWithBaseInfo, but nests them under "data" beside
		// a "method" key and Base64-encodes the object here. Unlike that method, it writes every
		// pair except a short birthday, with no null skipping and no numeric currentPage. Any
		// exception gives the empty s.
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			js.key("data");
			js.object();
			js.key("fuserid");
			js.value(TempAll.getTempAll().getFuserid());
			js.key("fphonemodel");
			js.value("");
			js.key("fphoneostype");
			js.value("1");
			js.key("fphoneos");
			js.value("android");
			js.key("fappcode");
			js.value("1");
			js.key("fappname");
			js.value("患者手机客户端");
			js.key("finterfacecode");
			js.value(finterfacecode);
			js.key("finterfacename");
			js.value(finterfacename);
			js.key("fphonenumber");
			js.value(TempAll.getTempAll().getUserName());
			js.key("fequipmentid");
			js.value(fequipmentid);
			for (int i=0;i<keys.length;i++) {//生日为空或不足10位时不传
				if(keys[i].equals("fbirthday")){
					if(values[i]==null||"".equals(values[i])||values[i].length()<10){
						continue;
					}
				}
				js.key(keys[i]);
				js.value(values[i]);
			}
			js.endObject();
			js.key("method");
			js.value(method);
			js.endObject();
			// getBytes() without a charset converts the JSON text using the platform's default
			// charset.
			return BaiduBase64.encode(js.toString().getBytes(), "utf-8");
		} catch (Exception e) {

		}
		return s;
	}
    /**
     * Wraps arbitrary pairs as {"data":{...},"method":...} and Base64-encodes the result, with no
     * header fields and no filtering. It returns "" on failure, for example when values is shorter
     * than keys.
     */
    public String NewWriteJsonInfo(String[] keys,String[] values,String method) {
        String s = "";
        try {
            JSONStringer js = new JSONStringer();
            js.object();
            js.key("data");
            js.object();
            for (int i=0;i<keys.length;i++) {
                js.key(keys[i]);
                js.value(values[i]);
            }
            js.endObject();
            js.key("method");
            js.value(method);
            js.endObject();
            return BaiduBase64.encode(js.toString().getBytes(), "utf-8");
        } catch (Exception e) {

        }
        return s;
    }
    /**
     * 带sessionid和token的请求json，经Base64编码后返回
     * @param data
     * @param method
     * @param token
     * @return
     */
    public String NewWriteJsonInfo(String data, String method,String token){
        // Here data stays a string value rather than a nested object. Example: data {"a":"1"}
        // becomes {"data":"{\"a\":\"1\"}","method":...,"sessionid":...,"token":...}. The session
        // id is read when the body is built, so a retry picks up a session id saved in between.
        String s = "";
        try {
            JSONStringer js = new JSONStringer();
            js.object();
            js.key("data");
            js.value(data);
            js.key("method");
            js.value(method);
            js.key("sessionid");
            js.value(TempAll.getTempAll().getSessionid());
            js.key("token");
            js.value(token);

            js.endObject();
            // Encoded with Base64Coder, a different helper from the one used by the two builders
            // above.
            s =Base64Coder.encodeString(js.toString());
        } catch (Exception e) {

        }
        return s;
    }
    //currentPage以整数写入的json数据
    public String writeJsonWithUserInfo(String[] keys,String[] values){
		// Builds a flat, unencoded object. The null check comes first, so a null currentPage is
		// simply left out, while a non-numeric one throws and makes the method return "".
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			for (int i=0;i<keys.length;i++) {
				if(values[i]!=null){
					if(keys[i].equals("currentPage")){
						js.key("currentPage");
						js.value(Integer.parseInt(values[i]));
					}else{
						js.key(keys[i]);
						js.value(values[i]);
					}
				}
			}
			
			js.endObject();
			return js.toString();
		} catch (Exception e) {

		}
		return s;
	}
    public String writeJsonWithSettingArray(String[] keys,String[] values,ArrayList<SettingBean> listBean){
		// Writes the pairs, then a resultList that holds type and name only for settings whose
		// isFused() is false. getSettingInfo sets that flag to false whenever fnoused is anything
		// other than "0".
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			for (int i=0;i<keys.length;i++) {
				js.key(keys[i]);
				js.value(values[i]);
			}
			js.key("resultList");
			js.array();
			for(int i=0;i<listBean.size();i++){
				// Each selected setting becomes an object with two keys; other bean fields are not
				// sent.
				if(!listBean.get(i).isFused()){
					JSONObject jb=new JSONObject();
					jb.put("fnoticetype", listBean.get(i).getFnoticetype());
					jb.put("fnoticename", listBean.get(i).getFnoticename());
					js.value(jb);  
				}
			}
			js.endArray();
			js.endObject();
			return js.toString();
		} catch (Exception e) {

		}
		return s;
	}
	public String writeJsonWithSetMsgArray(String[] keys,String[] values,ArrayList<MessageDetailBean> listBean){
		// Same layout as writeJsonWithSettingArray, but each resultList entry carries a notice id
		// and a hospital id.
		String s = "";
		try {
			JSONStringer js = new JSONStringer();
			js.object();
			for (int i=0;i<keys.length;i++) {
				js.key(keys[i]);
				js.value(values[i]);
			}
			js.key("resultList");
			js.array();
			for(int i=0;i<listBean.size();i++){//只传递fisaccept为2的消息
				if("2".equals(listBean.get(i).getFisaccept())){
					JSONObject jb=new JSONObject();
					jb.put("fnoticeid", listBean.get(i).getFnoticeid());
					jb.put("fhospitalid", listBean.get(i).getFhospitalid());
					js.value(jb);  
				}
			}
			js.endArray();
			js.endObject();
			return js.toString();
		} catch (Exception e) {

		}
		return s;
	}
	public  String getFuserid() {
		// Reads fuserid from the last reply. It returns "" when the reply is not JSON or lacks the
		// key.
		String fuserid = "";
		try {
			JSONObject jo = new JSONObject(strResult);
			fuserid = jo.getString("fuserid");
		} catch (Exception e) {

		}
		return fuserid;
	}
	/**
	 * 清空就诊人及医院相关表
	 * @param context
	 */
	public  void deleteData(Context context){
		// Opens the shared db for writing and empties each table that exists, skipping missing
		// tables instead of throwing. The handle is left open.
		openWriteDB(context);
		// 是否存在
		if (tabbleIsExist("common_patient", db))
			db.delete("common_patient", null, null);
		// 是否存在
		if (tabbleIsExist("common_people", db))
			db.delete("common_people", null, null);
		// 是否存在
		if (tabbleIsExist("hospital_type", db))
			db.delete("hospital_type", null, null);
		if (tabbleIsExist("hospital_info", db))
			db.delete("hospital_info", null, null);
		
		// 是否存在
		if (tabbleIsExist("hospital", db)){
			db.delete("hospital", null, null);
		}
		
	}
	
	/**
	 * 将菜单权限标识对应的位置置0
	 * @param key
	 */
	private  void dealFusenumber(String key){
		// Maps "001" to "012" onto flags 0 to 11, and other keys change nothing. numbers must
		// already be allocated. Example: keys "003" and "010" turn 111111111111 into 110111111011.
		if(key.equals("001"))
			numbers[0]=0;
		else if(key.equals("002"))
			numbers[1]=0;
		else if(key.equals("003"))
			numbers[2]=0;
		else if(key.equals("004"))
			numbers[3]=0;
		else if(key.equals("005"))
			numbers[4]=0;
		else if(key.equals("006"))
			numbers[5]=0;
		else if(key.equals("007"))
			numbers[6]=0;
		else if(key.equals("008"))
			numbers[7]=0;
		else if(key.equals("009"))
			numbers[8]=0;
		else if(key.equals("010"))
			numbers[9]=0;
		else if(key.equals("011"))
			numbers[10]=0;
		else if(key.equals("012"))
			numbers[11]=0;
	}
	/**
	 *  初始化数据库
	 * @param context
	 */
	private  void openWriteDB(Context context) {
		if (dbAdapter == null) {//避免使用时因为上一次没有而没有初始化
			initDBAdapter(context);
		}
		// The new handle goes into the shared db field, which the private helpers below then use
		// without opening it themselves.
		db = dbAdapter.getWritableDatabase();
	}
	/**
	 * Same lazy adapter creation as openWriteDB, but it opens the database for reading.
	 */
	private  void openReadDB(Context context){
		if (dbAdapter == null) {//避免使用时因为上一次没有而没有初始化
			initDBAdapter(context);
		}
		db = dbAdapter.getReadableDatabase();
	}
	private  boolean insertPeopleAndPatient() {

		// Expects db to be open for writing and closes it on both outcomes.
		// insertPeopleAndPatientData opens it and clears both tables first. Each peopleList entry
		// becomes one common_people row, and each entry of its cardList becomes one common_patient
		// row.
		try {
			JSONObject jo = new JSONObject(strResult);
			// 就诊人列表
			JSONArray jarray = jo.getJSONArray("peopleList");

			for (int i = 0; i < jarray.length(); i++) {

				// 就诊人信息表
				ContentValues values = new ContentValues();
				values.put("fadress", jarray.getJSONObject(i).getString(
						"fadress"));
				// fbirthday may be absent, in which case it is stored as "". Every other key is
				// required: a missing key throws and the method returns false, keeping the rows
				// inserted so far because no transaction wraps the loop.
				try {
					values.put("fbirthday", jarray.getJSONObject(i).getString(
							"fbirthday"));
				} catch (Exception e) {
					values.put("fbirthday", "");
				}

				values.put("fcardno", jarray.getJSONObject(i)
						.getString("fcardno"));
				values.put("fcardtypecode", jarray.getJSONObject(i).getString(
						"fcardtypecode"));
				values.put("fcardtypename", jarray.getJSONObject(i).getString(
						"fcardtypename"));
				values.put("fehrno", jarray.getJSONObject(i).getString("fehrno"));
				values.put("femail", jarray.getJSONObject(i)
						.getString("femail"));
				values.put("fidnumber", jarray.getJSONObject(i).getString(
						"fidnumber"));
				values.put("fidnumer", jarray.getJSONObject(i).getString(
						"fidnumer"));
				values.put("fidtype", jarray.getJSONObject(i)
						.getString("fidtype"));
				values.put("fisdefault", jarray.getJSONObject(i).getString(
						"fisdefault"));
				values.put("fmedicareno", jarray.getJSONObject(i).getString(
						"fmedicareno"));
				values.put("fmodifytime", jarray.getJSONObject(i).getString(
						"fmodifytime"));
				values.put("fname",
						jarray.getJSONObject(i).getString("fname"));
				values.put("fpatientcode", jarray.getJSONObject(i).getString(
						"fpatientcode"));
				values.put("fpatientid", jarray.getJSONObject(i).getString(
						"fpatientid"));
				values.put("fpeopleid", jarray.getJSONObject(i).getString(
						"fpeopleid"));
				values.put("fphonenumber", jarray.getJSONObject(i).getString(
						"fphonenumber"));
				values.put("frelation", jarray.getJSONObject(i).getString(
						"frelation"));
				values.put("frelationname", jarray.getJSONObject(i).getString(
						"frelationname"));
				values.put("fsex", jarray.getJSONObject(i).getString("fsex"));
				values.put("ftelephone", jarray.getJSONObject(i).getString(
						"ftelephone"));
				values.put("fuserid", jarray.getJSONObject(i).getString("fuserid"));
				values.put("result", jarray.getJSONObject(i).getString("result"));
				values.put("resultinfo", jarray.getJSONObject(i).getString("resultinfo"));
				db.insert("common_people", null, values);

				// 处理就诊人下的就诊卡列表

				JSONArray jarrayCardList = jarray.getJSONObject(i).getJSONArray(
						"cardList");

				// A person with an empty cardList still gets a common_people row, just with no
				// cards.
				for (int j = 0; j < jarrayCardList.length(); j++) {
					ContentValues valuesX = new ContentValues();
					valuesX.put("fcardno", jarrayCardList.getJSONObject(j)
							.getString("fcardno"));
					valuesX.put("fcardtypecode", jarrayCardList
							.getJSONObject(j).getString("fcardtypecode"));
					valuesX.put("fcardtypename", jarrayCardList
							.getJSONObject(j).getString("fcardtypename"));
					valuesX.put("femail", jarrayCardList.getJSONObject(j)
							.getString("femail"));
					valuesX.put("fhospitalid", jarrayCardList
							.getJSONObject(j).getString("fhospitalid"));
					valuesX.put("fhospitalname", jarrayCardList
							.getJSONObject(j).getString("fhospitalname"));
					valuesX.put("fidnumber", jarrayCardList.getJSONObject(j)
							.getString("fidnumber"));
					valuesX.put("fisdefault", jarrayCardList.getJSONObject(j)
							.getString("fisdefault"));
					valuesX.put("fname", jarrayCardList.getJSONObject(j)
							.getString("fname"));
					valuesX.put("fpatientcode", jarrayCardList.getJSONObject(j)
							.getString("fpatientcode"));
					valuesX.put("fpatientid", jarrayCardList.getJSONObject(j)
							.getString("fpatientid"));
					valuesX.put("fpeopleid", jarrayCardList.getJSONObject(j)
							.getString("fpeopleid"));
					valuesX.put("fuserid", jarrayCardList.getJSONObject(j)
							.getString("fuserid"));

					db.insert("common_patient", null, valuesX);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}
	
	private  void dealDefaultPeopleAndPatient(Context context){
		// If no card is flagged "1", the first card flagged "2" in query order becomes the only
		// default card, and its person becomes the only default person. Nothing changes when a
		// card is already "1" or when no card is "2" either.
		openWriteDB(context);
		// 检查是否有默认选中的人
		Cursor cursor = db.query("common_patient", new String[] { "_id" }, "fisdefault=?",
				new String[] { "1" }, null, null, null);
		if (cursor.getCount() == 0) {// 没有一个中的默认项)
				cursor.close();
				Cursor cursorXX = db.query("common_patient", new String[] {"fpatientid","fpeopleid"}, "fisdefault=?",
						new String[] { "2" }, null, null, null);
				if (cursorXX.getCount() != 0) {
				cursorXX.moveToFirst();

				String fpatientid = cursorXX.getString(cursorXX
					.getColumnIndex("fpatientid"));

				String fpeopleid = cursorXX.getString(cursorXX
						.getColumnIndex("fpeopleid"));

				cursorXX.close();

				// 更新就诊卡和就诊卡相关就诊人
				// 就诊卡表
				ContentValues valuesC = new ContentValues();
				valuesC.put("fisdefault", "2");
				// Every row is set to "2" before one is set to "1", so each table ends with a
				// single default.
				db.update("common_patient", valuesC, null, null);

				ContentValues valuesC1 = new ContentValues();
				valuesC1.put("fisdefault", "1");
				db.update("common_patient", valuesC1, "fpatientid=?",
						new String[] { fpatientid });

				// 就诊人表
				ContentValues values = new ContentValues();
				values.put("fisdefault", "2");
				db.update("common_people", values, null, null);

				ContentValues values1 = new ContentValues();
				values1.put("fisdefault", "1");
				db.update("common_people", values1, "fpeopleid=?",
						new String[] { fpeopleid });
				} else {
					cursorXX.close();
				}
			} else {
				cursor.close();
		} 
		closeDB(null, db);
	}
	/**
	 * 解析返回的第一个医院，保存为当前医院详情
	 * @return 该医院的配置，没有医院或解析失败时为null
	 */
	private  HospitalConfigBean dealDefaultHospital(){
		// Reads the first entry of hospitalList from strResult into a HospitalDetail stored in
		// TempAll, and returns the fields that hospital_config keeps. Every field read with
		// getString is required, and a missing one leads to the catch and a null result.
		try {
			JSONObject jo = new JSONObject(strResult);
			// Cleared before parsing, so TempAll holds null after any failure rather than an
			// earlier hospital.
			TempAll.getTempAll().setHospitalDetail(null);
			if(jo.getJSONArray("hospitalList").length()==0)
				return null;
			// 医院列表
	    	JSONObject joXX = jo.getJSONArray("hospitalList").getJSONObject(0);
	    	if(joXX==null||"".equals(joXX.toString()))
	    		return null;
	    	HospitalDetail detailBean=new HospitalDetail();
	    	detailBean.setCompanyid(joXX.getString("companyid"));
	    	detailBean.setFaddr(joXX.getString("faddr"));
	    	detailBean.setFadressurl(joXX.getString("fadressurl"));
	    	detailBean.setFcardtype(joXX.getString("fcardtype"));
	    	detailBean.setFcardtypename(joXX.getString("fcardtypename"));
	    	detailBean.setFdeptbuildurl(joXX.getString("fdeptbuildurl"));
	    	detailBean.setFfamousyhurl(joXX.getString("ffamousyhurl"));
	    	detailBean.setFfrontendurl(joXX.getString("ffrontendurl"));
	    	detailBean.setFhospitalid(joXX.getString("fhospitalid"));
	    	detailBean.setFhospitalname(joXX.getString("fhospitalname"));
	    	detailBean.setFicourl(joXX.getString("ficourl"));
	    	detailBean.setFinfourl(joXX.getString("finfourl"));
	    	detailBean.setFintro(joXX.getString("fintro"));
	    	detailBean.setFlyjt(joXX.getString("flyjt"));
	    	detailBean.setFnewsurl(joXX.getString("fnewsurl"));
	    	detailBean.setFnotesurl(joXX.getString("fnotesurl"));
	    	detailBean.setFnoticeurl(joXX.getString("fnoticeurl"));
	    	detailBean.setFisscan(joXX.getString("fisscan"));
	    	detailBean.setFphone(joXX.getString("fphone"));
	    	detailBean.setFprocessurl(joXX.getString("fprocessurl"));
	    	detailBean.setFspecialksurl(joXX.getString("fspecialksurl"));
	    	detailBean.setFtransporturl(joXX.getString("ftransporturl"));
	    	detailBean.setFyyurl(joXX.getString("fyyurl"));
		
	    	try{//count可能不存在
			// Read from the reply's top level, not from the hospital entry.
			detailBean.setCount(jo.getString("count"));
			}catch(Exception e){
				e.printStackTrace();
			}
	    	
	    	// 默认医院类型表
	    	ArrayList<HospitalTypeBean> listType=new ArrayList<HospitalTypeBean>();
	    	// cardtypelist and extendList are required arrays; an absent one throws and the method
	    	// returns null.
	    	JSONArray jarrayType = joXX.getJSONArray("cardtypelist");
	    	for (int j = 0; j < jarrayType.length(); j++) {
				HospitalTypeBean typeBean=new HospitalTypeBean();
				typeBean.setFcardtype(jarrayType.getJSONObject(j).getString("fcardtype"));
				typeBean.setFcardtypename(jarrayType.getJSONObject(j).getString("fcardtypename"));
				typeBean.setFhospitalid(jarrayType.getJSONObject(j).getString("fhospitalid"));
				typeBean.setFhospitalname(jarrayType.getJSONObject(j).getString("fhospitalname"));
				listType.add(typeBean);
			}
	    	detailBean.setCardtypelist(listType);
	    	// 默认医院可选项表
	    	ArrayList<HospitalInfoBean> listInfo=new ArrayList<HospitalInfoBean>();
	    	JSONArray jarrayInfo = joXX.getJSONArray("extendList");
	    	for (int j = 0; j < jarrayInfo.length(); j++) {
				HospitalInfoBean infoBean=new HospitalInfoBean();
				infoBean.setFdesc(jarrayInfo.getJSONObject(j).getString("fdesc"));
				infoBean.setFhospitalid(jarrayInfo.getJSONObject(j).getString("fhospitalid"));
				infoBean.setFimgurl(jarrayInfo.getJSONObject(j).getString("fimgurl"));
				infoBean.setFisneed(jarrayInfo.getJSONObject(j).getString("fisneed"));
				infoBean.setFtitel(jarrayInfo.getJSONObject(j).getString("ftitel"));
				infoBean.setFwapurl(jarrayInfo.getJSONObject(j).getString("fwapurl"));
				listInfo.add(infoBean);
			}
	    	detailBean.setExtendList(listInfo);
	    	//检查权限功能，功能列表排序部分代码开始
		    JSONArray menuRights=joXX.getJSONArray("appmenurightList");
	    	// All twelve menu flags start on, and each right the server lists turns one off.
	    	// Example: rights 001 and 012 give fusenumber 011111111110.
	    	numbers=new int[]{1,1,1,1,1,1,1,1,1,1,1,1};
	    	for(int k=0;k<menuRights.length();k++){
	    		dealFusenumber(menuRights.getJSONObject(k).getString("fkey"));
	    	}
	    	StringBuffer sb=new StringBuffer();
	    	for (int k=0;k<numbers.length;k++) {
	    		sb.append(""+numbers[k]);
	    	}
	    	detailBean.setFusenumber(sb.toString());
	    	// Both order strings pass through dealOrder, so only marks known to Config.itemMarks
	    	// survive.
	    	detailBean.setFmainmenuorder(dealOrder(joXX.getString("fmainmenuorder")));
    		detailBean.setFquerymenuorder(dealOrder(joXX.getString("fquerymenuorder")));
    		//检查权限功能，功能列表排序部分代码结束
	    	TempAll.getTempAll().setHospitalDetail(detailBean);
	    	HospitalConfigBean bean=new HospitalConfigBean();
	    	bean.setFhospitalid(detailBean.getFhospitalid());
	    	bean.setFhospitalname(detailBean.getFhospitalname());
	    	bean.setFusenumber(detailBean.getFusenumber());
	    	bean.setFmainmenuorder(detailBean.getFmainmenuorder());
	    	bean.setFquerymenuorder(detailBean.getFquerymenuorder());
	    	return bean;
		
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		
	}
	private String dealOrder(String order){
		// Splits on '#' and keeps only tokens found in Config.itemMarks, in their original order,
		// each followed by '#'. Example with marks a and b: "a#x#b" gives "a#b#". A null order
		// gives "".
		if(order==null)
			return "";
		String[] strs=order.split("#");
		StringBuffer sb=new StringBuffer();
		for(int i=0;i<strs.length;i++){
			for (int x = 0; x < Config.itemMarks.length; x++) {//只保留已知的图标标识
				if(strs[i].equals(Config.itemMarks[x])){
					sb.append(strs[i]+"#");
					break;
				}
			}
		}
		// trim() strips only whitespace, so the trailing '#' stays.
		return sb.toString().trim();
	}
	
	//比较两个字符串,忽略两个字符串中的顺序
	//如果相同返回true，否则false
	private boolean compareStringIgnoreOrder(String string1,String string2){
		return Tool.compareStringIgnoreOrder(string1, string2);
	}
	
	public HospitalConfigBean getHosConfigBeanByID(String fhospitalid,Context context){
		// Returns null for a null id or when no row is stored. Otherwise it returns the stored
		// row, including the home and more columns that dealDefaultHospital never fills.
		HospitalConfigBean bean=null;
		if(fhospitalid!=null){
			openReadDB(context);
			Cursor cursor = db.query("hospital_config", null, "fhospitalid=?", new String[] {fhospitalid},
					null, null, null);
			if(cursor.moveToFirst()){
				bean=new HospitalConfigBean();
				bean.setFhospitalid(cursor.getString(cursor.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor.getColumnIndex("fhospitalname")));
				bean.setFmainmenuorder(cursor.getString(cursor.getColumnIndex("fmainmenuorder")));
				bean.setFquerymenuorder(cursor.getString(cursor.getColumnIndex("fquerymenuorder")));
				bean.setFusenumber(cursor.getString(cursor.getColumnIndex("fusenumber")));
				bean.setHome(cursor.getString(cursor.getColumnIndex("home")));
				bean.setMore(cursor.getString(cursor.getColumnIndex("more")));
				closeDB(cursor, db);
			}else{
				closeDB(cursor, db);
			}
		}
		return bean;
	}


	
	
	public void saveHosConfigBeanByID(HospitalConfigBean hcb,Context context){
		// A null bean or hospital id changes nothing.
		if(hcb==null||hcb.getFhospitalid()==null){
			return ;
		}
		openWriteDB(context);
		Cursor cursor = db.query("hospital_config", null, "fhospitalid=?", new String[]{hcb.getFhospitalid()}, null, null, null);
		// An existing row is removed when its main menu order equals the new one, and otherwise
		// overwritten with every field of hcb. With no row, hcb is inserted. After a save with an
		// unchanged main menu order, getHosConfigBeanByID therefore returns null for that
		// hospital.
		if(cursor.moveToFirst()){
			String old_fmainmenuorder = cursor.getString(cursor.getColumnIndex("fmainmenuorder"));
			if(Tool.isEqualString(old_fmainmenuorder, hcb.getFmainmenuorder())){
				db.delete("hospital_config", "fhospitalid=?", new String[]{hcb.getFhospitalid()});
			}else{
				ContentValues values = new ContentValues();
				values.put("fhospitalid", hcb.getFhospitalid());
				values.put("fhospitalname", hcb.getFhospitalname());
				values.put("fusenumber", hcb.getFusenumber());
				values.put("fmainmenuorder", hcb.getFmainmenuorder());
				values.put("fquerymenuorder", hcb.getFquerymenuorder());
				values.put("home", hcb.getHome());
				values.put("more", hcb.getMore());
				db.update("hospital_config", values, "fhospitalid=?",new String[]{hcb.getFhospitalid()});
			}
		}else{
			ContentValues values = new ContentValues();
			values.put("fhospitalid", hcb.getFhospitalid());
			values.put("fhospitalname", hcb.getFhospitalname());
			values.put("fusenumber", hcb.getFusenumber());
			values.put("fmainmenuorder", hcb.getFmainmenuorder());
			values.put("fquerymenuorder", hcb.getFquerymenuorder());
			values.put("home", hcb.getHome());
			values.put("more", hcb.getMore());
			db.insert("hospital_config", null, values);
		}
		closeDB(cursor, db);
	}
	
	private void dealConfigInfo(HospitalConfigBean hcb,Context context){
		// Compares the stored row for hcb's hospital with the values just derived from the server.
		// With no stored row nothing happens. hcb must not be null; every caller checks for null
		// first.
		openWriteDB(context);
		Cursor cursor = db.query("hospital_config", null, "fhospitalid=?", new String[]{hcb.getFhospitalid()}, null, null, null);
		if(cursor.moveToFirst()){
			String old_fusenumber = cursor.getString(cursor.getColumnIndex("fusenumber"));
			String old_fmainmenuorder = cursor.getString(cursor.getColumnIndex("fmainmenuorder"));
			String old_fquerymenuorder = cursor.getString(cursor.getColumnIndex("fquerymenuorder"));
			// All three strings identical: the stored row is deleted.
			if(Tool.isEqualString(old_fmainmenuorder, hcb.getFmainmenuorder())&&
					Tool.isEqualString(old_fusenumber, hcb.getFusenumber())&&Tool.isEqualString(old_fquerymenuorder, hcb.getFquerymenuorder())){
				db.delete("hospital_config", "fhospitalid=?", new String[]{hcb.getFhospitalid()});
			}else{
				// The row is kept only when every string has the same entries in a different
				// order, as Tool.compareStringIgnoreOrder decides; any other difference deletes
				// it.
				if(compareStringIgnoreOrder(old_fmainmenuorder, hcb.getFmainmenuorder())&&
				   compareStringIgnoreOrder(old_fusenumber, hcb.getFusenumber())&&
				   compareStringIgnoreOrder(old_fquerymenuorder, hcb.getFquerymenuorder())){
					// same entries in another order: keep the stored configuration
				}else{
					db.delete("hospital_config", "fhospitalid=?", new String[]{hcb.getFhospitalid()});
				}
			}
		}
		closeDB(cursor, db);
	}
	
	public boolean insertPeopleAndPatientData(Context context){
		// Refreshes people and cards from strResult, repairs defaults, then applies the hospital
		// configuration. It returns true only when the import succeeded and dealDefaultHospital
		// produced a config, and shows a toast for each failure.
		boolean b = false;
		openWriteDB(context);
		// Both tables are cleared before the import, so a failed import leaves only the rows
		// written before the failure.
		db.delete("common_patient", null, null);
		db.delete("common_people", null, null);
		// insertPeopleAndPatient closes the database, and dealDefaultPeopleAndPatient reopens it.
		if(!insertPeopleAndPatient()){
			Tool.toastShow(context, "保存就诊人错误");
		}else{
			dealDefaultPeopleAndPatient(context);
			HospitalConfigBean hcb = dealDefaultHospital();
			if(hcb==null){
				Tool.toastShow(context, "获取医院配置信息错误");
			}else{
				dealConfigInfo(hcb, context);
				b=true;
			}
		}
		return b;
	}
	
	public boolean insertData() {
		// Uses dbAdapter directly, so it must already exist. All five tables are emptied before
		// parsing; a reply that fails to parse leaves them empty or partly filled, and the method
		// returns false.
		db =  dbAdapter.getWritableDatabase(); 
		db.delete("common_patient", null, null);
		db.delete("common_people", null, null);
		db.delete("hospital_type", null, null);
		db.delete("hospital_info", null, null);
		db.delete("hospital", null, null);
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray = jo.getJSONArray("peopleList");
			// Same per-person and per-card mapping as insertPeopleAndPatient.
			for(int i=0;i<jarray.length();i++){
				ContentValues values = new ContentValues();
				values.put("fadress", jarray.getJSONObject(i).getString("fadress"));
				try{
				    values.put("fbirthday", jarray.getJSONObject(i).getString("fbirthday"));
				} catch(Exception e){
					values.put("fbirthday", "");
				}
				values.put("fcardno", jarray.getJSONObject(i).getString("fcardno"));
				values.put("fcardtypecode", jarray.getJSONObject(i).getString("fcardtypecode"));
				values.put("fcardtypename", jarray.getJSONObject(i).getString("fcardtypename"));
				values.put("fehrno", jarray.getJSONObject(i).getString("fehrno"));
				values.put("femail", jarray.getJSONObject(i).getString("femail"));
				values.put("fidnumber", jarray.getJSONObject(i).getString("fidnumber"));
				values.put("fidnumer", jarray.getJSONObject(i).getString("fidnumer"));
				values.put("fidtype", jarray.getJSONObject(i).getString("fidtype"));
				values.put("fisdefault", jarray.getJSONObject(i).getString("fisdefault"));
				values.put("fmedicareno", jarray.getJSONObject(i).getString("fmedicareno"));
				values.put("fmodifytime", jarray.getJSONObject(i).getString("fmodifytime"));
				values.put("fname", jarray.getJSONObject(i).getString("fname"));
				values.put("fpatientcode", jarray.getJSONObject(i).getString("fpatientcode"));
				values.put("fpatientid", jarray.getJSONObject(i).getString("fpatientid"));
				values.put("fpeopleid", jarray.getJSONObject(i).getString("fpeopleid"));
				values.put("fphonenumber", jarray.getJSONObject(i).getString("fphonenumber"));
				values.put("frelation", jarray.getJSONObject(i).getString("frelation"));
				values.put("frelationname", jarray.getJSONObject(i).getString("frelationname"));
				values.put("fsex", jarray.getJSONObject(i).getString("fsex"));
				values.put("ftelephone", jarray.getJSONObject(i).getString("ftelephone"));
				values.put("fuserid", jarray.getJSONObject(i).getString("fuserid"));
				values.put("result", jarray.getJSONObject(i).getString("result"));
				values.put("resultinfo", jarray.getJSONObject(i).getString("resultinfo"));
				db.insert("common_people", null, values);
				JSONArray jarrayCardList = jarray.getJSONObject(i).getJSONArray("cardList");
				for (int j = 0; j < jarrayCardList.length(); j++) {
					ContentValues valuesX = new ContentValues();
					valuesX.put("fcardno", jarrayCardList.getJSONObject(j).getString("fcardno"));
					valuesX.put("fcardtypecode", jarrayCardList.getJSONObject(j).getString("fcardtypecode"));
					valuesX.put("fcardtypename", jarrayCardList.getJSONObject(j).getString("fcardtypename"));
					valuesX.put("femail", jarrayCardList.getJSONObject(j).getString("femail"));
					valuesX.put("fhospitalid", jarrayCardList.getJSONObject(j).getString("fhospitalid"));
					valuesX.put("fhospitalname", jarrayCardList.getJSONObject(j).getString("fhospitalname"));
					valuesX.put("fidnumber", jarrayCardList.getJSONObject(j).getString("fidnumber"));
					valuesX.put("fisdefault", jarrayCardList.getJSONObject(j).getString("fisdefault"));
					valuesX.put("fname", jarrayCardList.getJSONObject(j).getString("fname"));
					valuesX.put("fpatientcode", jarrayCardList.getJSONObject(j).getString("fpatientcode"));
					valuesX.put("fpatientid", jarrayCardList.getJSONObject(j).getString("fpatientid"));
					valuesX.put("fpeopleid", jarrayCardList.getJSONObject(j).getString("fpeopleid"));
					valuesX.put("fuserid", jarrayCardList.getJSONObject(j).getString("fuserid"));
					db.insert("common_patient", null, valuesX);
				}
			}
			// no default patient: make the first non-default one (and its person) the default
			Cursor cursor = db.query("common_patient", new String[]{"_id"}, "fisdefault=?", new String[]{"1"}, null, null, null);
			if(cursor.getCount()==0){
				cursor.close();
				Cursor cursorXX = db.query("common_patient", new String[]{"fpatientid","fpeopleid"}, "fisdefault=?", new String[]{"2"}, null, null, null);
				if(cursorXX.getCount()==0){
					cursorXX.close();
				}else{
					cursorXX.moveToFirst();
					String fpatientid = cursorXX.getString(cursorXX.getColumnIndex("fpatientid"));
					String fpeopleid = cursorXX.getString(cursorXX.getColumnIndex("fpeopleid"));
					cursorXX.close();
					ContentValues valuesC = new ContentValues();
					valuesC.put("fisdefault", "2");
					db.update("common_patient", valuesC, null, null);
					ContentValues valuesC1 = new ContentValues();
					valuesC1.put("fisdefault", "1");
					db.update("common_patient", valuesC1, "fpatientid=?",new String[]{fpatientid});
					ContentValues values = new ContentValues();
					values.put("fisdefault", "2");
					db.update("common_people", values, null, null);
					ContentValues values1 = new ContentValues();
					values1.put("fisdefault", "1");
					db.update("common_people", values1, "fpeopleid=?",new String[]{fpeopleid});
				}
			}else{
				cursor.close();
			}
			// Each hospitalList entry becomes a hospital row. Its card types go to hospital_type
			// and its extend items to hospital_info, both linked through pid to the row id
			// returned by insert, which is -1 if that insert failed.
			JSONArray jarray1 = jo.getJSONArray("hospitalList");
			for(int i=0;i<jarray1.length();i++){
				ContentValues values = new ContentValues();
				values.put("fadresstype", jarray1.getJSONObject(i).getString("fadresstype"));
				values.put("fadressurl", jarray1.getJSONObject(i).getString("fadressurl"));
				values.put("fcardtype", jarray1.getJSONObject(i).getString("fcardtype"));
				values.put("fcardtypename", jarray1.getJSONObject(i).getString("fcardtypename"));
				values.put("fdeptbuildtype", jarray1.getJSONObject(i).getString("fdeptbuildtype"));
				values.put("fdeptbuildurl", jarray1.getJSONObject(i).getString("fdeptbuildurl"));
				values.put("ffrontendurl", jarray1.getJSONObject(i).getString("ffrontendurl"));
				values.put("fhisurl", jarray1.getJSONObject(i).getString("fhisurl"));
				values.put("fhospitalid", jarray1.getJSONObject(i).getString("fhospitalid"));
				values.put("fhospitalname", jarray1.getJSONObject(i).getString("fhospitalname"));
				values.put("finfotype", jarray1.getJSONObject(i).getString("finfotype"));
				values.put("flevelcode", jarray1.getJSONObject(i).getString("flevelcode"));
				values.put("flevelname", jarray1.getJSONObject(i).getString("flevelname"));
				values.put("finfourl", jarray1.getJSONObject(i).getString("finfourl"));
				values.put("fmodifybh", jarray1.getJSONObject(i).getString("fmodifybh"));
				values.put("fmodifyname", jarray1.getJSONObject(i).getString("fmodifyname"));
				// fmodifytime and fusetime are stored empty rather than read from the reply.
				values.put("fmodifytime", "");
				values.put("fnewstype", jarray1.getJSONObject(i).getString("fnewstype"));
				values.put("fnewsurl", jarray1.getJSONObject(i).getString("fnewsurl"));
				values.put("fnotesurl", jarray1.getJSONObject(i).getString("fnotesurl"));
				values.put("fnotetype", jarray1.getJSONObject(i).getString("fnotetype"));
				values.put("fnoticetype", jarray1.getJSONObject(i).getString("fnoticetype"));
				values.put("fnoticeurl", jarray1.getJSONObject(i).getString("fnoticeurl"));
				values.put("fprocesstype", jarray1.getJSONObject(i).getString("fprocesstype"));
				values.put("fprocessurl", jarray1.getJSONObject(i).getString("fprocessurl"));
				values.put("ftransporttype", jarray1.getJSONObject(i).getString("ftransporttype"));
				values.put("ftransporturl", jarray1.getJSONObject(i).getString("ftransporturl"));
				values.put("fusetime", "");
				values.put("fspecialksurl", jarray1.getJSONObject(i).getString("fspecialksurl"));
				values.put("ffamousyhurl", jarray1.getJSONObject(i).getString("ffamousyhurl"));
				values.put("fphone", jarray1.getJSONObject(i).getString("fphone"));
				values.put("faddr", jarray1.getJSONObject(i).getString("faddr"));
				values.put("ficourl", jarray1.getJSONObject(i).getString("ficourl"));
				JSONArray menuRights = jarray1.getJSONObject(i).getJSONArray("appmenurightList");
				StringBuffer sb = new StringBuffer();
				// menu rights 5 and 9 are stored in swapped order
				for(int j=0;j<menuRights.length();j++){
					// Example: with twelve rights whose fvalue is v0 to v11, the stored string is
					// v0v1v2v3v4v9v6v7v8v5v10v11. A list of six to nine entries makes
					// getJSONObject(9) throw, and the whole import returns false.
					if(j==5){
						sb.append(menuRights.getJSONObject(9).getString("fvalue"));
					}else{
						if(j==9){
						   sb.append(menuRights.getJSONObject(5).getString("fvalue"));
						}else{
						   sb.append(menuRights.getJSONObject(j).getString("fvalue"));
						}
					}
				}
				values.put("fusenumber", sb.toString().trim());
				long id = db.insert("hospital", null, values);
				JSONArray jarray2 = jarray1.getJSONObject(i).getJSONArray("cardtypelist");
				for(int j=0;j<jarray2.length();j++){
					ContentValues values1 = new ContentValues();
					values1.put("pid", id);
					values1.put("fcardtype", jarray2.getJSONObject(j).getString("fcardtype"));
					values1.put("fcardtypename", jarray2.getJSONObject(j).getString("fcardtypename"));
					values1.put("fhospitalid", jarray2.getJSONObject(j).getString("fhospitalid"));
					values1.put("fhospitalname", jarray2.getJSONObject(j).getString("fhospitalname"));
					db.insert("hospital_type", null, values1);
				}
				JSONArray jarray3 = jarray1.getJSONObject(i).getJSONArray("extendList");
				for(int j=0;j<jarray3.length();j++){
					ContentValues values1 = new ContentValues();
					values1.put("pid", id);
					values1.put("fdesc", jarray3.getJSONObject(j).getString("fdesc"));
					values1.put("fhospitalid", jarray3.getJSONObject(j).getString("fhospitalid"));
					values1.put("fid", jarray3.getJSONObject(j).getString("fid"));
					values1.put("fimgurl", jarray3.getJSONObject(j).getString("fimgurl"));
					values1.put("fisneed", jarray3.getJSONObject(j).getString("fisneed"));
					values1.put("ftitel", jarray3.getJSONObject(j).getString("ftitel"));
					values1.put("fwapurl", jarray3.getJSONObject(j).getString("fwapurl"));
					db.insert("hospital_info", null, values1);
				}
			}
			// Closed on the success path inside the try, and in the catch on failure.
			closeDB(null, db);
		} catch (Exception e) {
			closeDB(null, db);
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	public boolean saveHospitalList(){
		// Appends hospitals from resultList without clearing existing rows, so repeated calls can
		// store one hospital more than once. Menu rights are joined in their given order, unlike
		// insertData's swap, and no hospital_info rows are written.
		db =  dbAdapter.getWritableDatabase(); 
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray1 = jo.getJSONArray("resultList");
			for(int i=0;i<jarray1.length();i++){
				ContentValues values = new ContentValues();
				values.put("fadresstype", jarray1.getJSONObject(i).getString("fadresstype"));
				values.put("fadressurl", jarray1.getJSONObject(i).getString("fadressurl"));
				values.put("fcardtype", jarray1.getJSONObject(i).getString("fcardtype"));
				values.put("fcardtypename", jarray1.getJSONObject(i).getString("fcardtypename"));
				values.put("fdeptbuildtype", jarray1.getJSONObject(i).getString("fdeptbuildtype"));
				values.put("fdeptbuildurl", jarray1.getJSONObject(i).getString("fdeptbuildurl"));
				values.put("ffrontendurl", jarray1.getJSONObject(i).getString("ffrontendurl"));
				values.put("fhisurl", jarray1.getJSONObject(i).getString("fhisurl"));
				values.put("fhospitalid", jarray1.getJSONObject(i).getString("fhospitalid"));
				values.put("fhospitalname", jarray1.getJSONObject(i).getString("fhospitalname"));
				values.put("finfotype", jarray1.getJSONObject(i).getString("finfotype"));
				values.put("flevelcode", jarray1.getJSONObject(i).getString("flevelcode"));
				values.put("flevelname", jarray1.getJSONObject(i).getString("flevelname"));
				values.put("finfourl", jarray1.getJSONObject(i).getString("finfourl"));
				values.put("fmodifybh", jarray1.getJSONObject(i).getString("fmodifybh"));
				values.put("fmodifyname", jarray1.getJSONObject(i).getString("fmodifyname"));
				values.put("fmodifytime", "");
				values.put("fnewstype", jarray1.getJSONObject(i).getString("fnewstype"));
				values.put("fnewsurl", jarray1.getJSONObject(i).getString("fnewsurl"));
				values.put("fnotesurl", jarray1.getJSONObject(i).getString("fnotesurl"));
				values.put("fnotetype", jarray1.getJSONObject(i).getString("fnotetype"));
				values.put("fnoticetype", jarray1.getJSONObject(i).getString("fnoticetype"));
				values.put("fnoticeurl", jarray1.getJSONObject(i).getString("fnoticeurl"));
				values.put("fprocesstype", jarray1.getJSONObject(i).getString("fprocesstype"));
				values.put("fprocessurl", jarray1.getJSONObject(i).getString("fprocessurl"));
				values.put("ftransporttype", jarray1.getJSONObject(i).getString("ftransporttype"));
				values.put("ftransporturl", jarray1.getJSONObject(i).getString("ftransporturl"));
				values.put("fusetime", "");
				values.put("fspecialksurl", jarray1.getJSONObject(i).getString("fspecialksurl"));
				values.put("ffamousyhurl", jarray1.getJSONObject(i).getString("ffamousyhurl"));
				values.put("fphone", jarray1.getJSONObject(i).getString("fphone"));
				values.put("faddr", jarray1.getJSONObject(i).getString("faddr"));
				values.put("ficourl", jarray1.getJSONObject(i).getString("ficourl"));
				JSONArray menuRights = jarray1.getJSONObject(i).getJSONArray("appmenurightList");
				StringBuffer sb = new StringBuffer();
				// fusenumber is the fvalue of each right, concatenated in array order.
				for(int j=0;j<menuRights.length();j++){
					sb.append(menuRights.getJSONObject(j).getString("fvalue"));
				}
				values.put("fusenumber", sb.toString().trim());
				long id = db.insert("hospital", null, values);
				JSONArray jarray2 = jarray1.getJSONObject(i).getJSONArray("cardtypelist");
				for(int j=0;j<jarray2.length();j++){
					ContentValues values1 = new ContentValues();
					values1.put("pid", id);
					values1.put("fcardtype", jarray2.getJSONObject(j).getString("fcardtype"));
					values1.put("fcardtypename", jarray2.getJSONObject(j).getString("fcardtypename"));
					values1.put("fhospitalid", jarray2.getJSONObject(j).getString("fhospitalid"));
					values1.put("fhospitalname", jarray2.getJSONObject(j).getString("fhospitalname"));
					db.insert("hospital_type", null, values1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}


	public void getHospitalList(ArrayList<HospitalBean> listBean) {
		// Returns each hospital with the card type from its first hospital_type row only. A
		// hospital with no card types leaves those fields unset.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("hospital", null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				HospitalBean hospitalBean = new HospitalBean();
				hospitalBean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				hospitalBean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				hospitalBean.setFisscan(cursor.getString(cursor
						.getColumnIndex("fisscan")));
				// A nested query per hospital, matched by hospital id rather than by pid.
				Cursor cursorXX = db.query("hospital_type", null,
						"fhospitalid=?",
						new String[] { hospitalBean.getFhospitalid() }, null,
						null, null);
				if (cursorXX.moveToFirst()) {
					hospitalBean.setFcardtypecode(cursorXX.getString(cursorXX
							.getColumnIndex("fcardtype")));
					hospitalBean.setFcardtypename(cursorXX.getString(cursorXX
							.getColumnIndex("fcardtypename")));
				}
				cursorXX.close();
				listBean.add(hospitalBean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	// When no person is marked as default, the "self" entry becomes the default
	public void dealDefault(Context context) {
		// Creates the adapter lazily, as the open helpers do, because this can run before any
		// other database call.
		if (dbAdapter == null) {
			initDBAdapter(context);
		}
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db.query("common_people", null, "fisdefault=?",
				new String[] { "1" }, null, null, null);
		if (!cursor.moveToFirst()) {
			ContentValues values = new ContentValues();
			values.put("fisdefault", "1");
			cursor.close();
			// Every row whose relation name is "本人" gets the flag. When there is no such row, the
			// update changes nothing and no default person exists.
			db.update("common_people", values, "frelationname=?",
					new String[] { "本人" });
			closeDB(null, db);
		} else {
			closeDB(cursor, db);
		}
	}

	public void closeDB(Cursor cursor, SQLiteDatabase db) {
		// Closes the given cursor and database, then the adapter itself; passing nulls still
		// closes the adapter. Every open in this class is paired with a call here, and later
		// methods reopen through dbAdapter.
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
		// The adapter reference is kept after closing, so the next get...Database call on it opens
		// the file again.
		if (dbAdapter != null) {
			dbAdapter.close();
		}
	}

	public void dropTable(int state) {
		// Always drops the people and card tables, and state 0 also drops the three hospital
		// tables. A failing statement is swallowed and the remaining drops in the block are
		// skipped. initDB recreates the base tables afterwards.
		db = dbAdapter.getWritableDatabase();
		try {
			if (tabbleIsExist("common_patient", db)) {
				db.execSQL("DROP TABLE common_patient");
			}
			if (tabbleIsExist("common_people", db)) {
				db.execSQL("DROP TABLE common_people");
			}
			// Any state other than 0 keeps the hospital data.
			if (0 == state) {
				if (tabbleIsExist("hospital_type", db)) {
					db.execSQL("DROP TABLE hospital_type");
				}
				if (tabbleIsExist("hospital_info", db)) {
					db.execSQL("DROP TABLE hospital_info");
				}
				if (tabbleIsExist("hospital", db)) {
					db.execSQL("DROP TABLE hospital");
				}
			}
		} catch (Exception e) {
		}
		closeDB(null, db);
	}

	private void dropAllTable() {
		db = dbAdapter.getWritableDatabase();
		try {
			if (tabbleIsExist("common_patient", db)) {
				db.execSQL("DROP TABLE common_patient");
			}
			if (tabbleIsExist("common_people", db)) {
				db.execSQL("DROP TABLE common_people");
			}
			if (tabbleIsExist("hospital_type", db)) {
				db.execSQL("DROP TABLE hospital_type");
			}
			if (tabbleIsExist("hospital_info", db)) {
				db.execSQL("DROP TABLE hospital_info");
			}
			if (tabbleIsExist("hospital", db)) {
				db.execSQL("DROP TABLE hospital");
			}
			if (tabbleIsExist("message", db)) {
				db.execSQL("DROP TABLE message");
			}
			if (tabbleIsExist("message_detail", db)) {
				db.execSQL("DROP TABLE message_detail");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDB(null, db);
	}

	public boolean tabbleIsExist(String tableName, SQLiteDatabase db) {
		// Counts sqlite_master entries of type table with the trimmed name, returning true when at
		// least one exists. A null name or a query error gives false. It does not open or close
		// db; the caller passes an open handle.
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		Cursor cursor = null;
		try {
			// The name is bound as a parameter instead of being concatenated into the SQL.
			String sql = "select count(*) as c from Sqlite_master"
					+ "  where type ='table' and name =? ";
			cursor = db.rawQuery(sql, new String[] { tableName.trim() });
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count > 0) {
					result = true;
				}
			}
		} catch (Exception e) {
		}
		cursor.close();
		return result;
	}

	public PeopleBean getPeopleById(String id) {
		// Maps the first row with that fpeopleid to a PeopleBean, or returns null. dbAdapter must
		// already exist.
		PeopleBean bean = null;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fpeopleid=?",
				new String[] { id }, null, null, null);
		if (cursor.moveToFirst()) {
			bean = new PeopleBean();
			bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
			bean.setFpeopleid(cursor.getString(cursor
					.getColumnIndex("fpeopleid")));
			bean.setFrelationname(cursor.getString(cursor
					.getColumnIndex("frelationname")));
			bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
			bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
			bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
			bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
			bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
			bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
			bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
			bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
			closeDB(cursor, db);
		} else {
			closeDB(cursor, db);
		}
		return bean;
	}

	public PeopleBean getPeopleByName(String name) {
		// Exact name match; with duplicate names, the first row in query order is returned.
		PeopleBean bean = null;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fname=?",
				new String[]{name}, null, null, null);
		if (cursor.moveToFirst()) {
			bean = new PeopleBean();
			bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
			bean.setFpeopleid(cursor.getString(cursor
					.getColumnIndex("fpeopleid")));
			bean.setFrelationname(cursor.getString(cursor
					.getColumnIndex("frelationname")));
			bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
			bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
			bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
			bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
			bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
			bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
			bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
			bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
			closeDB(cursor, db);
		} else {
			closeDB(cursor, db);
		}
		return bean;
	}

	public int getCardCountByPeople(String fpeopleid) {
		// Counts the cards whose owner is fpeopleid; 0 when there are none.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_patient", null, "fpeopleid=?",
				new String[] { fpeopleid }, null, null, null);
		int count = cursor.getCount();
		closeDB(cursor, db);
		return count;
	}

	public void getPeopleInfoList(ArrayList<TreeNode> listTree, Context context) {
		// Builds one TreeNode per person, with that person's cards as children.
		openReadDB(context);
		Cursor cursor = db.query("common_people", null, null, null, null, null,
				"fisdefault asc");
		// People and cards sort by fisdefault ascending as text, so "1", the default, comes before
		// "2".
		if (cursor.moveToFirst()) {
			do {
				TreeNode node = new TreeNode();
				PeopleBean peopleBean = new PeopleBean();
				ArrayList<PatientBean> listBean = new ArrayList<PatientBean>();
				peopleBean.setFpeopleid(cursor.getString(cursor
						.getColumnIndex("fpeopleid")));
				peopleBean.setFname(cursor.getString(cursor
						.getColumnIndex("fname")));
				peopleBean.setFsex(cursor.getString(cursor
						.getColumnIndex("fsex")));
				peopleBean.setFisdefault(cursor.getString(cursor
						.getColumnIndex("fisdefault")));
				node.setParent(peopleBean);
				Cursor cursor2 = db.query("common_patient", null,
						"fpeopleid=?", new String[] { peopleBean.getFpeopleid() },
						null, null, "fisdefault asc");
				// A person with no cards gets no node at all, so the tree lists only people who
				// hold cards.
				if (cursor2.moveToFirst()) {
					do {
						PatientBean bean = new PatientBean();
						bean.setFcardtypecode(cursor2.getString(cursor2
								.getColumnIndex("fcardtypecode")));
						bean.setFcardtypename(cursor2.getString(cursor2
								.getColumnIndex("fcardtypename")));
						bean.setFisdefault(cursor2.getString(cursor2
								.getColumnIndex("fisdefault")));
						bean.setFhospitalid(cursor2.getString(cursor2
								.getColumnIndex("fhospitalid")));
						bean.setFhospitalname(cursor2.getString(cursor2
								.getColumnIndex("fhospitalname")));
						bean.setFname(cursor2.getString(cursor2
								.getColumnIndex("fname")));
						bean.setFpatientid(cursor2.getString(cursor2
								.getColumnIndex("fpatientid")));
						bean.setFuserid(cursor2.getString(cursor2
								.getColumnIndex("fuserid")));
						bean.setFcardno(cursor2.getString(cursor2
								.getColumnIndex("fcardno")));
						bean.setFpeopleid(cursor2.getString(cursor2
								.getColumnIndex("fpeopleid")));
						listBean.add(bean);
					} while (cursor2.moveToNext());
					cursor2.close();
					node.setChilds(listBean);
					listTree.add(node);
				} else {
					cursor2.close();
				}

			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getAllPeoples(ArrayList<PeopleBean> listBean) {
		// Lists every person in query order, with the same fields as getPeopleById.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, null, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			do {
				PeopleBean bean = new PeopleBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFrelationname(cursor.getString(cursor.getColumnIndex("frelationname")));
				bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
				bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
				bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
				bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
				bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
				bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
				bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
				bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getPeoplesLikeName(ArrayList<PeopleBean> listBean, String fname) {
		db = dbAdapter.getReadableDatabase();
		Cursor cursor;
		// A null or empty filter returns every person. Otherwise this is a substring match, in
		// which % and _ typed by the user act as LIKE wildcards.
		if (fname!=null && !fname.equals("")) {
			cursor = db.query("common_people", null, "fname like ?",
					new String[] { "%" + fname + "%" }, null, null, null);
		} else {
			cursor = db.query("common_people", null, null, null, null,
					null, null);
		}

		if (cursor.moveToFirst()) {
			do {
				PeopleBean bean = new PeopleBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFrelationname(cursor.getString(cursor.getColumnIndex("frelationname")));
				bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
				bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
				bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
				bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
				bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
				bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
				bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
				bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public boolean canGetPeoplesByName(String fname) {
		boolean result;
		db = dbAdapter.getReadableDatabase();
		// True when at least one person has exactly this name.
		Cursor cursor = db.query("common_people", null, "fname = ?",
				new String[] {fname}, null, null, null);

		if (cursor.moveToFirst()) {
			result = true;
		} else {
			result = false;
		}
		closeDB(cursor, db);
		return result;
	}

	public void getCardsById(ArrayList<PatientBean> listBean, String id, Context context) {
		// Lists one person's cards, default first. Unlike getPatients, it sets fcardno but not the
		// card type code or user id.
		openReadDB(context);
		Cursor cursor = db.query("common_patient", null, "fpeopleid=?",
				new String[] { id }, null, null, "fisdefault asc");
		if (cursor.moveToFirst()) {
			do {
				PatientBean bean = new PatientBean();
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				bean.setFpatientid(cursor.getString(cursor
						.getColumnIndex("fpatientid")));
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFcardno(cursor.getString(cursor.getColumnIndex("fcardno")));
				bean.setFisdefault(cursor.getString(cursor
						.getColumnIndex("fisdefault")));
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFcardtypename(cursor.getString(cursor
						.getColumnIndex("fcardtypename")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public PeopleBean getDefalutPeople(Context context) {
		PeopleBean bean = null;
		// Creates the adapter itself, with the same name and version, if none exists yet. It
		// returns null when no person is flagged "1".
		if (dbAdapter == null) {
			dbAdapter = new DBAdapter(context, "user.db", null, 26);
		}
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "fisdefault=?",
				new String[] { "1" }, null, null, null);
		if (cursor.moveToFirst()) {
			bean = new PeopleBean();
			bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
			bean.setFpeopleid(cursor.getString(cursor
					.getColumnIndex("fpeopleid")));
			bean.setFrelationname(cursor.getString(cursor
					.getColumnIndex("frelationname")));
			bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
			bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
			bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
			bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
			bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
			bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
			bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
			bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
			closeDB(cursor, db);
		} else {
			closeDB(cursor, db);
		}
		return bean;
	}

	public void getPeoples(ArrayList<PeopleBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		// Lists everyone except the default person. Rows whose flag is NULL are excluded too,
		// because NULL <> '1' is not true in SQL.
		Cursor cursor = db.query("common_people", null, "fisdefault<>?",
				new String[] { "1" }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				PeopleBean bean = new PeopleBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFrelationname(cursor.getString(cursor.getColumnIndex("frelationname")));
				bean.setFrelation(cursor.getString(cursor.getColumnIndex("frelation")));
				bean.setFbirthday(cursor.getString(cursor.getColumnIndex("fbirthday")));
				bean.setFphonenumber(cursor.getString(cursor.getColumnIndex("fphonenumber")));
				bean.setFemail(cursor.getString(cursor.getColumnIndex("femail")));
				bean.setFidnumer(cursor.getString(cursor.getColumnIndex("fidnumer")));
				bean.setFidtype(cursor.getString(cursor.getColumnIndex("fidtype")));
				bean.setFmedicareno(cursor.getString(cursor.getColumnIndex("fmedicareno")));
				bean.setFsex(cursor.getString(cursor.getColumnIndex("fsex")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getPatients(ArrayList<PatientBean> listBean) {
		// Lists every card without sorting; fcardno and fpeopleid are not copied into the beans.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_patient", null, null, null, null,
				null, null);
		if (cursor.moveToFirst()) {
			do {
				PatientBean bean = new PatientBean();
				bean.setFcardtypecode(cursor.getString(cursor
						.getColumnIndex("fcardtypecode")));
				bean.setFcardtypename(cursor.getString(cursor
						.getColumnIndex("fcardtypename")));
				bean.setFisdefault(cursor.getString(cursor
						.getColumnIndex("fisdefault")));
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpatientid(cursor.getString(cursor
						.getColumnIndex("fpatientid")));
				bean.setFuserid(cursor.getString(cursor.getColumnIndex("fuserid")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getAllHospitalSimpleInfo(ArrayList<HospitalSimpleBean> listSimpleBean) {
		HospitalSimpleBean bean;
		HospitalTypeBean beanType;
		Cursor cursor2;
		ArrayList<HospitalTypeBean> list;
		// For each hospital, collects all of its card types from hospital_type, matched by
		// hospital id.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("hospital", new String[] { "fhospitalid",
				"fhospitalname" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				bean = new HospitalSimpleBean();
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));
				cursor2 = db.query("hospital_type", null, "fhospitalid=?",
						new String[] { bean.getFhospitalid() }, null, null,
						null);
				list = new ArrayList<HospitalTypeBean>();
				if (cursor2.moveToFirst()) {
					do {
						beanType = new HospitalTypeBean();
						beanType.setFcardtypename(cursor2.getString(cursor2
								.getColumnIndex("fcardtypename")));
						beanType.setFcardtype(cursor2.getString(cursor2
								.getColumnIndex("fcardtype")));
						list.add(beanType);
					} while (cursor2.moveToNext());
				}
				cursor2.close();
				bean.setListHospitalTypeBean(list);
				listSimpleBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}






	public boolean insertCard(boolean bool, String fpeopleid, String fbirthday,
			String fidtype, String fidnumer) {
		// Saves a card just added on the server and keeps one default. The card comes from
		// strResult. It returns false when the reply lacks a field, after any person update that
		// already ran.
		db = dbAdapter.getWritableDatabase();
		String fisdefault = "";
		String fpatientid = "";
		try {
			// When bool is true, the person's birthday and ID fields are updated first, keyed by
			// the fpeopleid passed in.
			if (bool) {
				ContentValues valuseUpdate1 = new ContentValues();
				valuseUpdate1.put("fbirthday", fbirthday);
				valuseUpdate1.put("fidtype", fidtype);
				valuseUpdate1.put("fidnumer", fidnumer);
				db.update("common_people", valuseUpdate1, "fpeopleid=?",
						new String[] { fpeopleid });
			}
			// The new card's fpatientid is also stored in TempAll for other screens.
			JSONObject jsonObject = new JSONObject(strResult);
			ContentValues valuse = new ContentValues();
			TempAll.getTempAll().setFpatientid(
					jsonObject.getString("fpatientid"));
			valuse.put("fpatientid", jsonObject.getString("fpatientid"));
			valuse.put("fhospitalid", jsonObject.getString("fhospitalid"));
			valuse.put("fcardtypecode", jsonObject.getString("fcardtypecode"));
			valuse.put("fcardtypename", jsonObject.getString("fcardtypename"));
			valuse.put("fcardno", jsonObject.getString("fcardno"));
			valuse.put("fname", jsonObject.getString("fname"));
			valuse.put("fidnumber", jsonObject.getString("fidnumber"));
			valuse.put("femail", jsonObject.getString("femail"));
			valuse.put("fpatientcode", jsonObject.getString("fpatientcode"));
			valuse.put("fhospitalname", jsonObject.getString("fhospitalname"));
			valuse.put("fisdefault", jsonObject.getString("fisdefault"));
			valuse.put("fpeopleid", jsonObject.getString("fpeopleid"));
			// The person id from the reply replaces the parameter, so the default update below
			// targets the card's owner as the server reports it.
			fpeopleid = jsonObject.getString("fpeopleid");
			fisdefault = jsonObject.getString("fisdefault");
			fpatientid = jsonObject.getString("fpatientid");
			db.insert("common_patient", null, valuse);
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		Cursor cursor = db.query("common_patient", new String[] { "_id" },
				"fisdefault=?", new String[] { "1" }, null, null, null);
		// If no card is flagged "1" after the insert, this card becomes the default even when the
		// server sent "2". Example: for the very first card, the count is 0, so it and its person
		// become the defaults.
		if (cursor.getCount() == 0)
			fisdefault = "1";
		cursor.close();
		// Setting every row to "2" first leaves exactly one default card and one default person.
		if (fisdefault.equals("1")) {
			ContentValues valuseUpdate = new ContentValues();
			valuseUpdate.put("fisdefault", "2");
			db.update("common_patient", valuseUpdate, null, null);
			ContentValues valuseUpdate2 = new ContentValues();
			valuseUpdate2.put("fisdefault", "1");
			db.update("common_patient", valuseUpdate2, "fpatientid=?",
					new String[] { fpatientid });
			ContentValues valuseUpdate3 = new ContentValues();
			valuseUpdate3.put("fisdefault", "2");
			db.update("common_people", valuseUpdate3, null, null);
			ContentValues valuseUpdate4 = new ContentValues();
			valuseUpdate4.put("fisdefault", "1");
			db.update("common_people", valuseUpdate4, "fpeopleid=?",
					new String[] { fpeopleid });
		}
		closeDB(null, db);
		return true;
	}

	/**
	 * 设置就诊人的默认就诊卡
	 * 先查看有无此就诊人的就诊卡
	 * 	若有
	 * 		直接选中
	 * 	若无
	 * 		查看common_patient表还有无其他就诊卡
	 * 			若有
	 * 				选中
	 * 			若无
	 * 				什么都不做
	 * 
	 * @param fpeopleid
	 */
	public void setDefalutPatient(String fpeopleid, Handler handler,
			Context context) {
		// In the first branch only the chosen card's flag changes, and other rows keep theirs.
		// Both branches close the database and then send interface 1059 (setDefaultCommonCard)
		// with the chosen card id through the retrying acceptServer.
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = null;
		
		cursor = db.query("common_patient", null,
				"fpeopleid=?", new String[] { fpeopleid }, null,
				null, null);
		// The person's first card in query order is chosen.
		if(cursor.moveToFirst()) {
			String fpatientid = cursor.getString(cursor.getColumnIndex("fpatientid"));
			cursor.close();
			
			ContentValues values = new ContentValues();
			values.put("fisdefault", "1");
			db.update("common_patient", values, "fpatientid=?", new String[]{fpatientid});
			
			// The database is closed before the request, because acceptServer works on another
			// thread and does not touch it.
			closeDB(null, db);
			
			String data = writeJsonWithBaseInfo(
					"1059",
					"设置默认就诊人",
					Tool.getEquipmentInfo(context),
					new String[] { "fpatientid" },
					new String[] { fpatientid });
			acceptServer(data, "setDefaultCommonCard", handler, context);
		} else {
			cursor.close();
			
			Cursor cursorOther = null ;
			String fpatientidother = "" ;
			String fpeopleidother = "" ;
			// With no card for this person, the first card in the whole table is used instead.
			cursorOther = db.query("common_patient", null, null, null, null, null, null);
			if(cursorOther.moveToFirst()) {
				fpeopleidother = cursorOther.getString(cursorOther.getColumnIndex("fpeopleid"));
				fpatientidother = cursorOther.getString(cursorOther.getColumnIndex("fpatientid"));
				cursorOther.close();
				
				ContentValues values = new ContentValues();
				values.put("fisdefault", "2");
				// The requested person is set to "2", and the owner of that first card becomes the
				// default person.
				db.update("common_people", values, "fpeopleid=?", new String[]{fpeopleid});
				
				ContentValues values2 = new ContentValues();
				values2.put("fisdefault", "1");
				db.update("common_patient", values2, "fpatientid=?", new String[]{fpatientidother});
				
				ContentValues values3 = new ContentValues();
				values3.put("fisdefault", "1");
				db.update("common_people", values3, "fpeopleid=?", new String[]{fpeopleidother});
				
				closeDB(null, db);
				
				String data = writeJsonWithBaseInfo(
						"1059",
						"设置默认就诊人",
						Tool.getEquipmentInfo(context),
						new String[] { "fpatientid" },
						new String[] { fpatientidother });
				acceptServer(data, "setDefaultCommonCard", handler, context);
			} else {
				closeDB(cursorOther, db);
			}
		}
	}

	/**
	 * 根据就诊人 删除就诊人与就诊卡信息
	 */
	public void deletePeopleByPeopleid(String fpeopleid) {
		db = dbAdapter.getWritableDatabase();
		// Cards are deleted before the person. Messages linked to those cards are not removed
		// here.
		db.delete("common_patient", "fpeopleid=?", new String[] { fpeopleid });
		db.delete("common_people", "fpeopleid=?", new String[] { fpeopleid });
		closeDB(null, db);
	}

	/**
	 * 根据就诊卡信息 删除就诊卡信息
	 */
	public void deletePatientByPatientId(String patientid) {
		db = dbAdapter.getWritableDatabase();
		// Removes only the card row, with no default repair and no message cleanup, unlike
		// deletePatient.
		db.delete("common_patient", "fpatientid=?", new String[] { patientid });
		closeDB(null, db);
	}

	private void dealConfigInfoCut() {
	}

	public void setDefaultPatient(String fpatientid, Context context) {
		//开始获取医院配置信息
		try {
			// Relies on strResult holding a reply with a hospitalList. A missing config shows a
			// toast and leaves the defaults unchanged, while an exception thrown by dealConfigInfo
			// is only logged and the update below still runs.
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null) {
				Tool.toastShow(context, "获取医院配置信息错误");
				return ;
			}
			dealConfigInfo(configBean,context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		//医院配置信息获取完毕
		db = dbAdapter.getWritableDatabase();
		
		//将所有的默认都变为关注
		ContentValues valuseUpdate = new ContentValues();
		// Every card is set to "2" first, so exactly one card is "1" if the id exists.
		valuseUpdate.put("fisdefault", "2");
		db.update("common_patient", valuseUpdate, null, null);
		
		//将制定就诊卡设置为默认
		ContentValues valuseUpdate2 = new ContentValues();
		valuseUpdate2.put("fisdefault", "1");
		int e = db.update("common_patient", valuseUpdate2, "fpatientid=?",
				new String[] { fpatientid });
		
		// Zero rows updated means no card has that id. Every card is then left at "2", and the
		// people table is not changed.
		if(e == 0) {
		} else {
			Cursor cursor = db.query("common_patient", new String[]{"fpeopleid"},
					"fpatientid=?", new String[] { fpatientid }, null, null, null);
			if(cursor.moveToFirst()) {
				String fpeopleid = cursor.getString(0);
				cursor.close();
				
				//将所有的设置为关注
				ContentValues valuseUpdate3 = new ContentValues();
				valuseUpdate3.put("fisdefault", "2");
				db.update("common_people", valuseUpdate3, null, null);
				
				//将选定的设置为默认
				ContentValues valuseUpdate4 = new ContentValues();
				valuseUpdate4.put("fisdefault", "1");
				db.update("common_people", valuseUpdate4, "fpeopleid=?",
						new String[] { fpeopleid });
				
			} else {
				cursor.close();
			}
		}
		
		closeDB(null, db);
	}

	/**
	 * 设置默认就诊卡
	 * @return false 没有就诊卡编号，或者获取医院配置信息出错
	 * 			true	已设置默认就诊卡
	 */
	public boolean dealDefaultPatient(Context context) {
		String fpatientid = "";
		//开始获取医院配置信息
		try {
			// Same default update as setDefaultPatient, but the card id comes from strResult. An
			// empty id, a missing config or any exception returns false before the database is
			// opened.
			JSONObject jsonObject = new JSONObject(strResult);
			fpatientid = jsonObject.getString("fpatientid");// 设置默认的就诊卡
			
			// An empty id means the reply has no card to make default.
			if(fpatientid.equals("")) {
				return false ;
			}
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null) {
				Tool.toastShow(context, "获取医院配置信息错误");
				return false ;
			}
			dealConfigInfo(configBean,context);
		} catch (Exception e) {
			e.printStackTrace();
			return false ;
		}
		//医院配置信息获取完毕
		db = dbAdapter.getWritableDatabase();
		
		//将所有的默认都变为关注
		ContentValues valuseUpdate = new ContentValues();
		valuseUpdate.put("fisdefault", "2");
		db.update("common_patient", valuseUpdate, null, null);
		
		//将制定就诊卡设置为默认
		ContentValues valuseUpdate2 = new ContentValues();
		valuseUpdate2.put("fisdefault", "1");
		int e = db.update("common_patient", valuseUpdate2, "fpatientid=?",
				new String[] { fpatientid });
		
		if(e == 0) {
		} else {
			Cursor cursor = db.query("common_patient", new String[]{"fpeopleid"},
					"fpatientid=?", new String[] { fpatientid }, null, null, null);
			if(cursor.moveToFirst()) {
				String fpeopleid = cursor.getString(0);
				cursor.close();
				
				//将所有的设置为关注
				ContentValues valuseUpdate3 = new ContentValues();
				valuseUpdate3.put("fisdefault", "2");
				db.update("common_people", valuseUpdate3, null, null);
				
				//将选定的设置为默认
				ContentValues valuseUpdate4 = new ContentValues();
				valuseUpdate4.put("fisdefault", "1");
				db.update("common_people", valuseUpdate4, "fpeopleid=?",
						new String[] { fpeopleid });
				
			} else {
				cursor.close();
			}
		}
		
		closeDB(null, db);
		return true;
	}

	/**
	 * 添加就诊人  默认就诊卡
	 * 没有就诊卡编号时，将本人设置为默认
	 * @return	false		获取医院配置信息为空
	 * 			true		已设置默认
	 */
	public boolean dealDefaultPeoplePatient(final Context context) {
		String fpatientid = "";
		//开始获取医院配置信息
		try {
			// If reading fpatientid or the hospital config throws, the id becomes "" and the self
			// person is made default below. A null config instead returns false immediately.
			JSONObject jsonObject = new JSONObject(strResult);
			fpatientid = jsonObject.getString("fpatientid");// 设置默认的就诊卡
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null) {
				Tool.toastShow(context, "暂无默认就诊人");
				return false ;
			}
			dealConfigInfo(configBean,context);
		} catch (Exception e) {
			e.printStackTrace();
			fpatientid = "";
		}
		//医院配置信息获取完毕
		
		openWriteDB(context);
		
		// This branch sets the self row or rows to "1" without clearing other people's flags and
		// without touching cards.
		if("".equals(fpatientid)) {
			//讲本人  设置为默认
			ContentValues values = new ContentValues();
			values.put("fisdefault", "1");
			db.update("common_people", values, "frelationname=?", new String[]{"本人"});
			
			closeDB(null, db);
			
			return true ;
		} else {
			//将所有的默认都变为关注
			ContentValues valuseUpdate = new ContentValues();
			// Same four-step update as dealDefaultPatient; true is returned even when no card
			// matched.
			valuseUpdate.put("fisdefault", "2");
			db.update("common_patient", valuseUpdate, null, null);
			
			//将制定就诊卡设置为默认
			ContentValues valuseUpdate2 = new ContentValues();
			valuseUpdate2.put("fisdefault", "1");
			int e = db.update("common_patient", valuseUpdate2, "fpatientid=?",
					new String[] { fpatientid });
			
			if(e == 0) {
			} else {
				Cursor cursor = db.query("common_patient", new String[]{"fpeopleid"},
						"fpatientid=?", new String[] { fpatientid }, null, null, null);
				if(cursor.moveToFirst()) {
					String fpeopleid = cursor.getString(0);
					cursor.close();
					
					//将所有的设置为关注
					ContentValues valuseUpdate3 = new ContentValues();
					valuseUpdate3.put("fisdefault", "2");
					db.update("common_people", valuseUpdate3, null, null);
					
					//将选定的设置为默认
					ContentValues valuseUpdate4 = new ContentValues();
					valuseUpdate4.put("fisdefault", "1");
					db.update("common_people", valuseUpdate4, "fpeopleid=?",
							new String[] { fpeopleid });
					
				} else {
					cursor.close();
				}
			}
			closeDB(null, db);
			return true ;
		}
		
		
	}

	/**
	 * 判断是否有关系类型为5的就诊人
	 */
	public boolean hasPeople() {
		// Opens and closes its own read handle; dbAdapter must already exist.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_people", null, "frelation=?",
				new String[] { "5" }, null, null, null);
		if (cursor.getCount() != 0) {
			closeDB(cursor, db);
			return true;
		} else {
			closeDB(cursor, db);
			return false;
		}
	}

	/**
	 * 查询是否有默认就诊卡
	 */
	public boolean hasDefaultCard() {
		// Uses the currently open db field without opening or closing it. deletePatient calls it
		// while its own handle is open.
		Cursor cursor = db.query("common_patient", new String[] { "_id" },
				"fisdefault=?", new String[] { "1" }, null, null, null);
		if (cursor.getCount() != 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 就诊卡列表是否为空
	 */
	public boolean cardListIsNull() {
		// Same precondition as hasDefaultCard; insertPatient calls it right after opening.
		Cursor cursor = db.query("common_patient", new String[] { "_id" }, null,
				null, null, null, null);
		if (cursor.getCount() == 0) {
			cursor.close();
			return true;
		}
		cursor.close();
		return false;
	}

	/**
	 * 插入就诊卡信息
	 */
	public boolean insertPatient() {
		db = dbAdapter.getWritableDatabase();
		// A card becomes the default only when the table was empty. Example: the first card saved
		// gets "1", and every later card gets "2". The person id is not written.
		String fisdefault = "2";
		if (cardListIsNull())
			fisdefault = "1";
		ContentValues valuse = new ContentValues();
		try {
			JSONObject jo = new JSONObject(strResult);
			valuse.put("fcardno", jo.getString("fcardno"));
			valuse.put("fcardtypecode", jo.getString("fcardtypecode"));
			valuse.put("fcardtypename", jo.getString("fcardtypename"));
			valuse.put("fisdefault", fisdefault);
			valuse.put("femail", jo.getString("femail"));
			valuse.put("fhospitalid", jo.getString("fhospitalid"));
			valuse.put("fhospitalname", jo.getString("fhospitalname"));
			valuse.put("fidnumber", jo.getString("fidnumber"));
			valuse.put("fisacceptnotice", "");
			valuse.put("flismainid", "0");
			valuse.put("fmodifytime", jo.getString("fmodifytime"));
			valuse.put("fname", jo.getString("fname"));
			valuse.put("fpatientcode", jo.getString("fpatientcode"));
			valuse.put("fpatientid", jo.getString("fpatientid"));
			valuse.put("fsampletime", "");
			valuse.put("fuserid", TempAll.getTempAll().getFuserid());
		} catch (Exception e) {
			closeDB(null, db);
			e.printStackTrace();
			return false;
		}
		// insert returns -1 when SQLite rejects the row, and that is reported as false.
		long result = db.insert("common_patient", null, valuse);
		if (result == -1) {
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}

	public void updatePeople(String fpeopleId, String[] strsInfo) {
		// strsInfo is positional and needs at least nine entries: 0 ID number (written to both
		// fidnumber and fidnumer), 1 email, 2 relation code, 3 relation name, 4 ID type, 5
		// birthday, 6 medicare number, 7 telephone, 8 sex.
		db = dbAdapter.getWritableDatabase();
		ContentValues valuse_up = new ContentValues();
		valuse_up.put("fidnumber", strsInfo[0]);
		valuse_up.put("fidnumer", strsInfo[0]);
		valuse_up.put("femail", strsInfo[1]);
		valuse_up.put("frelation", strsInfo[2]);
		valuse_up.put("frelationname", strsInfo[3]);
		valuse_up.put("fidtype", strsInfo[4]);
		// The "请选择" ("please choose") picker text is stored as an empty birthday.
		valuse_up.put("fbirthday", strsInfo[5].equals("请选择") ? "" : strsInfo[5]);
		valuse_up.put("fmedicareno", strsInfo[6]);
		valuse_up.put("ftelephone", strsInfo[7]);
		valuse_up.put("fsex", strsInfo[8]);
		db.update("common_people", valuse_up, "fpeopleid=?",
				new String[] { fpeopleId });
		closeDB(null, db);
	}

	public void addPeople(boolean firstAdd) {
		// Inserts the person from strResult. Any missing field other than fbirthday skips the
		// insert and is only logged.
		db = dbAdapter.getWritableDatabase();
		try {
			JSONObject jo = new JSONObject(strResult);
			ContentValues valuse = new ContentValues();
			valuse.put("fpeopleid", jo.getString("fpeopleid"));
			valuse.put("fname", jo.getString("fname"));
			valuse.put("femail", jo.getString("femail"));
			valuse.put("fidtype", jo.getString("fidtype"));
			valuse.put("fidnumer", jo.getString("fidnumer"));
			valuse.put("frelation", jo.getString("frelation"));
			valuse.put("frelationname", jo.getString("frelationname"));
			try {
				valuse.put("fbirthday", jo.getString("fbirthday"));
			} catch (Exception e) {
				valuse.put("fbirthday", "");
			}
			valuse.put("fmedicareno", jo.getString("fmedicareno"));
			valuse.put("fphonenumber", jo.getString("fphonenumber"));
			valuse.put("fsex", jo.getString("fsex"));
			// firstAdd marks the new person as default without clearing other people's flags.
			valuse.put("fisdefault", firstAdd ? "1" : "2");
			db.insert("common_people", null, valuse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDB(null, db);
	}

	/**
	 * 删除 就诊卡
	 * 
	 * @param _id
	 */
	public void deletePatient(String _id) {
		// Deletes a card by row id, together with its messages: each message row carrying the
		// card's fpatientid, and the detail rows pointing to it through pid.
		db = dbAdapter.getWritableDatabase();
		Cursor cursorxx = db.query("common_patient", new String[]{"fpatientid"},
				"_id=?", new String[] { _id }, null, null, null);
		if(cursorxx.moveToFirst()) {
			String fpatientid = cursorxx.getString(0);
			cursorxx.close();
			
			// Detail rows are removed before their parent message row.
			Cursor cursormsg = db.query("message", new String[]{"_id"}, "fpatientid=?", new String[]{fpatientid}, null, null, null);
			if(cursormsg.moveToFirst()) {
				do {
					String msgId = cursormsg.getString(0);
					db.delete("message_detail", "pid=?", new String[]{msgId});
					db.delete("message", "_id=?", new String[]{msgId});
				}while (cursormsg.moveToNext());
				cursormsg.close();
			} else {
				cursormsg.close();
			}
			
		} else {
			cursorxx.close();
		}
		db.delete("common_patient", "_id=?", new String[] { _id });
		
		// Both checks run on the handle opened above. If the deleted card was the default and
		// other cards remain, the first remaining card in query order becomes the default.
		if (!hasDefaultCard() && !cardListIsNull()) {
			Cursor cursor = null;
			String id = "";
			cursor = db.query("common_patient", new String[] { "_id" }, null,
					null, null, null, null);
			if (cursor.moveToFirst())
				id = cursor.getString(0);
			cursor.close();
			ContentValues valuse = new ContentValues();
			valuse.put("fisdefault", "1");
			db.update("common_patient", valuse, "_id=?", new String[] { id });
		}
		closeDB(null, db);
	}

	/**
	 * 更新就诊卡
	 */
	public void updatePatient(String id) {
		// Runs only when the row id exists; fisdefault and fpeopleid are left as they were.
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db.query("common_patient", new String[]{"_id"}, "_id=?", new String[]{id}, null, null, null);
		if(cursor.moveToFirst()) {
			int _id = cursor.getInt(cursor.getColumnIndex("_id"));
			ContentValues valuse = new ContentValues();
			// If the reply lacks a field, the values gathered before the failure are still written
			// by the update below.
			try {
				JSONObject jo = new JSONObject(strResult);
				valuse.put("fcardno", jo.getString("fcardno"));
				valuse.put("fcardtypecode", jo.getString("fcardtypecode"));
				valuse.put("fcardtypename", jo.getString("fcardtypename"));
				valuse.put("femail", jo.getString("femail"));
				valuse.put("fhospitalid", jo.getString("fhospitalid"));
				valuse.put("fhospitalname", jo.getString("fhospitalname"));
				valuse.put("fidnumber", jo.getString("fidnumber"));
				valuse.put("fmodifytime", jo.getString("fmodifytime"));
				valuse.put("fname", jo.getString("fname"));
				valuse.put("fpatientcode", jo.getString("fpatientcode"));
				valuse.put("fpatientid", jo.getString("fpatientid"));
				valuse.put("fuserid", TempAll.getTempAll().getFuserid());
			} catch (Exception e) {
				e.printStackTrace();
			}
			db.update("common_patient", valuse, "_id=?", new String[] { _id
					+ "" });
		}
		closeDB(cursor, db);
	}


	/**
	 * 获取默认就诊卡
	 */
	public PatientBean getDefaultPatient(Context context) {
		// Returns the card flagged "1", or null.
		openReadDB(context);
		Cursor cursor = db.query("common_patient", null, "fisdefault=?",
				new String[] { "1" }, null, null, null, null);
		if (cursor.moveToFirst()) {
			PatientBean bean = getBean(cursor);
			closeDB(cursor, db);
			return bean;
		} else {
			closeDB(cursor, db);
			return null;
		}
	}

	/**
	 * 赋值 共有方法
	 * 
	 * @param cursor
	 */
	private PatientBean getBean(Cursor cursor) {
		// The cursor must be positioned on a common_patient row that has every listed column.
		PatientBean bean = new PatientBean();
		bean.setFcardtypecode(cursor.getString(cursor
				.getColumnIndex("fcardtypecode")));
		bean.setFcardtypename(cursor.getString(cursor
				.getColumnIndex("fcardtypename")));
		bean.setFisdefault(cursor.getString(cursor.getColumnIndex("fisdefault")));
		bean.setFhospitalid(cursor.getString(cursor.getColumnIndex("fhospitalid")));
		bean.setFhospitalname(cursor.getString(cursor
				.getColumnIndex("fhospitalname")));
		bean.setFpatientcode(cursor.getString(cursor
				.getColumnIndex("fpatientcode")));
		bean.setFcardno(cursor.getString(cursor.getColumnIndex("fcardno")));
		bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
		bean.setFpatientid(cursor.getString(cursor.getColumnIndex("fpatientid")));
		bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
		bean.setFuserid(cursor.getString(cursor.getColumnIndex("fuserid")));
		return bean;
	}




	public void getQueueData(ArrayList<QueueBean> listBean) {
		// Appends queue entries from resultList. A row missing a key stops the loop, keeping the
		// rows already added. The outer loop runs its body once and then returns.
		QueueBean bean = null;
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			while (true) {
				for (int i = 0; i < jarray.length(); i++) {
					bean = new QueueBean();
					bean.setFtypename(jarray.getJSONObject(i).getString(
							"ftypename"));
					bean.setFlineno(jarray.getJSONObject(i).getString("flineno"));
					bean.setFqueuehisno(jarray.getJSONObject(i).getString(
							"fqueuehisno"));
					bean.setFpointdeptname(jarray.getJSONObject(i).getString(
							"fpointdeptname"));
					bean.setFpointplace(jarray.getJSONObject(i).getString(
							"fpointplace"));
					listBean.add(bean);
				}

				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
	}

	public void getTestReportData(ArrayList<TestReportBean> listBean) {
		// Gson maps each resultList element to TestReportBean by field name. Nothing is added for
		// a missing, empty or unparsable list.
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			Gson gson = new Gson();
			ArrayList<TestReportBean> list = gson.fromJson(jarray.toString(),
					new TypeToken<ArrayList<TestReportBean>>() {
					}.getType());

			if (list != null && list.size() != 0) {
				listBean.addAll(list);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void getTestReportTestDetailData(ArrayList<TestBean> listBean) {
		TestBean bean = null;
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			for (int i = 0; i < jarray.length(); i++) {
				bean = new TestBean();
				bean.setFresultvalue(jarray.getJSONObject(i).getString(
						"fresultvalue"));
				bean.setFnormalvalue(jarray.getJSONObject(i).getString(
						"fnormalvalue"));
				bean.setFresulttype(jarray.getJSONObject(i).getString(
						"fresulttype"));
				bean.setFitemname(jarray.getJSONObject(i).getString("fitemname"));
				bean.setFresultunit(jarray.getJSONObject(i).getString(
						"fresultunit"));
				bean.setFmethodname(jarray.getJSONObject(i).getString(
						"fmethodname"));
				bean.setFitemcode(jarray.getJSONObject(i).getString("fitemcode"));
				String fremark = jarray.getJSONObject(i).getString("fremark");
				// An empty remark is shown as "无" ("none").
				if (fremark.equals("")) {
					fremark = "无";
				}
				bean.setFremark(fremark);
				listBean.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getTestReportCheckDetailData() {
		// Returns the first resultList row as [fview, fadvise, freportno, fname, fitemname,
		// freporttime]. It is null when the reply or first row is missing; if a later key is
		// missing, the array comes back with the remaining slots null.
		String[] strs = null;
		try {
			JSONObject jotmp = new JSONObject(strResult);
			JSONArray jarray = jotmp.getJSONArray("resultList");
			JSONObject row = jarray.getJSONObject(0);
			strs = new String[6];
			strs[0] = row.getString("fview");
			strs[1] = row.getString("fadvise");
			strs[2] = row.getString("freportno");
			strs[3] = row.getString("fname");
			strs[4] = row.getString("fitemname");
			strs[5] = row.getString("freporttime");
		} catch (Exception e) {
			e.printStackTrace();
		}

		return strs;
	}

	// Returns the position of the first default card in the list, or -1.
	public int getCardList(String name, ArrayList<SimpleCardListBean> list) {
		// Example: flags "2", "1", "1" on the matching cards give 1.
		int defaultPositon = -1;
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db
				.query("common_patient",
						new String[] { "_id", "fname", "fhospitalname",
								"fisdefault" }, "fname=?",
						new String[] { name }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				SimpleCardListBean bean = new SimpleCardListBean();
				bean.set_id(cursor.getString(0));
				bean.setName(cursor.getString(1));
				bean.setHospitalName(cursor.getString(2));
				list.add(bean);
				// Only the first default is recorded; later defaults do not move the position.
				if (cursor.getString(3).equals("1") && defaultPositon == -1) {
					defaultPositon = list.size() - 1;
				}
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
		return defaultPositon;
	}

	public int getCardListHospital(String fhospitalid,
			ArrayList<SimpleCardListBean> list) {
		// Same as getCardList, but filtered by hospital id.
		int defaultPositon = -1;
		db = dbAdapter.getWritableDatabase();
		Cursor cursor = db
				.query("common_patient",
						new String[] { "_id", "fname", "fhospitalname",
								"fisdefault" }, "fhospitalid=?",
						new String[] { fhospitalid }, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				SimpleCardListBean bean = new SimpleCardListBean();
				bean.set_id(cursor.getString(0));
				bean.setName(cursor.getString(1));
				bean.setHospitalName(cursor.getString(2));
				list.add(bean);
				if (cursor.getString(3).equals("1") && defaultPositon == -1) {
					defaultPositon = list.size() - 1;
				}
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
		return defaultPositon;
	}

	public void getAllCardList(ArrayList<String> list) {
		db = dbAdapter.getWritableDatabase();
		// distinct=true, so each cardholder's name appears once.
		Cursor cursor = db.query(true, "common_patient",
				new String[] { "fname" }, null, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getAllCardListHospital(ArrayList<String> list) {
		db = dbAdapter.getWritableDatabase();
		// Each hospital name appears once, however many cards refer to it.
		Cursor cursor = db.query(true, "common_patient",
				new String[] { "fhospitalname" }, null, null, null, null, null,
				null);
		if (cursor.moveToFirst()) {
			do {
				list.add(cursor.getString(0));
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public void getLikeHospitalSimpleInfo(
			ArrayList<HospitalSimpleBean> listSimpleBean, String str) {
		db = dbAdapter.getReadableDatabase();
		// Substring match on the hospital name; a null str becomes the pattern "%null%".
		Cursor cursor = db.query("hospital", new String[] { "fhospitalid",
				"fhospitalname" }, "fhospitalname like ?",
				new String[] { "%" + str + "%" }, null, null, null);

		if (cursor.moveToFirst()) {
			do {
				HospitalSimpleBean bean = new HospitalSimpleBean();
				bean.setFhospitalid(cursor.getString(cursor
						.getColumnIndex("fhospitalid")));
				bean.setFhospitalname(cursor.getString(cursor
						.getColumnIndex("fhospitalname")));

				Cursor cursor1 = db.query("hospital_type", null, "fhospitalid=?",
						new String[] { bean.getFhospitalid() }, null, null, null);
				ArrayList<HospitalTypeBean> list = new ArrayList<HospitalTypeBean>();
				if (cursor1.moveToFirst()) {
					do {
						HospitalTypeBean beanType = new HospitalTypeBean();
						beanType.setFcardtypename(cursor1.getString(cursor1
								.getColumnIndex("fcardtypename")));
						beanType.setFcardtype(cursor1.getString(cursor1
								.getColumnIndex("fcardtype")));
						list.add(beanType);
					} while (cursor1.moveToNext());
				}
				cursor1.close();
				bean.setListHospitalTypeBean(list);

				listSimpleBean.add(bean);
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);
	}

	public String updateDefault(String oldId, String newId) {
		String patientid = "";
		// Moves the default flag from oldId to newId (both row ids) without touching other rows.
		// It returns newId's fpatientid, or "" when that row does not exist.
		db = dbAdapter.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("fisdefault", "2");
		db.update("common_patient", values, "_id=?", new String[] { oldId });
		ContentValues values1 = new ContentValues();
		values1.put("fisdefault", "1");
		db.update("common_patient", values1, "_id=?", new String[] { newId });
		Cursor cursor = db.query("common_patient",
				new String[] { "fpatientid" }, "_id=?",
				new String[] { newId }, null, null, null);
		if (cursor.moveToFirst()) {
			patientid = cursor.getString(0);
		}
		closeDB(cursor, db);
		return patientid;
	}

	public HospitalBean getHospitalBeanByFhospitalid(String fhospitalid) {
		// Returns only id and name, or null when the hospital is not stored.
		HospitalBean hospitalBean = null;
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db
				.query("hospital", null, "fhospitalid=?",
						new String[] { fhospitalid }, null, null, null);
		if (cursor.moveToFirst()) {
			hospitalBean = new HospitalBean();
			hospitalBean.setFhospitalid(cursor.getString(cursor
					.getColumnIndex("fhospitalid")));
			hospitalBean.setFhospitalname(cursor.getString(cursor
					.getColumnIndex("fhospitalname")));
		}
		closeDB(cursor, db);
		return hospitalBean;
	}

	public String[] getHospitalName() {
		// Returns [name, id] of the first hospital row; both entries stay null when the table is
		// empty. Only the cursor is closed here.
		String[] strs = new String[2];
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("hospital", new String[] { "fhospitalname",
				"fhospitalid" }, null, null, null, null, null);
		if (cursor.moveToFirst()) {
			strs[0] = cursor.getString(0);
			strs[1] = cursor.getString(1);
		}
		cursor.close();
		return strs;
	}

	public void deleteMsg() {
		// Removes messages whose fsavetime sorts before the cutoff from Tool.getBeforeNowTime. The
		// comparison is on text, so both values must use the same sortable format.
		String time = Tool.getBeforeNowTime();
		db = dbAdapter.getWritableDatabase();
		db.delete("message_detail", "fsavetime<?", new String[] { time });
		db.delete("message", "fsavetime<?", new String[] { time });
		closeDB(null, db);
	}

	public int getNewMsgCount() {
		// Counts detail rows still flagged isnew "1", across all patients.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("message_detail", null, "isnew=?",
				new String[] { "1" }, null, null, null);
		int count = cursor.getCount();
		closeDB(cursor, db);
		return count;
	}

	// Stores new messages for known patients, skipping ones already saved.
	public void dealMessage(Context context) {
		// Falls back to initDB, which creates the base tables and closes the database again,
		// before reopening it for writing.
		if (dbAdapter == null) {
			initDB(context);
		}
		db = dbAdapter.getWritableDatabase();
		Cursor cursor;
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray = jo.getJSONArray("resultList");
			String fpatientidXX;
			for (int i = 0; i < jarray.length(); i++) {
				fpatientidXX = jarray.getJSONObject(i).getString("fpatientid");
				Cursor cursorP = db.query("common_patient",
						new String[] { "_id" }, "fpatientid=?",
						new String[] { fpatientidXX }, null, null, null);
				// Messages for cards not stored locally are skipped.
				if (!cursorP.moveToFirst()) {
					cursorP.close();
					continue;
				}
				cursorP.close();

				String fnoticeid = jarray.getJSONObject(i).getString(
						"fnoticeid");
				String fhospitalid = jarray.getJSONObject(i).getString(
						"fhospitalid");
				cursor = db.query(
						"message_detail",
						new String[] { "fnoticeid", "fhospitalid" },
						"fnoticeid=? and fhospitalid=?", new String[] {
								fnoticeid, fhospitalid }, null, null, null);
				// A message counts as new only when no detail row has the same notice id and
				// hospital id. New rows are saved with isnew "1", which getNewMsgCount counts.
				if (!cursor.moveToFirst()) {
					cursor.close();
					String fpatientid = jarray.getJSONObject(i).getString(
							"fpatientid");
					String fname = jarray.getJSONObject(i).getString("fname");
					String fregmainid = jarray.getJSONObject(i).getString(
							"fregmainid");
					String fdeptname = jarray.getJSONObject(i).getString(
							"fdeptname");
					String fsavetime = jarray.getJSONObject(i).getString(
							"fsavetime");
					ContentValues values = new ContentValues();
					values.put("fpatientid", fpatientid);
					values.put("fname", fname);
					values.put("fregmainid", fregmainid);
					values.put("fdeptname", fdeptname);
					values.put("fsavetime", fsavetime);
					values.put("fnoticeid", fnoticeid);
					values.put("fhospitalid", fhospitalid);
					values.put("ftypename", jarray.getJSONObject(i).getString(
							"ftypename"));
					values.put("fcontent", jarray.getJSONObject(i).getString(
							"fcontent"));
					values.put("isnew", "1");
					db.insert("message_detail", null, values);
				} else {
					cursor.close();
				}
			}
			closeDB(null, db);
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
		}
	}

	// Reads one page of 20 messages and marks them as read; returns true
	// when a full page was read.
	public boolean getRecentMsg(ArrayList<MessageDetailBean> listBean,
			String fpatientid, int page) {
		// The list size before reading, so the return value counts only this page.
		int original = listBean.size();
		db = dbAdapter.getReadableDatabase();
		// Example: page 0 reads rows 0 to 19 and page 2 reads rows 40 to 59, newest first.
		String sql = "select * from message_detail "
				+ "where fpatientid=? order by fsavetime desc limit 20 "
				+ "offset " + page * 20;
		Cursor cursor = db.rawQuery(sql, new String[] { fpatientid });

		if (cursor.moveToFirst()) {
			do {
				String fnoticeid = cursor.getString(cursor
						.getColumnIndex("fnoticeid"));
				String fhospitalid = cursor.getString(cursor
						.getColumnIndex("fhospitalid"));
				MessageDetailBean bean = new MessageDetailBean();
				bean.setFcontent(cursor.getString(cursor
						.getColumnIndex("fcontent")));
				bean.setFsavetime(cursor.getString(cursor
						.getColumnIndex("fsavetime")));
				bean.setFtypename(cursor.getString(cursor
						.getColumnIndex("ftypename")));
				bean.setFnoticeid(fnoticeid);
				bean.setFhospitalid(fhospitalid);
				bean.setFisaccept(cursor.getString(cursor
						.getColumnIndex("isnew")));
				listBean.add(bean);

				// isnew is copied into fisaccept before the row is marked read, so the caller
				// still sees which messages were new when they were read.
				if ("1".equals(bean.getFisaccept())) {
					ContentValues values = new ContentValues();
					values.put("isnew", "0");
					db.update("message_detail", values, "fnoticeid=? and fhospitalid=?",
							new String[] { fnoticeid, fhospitalid });
				}
			} while (cursor.moveToNext());
		}
		closeDB(cursor, db);

		// A page of fewer than 20 rows returns false, which tells the caller there are no more
		// pages.
		return listBean.size() - original == 20;
	}

	public int getRecentMsgCount(String fpatientid) {
		db = dbAdapter.getReadableDatabase();
		// Counts one patient's unread detail rows.
		String sql = "select * from message_detail "
				+ "where fpatientid=? and isnew=?";
		Cursor cursor = db.rawQuery(sql, new String[] { fpatientid, "1" });
		int count = cursor.getCount();
		closeDB(cursor, db);
		return count;

	}

	public void markRead(String _id) {
		// Marks every detail row whose pid is _id as read; the handle is not closed here.
		db = dbAdapter.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("isnew", "0");
		db.update("message_detail", values, "pid=?", new String[] { _id });
	}

	public void getMsgBriefBean(ArrayList<MessageBriefBean> listBean) {
		db = dbAdapter.getReadableDatabase();
		// One entry per message row, newest first, with count set to the number of unread detail
		// rows that point to it.
		Cursor cursor = db.query("message", new String[] { "_id", "fname",
				"fdeptname" }, null, null, null, null, "fsavetime desc");

		if (cursor.moveToFirst()) {
			do {
				MessageBriefBean bean = new MessageBriefBean();
				String _id = cursor.getString(0);
				bean.set_id(_id);
				bean.setFname(cursor.getString(1));
				bean.setFdeptname(cursor.getString(2));
				Cursor cursor2 = db.query("message_detail", null,
						"pid=? and isnew=?", new String[] { _id, "1" }, null,
						null, null);
				bean.setCount(cursor2.getCount());
				cursor2.close();
				listBean.add(bean);
			} while (cursor.moveToNext());
		}

		closeDB(cursor, db);
	}

	public void getMsgDetail(ArrayList<MessageDetailBean> listBean, String id) {
		db = dbAdapter.getReadableDatabase();
		// Lists a message's detail rows, newest first.
		Cursor cursor = db.query("message_detail", null, "pid=?",
				new String[] { id }, null, null, "fsavetime desc", null);
		if (cursor.moveToFirst()) {
			do {
				MessageDetailBean bean = new MessageDetailBean();
				bean.setFcontent(cursor.getString(cursor
						.getColumnIndex("fcontent")));
				bean.setFsavetime(cursor.getString(cursor
						.getColumnIndex("fsavetime")));
				bean.setFtypename(cursor.getString(cursor
						.getColumnIndex("ftypename")));
				bean.setFisaccept(cursor.getString(cursor
						.getColumnIndex("isnew")));
				listBean.add(bean);
			} while (cursor.moveToNext());
		}

		closeDB(cursor, db);
	}

	public String getNewestPatient() {
		String patientid = "";
		db = dbAdapter.getReadableDatabase();
		// Returns the fpatientid of the message with the latest fsavetime, or "" when there are
		// none.
		Cursor cursor = db.query("message", new String[] { "fpatientid" }, null,
				null, null, null, "fsavetime desc", "1");
		if (cursor.moveToFirst()) {
			patientid = cursor.getString(0);
		}
		closeDB(cursor, db);
		return patientid;
	}

	/** Asks for the app's latest version ("checkVersion"); fhandler gets the reply, which getVerInfo reads. */
	public void checkVersion(Handler fhandler, Context context) {
		// Builds the header by hand with writeJsonWithUserInfo instead of writeJsonWithBaseInfo.
		// It adds apptype and leaves out the phone number, using interface code 1066.
		acceptServer(writeJsonWithUserInfo(
				new String[] {"fuserid","fphonemodel", "fphoneostype", "fphoneos", "fappcode", "fappname",
						"finterfacecode", "finterfacename","fequipmentid","apptype" },
				new String[] {TempAll.getTempAll().getFuserid(),"", "1", "android", "1", "患者手机客户端",
						"1066", "检查版本",Tool.getEquipmentInfo(context),"android" }),
				"checkVersion", fhandler, context);
	}

	public String[] getVerInfo() {
		// Returns [vercode, vername, apkurl, needvercode, updateinfo]. A parse failure gives null.
		String[] strs = null;
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray = jo.getJSONArray("resultList");
			strs = new String[5];
			// Each row overwrites the array, so the last row wins; an empty list gives five nulls.
			for (int i = 0; i < jarray.length(); i++) {
				strs[0] = jarray.getJSONObject(i).getString("vercode");
				strs[1] = jarray.getJSONObject(i).getString("vername");
				strs[2] = jarray.getJSONObject(i).getString("apkurl");
				strs[3] = jarray.getJSONObject(i).getString("needvercode");
				strs[4] = jarray.getJSONObject(i).getString("updateinfo");
			}

			return strs;
		} catch (Exception e) {
			e.printStackTrace();
			try {
				return null;
			} catch (Exception e2) {
				e.printStackTrace();
			}
		}
		return null;
	}

	// Adds "label===value" entries for every non-empty record field.
	private void dealMedicalDetail(ArrayList<String> listStr, JSONObject row) {
		try {
			String tag = "===";
			// Fields are read in a fixed order. A missing key throws, so entries for later fields
			// are not added while earlier ones stay.
			String fpc = row.getString("fpc");
			if (!fpc.equals("")) {
				listStr.add("主诉" + tag + fpc);
			}
			String fhpc = row.getString("fhpc");
			if (!fhpc.equals("")) {
				listStr.add("现病史" + tag + fhpc);
			}
			String fah = row.getString("fah");
			if (!fah.equals("")) {
				listStr.add("过敏史" + tag + fah);
			}

			String fpmh = row.getString("fpmh");
			if (!fpmh.equals("")) {
				listStr.add("既往史" + tag + fpmh);
			}
			String ffh = row.getString("ffh");
			if (!ffh.equals("")) {
				listStr.add("家庭史" + tag + ffh);
			}
			String foe = row.getString("foe");
			if (!foe.equals("")) {
				listStr.add("体格检查" + tag + foe);
			}
			String fce = row.getString("fce");
			if (!fce.equals("")) {
				listStr.add("临床检查" + tag + fce);
			}
			String flis = row.getString("flis");
			if (!flis.equals("")) {
				listStr.add("辅助检验" + tag + flis);
			}
			String fpacs = row.getString("fpacs");
			if (!fpacs.equals("")) {
				listStr.add("辅助检查" + tag + fpacs);
			}
			String fdiagnosename = row.getString("fdiagnosename");
			if (!fdiagnosename.equals("")) {
				listStr.add("初步诊断" + tag + fdiagnosename);
			}
			String fadvice = row.getString("fadvice");
			if (!fadvice.equals("")) {
				listStr.add("医嘱" + tag + fadvice);
			}
			String fadviceremark = row.getString("fadviceremark");
			if (!fadviceremark.equals("")) {
				listStr.add("备注" + tag + fadviceremark);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public String[] getLastMedicalDetail(ArrayList<String> listStr) {
		String[] strs = null;
		// Fills listStr from the first record, then returns [fage, fhospitalname, fdeptname,
		// fdoctorname, femrtime]. The result is null when the list is empty or the reply does not
		// parse.
		try {
			JSONObject jo = new JSONObject(strResult);
			JSONArray jarray = jo.getJSONArray("resultList");
			JSONObject row = jarray.getJSONObject(0);
			dealMedicalDetail(listStr, row);
			strs = new String[5];
			strs[0] = row.getString("fage");
			strs[1] = row.getString("fhospitalname");
			strs[2] = row.getString("fdeptname");
			strs[3] = row.getString("fdoctorname");
			strs[4] = row.getString("femrtime");

		} catch (Exception e) {
			e.printStackTrace();
		}

		return strs;
	}


		public void getMedicalList(ArrayList<MedicalHistoryBean> listBean) {
			// One MedicalHistoryBean per record, with its label===value lines. A missing key stops
			// the loop, keeping the beans already added.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");	
				for(int i=0;i<jarray.length();i++){
					JSONObject row=jarray.getJSONObject(i);
					MedicalHistoryBean bean = new MedicalHistoryBean();
					ArrayList<String> listStr = new ArrayList<>();
					dealMedicalDetail(listStr, row);
					
					bean.setListStr(listStr);
					bean.setFname(row.getString("fname"));
					bean.setFage(row.getString("fage"));
					bean.setFsexname(row.getString("fsexname"));
					bean.setFhospitalname(row.getString("fhospitalname"));
					bean.setFdeptname(row.getString("fdeptname"));
					bean.setFdoctorname(row.getString("fdoctorname"));
					bean.setFemrtime(row.getString("femrtime"));
					listBean.add(bean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public int getCostType() {
			// Maps ftype "1" to 1 and "2" to 2. Anything else, including a missing key or a bad
			// reply, gives 0.
			int i = 0;
			try {
				JSONObject jobject = new JSONObject(strResult);
				String ftype = jobject.getString("ftype");
				if(!ftype.equals("")) {
					if (ftype.equals("1")) {
						i = 1;
					}else if(ftype.equals("2")){
						i = 2;
					}else{
						i = 0;
					}
				}
			} catch (Exception e) {
			}
			return i;
		}

		public String[] getLastCost(ArrayList<CostBean> listBean,String ftype) {	
			String[] strs = null;
			// Returns the first resultList row as an 8-slot array: 0 department, 1 fsumpay, 2
			// doctor, 3 fselfpay, 4 time, 5 fmedicarepay, 6 name, 7 hospital. Slot 4 and the
			// detail layout depend on ftype.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray	jarray2 = jobject.getJSONArray("resultList");
				JSONObject row=jarray2.getJSONObject(0);	
					strs = new String[8];
					strs[0] = row.getString("fdeptname");
					strs[1] = row.getString("fsumpay");
					strs[2] = row.getString("fdoctorname");
					strs[3] = row.getString("fselfpay");
					strs[5] = row.getString("fmedicarepay");
					strs[6] = row.getString("fname");
					strs[7] = row.getString("fhospitalname");
					// "1" uses fregtime and short items, and "2" uses fchargetime and full items.
					// Any other ftype leaves slot 4 null and adds no items.
					if(ftype.equals("1")) {
						strs[4] = row.getString("fregtime");
						JSONArray jarray = row.getJSONArray("detail");
						for(int i=0;i<jarray.length();i++){
							CostBean costBean = new CostBean();
							costBean.setFitemname(jarray.getJSONObject(i).getString("fitemname"));
							// For type "1", the item's fsum goes into the amount and fsumpay into
							// the sum.
							costBean.setFamount(jarray.getJSONObject(i).getString("fsum"));
							costBean.setFsum(jarray.getJSONObject(i).getString("fsumpay"));
							listBean.add(costBean);
						}
					}else if(ftype.equals("2")){
						strs[4] = row.getString("fchargetime");
						JSONArray jarray = row.getJSONArray("detail");
						for(int i=0;i<jarray.length();i++){
							CostBean costBean = new CostBean();
							costBean.setFitemname(jarray.getJSONObject(i).getString("fitemname"));
							costBean.setFamount(jarray.getJSONObject(i).getString("famount"));
							costBean.setFsum(jarray.getJSONObject(i).getString("fsum"));
							costBean.setFtypename(jarray.getJSONObject(i).getString("ftypename"));
							costBean.setFstandardname(jarray.getJSONObject(i).getString("fstandardname"));
							costBean.setFprice(jarray.getJSONObject(i).getString("fprice"));
							costBean.setFaunitname(jarray.getJSONObject(i).getString("faunitname"));
							listBean.add(costBean);
						}
					}
			} catch (Exception e) {
			}
			return strs;
		}

		public void getCostBriefList(ArrayList<CostListBriefBean> listBean) {
			// Gson maps the whole resultList; nothing is added for an empty list or a failure.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				Gson gson = new Gson();
				List<CostListBriefBean> beans = gson.fromJson(jarray.toString(), new TypeToken<List<CostListBriefBean>>(){}.getType());
				if(beans != null && beans.size() > 0){
					listBean.addAll(beans);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getRegisterCost(ArrayList<CostBean> listBean) {	
			// Same field mapping as type "1" in getLastCost, over every resultList entry. Errors
			// are swallowed, and items added before one are kept.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 CostBean costBean = new CostBean();
					 costBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					 costBean.setFamount(jarray2.getJSONObject(i).getString("fsum"));
					 costBean.setFsum(jarray2.getJSONObject(i).getString("fsumpay"));
					 listBean.add(costBean);
				}			
			} catch (Exception e) {
			}
		}

		public void getPatientCost(ArrayList<CostBean> listBean) {	
			// Same field mapping as type "2" in getLastCost, over every resultList entry.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 CostBean costBean = new CostBean();
					 costBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					 costBean.setFamount(jarray2.getJSONObject(i).getString("famount"));
					 costBean.setFsum(jarray2.getJSONObject(i).getString("fsum"));
					 costBean.setFtypename(jarray2.getJSONObject(i).getString("ftypename"));
					 costBean.setFstandardname(jarray2.getJSONObject(i).getString("fstandardname"));
					 costBean.setFprice(jarray2.getJSONObject(i).getString("fprice"));
					 costBean.setFaunitname(jarray2.getJSONObject(i).getString("faunitname"));
					 listBean.add(costBean);
				}
			} catch (Exception e) {
			}
		}

		public String[] getTickerInfo() {
			String[] strs = null;
			// Returns [fisordernotice, fnoticenum]. The array is created before parsing, so a
			// failure returns it with null slots rather than null.
			try {
				strs = new String[2];
				JSONObject jo = new JSONObject(strResult);
				strs[0] = jo.getString("fisordernotice");
				strs[1] = jo.getString("fnoticenum");
			} catch (Exception e) {
			}
			return strs;
		}

		public boolean getSettingInfo(ArrayList<SettingBean> listBean) {
			boolean z = false;
			// Returns true only when every row parsed. A non-numeric fnoticetype throws and gives
			// false, with the earlier beans already in the list.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 SettingBean bean = new SettingBean();
					 bean.setFnoticename(jarray2.getJSONObject(i).getString("fnoticename"));
					 String fnt = jarray2.getJSONObject(i).getString("fnoticetype");
					 int fnoticetype = Integer.parseInt(fnt);
					 bean.setFnoticetype(fnoticetype);
					 boolean fused = true;
					 // fnoused "0" means the setting is in use (fused true); any other value means
					 // false.
					 if (jarray2.getJSONObject(i).getString("fnoused").equals("0")) {
						fused = true;
					}else {
						fused = false;
					}
					 bean.setFused(fused);
					 listBean.add(bean);
				}
				return true;
			} catch (Exception e) {
			}
			return z;
		}
		
		public ArrayList<DrugBeanAll> getLastDrugInfo() {
			// Returns null on any failure, so callers must check before use.
			ArrayList<DrugBeanAll> list = null;
			try {
				JSONObject jo = new JSONObject(strResult);
				Gson gson = new Gson();
				JSONArray jarray2 = jo.getJSONArray("resultList");
				list = gson.fromJson(jarray2.toString(), new TypeToken<List<DrugBeanAll>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}
			
		public void getDrugInfo(ArrayList<DrugListBrief> listBean) {
			// Converts each element separately, so the rows converted before a failure stay in the
			// list.
			try {
				JSONObject jo = new JSONObject(strResult);
				Gson gson = new Gson();
				JSONArray jarray2 = jo.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					 listBean.add(gson.fromJson(jarray2.getJSONObject(i).toString(), DrugListBrief.class));
				}		
			} catch (Exception e) {
				e.printStackTrace();
			}
		}		
		
		//返回性别、年龄、科室名、医生名及 frptime
		public String[] getHistoryDrugInfo(ArrayList<HistoryDrugBean> listBean) {
			String[] strs = null;
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				JSONObject row=jarray.getJSONObject(0);	
				strs = new String[5];
				strs[0] = row.getString("fsexname");
				strs[1] = row.getString("fage");
				strs[2] = row.getString("fdeptname");
				strs[3] = row.getString("fdoctorname");
				strs[4] = row.getString("frptime");
				JSONArray jarray2 = row.getJSONArray("itemList");
				for(int i=0;i<jarray2.length();i++){
					HistoryDrugBean drugBean = new HistoryDrugBean();
					drugBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					drugBean.setFrptime(jarray2.getJSONObject(i).getString("frptime"));
					drugBean.setFstandardname(jarray2.getJSONObject(i).getString("fstandardname"));
					drugBean.setFtypename(jarray2.getJSONObject(i).getString("ftypename"));
					drugBean.setFmethodname(jarray2.getJSONObject(i).getString("fmethodname"));
					drugBean.setFfreqname(jarray2.getJSONObject(i).getString("ffreqname"));
					drugBean.setFuselevel(jarray2.getJSONObject(i).getString("fuselevel"));
					drugBean.setFremark(jarray2.getJSONObject(i).getString("fremark"));
					drugBean.setFdays(jarray2.getJSONObject(i).getString("fdays"));
					drugBean.setFamount(jarray2.getJSONObject(i).getString("famount"));
					drugBean.setFprice(jarray2.getJSONObject(i).getString("fprice"));
					drugBean.setFsum(jarray2.getJSONObject(i).getString("fsum"));
					drugBean.setFuseunitname(jarray2.getJSONObject(i).getString("fuseunitname"));
					drugBean.setFaunitname(jarray2.getJSONObject(i).getString("faunitname"));
					// Ks, Ys and Rq take the item's fdeptname, fdoctorname and fbeginday.
					drugBean.setKs(jarray2.getJSONObject(i).getString("fdeptname"));
					drugBean.setYs(jarray2.getJSONObject(i).getString("fdoctorname"));
					drugBean.setRq(jarray2.getJSONObject(i).getString("fbeginday"));
					listBean.add(drugBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return strs;
		}

		public void getDrugInfoDetail(ArrayList<DrugBean> listBean) {
			// Same item mapping as getHistoryDrugInfo, without the header, department, doctor or
			// date fields.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray2 = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray2.length();i++){
					DrugBean drugBean = new DrugBean();
					drugBean.setFitemname(jarray2.getJSONObject(i).getString("fitemname"));
					drugBean.setFstandardname(jarray2.getJSONObject(i).getString("fstandardname"));
					drugBean.setFtypename(jarray2.getJSONObject(i).getString("ftypename"));
					drugBean.setFmethodname(jarray2.getJSONObject(i).getString("fmethodname"));
					drugBean.setFfreqname(jarray2.getJSONObject(i).getString("ffreqname"));
					drugBean.setFuselevel(jarray2.getJSONObject(i).getString("fuselevel"));
					drugBean.setFremark(jarray2.getJSONObject(i).getString("fremark"));
					drugBean.setFdays(jarray2.getJSONObject(i).getString("fdays"));
					drugBean.setFamount(jarray2.getJSONObject(i).getString("famount"));
					drugBean.setFprice(jarray2.getJSONObject(i).getString("fprice"));
					drugBean.setFsum(jarray2.getJSONObject(i).getString("fsum"));
					drugBean.setFuseunitname(jarray2.getJSONObject(i).getString("fuseunitname"));
					drugBean.setFaunitname(jarray2.getJSONObject(i).getString("faunitname"));
					listBean.add(drugBean);
				}
			} catch (Exception e) {
			}
		}

		public void getHistoryInfo(ArrayList<HistoryBean> listBean) {
			// One HistoryBean per resultList row; a missing key stops the loop.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					HistoryBean briefBean = new HistoryBean();
					briefBean.setFpatientid(jarray.getJSONObject(i).getString("fpatientid"));
					briefBean.setFhospitalname(jarray.getJSONObject(i).getString("fhospitalname"));
					briefBean.setFhospitalid(jarray.getJSONObject(i).getString("fhospitalid"));
					briefBean.setFexamdate(jarray.getJSONObject(i).getString("fexamdate"));
					briefBean.setFtype(jarray.getJSONObject(i).getString("ftype"));
					briefBean.setFisqycharge(jarray.getJSONObject(i).getString("fisqycharge"));
					briefBean.setFisqydrug(jarray.getJSONObject(i).getString("fisqydrug"));
					briefBean.setFisqyemr(jarray.getJSONObject(i).getString("fisqyemr"));
					briefBean.setFisqyjc(jarray.getJSONObject(i).getString("fisqyjc"));
					briefBean.setFisqytj(jarray.getJSONObject(i).getString("fisqytj"));
					listBean.add(briefBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getCallInfo(ArrayList<CallBean> listBean) {
			// One CallBean per resultList row; a missing key stops the loop.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					CallBean callBean = new CallBean();
					callBean.setFcalldeptcode(jarray.getJSONObject(i).getString("fcalldeptcode"));
					callBean.setFcalldeptname(jarray.getJSONObject(i).getString("fcalldeptname"));
					callBean.setFqueueno(jarray.getJSONObject(i).getString("fqueueno"));
					callBean.setFcalltime(jarray.getJSONObject(i).getString("fcalltime"));
					listBean.add(callBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public void getCallDetailInfo(ArrayList<CallDetailBean> listBean) {
			// One CallDetailBean per resultList row; a missing key stops the loop.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					CallDetailBean callBean = new CallDetailBean();
					callBean.setFqueueno(jarray.getJSONObject(i).getString("fqueueno"));
					callBean.setFcallysname(jarray.getJSONObject(i).getString("fcallysname"));
					callBean.setFcalltime(jarray.getJSONObject(i).getString("fcalltime"));
					listBean.add(callBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	/*
	 * “更多” 中的界面数据
	 */
		public boolean setMoreInfo() {
			// Copies the help URL, exemption text and company info into TempAll. Each row
			// overwrites the previous one, so the last row wins, and an empty list still returns
			// true.
			try {
				JSONObject jobject = new JSONObject(strResult);
				JSONArray jarray = jobject.getJSONArray("resultList");
				for(int i=0;i<jarray.length();i++){
					TempAll all = TempAll.getTempAll();
					all.setFhelpurl(jarray.getJSONObject(i).getString("fhelpurl"));
					all.setFexempt(jarray.getJSONObject(i).getString("fexempt"));
					all.setFcompanyinfo(jarray.getJSONObject(i).getString("fcompanyinfo"));
				}
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}
	/*
	 * 我的评价记录
	 */
		public List<EvaluateBean> getEvaluatingInfo() {
			// Returns null on failure.
			List<EvaluateBean> list = null;
			try {
				JSONObject jo = new JSONObject(strResult);
				JSONArray jarray = jo.getJSONArray("resultList");
				Gson gson = new Gson();
				list = gson.fromJson(jarray.toString(), new TypeToken<List<EvaluateBean>>(){}.getType());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return list;
		}

		public String[] getPaymentInfo(ArrayList<PaymentBean> listBeans) {
			// Returns [fhischargeid, fislimit, flimitremark, ftotalsum] from the first row and
			// adds its charge items to listBeans.
			String[] strs = {"", "", "", "0"};
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray joXX = jO.getJSONArray("resultList");
				JSONObject XX = joXX.getJSONObject(0);
				strs[0] = XX.getString("fhischargeid");
				strs[1] = XX.getString("fislimit");
				strs[2] = XX.getString("flimitremark");
				strs[3] = XX.getString("ftotalsum");
				JSONArray jarray2 = XX.getJSONArray("chargemainlist");
				Gson gson = new Gson();
				for(int i=0;i<jarray2.length();i++){
					PaymentBean paymentBean = gson.fromJson(jarray2.getJSONObject(i).toString(), PaymentBean.class);
					listBeans.add(paymentBean);
				}
			} catch (Exception e) {
				// On any failure the array goes back to its defaults, while items already added
				// stay in listBeans.
				strs[0] = "";
				strs[1] = "";
				strs[2] = "";
				strs[3] = "0";
				e.printStackTrace();
			}
			return strs;
		}
		
		/**
		 * Converts each resultList element to a CompleteOrderBean; rows before a failure stay.
		 */
		public void getCompleteOrder(ArrayList<CompleteOrderBean> listBean) {
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray jA = jO.getJSONArray("resultList");
				Gson gson = new Gson();
				for(int i=0;i<jA.length();i++){
					CompleteOrderBean orderBean = gson.fromJson(jA.getJSONObject(i).toString(), CompleteOrderBean.class);
					listBean.add(orderBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		/**
		 * Converts each resultList element to a MessageDetailBean; rows before a failure stay.
		 */
		public void getMessageInfo(ArrayList<MessageDetailBean> listBean) {
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray jA = jO.getJSONArray("resultList");
				Gson gson = new Gson();
				for(int i=0;i<jA.length();i++){
					MessageDetailBean orderBean = gson.fromJson(jA.getJSONObject(i).toString(), MessageDetailBean.class);
					listBean.add(orderBean);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		public ArrayList<EvaluateMoreBean> getEvaluateMore(ArrayList<EvaluateMoreBean> listBean){
			// Fills the passed list; the return value is null on every path.
			try {
				JSONObject jO = new JSONObject(strResult);
				JSONArray jA = jO.getJSONArray("resultList");
				Gson gson = new Gson();
				for(int i=0;i<jA.length();i++){
					EvaluateMoreBean moreBean = gson.fromJson(jA.getJSONObject(i).toString(), EvaluateMoreBean.class);
					listBean.add(moreBean);
				}
				return null;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		public String[] getPayLineXml() {
			// Returns [xml, action]. A key that fails to read leaves its slot "", and a failure on
			// xml also skips action.
			String[] xml = {"",""};
			try {
				JSONObject jo = new JSONObject(strResult);
				xml[0] = jo.getString("xml");
				xml[1] = jo.getString("action");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return xml;
		}

		public BindMerchantBean getBindXml() {
			// Parses the XML string stored under "xml" and copies the text of the first element of
			// each listed tag into the bean.
			BindMerchantBean bean = new BindMerchantBean();
			try {
				JSONObject jo = new JSONObject(strResult);
				DocumentBuilderFactory dbf=
				DocumentBuilderFactory.newInstance();
				try {
					// Doctype declarations are refused when the parser supports the feature, and
					// entity references are not expanded.
					dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException ignored) {
					// parser does not support this feature
				}
				dbf.setExpandEntityReferences(false);
				DocumentBuilder db=dbf.newDocumentBuilder();
				InputSource is=new InputSource();
				is.setCharacterStream(new StringReader(jo.getString("xml")));
				Document doc=db.parse(is);
				Element root=doc.getDocumentElement();
				// A missing tag makes item(0) null, and the exception returns the bean with only
				// the earlier fields set.
				bean.setMerchantId(root.getElementsByTagName("merchantId").item(0).getTextContent());
				bean.setMerchantOrderId(root.getElementsByTagName("merchantOrderId").item(0).getTextContent());
				bean.setMerchantOrderTime(root.getElementsByTagName("merchantOrderTime").item(0).getTextContent());
				bean.setMerchantOrderAmt(root.getElementsByTagName("merchantOrderAmt").item(0).getTextContent());
				bean.setMerchantUserId(root.getElementsByTagName("merchantUserId").item(0).getTextContent());
				bean.setGwInvokeCmd(root.getElementsByTagName("gwInvokeCmd").item(0).getTextContent());
			} catch (Exception e) {
				e.printStackTrace();
			}
			return bean;
		}


	
	public ArrayList<BindBean> getBindCard(){
		// Returns null on failure.
		ArrayList<BindBean> listBean = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<BindBean>>() {}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	public void getTriges(ArrayList<TriageBean> listBean){		
		// Each triage entry's sortList is mapped with Gson and stored as an ArrayList.
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			for(int i = 0; i < jarray.length(); i++){
				TriageBean bean =new TriageBean();
				bean.setFhospitalcode(jarray.getJSONObject(i).getString("fhospitalcode"));
				bean.setFhospitalname(jarray.getJSONObject(i).getString("fhospitalname"));
				bean.setFhospitalplace(jarray.getJSONObject(i).getString("fhospitalplace"));
				
				// A missing sortList throws and ends the loop, keeping the entries already added.
				List<DepartmentsBean> listDeparts = gson.fromJson(jarray.getJSONObject(i).getJSONArray("sortList").toString(), new TypeToken<List<DepartmentsBean>>(){}.getType());
				bean.setSortList((ArrayList<DepartmentsBean>)listDeparts);
				
				listBean.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public ArrayList<YYKSBean> getYYKSList(){
		ArrayList<YYKSBean> listBean = null;
		try {
			// Reads the "data" array rather than "resultList"; null on failure.
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("data");
			Gson gson = new Gson();
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<YYKSBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
	public ArrayList<DoctBean> getDocts(){
		// Returns null on failure.
		ArrayList<DoctBean> listBean = null;
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<DoctBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
	public ArrayList<YYYSBean> getYYDocts(String[] addr){
		// Returns the doctors array under "data", or null when data or doctors is missing. addr
		// must have at least one slot.
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			try {
				// A failure to read fksaddr is only logged, and the doctor list is still returned.
				addr[0] = jsonObject.getJSONObject("data").getString("fksaddr");
			} catch (Exception e) {
				e.printStackTrace();
			}
			return gson.fromJson(jsonObject.getJSONObject("data").getJSONArray("doctors").toString(), new TypeToken<List<YYYSBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null; 
	}
	
	public ArrayList<YYPBBean> getYYPB(){
		ArrayList<YYPBBean> listBean = null;
		// Reads the "data" array; null on failure.
		try {
			Gson gson = new Gson();
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("data");
			listBean = gson.fromJson(jarray.toString(), new TypeToken<List<YYPBBean>>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return listBean;
	}
	
	public YYPBDirectBean getDirectYYPB(){
		YYPBDirectBean bean= null;
		// Returns the first element of data, or null when it is missing.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			Gson gson = new Gson();
			bean = gson.fromJson(jsonObject.getJSONArray("data").getJSONObject(0).toString(), new TypeToken<YYPBDirectBean>(){}.getType());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	public String getYYOrder(){
		// Returns fpreid from the reply, or null.
		String fpreid = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			fpreid = jsonObject.getString("fpreid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fpreid;
	}
	
	public String getJSOrder(){
		String fpreid = null;
		// Returns fhisregestid from the reply, or null.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			fpreid = jsonObject.getString("fhisregestid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return fpreid;
	}
	
	public String getZXOrderInfo(){
		// Returns the xml text only when result equals Config.SUCCESS.
		String msg = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			// A non-success result returns null without reading xml.
			if(!Config.SUCCESS.equals(jsonObject.getString("result"))){
				return null;
			}
			msg = jsonObject.getString("xml");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return msg;
	}
	
	
	public void getHospitalInfoByHospitalId(String fhospitalid, ArrayList<HospitalInfoBean> hospitalInfoBeans){
		// Lists the stored extend items for one hospital.
		db = dbAdapter.getReadableDatabase();
		Cursor Cursor = db.query("hospital_info", null, "fhospitalid=?", new String[]{fhospitalid}, null, null, null);
		if(Cursor.moveToFirst()){
			do{
				HospitalInfoBean bean = new HospitalInfoBean();
				bean.setFdesc(Cursor.getString(Cursor.getColumnIndex("fdesc")));
				bean.setFhospitalid(Cursor.getString(Cursor.getColumnIndex("fhospitalid")));
				bean.setFid(Cursor.getString(Cursor.getColumnIndex("fid")));
				bean.setFimgurl(Cursor.getString(Cursor.getColumnIndex("fimgurl")));
				bean.setFisneed(Cursor.getString(Cursor.getColumnIndex("fisneed")));
				bean.setFtitel(Cursor.getString(Cursor.getColumnIndex("ftitel")));
				bean.setFwapurl(Cursor.getString(Cursor.getColumnIndex("fwapurl")));
				hospitalInfoBeans.add(bean);
			}while(Cursor.moveToNext());
		}
		closeDB(Cursor, db);
	}
	
	public void getMyReserveList(ArrayList<MyReserveBean> listBean){
		// Converts each resultList element to a MyReserveBean; rows before a failure stay.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			Gson gson = new Gson();
			for(int i = 0; i < jarray.length(); i++){
				listBean.add(gson.fromJson(jarray.getJSONObject(i).toString(), MyReserveBean.class));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void saveSession(){
		// Stores the reply's session id in TempAll. NewWriteJsonInfo reads it there for every
		// later request.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			TempAll.getTempAll().setSessionid(
					Tool.StringNull(jsonObject.getString("sessionid"), ""));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public String getSMSTaskID(){
		// Returns "" on failure.
		String smsTaskID = "";
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			smsTaskID = jsonObject.getString("smsTaskID");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return smsTaskID;
	}
	
	public ScanInfoBean getScanInfo(){
		// Maps the whole reply object. A failure yields an empty ScanInfoBean rather than null.
		ScanInfoBean infoBean = null;
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			Gson gson = new Gson();
			infoBean = gson.fromJson(jsonObject.toString(), ScanInfoBean.class);
		} catch (Exception e) {
			e.printStackTrace();
			infoBean = new ScanInfoBean();
		}
		return infoBean;
	}
	
	public boolean addPeopleData(Context context){
		// Requires strResult to carry both a hospitalList, for dealDefaultHospital, and one
		// person-with-card record. A missing config returns false before the database is opened.
		try {
			HospitalConfigBean configBean = dealDefaultHospital();
			if(configBean == null){
				Tool.toastShow(context, "获取医院配置信息错误");
				return false;
			}
			dealConfigInfo(configBean, context);
			
			openWriteDB(context);
			JSONObject jsonObject = new JSONObject(strResult);
			ContentValues values = new ContentValues();
			values.put("fpeopleid", jsonObject.getString("fpeopleid"));
			values.put("fadress", jsonObject.getString("fadress"));
			try {
				values.put("fbirthday", jsonObject.getString("fbirthday"));
			} catch (Exception e) {
				values.put("fbirthday", "");
			}
			values.put("fcardno", jsonObject.getString("fcardno"));
			values.put("fcardtypecode", jsonObject.getString("fcardtypecode"));
			values.put("fcardtypename", jsonObject.getString("fcardtypename"));
			values.put("fehrno", jsonObject.getString("fehrno"));
			values.put("femail", jsonObject.getString("femail"));
			values.put("fidnumber", jsonObject.getString("fidnumber"));
			// fidnumer is filled from fidnumber, so both columns hold the same value.
			values.put("fidnumer", jsonObject.getString("fidnumber"));
			values.put("fidtype", jsonObject.getString("fidtype"));
			values.put("fisdefault", "1");
			values.put("fmedicareno", jsonObject.getString("fmedicareno"));
			values.put("fname", jsonObject.getString("fname"));
			values.put("fpatientcode", jsonObject.getString("fpatientcode"));
			values.put("fpatientid", jsonObject.getString("fpatientid"));
			// The phone number is taken from ftelephone.
			values.put("fphonenumber", jsonObject.getString("ftelephone"));
			// The person is stored with relation 15 and relation name "其他" ("other").
			values.put("frelation", "15");
			values.put("frelationname", "其他");
			values.put("fsex", jsonObject.getString("fsex"));
			values.put("ftelephone", jsonObject.getString("ftelephone"));
			values.put("fuserid", TempAll.getTempAll().getFuserid());
			
			ContentValues valuesX = new ContentValues();
			valuesX.put("fcardno", jsonObject.getString("fcardno"));
			valuesX.put("fcardtypecode", jsonObject.getString("fcardtypecode"));
			valuesX.put("fcardtypename", jsonObject.getString("fcardtypename"));
			valuesX.put("femail", jsonObject.getString("femail"));
			valuesX.put("fhospitalid", jsonObject.getString("fhospitalid"));
			valuesX.put("fhospitalname", jsonObject.getString("fhospitalname"));
			valuesX.put("fidnumber", jsonObject.getString("fidnumber"));
			valuesX.put("fisdefault", "1");
			valuesX.put("fname", jsonObject.getString("fname"));
			valuesX.put("fpatientcode", jsonObject.getString("fpatientcode"));
			valuesX.put("fpatientid", jsonObject.getString("fpatientid"));
			valuesX.put("fpeopleid", jsonObject.getString("fpeopleid"));
			valuesX.put("fuserid", TempAll.getTempAll().getFuserid());
			
			ContentValues valuesC = new ContentValues();
			valuesC.put("fisdefault", "2");
			// All existing defaults are cleared, so the new person and card become the only
			// defaults.
			db.update("common_patient", valuesC, null, null);
			
			ContentValues valuesC1 = new ContentValues();
			valuesC1.put("fisdefault", "2");
			db.update("common_people", valuesC1, null, null);
			
			// Updates an existing row with the same person id, otherwise inserts one.
			Cursor cursor = db.query("common_people", 
					new String[]{"fpeopleid"}, "fpeopleid=?", 
					new String[]{jsonObject.getString("fpeopleid")}, null, null, null);
			if(cursor.getCount() == 0){
				cursor.close();
				db.insert("common_people", null, values);
			}else{
				cursor.close();
				db.update("common_people", values, "fpeopleid=?", new String[]{jsonObject.getString("fpeopleid")});
			}
			
			// The card is always inserted, so a repeated call adds a second card row.
			db.insert("common_patient", null, valuesX);
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}
	
	public boolean hasHospitalList(Context context){
		boolean burl = false;
		// True when at least one hospital row is stored.
		openReadDB(context);
		Cursor cursor = db.query("hospital", null, null, null, null, null, null);
		if(cursor.moveToFirst()){
			burl = true;
			closeDB(cursor, db);
		}else{
			closeDB(cursor, db);
		}
		return burl;
	}
	
	public boolean insertHospital(){
		// Appends hospitals from resultList, storing only id, name and fisscan. Existing rows are
		// kept, and a parse failure returns false after the partial inserts.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			db = dbAdapter.getWritableDatabase();
			for(int i = 0; i < jarray.length(); i++){
				ContentValues values = new ContentValues();
				String fhospitalid = jarray.getJSONObject(i).getString("fhospitalid");
				String fhospitalname = jarray.getJSONObject(i).getString("fhospitalname");
				String fisscan = jarray.getJSONObject(i).getString("fisscan");
				values.put("fhospitalid", fhospitalid);
				values.put("fhospitalname", fhospitalname);
				values.put("fisscan", fisscan);
				// The new row id becomes pid of this hospital's card-type rows, which also repeat
				// the hospital's id and name.
				long id = db.insert("hospital", null, values);
				
				JSONArray jarray1 = jarray.getJSONObject(i).getJSONArray("cardtypelist");
				for(int j = 0; j < jarray1.length(); j++){
					ContentValues values1 = new ContentValues();
					values1.put("fcardtype", jarray1.getJSONObject(j).getString("fcardtype"));
					values1.put("fcardtypename", jarray1.getJSONObject(j).getString("fcardtypename"));
					values1.put("fhospitalid", fhospitalid);
					values1.put("fhospitalname", fhospitalname);
					values1.put("pid", id);
					db.insert("hospital_type", null, values1);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			closeDB(null, db);
			return false;
		}
		closeDB(null, db);
		return true;
	}
	
	public void getHospitalDetail(ArrayList<HospitalDetail> listBean){
		// Adds the first resultList element as a HospitalDetail through Gson; nothing is added on
		// failure.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONObject jobject = jsonObject.getJSONArray("resultList").getJSONObject(0);
			Gson gson = new Gson();
			HospitalDetail detailBean = gson.fromJson(jobject.toString(), HospitalDetail.class);
			if(detailBean != null){
				listBean.add(detailBean);
			}
			
			for(int i = 0; i < listBean.size(); i++){
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String[] getTab1HospitalSelectList(){
		// Returns the distinct hospital ids from the stored cards.
		db = dbAdapter.getReadableDatabase();
		String sql = "select distinct fhospitalid from common_patient order by fisdefault asc";
		Cursor cursor = db.rawQuery(sql, null);
		// The array is sized from the cursor count, so it is empty when there are no cards.
		String[] hospitalids = new String[cursor.getCount()];
		if(cursor.moveToFirst()){
			int i = 0;
			do{
				hospitalids[i] = cursor.getString(0);
				i++;
			}while(cursor.moveToNext());
		}
		closeDB(cursor, db);
		return hospitalids;
	}
	
	public void getTab1HospitalSelectList(ArrayList<Tab1HospitalSelectBean> listBean, String[] hosptailids){
		db = dbAdapter.getReadableDatabase();
		
		if(hosptailids == null || hosptailids.length <= 0){
			return;
		}
		
		for(int i = 0; i < hosptailids.length; i++){
		}
	}
	
	public void queryPatientListByHospitalId(ArrayList<PatientBean> listBean, String fhospitalid){
		// Lists the cards held at one hospital with name, codes and ids.
		db = dbAdapter.getReadableDatabase();
		Cursor cursor = db.query("common_patient", null, "fhospitalid=?", new String[]{fhospitalid}, null, null, null);
		if(cursor.moveToFirst()){
			do{
				PatientBean bean = new PatientBean();
				bean.setFname(cursor.getString(cursor.getColumnIndex("fname")));
				bean.setFpatientcode(cursor.getString(cursor.getColumnIndex("fpatientcode")));
				bean.setFcardno(cursor.getString(cursor.getColumnIndex("fcardno")));
				bean.setFpeopleid(cursor.getString(cursor.getColumnIndex("fpeopleid")));
				bean.setFpatientid(cursor.getString(cursor.getColumnIndex("fpatientid")));
				listBean.add(bean);
			}while(cursor.moveToNext());
		}
		closeDB(cursor, db);
	}
	
	
	public void getAllReserveHospital(ArrayList<HospitalSelectBean> listBeans){
		// Builds one bean per hospital; only id and name are required.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			JSONArray jarrayxx;
			JSONObject objxx;
			for(int i = 0; i < jarray.length(); i++){
				HospitalSelectBean bean = new HospitalSelectBean();
				JSONObject obj = jarray.getJSONObject(i);
				bean.setFhospitalid(obj.getString("fhospitalid"));
				bean.setFhospitalname(obj.getString("fhospitalname"));
				// The other fields are read only when present, so a missing one leaves the bean
				// field unset.
				if(obj.has("faddr")){
					bean.setFaddr(obj.getString("faddr"));
				}
				if(obj.has("flevelcode")){
					bean.setFlevelcode(obj.getString("flevelcode"));
				}
				if(obj.has("flevelname")){
					bean.setFlevelname(obj.getString("flevelname"));
				}
				if(obj.has("fisscan")){
					bean.setFisscan(obj.getString("fisscan"));
				}
				if(obj.has("fremark")){
					bean.setFremark(obj.getString("fremark"));
				}
				// Only the first card type is used. An empty cardtypelist throws, which stops the
				// loop and skips the sorting.
				if(obj.has("cardtypelist")){
					objxx = obj.getJSONArray("cardtypelist").getJSONObject(0);
					bean.setFcardtype(objxx.getString("fcardtype"));
					bean.setFcardtypename(objxx.getString("fcardtypename"));
				}
				
				// Every listed pay type is kept, in server order.
				if(obj.has("paytypelist")){
					jarrayxx = obj.getJSONArray("paytypelist");
					ArrayList<PayTypeBean> listPays = new ArrayList<PayTypeBean>();  
					for(int j = 0; j < jarrayxx.length(); j++){
						PayTypeBean payBean = new PayTypeBean();
						payBean.setFpaycode(jarrayxx.getJSONObject(j).getString("fpaycode"));
						payBean.setFpayname(jarrayxx.getJSONObject(j).getString("fpayname"));
						listPays.add(payBean);
					}
					bean.setList(listPays);
				}
				listBeans.add(bean);
			}
			
			//position设置
			String[] hospitals = getTab1HospitalSelectList();
			if(hospitals != null && hospitals.length > 0){
				for(int i = 0; i < hospitals.length; i++){
					for(int j = 0; j < listBeans.size(); j++){
						if(listBeans.get(j).getFhospitalid().equals(hospitals[i])){
							listBeans.get(j).setPosition(-1);
							break;
						}
					}
				}
				// Sorts with HospitalSelectBean's own ordering. With no stored cards the list
				// keeps the server's order.
				Collections.sort(listBeans);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void getTJHospitalList(ArrayList<HospitalSimpleInfo> listHospitalInfos){
		// Keeps only hospital id and name; a missing key stops the loop.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			for(int i = 0; i < jarray.length(); i++){
				HospitalSimpleInfo bean = new HospitalSimpleInfo();
				bean.setFhospitalid(jarray.getJSONObject(i).getString("fhospitalid"));
				bean.setFhospitalname(jarray.getJSONObject(i).getString("fhospitalname"));
				listHospitalInfos.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public ClusionBean getTJClusionBean(){
		ClusionBean bean = null;
		// Returns null for an empty list or on failure, otherwise the first entry through Gson.
		try {
			JSONObject jsonObject = new JSONObject(strResult);
			JSONArray jarray = jsonObject.getJSONArray("resultList");
			if(jarray.length() == 0){
				return null;
			}
			JSONObject jsonObject2 = jarray.getJSONObject(0);
			Gson gson = new Gson();
			bean = gson.fromJson(jsonObject2.toString(), ClusionBean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bean;
	}
	
	
	
	
	
	public void dealBindPeople(Context context){
		// The boolean result of addPeopleData is not passed on, so a failed save goes unreported
		// to the caller.
		addPeopleData(context);
	}
}
