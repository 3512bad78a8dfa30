/*
 * Builds the device registration request as a req element that has attributes only. The
 * no-argument constructor sets oid 2 and sends the stored device ID, licence ID and name. The
 * two-argument constructor sets oid 1 and sends a device code, licence "0" and the given name.
 * getDataPacket picks the attribute set by oid and packs the XML with msgType and appType.
 */
package com.alsalix.msg1.data1;

import com.alsalix.msg1.BasicPacket;

import java.io.IOException;
import java.io.StringWriter;

/**
 * 
 * @ClassName: RegisterRequest
 * @Description: 注册设备请求
 * 
 */
public class RegisterRequest extends BaseRequest {
	private String did;// 设备id
	private String lid;// licence-id
	private String name;// 设备名称
	private int oid;// 操作id
	private String dcd;
	private String data;

	private int appType = 10;

	public RegisterRequest() {
		super();

		msgType = '\0';

		oid = 2;
		// 输入ID
		did = mDeviceId;
		// 输入LID
		lid = mLicenceId;
		// 输入DVCNAME
		name = mDeviceName;
	}

	/**
	 * @param dcd
	 *            设备特征码
	 * @param name
	 *            设备名称
	 */
	public RegisterRequest(String dcd, String name) {
		super();

		msgType = '\0';

		oid = 1;// 新设备请求激活
		this.dcd = dcd;
		lid = "0";
		this.name = name;
	}

	@Override
	public BasicPacket getDataPacket() {
		packet = null;
		writer = new StringWriter();

		try {

			serializer.setOutput(writer);
			// <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
			serializer.startDocument("UTF-8", true);

			serializer.startTag("", "req");

			// The constructors only set oid to 1 or 2, so one branch always runs. The serializer
			// takes attributes only right after startTag, which is why they come before endTag.
			switch (oid) {
			case 2:
				// <req did="" lid="" name="" >
				serializer.attribute("", "did", did);
				serializer.attribute("", "lid", lid);
				serializer.attribute("", "name", name);
				break;
			case 1:
				// <req dcd=”” lid=”” name=”” >
				serializer.attribute("", "dcd", dcd);
				serializer.attribute("", "lid", lid);
				serializer.attribute("", "name", name);
				break;
			}
			// </req>
			serializer.endTag("", "req");
			serializer.endDocument();
			serializer.flush();
			String data = writer.toString();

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
