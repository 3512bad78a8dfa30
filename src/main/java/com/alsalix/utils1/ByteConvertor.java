package com.alsalix.utils1;

/**
 * Numbers to and from bytes, high byte first (高位在前), as the CNIT packet carries them.
 */
public class ByteConvertor {

	/** Bytes 0-1 of b. */
	public static char byte2Char(byte[] b) {
		return (char) (((b[0] & 0xff) << 8) | (b[1] & 0xff));
	}

	/** Bytes 0-3 of b. */
	public static int byte2Int(byte[] b) {
		return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
	}

	public static byte[] char2Byte(char c) {
		return new byte[] { (byte) (c >> 8), (byte) c };
	}

	public static byte[] int2Byte(int n) {
		return new byte[] { (byte) (n >> 24), (byte) (n >> 16), (byte) (n >> 8), (byte) n };
	}

	public static byte[] long2Byte(long n) {
		byte[] b = new byte[8];
		for (int i = 7; i >= 0; i--) {
			b[i] = (byte) n;
			n >>= 8;
		}
		return b;
	}

	/** Two lower-case hex digits a byte, e.g. {0x01, 0xAB} gives "01ab". */
	public static String bytesToHexString(byte[] b) {
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xff));
		}
		return sb.toString();
	}
}
