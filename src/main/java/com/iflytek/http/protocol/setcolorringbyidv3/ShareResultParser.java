/*
 * Fills a ShareResult from the answer: parseTag copies the text of effecttimetips and effecttime
 * into its two fields, and skips other tags.
 */
package com.iflytek.http.protocol.setcolorringbyidv3;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a ShareResult: tags effecttimetips and effecttime.
 */
public class ShareResultParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new ShareResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // nextText only reads text, so a tag that holds child elements throws. A repeated tag
        // overwrites the value read before it.
        if ("effecttimetips".equals(tag)) {
            ((ShareResult) result).mEffecttimetips = parser.nextText();
        } else if ("effecttime".equals(tag)) {
            ((ShareResult) result).mEffecttime = parser.nextText();
        }
    }
}
