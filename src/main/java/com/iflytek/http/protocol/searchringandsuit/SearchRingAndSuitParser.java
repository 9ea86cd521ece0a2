/*
 * Turns the search answer into a SearchRingAndSuitResult. The base parser gets an empty result
 * from createResult, and parseTag receives that result and adds rings and suits to its two lists
 * in the order they arrive.
 */
package com.iflytek.http.protocol.searchringandsuit;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the search answer: after the head, {@code <wk>} rings and {@code <suit>} suits.
 */
public class SearchRingAndSuitParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new SearchRingAndSuitResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        SearchRingAndSuitResult r = (SearchRingAndSuitResult) result;
        // Any other tag is not read here, so the lists grow only with wk and suit elements. A
        // repeated element adds one more entry.
        if ("wk".equals(tag)) {
            r.wks.add(new RingResItem(readObject(parser)));
        } else if ("suit".equals(tag)) {
            r.suits.add(new SuitItem(readObject(parser)));
        }
    }
}
