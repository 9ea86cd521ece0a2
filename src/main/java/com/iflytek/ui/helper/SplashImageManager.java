package com.iflytek.ui.helper;

import android.content.Context;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesRequest;
import com.iflytek.http.protocol.querysplashimages.QuerySplashImagesResult;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Splash images. The server's list is saved when it answers and used from the next start on:
 * the remote set is that saved list, the local set the part of it whose image files are already
 * downloaded (into the "splash" folder of the app's files dir).
 */
public class SplashImageManager implements HttpResponseListener {

    private static final String CACHE_KEY = "splash_images";

    private final File mDir;
    private RequestHandler mRequest;

    /** Asks the server for its current list. */
    public SplashImageManager(Context context) {
        mDir = new File(context.getFilesDir(), "splash");
        mRequest = HttpRequestSender.send(new QuerySplashImagesRequest(), this, null, context);
    }

    /** The saved images already downloaded, or null when there are none. */
    public SplashImageSet getLocalImageSet() {
        List<SplashImageItem> local = new ArrayList<SplashImageItem>();
        for (SplashImageItem item : loadItems()) {
            if (new File(item.mFilePath).length() > 0) {
                local.add(item);
            }
        }
        return local.isEmpty() ? null : new SplashImageSet(local);
    }

    /** The saved images, downloaded or not, or null when there are none. */
    public SplashImageSet getRemoteImageSet() {
        List<SplashImageItem> items = loadItems();
        return items.isEmpty() ? null : new SplashImageSet(items);
    }

    /** Drops the answer of a request still on its way. */
    public void release() {
        if (mRequest != null) {
            mRequest.cancel();
            mRequest = null;
        }
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        if (result instanceof QuerySplashImagesResult && result.requestSuccess()) {
            CacheForEverHelper.putCache(CACHE_KEY, new ArrayList<SplashImageItem>(((QuerySplashImagesResult) result).mItems),
                    -1, false);
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
    }

    @SuppressWarnings("unchecked")
    private List<SplashImageItem> loadItems() {
        Object saved = CacheForEverHelper.getCache(CACHE_KEY);
        List<SplashImageItem> items = saved instanceof List ? (List<SplashImageItem>) saved
                : new ArrayList<SplashImageItem>();
        for (SplashImageItem item : items) {
            item.mFilePath = new File(mDir, "splash_" + item.mId).getPath();
        }
        return items;
    }

    /** Images in the server's order. */
    public static class SplashImageSet {
        private final List<SplashImageItem> mItems;

        SplashImageSet(List<SplashImageItem> items) {
            mItems = items;
        }

        public SplashImageItem getItem(int index) {
            return index < mItems.size() ? mItems.get(index) : null;
        }

        public String getImagePath(int index) {
            SplashImageItem item = getItem(index);
            return item != null ? item.mFilePath : null;
        }

        public String getClickUrl(int index) {
            SplashImageItem item = getItem(index);
            return item != null ? item.mClickUrl : null;
        }
    }
}
