package tellenix.bean;

/**
 * 聊天服务器操作的结果：Common_SMACK.Result 的结果码和说明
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
