/*
 * Turns each image element of the splash answer into a SplashImageItem and appends it, in document
 * order, to a QuerySplashImagesResult. createResult supplies the empty result, and parseTag fills
 * it while ignoring every other tag.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.alibaba.fastjson.JSONObject;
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
        if ("image".equals(tag)) {
            JSONObject image = readObject(parser);
            SplashImageItem item = new SplashImageItem();
            // The element is read as one JSON object, so a missing child leaves its field null.
            // mFilePath is not set here.
            item.mId = image.getString("id");
            item.mImageUrl = image.getString("imageurl");
            item.mClickUrl = image.getString("clickurl");
            ((QuerySplashImagesResult) result).mItems.add(item);
        }
    }
}
