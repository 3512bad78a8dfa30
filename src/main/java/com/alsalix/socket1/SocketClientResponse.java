package com.alsalix.socket1;

import com.alsalix.msg1.BasicPacket;

/*
 * The SocketClientResponse class is the generic response class that comes
 * back from the TCP channel: the reply packet, or the code of what went wrong.*/
public class SocketClientResponse {
	/*
	 * The packet the server sent back.*/
	private BasicPacket packet;
	/*
	 * The error code: "999" network, "777" IO, "666"/"555" other, "444" length,
	 * "333" decode or CRC.*/
	private String errorMsg;

	public SocketClientResponse() {
	}

	public BasicPacket getPacket() {
		return packet;
	}

	public void setPacket(BasicPacket packet) {
		this.packet = packet;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
