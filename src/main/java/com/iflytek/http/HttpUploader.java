/*
 * Streams a file as one multipart part over HttpURLConnection, on a new thread for each start().
 * setUrl and setFilePath must be called before start(). The listener gets the open response stream
 * on the worker thread and must close it, and errors reach it as code -1. cancel() only sets a
 * flag that is checked after the upload, so the file is still sent but neither callback fires.
 */
package com.iflytek.http;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one file as a multipart/form-data POST (part "file", of the given MIME type) on a
 * worker thread, and hands the answer's body (to be read by the listener) to its HttpPostListener;
 * cancel() drops the answer.
 */
public class HttpUploader {

    private static final String BOUNDARY = "----HttpUploaderBoundary";

    private HttpPostListener mListener;
    private String mUrl;
    private String mMimeType;
    private String mFilePath;
    /**
     * Volatile because cancel() runs on a different thread from the worker that reads the flag.
     */
    private volatile boolean mCancelled;

    public HttpUploader(Context context) {
    }

    public void setPostListener(HttpPostListener listener) {
        mListener = listener;
    }

    public void setUrl(String url, String mimeType) {
        mUrl = url;
        mMimeType = mimeType;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection conn = post();
                    // HttpURLConnection throws IOException here for a 4xx or 5xx status, so server
                    // errors also end in onHttpPostError.
                    InputStream in = conn.getInputStream();
                    if (!mCancelled && mListener != null) {
                        mListener.onHttpPostResult(in);
                    } else {
                        // Nobody takes the answer, so the stream and the connection are closed
                        // here.
                        in.close();
                        conn.disconnect();
                    }
                } catch (IOException e) {
                    if (!mCancelled && mListener != null) {
                        mListener.onHttpPostError(-1);
                    }
                }
            }
        }, "HttpUploader").start();
    }

    private HttpURLConnection post() throws IOException {
        File file = new File(mFilePath);
        HttpURLConnection conn = (HttpURLConnection) new URL(mUrl).openConnection();
        conn.setDoOutput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
        OutputStream out = conn.getOutputStream();
        // Stays false if any write throws, so the finally block closes and disconnects; on success
        // the connection is returned open for the response.
        boolean done = false;
        try {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + mMimeType + "\r\n\r\n").getBytes("utf-8"));
            FileInputStream in = new FileInputStream(file);
            try {
                byte[] buf = new byte[8192];
                // read returns -1 at end of file and cannot return 0 with a non-empty buffer, so
                // the loop ends only at end of file.
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("utf-8"));
            out.close();
            done = true;
        } finally {
            if (!done) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                conn.disconnect();
            }
        }
        return conn;
    }

    public void cancel() {
        mCancelled = true;
    }
}
