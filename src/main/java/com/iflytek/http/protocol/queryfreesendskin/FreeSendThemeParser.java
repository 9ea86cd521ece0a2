package com.iflytek.http.protocol.queryfreesendskin;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the free-send theme answer: after the head, {@code <theme>} elements (see
 * {@link FreeSendTheme}); the list stays null when there is none.
 */
public class FreeSendThemeParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new FreeSendThemeResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if (!"theme".equals(tag)) {
            return;
        }
        FreeSendThemeResult r = (FreeSendThemeResult) result;
        if (r.mFreeSendThemeList == null) {
            r.mFreeSendThemeList = new ArrayList<FreeSendTheme>();
        }
        r.mFreeSendThemeList.add(new FreeSendTheme(readObject(parser)));
    }
}
