package com.iflytek.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.BaseAdapter;

import com.iflytek.control.WaitingDialog;
import com.iflytek.control.dialog.PhoneLoginListener;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.login.LoginResult;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;
import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.OnlinePlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.playnotification.PlayNotificationManager;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.bussness.OrderConstants;
import com.iflytek.ui.bussness.RingBusinesses;
import com.iflytek.ui.bussness.OpenServiceDialog;
import com.iflytek.ui.bussness.ColorRingBusiness;
import com.iflytek.ui.bussness.OpenServiceListener;
import com.iflytek.ui.bussness.ColorRingBusinessListener;
import com.iflytek.ui.helper.CacheManager;
import com.iflytek.ui.viewentity.BaseBLIViewEntity;
import com.iflytek.utility.StringUtils;

import java.io.File;
import java.util.Timer;
import java.util.regex.Pattern;

/**
 * Base of list fragments whose rows are rings: plays and stops a row's ring (following the
 * player's broadcasts and the play notification's taps), opens the ring's detail page, starts the
 * download that sets it as a local ring, and orders it as a colour ring. An action that needs a
 * login is kept in mBLIType and resumed when the login returns (request code 1). The view-entity
 * twin is BaseBLIViewEntity.
 */
public abstract class BaseBLIVFragment extends BaseFragment implements ColorRingBusinessListener, OpenServiceListener {

    public static final int ACTIVITYRESULT_LOGIN = 1;
    public static final int ACTIVITYRESULT_QUERY_DETAIL = 101;
    public static final int CMD_SET_COLORRING = 1;

    /** The item this page handed to the player last. */
    protected PlayableItem mCurPlayItem;
    /** Page and row of mCurPlayItem; -1 when none. */
    protected int mCurPlayCategory = -1;
    protected int mCurPlayIndex = -1;
    protected RingResItem mCurPlayRingResItem;
    /** What to restore when the detail page returns. */
    protected PlayDetailData mCurPlayDetailData;
    /** The ring this page put in the play notification. */
    protected NotificationRingItem mCurNotificationRingItem;
    /** The action waiting for a login (CMD_ or a subclass's code); -1 when none. */
    protected int mBLIType = -1;

    private RingResItem mSetColoRingInfo;
    private boolean mIsUnCheck;

    private final BroadcastReceiver mPlayerEventReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onReceivePlayerEvent(intent);
        }
    };

    private final BroadcastReceiver mPlayNotificationClickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (isTheCurNotifiRingItem()) {
                onClickNotificationPlay();
            }
        }
    };

    protected abstract PlayableItem createPlayableItem(Object obj, String fileToBePlayed);

    /** The file the item's ring is kept in once downloaded. */
    protected abstract String formatAudioCacheFileName(Object obj);

    protected abstract boolean isTheSamePlayableItem(PlayableItem item1, PlayableItem item2, int idxItem1,
            int idxItem2);

    /** Refreshes the list after a colour-ring action changed nothing. */
    public abstract void notifySetColorRingAdapter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter(PlayerService.ACTION_STATE_CHANGED);
        filter.addAction(PlayerService.ACTION_PREPARED);
        filter.addAction(PlayerService.ACTION_COMPLETE);
        filter.addAction(PlayerService.ACTION_ERROR);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity);
        manager.registerReceiver(mPlayerEventReceiver, filter);
        manager.registerReceiver(mPlayNotificationClickReceiver,
                new IntentFilter(PlayNotificationManager.ACTION_POST_PLAY));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(mActivity);
        manager.unregisterReceiver(mPlayerEventReceiver);
        manager.unregisterReceiver(mPlayNotificationClickReceiver);
        stopPlayer2();
    }

    protected final PlayerService getPlayer() {
        return MyApplication.getInstance().getPlayerService();
    }

    protected int playOrStop(Object item, int index) {
        return playOrStop(item, -1, index);
    }

    /**
     * Stops the item if it is the one opening or playing (0); otherwise plays its downloaded
     * file, or streams it (1). -1 when there is no item, player or playable item.
     */
    protected int playOrStop(Object item, int playPage, int index) {
        PlayerService player = getPlayer();
        if (item == null || player == null) {
            return -1;
        }
        PlayState ps = player.getPlayState();
        if (isTheSamePlayableItem(player.getCurrentItem(), mCurPlayItem, playPage, index)
                && (ps == PlayState.PREPARE || ps == PlayState.PLAYING)) {
            player.stopPlayer();
            onPlayerStopped();
            return 0;
        }
        String path = formatAudioCacheFileName(item);
        mCurPlayIndex = index;
        mCurPlayCategory = playPage;
        if (path != null && new File(path).exists()) {
            mCurPlayItem = new PlayableItem(path);
        } else {
            mCurPlayItem = createPlayableItem(item, path);
            if (mCurPlayItem == null) {
                player.stopPlayer();
                onPlayerStopped();
                return -1;
            }
        }
        player.play(mCurPlayItem);
        if (mCurPlayItem.isStream()) {
            onPlayerBufferStarted(item, playPage, index, mCurPlayItem);
        }
        return 1;
    }

    protected void onPlayerStarted() {
    }

    protected void onPlayerBufferStarted(Object item, int page, int index, PlayableItem playItem) {
    }

    protected void onPlayerStopped() {
    }

    protected void onPlayerError(String error) {
        if (error != null) {
            toast(error);
        } else {
            toast(R.string.playback_error, "BaseBLIVFragment::7");
        }
    }

    /** Events about another item than this page's mean this page no longer plays. */
    protected void onReceivePlayerEvent(Intent intent) {
        PlayerService player = getPlayer();
        if (player == null) {
            return;
        }
        String action = intent.getAction();
        if (mCurPlayItem == null || player.getCurrentItem() != mCurPlayItem) {
            onPlayerStopped();
        } else if (PlayerService.ACTION_STATE_CHANGED.equals(action)) {
            if (player.getPlayState() == null) {
                onPlayerStopped();
            } else if (player.getPlayState() == PlayState.PLAYING) {
                onPlayerStarted();
            }
        } else if (PlayerService.ACTION_PREPARED.equals(action)) {
            onPlayerStarted();
        } else if (PlayerService.ACTION_COMPLETE.equals(action)) {
            onPlayerStopped();
        } else if (PlayerService.ACTION_ERROR.equals(action)) {
            onPlayerError(intent.getStringExtra(PlayerService.EXTRA_ERROR_DESC));
            mCurPlayItem = null;
        }
    }

    /** Stops the player if it plays this page's current row. */
    protected final void stopPlayer() {
        PlayerService player = getPlayer();
        if (player != null && isTheSamePlayableItem(player.getCurrentItem(), mCurPlayItem, mCurPlayCategory,
                mCurPlayIndex)) {
            player.stopPlayer();
        }
    }

    /** Stops the player if it plays this page's item. */
    protected final void stopPlayer2() {
        PlayerService player = getPlayer();
        if (player != null && mCurPlayItem != null && player.getCurrentItem() == mCurPlayItem) {
            player.stopPlayer();
        }
    }

    /** The notification's play button, for this page's ring. */
    public void onClickNotificationPlay() {
    }

    public boolean isTheCurNotifiRingItem() {
        return PlayNotificationManager.getInstance().isCurrentItem(mCurNotificationRingItem);
    }

    /** The page is being left: a later tap on its ring's notification stops playback. */
    public void setPlayNotifiExitSecPgFlag() {
        PlayNotificationManager manager = PlayNotificationManager.getInstance();
        if (manager.isCurrentItem(mCurNotificationRingItem)) {
            manager.g = true;
            mCurNotificationRingItem = null;
        }
    }

    /**
     * Opens the ring's detail page for result 101; is_play tells it the ring is this page's
     * playing row.
     */
    protected void gotoRingDetailActivity(RingResItem item, int page, int index, boolean clickComment,
            String from_type, String from_actid, String from_actname) {
        Intent intent = new Intent(mActivity, RingDetailActivity.class);
        intent.putExtra("workid", item.getId());
        intent.putExtra("ringitem", item);
        intent.putExtra("from_type", from_type);
        intent.putExtra("from_actid", from_actid);
        intent.putExtra("from_actname", from_actname);
        if (clickComment) {
            intent.putExtra("reqforcomment", true);
        }
        PlayerService player = getPlayer();
        if (player != null && mCurPlayCategory == page && mCurPlayIndex == index
                && player.getPlayState() == PlayState.PLAYING && player.getCurrentItem() == mCurPlayItem) {
            intent.putExtra("is_play", true);
        }
        startActivityForResult(intent, ACTIVITYRESULT_QUERY_DETAIL);
        mActivity.overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Keeps the action and opens the phone-login dialog; a login that succeeds returns as request
     * code 1 with RESULT_OK.
     */
    protected final void login(int bli_type) {
        mBLIType = bli_type;
        new com.iflytek.control.dialog.PhoneNumberDialog(mActivity, 0, new PhoneLoginListener() {
            @Override
            public void onSuccess() {
                onActivityResult(ACTIVITYRESULT_LOGIN, Activity.RESULT_OK, null);
            }

            @Override
            public void onFailed(LoginResult result) {
                toast(result != null ? result.getReturnDesc() : getString(R.string.login_failed));
            }

            @Override
            public void onCancel() {
                mBLIType = -1;
            }
        }).show();
    }

    /** Resumes a subclass's action after the login. */
    protected void handleOtherCommand(int requestCode) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ACTIVITYRESULT_LOGIN && resultCode == Activity.RESULT_OK) {
            int cmd = mBLIType;
            mBLIType = -1;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info == null || info.isNotLogin()) {
                return;
            }
            if (cmd == CMD_SET_COLORRING) {
                setColorRing(mSetColoRingInfo, mIsUnCheck);
            } else {
                handleOtherCommand(cmd);
            }
        }
    }

    /**
     * Starts setting the ring as a local ring of setType: the subclass downloads it in
     * onDownloadRingring. Needs a ring with title and audio URL, and a download folder.
     */
    protected final void setLocalRing(String setType, RingResItem item) {
        if (item == null || StringUtils.isEmpty(item.getTitle()) || StringUtils.isEmpty(item.getAudioUrl())) {
            return;
        }
        FlowerCollector.onEvent(mActivity, "click_set_localring");
        CacheManager.getInstance();
        File dir = new File(CacheManager.getDownloadDir());
        if (!dir.isDirectory() && !dir.mkdirs()) {
            toast(R.string.sd_inexistence_tips, "BaseBLIVFragment::6");
            return;
        }
        onDownloadRingring(item.getAudioUrl());
    }

    /** Downloads the ring at url for setLocalRing. */
    protected void onDownloadRingring(String url) {
    }

    /**
     * Orders the ring as the user's colour ring: after a login with a caller number, through the
     * colour-ring business; an operator's ring only where the user's operator carries it.
     */
    protected final void setColorRing(RingResItem item, boolean isUnCheck) {
        if (item == null) {
            return;
        }
        mSetColoRingInfo = item;
        mIsUnCheck = isUnCheck;
        FlowerCollector.onEvent(mActivity, item.isNormalCR() ? "click_optring_setcolorring"
                : "click_lvzuan_setcolorring");
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin() || !info.hasCaller()) {
            login(CMD_SET_COLORRING);
            return;
        }
        RingBusinesses.init();
        ColorRingBusiness business = RingBusinesses.getColorRingBusiness();
        business.setListener((ColorRingBusinessListener) this);
        int operator = info.getOperator();
        if (item.isNormalCR()) {
            if (!RingResItem.hasCRInfoAtOperator(item.mOperator, operator)) {
                toast(R.string.cannot_set_colorring_tip, "");
                notifySetColorRingAdapter();
                return;
            }
            business.orderOperatorRing(mActivity, new com.iflytek.http.protocol.setoperatorcolorring.SetOperatorColorRingRequest(info.getUserId(),
                    item.getId(), info.getCaller()), item.getTitle(), item.getOperatorInfo(operator),
                    item.getFee(operator), item.getDeadLine(operator), null, true);
        } else {
            com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request request = new com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request(
                    info.getUserId(), item.getId(), item.getType(), item.getTitle(), isUnCheck,
                    getString(R.string.support_free_use), info.getCaller());
            request.openLackingServices = !info.isDiyRingUser() || !info.isRingtoneUser() || !info.isRingtoneSetable();
            business.orderDiyRing(mActivity, request, item.getTitle(), null, info.isDiyRingUser());
        }
    }

    /** The colour ring is ordered: tells when it takes effect. */
    @Override
    public void onOrderRingtoneSuccess(final BaseResult result, final int orderType) {
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (orderType == OrderConstants.a && result instanceof ShareResult) {
                    new AlertDialog.Builder(mActivity).setTitle(result.getReturnDesc())
                            .setMessage(((ShareResult) result).mEffecttimetips)
                            .setPositiveButton(android.R.string.ok, null).show();
                } else {
                    toast(result.getReturnDesc());
                }
            }
        });
    }

    /** The user lacks a service: offers to open it. */
    @Override
    public void onNeedRegRingtone(final int condition) {
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                RingResItem item = mSetColoRingInfo;
                OpenServiceDialog.a(mActivity, condition, item.getId(), item.getType(), item.getTitle(), null, mIsUnCheck,
                        BaseBLIVFragment.this, BaseBLIVFragment.this);
            }
        });
    }

    @Override
    public void onRingTipError(final String desc) {
        mHandler.postEvent(new Runnable() {
            @Override
            public void run() {
                if (desc != null) {
                    toast(desc);
                } else {
                    toast(R.string.network_exception_retry_later, "BaseBLIVFragment::8");
                }
            }
        });
    }

    @Override
    public void onOpenDiyRingClickOK(int opt) {
    }

    @Override
    public void onOpenDiyRingClickCancel(int opt) {
    }

    public void onOpenDiyRingTaskSuccess(SubmitColorringTaskResult result, int requestId) {
    }

    /** The ring's download URL: the AAC one when it is there, unless only the other is downloaded. */
    protected final String getDownloadUrl(RingResItem item) {
        return item == null ? null
                : getDownloadUrl(item.getTitle(), item.mSinger, item.getAudioUrl(), item.getAACUrl());
    }

    protected final String getRingTitle(RingResItem item, String url) {
        return getRingTitle(item.getTitle(), item.mSinger, url);
    }

    /**
     * The file name of a downloaded ring: "title_app_singer" without punctuation, '*' made 'x',
     * then the URL's extension. Null when there is neither title nor singer.
     */
    public static final String getRingTitle(String title, String author, String url) {
        if (StringUtils.isEmpty(title) && StringUtils.isEmpty(author)) {
            return null;
        }
        String name = (title != null ? title : "") + "_" + MyApplication.getInstance().getString(R.string.app_name)
                + "_" + (author != null ? author : "");
        name = Pattern.compile("[`~!@#$%^&()+=|{}':;,\\[\\].<>/?！￥…（）—【】‘；：”“’。，、？\\\\\"]")
                .matcher(name.replace('*', 'x')).replaceAll("").trim();
        if (url == null) {
            return name;
        }
        int dot = url.lastIndexOf('.');
        return dot > url.lastIndexOf('/') ? name + url.substring(dot) : name;
    }

    /** The downloaded file of the ring, for its AAC URL when it has one. */
    protected final String formatPlayCacheFileByRingItem(RingResItem item) {
        return getRingPath(item.getTitle(), item.mSinger, getPlayUrl(item.getAudioUrl(), item.getAACUrl()));
    }

    /** Streams the ring from its AAC URL, else its audio URL; null when it has neither. */
    protected final PlayableItem createPlayableItemByRingItem(RingResItem item, String fileToBePlayed) {
        return createStreamItem(item.getAudioUrl(), item.getAACUrl());
    }

    /** The download URL of a ring of this title and author: see getDownloadUrl(RingResItem). */
    private static String getDownloadUrl(String title, String author, String url, String aacUrl) {
        if (StringUtils.isNotEmpty(aacUrl) && (new File(getRingPath(title, author, aacUrl)).exists()
                || !new File(getRingPath(title, author, url)).exists())) {
            return aacUrl;
        }
        return url;
    }

    /** Where the ring of this title and author downloaded from url is kept; null without either. */
    private static String getRingPath(String title, String author, String url) {
        String name = getRingTitle(title, author, url);
        return name == null ? null : CacheManager.getDownloadDir() + name;
    }

    /** The AAC URL when there is one, else the audio URL. */
    private static String getPlayUrl(String url, String aacUrl) {
        return StringUtils.isNotEmpty(aacUrl) ? aacUrl : url;
    }

    /** Streams the AAC URL, else the audio URL; null when there is neither. */
    private static PlayableItem createStreamItem(String url, String aacUrl) {
        String playUrl = getPlayUrl(url, aacUrl);
        return StringUtils.isEmpty(playUrl) ? null : new OnlinePlayableItem(playUrl);
    }

    /** "更新时间：" and the time now. */
    public static final String formatRefreshTime() {
        return BaseBLIViewEntity.formatRefreshTime();
    }

    /** The user's work this page played last. */
    protected FriendsDymInfo mCurPlayDymInfo;
    /** The download dialog, and the timer (if any) that would show it later. */
    protected WaitingDialog mWaitingDlg;
    protected Timer mShowWaitingDlgTimer;

    /** Makes the download dialog if the page has none yet. */
    protected final void enableWaitingDialog() {
        if (mWaitingDlg == null) {
            mWaitingDlg = new WaitingDialog(mActivity);
        }
    }

    /** getDownloadUrl for a user's work. */
    protected final String getDownloadUrl(FriendsDymInfo item) {
        return item == null ? null
                : getDownloadUrl(item.getTitle(), item.mWorkAuthor, item.getAudioUrl(), item.getAACUrl());
    }

    protected final String getRingTitle(FriendsDymInfo item, String url) {
        return getRingTitle(item.getTitle(), item.mWorkAuthor, url);
    }

    protected final String formatPlayCacheFileByDym(FriendsDymInfo item) {
        return getRingPath(item.getTitle(), item.mWorkAuthor, getPlayUrl(item.getAudioUrl(), item.getAACUrl()));
    }

    protected final PlayableItem createPlayableItemByDym(FriendsDymInfo item, String fileToBePlayed) {
        return createStreamItem(item.getAudioUrl(), item.getAACUrl());
    }

    /** What a page keeps of the ring playing when it opens the ring's detail page. */
    public static class PlayDetailData {
        public final int mCurPlayCat;
        public final int mCurPlayIndex;
        public final BaseAdapter mCurPlayAdatper;
        public final NotificationRingItem mPlayNotiItem;

        /** Nothing kept yet. */
        public PlayDetailData() {
            this(-1, -1, null, null);
        }

        public PlayDetailData(int category, int index, BaseAdapter adapter, NotificationRingItem notiItem) {
            mCurPlayCat = category;
            mCurPlayIndex = index;
            mCurPlayAdatper = adapter;
            mPlayNotiItem = notiItem;
        }
    }
}
