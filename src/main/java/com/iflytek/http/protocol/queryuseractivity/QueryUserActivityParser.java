/*
 * Fills a QueryUserActivityResult with one FriendsDymInfo per wk element, in document order.
 * createResult gives the empty result, and parseTag adds each work to the list getDymList returns,
 * which is the result's own list.
 */
package com.iflytek.http.protocol.queryuseractivity;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a page of a user's works: after the head, {@code <wk>} elements (see {@link FriendsDymInfo}).
 */
public class QueryUserActivityParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryUserActivityResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if ("wk".equals(tag)) {
            ((QueryUserActivityResult) result).getDymList().add(new FriendsDymInfo(readObject(parser)));
        }
    }
}
