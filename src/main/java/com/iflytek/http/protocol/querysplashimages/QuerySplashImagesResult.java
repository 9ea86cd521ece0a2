package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.protocol.BaseResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash images the server names, in its order.
 */
public class QuerySplashImagesResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public final List<SplashImageItem> mItems = new ArrayList<SplashImageItem>();
}
