/*
 * Fills a DiyRingResult from the DIY-ring answer: createResult supplies the object, and parseTag,
 * given each tag name, stores the text of workid, audiourl and score.
 */
package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the answer to the DIY-ring request: after the head, {@code <workid>}, {@code <audiourl>}
 * and {@code <score>} (DiyRingResult).
 */
public class DiyRingResultParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new DiyRingResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // The cast holds because result is the object createResult made.
        DiyRingResult work = (DiyRingResult) result;
        // Other tags leave the result unchanged, so a missing tag keeps its field at null or zero.
        if ("workid".equals(tag)) {
            work.mWorkId = parser.nextText();
        } else if ("audiourl".equals(tag)) {
            work.mAudioUrl = parser.nextText();
        } else if ("score".equals(tag)) {
            work.mScore = toInt(parser.nextText());
        }
    }
}
