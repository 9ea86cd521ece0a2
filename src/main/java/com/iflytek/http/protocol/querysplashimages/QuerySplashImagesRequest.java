/*
 * Builds the splash image query, command "querysplashimages" with type 301 and no parameters of
 * its own, and reads the answer with QuerySplashImagesParser.
 */
package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.protocol.BaseResultParser;
import com.iflytek.http.protocol.ProtocolRequest;

/**
 * Asks the server for the splash images to show.
 */
public class QuerySplashImagesRequest extends ProtocolRequest {

    public static final String CMD = "querysplashimages";
    public static final int ID = 301;

    public QuerySplashImagesRequest() {
        super(CMD, ID);
    }

    @Override
    public BaseResultParser getParser() {
        return new QuerySplashImagesParser();
    }
}
