/*
 * Builds the request URL and parses the response for one protocol handler. The URL comes from the
 * session's current protocol, and the response bytes go to DiyRingResultParser.
 */
package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseProtocolHandler;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.ProtocolParams;
import com.iflytek.ui.SessionManager;
import com.iflytek.utility.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * 拉取DIY铃声
 */
public class DiyRingProtocol extends BaseProtocolHandler {

    @Override
    protected String buildUrl(ProtocolParams createParam, String method, boolean usePost,
                              boolean useHttps) {
        // createParam is not used here; the URL depends only on method, usePost and useHttps.
        String url = SessionManager.getInstance().getProtocol().getRequestUrl(method, usePost, useHttps);
        LogUtil.log("********url**********", url);
        return url;
    }

    @Override
    protected BaseResult parseResult(ByteArrayOutputStream resultStream) {
        BaseResult retObject = null;
        // Parse errors are printed and not rethrown, so the caller gets null instead of an
        // exception.
        try {
            retObject = new DiyRingResultParser().parse(resultStream);
        } catch (XmlPullParserException e1) {
            e1.printStackTrace();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return retObject;
    }

}
