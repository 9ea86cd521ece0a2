/*
 * Callback through which the topic grid hands a tapped theme to its owner.
 */
package com.iflytek.ui.create;

import com.iflytek.http.protocol.diysquare.DiyTheme;

public interface SelectTopicAdapter$OnThemeClickListener {
    public void onClickTheme(DiyTheme theme);
}
