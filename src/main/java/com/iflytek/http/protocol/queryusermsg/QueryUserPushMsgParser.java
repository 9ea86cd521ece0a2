/*
 * Fills a QueryUserPushMsgResult with one BaiduUserPushMessageWrapper per msg element, appended in
 * document order to mMessageList. Other tags pass through parseTag unused.
 */
package com.iflytek.http.protocol.queryusermsg;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;

/**
 * Reads the user message answer: after the paging head, {@code <msg>} elements (see
 * {@link QueryUserPushMsgResult.BaiduUserPushMessageWrapper}).
 */
public class QueryUserPushMsgParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryUserPushMsgResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // The element becomes a JSON object whose sender, message and meta children the wrapper
        // constructors read, leaving a field null where its child is missing.
        if ("msg".equals(tag)) {
            ((QueryUserPushMsgResult) result).mMessageList
                    .add(new QueryUserPushMsgResult.BaiduUserPushMessageWrapper(readObject(parser)));
        }
    }
}
