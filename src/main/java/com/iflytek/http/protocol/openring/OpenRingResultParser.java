/*
 * Builds an OpenRingResult from the open-ring answer. createResult gives the empty result, and
 * parseTag stores the business info read from its one recognised tag.
 */
package com.iflytek.http.protocol.openring;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an OpenRingResult: tag userbussnessinfo, as the config answer has it.
 */
public class OpenRingResultParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new OpenRingResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // Other tags are passed over here. The cast relies on the result coming from createResult
        // above.
        if ("userbussnessinfo".equals(tag)) {
            ((OpenRingResult) result).mUserBussnessInfo = UserBussnessInfo.parse(parser);
        }
    }
}
