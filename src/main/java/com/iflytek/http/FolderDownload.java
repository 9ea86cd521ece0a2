package com.iflytek.http;

import android.content.Context;

import com.iflytek.ui.helper.CacheManager;

/**
 * A download into the download folder whose progress nobody follows: start() downloads the URL as
 * fileName on a worker thread, and the subclass hears how it ended (the three failures go to
 * onFailed unless it tells them apart).
 */
public abstract class FolderDownload implements WebDownloadListener {

    public void start(Context context, String url, String fileName) {
        WebMusicItem file = new WebMusicItem();
        file.setFileDownloadUrl(url);
        file.setFileName(fileName);
        WebMusicDownloader downloader = new WebMusicDownloader(file, context, CacheManager.getDownloadDir());
        downloader.setListener(this);
        downloader.start();
    }

    /** The download did not complete. */
    protected void onFailed() {
    }

    @Override
    public void onDownloadStarted(WebMusicItem item) {
    }

    @Override
    public void onProgress(WebMusicItem item) {
    }

    @Override
    public void onProgressMax() {
    }

    @Override
    public void onSdcardSpaceError() {
        onFailed();
    }

    @Override
    public void onSdcardInvalid() {
        onFailed();
    }

    @Override
    public void onError(boolean netConnected) {
        onFailed();
    }
}
