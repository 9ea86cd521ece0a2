/*
 * Fills a QuerySysPushMsgResult with one BaiduSystemPushMessageWrapper per msg element, appended
 * in the order the elements appear. Other tags reach parseTag without effect.
 */
package com.iflytek.http.protocol.querysyspushmsg;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the system message answer: after the paging head, {@code <msg>} elements (see
 * {@link QuerySysPushMsgResult.BaiduSystemPushMessageWrapper}).
 */
public class QuerySysPushMsgParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QuerySysPushMsgResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // The whole element is read into a JSON object first, and the wrapper takes its nested
        // message, type and time from that object's keys.
        if ("msg".equals(tag)) {
            ((QuerySysPushMsgResult) result).mMessageList
                    .add(new QuerySysPushMsgResult.BaiduSystemPushMessageWrapper(readObject(parser)));
        }
    }
}
