package com.lordalor.net;

import com.alsalix.utils1.ByteConvertor;

import java.security.MessageDigest;

/**
 * 网络相关的工具
 */
public class NetUtil {

	/**
	 * sha1签名, 40 lower-case hex digits of the UTF-8 text
	 */
	public static String sha1(String str) {
		try {
			return ByteConvertor.bytesToHexString(MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8")));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
