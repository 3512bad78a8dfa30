package com.alsalix.operation1;

import android.content.Context;
import android.os.Handler;

import com.alsalix.msg1.BasicPacket;
import com.alsalix.msg1.XmlParserUtil;
import com.alsalix.msg1.data1.AddUserRequest;
import com.alsalix.msg1.data1.AddUserResponse;
import com.alsalix.msg1.data1.GetHospitalRequest;
import com.alsalix.msg1.data1.GetHospitalResponse;
import com.alsalix.msg1.data1.LoginRequest;
import com.alsalix.msg1.data1.LoginResponse;
import com.alsalix.msg1.data1.RegisterRequest;
import com.alsalix.msg1.data1.RegisterResponse;
import com.alsalix.socket1.SocketClient;
import com.alsalix.socket1.SocketClientListener;
import com.alsalix.socket1.SocketClientRequest;
import com.alsalix.socket1.SocketClientResponse;
import com.alsalix.utils1.ConfigSettings;
import com.alsalix.utils1.DealWithErrorReceived;
import com.alsalix.utils1.MyTrace;
import com.alsalix.utils1.Server;

import java.util.List;

public class DeviceRigsteredOperation extends BaseOperation implements SocketClientListener{
	
	private final String TAG = DeviceRigsteredOperation.class.getSimpleName();		//获得类名	
	private Handler mHandler;
	private Context mContext;
	
	public DeviceRigsteredOperation(Context context, Handler handler) {
		super();
		this.mHandler = handler;
		this.mContext = context;
	}
//============================================下面是注册设备等==========================================================================
	
	/**
	 * 	获取后台服务器的IP地址和端口,请求分配后台处理服务器
	 * 
	 */
	public void makeRegisterDevRequest(String dcd, String dName) {
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "=============Begin RegisterDev===========");
		RegisterRequest mRequestBody = new RegisterRequest(dcd, dName);
		SocketClientRequest request = new SocketClientRequest(mRequestBody, "makeRegisterDevRequest");
		SocketClient client = new SocketClient(ConfigSettings.getRegServer(), request, this);
		client.sendRequest();
	}

	public void makeRegisterDevRequest() {
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "=============Begin RegisterDev===========");
		RegisterRequest mRequestBody = new RegisterRequest();
		SocketClientRequest request = new SocketClientRequest(mRequestBody, "makeRegisterDevRequest");
		SocketClient client = new SocketClient(ConfigSettings.getRegServer(), request, this);
		client.sendRequest();
	}

	public void addUser(String name, int operation, String code, String pwd) {
		AddUserRequest mRequestBody;
		if (operation == 0) {
			mRequestBody = new AddUserRequest(name, operation);
		} else {
			mRequestBody = new AddUserRequest(name, operation, code, pwd);
		}
		SocketClientRequest request = new SocketClientRequest(mRequestBody, "addUser");
		SocketClient client = new SocketClient(ConfigSettings.WORK_SERVERS, request, this);
		client.sendRequest();
	}
	
	/**
	 * 不带用户信息获取医院列表
	 * @param json
	 * @param operation
	 */
	public void getHospitalListWithoutUser(String json, int operation){
		GetHospitalRequest mRequestBody = new GetHospitalRequest(json, operation);
		SocketClientRequest request = new SocketClientRequest(mRequestBody, "getHospitalListWithoutUser");
		SocketClient client = new SocketClient(ConfigSettings.WORK_SERVERS, request, this);
		client.sendRequest();
	}

	/**
	 * 根据Sid分配的处理服务器，提供Sid的合法性检测
	 */
	public void makeLoginRequest(int oid){
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "=============Proving Sid===========");
		LoginRequest mRequestBody = new LoginRequest(oid, ConfigSettings.SESSION_ID_VALUE);
		SocketClientRequest request = new SocketClientRequest(mRequestBody, "makeProvingSidRequest");
		SocketClient client = new SocketClient(ConfigSettings.WORK_SERVERS, request, this);
		client.sendRequest();
	}

	/**
	 * 根据分配的处理服务器，登录此服务器,使用户身份有效
	 */
	public void makeLoginRequest(String account, String passWord) {
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), "=============Begin Login===========");
		LoginRequest mRequestBody = new LoginRequest(1, account, passWord);
		SocketClientRequest request = new SocketClientRequest(mRequestBody, "makeLoginRequest");
		SocketClient client = new SocketClient(ConfigSettings.WORK_SERVERS, request, this);
		client.sendRequest();
	}
	
	//=========================================================================
	//=========================正确接收===========================================
	//=========================================================================
	@Override    
	public void responseReceived(SocketClientRequest request, SocketClientResponse response){
	    if (request == null) {
	      MyTrace.e(TAG, MyTrace.getFileLineMethod(), "NULL request!");
	    } else if (response == null) {
	      MyTrace.e(TAG, MyTrace.getFileLineMethod(), "NULL response!");
	    } else {
	    	BasicPacket packet = response.getPacket();
		    if (packet == null) {
		    	packet = new BasicPacket();
		    }
	      switch (request.getRequestBody().getMsgType()) {
	        case '\0':    // Inquiry RegisterDev info  rigstered
	          if (packet.getType() == '\u0001') {
	            parseRegisteredInfo(request, response);
	          } else {
	            MyTrace.e(TAG, MyTrace.getFileLineMethod(), "request/response do not match!");
	            this.notifyAllObserver('\u0100', 0, -1, "系统错误");
	          }
	          break;
	        case '\u0100':    // AddUser
		          if (packet.getType() == '\u0101') {
		            parseMyRegisterInfo(request, response);
		          } else {
		            MyTrace.e(TAG, MyTrace.getFileLineMethod(), "request/response do not match!");
		            this.notifyAllObserver('\u0100', 0, -1, "数据错误");
		          }
		          break;
	        case '\u0102':    // Login
	          if (packet.getType() == '\u0103') {
	            parseLoginInfo(request, response);
	          } else {
	            MyTrace.e(TAG, MyTrace.getFileLineMethod(), "request/response do not match!");
	            this.notifyAllObserver('\u0102', 0, -1, "系统错误");
	          }
	          break;
	        case '\u0a00':    // Hospital list
	          if (packet.getType() == '\u0a01') {
	        	  this.parseGetHospitalInfo(request, response);
	          } else {
	            MyTrace.e(TAG, MyTrace.getFileLineMethod(), "request/response do not match!");
	            this.notifyAllObserver('\u0a00', 0, -1, "系统错误");
	          }
	          break;
	        default:
	          MyTrace.d(TAG, MyTrace.getFileLineMethod(),
	              "The msgType from server do not match! msgType = " + response.getPacket().getType());
	      }
	    }
	  }
	
	//=========================================================================
	//=========================接收错误===========================================
	//=========================================================================
	@Override
	public void errorReceived(SocketClientRequest request, SocketClientResponse response){
		DealWithErrorReceived.errorReceived(this.getClass(), mHandler, response);
		//系统返回错误，通知操作错误
		notifyAllObserver('\u0100', 0, Integer.parseInt(response.getErrorMsg()), null);
	}
	
	//===============================================================================
	//===============================私有方面===========================================
	//===============================================================================
	
	private void parseRegisteredInfo(SocketClientRequest request, SocketClientResponse response){
		XmlParserUtil xUtil = new XmlParserUtil();
		RegisterResponse rr = (RegisterResponse) xUtil.parseResponse(response);
		RegisterRequest rrt = (RegisterRequest) request.getRequestBody();
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), rr.toString());
		try {
			char msgType = rrt.getMsgType();
			int code = rr.getCode();
			String note = rr.getNote();
			switch (code) {
				case 0:
					MyTrace.d(TAG, MyTrace.getFileLineMethod(), "inquiry rigstered info success!");
					List<Server> servers = rr.getmServers();
					for (Server server : servers) {
						MyTrace.d(TAG, MyTrace.getFileLineMethod(), "IP = " + server.getIp() + "PORT = " + server.getPort());
					}
					this.notifyAllObserver(msgType, 0, code, rr);
				break;
				case 1:
					MyTrace.d(TAG, MyTrace.getFileLineMethod(), "rigstered success! return some servers and license");
					List<Server> servers2 = rr.getmServers();
					for (Server server : servers2) {
						MyTrace.d(TAG, MyTrace.getFileLineMethod(), "IP = " + server.getIp() + "PORT = " + server.getPort());
					}
					this.notifyAllObserver(msgType, 0, code, rr);
				break;
				case 2:
				break;
				default:
					this.notifyAllObserver(msgType, 0, code, note);
				break;
			}
		} catch (Exception e) {
			MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
		}
	}

	private void parseLoginInfo(SocketClientRequest request, SocketClientResponse response){
		XmlParserUtil xUtil = new XmlParserUtil();
		LoginResponse lr = (LoginResponse) xUtil.parseResponse(response);
		LoginRequest lrt = (LoginRequest) request.getRequestBody();
		MyTrace.d(TAG, MyTrace.getFileLineMethod(), lr.toString());
		try {
			char msgType = lrt.getMsgType();
			int operation = lrt.getOid();
			int code = lr.getCode();
			String note = lr.getNote();
			MyTrace.d(TAG, MyTrace.getFileLineMethod(), "[msgType = " + msgType + ", operationID = " + operation
					+ ", code = " + code + ", note = " + note + "]");
			if (code == 0) {
				MyTrace.d(TAG, MyTrace.getFileLineMethod(), "Login success!");
				this.notifyAllObserver(msgType, operation, lr.getCode(), lr);
			}else{
				this.notifyAllObserver(msgType, operation, code, note);
			}
		} catch (Exception e) {
			MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
		}
	}

	private void parseGetHospitalInfo(SocketClientRequest request, SocketClientResponse response){
		XmlParserUtil xUtil = new XmlParserUtil();
		GetHospitalResponse gr = (GetHospitalResponse) xUtil.parseResponse(response);
		GetHospitalRequest grt = (GetHospitalRequest) request.getRequestBody();
		try {
			MyTrace.d(TAG, MyTrace.getFileLineMethod(), gr.toString());
			char msgType = grt.getMsgType();
			int code = gr.getCode();
			String note = gr.getNote();
			MyTrace.d(TAG, MyTrace.getFileLineMethod(), "[msgType = " + msgType + ", code = " + code + ", note = " + note
					+ "]");
			if (code == 0) {
				MyTrace.d(TAG, MyTrace.getFileLineMethod(), "getData success!");
				this.notifyAllObserver(msgType, grt.getOperation(), code, gr);
			} else {
				this.notifyAllObserver(msgType, grt.getOperation(), code, note);
			}
		} catch (Exception e) {
			MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
		}
	}
	
	private void parseMyRegisterInfo(SocketClientRequest request, SocketClientResponse response){
		XmlParserUtil xUtil = new XmlParserUtil();
		AddUserResponse gr = (AddUserResponse) xUtil.parseResponse(response);
		AddUserRequest grt = (AddUserRequest) request.getRequestBody();
		try {
			MyTrace.d(TAG, MyTrace.getFileLineMethod(), gr.toString());
			char msgType = grt.getMsgType();
			int code = gr.getCode();
			String note = gr.getNote();
			MyTrace.d(TAG, MyTrace.getFileLineMethod(), "[msgType = " + msgType + ", code = " + code + ", note = " + note
					+ "]");
			if (code == 0) {
				MyTrace.d(TAG, MyTrace.getFileLineMethod(), "getData success!");
				this.notifyAllObserver(msgType, grt.getOperation(), code, note);
			} else {
				this.notifyAllObserver(msgType, grt.getOperation(), code, note);
			}
		} catch (Exception e) {
			MyTrace.e(TAG, MyTrace.getFileLineMethod(), e.toString());
		}
	}
}
