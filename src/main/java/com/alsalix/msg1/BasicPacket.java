/*
 * Builds and parses the binary frame for one message. The frame is a 16-byte header, then the
 * UTF-8 body, then 4 CRC32 bytes. The header holds the ASCII prefix CNIT, a zero byte, a locale
 * byte, a 4-byte version, a 2-byte command type and a 4-byte total length. To send, callers give
 * the type in the constructor and the body through setData before calling encodeData.
 * decodeFromData fills the same fields from received bytes. The stored total length is the body
 * length plus the 20 fixed bytes.
 */
package com.alsalix.msg1;

import com.alsalix.utils1.ByteConvertor;
import com.alsalix.utils1.ConfigSettings;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class BasicPacket {

	private final String mStrPre = "CNIT";		//包前缀
	private int mVersion;    		//版本
	private int mDataLength;  		//包体长度
	private char mType;     		//命令类型
	private String mData;			//UTF-8编码的数据
	/**
	 * Last CRC32 computed by encodeData or decodeFromData over the header and body, not over the
	 * CRC bytes themselves.
	 */
	private long mCRC32;			//数据包的CRC32

	public BasicPacket(char type, int appType)
	{
		mVersion = ConfigSettings.getSparrowVersion(appType);
		mType = type;
	}
	public BasicPacket(){}


	public int getPacketLength(){
		// The fixed overhead is 16 header bytes plus 4 CRC bytes, so a 5-byte body gives a 25-byte
		// packet.
		return mDataLength + 20;
	}


	public String getPreInfo(){
		return mStrPre;
	}

	/**
	 * 返回0表示成功, -1包前缀错误, -2包长度错误, -3CRC校验失败
	 */
	public int decodeFromData(byte[] data){
		int resCode = 0;

		byte[] bTmp = new byte[8];
		long lTmp = 0;
		//因为byte是-128至127，所以当Ascii值大于128时，就为负数。
		//检验包前缀
		if(data == null || data.length < 20){
			// Anything shorter than the 20 fixed bytes cannot hold both a header and a CRC.
			resCode = -2;
		}
		else if(data[0] !=  67 ||
				data[1] !=  78 ||
				data[2] !=  73 ||
				data[3] !=  84 ){
			resCode = -1;
		}
		else{
			//取版本号
			bTmp[0] = data[6];
			bTmp[1] = data[7];
			bTmp[2] = data[8];
			bTmp[3] = data[9];
			// Version and type are stored before the length is checked, so these fields change
			// even when -2 is returned.
			mVersion = ByteConvertor.byte2Int(bTmp);

			bTmp[0] = data[10];
			bTmp[1] = data[11];
			mType = ByteConvertor.byte2Char(bTmp);
			//取数据包长度
			bTmp[0] = data[12];
			bTmp[1] = data[13];
			bTmp[2] = data[14];
			bTmp[3] = data[15];
			lTmp = ByteConvertor.byte2Int(bTmp);
			// The header length counts the whole frame, so the body length is that value minus 20.
			// For example, a stored 25 means a 5-byte body at offsets 16-20 and the CRC at 21-24.
			mDataLength = (int)lTmp - 20;

			// A declared length larger than the buffer would index past its end. Bytes beyond the
			// declared length are never read.
			if(lTmp < 20 || lTmp > data.length){
				resCode = -2;
				//异常
			}
			else{
			//取数据包数据
				if(mDataLength > 0){
					byte[] bData = new byte[mDataLength];
					for(int i = 0; i < mDataLength; i++){
						bData[i] = data[i + 16];
					}
					try {
						mData = new String(bData, "UTF-8");
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}
				}
				//取出包尾CRC值及数据CRC值进行比较
				CRC32 crc = new CRC32();
				// The checksum covers offset 0 through the end of the body, the same range
				// encodeData checksums.
				crc.update(data, 0, mDataLength + 16);
				mCRC32 = crc.getValue();
				bTmp = ByteConvertor.long2Byte(mCRC32);
				// Only bytes 4-7 of the eight from long2Byte are compared, since a CRC32 value
				// fits in 32 bits.
				if(bTmp[4] !=  data[mDataLength + 16] ||
						bTmp[5] !=  data[mDataLength + 17] ||
						bTmp[6] !=  data[mDataLength + 18] ||
						bTmp[7] !=  data[mDataLength + 19] ){
					resCode = -3;
				}

			}
		}
		return resCode;
	}


	public byte[] encodeData(){
		int nLen = -1;
		nLen = getPacketLength();
		// The array is sized from mDataLength, so setData must have run for the body to fit.
		byte[] bd = new byte[nLen];

		//X包前缀
		bd[0] = (byte)'C';
		bd[1] = (byte)'N';
		bd[2] = (byte)'I';
		bd[3] = (byte)'T';
		//预留空域
		bd[4] =0x00;
		bd[5] =ConfigSettings.LOCALE;
		//版本(高位在前)
		byte[] bv = ByteConvertor.int2Byte(mVersion);
		bd[6] = bv[0];
		bd[7] = bv[1];
		bd[8] = bv[2];
		bd[9] = bv[3];
		//X功能类型(高位在前)
		byte[] bc = ByteConvertor.char2Byte(mType);
		bd[10] = bc[0];
		bd[11] = bc[1];
		//X数据包长度
		byte[] bn = ByteConvertor.int2Byte(mDataLength + 20);
		bd[12] = bn[0];
		bd[13] = bn[1];
		bd[14] = bn[2];
		bd[15] = bn[3];

		try {
			// The body must be set first: a null mData makes getBytes throw NullPointerException,
			// which this catch does not handle.
			byte[] bs = mData.getBytes("UTF-8");
			for(int i=0; i < bs.length; i++){
				bd[i + 16] = bs[i];
			}
			//X包尾(CRC校验数校验数)
			CRC32 crc = new CRC32();
			crc.update(bd, 0, mDataLength + 16);
			mCRC32 = crc.getValue();
			byte[] bcrc = ByteConvertor.long2Byte(mCRC32);

			bd[mDataLength + 16] = bcrc[4];
			bd[mDataLength + 17] = bcrc[5];
			bd[mDataLength + 18] = bcrc[6];
			bd[mDataLength + 19] = bcrc[7];
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return bd;
	}

	public boolean setData(String strData){
		mData = strData;
		try {
			// The length counts UTF-8 bytes, not chars, because encodeData copies these bytes. For
			// example, two Chinese characters give 6.
			mDataLength = strData.getBytes("UTF-8").length;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return true;
	}


	public String getData(){
		return mData;
	}

	public char getType() {
		return mType;
	}

	public String getTypeString() {
		return new String(ByteConvertor.bytesToHexString(ByteConvertor.char2Byte(mType)));
	}

	/**
	 * Re-encodes the whole packet to refresh mCRC32 before returning it, so the body must already
	 * be set.
	 */
	public long getCRC32() {
		//确保CRC正确合理
		encodeData();

		return mCRC32;
	}

}
