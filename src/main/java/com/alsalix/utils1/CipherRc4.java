/*
 * RC4 with hex text encoding: Encrypt turns a string's bytes into RC4 output written as uppercase
 * hex, and decrypt parses that hex, applies the same keystream and decodes the bytes as GBK.
 * GetKey builds the 256-entry permutation from the key characters and RC4Core XORs each input
 * value with the keystream, which is why one routine serves both directions.
 */
package com.alsalix.utils1;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class CipherRc4 {

	final int BOX_LEN = 256;

	public String Encrypt(String szSource, String szPasswd)
			throws UnsupportedEncodingException {
		if (szSource == null || szPasswd == null) {
			return null;
		}
		List<Object> list = new ArrayList<Object>();

		byte temp[] = szSource.getBytes();
		// Negative bytes are shifted by 256 so each value is in 0..255.
		for (int x = 0; x < temp.length; x++) {
			if (temp[x] < 0)
				list.add(temp[x] + 256);
			else
				list.add(temp[x]);
		}

		int data[] = new int[list.size()];
		Object adata[] = list.toArray();
		for (int x = 0; x < adata.length; x++) {
			data[x] = Integer.parseInt(adata[x].toString());
		}

		int inBufLen = data.length;
		char pKey[] = szPasswd.toCharArray();
		int KeyLen = szPasswd.length();
		char buf[] = RC4Core(data, inBufLen, pKey, KeyLen);
		if (buf != null) {
			return CharToHex(buf, buf.length);
		}
		return null;
	}

	public String decrypt(String szSource, String szPasswd)
			throws UnsupportedEncodingException {
		// Empty or non-hex input also ends as null: HexToInt returns null and RC4Core passes that
		// on.
		if (szSource == null || szSource.length() % 2 != 0 || szPasswd == null) {
			return null;
		}
		int data[] = HexToInt(szSource);
		char pInBuf[] = new char[szSource.length() / 2];
		char buf[] = pInBuf;
		char pKey[] = szPasswd.toCharArray();
		int KeyLen = szPasswd.length();

		buf = RC4Core(data, szSource.length() / 2, pKey, KeyLen);
		if (buf != null) {
			byte databuf[] = new byte[buf.length];
			for (int x = 0; x < buf.length; x++)
				databuf[x] = (byte) (buf[x]);
			return new String(databuf, "GBK");
		}
		return null;
	}

	/**
	 * The permutation is rebuilt per call, so every message starts at the beginning of its key's
	 * keystream.
	 */
	char[] RC4Core(int[] pInBuf, int inBufLen, char[] pKey, int KeyLen)
			throws UnsupportedEncodingException {
		if (pInBuf == null || pKey == null) {
			return null;
		}

		char pOutBuff[] = new char[inBufLen];
		char pBox[] = GetKey(pKey, KeyLen);
		if (pBox == null) {
			return null;
		}

		int x = 0;
		int y = 0;
		for (int i = 0; i < inBufLen; i++) {
			x = (x + 1) % BOX_LEN;
			y = (pBox[x] + y) % BOX_LEN;
			char temp = pBox[x];
			pBox[x] = pBox[y];
			pBox[y] = temp;
			char tb = pBox[((pBox[x] + pBox[y]) % BOX_LEN)];
			pOutBuff[i] = (char) (pInBuf[i] ^ tb);
		}

		return pOutBuff;
	}

	/**
	 * An empty key makes i % pass_len divide by zero and throw ArithmeticException.
	 */
	char[] GetKey(char[] pass, int pass_len) {
		char pBox[] = new char[BOX_LEN];

		if (pass == null) {
			return null;
		}

		for (int i = 0; i < BOX_LEN; i++) {
			pBox[i] = (char) i;
		}

		int j = 0;
		for (int i = 0; i < BOX_LEN; i++) {
			j = (pass[(i % pass_len)] + pBox[i] + j) % BOX_LEN;
			char temp = pBox[i];
			pBox[i] = pBox[j];
			pBox[j] = temp;
		}
		return pBox;
	}

	/**
	 * Each char becomes two uppercase hex digits, high nibble first: 175/16=10 gives 'A' and
	 * 175%16=15 gives 'F', so "AF".
	 */
	String CharToHex(char vChar[], int vLen) {
		if (vChar != null) {
			char tmp[] = new char[2 * vLen];
			for (int i = 0; i < vLen; i++) {
				int tmp2 = vChar[i] / 16;
				tmp[i * 2] = (char) (tmp2 + (tmp2 > 9 ? 'A' - 10 : '0'));
				tmp2 = vChar[i] % 16;
				tmp[i * 2 + 1] = (char) (tmp2 + (tmp2 > 9 ? 'A' - 10 : '0'));
			}
			return String.valueOf(tmp);
		} else
			return null;
	}

	/**
	 * Only digits and uppercase A-F pass: 'a' gives 97-55=42, fails the below-16 check and returns
	 * null. "4F" gives 4*16+15=79.
	 */
	int[] HexToInt(String szHexx) {
		char szHex[] = szHexx.toCharArray();
		if (szHex == null) {
			return null;
		}
		int iLen = szHex.length;
		if (iLen <= 0 || iLen % 2 != 0) {
			return null;
		}
		int pbBuf[] = new int[iLen / 2];
		for (int i = 0; i < iLen / 2; i++) {
			int tmp1 = szHex[i * 2] - (szHex[i * 2] >= 'A' ? 'A' - 10 : '0');
			if (tmp1 >= 16) {
				return null;
			}
			int tmp2 = szHex[i * 2 + 1]
					- (szHex[i * 2 + 1] >= 'A' ? 'A' - 10 : '0');
			if (tmp2 >= 16) {
				return null;
			}
			pbBuf[i] = (char) (tmp1 * 16 + tmp2);
		}
		return pbBuf;
	}

}
