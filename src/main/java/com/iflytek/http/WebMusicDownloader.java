/*
 * Each start() clears the stop flag and runs download() on a new thread. That thread calls the
 * listener in this order: started, progress per buffer, then progress-max and completed, or one of
 * the folder, space or error callbacks. setListener must come before start(), since the listener
 * is called without a null check.
 */
package com.iflytek.http;

import android.content.Context;

import com.iflytek.utility.NetworkUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a WebMusicItem's URL into dir/fileName on a worker thread, reporting to its listener.
 * The bytes go to fileName.tmp first, so the file itself only appears once it is complete.
 */
public class WebMusicDownloader {

    private final WebMusicItem mItem;

    private final Context mContext;

    private final String mDir;

    private WebDownloadListener mListener;

    private volatile boolean mStopped;

    public WebMusicDownloader(WebMusicItem item, Context context, String dir) {
        mItem = item;
        mContext = context.getApplicationContext();
        mDir = dir;
    }

    public void setListener(WebDownloadListener listener) {
        mListener = listener;
    }

    public void start() {
        mStopped = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                download();
            }
        }, "WebMusicDownloader").start();
    }

    /** Stops the download; what was written so far is dropped. */
    public void stop() {
        mStopped = true;
    }

    private void download() {
        mListener.onDownloadStarted(mItem);
        File dir = new File(mDir);
        // An existing folder is used as is; only when it is missing and cannot be made does the
        // listener hear onSdcardInvalid, and nothing else follows.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            mListener.onSdcardInvalid();
            return;
        }
        File file = new File(dir, mItem.getFileName());
        File temp = new File(dir, mItem.getFileName() + ".tmp");
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(mItem.getFileDownloadUrl()).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the length is unknown; then -1 > usable space is
            // false and the download goes on.
            mItem.setFileLength(conn.getContentLength());
            mItem.setCurrentDownloadingSize(0);
            // For example 5000000 bytes against 3000000 usable ends here before any file is
            // opened; the finally block still disconnects.
            if (mItem.getFileLength() > dir.getUsableSpace()) {
                mListener.onSdcardSpaceError();
                return;
            }
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(temp);
            try {
                byte[] buf = new byte[8192];
                // The flag is checked before each read, so a stop takes effect after at most one
                // more buffer; reads of 8192 then 4000 bytes leave the size at 12192.
                for (int n; !mStopped && (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                    mItem.setCurrentDownloadingSize(mItem.getCurrentDownloadingSize() + n);
                    mListener.onProgress(mItem);
                }
            } finally {
                out.close();
                in.close();
            }
            if (mStopped) {
                temp.delete();
                return;
            }
            mListener.onProgressMax();
            // An older file of the same name is removed first so the rename does not meet it.
            file.delete();
            if (!temp.renameTo(file)) {
                throw new IOException("cannot rename " + temp);
            }
            mListener.onDownloadCompleted();
        } catch (IOException e) {
            temp.delete();
            // A failure that follows a stop is not reported.
            if (!mStopped) {
                mListener.onError(NetworkUtils.isNetworkAvailable(mContext));
            }
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
