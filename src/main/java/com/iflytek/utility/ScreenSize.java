/*
 * Copies the width and height of a ScreenUtils.ScreenSize into this package's own screen-size
 * type.
 */
package com.iflytek.utility;

import com.iflytek.common.utils.ScreenUtils;

/**
 * A screen size in pixels.
 */
public class ScreenSize extends ScreenUtils.ScreenSize {

    public ScreenSize(ScreenUtils.ScreenSize size) {
        width = size.width;
        height = size.height;
    }
}
