/*
 * Fills a QueryHistoryCRResult with one RingResItem per wk element of a colour-ring history page,
 * in document order.
 */
package com.iflytek.http.protocol.queryhistorycolorring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a page of colour-ring history: after the head, {@code <wk>} elements (see {@link RingResItem}).
 */
public class QueryHistoryCRParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        // Each parse starts from an empty list, which mergeInfo later joins to the earlier pages.
        return new QueryHistoryCRResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // mHistoryCRList is created with the result, so no null check is needed, and other tags
        // are skipped.
        if ("wk".equals(tag)) {
            ((QueryHistoryCRResult) result).mHistoryCRList.add(new RingResItem(readObject(parser)));
        }
    }
}
