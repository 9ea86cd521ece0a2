/*
 * Turns a follow-list page answer into a QueryEnjoyUserResult, with one AccountInfo per
 * accountinfo element, in the order the elements arrive.
 */
package com.iflytek.http.protocol.queryenjoyuser;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.querydymlist.AccountInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads a page of a follow list: after the paging head, one {@code <accountinfo>} per user.
 */
public class QueryEnjoyUserParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new QueryEnjoyUserResult();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        // Other tags are ignored here, and each accountinfo element becomes a new item, so a user
        // listed twice in the answer appears twice.
        if ("accountinfo".equals(tag)) {
            ((QueryEnjoyUserResult) result).addItem(new AccountInfo(readObject(parser)));
        }
    }
}
