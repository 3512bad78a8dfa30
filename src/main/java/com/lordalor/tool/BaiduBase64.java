/*
 * Base64 codec on byte arrays. decode skips whitespace, counts trailing '=' padding and packs
 * every four 6-bit values into three bytes, returning null on any other character. encode writes
 * four characters per three input bytes, adds a newline every 76 characters, and pads the tail
 * with '='.
 */
package com.lordalor.tool;

import java.io.UnsupportedEncodingException;

public final class BaiduBase64 {
	private static final byte[] MAP = new byte[] {65, 66, 67, 68, 69, 70, 71, 72, 73, 74, 75, 76, 77, 78, 79, 80, 81, 82, 83, 84, 85, 86, 87, 88, 89, 90, 97, 98, 99, 100, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117, 118, 119, 120, 121, 122, 48, 49, 50, 51, 52, 53, 54, 55, 56, 57, 43, 47};

	public static byte[] decode(byte[] in) {
		return decode(in, in.length);
	}

	public static byte[] decode(byte[] in, int length) {
		// This is an upper bound on the output, 3 bytes per 4 characters: length 8 gives 6, and
		// fewer than 4 characters gives an empty array.
		int maxPad = (length / 4) * 3;
		if(maxPad == 0) {
			return new byte[0];
		} else {
			int c;
			byte[] out = new byte[maxPad];
			int pad = 0;
			while(true) {
				// skip trailing whitespace
				while((c = in[length - 1]) == '\n' || c == '\r' || c == ' ' || c == '\t') {
					--length;
				}
				int buff;
				// The outer loop repeats once per trailing '=', so for xy== it ends with pad 2 and
				// length 2.
				if((c = in[length - 1]) == '=') {
					++pad;
					--length;
				} else {
					buff = 0;
					int bytes = 0;
					int b3 = 0;
					for(int b2 = 0; b2 < length; ++b2) {
						c = in[b2];
						if(c != '\n' && c != '\r' && c != ' ' && c != '\t') {
							byte value;
							if(c <= 90 && c >= 65) {
								value = (byte)(c - 65);
							} else if(c <= 122 && c >= 97) {
								value = (byte)(c - 71);
							} else if(c <= 57 && c >= 48) {
								value = (byte)(c + 4);
							} else if(c == 43) {
								value = 62;
							} else {
								if(c != 47) {
									return null;
								}

								value = 63;
							}

							// buff gains 6 bits per character; after every fourth character its
							// low 24 bits hold three output bytes.
							buff = buff << 6 | (byte)value;
							if(bytes % 4 == 3) {
								int next1 = b3 + 1;
								out[b3] = (byte)((16711680 & buff) >> 16);
								int next2 = next1 + 1;
								out[next1] = (byte)((65280 & buff) >> 8);
								b3 = next2 + 1;
								out[next2] = (byte)(255 & buff);
							}

							++bytes;
						}
					}

					if(pad > 0) {
						// Shifting in the missing groups works as follows: pad 1 leaves 18 real
						// bits, which give two bytes, and pad 2 leaves 12 bits, which give one
						// byte.
						buff <<= 6 * pad;
						c = b3 + 1;
						out[b3] = (byte)((16711680 & buff) >> 16);
						if(pad == 1) {
							b3 = c + 1;
							out[c] = (byte)((65280 & buff) >> 8);
						} else {
							b3 = c;
						}
					}

					// The result is trimmed to the bytes actually written, because maxPad
					// overestimates when padding or whitespace is present.
					byte[] result = new byte[b3];
					System.arraycopy(out, 0, result, 0, b3);
					return result;
				}
			}
		}
	}

	public static String encode(byte[] raw, String charset) throws UnsupportedEncodingException {
		int bits = raw.length * 4 / 3;
		// The buffer holds the 4/3 expansion plus room for newlines and padding.
		byte[] out = new byte[bits + (bits/ 76 + 3)];
		int bytes = 0;
		int q = 0;

		int i;
		for(i = 0; i < raw.length - raw.length % 3; i += 3) {
			out[bytes++] = MAP[(raw[i] & 255) >> 2];
			out[bytes++] = MAP[(raw[i] & 3) << 4 | (raw[i + 1] & 255) >> 4];
			out[bytes++] = MAP[(raw[i + 1] & 15) << 2 | (raw[i + 2] & 255) >> 6];
			out[bytes++] = MAP[raw[i + 2] & 63];
			// q counts the newlines already inserted, so bytes minus q counts only encoded
			// characters.
			if((bytes - q) % 76 == 0 && bytes != 0) {
				out[bytes++] = 10;
				++q;
			}
		}

		// One leftover byte gives two characters plus two '=', and two leftover bytes give three
		// characters plus one '='.
		switch (raw.length % 3) {
			case 1:
				out[bytes++] = MAP[(raw[i] & 255) >> 2];
				out[bytes++] = MAP[(raw[i] & 3) << 4];
				out[bytes++] = 61;
				out[bytes++] = 61;
				break;
			case 2:
				out[bytes++] = MAP[(raw[i] & 255) >> 2];
				out[bytes++] = MAP[(raw[i] & 3) << 4 | (raw[i + 1] & 255) >> 4];
				out[bytes++] = MAP[(raw[i + 1] & 15) << 2];
				out[bytes++] = 61;
		}

		return new String(out, 0, bytes, charset);
	}
}
