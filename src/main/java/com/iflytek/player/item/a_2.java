package com.iflytek.player.item;

import com.iflytek.player.PlayableItem;

/**
 * A ring played from a file on the phone.
 */
public class a_2 extends PlayableItem {

    public a_2(String path) {
        super(path);
    }
}
