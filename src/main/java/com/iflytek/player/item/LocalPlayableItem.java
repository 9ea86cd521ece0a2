package com.iflytek.player.item;

import com.iflytek.player.PlayableItem;

/**
 * A ring played from a file on the phone.
 */
public class LocalPlayableItem extends PlayableItem {

    public LocalPlayableItem(String path) {
        super(path);
    }
}
