package tellenix.bean;

/**
 * The outcome of an XMPP account call: Common_SMACK.Result.SUCCESS or FAILURE, and a message
 * ("isexist" for an account that already exists, "用户名或密码错误" for a wrong password).
 */
public class BaseResultInfoVo {
	private int resultCode;
	private String msg;

	public BaseResultInfoVo(int resultCode, String msg) {
		this.resultCode = resultCode;
		this.msg = msg;
	}

	public int getResultCode() {
		return resultCode;
	}

	public String getMsg() {
		return msg;
	}
}
