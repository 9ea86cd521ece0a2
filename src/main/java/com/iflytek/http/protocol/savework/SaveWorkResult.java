package com.iflytek.http.protocol.savework;

import com.iflytek.http.protocol.BaseResult;

/**
 * Answer of saving a work: the head only.
 */
public class SaveWorkResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
