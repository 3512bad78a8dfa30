/*
 * Shared settings and numeric ids for an XMPP chat client. It holds server defaults that system
 * properties can override, operation, request and result ids, presence status labels and action
 * strings.
 */
package tellenix.utils;

public class Common_SMACK
{
	/**
	 * The static initializers below consume this counter in declaration order. OPT_CONNECT gets 1,
	 * OPT_GETALL_FRIENDS 19, REQUEST_ADD_ME 20 and TYPE_SEND_SINGLE 25, leaving the counter at 26.
	 * It is public and mutable, so any write to it before a nested class loads shifts that class's
	 * ids.
	 */
	public static int AUTO_INCREMENT = 1;

	/**
	 * Read once at class load: the mhp.xmpp.host system property overrides the host, otherwise the
	 * built-in default is used.
	 */
	public static final String HOST_DEFAULT = System.getProperty("mhp.xmpp.host", "xmpp.chatserver.example");
	public static final String SERVERNAME_DEFAULT = "imserverpc";
	/**
	 * Integer.getInteger falls back to 5222 when the property is absent or not a number.
	 */
	public static final int PORT_DEFAULT = Integer.getInteger("mhp.xmpp.port", 5222);
	public static final String HOST_NAME = "ydt-openfire";

	/**
	 * These are not compile-time constants, so none of these ids can be a switch case label.
	 */
	public static int OPT_CONNECT = AUTO_INCREMENT++;
	public static int OPT_REGIST = AUTO_INCREMENT++;
	public static int OPT_LOGIN = AUTO_INCREMENT++;
	public static int OPT_LOGOUT = AUTO_INCREMENT++;
	public static int OPT_SEND_MSG = AUTO_INCREMENT++;
	public static int OPT_SEND_ROOM_MSG = AUTO_INCREMENT++;
	public static int OPT_CREATE_ROOM = AUTO_INCREMENT++;
	public static int OPT_JOIN_ROOM = AUTO_INCREMENT++;
	public static int OPT_LEAVE_ROOM = AUTO_INCREMENT++;
	public static int OPT_DEL_ROOM = AUTO_INCREMENT++;
	public static int OPT_QUERY_ALL_ROOM = AUTO_INCREMENT++;
	public static int OPT_ADD_USER = AUTO_INCREMENT++;
	public static int OPT_DEL_USER = AUTO_INCREMENT++;
	public static int OPT_MOVE_USER_TO_GROUP = AUTO_INCREMENT++;
	public static int OPT_ADD_GROUP = AUTO_INCREMENT++;
	public static int OPT_DEL_GROUP = AUTO_INCREMENT++;
	public static int OPT_GETALL = AUTO_INCREMENT++;
	public static int OPT_GETALL_GROUPS = AUTO_INCREMENT++;
	public static int OPT_GETALL_FRIENDS = AUTO_INCREMENT++;
	
	public static int REQUEST_ADD_ME = AUTO_INCREMENT++;
	public static int REQUEST_GRANT_ADD_ME = AUTO_INCREMENT++;
	public static int REQUEST_DEL_ME = AUTO_INCREMENT++;
	public static int REQUEST_GRANT_DEL_ME = AUTO_INCREMENT++;

	public static final int TYPE_SEND_CHATROOM = AUTO_INCREMENT++;
	public static final int TYPE_SEND_SINGLE = AUTO_INCREMENT++;
	
	/**
	 * Nested classes initialize on first use, so their ids depend on which is touched first. If
	 * Result is first, SUCCESS is 26, FAILURE is 27 and NETWORK_TIMEOUT later gets 28. If
	 * NetworkResult is first, NETWORK_TIMEOUT is 26.
	 */
	public static class Result
	{
		public static final int SUCCESS = AUTO_INCREMENT++;
		public static final int FAILURE = AUTO_INCREMENT++;
	}
	
	public static class NetworkResult
	{
		public static final int NETWORK_TIMEOUT = AUTO_INCREMENT++;
	}
	
	public final static class State
	{
		/**
		 * 空闲状态
		 */
		public final static String FREE_TO_CHAT = "Q我吧";
		/**
		 * 忙碌状态
		 */
		public final static String BUSY = "忙碌";
		/**
		 * 离开状态
		 */
		public final static String AWAY = "离开";
		/**
		 * 在线状态
		 */
		public final static String ONLINE = "在线";
	}

	public static class Action
	{
		public static final String ACTION_UPDATE_MSG = "com.chat.joychine.ACTION_UPDATE_MSG";
		public static final String ACTION_UPDATE_USER_STATUS = "com.chat.joychine.ACTION_UPDATE_USER_STATUS";
		public static final String ACTION_REQUEST_ADD_TOBE_FRIEND = "com.chat.joychine.REQUEST_ADD_TOBE_FRIEND";
		public final static String KEY_THREAD_ID = "intent.key._id";
	}
}
