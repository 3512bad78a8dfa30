package com.alsalix.socket1;

import com.alsalix.msg1.data1.BaseRequest;

/*
 * The SocketClientRequest class is the generic request class that will be
 * request to TCP channel.*/
public class SocketClientRequest{
	/*
	 * @param requestBody
	 *            Holds the actual request body that will be send to server.
	 *            i.e. the message body of tcp network for sending request.
	 * a BaseRequest
	 */
	private BaseRequest request;
	/*
	 * @param requestType Type of request being sent to server.*/
	private char requestType;
	/*
	 * method name could be the name of operations.*/
	private String methodName;

	/*
	 * Set the request body, type of request and method name.*/
	public SocketClientRequest(BaseRequest requestBody, String methodName) {
		// The request body must not be null: its message type is read here and becomes the default
		// request type.
		this.request = requestBody;
		//TODO:need To check out morr
		// method of obtaining request type
		this.requestType = requestBody.getMsgType();
		this.methodName = methodName;
	}

	public BaseRequest getRequestBody() {
		return request;
	}

	public void setRequestBody(BaseRequest requestBody) {
		this.request = requestBody;
		// Replacing the body resets the request type to the new body's message type, which
		// discards any value set through setRequestType.
		this.requestType = requestBody.getMsgType();
	}

	public char getRequestType() {
		return this.requestType;
	}

	public void setRequestType(char requestType) {
		this.requestType = requestType;
	}

	public String getMethodName() {
		return methodName;
	}

	public void setMethodName(String methodName) {
		this.methodName = methodName;
	}

}
