package com.iflytek.ui.helper;

import java.util.List;

/**
 * Told by ContactFilter, on its worker thread, which contacts match.
 */
public interface OnFilterResultListener {

    void onFilterResult(List result);
}
