package com.alsalix.msg1.data1;

import com.alsalix.msg1.IXmlDataParser;

/**
 * 
 * @ClassName: BaseResponse
 * 
 */
public abstract class BaseResponse implements IXmlDataParser {
	protected int mCode; // 1表示失败，0表示成功
	protected String mNote; // 错误原因

	/**
	 * 
	 * @Title: getResponseObject
	 * @Description: 根据消息类型创建对应的响应对象
	 * @param msgType
	 * @return BaseResponse 未知类型时返回null
	 * 
	 */
	public static BaseResponse getResponseObject(char msgType) {
		BaseResponse resObject = null;
		switch (msgType) {
		case '\u0001':
			resObject = new RegisterResponse(msgType);
			break;
		case '\u0103':
			resObject = new LoginResponse(msgType);
			break;
		case '\u0a01':
			resObject = new GetHospitalResponse(msgType);
			break;
		case '\u0101':
			resObject = new AddUserResponse(msgType);
			break;
		default:
			break;
		}

		return resObject;
	}

	public int getCode() {
		return mCode;
	}

	public void setCode(int code) {
		mCode = code;
	}

	public void setCode(String code) {
		try {
			mCode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
		}
	}

	public String getNote() {
		return mNote;
	}

	public void setNote(String Note) {
		this.mNote = Note;
	}

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("BaseResponse [");
		strBuilder.append("mCode=");
		strBuilder.append(mCode);
		strBuilder.append(", ");
		strBuilder.append("mNote=");
		strBuilder.append(mNote);
		strBuilder.append("]");

		return strBuilder.toString();
	}

}
