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

/**
 * Single shared client; every caller shares its retry counters, token and last response, so
 * concurrent requests overwrite each other's state.
 */
public class Connection {

	private static Connection connection;

	private String strResult = "";
	
	private Connection() {
	}

	// 获得网络连接的唯一入口
	public static Connection getConnection() {
		// Created lazily on first call, with no locking.
		if (connection == null) {
			connection = new Connection();
		}
		return connection;
	}

	// 设置服务器返回的数据
	public void setStrResult(String strResult) {
		this.strResult = strResult;
	}
	static TrustManager[] xtmArray = new MytmArray[] {new MytmArray()};
	/**
	 * Delegates to the platform's default hostname check, so the name does not describe the
	 * behaviour.
	 */
	static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {  
	      public boolean verify(String hostname, SSLSession session) {  
	          return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);  
	      }  
	 };  
	
	private String uuid = "";
	/**
	 * Counts failed attempts (exceptions) of one logical request; the token retry gives up when
	 * this reaches 2.
	 */
	private int repeat;//判断记录重复次数
	/**
	 * Counts "998" replies of one logical request; the token retry stops retrying when this
	 * reaches 2.
	 */
	private int repeat998;
	private int[] numbers;
	private DBAdapter dbAdapter;
	private SQLiteDatabase db;
	//创建数据库适配器
	private void initDBAdapter(Context context ) {
	  dbAdapter = new DBAdapter(context, "user.db", null, 26);
	}
	/**
	 * Opens the database (version 26) and creates each table only if it is absent. An exception
	 * skips every later table silently.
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
		closeDB(null, db);

	}
	
	/**
	 * 为HttpsURLConnection设置使用系统默认证书校验的SSL上下文
	 * */
	private static void trustAllHosts() {
		// Null key and trust managers make the context use the platform defaults. The result
		// replaces the process-wide default factory on every call.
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Process-wide setting that turns off connection reuse for all later HTTP
					// requests.
					System.setProperty("http.keepAlive", "false");
					String  commitJson = NewWriteJsonInfo(commitData,methodName,token);
					String httpUrl = "https://health.example/MhpService/servlet";
					URL url = new URL(httpUrl);
					HttpURLConnection conn = null;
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
					conn.setRequestProperty("Content-type", "text/html");
					conn.setRequestProperty("Accept-Charset", "utf-8");
					conn.setRequestProperty("contentType", "utf-8");

					OutputStream os = conn.getOutputStream();
					PrintWriter p = new PrintWriter(os);
					 // Unlike the other senders, this one sends the JSON without URL encoding and
					 // with a text/html content type.
					 p.print("data="+commitJson);

					p.flush();
					p.close();

					InputStream is = conn.getInputStream();
					StringBuffer b = new StringBuffer();

					int ch;
					// Bytes are cast straight to char. Base64 text is ASCII, so this keeps the
					// body intact before decoding.
					while ((ch = is.read()) != -1) {
						b.append((char) ch);
					}
					is.close();
					conn.disconnect();
					// Decoded bytes are turned into text with the platform default charset.
					strResult = new String(BaiduBase64.decode(b.toString().getBytes("utf-8")));
					JSONObject jo=new JSONObject(strResult);
					String strR = jo.getString("result");
					if(strR.equals("100")){
						fhandler.sendEmptyMessage(4);
						return;
					}
					String strBadMessage = jo.getString("resultinfo");
					// The login screen is started on the handler's thread, then message 3 still
					// goes out with the replacement text.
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
					// Example: the first request gets 998, so repeat998 is 1. The retry also gets
					// 998, so it becomes 2, is reset, and message 3 carries the server's
					// resultinfo.
					if(strR.equals("998")){
						repeat998++;
						// Clearing this gives a 998 retry its own two-attempt budget for
						// exceptions.
						repeat = 0;
						if(repeat998 != 2){
							acceptServer(commitData, methodName, fhandler, context,token);
							return;
						}else{
							repeat998 = 0;
						}
					}
					Message msg = new Message();
					msg.what = 3;
					Bundle bundle = new Bundle();
					bundle.putString("A", strBadMessage);
					msg.setData(bundle);
					fhandler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					repeat++;
					// The first request's exception sets this to 1, so a second exception here
					// reaches 2 and sends message 2.
					if(repeat == 2){
						repeat = 0;
						repeat998 = 0;
						fhandler.sendEmptyMessage(2);
					}else {
						acceptServer(commitData, methodName, fhandler, context,token);
					}
				  
				}
			}
		}).start();
	}
	
	//第一个请求不生效时试第二次，第二步请求传入token保持与第一次一致
	public void acceptServer(final String commitData,final String methodName,final Handler fhandler,final Context context) {
		repeat = 0;//第一个请求从此开始，改变第一次，第二次请求记录次数
		repeat998 = 0;
		new Thread() {
			@Override
			public void run() {
				try {
					System.setProperty("http.keepAlive", "false");
					Log.e(getClass().getName()+"提交=========>", methodName+"=====》");
					// Stored in a field so that retries started from the catch block send the same
					// token.
					uuid = UUID.randomUUID().toString();//生成uuid
					String  commitJson = NewWriteJsonInfo(commitData,methodName,uuid);
					String httpUrl = "https://health.example/MhpService/servlet";
					URL url = new URL(httpUrl);
					HttpURLConnection conn = null;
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
					if(strR.equals("100")){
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
					// No message is sent here; the token retry owns the outcome from this point.
					if(strR.equals("998")){
						repeat = 0;
						repeat998++;
						acceptServer(commitData, methodName, fhandler, context,uuid);
					}else{
						Message msg = new Message();
						msg.what = 3;
						Bundle bundle = new Bundle();
						bundle.putString("A", strBadMessage);
						msg.setData(bundle);
						fhandler.sendMessage(msg);
					}
				} catch (Exception e) {
					e.printStackTrace();
					repeat++;
					// Always retries once. The token overload decides whether to give up, using
					// repeat, which is now 1.
					acceptServer(commitData, methodName, fhandler, context,uuid);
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					System.setProperty("http.keepAlive", "false");
					String  commitJson = NewWriteJsonInfo(commitData,methodName,"");
					String httpUrl = "https://health.example/MhpService/servlet";
					URL url = new URL(httpUrl);
					HttpURLConnection conn = null;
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
					JSONObject jo=new JSONObject(strResult);
					String strR = jo.getString("result");
					if(strR.equals("100")){
						Message msg = new Message();
						msg.what = 4;
						msg.arg1 = state;
						fhandler.sendMessage(msg);
						return;
					}
					String strBadMessage = jo.getString("resultinfo");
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
					e.printStackTrace();
					 Message msg = new Message();
	                 msg.what = 2;
	                 msg.arg1 = state;
	                 fhandler.sendMessage(msg);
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
    	acceptServer(writeJsonWithBaseInfo(finterfacecode,finterfacename,fequipmentid,commitnames,commitdata),methodName,fhandler,context);
    }
    /**
     * Same as above, but one attempt only, with state returned in arg1.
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
		new Thread(new Runnable() {
			@Override
			public void run() {
				System.setProperty("http.keepAlive", "false");
				SocketClientRequest request = new SocketClientRequest(baseRequest,
						"acceptShangChaoServer");
				BasicPacket flowPacket = baseRequest.getDataPacket();
				byte[] data = flowPacket.encodeData();

				List<Server> servers = null;
				// Cleared first so that a failed exchange cannot leave a previous reply to be read
				// as this one.
				TempAll.getTempAll().setResponse(null);
				// Packet type 0 goes to the registration servers; every other type goes to the
				// work servers.
				if (baseRequest.getDataPacket().getType() == 0) {
					servers = ConfigSettings.getRegServer();
				} else {
					servers = ConfigSettings.getWorkServer();
				}
				SocketUtil.doBussiness(data, servers, request, null);
				SocketUtil.close();

				if (TempAll.getTempAll().getResponse() == null || TempAll.getTempAll().getResponse().getPacket() == null) {
					fhandler.sendEmptyMessage(2);
					return;
				}

				SocketClientResponse response = TempAll.getTempAll().getResponse();
				XmlParserUtil xUtil = new XmlParserUtil();
				switch (response.getPacket().getType()) {
				// Registration reply. On success it replaces the work server list that later
				// non-zero packets use.
				case 0x0001:
					RegisterResponse rr = (RegisterResponse) xUtil
							.parseResponse(response);
					if (rr != null) {
						if (rr.getCode() == 0) {
							try {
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
							// Code 1004 gets a fixed message in place of the server's note.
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
				// Unknown reply types are reported as a failure.
				default:
					fhandler.sendEmptyMessage(2);
					break;
				}
			}
		}).start();
	}


	//登陆基本信息
	public String writeJsonWithBaseInfo(String finterfacecode,String finterfacename,String fequipmentid,String[] commitnames,String[] commitdata){
		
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
			 for ( int i = 0; i < commitnames.length; i++) {
				// 生日为空或不完整时跳过
				 if(commitnames[i].equals("fbirthday") && ( commitdata[i] == null ||  "".equals(commitdata[i]) || commitdata[i].length() < 10)){
					 continue;
				 }
				 if(commitnames[i].equals("currentPage")){
					 js.key("currentPage");
					 // Sent as a JSON number. Text that is not numeric throws, and the whole
					 // method then returns "".
					 js.value(Integer.parseInt(commitdata[i]));
				 }else{
					 // Null values are left out, so the key does not appear at all.
					 if(commitdata[i] != null){
						 js.key(commitnames[i]);
						 js.value(commitdata[i]);
					 }
				 }
			 }
			 js.endObject(); 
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

}
