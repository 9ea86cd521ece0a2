/*
 * Builds a DiyThemeResult whose list gains one DiyTheme per theme element, read by readObject and
 * added in the order met.
 */
package com.iflytek.http.protocol.diysquare;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the theme answer: {@code <theme>} elements (see {@link DiyTheme}).
 */
public class DiyThemeParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        DiyThemeResult result = new DiyThemeResult();
        // Starting the list empty lets parseTag add to it directly, and an answer with no theme
        // still yields an empty list, not null.
        result.mDiyThemes = new ArrayList();
        return result;
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if ("theme".equals(tag)) {
            ((DiyThemeResult) result).mDiyThemes.add(new DiyTheme(readObject(parser)));
        }
    }
}
