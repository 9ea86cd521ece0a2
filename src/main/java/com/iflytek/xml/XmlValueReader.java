package com.iflytek.xml;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the text of the element the parser stands on, leaving the parser on its end tag.
 */
public class XmlValueReader {

    public static String readValue(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        return XmlParserUtil.readText(parser, tag);
    }
}
