package com.iflytek.player.item;

/**
 * A ring streamed from a URL, as the ring actions make it; d is its audio format (4: AAC), which
 * the player finds out by itself.
 */
public class StreamPlayableItem extends OnlinePlayableItem {

    public int d;

    public StreamPlayableItem(String url) {
        super(url);
    }
}
