/*
 * Fills a QueryColumnResResult from the column ring answer. Each wk element becomes a RingResItem
 * appended to wks in arrival order.
 */
package com.iflytek.http.protocol.querycolumnres;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the column ring answer: after the head, {@code <wk>} elements (see {@link RingResItem}).
 */
public class QueryColumnResParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryColumnResResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // Elements other than wk are ignored. The cast relies on the result being the
        // QueryColumnResResult made by createResult.
        if ("wk".equals(tag)) {
            ((QueryColumnResResult) result).wks.add(new RingResItem(readObject(parser)));
        }
    }
}
