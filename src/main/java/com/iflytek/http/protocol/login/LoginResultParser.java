/*
 * Turns a login answer into a LoginResult. createResult supplies the empty result, and parseTag
 * fills its account info and business info from the two tags it recognises. It ignores every other
 * tag.
 */
package com.iflytek.http.protocol.login;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a LoginResult: tags accountinfo and userbussnessinfo, as the config answer has them.
 */
public class LoginResultParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new LoginResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // The cast holds because the result is the LoginResult made by createResult.
        // AccountInfo.parse reads up to the end tag named by its second argument, so the tag is
        // passed to tell it where to stop.
        if ("accountinfo".equals(tag)) {
            ((LoginResult) result).mAccountInfo = AccountInfo.parse(parser, tag);
        } else if ("userbussnessinfo".equals(tag)) {
            ((LoginResult) result).mUserBussnessInfo = UserBussnessInfo.parse(parser);
        }
    }
}
