/*
 * Declares two callbacks for an XML pull parser: one reads a start tag's fields and one handles an
 * end tag, each at the parser's current event.
 */
package com.alsalix.msg1;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public interface IXmlDataParser {
	public void populateFromFields(XmlPullParser parser) throws XmlPullParserException, IOException;
	public void analysisEndTag(XmlPullParser parser) throws XmlPullParserException, IOException;
}
