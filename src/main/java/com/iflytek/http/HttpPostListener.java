package com.iflytek.http;

/**
 * Hears an HTTP upload (HttpUploader): the answer's body, or an error code; called on the
 * upload's worker thread.
 */
public interface HttpPostListener {

    void onHttpPostResult(java.io.InputStream in);

    void onHttpPostError(int error);
}
