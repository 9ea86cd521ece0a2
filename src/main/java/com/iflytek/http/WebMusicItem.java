package com.iflytek.http;

/**
 * A ring file to download: its URL, the file name it is saved under, and the progress so far.
 */
public class WebMusicItem {

    private String mFileDownloadUrl;

    private String mFileName;

    private volatile int mCurrentDownloadingSize;

    private volatile int mFileLength;

    public String getFileDownloadUrl() {
        return mFileDownloadUrl;
    }

    public void setFileDownloadUrl(String url) {
        mFileDownloadUrl = url;
    }

    public String getFileName() {
        return mFileName;
    }

    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    /** Bytes written so far. */
    public int getCurrentDownloadingSize() {
        return mCurrentDownloadingSize;
    }

    public void setCurrentDownloadingSize(int size) {
        mCurrentDownloadingSize = size;
    }

    /** Length of the whole file; -1 while the server has not told it. */
    public int getFileLength() {
        return mFileLength;
    }

    public void setFileLength(int length) {
        mFileLength = length;
    }
}
