package com.alsalix.msg1;

/**
 * Receives responses and connection-status changes for sent packets.
 */
public interface SendMsgListener {

	/**
	 * 发送响应回调
	 * @param msgType
	 * @param code
	 * @param rePktSeq  此参数指示引起此响应的请求的PktSeq
	 * @param result
	 */
	public void onMsgResponse(char msgType, int code, int rePktSeq, Object result);
	
	/**
	 * 通知连接状态改变
	 * @param status
	 * @param note
	 */
	public void onMsgStatusChanged(short status, String note);
	
}
