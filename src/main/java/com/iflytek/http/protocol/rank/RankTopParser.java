package com.iflytek.http.protocol.rank;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the rank list answer: after the head, {@code <showcache>} and {@code <top>} elements, each
 * holding {@code <wk>} elements (see {@link RankTop}).
 */
public class RankTopParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new RankTopResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        RankTopResult r = (RankTopResult) result;
        if ("top".equals(tag)) {
            r.tops.add(new RankTop(readObject(parser)));
        } else if ("showcache".equals(tag)) {
            r.showcache = parser.nextText();
        }
    }
}
