package com.iflytek.http.protocol.querycategorylist;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the category list answer: after the head, {@code <showcache>} and {@code <cat>} elements,
 * each holding {@code <col>} elements (see {@link Category}).
 */
public class QueryCategoryListParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryCategoryListResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        QueryCategoryListResult r = (QueryCategoryListResult) result;
        if ("cat".equals(tag)) {
            r.cats.add(new Category(readObject(parser)));
        } else if ("showcache".equals(tag)) {
            r.showcache = parser.nextText();
        }
    }
}
