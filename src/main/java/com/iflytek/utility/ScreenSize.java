package com.iflytek.utility;

import com.iflytek.common.utils.ScreenUtils;

/**
 * A screen size in pixels; some callers read the width under the short name a.
 */
public class ScreenSize extends ScreenUtils.ScreenSize {

    public int a;

    public ScreenSize(ScreenUtils.ScreenSize size) {
        width = size.width;
        height = size.height;
        a = size.width;
    }
}
