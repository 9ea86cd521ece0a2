package com.iflytek.ui;

import activity.iflytek.com.commonlib.android.ClientSettings;
import activity.iflytek.com.commonlib.util.TaskExecutor;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.AppConstants;
import com.iflytek.SloganResolver;
import com.iflytek.bli.ProtocolParams;
import com.iflytek.business.model.UserModel;
import com.iflytek.cache.CacheForEverHelper;
import com.iflytek.cache.CacheInitializer;
import com.iflytek.cache.CacheManager;
import com.iflytek.common.utils.FileManager;
import com.iflytek.common.utils.ScreenUtils;
import com.iflytek.common.utils.StringUtil;
import com.iflytek.common.utils.UrlParamUtils;
import com.iflytek.config.AppConfig;
import com.iflytek.config.AppConfigInitializer;
import com.iflytek.control.CustomProgressDialog;
import com.iflytek.control.RecvMoneyToast;
import com.iflytek.control.dialog.AskDialog;
import com.iflytek.control.dialog.CustomAskDialog;
import com.iflytek.gg.AdData;
import com.iflytek.gg.AdHandler;
import com.iflytek.gg.AdCallback;
import com.iflytek.gg.AdManager;
import com.iflytek.http.MultiFileDownloader;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.UserBussnessInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.querysplashimages.SplashImageItem;
import com.iflytek.phoneshow.api.PhoneShowAPI;
import com.iflytek.player.PlayerService;
import com.iflytek.playnotification.RingPlayAtNotificationManager;
import com.iflytek.stat.BaseStat;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.ads.AdDisplayView;
import com.iflytek.ui.helper.ActivityHelper;
import com.iflytek.ui.helper.LaunchHelper;
import com.iflytek.ui.helper.SplashImageManager;
import com.iflytek.ui.helper.StatReporter;
import com.iflytek.ui.search.SearchResultActivity;
import com.iflytek.utility.BrowserUtils;
import com.iflytek.utility.KeyWordHistory;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.PushUtils;
import com.iflytek.utility.ShortcutUtils;
import com.iflytek.utility.StatHelper;
import com.iflytek.voiceshow.R;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The dialog onClick closes the activity on a negative button; the view onClick handles the splash
 * image and popup buttons; onTouch only restarts the inactivity timer and never consumes the
 * event.
 */
@SuppressLint({"NewApi"})
public class SplashActivity extends AnimationActivity
        implements DialogInterface.OnClickListener,
        View.OnClickListener, View.OnTouchListener {
    private SimpleDraweeView splashImageView;
    private AdHandler adLoader;
    private boolean fromUriOpen;
    private AlertDialog alertDialog = null;
    // Set in onCreate when splash ads are enabled; loadSplashAd clears it before doing anything,
    // so at most one ad load is attempted per activity instance.
    private boolean adEnabled;
    // Once true, adListener will not show an ad that arrives late, because home has already been
    // entered or the ad flow has ended.
    private boolean adFinished;
    private AccountInfo accountInfo;
    private UserBussnessInfo userBusinessInfo;
    // True between onCreate and onDestroy; this keeps the permission-denied dialog from being
    // shown on a destroyed activity.
    private boolean activityAlive = false;
    private AskDialog copycatTipDialog;
    private AskDialog resumeDialog = null;
    // Serializable extra from the launch intent; a non-null value makes startAppFlow queue message
    // 2, which opens home with the push content.
    private Object fromMsgStartMsg = null;
    // Any message delivered here calls enterHome(false). Message 0 is sent with a 5-second delay
    // as a fallback, and it is removed when an upgrade result arrives, when an ad view is shown,
    // and in onDestroy.
    private Handler delayHandler = new DelayHandler(this);
    private CustomProgressDialog progressDialog;
    private SplashImageManager splashImageManager;
    private SplashImageManager.SplashImageSet splashImageSet;
    private MultiFileDownloader fileDownloader;
    // Lets unregisterSplashReceiver skip unregistering when registerSplashReceiver never ran.
    private boolean receiverRegistered = false;
    private Handler handler = new SplashMessageHandler(this);
    private TimerHelper timerHelper;
    // Kept from onCreate so handleDeepLink can read the URI after the delayed component
    // initialisation.
    private Intent launchIntent;
    private boolean enterHomeForced = false;

    private View rootView;
    // Exists only in full-featured mode. The continue button sets it to null, so a later
    // showSystemTipOrStart goes straight to startAppFlow.
    private PopupWindow systemTipPopup;
    private CheckBox neverTipCheckBox;
    private View continueButton;
    private View exitButton;

    // Runs from message 3, one second after onCreate in full mode. It shows the tip popup unless
    // "never tip" was saved, and the popup's continue button then calls startAppFlow. With no
    // popup, or one already showing, control falls through to startAppFlow.
    private void showSystemTipOrStart() {
        if (systemTipPopup != null && !isNeverTip()) {
            if (!systemTipPopup.isShowing()) {
                systemTipPopup.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                return;
            }
        }
        startAppFlow();
    }

    // Runs from message 4, 500 ms after startAppFlow. In full mode it arms the 5-second home
    // fallback and registers push.
    private void scheduleStartupTasks() {
        if (AppConfig.getInstance(this).isFullFeatured()) {
            this.delayHandler.sendEmptyMessageDelayed(0, 5000L);
            PushUtils.register(this);
            PushUtils.reportLaunch(this);
        }
    }

    // A false result in full mode makes startAppFlow show the copycat tip dialog.
    private boolean isShortcutCreated() {
        return ShortcutUtils.verify(this, -1992963031);
    }

    private void initAnalytics() {
        StatHelper.getInstance(this).start();
    }

    private void enterHome(boolean paramBoolean) {
        if (isFinishing()) {
            return;
        }
        this.enterHomeForced = paramBoolean;
        if (this.adLoadSucess) {
            this.handler.removeMessages(5);
            this.handler.sendMessageDelayed(this.handler.obtainMessage(5), 500L);
            this.adLoadSucess = false;
        } else if ((this.fromUriOpen) && (!paramBoolean)) {
        } else if ((paramBoolean) || (this.copycatTipDialog == null) || (!this.copycatTipDialog.isShowing())) {
            this.adFinished = true;
            // Other tracked activities are finished first, and finish() removes the splash, so
            // back from home does not return here.
            ActivityHelper.getInstance().finishAll();
            Intent localIntent = new Intent(this, HomeTabFragmentActivity.class);
            startActivity(localIntent, R.anim.push_left_in, -1);
            finish();
        }
    }

    // The copycat dialog's dismiss listener passes true, which bypasses the "dialog still showing"
    // check in enterHome.
    private void enterHomeFromTip(boolean paramBoolean) {
        enterHome(paramBoolean);
    }

    // Runs from message 2. It always starts home with push page id "00". In full mode, when a
    // "mid" extra is present, it also builds a message intent from the push extras.
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void launchHomeWithPush() {
        Intent[] localIntent = new Intent[2];
        Intent localIntent1 = getIntent();
        String mid = localIntent1.getStringExtra("mid");
        ActivityHelper.getInstance().finishAll();
        localIntent[0] = new Intent(this, HomeTabFragmentActivity.class);
        localIntent[0].putExtra("key_push_pageid", "00");
        if ((mid != null) && (AppConfig.getInstance(this).isFullFeatured())) {
            Intent localIntent3 = PushUtils.buildMessageIntent(this, mid, localIntent1.getStringExtra("mDescription"), localIntent1.getStringExtra("mMsgSubType"), localIntent1.getStringExtra("mtitle"), localIntent1.getStringExtra("mUrl"), localIntent1.getStringExtra("mMsgType"));
            if (localIntent3 != null) {
                localIntent[1] = localIntent3;
            }
        }
        // Home is started before the message screen so that the message screen ends up above home
        // in the task.
        if (localIntent[1] != null) {
            startActivity(localIntent[0]);
            startActivity(localIntent[1]);
        } else {
            startActivity(localIntent[0]);
        }
        finish();
    }

    // A locally cached image set is preferred. If none exists, the first remote item is
    // downloaded, and its completion arrives as a "splash_downloaded" broadcast that
    // splashReceiver uses to set the image. The slogan view is chosen afterwards, independently of
    // the image.
    private void initSplashImage() {
        splashImageView = findViewById(R.id.splash_imageview);
        splashImageView.setOnClickListener(this);

        splashImageManager = new SplashImageManager(this);
        splashImageSet = splashImageManager.getLocalImageSet();
        if (splashImageSet == null) {
            splashImageSet = splashImageManager.getRemoteImageSet();
            if (splashImageSet != null) {
                SplashImageItem localSplashImageItem = splashImageSet.getItem(0);
                if (localSplashImageItem != null) {
                    fileDownloader = new MultiFileDownloader(this);
                    List localArrayList = new ArrayList();
                    localArrayList.add(localSplashImageItem.toFileItem());
                    fileDownloader.setItems(localArrayList);
                    fileDownloader.start();
                }
            }
        } else {
            String str = splashImageSet.getImagePath(0);
            if (!TextUtils.isEmpty(str)) {
                File localFile = new File(str);
                if (localFile.exists()) {
                    splashImageView.setImageURI(Uri.fromFile(localFile));
                }
            }
        }

        if (AppConstants.showSlogan) {
            int splashResId = SloganResolver.getSloganResId(this);
            if (splashResId > 0) {
                ImageView sloganIV1 = findViewById(R.id.splash_slogan);
                ImageView sloganIV2 = findViewById(R.id.shoufa_slogan);
                // Both slogan views must exist. useSplashSlogan picks splash_slogan with a scaled
                // height or shoufa_slogan at its own size, and the other view is hidden.
                if (sloganIV1 != null && sloganIV2 != null && AppConfig.getInstance(this).useSplashSlogan()) {
                    sloganIV2.setVisibility(View.GONE);
                    sloganIV1.setImageResource(splashResId);
                    sloganIV1.setVisibility(View.VISIBLE);
                    // The height is scaled from a 1280-pixel reference: a 1920-pixel-tall screen
                    // gives 1920*200/1280 = 300. Multiplying before dividing keeps integer
                    // precision.
                    sloganIV1.getLayoutParams().height = (MyApplication.getInstance().getScreenSize().height * 200 / 1280);
                } else if (sloganIV1 != null && sloganIV2 != null && !AppConfig.getInstance(this).useSplashSlogan()) {
                    sloganIV1.setVisibility(View.GONE);
                    sloganIV2.setImageResource(splashResId);
                    sloganIV2.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    // Stream 2 is AudioManager.STREAM_RING, so start audio plays only when the setting allows it
    // and the ring volume is above zero.
    private boolean shouldPlayStartAudio() {
        ClientSettings localClientSettings = ClientSettings.loadSettings(this);
        AudioManager localAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        boolean allowAudioLaunch = (localClientSettings.isPlayStartAudio()) && (localAudioManager.getStreamVolume(2) != 0);
        return allowAudioLaunch;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        // -2 is DialogInterface.BUTTON_NEGATIVE; only that button on alertDialog closes the
        // splash.
        if ((paramDialogInterface == this.alertDialog) && (paramInt == -2)) {
            finish();
        }
    }

    // apply() writes asynchronously, but the in-memory value is visible at once to isNeverTip.
    private void saveNeverTip() {
        SharedPreferences.Editor editor = getSharedPreferences(
                "systemtip_sp_name", MODE_PRIVATE).edit();
        editor.putBoolean("never_tip", true);
        editor.apply();
    }

    private boolean isNeverTip() {
        SharedPreferences preferences = getSharedPreferences(
                "systemtip_sp_name", MODE_PRIVATE);

        return preferences.getBoolean("never_tip", false);
    }

    // A click on the splash image opens its click URL and reports action "61" only when the image
    // set has a URL. The continue button acts only in full mode, and exit closes the splash.
    public final void onClick(View v) {
        if (v == splashImageView) {
            if (splashImageSet != null) {
                String clickUrl = splashImageSet.getClickUrl(0);
                if (clickUrl != null) {
                    BrowserUtils.openUrl(this, clickUrl);
                    reportSplashEvent("61");
                }
            }
        } else if (v == continueButton && AppConfig.getInstance(this).isFullFeatured()) {
            if (neverTipCheckBox.isChecked()) {
                saveNeverTip();
            }
            // This must be set before dismiss(), because the popup's dismiss listener finishes the
            // activity whenever the flag is still false.
            popupDismissed = true;
            systemTipPopup.dismiss();
            systemTipPopup = null;
            startAppFlow();
        } else if (v == exitButton) {
            finish();
        }
    }

    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Configuration is initialised first, because nearly every step below branches on
        // AppConfig.isFullFeatured().
        AppConfigInitializer.init();
        this.activityAlive = true;
        Intent localIntent = getIntent();
        this.launchIntent = localIntent;
        if (AppConfig.getInstance(this).isFullFeatured()) {
            this.fromMsgStartMsg = localIntent.getSerializableExtra("from_msg_start_msg");
        } else {
            this.fromMsgStartMsg = localIntent.getSerializableExtra("from_msg_start_msg");
        }
        this.setContentView(R.layout.splash_layout);
        rootView = getWindow().getDecorView();
        if (AppConfig.getInstance(this).isFullFeatured()) {
            // The popup and upgrade receiver are created only in full mode;
            // unregisterUpgradeReceiver checks the same mode so that registration and
            // unregistration match.
            initSystemTipPopup();
            registerUpgradeReceiver();
        }
        ScreenUtils.ScreenSize screenSize = ScreenUtils.getScreenSize(this);
        RecvMoneyToast.mScreenHeight = screenSize.height;
        KuRingManagerService.prepare(this);
        MyApplication.getInstance().onSplashStart();
        // Message 6 loads the ad after 5 seconds unless an "action_cfg_changed" broadcast arrives
        // first, which removes message 6 and loads the ad immediately.
        if (AdManager.isSplashAdEnabled()) {
            this.handler.sendEmptyMessageDelayed(6, 5000L);
            this.adEnabled = true;
        }
        LogUtil.d("", "model =  " + Build.MODEL + " | ScreenHeight*Width " + screenSize.height + "*" + screenSize.width);
        initSplashImage();
        // Full mode waits one second and goes through the system tip via message 3. Otherwise the
        // launch URI is inspected and the flow starts immediately.
        if (AppConfig.getInstance(this).isFullFeatured()) {
            registerSplashReceiver();
            this.handler.sendEmptyMessageDelayed(3, 1000L);
        } else {
            Uri localUri = localIntent.getData();
            if (localUri != null) {
                String uri = localUri.toString();
                if ((!StringUtil.isNotEmpty(uri)) || (!uri.startsWith("kuyin://open"))) {
                    this.fromUriOpen = false;
                } else {
                    this.fromUriOpen = true;
                }
            }
            registerSplashReceiver();
            startAppFlow();
        }
        StatReporter.getInstance();
        initFlowerCollector();
        PhoneShowAPI.startClient(this);
    }

    private void initFlowerCollector() {
        FlowerCollector.setChannel(AppConstants.channel);
        FlowerCollector.setSessionContinueMillis(60000L);
        FlowerCollector.setCaptureUncaughtException(true);
        FlowerCollector.openPageMode(true);
        FlowerCollector.updateOnlineConfig(this, null);
        FlowerCollector.setAutoLocation(false);
    }

    // The event is tagged with the first splash item's id; with no image set or no first item,
    // nothing is reported. Action "61" marks a click and "33" a downloaded image being shown.
    private void reportSplashEvent(String actionId) {
        if (splashImageSet != null) {
            SplashImageItem splashImageItem = splashImageSet.getItem(0);
            if (splashImageItem != null) {
                StatReporter.getInstance().reportEvent("闪屏", "", "闪屏", "", splashImageItem.mId, "", actionId, 0, (ProtocolParams) null);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request code 1 is the only one handled. A grant starts the app flow; a denial shows a
        // dialog whose OK button or any dismissal finishes the splash.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startAppFlow();
            } else {
                if (activityAlive) {
                    CustomAskDialog askDlg = new CustomAskDialog(this, getResources().getString(R.string.app_name),
                            getResources().getString(R.string.sd_permission_msg),
                            "我知道了", "", false);
                    askDlg.setCanceledOnTouchOutside(false);
                    askDlg.setCancleGone();
                    askDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    askDlg.setListener(new CustomAskDialog.OnAskDlgListener() {
                        @Override
                        public void onClickOk() {
                            finish();
                        }

                        @Override
                        public void onClickCancel() {

                        }
                    });
                    askDlg.show();
                }
            }
        }
    }

    // Reached from non-full onCreate, from the popup continue button, from a skipped tip, and from
    // a granted permission. The queued messages run start audio at 100 ms, then component init,
    // startup tasks and the optional push launch at 500 ms. Message 1 is queued before 4 and 2, so
    // component init runs first among them.
    private void startAppFlow() {
        PushUtils.init((Context) this);
        PushUtils.setEnabled(this, Boolean.valueOf(false));
        PushUtils.start(this);
        ConfigInfo configInfo = SessionManager.getInstance().getConfigInfo();
        // Business and account info are read only when SessionManager already holds a config;
        // otherwise both fields keep their previous values.
        if (configInfo != null) {
            this.userBusinessInfo = configInfo.getUserBussnessInfo();
            this.accountInfo = configInfo.getAccountInfo();
        }
        initAnalytics();
        startService(new Intent(this, KuRingManagerService.class));
        ActivityHelper.getInstance().addActivity(this);
        this.handler.sendEmptyMessageDelayed(0, 100L);
        this.handler.sendEmptyMessageDelayed(1, 500L);
        this.handler.sendEmptyMessageDelayed(4, 500L);
        if (this.fromMsgStartMsg != null) {
            this.handler.sendEmptyMessageDelayed(2, 500L);
        }
        if ((!isShortcutCreated()) && (AppConfig.getInstance(this).isFullFeatured())) {
            copycatTipDialog = new AskDialog(this, this
                    .getString(R.string.app_name), String.format(this.getString(R.string.copycat_client_tip), getString(R.string.app_name)));
            copycatTipDialog.setListener(new AskDialog.OnAskDialogClickListener() {
                public void onAskDialogCancel() {
                }

                public void onAskDialogConfirm() {
                    BrowserUtils.openUrl(SplashActivity.this, "http://www.dwz.cn/ayUQF");
                }
            });
            this.copycatTipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface paramDialogInterface) {
                    if (!SplashActivity.this.fromUriOpen) {
                        SplashActivity.this.enterHomeFromTip(true);
                    }
                }
            });
            copycatTipDialog.show();
            BaseStat localBaseStat = new BaseStat() {
                protected final String getType() {
                    return "70010";
                }
            };
            StatReporter.getInstance().reportStat(localBaseStat);
        }
    }

    // Distinguishes the continue button, which sets it true, from any other popup dismissal such
    // as back, which finishes the splash.
    private boolean popupDismissed = false;

    // The -1 sizes are MATCH_PARENT, so the tip covers the whole window. Being focusable lets back
    // dismiss it, and that dismissal finishes the activity through the listener.
    private void initSystemTipPopup() {
        View tipView = View.inflate(this, R.layout.layout_systemtip_popwin, null);
        systemTipPopup = new PopupWindow(tipView, -1, -1);
        systemTipPopup.setFocusable(true);
        systemTipPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (!popupDismissed) {
                    finish();
                }
            }
        });

        continueButton = tipView.findViewById(R.id.notify_continue);
        continueButton.setOnClickListener(this);
        exitButton = tipView.findViewById(R.id.notify_exit);
        exitButton.setOnClickListener(this);

        neverTipCheckBox = (CheckBox) tipView.findViewById(R.id.checkbox_never);
    }

    protected void addToStack() {
    }

    // Runs from message 1. Temp-file deletion runs on TaskExecutor off the main thread, while the
    // cache and application setup run inline. The deep link is handled last, so its target screens
    // start after the components are initialised.
    private void initAppComponents() {
        TaskExecutor.execute(new Runnable() {
            public void run() {
                FileManager.delete(new File(FileManager.getInstance().getTempDirPath()));
            }
        });
        CacheInitializer.init(this);
        CacheForEverHelper.init(this);
        KeyWordHistory.getInstance().postInit();
        CacheManager.init(this);
        MyApplication.getInstance().initComponents();
        if (!this.fromUriOpen) {
            this.delayHandler.sendEmptyMessageDelayed(0, 5000L);
        }
        MyApplication.getInstance().initServices();
        MyApplication.getInstance().initData();
        LaunchHelper.init();
        StatReporter.loadPending();
        if (!AppConfig.getInstance(this).isFullFeatured()) {
            handleDeepLink();
        }
    }

    private void handleDeepLink() {
        if (this.launchIntent != null) {
            Uri localUri = this.launchIntent.getData();
            if (localUri != null) {
                String str = localUri.toString();
                if ((StringUtil.isNotEmpty(str)) && (str.startsWith("kuyin://open"))) {
                    if (str.startsWith("kuyin://openhome")) {
                        // Clearing the flag stops later callbacks such as the copycat dismissal
                        // from treating this as a pending URI launch.
                        this.fromUriOpen = false;
                        enterHome(true);
                        LogUtil.d("cyli8", "跳转到主界面");
                    } else if (str.startsWith("kuyin://opensearch")) {
                        Intent localIntent1 = new Intent(this, HomeTabFragmentActivity.class);
                        startActivity(localIntent1, R.anim.push_left_in, -1);
                        if (str.contains("keyword")) {
                            String str3 = UrlParamUtils.getParam(str, "keyword");
                            LogUtil.d("cyli8", "跳转到搜索结果界面--->" + str3);
                            if (StringUtil.isNotEmpty(str3)) {
                                Intent localIntent3 = new Intent(this, SearchResultActivity.class);
                                SearchKey localSearchKey = new SearchKey(str3);
                                localIntent3.putExtra("search_key", localSearchKey);
                                startActivity(localIntent3, R.anim.push_left_in, -1);
                            }
                        }
                        finish();
                    }
                }
            }
        }
    }

    // Receivers are unregistered and pending fallbacks are removed so nothing navigates after
    // destroy. The popup, splash image manager, downloader and ad loader are released only if they
    // were created.
    protected final void onDestroy() {
        PushUtils.onActivityDestroy(this);
        super.onDestroy();
        unregisterUpgradeReceiver();
        this.activityAlive = false;
        unregisterSplashReceiver();
        this.delayHandler.removeMessages(0);
        if (this.timerHelper != null) {
            this.timerHelper.cancelTimer();
            this.timerHelper = null;
        }
        if (this.progressDialog != null) {
            this.progressDialog.dismiss();
            this.progressDialog = null;
        }
        if (systemTipPopup != null && systemTipPopup.isShowing()) {
            systemTipPopup.dismiss();
        }
        if (splashImageManager != null) {
            splashImageManager.release();
        }
        if (fileDownloader != null) {
            fileDownloader.cancel();
        }
        if (adLoader != null) {
            adLoader.destroy(this);
        }
    }

    // Back stops the ring service, finishes all tracked activities and kills this process, so it
    // ends the app rather than returning to an earlier screen.
    public boolean onKeyDown(int paramInt, KeyEvent paramKeyEvent) {
        if (paramInt == KeyEvent.KEYCODE_BACK) {
            Intent localIntent = new Intent(this, KuRingManagerService.class);
            stopService(localIntent);
            ActivityHelper.getInstance().finishAll();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        return super.onKeyDown(paramInt, paramKeyEvent);
    }

    // Full mode reports the pause to push; other modes end the analytics page.
    protected final void onPause() {
        super.onPause();
        if (AppConfig.getInstance(this).isFullFeatured()) {
            PushUtils.onActivityPause(this);
        } else {
            flowerCollectorPageEnd();
        }
    }

    // Full mode reports the resume to push; other modes start the analytics page. resumeDialog is
    // shown again if one was set.
    protected final void onResume() {
        if (this.resumeDialog != null) {
            this.resumeDialog.show();
        }
        super.onResume();
        if (AppConfig.getInstance(this).isFullFeatured()) {
            PushUtils.onActivityResume(this);
        } else {
            flowerCollectorPageStart();
        }
    }

    protected final void onStop() {
        super.onStop();
    }

    private void onTimerTick() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    // Returning false lets the touched view handle the event normally.
    public final boolean onTouch(View v, MotionEvent event) {
        restartInactivityTimer();
        return false;
    }

    // Only acts when a helper exists. It reschedules the timer to tick first after 10 seconds and
    // then every 2 seconds.
    private void restartInactivityTimer() {
        if (this.timerHelper != null) {
            this.timerHelper.cancelTimer();
            this.timerHelper.scheduleTimer(10000, 2000);
        }
    }

    // Runs from message 0. When the player service is not yet available, the pending flag is set
    // instead of playing, and it is cleared when playback starts here.
    protected void playNotify(String paramString) {
        if (shouldPlayStartAudio()) {
            PlayerService service = MyApplication.getInstance().getPlayerService();
            if (service != null) {
                MyApplication.getInstance().setPlayStartAudioPending(false);
                LogUtil.d("NotifyPlayer", "SplashActivity::playNotify");
                service.play(paramString);
            } else {
                MyApplication.getInstance().setPlayStartAudioPending(true);
            }
        }
    }

    // Handles both the splash download completion and config changes; receiverRegistered records
    // the registration for onDestroy.
    private void registerSplashReceiver() {
        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction("splash_downloaded");
        localIntentFilter.addAction("action_cfg_changed");
        registerReceiver(this.splashReceiver, localIntentFilter);
        this.receiverRegistered = true;
    }

    // A downloaded file is shown and reported as "33" only if its path is non-empty and the file
    // exists with a nonzero length. A config change cancels the delayed message 6 and tries the ad
    // load at once.
    private BroadcastReceiver splashReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent paramIntent) {
            String action = paramIntent.getAction();
            if (!TextUtils.isEmpty(action)) {
                if ("splash_downloaded".equals(action)) {
                    String str = paramIntent.getStringExtra("file_path");
                    if (!(StringUtil.isEmpty((CharSequence) str))) {
                        File localFile = new File(str);
                        if ((localFile.exists()) && (localFile.length() > 0L)) {
                            SplashActivity.this.splashImageView.setImageURI(Uri.fromFile(localFile));
                            reportSplashEvent("33");
                        }
                    }
                } else if ("action_cfg_changed".equals(action)) {
                    SplashActivity.this.handler.removeMessages(6);
                    SplashActivity.this.loadSplashAd();
                }
            }
        }
    };

    private void unregisterSplashReceiver() {
        if (this.receiverRegistered) {
            unregisterReceiver(this.splashReceiver);
        }
    }

    // Stops the ring service, the notification, playback and resources before System.exit(0) ends
    // the process.
    private void exitApp() {
        Intent localIntent = new Intent(MyApplication.getInstance(), KuRingManagerService.class);
        MyApplication.getInstance().stopService(localIntent);
        RingPlayAtNotificationManager.getInstance().cancelNotification();
        MyApplication.getInstance().stopPlayback();
        MyApplication.getInstance().releaseResources();
        System.exit(0);
    }

    // Called from onCreate in full mode; unregisterUpgradeReceiver checks the same mode so the
    // pair stays symmetric.
    public void registerUpgradeReceiver() {
        if (AppConfig.getInstance(this).isFullFeatured()) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("onClickUpgrade");
            intentFilter.addAction("onCancleUpgrade");
            intentFilter.addAction("onCheckUpgradeResult");
            // Only this app's own broadcasts reach it: a forced cancel or result ends the process.
            if (Build.VERSION.SDK_INT >= 33) {
                this.registerReceiver(upgradeReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                this.registerReceiver(upgradeReceiver, intentFilter, getPackageName() + ".permission.UPGRADE", null);
            }
        }
    }

    public void unregisterUpgradeReceiver() {
        if (AppConfig.getInstance(this).isFullFeatured()) {
            this.unregisterReceiver(upgradeReceiver);
        }
    }

    BroadcastReceiver upgradeReceiver = new BroadcastReceiver() {
        public void onReceive(Context paramContext, Intent intent) {
            String action = intent.getAction();
            if ("onClickUpgrade".equals(action)) {
                return;
            }
            if ("onCancleUpgrade".equals(action)) {
                boolean isForceMode = intent.getBooleanExtra("isForceMode", false);
                if (!isForceMode) {
                    SplashActivity.this.enterHome(false);
                } else {
                    SplashActivity.this.handler.postDelayed(new Runnable() {
                        public void run() {
                            SplashActivity.this.exitApp();
                        }
                    }, 500L);
                }
            } else if ("onCheckUpgradeResult".equals(action)) {
                SplashActivity.this.delayHandler.removeMessages(0);
                int i = intent.getIntExtra("state", 0);
                boolean isForceMode = intent.getBooleanExtra("isForceMode", false);
                switch (i) {
                    case 2:
                        if (!SplashActivity.this.fromUriOpen) {
                            SplashActivity.this.enterHome(false);
                        }
                        break;
                    case 3:
                        if (isForceMode) {
                            SplashActivity.this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    SplashActivity.this.exitApp();
                                }
                            }, 500L);
                        } else {
                            SplashActivity.this.enterHome(false);
                        }
                        break;
                    default:
                        break;
                }
            }
        }
    };

    // Runs from message 6 or a config change, at most once because adEnabled is cleared first. It
    // loads ad slot "001" unless the user is ad-free or a load is already pending. A successful
    // request caps the wait: if no callback arrives, message 5 at 5 seconds sees the pending flag,
    // clears it and reposts, and home opens at 5.5 seconds.
    private void loadSplashAd() {
        if (this.adEnabled) {
            this.adEnabled = false;
            try {
                if (this.adLoader == null) {
                    this.adLoader = AdManager.createAdHandler(this, "001");
                }
                if (this.adLoader != null && !UserModel.getInstance().isAdFree() && !this.adLoadSucess) {
                    this.adLoadSucess = adLoader.loadAd(this, adListener);
                    if (this.adLoadSucess) {
                        handler.removeMessages(5);
                        handler.sendMessageDelayed(handler.obtainMessage(5), 5000);
                    }
                }
            } catch (IllegalArgumentException e) {
            }
        }
    }

    // True while an ad request has been issued and its callback has not yet arrived; enterHome and
    // enterHomeIfAdDone defer once by 500 ms while it is set.
    private boolean adLoadSucess = false;
    // Every result clears the pending flag. A success with code 1 and an AdData shows the ad
    // unless home was already entered, and a failure schedules entry to home after 1 second.
    private AdCallback adListener = new AdCallback() {
        @Override
        public void onResult(boolean success, Object o, int code) {
            adLoadSucess = false;
            if (success) {
                adLoadSucess = false;
                if (code == 1 && o != null && o instanceof AdData) {
                    if (!adFinished) {
                        showSplashAd((AdData) o, null);
                    }
                }
            } else {
                handler.removeMessages(5);
                handler.sendMessageDelayed(handler.obtainMessage(5), 1000);
            }
        }

    };

    // After the first inflate the stub leaves the view hierarchy, so findViewById returns null and
    // a repeated call does nothing. Removing message 5 and the delay fallback hands the exit to
    // the ad view's callbacks.
    private void showSplashAd(AdData adData, View actionView) {
        if (adData != null || actionView != null) {
            ViewStub adStub = findViewById(R.id.splash_ad_stub);
            if (adStub != null) {
                View adView = adStub.inflate();
                if (adView != null) {
                    handler.removeMessages(5);
                    delayHandler.removeMessages(0);
                    new AdDisplayView(this, adView, adData, actionView,
                            new AdDisplayView.AdActionListener() {
                                @Override
                                public void onAdClick() {
                                    enterHomeIfAdDone();
                                    if (adLoader != null) {
                                        adLoader.onAdClicked(adView, "001");
                                    }
                                }

                                @Override
                                public void onAdSkip() {
                                    enterHomeIfAdDone();
                                }

                                @Override
                                public void onAdComplete() {
                                    enterHomeIfAdDone();
                                }

                                @Override
                                public void onAdFail() {
                                    enterHomeIfAdDone();
                                }
                            });
                }
            }
        }
    }

    // Every ad outcome, whether click, skip, complete or fail, ends here. With no request pending,
    // it marks the ad finished and enters home.
    private void enterHomeIfAdDone() {
        if (adLoadSucess) {
            handler.removeMessages(5);
            handler.sendMessageDelayed(handler.obtainMessage(5), 500);
            adLoadSucess = false;
        } else {
            adFinished = true;
            enterHome(false);
        }
    }

    // Holds the activity weakly so queued delays do not keep it alive. If the activity has been
    // collected, all pending messages are cleared instead.
    private static final class DelayHandler extends Handler {
        private final WeakReference<SplashActivity> activityRef;

        public DelayHandler(SplashActivity splashActivity) {
            activityRef = new WeakReference<SplashActivity>(splashActivity);
        }

        public final void handleMessage(Message message) {
            super.handleMessage(message);
            SplashActivity activity = activityRef.get();
            if (activity == null) {
                removeCallbacksAndMessages(null);
            } else {
                activity.enterHomeAfterDelay();
            }
        }
    }

    private void enterHomeAfterDelay() {
        enterHome(false);
    }

    private static final class TimerHelper {

        private WeakReference<SplashActivity> activityRef;
        private int intervalMs;
        private Timer timer;
        private TimerTask timerTask;

        /**
         * The task is the guard: both objects are cancelled and nulled together, so repeated calls
         * are harmless.
         */
        public final void cancelTimer() {
            if (this.timerTask != null) {
                this.timer.cancel();
                this.timerTask.cancel();
                this.timerTask = null;
                this.timer = null;
            }
        }

        /**
         * Any running timer is cancelled first. The first tick comes after paramInt1 ms and later
         * ticks every paramInt2 ms on the Timer thread, and onTimerTick moves work onto the UI
         * thread.
         */
        public final void scheduleTimer(int paramInt1, int paramInt2) {
            cancelTimer();
            this.intervalMs = paramInt2;
            this.timer = new Timer();
            this.timerTask = new TimerTask() {
                public void run() {
                    SplashActivity localSplashActivity = (SplashActivity) TimerHelper.this.activityRef.get();
                    if (localSplashActivity != null) {
                        localSplashActivity.onTimerTick();
                    }
                }
            };
            this.timer.schedule(this.timerTask, paramInt1, this.intervalMs);
        }
    }

    // Created during activity construction on the main thread, so every numbered step runs there.
    // If the activity has been collected, the message is ignored.
    private static class SplashMessageHandler extends Handler {
        private WeakReference<SplashActivity> activityRef;

        public SplashMessageHandler(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        public void handleMessage(Message message) {
            super.handleMessage(message);
            final SplashActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            switch (message.what) {
                case 0:
                    LogUtil.d("NotifyPlayer", "handleMessage");
                    activity.playNotify(activity.getString(R.string.START_CLIENT_AUDIO));
                    break;
                case 1:
                    activity.initAppComponents();
                    break;
                case 2:
                    activity.launchHomeWithPush();
                    break;
                case 3:
                    activity.showSystemTipOrStart();
                    break;
                case 4:
                    activity.scheduleStartupTasks();
                    break;
                case 5:
                    activity.enterHome(false);
                    break;
                case 6:
                    activity.loadSplashAd();
                    break;
                default:
                    break;
            }
        }
    }
}
