/*
 * Fills a QueryColumnListResult from the column list answer, appending one Column per col element
 * in arrival order.
 */
package com.iflytek.http.protocol.querycolumnlist;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the column list answer: after the head, {@code <col>} elements (see {@link Column}).
 */
public class QueryColumnListParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryColumnListResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // Columns are stored as sent, even those past their end time.
        // QueryColumnListResult.updateDataList can later find or drop those.
        if ("col".equals(tag)) {
            ((QueryColumnListResult) result).cols.add(new Column(readObject(parser)));
        }
    }
}
