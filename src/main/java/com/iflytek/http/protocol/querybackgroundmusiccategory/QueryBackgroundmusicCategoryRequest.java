/*
 * Builds the querybackgroundmusiccategory command (id 262). It takes no parameters, and
 * QueryBackgroundmusicCategoryParser reads its answer.
 */
package com.iflytek.http.protocol.querybackgroundmusiccategory;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks for the background-music categories, each with its music.
 */
public class QueryBackgroundmusicCategoryRequest extends ProtocolRequest {

    public static final String CMD = "querybackgroundmusiccategory";
    public static final int ID = 262;

    public QueryBackgroundmusicCategoryRequest() {
        super(CMD, ID);
    }

    @Override
    public BaseResultParser getParser() {
        return new QueryBackgroundmusicCategoryParser();
    }
}
