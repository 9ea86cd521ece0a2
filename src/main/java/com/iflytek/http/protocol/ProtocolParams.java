package com.iflytek.http.protocol;

/**
 * Parameters a protocol handler builds its request URL from; the handlers here read none.
 */
public class ProtocolParams {
}
