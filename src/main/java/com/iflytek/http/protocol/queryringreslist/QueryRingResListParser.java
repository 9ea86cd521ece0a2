/*
 * Turns a ring list answer into a QueryRingResListResult by appending one RingResItem per wk
 * element, in the order the elements arrive.
 */
package com.iflytek.http.protocol.queryringreslist;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a ring list answer: after the head, {@code <wk>} elements (see QueryRingResListResult.RingResItem).
 */
public class QueryRingResListParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryRingResListResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // Tags other than wk are ignored, and each item reads its own values from the object that
        // readObject returns.
        if ("wk".equals(tag)) {
            ((QueryRingResListResult) result).mRingResList.add(new QueryRingResListResult.RingResItem(readObject(parser)));
        }
    }
}
