package com.iflytek.ui;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.http.FolderDownload;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListRequest;
import com.iflytek.utility.LogUtil;

/**
 * The app's background service: the splash prepares it and starts it by Intent, and it runs
 * until the app stops it. On start it fetches the recommended colour rings that
 * RecommendColorRingActivity shows.
 */
public class KuRingManagerService extends Service {

    /** The application context, for the service's static helpers. */
    private static Context sContext;

    /** Keeps the application context before the service starts. */
    public static void prepare(Context context) {
        sContext = context.getApplicationContext();
    }

    /** The cache key of the recommended rings (a QueryRingResListResult). */
    public static final String KEY_RECOMMEND_RINGS = "category_resource_recommend_ringres";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        loadRecommendRings();
        return START_NOT_STICKY;
    }

    /** Asks for the recommended rings and caches a successful answer for good. */
    private static void loadRecommendRings() {
        HttpRequestSender.send(new QueryRingResListRequest("recommend"), new HttpResponseListener() {
            @Override
            public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
                if (result != null && result.requestSuccess()) {
                    CacheForEverHelper.putCache(KEY_RECOMMEND_RINGS, result, -1, false);
                }
            }

            @Override
            public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
            }
        }, null, null);
    }

    /** "Next time" on the recommendation page: fresh rings are fetched for the next showing. */
    public static void refreshRecommendRings(Context context) {
        loadRecommendRings();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Downloads the app's APK (its link's file name) into the download folder on a worker thread;
     * context may be null once the service is prepared.
     */
    public static void startDownloadApp(Context context, AppItem item) {
        final String name = Uri.parse(item.mLinkUrl).getLastPathSegment();
        new FolderDownload() {
            @Override
            public void onDownloadCompleted() {
                LogUtil.d("KuRingManagerService", "downloaded " + name);
            }

            @Override
            public void onSdcardSpaceError() {
                LogUtil.d("KuRingManagerService", "no room for " + name);
            }

            @Override
            public void onSdcardInvalid() {
                LogUtil.d("KuRingManagerService", "no download folder for " + name);
            }

            @Override
            public void onError(boolean netConnected) {
                LogUtil.d("KuRingManagerService", "failed to download " + name);
            }
        }.start(context != null ? context : sContext, item.mLinkUrl, name);
    }

    public static void addDownloadTask(Context context, AppItem item) {
        startDownloadApp(context, item);
    }

    public static void startDownload(Context context, AppItem item) {
        startDownloadApp(context, item);
    }

    /**
     * Logout (clearAccountTasks, then clearAccountNotifications): the service keeps no task or
     * notification of an account, so nothing is dropped.
     */
    public static void clearAccountTasks(Context context) {
    }

    public static void clearAccountNotifications(Context context) {
    }

    /** The phone number was unbound from the account; the service keeps nothing for it. */
    public static void onCallerUnbound(Context context) {
    }
}
