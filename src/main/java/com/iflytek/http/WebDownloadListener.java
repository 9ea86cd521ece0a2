package com.iflytek.http;

/**
 * Hears how a WebMusicDownloader is doing; called on the download's worker thread.
 */
public interface WebDownloadListener {

    void onDownloadStarted(WebMusicItem item);

    void onProgress(WebMusicItem item);

    /** All bytes are read; the file is being put in place. */
    void onProgressMax();

    void onDownloadCompleted();

    /** Not enough room in the download folder. */
    void onSdcardSpaceError();

    /** The download folder cannot be made. */
    void onSdcardInvalid();

    /** The download failed; netConnected tells whether the network was up. */
    void onError(boolean netConnected);
}
