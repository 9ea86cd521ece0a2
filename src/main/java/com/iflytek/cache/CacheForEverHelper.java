package com.iflytek.cache;

import android.content.Context;

import activity.iflytek.com.commonlib.util.TaskExecutor;

import com.iflytek.http.protocol.q_app_prom.q_app_prom_result;
import com.iflytek.http.protocol.queryapplist.QueryAppListResult;
import com.iflytek.http.protocol.querycategorylist.QueryCategoryListResult;
import com.iflytek.http.protocol.queryfrienddynamic.QueryFriendDynamicResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;
import com.iflytek.http.protocol.querykeywords.QueryKeywordsResult;
import com.iflytek.http.protocol.rank.RankTopResult;
import com.iflytek.http.protocol.searchringandsuit.SearchRingAndSuitResult;
import com.iflytek.push.BaiduUserInfo;
import com.iflytek.ui.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.URLEncoder;

/**
 * Keeps values for good: each key's Serializable value is written to its own file under the
 * app's files dir, with its write time and validity, and read back from there, across restarts.
 * The other names callers use for the same read, write, remove and background run are delegates.
 */
public class CacheForEverHelper {

    private static File sDir;

    /** Sets the app whose files dir holds the cache; without it the application object's is used. */
    public static void init(Context context) {
        sDir = new File(context.getFilesDir(), "cache_forever");
    }

    /**
     * Stores value under key, replacing what was there. validity is how many days the entry
     * may be read (-1: for ever); the flag asks for nothing more.
     */
    public static void putCache(String key, Object value, int validity, boolean flag) {
        try {
            File file = file(key);
            file.getParentFile().mkdirs();
            // Written aside, then renamed, so that a reader never sees half an entry.
            File part = new File(file.getPath() + ".part" + Thread.currentThread().getId());
            try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(part))) {
                out.writeLong(System.currentTimeMillis());
                out.writeInt(validity);
                out.writeObject(value);
            }
            if (!part.renameTo(file)) {
                throw new IOException("cannot store " + key);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The value stored under key, or null when there is none, it cannot be read, its validity has
     * passed, or it was written more than maxAge seconds ago (-1: any age).
     */
    public static Object getCache(String key, int maxAge) {
        try {
            File file = file(key);
            if (!file.exists()) {
                return null;
            }
            try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                long age = (System.currentTimeMillis() - in.readLong()) / 1000;
                int validity = in.readInt();
                if ((validity >= 0 && age > validity * 24L * 60 * 60) || (maxAge >= 0 && age > maxAge)) {
                    return null;
                }
                return in.readObject();
            }
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void removeCache(String key) {
        try {
            file(key).delete();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Runs task on a worker thread; true when it was taken. */
    public static boolean runAsync(Runnable task) {
        TaskExecutor.execute(task);
        return true;
    }

    /** The value getCache(key) reads when it is of the given type; else null. */
    private static <T> T get(String key, Class<T> type) {
        Object value = getCache(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    private static File file(String key) throws IOException {
        File dir = sDir != null ? sDir : new File(MyApplication.getInstance().getFilesDir(), "cache_forever");
        return new File(dir, URLEncoder.encode(key, "UTF-8"));
    }

    public static void putCache(String key, Object value, int validity) {
        putCache(key, value, validity, false);
    }

    public static void putCategoryResult(QueryCategoryListResult result) {
        putCache("key_category_result", result, -1, false);
    }

    public static Object getCache(String key) {
        return getCache(key, -1);
    }

    public static boolean runInBackground(Runnable task) {
        return runAsync(task);
    }

    /** Notes when the user's messages were last fetched (the time, under the user's key). */
    public static void updateUserMessageCache(String userId) {
        putCache("key_user_message_time_" + userId, Long.valueOf(System.currentTimeMillis()), -1, false);
    }

    /** The discovery tab's promotions, kept for good; null before the first answer. */
    public static q_app_prom_result getAppPromResult() {
        return (q_app_prom_result) getCache("key_app_prom_result");
    }

    public static void saveAppPromResult(q_app_prom_result result) {
        putCache("key_app_prom_result", result, -1, false);
    }

    /** The recommended apps, kept for good, and when they were last refreshed. */
    public static QueryAppListResult loadAppList() {
        return (QueryAppListResult) getCache("key_app_list");
    }

    public static void saveAppList(QueryAppListResult result) {
        putCache("key_app_list", result, -1, false);
    }

    public static void saveAppListRefreshTime(String time) {
        putCache("key_app_list_time", time, -1, false);
    }

    public static String loadAppListRefreshTime() {
        return (String) getCache("key_app_list_time");
    }

    public static Object read(String key) {
        return getCache(key);
    }

    public static void remove(String key) {
        removeCache(key);
    }

    /** Keeps the rank tab's lists under "key_ranktop". */
    public static void save(RankTopResult result) {
        putCache("key_ranktop", result, -1, false);
    }

    /** The hot search words; null while none are kept. */
    public static QueryKeywordsResult getKeywordsResult() {
        return (QueryKeywordsResult) getCache("key_keywords_result");
    }

    /** Keeps the last search result for a keyword, for when a later search fails. */
    public static void saveSearchResult(String keyword, SearchRingAndSuitResult result) {
        putCache("key_search_result_" + keyword, result, -1, false);
    }

    public static SearchRingAndSuitResult getSearchResult(String keyword) {
        return (SearchRingAndSuitResult) getCache("key_search_result_" + keyword);
    }

    public static boolean execute(Runnable task) {
        return runAsync(task);
    }

    public static Object getCacheValue(String key) {
        return getCache(key);
    }

    // The ring manager's lists and their refresh times, per user id (colour rings per caller).
    public static void saveDownloadResult(String userId, QueryUserActivityResult result) {
        putCache(String.format("key_user_download_result_%s", userId), result, -1);
    }

    public static void saveDownloadTime(String userId, String time) {
        putCache(String.format("key_user_download_time_%s", userId), time, -1);
    }

    public static QueryUserActivityResult getMakeResult(String userId) {
        return get(String.format("key_user_make_result_%s", userId), QueryUserActivityResult.class);
    }

    public static void saveMakeResult(String userId, QueryUserActivityResult result) {
        putCache(String.format("key_user_make_result_%s", userId), result, -1);
    }

    public static String getMakeTime(String userId) {
        return get(String.format("key_user_make_time_%s", userId), String.class);
    }

    public static void saveMakeTime(String userId, String time) {
        putCache(String.format("key_user_make_time_%s", userId), time, -1);
    }

    public static QueryUserActivityResult getLoveResult(String userId) {
        return get(String.format("key_user_love_result_%s", userId), QueryUserActivityResult.class);
    }

    public static void saveLoveResult(String userId, QueryUserActivityResult result) {
        putCache(String.format("key_user_love_result_%s", userId), result, -1);
    }

    public static String getLoveTime(String userId) {
        return get(String.format("key_user_love_time_%s", userId), String.class);
    }

    public static void saveLoveTime(String userId, String time) {
        putCache(String.format("key_user_love_time_%s", userId), time, -1);
    }

    public static void saveCRResult(String caller, QueryHistoryCRResult result) {
        putCache(String.format("key_user_cr_result_%s", caller), result, -1);
    }

    public static void saveCRTime(String caller, String time) {
        putCache(String.format("key_user_cr_time_%s", caller), time, -1);
    }

    public static void saveFriendDynamic(QueryFriendDynamicResult result, String type, String account) {
        saveFriendDynamics(result, type, account);
    }

    /** Where the push registration of the app is kept. */
    public static final String KEY_BAIDU_USER_INFO = "key_baidu_user_info";

    /** The app's push registration (user and channel ids) as saved; null when there is none. */
    public static BaiduUserInfo getBaiduUserInfo() {
        return get(KEY_BAIDU_USER_INFO, BaiduUserInfo.class);
    }

    public static void removeCRResult(String caller) {
        removeCache(String.format("key_user_cr_result_%s", caller));
    }

    /** Keeps the friend dynamics of one kind (e.g. "dymtype_sina") of an account. */
    public static void saveFriendDynamics(QueryFriendDynamicResult result, String type, String account) {
        putCache(type + "_" + account, result, -1, false);
    }
}
