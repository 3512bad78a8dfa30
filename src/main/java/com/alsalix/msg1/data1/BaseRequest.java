package com.alsalix.msg1.data1;

import android.content.SharedPreferences;
import android.util.Xml;

import com.alsalix.msg1.BasicPacket;
import com.alsalix.utils1.CommunicationApplication;

import java.io.StringWriter;

import org.xmlpull.v1.XmlSerializer;

/**
 * @ClassName: BaseRequest
 * @Description: 请求基类
 * 
 */
public abstract class BaseRequest {
	protected char msgType;
	// DCD类型标识
	protected final int mUniqueIdType = 2;
	public static String mDeviceId;// 服务器端分配ID
	public static String mLicenceId;// 授权ID
	public static String mUniqueId;// 手机唯一ID
	public static String mDeviceName;// 设备名称
	public static String mSessionId;// 全局SESSIONId

	/**
	 * 
	 * 构造函数
	 */
	public BaseRequest() {
		serializer = Xml.newSerializer();

		SharedPreferences sPreferences = CommunicationApplication.getInstance()
				.getSharedPreferences("com.biznest", 0x8000);
		
		mDeviceId = sPreferences.getString("did_key","0");
		mLicenceId = sPreferences.getString("lid_key","0");
		mUniqueId = sPreferences.getString("dcd_key",
				CommunicationApplication.getAndroidId());
		mDeviceName = "医点通";
		mSessionId = "3219";
	}

	/**
	 * 
	 * @Title: getMsgType
	 * @Description: 发送包的命令类型
	 * @return char 命令类型
	 * 
	 */
	public char getMsgType() {
		return msgType;
	}

	/**
	 * 
	 * @Title: setMsgType
	 * @Description: 设置包的命令类型
	 * @param type
	 *            命令类型
	 * 
	 */
	public void setMsgType(char type) {
		this.msgType = type;
	}

	/**
	 * 
	 * @Title: getmDeviceName
	 * @Description: 获取该设备的名称
	 * 
	 * @return String 返回该设备的名称
	 * 
	 */
	public String getmDeviceName() {
		return mDeviceName;
	}

	/**
	 * 
	 * @Title: getUniqueId
	 * @Description: 设备DCD
	 * @return 设备唯一ID
	 * 
	 */
	public String getUniqueId() {
		return mUniqueId;
	}

	/**
	 * 
	 * @Title: getLicenceId
	 * @Description: 设备注册的授权ID
	 * @return 返回设备注册的授权ID
	 * 
	 */
	public String getLicenceId() {
		return mLicenceId;
	}

	/**
	 * 
	 * @Title: getDeviceName
	 * @Description: 设备的名称
	 * @return String 返回设备的名称
	 * 
	 */
	public String getDeviceName() {
		return mDeviceName;
	}	

	/**
	 * 
	 * @Title: getDataPacket
	 * @Description: 获取请求报文
	 * @return BasicPacket 返回请求报文
	 * 
	 */
	public abstract BasicPacket getDataPacket();

	@Override
	public String toString() {
		StringBuilder strBuilder = new StringBuilder();
		strBuilder.append("BaseRequest");
		strBuilder.append(" [mLicenceId=");
		strBuilder.append(mLicenceId); 		
		strBuilder.append(", ");
		strBuilder.append("mUniqueId=");
		strBuilder.append(mUniqueId);
		strBuilder.append("]");

		return strBuilder.toString();
	}

	/********* 需要使用的对象 ***********/
	protected StringWriter writer;
	protected XmlSerializer serializer;
	protected BasicPacket packet = null;

}
