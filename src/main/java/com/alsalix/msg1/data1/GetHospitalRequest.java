/*
 * Wraps a caller-supplied JSON string in an invoke element inside a req element carrying the
 * device and licence IDs. It then packs the XML into a BasicPacket whose type matches the msgType
 * set in the constructor. Operation is stored and exposed through getOperation but does not change
 * the XML.
 */
package com.alsalix.msg1.data1;

import com.alsalix.msg1.BasicPacket;

import java.io.IOException;
import java.io.StringWriter;

/**
 * @ClassName: GetHospitalRequest
 * 
 */
public class GetHospitalRequest extends BaseRequest {

	private int operation = 0;// 方式
	
	private String json;
	
	/**
	 * @param json
	 *            放入invoke元素的数据
	 * 
	 * @param operation
	 *            操作类型
	 * 
	 */
	public GetHospitalRequest(String json, int operation) {
		super();
		msgType = '\u0a00';

		this.operation = operation;

		this.json = json;
	}

	public int getOperation() {
		return operation;
	}

	@Override
	public BasicPacket getDataPacket() {
		// As with the other requests, a caught exception leaves packet null and the method returns
		// null.
		packet = null;
		writer = new StringWriter();

		try {

			serializer.setOutput(writer);
			// <?xml version='1.0' encoding='UTF-8' standalone='yes' ?>
			serializer.startDocument("UTF-8", true);

			// <req did="" lid="">
			serializer.startTag("", "req");
			serializer.attribute("", "did", mDeviceId);
			serializer.attribute("", "lid", mLicenceId);

			// 返回医院信息
			serializer.startTag("", "invoke");

			// text escapes XML special characters, so the JSON travels as the element's character
			// content rather than as markup.
			serializer.text(json);

			// </invoke>
			serializer.endTag("", "invoke");

			// </req>
			serializer.endTag("", "req");
			serializer.endDocument();
			serializer.flush();

			String data = writer.toString();

			// 新建的包
			packet = new BasicPacket('\u0a00', 10);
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
