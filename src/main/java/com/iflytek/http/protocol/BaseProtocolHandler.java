package com.iflytek.http.protocol;

import java.io.ByteArrayOutputStream;

/**
 * A request kind: where it goes and how its answer is read.
 */
public abstract class BaseProtocolHandler {

    protected abstract String buildUrl(ProtocolParams params, String method, boolean usePost, boolean useHttps);

    protected abstract BaseResult parseResult(ByteArrayOutputStream resultStream);
}
