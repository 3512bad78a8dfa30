/*
 * Sends one SocketClientRequest in the background and relays the outcome to a
 * SocketClientListener. With servers given, the constructor builds a SocketClientConnection,
 * sendRequest runs it on a new thread, and its parseResponse and parseError callbacks go to the
 * listener. With no servers, the constructor starts a device registration instead, and a
 * successful onMsgResponse stores the returned servers, builds the connection and sends.
 */
package com.alsalix.socket1;

import android.os.Handler;

import com.alsalix.msg1.SendMsgListener;
import com.alsalix.msg1.data1.RegisterResponse;
import com.alsalix.operation1.DeviceRigsteredOperation;
import com.alsalix.utils1.CommunicationApplication;
import com.alsalix.utils1.ConfigSettings;
import com.alsalix.utils1.MyTrace;
import com.alsalix.utils1.Server;

import java.util.List;

public class SocketClient implements ParseListener, SendMsgListener{
	private final String TAG = SocketClient.class.getSimpleName();
	private List<Server> servers;
	private String url;
	private int port;
	private SocketClientRequest request;
	private SocketClientListener listener;
	private SocketClientConnection conn;
	/**
	 * Bound to the main looper and handed to the registration helper; its empty subclass body adds
	 * no message handling.
	 */
	private Handler handler = new Handler(CommunicationApplication.context.getMainLooper()){

	};

	public SocketClient(List<Server> servers, SocketClientRequest requestBody,
						SocketClientListener listener) {
		this.servers =servers;
		request = requestBody;
		this.listener = listener;
		// With a null or empty list, conn stays null until onMsgResponse builds it, and this
		// object registers for the registration reply.
		if(servers != null && servers.size() > 0){
			conn = new SocketClientConnection(servers, request, this);
		}else{
			MyTrace.i(TAG, MyTrace.getFileLineMethod(), "NO WORK SERVERS!");
			DeviceRigsteredOperation helper = new DeviceRigsteredOperation(
					CommunicationApplication.context,handler);
			helper.register(this);
			helper.makeRegisterDevRequest();
		}
	}

	public void setConnectionTimeout(int connectionTimeout) {
	}

	public void sendRequest() {
		// Each call starts a new minimum-priority thread on the same connection; while conn is
		// null, the thread has no target and does nothing.
		Thread t = new Thread(conn, SocketClient.class.getSimpleName());
		//TODO: Check HOW TO SET THE REASOLABLE PRIORITY
		t.setPriority(Thread.MIN_PRIORITY);
		t.start();
	}


	/**
	 * Callback from connection on successfull response. Send the parsed response to caller
	 */
	@Override
	public void parseResponse(SocketClientRequest request,
			SocketClientResponse response) {
		if (listener != null) {
			listener.responseReceived(request, response);
		}
	}

	/**
	 * Call back from connection when some error occured. Forward the error to caller
	 */
	@Override
	public void parseError(SocketClientRequest request,
			SocketClientResponse response) {
		if (listener != null) {
			listener.errorReceived(request, response);
		}
	}

	@Override
	public void onMsgStatusChanged(short status, String descr) {

	}

	@Override
	public void onMsgResponse(char type, int seq, int result, Object data) {
		switch (type) {
			case '\0':
				// Only result 0 with non-null data updates the shared ConfigSettings.WORK_SERVERS
				// and triggers the send; otherwise nothing is sent and the listener hears nothing.
				if(result == 0) {
					RegisterResponse registerResponse = (RegisterResponse) data;
					if (registerResponse != null) {
						ConfigSettings.WORK_SERVERS = registerResponse.getmServers();
						servers = registerResponse.getmServers();
						conn = new SocketClientConnection(servers, request, this);
						//send request to work servers
						this.sendRequest();
					}
				}
				break;
			//other request
			default:
				break;
		}
	}
}
