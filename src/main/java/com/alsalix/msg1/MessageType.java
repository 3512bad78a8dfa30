/*
 * Holds the protocol constants. Char values are 16-bit command types carried in a BasicPacket's
 * two type bytes, and int values are result codes. Most request/reply pairs differ only in the
 * lowest bit: the request is odd and its reply is one less, as with CMD_S_ACCV 0x0103 answered by
 * CMD_T_ACCV 0x0102.
 */
package com.alsalix.msg1;

/**
 * 消息包类型定义
 *
 */
public final class MessageType {

	/**
	 * As a command type this equals 0x0100.
	 */
	public static final char ERROR = (char)256;    /** 错误命令包定义*/

	public static final int SNS_COMMAND_EXECUTE_SUCCESS = 0;			/**< 子命令执行成功 */

	public static final int ERR_ILLEGAL_ACCESS = 100;					/**< 非法操作*/
	public static final int ERR_INVALID_COMMAND_FORMAT = 101;			/**< 无效的命令包格式*/
	public static final int ERR_DATABASE_EXCEPTION = 102;				/**< 数据库操作异常*/
	public static final int ERR_INVALID_PARAMETER = 103;				/**< 无效的参数*/

	public static final int ERR_ILLEGAL_TERMINAL = 104;
	public static final int ERR_ILLEGAL_DBDATA = 105;
	public static final int ERR_NOT_IMPLEMENTED = 106;

	public static final char CMD_S_CREG  = 0x0001;             /**< iBABY子系统终端注册请求, [Server]--->[Central]*/
	public static final char CMD_T_CREG  = 0x0000;             /**< iBABY子系统终端注册响应, [Server]<---[Central]*/

	/**
	 * Request and response share 0x070a, so the type alone cannot tell the direction.
	 */
	public static final char TYPE_ACTIVATEACCOUNT_REQUEST = 0x070a;
	public static final char TYPE_ACTIVATEACCOUNT_RESPONSE = 0x070a;

	public static final char CMD_S_ACCT  = 0x0101;             /**< 帐号服务子系统注册终端,发往[Central]*/
	public static final char CMD_T_ACCT  = 0x0100;             /**< 帐号服务子系统向终端回应注册结果*/
	public static final char CMD_S_ACCV  = 0x0103;             /**< 帐号服务子系统终端登录验证请求,发往[Central]*/
	public static final char CMD_T_ACCV  = 0x0102;             /**< 帐号服务子系统终端登录验证响应*/

	public static final char CMD_S_ECHO  = 0x0005;             /**< 测试连接服务子系统,发往[Central]*/
	public static final char CMD_T_ECHO  = 0x0004;             /**< 收到CMD_S_ECHO后,返回给用户终端子系统到[Central]的连接是否成功*/

	/**
	 * Unpaired: no request constant maps to this type.
	 */
	public static final char CMD_T_CONF  = 0x0006;             /**< 服务器主动告知终端,如消息服务器上线,配置改变等*/

	public static final char CMD_S_DOCT  = (char)0xA01;             /**< iBABY子系统诊断子命令, [Server]--->[Central]*/
	public static final char CMD_T_DOCT  = (char)0xA00;             /**< iBABY子系统诊断子命令, [Server]<---[Central]*/


	/**
	 * The 500-504 group is declared out of numeric order, and ERR_NETWORK_INIT is the lowest of
	 * them.
	 */
	public static final int ERR_ROUTE_TO_MSGSVR_FAILED = 502;      /**< 无法路由到消息服务器组*/
	public static final int ERR_CONNECT_TO_MSGSVR_FAILED = 501;    /**< 无法连接到消息服务器组*/
	public static final int ERR_ROUTE_MSGSVR_NOT_SET = 504;	  	   /**< 消息路由服务未设置*/
	public static final int ERR_ROUTE_FROM_MSGSVR_FAILED  = 503;  /**< 消息服务器发送路由请求失败*/
	public static final int ERR_NETWORK_INIT = 500;					/**< 网络错误 */

	/**
	 * These are local exception codes, all repeated-digit values from 333 to 999, apart from the
	 * 100s, 500s and 7000s ranges.
	 */
	public final static int CONNECT_EXCEPTION = 999;
	public final static int SID_EXCEPTION = 888;
	public final static int OTHER_EXCEPTION = 666;
	public final static int SERVER_EXCEPTION = 555;
	public final static int DATA_EXCEPTION = 444;
	public final static int DECODE_DATA_EXCEPTION = 333;
	public final static int IO_EXCEPTION = 777; 


	// 扩展属性帐号激活错误码定义begin
	/**用户在该环境里面不存在，是非法用户*/
	public static final int ERR_SSN_CLOUDACCOUNT_NOT_EXIST = 7190;
	/**云存储帐号已经存在*/
	public static final int ERR_SSN_CLOUD_ACCOUNT_EXIST = 7180;
	/**该电子邮箱已经存在*/
	public static final int ERR_SSN_EMAIL_EXIST = 7170;
	/**该否户名已经存在*/
	public static final int ERR_SSN_USERNAME_EXIST = 7160;
	/**该手机号码重复*/
	public static final int ERR_SSN_MOBILEPHONE_EXIST = 7150;
	/**父母用户不存在*/
	public static final int ERR_SSN_PARENTS_NOT_EXIST = 7200;
	/**云存储帐户不合法*/
	public static final int ERR_SSN_ORIGINAL_USERINFO_NOT_EXIST = 7140;
	/**写入云存储服务器失败*/
	public static final int ERR_SSN_SEND_MESSAGE_TO_CLOUDSTORAGE_FAILED = 7130;
	/**购买的iBABY内置群不存在*/
	public static final int ERR_SSN_BUILTIN_GROUP_NOT_EXIST = 7120;
	/**内置群不能删除*/
	public static final int ERR_SSN_CANNOT_DELETE_BUILTIN_GROUP = 7110;
	/**Home群名称重复*/
	public static final int ERR_SSN_HOMENYMOUSGROUP_EXIST = 7100;
	// 扩展属性帐号激活错误码定义end

	
}
