package com.alsalix.msg1;

import static org.junit.Assert.assertEquals;

import com.alsalix.utils1.ByteConvertor;
import com.alsalix.utils1.ConfigSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BasicPacketTest {

	/**
	 * A packet frames its type and total length high byte first, which is how SocketUtil reads the
	 * length at bytes 12-15, and decodes back to the same type and UTF-8 body; a changed body byte
	 * fails the CRC.
	 */
	@Test
	public void framesAndDecodesAPacket() {
		BasicPacket out = new BasicPacket(MessageType.TYPE_ACTIVATEACCOUNT_REQUEST, ConfigSettings.Sparrow_APP_VERSION_CLOUD);
		out.setData("<req><name>医点通</name></req>");
		byte[] wire = out.encodeData();

		assertEquals("CNIT", new String(wire, 0, 4));
		assertEquals(0x07, wire[10]);
		assertEquals(0x0a, wire[11]);
		assertEquals(wire.length, ByteConvertor.byte2Int(new byte[] { wire[12], wire[13], wire[14], wire[15] }));
		assertEquals("070a", out.getTypeString());

		BasicPacket in = new BasicPacket();
		assertEquals(0, in.decodeFromData(wire));
		assertEquals(MessageType.TYPE_ACTIVATEACCOUNT_REQUEST, in.getType());
		assertEquals("<req><name>医点通</name></req>", in.getData());

		wire[20]++;
		assertEquals(-3, new BasicPacket().decodeFromData(wire));
	}
}
