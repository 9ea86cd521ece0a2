package com.iflytek.http.protocol;

/**
 * A result that may be kept in the cache and shown again before a fresh answer arrives.
 */
public class HasCacheResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
