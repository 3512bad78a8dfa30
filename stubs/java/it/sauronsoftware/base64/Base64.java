// Stand-in for the javabase64 library's it.sauronsoftware.base64.Base64: hands on to android.util.Base64.
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {

	/** The text whose bytes in charset are Base64-encoded in str (line breaks allowed). */
	public static String decode(String str, String charset) {
		try {
			return new String(android.util.Base64.decode(str, android.util.Base64.DEFAULT), charset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
