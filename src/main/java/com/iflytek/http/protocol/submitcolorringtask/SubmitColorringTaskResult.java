package com.iflytek.http.protocol.submitcolorringtask;

import com.iflytek.http.protocol.BaseResult;

/**
 * Answer to the submitted task that opens the colour-ring (DIY ring) service.
 */
public class SubmitColorringTaskResult extends BaseResult {
    private static final long serialVersionUID = 1L;
}
