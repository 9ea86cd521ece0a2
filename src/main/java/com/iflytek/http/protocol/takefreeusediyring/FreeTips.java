package com.iflytek.http.protocol.takefreeusediyring;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * A "take a free DIY ring" offer from the config: activity id, free type, and whether the user
 * may still take it.
 */
public class FreeTips implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mActId;
    public String mFreeType;
    /** "1" while the offer can be taken. */
    public String mIsTake;

    public boolean isTake() {
        return "1".equals(mIsTake);
    }

    /**
     * Parses from the current event to the end tag named tag, leaving the parser on it.
     */
    public static FreeTips parse(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        FreeTips tips = new FreeTips();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            if (eventType == XmlPullParser.START_TAG) {
                if ("actid".equalsIgnoreCase(name)) {
                    tips.mActId = XmlParserUtil.readText(parser, name);
                } else if ("freetype".equalsIgnoreCase(name)) {
                    tips.mFreeType = XmlParserUtil.readText(parser, name);
                } else if ("istake".equalsIgnoreCase(name)) {
                    tips.mIsTake = XmlParserUtil.readText(parser, name);
                }
            } else if (eventType == XmlPullParser.END_TAG && tag.equalsIgnoreCase(name)) {
                break;
            }
            eventType = parser.next();
        }
        return tips;
    }
}
