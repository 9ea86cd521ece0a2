/*
 * Fills a QueryAppListResult from the app list answer, appending one AppItem per app element in
 * the order the elements arrive.
 */
package com.iflytek.http.protocol.queryapplist;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the app list answer: after the head, {@code <app>} elements (see {@link AppItem}).
 */
public class QueryAppListParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryAppListResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // getAppList returns the result's own list, so this add changes the result itself. Each
        // element is first read whole into a JSON object.
        if ("app".equals(tag)) {
            ((QueryAppListResult) result).getAppList().add(new AppItem(readObject(parser)));
        }
    }
}
