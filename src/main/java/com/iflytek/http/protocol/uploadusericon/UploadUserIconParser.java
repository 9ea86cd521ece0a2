/*
 * Builds an UploadUserIconResult from the avatar-upload answer. parseTag keeps the new picture URL
 * as text and hands the account and user elements to their own readers, so the result carries the
 * updated profile objects.
 */
package com.iflytek.http.protocol.uploadusericon;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.loadconfig.UserInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the answer of an avatar upload (the buffered body): {@code <picurl>}, {@code <accountinfo>}
 * and {@code <userinfo>} after the head.
 */
public class UploadUserIconParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new UploadUserIconResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        UploadUserIconResult upload = (UploadUserIconResult) result;
        if ("picurl".equals(tag)) {
            upload.mHeadPicUrl = parser.nextText();
        } else if ("accountinfo".equals(tag)) {
            // accountinfo goes through readObject and then AccountInfo's constructor. userinfo is
            // read straight off the parser by UserInfo.parseUserInfo.
            upload.mAccountInfo = new AccountInfo(readObject(parser));
        } else if ("userinfo".equals(tag)) {
            upload.mUserInfo = UserInfo.parseUserInfo(parser);
        }
    }
}
