/*
 * Extracts a JSON payload from a successful reply. When mCode is 0 and the parser sits on a result
 * start tag, the element's text is Base64-decoded as UTF-8 into json, which getJson returns.
 */
package com.alsalix.msg1.data1;

import it.sauronsoftware.base64.Base64;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * @ClassName: GetHospitalResponse
 * 
 */
public class GetHospitalResponse extends BaseResponse {
	
	/**
	 * Starts empty, so getJson returns "" before a result element is read, or if none is.
	 */
	private String json = "";

	/**
	 * @param msgType
	 */
	public GetHospitalResponse(char msgType) {
	

	}

	/**
	 * @return the json
	 */
	public String getJson() {
		return json;
	}

	@Override
	public String toString() {
		String strJSON = "JSON =======>>> " + json;		
		StringBuilder builder = new StringBuilder();
		builder.append("GetHospitalResponse Response:[");		
		builder.append(strJSON);

		return builder.toString();
	}

	@Override
	public void populateFromFields(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		
		// <result>*</result>	
		if(mCode == 0){
			if(parser.getName().equalsIgnoreCase("result")){
				// nextText moves the parser on to the result end tag.
				json = Base64.decode(parser.nextText(), "utf-8");	
			}
		}
		
		
	}

	@Override
	public void analysisEndTag(XmlPullParser parser)
			throws XmlPullParserException, IOException {
		
	}
}
