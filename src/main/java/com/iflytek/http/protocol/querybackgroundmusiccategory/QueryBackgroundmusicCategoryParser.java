/*
 * Turns the background-music category answer into a QueryBackgroundmusicCategoryResult. Each
 * category element is read whole into JSON and converted to a Category holding Category$BgAudio
 * entries. That Category is then added to the result in arrival order.
 */
package com.iflytek.http.protocol.querybackgroundmusiccategory;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.querybackgroundmusics.Category;
import com.iflytek.http.protocol.querybackgroundmusics.Category$BgAudio;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the category answer: {@code <category>} elements with {@code <typename>} and their
 * {@code <audio>} elements ({@code <id>}, {@code <url>}, {@code <url2>}).
 */
public class QueryBackgroundmusicCategoryParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryBackgroundmusicCategoryResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if ("category".equals(tag)) {
            JSONObject json = readObject(parser);
            Category category = new Category();
            category.mTypeName = json.getString("typename");
            // The list is created before the loop, so a category whose audio items yield nothing
            // still carries an empty list rather than null.
            category.mBgMusicList = new ArrayList();
            for (Object item : items(json, "audio")) {
                JSONObject a = (JSONObject) item;
                // Both addresses are copied as given. A key missing from the element leaves its
                // field null, since fastjson's getString returns null for an absent key.
                Category$BgAudio audio = new Category$BgAudio();
                audio.mAudioId = a.getString("id");
                audio.mAudioUrl = a.getString("url");
                audio.mAudioUrl2 = a.getString("url2");
                category.mBgMusicList.add(audio);
            }
            ((QueryBackgroundmusicCategoryResult) result).addCategory(category);
        }
    }
}
