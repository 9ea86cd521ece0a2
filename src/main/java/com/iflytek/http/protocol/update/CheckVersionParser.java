/*
 * Builds a CheckVersionResult from the version-check answer. parseTag stores the text of four tags
 * in its string fields, which CheckVersionResult then reads; for example, a needupdate of "2"
 * makes both hasUpdate and isForceUpdate true.
 */
package com.iflytek.http.protocol.update;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the version check answer: {@code <needupdate>}, {@code <version>}, {@code <updateinfo>}
 * and {@code <downloadurl>} after the head.
 */
public class CheckVersionParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new CheckVersionResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        CheckVersionResult check = (CheckVersionResult) result;
        // Values are kept as raw strings with no check. A needupdate of "3", or none at all,
        // leaves hasUpdate false.
        if ("needupdate".equals(tag)) {
            check.mNeedUpdate = parser.nextText();
        } else if ("version".equals(tag)) {
            check.mVersion = parser.nextText();
        } else if ("updateinfo".equals(tag)) {
            check.mUpdateInfo = parser.nextText();
        } else if ("downloadurl".equals(tag)) {
            check.mDownloadUrl = parser.nextText();
        }
    }
}
