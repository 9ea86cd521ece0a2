/*
 * Fetches the items one by one in a single TaskExecutor task; an item that fails is skipped and
 * the loop goes on to the next. A volatile cancel flag is read before each item and again before a
 * finished file is moved into place.
 */
package com.iflytek.http;

import android.content.Context;
import android.content.Intent;

import activity.iflytek.com.commonlib.util.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads files one after another on a worker thread. Each file is written beside its place
 * and moved there when complete; then the item's broadcast is sent with extra "file_path".
 */
public class MultiFileDownloader {

    /** One file to fetch: its URL, where it goes, and the action broadcast once it is there. */
    public static class FileItem {
        public final String mUrl;
        public final String mFilePath;
        public final String mAction;

        public FileItem(String url, String filePath, String action) {
            mUrl = url;
            mFilePath = filePath;
            mAction = action;
        }
    }

    private final Context mContext;
    private List<FileItem> mItems = new ArrayList<FileItem>();
    /**
     * Set once and never cleared, so after cancel() a later start() returns before its first item.
     */
    private volatile boolean mCancelled;

    public MultiFileDownloader(Context context) {
        // The application context is kept because it is used on the worker thread after start()
        // returns.
        mContext = context.getApplicationContext();
    }

    public void setItems(List<FileItem> items) {
        mItems = items;
    }

    public void start() {
        // The list reference is taken now, so a setItems call after start() does not change the
        // running loop.
        final List<FileItem> items = mItems;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (FileItem item : items) {
                    if (mCancelled) {
                        return;
                    }
                    if (download(item)) {
                        Intent intent = new Intent(item.mAction);
                        // Limits the broadcast to receivers in this app's own package.
                        intent.setPackage(mContext.getPackageName());
                        intent.putExtra("file_path", item.mFilePath);
                        mContext.sendBroadcast(intent);
                    }
                }
            }
        });
    }

    /** Stops after the file in progress; no further broadcast is sent. */
    public void cancel() {
        mCancelled = true;
    }

    private boolean download(FileItem item) {
        File file = new File(item.mFilePath);
        File part = new File(item.mFilePath + ".part");
        file.getParentFile().mkdirs();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(item.mUrl).openConnection();
            try {
                InputStream in = conn.getInputStream();
                try {
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buf = new byte[8192];
                        for (int n; (n = in.read(buf)) > 0;) {
                            out.write(buf, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
            // A cancel that comes while reading lets the read finish but skips the rename, so the
            // item counts as failed and is not broadcast; a failed rename also gives false.
            return !mCancelled && part.renameTo(file);
        } catch (IOException e) {
            // Any I/O failure, from connecting to writing, drops the partial file and reports the
            // item as failed.
            part.delete();
            return false;
        }
    }
}
