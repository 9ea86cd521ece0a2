package com.iflytek.ui.helper;

import com.iflytek.http.WebMusicItem;

/**
 * Told by the download helper (RingDownloadHelper), on the UI thread, that a ring is downloaded.
 */
public interface RingDownloadListener {

    /** The ring is in the ring folder under item's file name. */
    void execute(WebMusicItem item);

    /** Tells the user where the downloaded ring is. */
    void toastAfterDownloadComplete();
}
