package com.lordalor.net;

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
			byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
