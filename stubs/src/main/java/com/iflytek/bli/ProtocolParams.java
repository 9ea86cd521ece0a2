package com.iflytek.bli;

/**
 * Stand-in for the login SDK's protocol parameters: an empty holder, only ever passed as null.
 */
public class ProtocolParams {
}
