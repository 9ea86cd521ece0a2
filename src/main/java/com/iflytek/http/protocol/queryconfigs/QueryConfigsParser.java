/*
 * Fills a QueryConfigsResult from the client-settings answer. The first-page and TTS tags
 * overwrite their fields. Every tag starting with feedback writes into one shared FeedBackConfig,
 * created on the first such tag, so mFeedBackConfig stays null when the answer has none.
 */
package com.iflytek.http.protocol.queryconfigs;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the client settings: {@code <firstpageid>}, {@code <ttsmaxlen>} and the survey's
 * {@code <feedbacktext>}, {@code <feedbacktexturl>}, {@code <feedbackinnerweb>} after the head.
 */
public class QueryConfigsParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryConfigsResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        QueryConfigsResult configs = (QueryConfigsResult) result;
        if ("firstpageid".equals(tag)) {
            configs.mFirstPageId = parser.nextText();
        } else if ("ttsmaxlen".equals(tag)) {
            // When this tag is absent, mTTsMaxLen keeps its default of 300.
            configs.mTTsMaxLen = toInt(parser.nextText());
        } else if (tag.startsWith("feedback")) {
            // A feedback-prefixed tag matching none of the three names below still creates the
            // config, leaving its fields null.
            if (configs.mFeedBackConfig == null) {
                configs.mFeedBackConfig = new QueryConfigsResult.FeedBackConfig();
            }
            if ("feedbacktext".equals(tag)) {
                configs.mFeedBackConfig.text = parser.nextText();
            } else if ("feedbacktexturl".equals(tag)) {
                configs.mFeedBackConfig.texturl = parser.nextText();
            } else if ("feedbackinnerweb".equals(tag)) {
                configs.mFeedBackConfig.innerweb = parser.nextText();
            }
        }
    }
}
