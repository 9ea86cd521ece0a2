/*
 * Fills a QueryMainPageResult field by field as the main-page tags arrive. The tags may come in
 * any order, and a field whose tag is missing keeps its default of null, false or 0.
 */
package com.iflytek.http.protocol.querymainpage;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a main page: {@code <accountinfo>}, {@code <isenjoyta>} ("1" followed) and the counts
 * {@code <makecount>}, {@code <likecount>}, {@code <enjoyusercount>}, {@code <enjoymecount>}.
 */
public class QueryMainPageParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryMainPageResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        QueryMainPageResult page = (QueryMainPageResult) result;
        if ("accountinfo".equals(tag)) {
            page.mAccountInfo = new AccountInfo(readObject(parser));
        } else if ("isenjoyta".equals(tag)) {
            // Only the exact text "1" counts as followed: "1" gives true, while "0", " 1" or an
            // empty element give false.
            page.mIsEnjoyTA = "1".equals(parser.nextText());
        } else if ("makecount".equals(tag)) {
            // Each count tag overwrites its field, so if a tag is repeated, the last value stays.
            page.mMake = toInt(parser.nextText());
        } else if ("likecount".equals(tag)) {
            page.mLike = toInt(parser.nextText());
        } else if ("enjoyusercount".equals(tag)) {
            page.mMyEnjoyUserCount = toInt(parser.nextText());
        } else if ("enjoymecount".equals(tag)) {
            page.mEnjoyMeCount = toInt(parser.nextText());
        }
    }
}
