package com.lordalor.tool;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes the request envelope sent to the backend; its replies are decoded with BaiduBase64.
 */
public class Base64Coder {

	/** Standard Base64 of the UTF-8 bytes of s, on one line. */
	public static String encodeString(String s) {
		return Base64.encodeToString(s.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP);
	}
}
