/*
 * Builds the XML for the LOGIN_OPERATION, LOGOUT_OPERATION and PROVING_OPERATION requests, chosen
 * by oid. The sid constructor serves the latter two and the userId and password constructor serves
 * login. Both copy the device ID, licence ID and device name from BaseRequest's static fields just
 * after super() has reloaded them. getDataPacket writes these on req and the oid-dependent
 * attributes on accv and data.
 */
package com.alsalix.msg1.data1;

import com.alsalix.msg1.BasicPacket;

import java.io.IOException;
import java.io.StringWriter;

/**
 * @ClassName: LoginRequest
 */
public class LoginRequest extends BaseRequest {	
	private String did;// 设备id
	private String lid;// licence-id
	private String name;// 设备名称
	private int oid;// 操作id
	
	/**
	 * These empty defaults mean the uid attribute is written as "" when the sid constructor is
	 * used.
	 */
	private String userId = "";
	private String passwd = "";
	public static final int LOGIN_OPERATION = 1;
	public static final int LOGOUT_OPERATION = 2;
	public static final int PROVING_OPERATION = 3;	


	private String sid;
	/**
	 * Passed as the second BasicPacket argument.
	 */
	private int appType = 10;

	/**
	 * @param oid
	 *            操作id
	 * @param sid
	 */
	public LoginRequest(int oid, String sid) {
		super();
		msgType = '\u0102';
		did = mDeviceId;
		lid = mLicenceId;
		name = mDeviceName;

		this.oid = oid;
		this.sid = sid;

	}

	public int getOid() {
		return oid;
	}

	public void setOid(int oid) {
		this.oid = oid;
	}
	

	public LoginRequest(int oid, String userId, String passwd) {
		super();
		msgType = '\u0102';
		did = mDeviceId;
		lid = mLicenceId;
		name = mDeviceName;

		this.oid = oid;
		this.userId = userId;
		this.passwd = passwd;

	}

	@Override
	public BasicPacket getDataPacket() {
		packet = null;
		writer = new StringWriter();

		try {

			serializer.setOutput(writer);
			// <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
			serializer.startDocument("UTF-8", true);

			// <req did="" lid="" name="" >
			serializer.startTag("", "req");
			serializer.attribute("", "did", did);
			serializer.attribute("", "lid", lid);
			serializer.attribute("", "name", name);

			// <accv oid>
			serializer.startTag("", "accv");

			// The accv attributes are written inside the switch before data is started, because
			// the serializer accepts attributes only directly after a start tag. An oid outside 1
			// to 3 leaves accv with no attributes and no data child.
			switch (oid) {
			case LOGIN_OPERATION: // 组装登录的消息
				serializer.attribute("", "oid", String.valueOf(oid));
				serializer.attribute("", "otype", "1");

				serializer.startTag("", "data");

				serializer.attribute("", "type", "0");
				serializer.attribute("", "uid", userId);
				// The password is written as passed in; this class does not transform it.
				serializer.attribute("", "pwd", passwd);
				serializer.attribute("", "ext", "0");

				serializer.endTag("", "data");
				break;
			case LOGOUT_OPERATION:// 组装退出的消息
				// LOGOUT_OPERATION and PROVING_OPERATION build the same data element; only the oid
				// value differs.
				serializer.attribute("", "oid", String.valueOf(oid));
				serializer.attribute("", "otype", "0");

				serializer.startTag("", "data");

				serializer.attribute("", "sid", sid);
				serializer.attribute("", "uid", userId);
				serializer.attribute("", "ext", "0");

				serializer.endTag("", "data");
				break;
			case PROVING_OPERATION:// 组装验证进度消息
				serializer.attribute("", "oid", String.valueOf(oid));
				serializer.attribute("", "otype", "0");

				serializer.startTag("", "data");

				serializer.attribute("", "sid", sid);
				serializer.attribute("", "uid", userId);
				serializer.attribute("", "ext", "0");

				serializer.endTag("", "data");
				break;

			}

			// </accv>
			serializer.endTag("", "accv");

			// </req>
			serializer.endTag("", "req");
			serializer.endDocument();
			serializer.flush();
			String data = writer.toString();

			// A caught exception before this line leaves packet null, so callers receive null.
			packet = new BasicPacket(msgType, appType);
			packet.setData(data);

		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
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
