/*
 * Fills a QueryUserMoneyResult from the money and freezemoney elements, storing each element's
 * text as it stands, with no conversion to a number.
 */
package com.iflytek.http.protocol.queryusermoney;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a QueryUserMoneyResult: tags money and freezemoney.
 */
public class QueryUserMoneyResultParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryUserMoneyResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // A repeated tag overwrites the earlier value, and a missing tag leaves its field null.
        if ("money".equals(tag)) {
            ((QueryUserMoneyResult) result).mMoney = parser.nextText();
        } else if ("freezemoney".equals(tag)) {
            ((QueryUserMoneyResult) result).mFreezeMoney = parser.nextText();
        }
    }
}
