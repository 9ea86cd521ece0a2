package com.iflytek.ui.helper;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.iflytek.control.dialog.SetMyWorkPopup;
import com.iflytek.http.WebDownloadListener;
import com.iflytek.http.WebMusicDownloader;
import com.iflytek.http.WebMusicItem;
import com.iflytek.ringdiyclient.ringedit.R;

/**
 * Downloads a ring into the ring folder to set it as a local ring, then tells its listener on the
 * UI thread: execute(item) for every ring; for a phone ring (setRing) the set-my-work popup, when
 * there is one, offers it as the default or a contact's ring, else the user is told where it is.
 * setType is the set type, as callers keep it here.
 */
public class RingDownloadHelper implements WebDownloadListener {

    public RingDownloadListener listener;
    public String setType;

    private final Context mContext;
    private final String mDir;
    private SetMyWorkPopup mWindow;
    private boolean mSetRing;
    private WebMusicItem mItem;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public RingDownloadHelper(Context context, String dir, SetMyWorkPopup window, boolean setRing) {
        mContext = context;
        mDir = dir;
        mWindow = window;
        mSetRing = setRing;
    }

    public void setSetRing(boolean setRing) {
        mSetRing = setRing;
    }

    public void setPopup(SetMyWorkPopup window) {
        mWindow = window;
    }

    public void setSetType(String setType) {
        this.setType = setType;
    }

    /** Starts downloading the item's URL under its file name. */
    public void download(WebMusicItem item) {
        mItem = item;
        WebMusicDownloader downloader = new WebMusicDownloader(item, mContext, mDir);
        downloader.setListener(this);
        downloader.start();
    }

    @Override
    public void onDownloadCompleted() {
        final WebMusicItem item = mItem;
        final boolean setRing = mSetRing;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (setRing && mWindow != null) {
                    mWindow.offerDownloaded(item);
                } else if (setRing) {
                    listener.toastAfterDownloadComplete();
                }
                listener.execute(item);
            }
        });
    }

    @Override
    public void onError(final boolean netConnected) {
        toast(netConnected ? R.string.download_failed : R.string.network_exception_retry_later);
    }

    @Override
    public void onSdcardInvalid() {
        toast(R.string.sd_inexistence_tips);
    }

    @Override
    public void onSdcardSpaceError() {
        toast(R.string.sd_inexistence_tips);
    }

    private void toast(final int text) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(mContext, text, Toast.LENGTH_SHORT).show();
            }
        });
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
}
