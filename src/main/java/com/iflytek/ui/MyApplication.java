package com.iflytek.ui;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;

import activity.iflytek.com.commonlib.util.TaskExecutor;

import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.common.utils.ScreenUtils;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsRequest;
import com.iflytek.http.protocol.queryconfigs.QueryConfigsResult;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.player.PlayerService;
import com.iflytek.utility.BackgroundRequestPool;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.PhoneNoDisturb;
import com.iflytek.utility.ScreenSize;
import com.iflytek.voiceshow.R;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParserException;

import edu.mit.mobile.android.imagecache.ImageCache;

/**
 * The application object: holds the music player and the screen size, starts the session and
 * loads the config while the splash runs, and remembers the users the signed-in user follows.
 * onCreate only keeps the instance; the splash calls the init methods.
 */
public class MyApplication extends Application {

    private static MyApplication sInstance;

    private final Set<String> mEnjoyedUsers = new HashSet<String>();

    private ScreenSize mScreenSize;

    private volatile QueryConfigsResult mQueryConfigs = new QueryConfigsResult();

    private ImageCache mImageCache;

    private BackgroundRequestPool mBackgroundRequestPool;

    /** A ring was liked or unliked since the ring manager last showed the liked list. */
    private boolean mLoveTip;

    private PlayerService mPlayerService;

    /** The splash asked for the start sound before the player existed. */
    private boolean mPlayStartAudioPending;

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
    }

    public synchronized void addEnjoyedUser(String userId) {
        mEnjoyedUsers.add(userId);
    }

    /** An exclusive (DuJia) account is no longer followed. */
    public synchronized void removeDuJiaAccount(String userId) {
        mEnjoyedUsers.remove(userId);
    }

    /** The picture behind a user page's header; null: the layout's own (no theme sets one here). */
    public Bitmap getMainPageBackground() {
        return null;
    }

    /** The page of this class no longer shows the header picture. */
    public void releaseBackground(Class<?> page) {
    }

    /** Called as the splash screen is created: measures the screen. */
    public void onSplashStart() {
        mScreenSize = new ScreenSize(ScreenUtils.getScreenSize(this));
    }

    public ScreenSize getScreenSize() {
        if (mScreenSize == null) {
            mScreenSize = new ScreenSize(ScreenUtils.getScreenSize(this));
        }
        return mScreenSize;
    }

    public ScreenSize getScreenSize(Context context) {
        return getScreenSize();
    }


    /** The one image cache of the app. */
    public synchronized ImageCache getImageCache() {
        if (mImageCache == null) {
            mImageCache = new ImageCache(this);
        }
        return mImageCache;
    }

    /** The pool that sends requests whose answers no page waits for (e.g. a like). */
    public synchronized BackgroundRequestPool getBackgroundRequestPool() {
        if (mBackgroundRequestPool == null) {
            mBackgroundRequestPool = new BackgroundRequestPool();
        }
        return mBackgroundRequestPool;
    }

    public BackgroundRequestPool getRequestPool() {
        return getBackgroundRequestPool();
    }

    public BackgroundRequestPool getBackgroundPool() {
        return getBackgroundRequestPool();
    }

    // The Mine tab's badges: unread messages and new friend dynamics, with the page told of them.
    private int mNewMessageCount;
    private boolean mShowNewMessage = true;
    private boolean mHasNewFriendDynamic;
    private NewMessageListener mNewMessageListener;
    private FriendDynamicListener mFriendDynamicListener;

    /** false once the messages are opened (the count is seen); true again after a logout. */
    public void setShowNewMessage(boolean show) {
        mShowNewMessage = show;
        if (!show) {
            mNewMessageCount = 0;
        }
    }

    public int getNewMessageCount() {
        return mShowNewMessage ? mNewMessageCount : 0;
    }

    public void setNewMessageListener(NewMessageListener listener) {
        mNewMessageListener = listener;
    }

    public boolean hasNewFriendDynamic() {
        return mHasNewFriendDynamic;
    }

    public void setFriendDynamicListener(FriendDynamicListener listener) {
        mFriendDynamicListener = listener;
    }

    /** Whether a tab of the ring manager has something new (its dots). */
    public boolean getRingTip() {
        return isDownloadTip() || isMakeTip() || isColorRingTip() || isLoveTip();
    }

    /** Logout: forgets what was known of the account (followed users, the ring manager's dots). */
    public synchronized void clearGlobalInfo() {
        mEnjoyedUsers.clear();
        mLoveTip = mDownloadTip = mMakeTip = mColorRingTip = false;
    }

    /** Logout: the badges of the account are gone. */
    public void resetOnLogout() {
        mNewMessageCount = 0;
        mHasNewFriendDynamic = false;
    }

    /** A ring was liked (true) or unliked (false): the liked list has changed. */
    public void onLikeChanged(boolean liked) {
        mLoveTip = true;
    }

    /** True when the liked list changed since the ring manager last showed it. */
    public boolean isLoveTip() {
        return mLoveTip;
    }

    public void setLoveTip(boolean tip) {
        mLoveTip = tip;
    }

    /** The ring manager showed the liked list: rings liked or unliked before are seen. */
    public void resetLikeState() {
        mLoveTip = false;
    }

    // New-item dots of the ring manager's downloaded, made and colour-ring tabs.
    private boolean mDownloadTip, mMakeTip, mColorRingTip;

    public boolean isDownloadTip() {
        return mDownloadTip;
    }

    public void setDownloadTip(boolean tip) {
        mDownloadTip = tip;
    }

    public boolean isMakeTip() {
        return mMakeTip;
    }

    public void setMakeTip(boolean tip) {
        mMakeTip = tip;
    }

    public boolean isColorRingTip() {
        return mColorRingTip;
    }

    public void setColorRingTip(boolean tip) {
        mColorRingTip = tip;
    }


    /** The account's count of new works under flag ("downwork", "userwork", "lovework") is seen. */
    public void clearNewFlag(String flag) {
        ConfigInfo config = SessionManager.getInstance().getConfigInfo();
        AccountInfo account = config != null ? config.getAccountInfo() : null;
        if (account == null) {
            return;
        }
        if ("downwork".equals(flag)) {
            account.mDownWork = 0;
        } else if ("userwork".equals(flag)) {
            account.mUserWork = 0;
        } else if ("lovework".equals(flag)) {
            account.mLoveWork = 0;
        }
    }

    /** Starts the session, which the login SDK reads the account from. */
    public void initComponents() {
        SessionManager.getInstance().init(this, false);
    }

    /** Creates the player; plays the start sound if the splash asked for it before. */
    public void initServices() {
        mPlayerService = new PlayerService(this);
        if (mPlayStartAudioPending) {
            mPlayStartAudioPending = false;
            mPlayerService.play(getString(R.string.START_CLIENT_AUDIO));
        }
        mPlayerService.setNoDisturb(getPhoneNoDisturb());
        if (getPhoneNoDisturb().mWorking) {
            E();
        }
    }

    /**
     * Puts the saved config in the session at once, then loads a fresh one from the server in the
     * background; a successful answer replaces it and is saved.
     */
    public void initData() {
        try {
            ConfigInfo saved = ConfigInfo.load(this);
            if (saved != null) {
                SessionManager.getInstance().setConfig(saved, false);
            }
        } catch (IOException | XmlPullParserException e) {
            LogUtil.log("MyApplication", "saved config not read: " + e);
        }
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    ConfigInfo info = SessionManager.getInstance().getProtocol().loadConfig();
                    if (info.requestSuccess()) {
                        SessionManager.getInstance().setConfig(info, true);
                        ConfigInfo.save(MyApplication.this, info);
                    }
                } catch (IOException | XmlPullParserException e) {
                    LogUtil.log("MyApplication", "config not loaded: " + e);
                }
                try {
                    QueryConfigsResult configs = (QueryConfigsResult) HttpRequestSender.execute(new QueryConfigsRequest());
                    if (configs.requestSuccess()) {
                        mQueryConfigs = configs;
                    }
                } catch (IOException | XmlPullParserException e) {
                    LogUtil.log("MyApplication", "client settings not loaded: " + e);
                }
            }
        });
    }

    /** The server's client settings (create page, TTS text limit); the defaults until loaded. */
    public QueryConfigsResult getQueryConfigs() {
        return mQueryConfigs;
    }

    /** The music player; null until initServices has run. */
    public PlayerService getPlayerService() {
        return mPlayerService;
    }

    public void setPlayStartAudioPending(boolean pending) {
        mPlayStartAudioPending = pending;
    }

    /** Whether a phone number is bound to the account, as the last bind or unbind said. */
    private boolean mCallerBound;

    public void setCallerBound(boolean bound) {
        mCallerBound = bound;
    }

    public void stopPlayback() {
        if (mPlayerService != null) {
            mPlayerService.stopPlayer();
        }
    }

    /** Lets go of the player before the process exits. */
    public void releaseResources() {
        stopPlayback();
        mPlayerService = null;
    }

    /** Cache key of the quiet-hours settings. */
    static final String KEY_NO_DISTURB = "key_phone_no_disturb";

    private PhoneNoDisturb mPhoneNoDisturb;

    /** The quiet-hours settings as saved; at first off, 22:00 to 07:00, no whitelist. */
    public synchronized PhoneNoDisturb getPhoneNoDisturb() {
        if (mPhoneNoDisturb == null) {
            Object saved = CacheForEverHelper.getCache(KEY_NO_DISTURB);
            mPhoneNoDisturb = saved instanceof PhoneNoDisturb ? (PhoneNoDisturb) saved : new PhoneNoDisturb(null, 22, 0, 7, 0);
        }
        return mPhoneNoDisturb;
    }

    public PhoneNoDisturb D() {
        return getPhoneNoDisturb();
    }

    /** Saves the quiet-hours settings. */
    public synchronized void setPhoneNoDisturb(PhoneNoDisturb settings) {
        mPhoneNoDisturb = settings;
        CacheForEverHelper.putCache(KEY_NO_DISTURB, settings, -1, false);
    }

    /** Quiet hours on: the player service watches incoming calls. */
    public void E() {
        if (mPlayerService != null) {
            mPlayerService.watchCalls(true);
        }
    }

    /** Quiet hours off: calls are no longer watched. */
    public void F() {
        if (mPlayerService != null) {
            mPlayerService.watchCalls(false);
        }
    }
}
