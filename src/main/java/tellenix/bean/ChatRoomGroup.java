/*
 * Plain holder pairing a server name with the chat rooms listed under it; the constructor and
 * setter keep the caller's list object itself, so later changes to that list show through
 * getRoomList.
 */
package tellenix.bean;

import java.util.ArrayList;

/**
 * 聊天群服务列表组
 * 
 */
public class ChatRoomGroup {
	
	/** 服务名称 */
	private String serverName;	
	/** 服务名称底下的聊天室列表 */
	private ArrayList<ChatRoomVo> roomList;
	
	/**
	 * Leaves both fields null, so getRoomList returns null until setRoomList or the two-argument
	 * constructor supplies a list.
	 */
	public ChatRoomGroup() {
		super();
	}
	
	public ChatRoomGroup(String serverName, ArrayList<ChatRoomVo> roomList) {
		super();
		this.serverName = serverName;
		this.roomList = roomList;
	}
	
	public String getServerName() {
		return serverName;
	}
	
	public void setServerName(String serverName) {
		this.serverName = serverName;
	}
	
	public ArrayList<ChatRoomVo> getRoomList() {
		return roomList;
	}
	
	public void setRoomList(ArrayList<ChatRoomVo> roomList) {
		this.roomList = roomList;
	}
	
	@Override
	public String toString() {
		return "ChatRoomGroup [serverName=" + serverName + ", roomList="
				+ roomList + "]";
	}

}
