package com.iflytek.xml;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import com.iflytek.http.protocol.loadconfig.ConfigXml;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * The XML helpers under one name: a(parser, tag) reads an element's text, a(serializer, value, tag)
 * writes a text element.
 */
public class XmlTextHelper {
    public static String readText(XmlPullParser parser, String tag) throws XmlPullParserException, IOException {
        return XmlParserUtil.readText(parser, tag);
    }

    public static boolean writeTextTag(XmlSerializer serializer, String value, String tag) throws IOException {
        return ConfigXml.writeTextTag(serializer, value, tag);
    }
}
