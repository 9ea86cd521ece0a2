/*
 * Builds a GetMoreSuitResult and, for each suit element, reads it as an object, wraps it in a
 * SuitItem and adds it through addSuit; other tags are skipped.
 */
package com.iflytek.http.protocol.getmoresuit;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.queryhomeres.SuitItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the suit page answer: after the head, {@code <suit>} elements (see {@link SuitItem}).
 */
public class GetMoreSuitParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        // parseTag casts to this type, so the two must stay in step.
        return new GetMoreSuitResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if ("suit".equals(tag)) {
            ((GetMoreSuitResult) result).addSuit(new SuitItem(readObject(parser)));
        }
    }
}
