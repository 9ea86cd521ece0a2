package com.iflytek.player.item;

import com.iflytek.player.PlayableItem;

/**
 * A sound streamed from a URL.
 */
public class OnlinePlayableItem extends PlayableItem {

    public OnlinePlayableItem(String url) {
        super(url);
    }

    @Override
    public boolean isStream() {
        return true;
    }
}
