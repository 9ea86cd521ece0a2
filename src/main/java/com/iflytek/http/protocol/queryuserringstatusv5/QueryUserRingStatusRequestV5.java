/*
 * Sends the caller number and a type as parameters, and reads the answer with an anonymous parser
 * that is built anew on each getParser call. That parser creates a QueryUserRingStatusResultV5 and
 * copies the text of diyringstatus and ringstatus into its two fields. Any other tag is ignored.
 */
package com.iflytek.http.protocol.queryuserringstatusv5;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Asks whether a phone number has the DIY-ring and the colour-ring service: command
 * "queryuserringstatusv5", type 234, answered by a QueryUserRingStatusResultV5 (tags
 * diyringstatus and ringstatus).
 */
public class QueryUserRingStatusRequestV5 extends ProtocolRequest {

    public static final int ID = 234;

    public QueryUserRingStatusRequestV5(String caller, String type) {
        super("queryuserringstatusv5", ID);
        addParam("caller", caller);
        addParam("type", type);
    }

    @Override
    public BaseResultParser getParser() {
        return new BaseResultParser() {
            @Override
            protected BaseResult createResult() {
                return new QueryUserRingStatusResultV5();
            }

            @Override
            protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
                    throws XmlPullParserException, IOException {
                // The ringstatus text goes into mCRingStatus, a field whose name differs from the
                // tag. A missing tag leaves its field null.
                if ("diyringstatus".equals(tag)) {
                    ((QueryUserRingStatusResultV5) result).mDiyRingStatus = parser.nextText();
                } else if ("ringstatus".equals(tag)) {
                    ((QueryUserRingStatusResultV5) result).mCRingStatus = parser.nextText();
                }
            }
        };
    }
}
