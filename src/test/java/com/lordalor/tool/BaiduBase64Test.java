/*
 * Checks that BaiduBase64 encodes a JSON reply exactly as the JDK's standard Base64 does, and
 * decodes that text back to the same UTF-8 string.
 */
package com.lordalor.tool;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaiduBase64Test {

	/** The backend's replies come Base64-encoded; the app decodes them with BaiduBase64. */
	@Test
	public void decodesWhatItEncodes() throws Exception {
		String reply = "{\"result\":\"0\",\"resultinfo\":\"成功\"}";
		String wire = BaiduBase64.encode(reply.getBytes(StandardCharsets.UTF_8), "UTF-8");
		// Compares with java.util.Base64: standard alphabet, padded, on one line.
		assertEquals(java.util.Base64.getEncoder().encodeToString(reply.getBytes(StandardCharsets.UTF_8)), wire);
		// Decodes from the encoded text's bytes, as the reply arrives over the wire.
		assertEquals(reply, new String(BaiduBase64.decode(wire.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
	}
}
