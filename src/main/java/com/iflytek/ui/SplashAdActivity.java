/*
 * Shows a startup ad, either fetching one through the ad manager (from_type 1, the default) or
 * displaying an AdData passed in the intent (from_type 0). A message posted to SplashHandler 5000
 * ms after creation ends the screen through onAdFinished if no ad view appears; showAd cancels it
 * once a view is built. Click, skip, close, expiry and timeout all go through onAdFinished. It
 * either waits another 500 ms while a load is pending or leaves, finishing the activity for
 * fetched ads or opening the home screen for preloaded ones.
 */
package com.iflytek.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;

import com.iflytek.gg.AdData;
import com.iflytek.gg.AdCallback;
import com.iflytek.gg.AdManager;
import com.iflytek.ui.ads.AdDisplayView;
import com.iflytek.utility.LogUtil;
import com.iflytek.voiceshow.R;

import java.lang.ref.WeakReference;

/**
 * 开机广告页
 */
@SuppressWarnings("deprecation")
public class SplashAdActivity extends Activity implements AdCallback {
    /**
     * from_type 1 加载广告
     */
    private static final int TYPE_LOAD_IMAGE_AD = 1;

    /**
     * from_type 0 展示已经加载好的广告
     */
    private static final int TYPE_SHOW_IMAGE_AD = 0;

    /**
     * True while the ad manager's load is in progress; cleared by onAdResult and by onAdFinished's
     * wait branch.
     */
    private boolean adLoading;

    /**
     * Stays -1 until onCreate reads from_type; -1 matches neither case in loadAdByFromType or
     * onAdFinished.
     */
    private int fromType = -1;
    /**
     * When true, gotoHome replaces the intent's page id with a fixed one.
     */
    private boolean fromPush;


    private View splashView;

    private AdDisplayView adDisplayView;

    private AdData adData;

    private String adUrl;

    private String adLabel = "广告";


    /**
     * The handler holds the activity only through a weak reference, so queued messages do not keep
     * a destroyed activity reachable.
     */
    private Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fallback timer: message 0 fires onAdFinished after 5000 ms unless showAd or onDestroy
        // removes it first.
        handler.sendEmptyMessageDelayed(0, 5000);
        setContentView(R.layout.splash_ad_layout);
        splashView = findViewById(R.id.splash_ad);
        Intent intent = getIntent();
        // A missing extra means fetch an ad rather than show a preloaded one.
        fromType = intent.getIntExtra("from_type", TYPE_LOAD_IMAGE_AD);
        adUrl = intent.getStringExtra("ad_url");
        adData = (AdData) intent.getSerializableExtra("ad_data");
        loadAdByFromType();
    }

    private void loadAdByFromType() {
        switch (fromType) {
            case TYPE_LOAD_IMAGE_AD: {
                // adLoading records loadAd's return value; if the manager is null it stays false,
                // so the 5 s fallback takes the else branch and, with fromType 1, finishes.
                if (AdManager.getInstance(this, "001") != null) {
                    adLoading = AdManager.getInstance(this,"001").loadAd(this, this);
                }
                break;
            }
            case TYPE_SHOW_IMAGE_AD: {
                if (null == adData) {
                    finish();
                }
                showAd(adData, splashView, null);
                break;
            }
        }
    }


    @Override
    public void onAdResult(boolean success, Object object, int type) {
        // Cleared on every result, so a later onAdFinished leaves instead of waiting again.
        adLoading = false;
        if (!success) {
            return;
        }
        switch (type) {
            // Only type 1 carrying an AdData is shown; any other result leaves the fallback timer
            // to end the screen.
            case 1: {
                if (null != object && object instanceof AdData) {
                    showAd((AdData) object, splashView, null);
                }
                break;
            }
        }
    }

    private void showAd(AdData ad, final View screenView, View gifView) {

        // Needs an ad or a gif view; when both are absent the fallback timer stays armed.
        if (null == ad && null == gifView) {
            return;
        }
        if (null == screenView) {
            return;
        }

        // Cancels the fallback timer, so from here only the ad view's listener decides when the
        // screen ends.
        handler.removeCallbacksAndMessages(null);

        adDisplayView = new AdDisplayView(SplashAdActivity.this, screenView, ad, gifView, new AdDisplayView.AdActionListener() {

            @Override
            public void onAdClicked() {
                // finish only schedules the close, so the click report below still runs after
                // onAdFinished.
                onAdFinished();
                if (AdManager.getInstance(SplashAdActivity.this,"001") != null) {
                    AdManager.getInstance(SplashAdActivity.this,"001").reportClick(screenView, "001");
                }
            }

            @Override
            public void onAdSkipped() {
                onAdFinished();
            }

            @Override
            public void onAdClosed() {
                onAdFinished();
            }

            @Override
            public void onAdExpired() {
                onAdFinished();
            }
        });
    }


    private void onAdFinished() {
        // Example: the user skips while a load is pending, so queued messages are cleared, message
        // 0 is reposted for 500 ms, and adLoading becomes false; when it fires, the else branch
        // leaves the screen.
        if (adLoading) {
            handler.removeCallbacksAndMessages(null);
            handler.sendMessageDelayed(handler.obtainMessage(0), 500);
            adLoading = false;
        } else {
            // Any other fromType, such as -1, does nothing here.
            if (TYPE_LOAD_IMAGE_AD == fromType) {
                finish();
            } else if (TYPE_SHOW_IMAGE_AD == fromType) {
                gotoHome(true);
            }
        }
    }


    /**
     * 进入首页
     *
     * @param loadSuccess
     */
    private void gotoHome(boolean loadSuccess) {
        if (loadSuccess) {
            LogUtil.log("启动", "开始进入首页时间" + System.currentTimeMillis());
            if (loadSuccess) {

                String pageId = null;

                Intent intent = getIntent();
                if (intent != null) {
                    // Null when the intent lacks this extra.
                    pageId = intent.getStringExtra("local_push_pageid");
                }

                if (fromPush) {
                    pageId = "40";
                }

                Intent intent2 = new Intent(this, HomeTabFragmentActivity.class);
                // The page id, which may be null, is passed to the home screen under a different
                // key.
                intent2.putExtra("key_push_pageid", pageId);
                startActivity(intent2);
                finish();
            }
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Consuming back means the splash cannot be dismissed with the back key.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending fallback message so onAdFinished does not run after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    private static final class SplashHandler extends Handler {

        private final WeakReference<SplashAdActivity> activityRef;

        public SplashHandler(SplashAdActivity a) {
            activityRef = new WeakReference<SplashAdActivity>(a);
        }

        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);

            SplashAdActivity currentActivity = activityRef.get();
            // The activity may already be collected; then the queue is emptied and nothing runs.
            if (null == currentActivity) {
                removeCallbacksAndMessages(null);
            } else {
                switch (msg.what) {
                    case 0: {
                        currentActivity.onAdFinished();
                        break;
                    }
                }
            }
        }
    }

}
