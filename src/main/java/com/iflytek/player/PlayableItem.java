package com.iflytek.player;

/**
 * Something the player can play: a file path or a URL.
 */
public class PlayableItem {

    private final String mSource;

    /** Where the player saves a streamed item's data while it plays; null for nowhere. */
    private String mTempPath;

    public PlayableItem(String source) {
        mSource = source;
    }

    /** The file path or URL to play. */
    public String getSource() {
        return mSource;
    }

    /** Whether this item plays the same sound as the other. */
    public boolean isSame(PlayableItem other) {
        return other != null && other.getClass() == getClass()
                && (mSource == null ? other.mSource == null : mSource.equals(other.mSource));
    }

    /** Whether playing it streams from the network (and so buffers first). */
    public boolean isStream() {
        return false;
    }

    public String getTempPath() {
        return mTempPath;
    }

    public void setTempPath(String tempPath) {
        mTempPath = tempPath;
    }

}
