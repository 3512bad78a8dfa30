/*
 * Response type for the add-user exchange, created by BaseResponse.getResponseObject; it reads
 * nothing from the XML.
 */
package com.alsalix.msg1.data1;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AddUserResponse extends BaseResponse{
	/**
	 * msgType is accepted but not stored.
	 */
	public AddUserResponse(char msgType) {
	}

	@Override
	public void populateFromFields(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		
	}

	@Override
	public void analysisEndTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {

		
	}
}
