package com.iflytek.player.item;

/**
 * A ring streamed from a URL, as the ring actions make it; d is its audio format (4: AAC), which
 * the player finds out by itself.
 */
public class c extends OnlinePlayableItem {

    public int d;

    public c(String url) {
        super(url);
    }
}
