package com.iflytek.http.protocol.querysplashimages;

import com.iflytek.http.MultiFileDownloader;

import java.io.Serializable;

/**
 * One splash image from the server: its id, image URL and the URL a tap opens; the file path is
 * where the downloaded image is kept.
 */
public class SplashImageItem implements Serializable {
    private static final long serialVersionUID = 1L;

    public String mId;
    public String mImageUrl;
    public String mClickUrl;
    public String mFilePath;

    /** The download of this image; its end is broadcast as "splash_downloaded". */
    public MultiFileDownloader.FileItem toFileItem() {
        return new MultiFileDownloader.FileItem(mImageUrl, mFilePath, "splash_downloaded");
    }
}
