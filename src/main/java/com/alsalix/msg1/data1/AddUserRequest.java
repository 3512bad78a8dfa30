/*
 * Builds the XML request for a two-step user flow and wraps it in a BasicPacket. A constructor
 * fixes operation and otype, and getDataPacket uses operation to choose the data attributes.
 * Operations 0 and 10 send step 0 with the user ID, while 1 and 11 send step 1 with the user ID,
 * the code and Tool.md5 of the password; operation 1 also adds sysid. Device attributes come from
 * BaseRequest's static fields.
 */
package com.alsalix.msg1.data1;

import com.alsalix.msg1.BasicPacket;
import com.lordalor.tool.Tool;

import java.io.IOException;
import java.io.StringWriter;

/**
 * @ClassName: AddUserRequest
 */
public class AddUserRequest extends BaseRequest {
	private int operation = 0;// 方式
	/**
	 * Stays "1" unless a constructor sees its own marker operation (10 in the short form, 11 in
	 * the long form), in which case it becomes "2".
	 */
	private String otype = "1";// 类型
	private String uid;
	private String code;
	private String pwd;
	/**
	 * @param uid
	 *            用户ID
	 * 
	 * @param operation
	 *            操作类型
	 * 
	 */
	public AddUserRequest(String uid, int operation) {
		super();
		msgType = '\u0100';

		this.uid = uid;
		this.operation = operation;
		if (this.operation == 10) {
			otype = "2";
		}
	}	

	/**
	 * @param uid
	 * @param operation
	 * @param code
	 * @param pwd
	 */
	public AddUserRequest(String uid, int operation, String code, String pwd) {
		super();
		msgType = '\u0100';

		this.uid = uid;
		this.operation = operation;
		this.code = code;
		this.pwd = pwd;
		if (this.operation == 11) {
			otype = "2";
		}
	}

	public int getOperation() {
		return operation;
	}

	@Override
	public BasicPacket getDataPacket() {
		// Resetting packet first means any caught exception below makes the method return null,
		// not a packet from an earlier call.
		packet = null;
		writer = new StringWriter();

		try {

			serializer.setOutput(writer);
			// <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
			serializer.startDocument("UTF-8", true);

			// <req did=”” lid=”” name=”” >
			serializer.startTag("", "req");
			serializer.attribute("", "did", mDeviceId);
			serializer.attribute("", "lid", mLicenceId);
			serializer.attribute("", "name", mDeviceName);

			// <acct oid=”” otype=””>
			serializer.startTag("", "acct");

			// These attributes must be written before data is started, because the serializer
			// accepts attributes only directly after a start tag.
			serializer.attribute("", "oid",  "1");
			serializer.attribute("", "otype", otype);
						
			// Data 元素
			serializer.startTag("", "data");

			// 第一步：提交用户ID
			if (operation == 0 || operation == 10) {
				// Only operations 0, 1, 10 and 11 add attributes to data; any other value leaves
				// the element empty.
				serializer.attribute("", "step", "0");
				serializer.attribute("", "type", "1");
				serializer.attribute("", "uid", uid);				
			}

			// 第二步：提交验证码与密码，并带上系统ID
			if (operation == 1) {
				serializer.attribute("", "step", "1");
				serializer.attribute("", "type", "1");
				serializer.attribute("", "uid", uid);
				serializer.attribute("", "code", code);
				serializer.attribute("", "pwd", Tool.md5(pwd));
				serializer.attribute("", "sysid", "10");
			}
			
			// 第二步：提交验证码与密码
			if (operation == 11) {
				serializer.attribute("", "step", "1");
				serializer.attribute("", "type", "1");
				serializer.attribute("", "uid", uid);
				serializer.attribute("", "code", code);
				serializer.attribute("", "pwd", Tool.md5(pwd));
			}
			
			// </Data >
			serializer.endTag("", "data");
			// </acct>
			serializer.endTag("", "acct");
			// </req>
			serializer.endTag("", "req");
			serializer.endDocument();
			serializer.flush();
			String data = writer.toString();
			// 新建的包
			packet = new BasicPacket('\u0100', 10);
			packet.setData(data);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// The writer is closed and cleared so the next call starts with a new one.
				if (writer != null) {
					writer.close();
					writer = null;
				}
			} catch (IOException e) {

			}
		}

		return packet;
	}

}
