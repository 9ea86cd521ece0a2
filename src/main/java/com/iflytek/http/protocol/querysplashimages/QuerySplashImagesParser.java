package com.iflytek.http.protocol.querysplashimages;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the splash images answer: after the head, {@code <image>} elements holding
 * {@code <id>}, {@code <imageurl>} and {@code <clickurl>}.
 */
public class QuerySplashImagesParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QuerySplashImagesResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if (!"image".equals(tag)) {
            return;
        }
        SplashImageItem item = new SplashImageItem();
        for (int event = parser.next(); !(event == XmlPullParser.END_TAG && "image".equals(parser.getName()))
                && event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if ("id".equals(name)) {
                item.mId = XmlParserUtil.readText(parser, name);
            } else if ("imageurl".equals(name)) {
                item.mImageUrl = XmlParserUtil.readText(parser, name);
            } else if ("clickurl".equals(name)) {
                item.mClickUrl = XmlParserUtil.readText(parser, name);
            }
        }
        ((QuerySplashImagesResult) result).mItems.add(item);
    }
}
