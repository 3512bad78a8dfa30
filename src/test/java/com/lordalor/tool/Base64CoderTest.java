package com.lordalor.tool;

import static org.junit.Assert.assertEquals;

import java.nio.charset.StandardCharsets;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Base64CoderTest {

	/**
	 * The request envelope goes out through Base64Coder as standard Base64 of its UTF-8 bytes, on
	 * one line (it is URL-encoded into the form field), and BaiduBase64 reads the same form back.
	 */
	@Test
	public void envelopeSurvivesTheRoundTrip() {
		String envelope = "{\"data\":\"{\\\"fappname\\\":\\\"患者手机客户端\\\"}\",\"method\":\"appLoginHttp\",\"sessionid\":\"\",\"token\":\"\"}";
		String wire = Base64Coder.encodeString(envelope);
		assertEquals(java.util.Base64.getEncoder().encodeToString(envelope.getBytes(StandardCharsets.UTF_8)), wire);
		assertEquals(envelope, new String(BaiduBase64.decode(wire.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8));
	}
}
