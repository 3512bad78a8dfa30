/*
 * Turns a response packet's UTF-8 body, expected to be XML, into a BaseResponse. Each instance
 * creates one pull parser and reuses it on every call; setInput restarts it for each new text.
 * getInstance creates the shared instance lazily, without locking. Parsing walks events in order.
 * The res start tag picks the response class from the packet's command type and copies its code
 * and note attributes. Later start tags go to populateFromFields and every end tag goes to
 * analysisEndTag. Parse errors are logged, not thrown.
 */
package com.alsalix.msg1;

import android.text.TextUtils;
import android.util.Log;

import com.alsalix.msg1.data1.BaseResponse;
import com.alsalix.socket1.SocketClientResponse;
import com.alsalix.utils1.MyTrace;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlParserUtil {
	private final static String LOG_TAG = XmlParserUtil.class.getSimpleName();
	/**
	 * Stays null if the factory fails. Later calls then throw at setInput, the generic catch
	 * handles it, and null is returned.
	 */
	private XmlPullParser mParser = null;
	private static XmlParserUtil sInstance;

	public XmlParserUtil() {
		try {
			mParser = XmlPullParserFactory.newInstance().newPullParser();
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}

	public static XmlParserUtil getInstance() {
		if (null == sInstance) {
			sInstance = new XmlParserUtil();
		}
		return sInstance;
	}

	/**
	 * 解析响应的消息
	 * 
	 * @param response
	 * @return
	 */
	public BaseResponse parseResponse(SocketClientResponse response) {
		BaseResponse obj = null;
		BasicPacket packet = response.getPacket();
		if (packet == null) {
			return obj;
		}
		// Emptiness is tested before trimming, so whitespace-only data still reaches the parser as
		// an empty string.
		if (TextUtils.isEmpty(response.getPacket().getData())) {
			return obj;
		}
		String text = response.getPacket().getData().trim();
		try {
			mParser.setInput(new StringReader(text));
			int type = mParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (mParser.getName().equalsIgnoreCase("res")) {
						// The response class is chosen by packet type, and an unknown type ends
						// parsing with null.
						obj = BaseResponse.getResponseObject(packet.getType());
						if (null == obj) {
							return null;
						}
						String xmlns = mParser.getAttributeValue(null, "code");
						String note = mParser.getAttributeValue(null, "note");
						obj.setCode(xmlns);
						obj.setNote(note);
					} else {
						// If the first element is not res, obj is still null here, so the
						// NullPointerException is caught below and null is returned.
						obj.populateFromFields(mParser);
					}
					break;
				case XmlPullParser.END_TAG:
					// End tags reach the object too, including the closing res tag.
					obj.analysisEndTag(mParser);
					break;
				default:
					break;
				}
				type = mParser.next();
			}
		} catch (XmlPullParserException e) {
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(),
					Log.getStackTraceString(e));
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "text to be parsed: " + text);
		} catch (IOException e) {
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(),
					Log.getStackTraceString(e));
		} catch (Exception e) {
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(),
					Log.getStackTraceString(e));
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "text to be parsed: " + text);
		}
		// The object may be only partly filled if an exception stopped the loop after res was
		// read.
		return obj;
	}
	
	/**
	 * 解析响应的消息
	 * 
	 * @param response
	 * @return
	 */
	public BaseResponse parseResponse1(SocketClientResponse response) {
		// Same event walk as parseResponse, but null data and whitespace-only text both return
		// null before the parser is touched.
		BaseResponse obj = null;
		BasicPacket packet = response.getPacket();
		if (packet == null) {
			return obj;
		}
		String data = response.getPacket().getData();
		if (data == null) {
			return obj;
		}
		String text = data.trim();
		if (TextUtils.isEmpty(text)) {
			return obj;
		}
		try {
			mParser.setInput(new StringReader(text));
			int type = mParser.getEventType();
			while (type != XmlPullParser.END_DOCUMENT) {
				switch (type) {
				case XmlPullParser.START_DOCUMENT:
					break;
				case XmlPullParser.END_DOCUMENT:
					break;
				case XmlPullParser.START_TAG:
					if (mParser.getName().equalsIgnoreCase("res")) {
						obj = BaseResponse.getResponseObject(packet.getType());
						if (null == obj) {
							return null;
						}
						String xmlns = mParser.getAttributeValue(null, "code");
						String note = mParser.getAttributeValue(null, "note");
						obj.setCode(xmlns);
						obj.setNote(note);
					} else {
						obj.populateFromFields(mParser);
					}
					break;
				case XmlPullParser.END_TAG:
					obj.analysisEndTag(mParser);
					break;
				default:
					break;
				}
				type = mParser.next();
			}
		} catch (XmlPullParserException e) {
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(),
					Log.getStackTraceString(e));
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "text to be parsed: " + text);
		} catch (IOException e) {
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(),
					Log.getStackTraceString(e));
		} catch (Exception e) {
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(),
					Log.getStackTraceString(e));
			MyTrace.e(LOG_TAG, MyTrace.getFileLineMethod(), "text to be parsed: " + text);
		}
		return obj;
	}

}
