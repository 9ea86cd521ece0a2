/*
 * Base class for list screens that play rings and act on them: previewing, opening details,
 * downloading and setting local rings, setting color rings, liking, sharing and commenting.
 * Subclasses supply how an item maps to a cache path and to a playable item. playOrStop either
 * plays a cached file or streams into a temp file, and the stream-end broadcast renames that temp
 * file into the cache. Actions that need login or a bound caller save their arguments in fields
 * plus an mBLIType code, show a phone dialog, and are replayed later from onActivityResult,
 * bindCallerSuccess or onPhoneLoginSuccess. Requests go either through HttpRequestSender, tracked
 * in mReqHandler, or through a Volley queue, and wait-dialog timeouts and cancels map the dialog's
 * request id back to the request to drop.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.android.volley.toolbox.Volley;
import com.iflytek.control.TimeoutListener;
import com.iflytek.control.dialog.UplinkLoginDialog;
import com.iflytek.control.dialog.CancelListener;
import com.iflytek.control.dialog.PhoneLoginListener;
import com.iflytek.control.dialog.ColorRingSettingDialog;
import com.iflytek.control.dialog.SetMyWorkPopup;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.WebMusicItem;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.RequestBuilder;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.http.protocol.querydymlist.FriendsDymInfo;
import com.iflytek.http.protocol.querydymlist.RingLabel;
import com.iflytek.http.protocol.querydymlist.WeiboFriends;
import com.iflytek.http.protocol.queryhomeres.SuitItem$SuitRing;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.querytaskstatus.QueryTaskStatusResult$TaskItem;
import com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusResultV5;
import com.iflytek.http.protocol.VolleyRequest.OnVolleyResponse;
import com.iflytek.http.protocol.savework.SaveWorkResult;
import com.iflytek.http.protocol.setcolorringbyidv3.ShareResult;
import com.iflytek.http.protocol.setorcancelenjoyuser.SetOrCancelEnjoyUserRequest;
import com.iflytek.http.protocol.submitcolorringtask.SubmitColorringTaskResult;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.player.PlayState;
import com.iflytek.player.PlayableItem;
import com.iflytek.player.PlayerService;
import com.iflytek.player.item.StreamPlayableItem;
import com.iflytek.playnotification.NotificationRingItem;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.sunflower.FlowerCollector;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.bussness.RingBusinesses;
import com.iflytek.ui.bussness.OpenServiceDialog;
import com.iflytek.ui.bussness.ColorRingBusiness;
import com.iflytek.ui.bussness.OpenServiceListener;
import com.iflytek.ui.bussness.ColorRingBusinessListener;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.fragment.BaseBLIVFragment;
import com.iflytek.ui.helper.RingDownloadListener;
import com.iflytek.ui.helper.OfferNetworkCheck;
import com.iflytek.ui.setring.SetSpecialRingActivity;
import com.iflytek.utility.ContactListHelper;
import com.iflytek.utility.PhoneInfoMgr;
import com.iflytek.utility.RingFileName;
import com.iflytek.utility.LogUtil;
import com.iflytek.utility.RingtoneSetter;
import com.iflytek.common.utils.StringUtil;
import com.iflytek.utility.RefreshTimeFormat;
import com.iflytek.utility.UrlFileExtension;
import com.iflytek.utility.RingContactFetcher;

import java.io.File;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The entity is itself the dialog-cancel, timeout, open-service, color-ring business and
 * ring-download listener, so business objects and dialogs report straight back into the methods
 * below.
 */
public abstract class BaseBLIViewEntity extends BaseViewEntity implements DialogInterface.OnCancelListener, TimeoutListener, OpenServiceListener,
        ColorRingBusinessListener, RingDownloadListener {
    /**
     * Request codes for activities started from here. Only ACTIVITYRESULT_QUERY_DETAIL is used in
     * this class, for RingDetailActivity.
     */
    public static final int ACTIVITYRESULT_LOGIN3 = 102;
    public static final int ACTIVITYRESULT_QUERY_DETAIL = 101;
    /**
     * Command codes stored in mBLIType while an action waits for login or caller binding.
     * onActivityResult and bindCallerSuccess dispatch on them, and needCheckPerm treats only 1 and
     * 2 as needing a service check.
     */
    public static final int CMD_ADD_COMMENT = 4;
    public static final int CMD_ADD_EVENT_COMMENT = 17;
    public static final int CMD_ADD_LABEL_COMMENT = 7;
    public static final int CMD_ADD_USER_LABEL = 11;
    public static final int CMD_BIND_CALLER = 6;
    public static final int CMD_ENJOY_OR_CANCEL_RING2 = 14;
    public static final int CMD_ENJOY_THEME = 16;
    public static final int CMD_ENJOY_USER = 12;
    public static final int CMD_LOGIN_GET_USERINFO1 = 15;
    public static final int CMD_LOGIN_GET_USERINFO2 = 19;
    public static final int CMD_LOGIN_KURINGCOMMENTVIEW = 23;
    public static final int CMD_LOGIN_KURING_I_LIKE = 24;
    public static final int CMD_LOGIN_REQUEST_ADD_COMMENT = 25;
    public static final int CMD_LOGIN_REQUEST_DOWNLOADWORK = 22;
    public static final int CMD_LOGIN_REQUEST_LIKEWORK = 21;
    public static final int CMD_LOGIN_REQUEST_MAKEWORK = 20;
    public static final int CMD_SET_COLORRING = 1;
    public static final int CMD_SET_LOCAL_RING = 2;
    /**
     * bindCallerSuccess and onPhoneLoginSuccess compare against the literal 26 to resume
     * setDiyWorkColorRing.
     */
    public static final int CMD_SET_NEW_DIY_COLORRING = 26;
    public static final int CMD_SET_OR_CANCEL_LIKE = 3;
    public static final int CMD_SHARE = 5;
    public static final int CMD_SHARE2 = 13;
    public static final int CMD_SHARE_THEME = 18;
    public static final int CMD_SHOW_GET_TENCENTUSER_DIALOG = 10;
    public static final int CMD_SHOW_SET_RINTONE_DIALOG = 8;
    /**
     * Wait-dialog request id that onTimeout and onCancel match in order to stop
     * mContactsFetcherHelper.
     */
    private static final int GET_CONTACTS_DIALOGID = 123;
    public static final int REQUEST_CODE_SET_SPECIAL = 103;
    /**
     * Final play-cache path of the item being streamed. It is set together with mTempFilePath by
     * playOrStop, and the stream-end broadcast uses the pair to move the temp file here.
     */
    protected String mAudioFilePath;
    private String mAudioUrl;
    /**
     * Background request handle, cancelled and cleared by cancelAddLabel, which onDestroy calls.
     */
    private RequestHandler mBackgroundReqHandler;
    /**
     * Pending color-ring arguments. setColorRing and setColorRingWithDlg store them so that a
     * replay after login or binding can rebuild the same call.
     */
    String mCRDeadLine;
    String mCRFee;
    protected String mComentContent;
    protected String mCommentWorkId;
    RingContactFetcher mContactsFetcherHelper;
    protected NotificationRingItem mCurNotificationRingItem;
    protected BaseBLIVFragment.PlayDetailData mCurPlayDetailData;
    protected FriendsDymInfo mCurPlayDymInfo;
    protected QueryRingResListResult.RingResItem mCurPlayRingResItem;
    protected com.iflytek.ui.helper.RingDownloadHelper mDownloadHelper;
    protected String mDymId;
    protected String mDymType;
    private View mGetMoreView2;
    private boolean mIsLike;
    /**
     * Picks the operator-ring branch over the DIY branch in setColorRing, and picks which
     * analytics event is logged.
     */
    boolean mIsNormlCR;
    protected boolean mIsReqDymForComment;
    boolean mIsUnCheck;
    protected String mLocalRingName;
    String mName;
    protected BaseBLIViewEntity$NotifyMenuActivityActionListener mNotifyMenuListener;
    String mOperatorInfo;
    private BaseBLIViewEntity$PlayNotificationClickReceiver mPlayNotificationClickReceiver;
    /**
     * Operator field copied from the item by the item-level setColorRing overloads.
     * hasCRInfoAtOperator tests it against the user's operator before an operator ring is ordered.
     */
    private String mResOperatorInfo;
    protected SetMyWorkPopup mSetMyWorkWindow;
    protected SetOrCancelEnjoyUserRequest mSetOrCancelEnjoyUserRequest;
    /**
     * Remembers the onlyColorring flag of the last suit set, so a later replay can take the same
     * route.
     */
    boolean mSetSuitOnlyColorring;
    protected String mSetType;
    String mSuitName;
    protected String mTempFilePath;
    String mWorkId;
    String mWorkType;
    /**
     * Handed to every bind-caller dialog opened by bindCaller and bindCallerAtSetColorring.
     */
    private final CancelListener mPhoneBindListener = new BaseBLIViewEntity$1( this);
    /**
     * Handed to every phone-login dialog opened by loginWithCaller and
     * loginWithCallerAtSetColorring.
     */
    private final PhoneLoginListener mPhoneLoginStatusListener = new BaseBLIViewEntity$2( this);
    protected PlayableItem mCurPlayItem = null;
    /**
     * Page and index of the row this entity last played. -1 means no position. playOrStop sets
     * them, and gotoRingDetailActivity and stopPlayer compare against them.
     */
    protected int mCurPlayCategory = -1;
    protected int mCurPlayIndex = -1;
    private BaseBLIViewEntity$PlayerEventReceiver mPlayerEventListener = null;
    /**
     * Pending command code. -1 means nothing is pending. onActivityResult, bindCallerSuccess and
     * the set methods clear it back to -1 once the command is taken up.
     */
    protected int mBLIType = -1;
    /**
     * Service condition for the pending command. -1 means only login is required. 1 requires the
     * ringtone service, 2 the DIY service, and 3 both, as checked in onActivityResult and
     * bindCallerSuccess.
     */
    protected int mCondition = -1;
    private BaseBLIViewEntity$HttpReqListener mReqListener = new BaseBLIViewEntity$HttpReqListener( this);
    /**
     * Handle of the latest HttpRequestSender request. Each send overwrites it, so cancelReq can
     * reach only the newest request.
     */
    private RequestHandler mReqHandler = null;
    protected FriendsDymInfo mSetLocalInfo = null;
    /**
     * Load-more flag. onPause resets it to false on every pause.
     */
    public boolean mRequestMoreIng = false;
    /**
     * Sources for the color-ring flow. The item-level setColorRing and setDiyWorkColorRing
     * overloads set one of these three and clear the other two, and later callbacks read whichever
     * is non-null.
     */
    protected FriendsDymInfo mSetColorRingDym = null;
    protected QueryRingResListResult.RingResItem mSetColoRingInfo = null;
    protected SuitItem$SuitRing mSetColorRingSuitRing = null;
    protected QueryRingResListResult.RingResItem mSetLocalRing = null;
    /**
     * Volley queue built with the application instance at construction. It carries the ring-status
     * and save-work requests and is stopped in onDestroy. Timeouts and cancels call cancelAll with
     * the dialog's request id.
     */
    private com.android.volley.RequestQueue mRequestQueue = Volley.newRequestQueue(MyApplication.getInstance());
    /**
     * Response listener attached to every request this entity puts on mRequestQueue.
     */
    private OnVolleyResponse mVolleyRequestListener = new BaseBLIViewEntity$16( this);

    /**
     * Builds what the player should play for item when no cache file exists. Streamed data goes to
     * the temp path str. Returning null makes playOrStop stop the player and return -1.
     */
    protected abstract PlayableItem createPlayableItem(Object obj, String str);

    /**
     * Returns the play-cache path for the item, or null. When that file exists, playOrStop plays
     * it directly instead of streaming.
     */
    protected abstract String formatAudioCacheFileName(Object obj);

    /**
     * Decides whether the player's current item is this entity's item at the given page and index.
     * playOrStop uses it for the stop toggle and stopPlayer uses it as a guard.
     */
    protected abstract boolean isTheSamePlayableItem(PlayableItem playableItem,
            PlayableItem playableItem2, int i, int i2);

    /**
     * Called when an operator ring cannot be set for the user's operator, so the subclass can
     * refresh its rows.
     */
    public abstract void notifySetColorRingAdapter();

    public BaseBLIViewEntity(Context context, Application app, AnimationActivity activity) {
        super(context, app, activity);
    }

    @Override
    protected void onCreate() {
        // registerReceiver checks each receiver for null first, so a repeated onCreate adds no
        // second receiver.
        super.onCreate();
        registerReceiver();
    }

    /**
     * Teardown order matters. Receivers are unregistered first, so no later player broadcast
     * reaches this entity. Playback is stopped only if the player still holds this entity's exact
     * item. The background request is cancelled, and finally the Volley queue is stopped.
     */
    public void onDestroy() {
        super.onDestroy();
        unRegisterReceiver();
        stopPlayer2();
        cancelAddLabel();
        this.mRequestQueue.stop();
    }

    public void onPause() {
        super.onPause();
        // The load-more flag is cleared on every pause, whatever was loading.
        this.mRequestMoreIng = false;
    }

    /**
     * Opens RingDetailActivity for the dym's work id, passing the source type, activity id and
     * activity name.
     */
    protected void gotoRingDetailActivity(FriendsDymInfo item, int page, int index,
            boolean isPlay, boolean clickComment, String from_type, String from_actid,
            String from_actname) {
        Intent intent = new Intent(this.mContext, RingDetailActivity.class);
        intent.putExtra("workid", item.mWorkId);
        intent.putExtra("from_type", from_type);
        intent.putExtra("from_actid", from_actid);
        intent.putExtra("from_actname", from_actname);
        // reqforcomment is added only for a click on the comment entry, so the detail page
        // otherwise opens without asking for comments.
        if (clickComment) {
            intent.putExtra("reqforcomment", true);
        }
        PlayState ps = getPlayer().getPlayState();
        PlayableItem curPlayItem = getPlayer().getCurrentItem();
        // is_play is passed only when all four checks hold: the same page, the same index, the
        // player is PLAYING, and its current item is the very object this entity started. Example:
        // row 3 of page 0 is playing and is tapped, so is_play is true. The same row while paused
        // or preparing gets no flag.
        if (this.mCurPlayCategory == page && this.mCurPlayIndex == index
                && ps == PlayState.PLAYING && curPlayItem == this.mCurPlayItem) {
            intent.putExtra("is_play", true);
        }
        this.mActivity.startActivityForResult(intent, ACTIVITYRESULT_QUERY_DETAIL,
                R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Same as the dym overload, except that the work id comes from item.getId().
     */
    protected void gotoRingDetailActivity(QueryRingResListResult.RingResItem item,
            int page, int index, boolean clickComment, String from_type,
            String from_actid, String from_actname) {
        String id = item.getId();
        Intent intent = new Intent(this.mContext, RingDetailActivity.class);
        intent.putExtra("workid", id);
        intent.putExtra("from_type", from_type);
        intent.putExtra("from_actid", from_actid);
        intent.putExtra("from_actname", from_actname);
        if (clickComment) {
            intent.putExtra("reqforcomment", true);
        }
        PlayState ps = getPlayer().getPlayState();
        PlayableItem curPlayItem = getPlayer().getCurrentItem();
        if (this.mCurPlayCategory == page && this.mCurPlayIndex == index
                && ps == PlayState.PLAYING && curPlayItem == this.mCurPlayItem) {
            intent.putExtra("is_play", true);
        }
        this.mActivity.startActivityForResult(intent, ACTIVITYRESULT_QUERY_DETAIL,
                R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Same detail launch by a raw work id. This overload uses mActivity as the intent context.
     */
    protected void gotoRingDetailActivity(String workid, String index,
            boolean clickComment, String from_type, String from_actid,
            String from_actname, int page, int index2) {
        Intent intent = new Intent(this.mActivity, RingDetailActivity.class);
        intent.putExtra("workid", workid);
        intent.putExtra("from_type", from_type);
        intent.putExtra("from_actid", from_actid);
        intent.putExtra("from_actname", from_actname);
        if (clickComment) {
            intent.putExtra("reqforcomment", true);
        }
        PlayState ps = getPlayer().getPlayState();
        PlayableItem curPlayItem = getPlayer().getCurrentItem();
        // The play-position test here is against page and index2.
        if (this.mCurPlayCategory == page && this.mCurPlayIndex == index2
                && ps == PlayState.PLAYING && curPlayItem == this.mCurPlayItem) {
            intent.putExtra("is_play", true);
        }
        this.mActivity.startActivityForResult(intent, ACTIVITYRESULT_QUERY_DETAIL,
                R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Opens SetSpecialRingActivity to assign a saved ring to chosen contacts. If ringpath no
     * longer exists, it shows a deleted-file toast and stops.
     */
    final void gotoSetSpecialActivity(String audioUrl, String ringpath, List friends) {
        if (!new File(ringpath).exists()) {
            toast("文件已经被删除");
            return;
        }
        // The display name comes from the audio url through RingFileName.of. Any set-my-work popup
        // is dismissed before the new screen opens.
        String ringName = RingFileName.of(audioUrl);
        if (this.mSetMyWorkWindow != null) {
            this.mSetMyWorkWindow.dismiss();
        }
        Intent intent = new Intent(this.mContext, SetSpecialRingActivity.class);
        intent.putExtra("name", ringName);
        intent.putExtra("path", ringpath);
        intent.putExtra("contacts", new ContactListHelper(friends));
        this.mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * Default no-op hooks. Subclasses override the ones their screen needs.
     */
    public void onDownloadLogin() {
    }

    void onRingResListResult(QueryRingResListResult result) {
    }

    /**
     * Uses page -1 for items that are not in a paged list.
     */
    protected int playOrStop(Object item, int index) {
        return playOrStop(item, -1, index);
    }

    /**
     * Returns -1 when item or player is null or no playable item could be made. Returns 0 when
     * this entity's item was preparing or playing and has been stopped. Returns 1 when playback
     * started. A second tap on the active row therefore stops it.
     */
    protected int playOrStop(Object item, int playPage, int index) {
        if (item == null) {
            return -1;
        }
        PlayerService player = getPlayer();
        if (player == null) {
            return -1;
        }
        PlayState ps = player.getPlayState();
        // The stop toggle needs both the subclass identity test and an active state. A paused or
        // completed item of the same row is played again from the start.
        if (isTheSamePlayableItem(player.getCurrentItem(), this.mCurPlayItem, playPage, index)
                && (ps == PlayState.PREPARE || ps == PlayState.PLAYING)) {
            player.stopPlayer();
            onPlayerStopped();
            return 0;
        }
        // bExists ends up true only when the subclass gave a cache path and that file is on disk.
        boolean bExists = false;
        // Both paths are cleared first. After a cache hit they stay null, so a stream-end
        // broadcast then renames nothing.
        this.mAudioFilePath = null;
        this.mTempFilePath = null;
        String path = formatAudioCacheFileName(item);
        if (path != null) {
            bExists = true;
            if (!new File(path).exists()) {
                bExists = false;
            }
        }
        // The position is recorded before playback starts, even if createPlayableItem then fails.
        this.mCurPlayIndex = index;
        this.mCurPlayCategory = playPage;
        String tempPath;
        // Cache hit: the local file is played directly and touched in the play cache. No temp file
        // is involved.
        if (bExists) {
            this.mCurPlayItem = new com.iflytek.player.item.LocalPlayableItem(path);
            com.iflytek.cache.PlayCache.touch(path);
            player.play(this.mCurPlayItem);
        } else {
            // Cache miss: the stream goes to the temp path and both paths are remembered for the
            // stream-end rename. Example: cache path /c/ab.aac gives temp /c/ab.aac.tmp. A null
            // cache path gives a null temp path, and no rename happens later.
            tempPath = formatAudioTempFileName(path);
            this.mAudioFilePath = path;
            this.mTempFilePath = tempPath;
            // A leftover temp file from an earlier stream is deleted, so the new stream does not
            // start on top of old bytes.
            if (this.mTempFilePath != null) {
                File file = new File(this.mTempFilePath);
                if (file.exists()) {
                    file.delete();
                }
            }
            // When no item can be built, the player is stopped and onPlayerStopped is called
            // before returning -1, so whatever was playing does not keep running.
            this.mCurPlayItem = createPlayableItem(item, tempPath);
            if (this.mCurPlayItem == null) {
                player.stopPlayer();
                onPlayerStopped();
                return -1;
            }
            // The temp path is set on the returned item in every case, whatever createPlayableItem
            // did with it.
            this.mCurPlayItem.setTempPath(this.mTempFilePath);
            player.play(this.mCurPlayItem);
            // onPlayerBufferStarted is called only for stream items, so subclasses can show
            // buffering on that row.
            if (this.mCurPlayItem.isStream()) {
                onPlayerBufferStarted(item, playPage, index, this.mCurPlayItem);
            }
        }
        return 1;
    }

    protected void onPlayerStarted() {
    }

    protected void onPlayerBufferStarted(Object item, int page, int index,
            PlayableItem playItem) {
    }

    protected void onPlayerStopped() {
    }

    /**
     * Shows the player's own error text, or the generic playback-error string when the broadcast
     * carried none.
     */
    protected void onPlayerError(String error) {
        if (error != null) {
            toast(error);
        } else {
            toast(R.string.playback_error, "BaseBLIViewEntity::7");
        }
    }

    /**
     * Appends ".tmp" to the cache path. Example: "/c/ab.m4a" becomes "/c/ab.m4a.tmp". A null input
     * gives null, and playOrStop then skips the temp-file handling.
     */
    protected String formatAudioTempFileName(String audioPath) {
        if (audioPath != null) {
            return audioPath + ".tmp";
        }
        return null;
    }

    /**
     * Player service held by the application. playOrStop, stopPlayer, stopPlayer2 and
     * onReceivePlayerEvent check it for null before use.
     */
    protected final PlayerService getPlayer() {
        return MyApplication.getInstance().getPlayerService();
    }

    /**
     * Receives pending command codes that onActivityResult does not replay itself. It runs only
     * after the login or service condition has passed.
     */
    protected void handleOtherCommand(int bli_type) {
    }

    public void onClickNotificationPlay() {
    }

    /**
     * Subclasses return a SharedPreferences file name to enable loadUpdateTime and saveUpdateTime.
     * Null turns both into no-ops.
     */
    protected String getUpdateTimeFileName() {
        return null;
    }

    /**
     * Reads key "time" from that private preferences file. Returns null when there is no file name
     * or nothing has been saved.
     */
    protected final String loadUpdateTime() {
        String file = getUpdateTimeFileName();
        if (file != null) {
            return this.mContext.getSharedPreferences(file, Context.MODE_PRIVATE).getString("time", null);
        }
        return null;
    }

    /**
     * A null time is ignored. commit writes synchronously on the calling thread.
     */
    protected final void saveUpdateTime(String time) {
        if (time != null) {
            String file = getUpdateTimeFileName();
            if (file != null) {
                SharedPreferences.Editor editor = this.mContext.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
                editor.putString("time", time);
                editor.commit();
            }
        }
    }

    /**
     * Registers up to two local receivers, each only while its field is null, so repeat calls add
     * nothing. The first receiver listens to the player's actions, and the second to the
     * notification's post_play action.
     */
    private void registerReceiver() {
        if (this.mPlayerEventListener == null) {
            this.mPlayerEventListener = new BaseBLIViewEntity$PlayerEventReceiver( this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("com.iflytek.ringdiy.requesturl.start");
            intentFilter.addAction("com.iflytek.ringdiy.requesturl.end");
            intentFilter.addAction("com.iflytek.ringdiy.playstatechanged");
            intentFilter.addAction("com.iflytek.ringdiy.playbackcomplete");
            intentFilter.addAction("com.iflytek.ringdiy.playbackprepare");
            intentFilter.addAction("com.iflytek.ringdiy.playbackerror");
            intentFilter.addAction("com.iflytek.ringdiy.volchenged");
            intentFilter.addAction("com.iflytek.ringdiy.buffering");
            intentFilter.addAction("com.iflytek.ringdiy.streamdata_end");
            // LocalBroadcastManager delivers only broadcasts sent inside this process.
            LocalBroadcastManager.getInstance(this.mContext).registerReceiver(
                    this.mPlayerEventListener, intentFilter);
        }
        if (this.mPlayNotificationClickReceiver == null) {
            this.mPlayNotificationClickReceiver = new BaseBLIViewEntity$PlayNotificationClickReceiver( this);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("RPNReceiver.post_play");
            LocalBroadcastManager.getInstance(this.mContext).registerReceiver(
                    this.mPlayNotificationClickReceiver, intentFilter);
        }
    }

    /**
     * Acts on player broadcasts only when the player's current item is the very object in
     * mCurPlayItem. Otherwise onPlayerStopped resets this entity's row. Nothing happens when the
     * player or the action is null.
     */
    protected void onReceivePlayerEvent(Context context, Intent intent) {
        String action = intent.getAction();
        PlayerService player = getPlayer();
        if (player != null && action != null) {
            boolean bHandle = false;
            PlayableItem item = player.getCurrentItem();
            // This is reference equality, not isSame. An item created elsewhere for the same audio
            // still counts as a different item.
            if (this.mCurPlayItem != null && item != null && this.mCurPlayItem == item) {
                bHandle = true;
            }
            if (bHandle) {
                // Request-url start and end events, and any unlisted action, return without
                // changing the UI.
                if (!"com.iflytek.ringdiy.requesturl.start".equals(action)
                        && !"com.iflytek.ringdiy.requesturl.end".equals(action)) {
                    // Only PLAYING triggers onPlayerStarted. A null state counts as stopped, and
                    // other states leave the UI as it is.
                    if ("com.iflytek.ringdiy.playstatechanged".equals(action)) {
                        PlayState ps = player.getPlayState();
                        if (ps == null) {
                            onPlayerStopped();
                            return;
                        }
                        switch (ps) {
                            case PLAYING:
                                if (this.mCurPlayItem.isSame(item)) {
                                    onPlayerStarted();
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    } else if ("com.iflytek.ringdiy.playbackcomplete".equals(action)) {
                        onPlayerStopped();
                        return;
                    } else if ("com.iflytek.ringdiy.playbackprepare".equals(action)) {
                        // Prepare also reports as started, so a row shows as active before audio
                        // begins.
                        if (this.mCurPlayItem.isSame(item)) {
                            onPlayerStarted();
                            return;
                        }
                        return;
                    } else if ("com.iflytek.ringdiy.playbackerror".equals(action)) {
                        LogUtil.log("tomlee", "播放出错");
                        if (this.mCurPlayItem.isSame(item)) {
                            onPlayerError(intent.getStringExtra("playerrordesc"));
                            this.mCurPlayItem = null;
                            return;
                        }
                        return;
                    } else if ("com.iflytek.ringdiy.streamdata_end".equals(action)) {
                        // Streaming finished: move the temp file over the cache file
                        if (this.mAudioFilePath != null && this.mTempFilePath != null) {
                            File audioFile = new File( this.mAudioFilePath);
                            // An older cache file is removed first so the rename has a free
                            // target. File.renameTo's handling of an existing target differs
                            // between platforms.
                            if (audioFile.exists()) {
                                audioFile.delete();
                            }
                            File tempFile = new File( this.mTempFilePath);
                            if (tempFile.exists()) {
                                tempFile.renameTo(audioFile);
                                // Marks the renamed file in the play cache, the same way
                                // playOrStop does on a cache hit.
                                com.iflytek.cache.PlayCache.touch( this.mAudioFilePath);
                            }
                            // The paths are cleared after one use, so a repeated stream-end event
                            // moves nothing.
                            this.mAudioFilePath = null;
                            this.mTempFilePath = null;
                            return;
                        }
                        return;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            }
            // Reached when the broadcast concerns another item, so this entity's playing row is
            // reset.
            onPlayerStopped();
        }
    }

    /**
     * Replays a command that was deferred for login. It acts only on request code 1 with
     * RESULT_OK. The pending code and condition are read and then reset to -1 before anything
     * else, so a repeated result cannot replay the command twice.
     */
    @Override
    public void onActivityResult( int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            int nBLIType =  this.mBLIType;
            int nCondition =  this.mCondition;
            this.mBLIType = -1;
            this.mCondition = -1;
            // The config is read after the login flow, so it reflects the user's current login and
            // service state.
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            boolean bRightCondition;
            boolean bToast;
            // Condition -1, or any command other than 1 and 2, needs only login. Conditions 1, 2
            // and 3 check the ringtone service, the DIY service, or both. Any other condition
            // drops the command silently.
            if (-1 == nCondition || !needCheckPerm(nBLIType)) {
                bRightCondition = info.isLogin();
                bToast = false;
            } else {
                // Example: command 1 with condition 3, for a user who has DIY but no ringtone
                // service. The check fails, and if the config says opening must happen on the
                // website, the toast shows getOpenRingTypeDesc.
                switch (nCondition) {
                    case 1:
                        bRightCondition = info.isRingtoneUser();
                        bToast = info.isNeedOpenOnOfficeWebsite() && !info.isRingtoneUser();
                        break;
                    case 2:
                        bRightCondition = info.isDiyRingUser();
                        bToast = false;
                        break;
                    case 3:
                        bRightCondition = info.isDiyRingUser() && info.isRingtoneUser();
                        bToast = info.isNeedOpenOnOfficeWebsite() && !info.isRingtoneUser();
                        break;
                    default:
                        return;
                }
            }
            // Each case rebuilds its call from the fields that were saved when the command was
            // first attempted.
            if (bRightCondition) {
                switch (nBLIType) {
                    case CMD_SET_COLORRING:
                        // Replays with the fee-type check on and tracking off, so the click event
                        // is not logged a second time.
                        setColorRing( this.mWorkId,  this.mWorkType, 
                                 this.mName,  this.mIsUnCheck, 
                                this.mIsNormlCR,  this.mCRFee,
                                 this.mCRDeadLine,
                                 this.mOperatorInfo, true, false);
                        return;
                    case CMD_SET_LOCAL_RING:
                        setLocalRing( this.mWorkId,  this.mWorkType, 
                                 this.mSetType,  this.mAudioUrl, false);
                        return;
                    case CMD_SET_OR_CANCEL_LIKE:
                        requestLikeOrUnLike( this.mWorkId,  this.mWorkType, 
                                 this.mIsLike);
                        return;
                    case CMD_ADD_COMMENT:
                        addComment( this.mDymId,  this.mCommentWorkId, 
                                 this.mDymType,  this.mComentContent);
                        return;
                    case CMD_SHARE:
                        requestShare( this.mWorkId,  this.mWorkType, 
                                 this.mAudioUrl);
                        return;
                    // Label commands are consumed here without any action.
                    case CMD_ADD_LABEL_COMMENT:
                        return;
                    case CMD_ADD_USER_LABEL:
                        return;
                    case CMD_ENJOY_USER:
                        setOrCancelEnjoyUser( this.mSetOrCancelEnjoyUserRequest, AppConfigHolder.getInstance().getConfigInfo());
                        return;
                    // Other codes, including 26, go to the subclass hook.
                    default:
                        handleOtherCommand(nBLIType);
                        return;
                }
            } else if (bToast) {
                toast(info.getOpenRingTypeDesc());
            }
        }
    }

    /**
     * Resumes after caller binding. For code 26 the DIY flow restarts from whichever stored item
     * is set, and mBLIType is not reset here. For codes 1 and 2 the pending code is cleared and
     * the same condition check as onActivityResult runs, but without the needCheckPerm shortcut.
     * Any other code does nothing.
     */
    protected void bindCallerSuccess() {
        // setDiyWorkColorRing repeats its own login, caller and open-task checks, so the resume
        // passes through them again.
        if (this.mBLIType == 26) {
            if (this.mSetColorRingDym != null) {
                setDiyWorkColorRing(this.mSetColorRingDym);
            } else if (this.mSetColoRingInfo != null) {
                setDiyWorkColorRing(this.mSetColoRingInfo);
            }
        } else if (this.mBLIType == 1 || this.mBLIType == 2) {
            int nBLIType = this.mBLIType;
            int nCondition = this.mCondition;
            this.mBLIType = -1;
            this.mCondition = -1;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            boolean bRightCondition;
            boolean bToast;
            // Condition -1 needs only login here too. Unknown conditions return without replaying.
            if (-1 == nCondition) {
                bRightCondition = info.isLogin();
                bToast = false;
            } else {
                switch (nCondition) {
                    case 1:
                        bRightCondition = info.isRingtoneUser();
                        bToast = info.isNeedOpenOnOfficeWebsite() && !info.isRingtoneUser();
                        break;
                    case 2:
                        bRightCondition = info.isDiyRingUser();
                        bToast = false;
                        break;
                    case 3:
                        bRightCondition = info.isDiyRingUser() && info.isRingtoneUser();
                        bToast = info.isNeedOpenOnOfficeWebsite() && !info.isRingtoneUser();
                        break;
                    default:
                        return;
                }
            }
            // The code-1 replay aborts with a tip while an open-service task for the caller is
            // still running in RingActionCache.
            if (bRightCondition) {
                if (nBLIType == 1) {
                    if (!this.mIsNormlCR) {
                        FlowerCollector.onEvent(this.mActivity, "click_lvzuan_loginsuccess");
                    }
                    if (info != null) {
                        String caller = info.getCaller();
                        if (caller != null && !"".equals(caller.trim())) {
                            QueryTaskStatusResult$TaskItem ts = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                            if (ts != null && (ts.openingDiyRing() || ts.openingRing())) {
                                toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::9");
                                return;
                            }
                        }
                    }
                    // Fee, deadline and operator text are recomputed from the stored source item
                    // for the operator known now. The first attempt may have stored values for a
                    // different operator or none at all.
                    if (info != null) {
                        if (this.mSetColoRingInfo != null) {
                            this.mOperatorInfo = this.mSetColoRingInfo.getOperatorInfo(info.getOperator());
                            this.mCRDeadLine = this.mSetColoRingInfo.getDeadLine(info.getOperator());
                            this.mCRFee = this.mSetColoRingInfo.getFee(info.getOperator());
                        } else if (this.mSetColorRingDym != null) {
                            this.mOperatorInfo = this.mSetColorRingDym.getOperatorInfo(info.getOperator());
                            this.mCRDeadLine = this.mSetColorRingDym.getDeadLine(info.getOperator());
                            this.mCRFee = this.mSetColorRingDym.getFee(info.getOperator());
                        } else if (this.mSetColorRingSuitRing != null) {
                            this.mOperatorInfo = this.mSetColorRingSuitRing.getOperatorInfo(info.getOperator());
                            this.mCRDeadLine = this.mSetColorRingSuitRing.getDeadLine(info.getOperator());
                            this.mCRFee = this.mSetColorRingSuitRing.getFee(info.getOperator());
                        }
                    }
                    // The suit path goes through setColorRingWithDlg only when the suit was
                    // started with onlyColorring false, matching the branch taken the first time.
                    if (this.mSetColorRingSuitRing != null && !this.mSetSuitOnlyColorring) {
                        setColorRingWithDlg(this.mWorkId, this.mWorkType, this.mName, this.mIsUnCheck,
                                this.mIsNormlCR, this.mCRFee, this.mCRDeadLine, this.mOperatorInfo,
                                this.mSuitName, true, false);
                    } else {
                        setColorRing(this.mWorkId, this.mWorkType, this.mName, this.mIsUnCheck,
                                this.mIsNormlCR, this.mCRFee, this.mCRDeadLine, this.mOperatorInfo, true, false);
                    }
                } else if (nBLIType == 2) {
                    // Code 2 replays the local-ring download without logging the click again.
                    setLocalRing(this.mWorkId, this.mWorkType, this.mSetType, this.mAudioUrl, false);
                }
            } else if (bToast) {
                toast(info.getOpenRingTypeDesc());
            }
        }
    }

    protected void onAddLabelAnim() {
    }

    protected final void login(int bli_type) {
    }

    protected final void loginBindWeibo(int pt) {
    }

    /**
     * Makes the dym the local-ring source and clears the ring-item source. mLocalRingName is the
     * dym's name with every '*' turned into 'x'. The download then starts with tracking. Example:
     * "a*b" gives "axb".
     */
    protected final void setLocalRing(String setType, FriendsDymInfo info) {
        if (info != null) {
            this.mSetLocalInfo = info;
            this.mSetLocalRing = null;
            this.mLocalRingName = info.mName.replaceAll("[*]", "x");
            setLocalRing(info.mWorkId, info.mWorkType, setType, info.getAudioUrl(), true);
        }
    }

    protected final void setLocalRing(String setType, QueryRingResListResult.RingResItem item) {
        // Both title and audio url must be non-empty; otherwise the call does nothing.
        if (item != null && !StringUtil.isEmpty(item.getTitle())) {
            if (!StringUtil.isEmpty(item.getAudioUrl())) {
                // Mirror of the dym overload: this item becomes the source and the dym source is
                // cleared.
                this.mSetLocalRing = item;
                this.mSetLocalInfo = null;
                this.mLocalRingName = item.getTitle().replaceAll("[*]", "x");
                setLocalRing(item.getId(), item.getType(), setType, item.getAudioUrl(), true);
            }
        }
    }

    /**
     * The suit overload sets only the name and starts the download. It leaves mSetLocalInfo and
     * mSetLocalRing as they were.
     */
    protected final void setLocalRing(String setType, SuitItem$SuitRing item) {
        if (item != null) {
            this.mLocalRingName = item.mResName.replaceAll("[*]", "x");
            setLocalRing(item.mWorkId, item.mWorkType, setType, item.getAudioUrl(), true);
        }
    }

    /**
     * Core local-ring set. It stops with a storage tip when RingFolders.canStore is false after
     * makeFolders. Otherwise it stores the arguments for replay and for the download callbacks,
     * then hands the url to onDownloadRingring.
     */
    protected final void setLocalRing( String workId,  String workType, 
             String setType,  String url, boolean track) {
        if (track) {
            FlowerCollector.onEvent(this.mActivity, "click_set_localring");
        }
        // makeFolders runs before the storage check, so the check sees the folders that are in
        // place by then.
        com.iflytek.ui.helper.RingFolders.makeFolders();
        if (!com.iflytek.ui.helper.RingFolders.canStore()) {
            toast(R.string.sd_inexistence_tips, "BaseBLIViewEntity::6");
            return;
        }
        // The command is now running, so a later login result must not replay it.
        this.mBLIType = -1;
        this.mWorkId =  workId;
        this.mWorkType =  workType;
        this.mSetType =  setType;
        this.mAudioUrl =  url;
        // The download itself continues on the UI thread through BaseBLIViewEntity$9.
        onDownloadRingring(url);
    }

    /**
     * Core color-ring set. Every argument is stored first so that a login or binding detour can
     * replay this exact call. No config, or a logged-out user, goes to the login dialog with
     * CMD_SET_COLORRING. A logged-in user without a caller goes to caller binding. With a caller,
     * the order is placed.
     */
    final void setColorRing( String workId,  String workType, 
             String name,  boolean unCheckMember, 
            boolean isNormlCR,  String crFee,
             String crDeadLine, String operatorInfo, boolean needCheckTakeFeeType, boolean track) {
        // The pending code is cleared here, which also finishes any replay that led into this
        // call.
        this.mBLIType = -1;
        this.mWorkId =  workId;
        this.mWorkType =  workType;
        this.mName =  name;
        this.mIsUnCheck =  unCheckMember;
        this.mIsNormlCR =  isNormlCR;
        this.mCRFee =  crFee;
        this.mCRDeadLine =  crDeadLine;
        this.mOperatorInfo =  operatorInfo;
        if (track) {
            if ( this.mIsNormlCR) {
                FlowerCollector.onEvent(this.mActivity, "click_optring_setcolorring");
            } else {
                FlowerCollector.onEvent(this.mActivity, "click_lvzuan_setcolorring");
            }
        }
        // Both the login and the binding detours record CMD_SET_COLORRING, which bindCallerSuccess
        // and onPhoneLoginSuccess resume.
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            loginWithCallerAtSetColorring(CMD_SET_COLORRING);
            return;
        } else if (info.hasCaller()) {
            RingBusinesses.init();
            ColorRingBusiness bussiness = RingBusinesses.getColorRingBusiness();
            bussiness.setListener((ColorRingBusinessListener) this);
            bussiness.setOpenServiceListener((OpenServiceListener) this);
            // An operator ring needs CR info for the user's operator in mResOperatorInfo. That
            // field is filled only by the item-level overloads.
            if ( this.mIsNormlCR) {
                if (QueryRingResListResult.RingResItem.hasCRInfoAtOperator(
                         this.mResOperatorInfo, info.getOperator())) {
                     String user_id = info.getUserId();
                    com.iflytek.http.protocol.setoperatorcolorring.SetOperatorColorRingRequest request = new com.iflytek.http.protocol.setoperatorcolorring.SetOperatorColorRingRequest(user_id,  workId,  info.getCaller());
                    bussiness.orderOperatorRing(this.mActivity, request,  this.mName,  this.mOperatorInfo,  this.mCRFee,  this.mCRDeadLine, null, needCheckTakeFeeType);
                    return;
                }
                // Without CR info for that operator, a tip is shown and notifySetColorRingAdapter
                // lets the subclass refresh its row state.
                toast(R.string.cannot_set_colorring_tip, "");
                notifySetColorRingAdapter();
                return;
            } else {
                // DIY path: the request is built with the user id, the work, the "support free
                // use" text and the caller.
                String mID = info.getUserId();
                com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request request = new com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request(mID,  workId,  workType, 
                         name,  unCheckMember, this.mActivity.getString(R.string.support_free_use), info.getCaller());
                boolean isDiyRingUser = info.isDiyRingUser2();
                // openLackingServices is set when any one of DIY, ring or ringtone-setting is
                // unavailable. Example: a DIY user whose area cannot set ringtones still gets the
                // flag.
                if (!info.isDiyRingUser2() || !info.isRingUser2() || !info.isRingtoneSetable()) {
                    request.openLackingServices = true;
                }
                bussiness.orderDiyRing(this.mActivity, request, this.mName, null, isDiyRingUser);
                return;
            }
        } else {
            bindCallerAtSetColorring(CMD_SET_COLORRING);
            return;
        }
    }

    /**
     * Same flow as setColorRing with a suit name added. On the DIY path it shows a wait dialog,
     * hands it to the business, and passes checkSetOnlyColorRing on to orderDiyRing. The operator
     * path always passes true for the fee-type check.
     */
    final void setColorRingWithDlg( String workId,  String workType, 
             String name,  boolean unCheckMember, 
            boolean isNormlCR,  String crFee,
             String crDeadLine,  String operatorInfo, String suitName, boolean checkSetOnlyColorRing, boolean track) {
        this.mBLIType = -1;
        this.mWorkId =  workId;
        this.mWorkType =  workType;
        this.mName =  name;
        this.mSuitName =  suitName;
        this.mIsUnCheck =  unCheckMember;
        this.mIsNormlCR =  isNormlCR;
        this.mCRFee =  crFee;
        this.mCRDeadLine =  crDeadLine;
        this.mOperatorInfo =  operatorInfo;
        if (track) {
            if ( this.mIsNormlCR) {
                FlowerCollector.onEvent(this.mActivity, "click_optring_setcolorring");
            } else {
                FlowerCollector.onEvent(this.mActivity, "click_lvzuan_setcolorring");
            }
        }
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            loginWithCallerAtSetColorring(CMD_SET_COLORRING);
            return;
        } else if (info.hasCaller()) {
            RingBusinesses.init();
            ColorRingBusiness bussiness = RingBusinesses.getColorRingBusiness();
            bussiness.setListener((ColorRingBusinessListener) this);
            bussiness.setOpenServiceListener((OpenServiceListener) this);
            if ( this.mIsNormlCR) {
                if (QueryRingResListResult.RingResItem.hasCRInfoAtOperator(
                         this.mResOperatorInfo, info.getOperator())) {
                     String user_id = info.getUserId();
                    com.iflytek.http.protocol.setoperatorcolorring.SetOperatorColorRingRequest request = new com.iflytek.http.protocol.setoperatorcolorring.SetOperatorColorRingRequest(user_id,  workId,  info.getCaller());
                    bussiness.orderOperatorRing(this.mActivity, request,  this.mName,  this.mOperatorInfo,  this.mCRFee,  this.mCRDeadLine,  suitName, true);
                    return;
                }
                toast(R.string.cannot_set_colorring_tip, "");
                notifySetColorRingAdapter();
                return;
            }
            // A wait dialog that is already showing is reused, so only one dialog is on screen.
            if (this.mWaitDialog == null || !this.mWaitDialog.isShowing()) {
                showWaitDialog(-1, true, -10000);
            }
            bussiness.setWaitDialog(this.mWaitDialog);
            String mID = info.getUserId();
            com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request request = new com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request(mID,  workId,  workType, 
                     name,  unCheckMember, this.mActivity.getString(R.string.support_free_use), info.getCaller());
            if (!info.isDiyRingUser2() || !info.isRingUser2() || !info.isRingtoneSetable()) {
                request.openLackingServices = true;
            }
            // The suit name is passed along so the business can name the suit in its dialogs.
            bussiness.orderDiyRing(this.mActivity, request, this.mName,  suitName,  checkSetOnlyColorRing);
            return;
        } else {
            bindCallerAtSetColorring(CMD_SET_COLORRING);
            return;
        }
    }

    /**
     * Applies a file that is already downloaded from the download folder. Set type "1" sets the
     * alarm, "0" the ringtone and "2" the notification, compared ignoring case. Any other type, or
     * a missing file, does nothing.
     */
    protected final void setLocalRing( WebMusicItem local, String setType) {
        String fileName = local.getFileName();
        com.iflytek.ui.helper.RingFolders.makeFolders();
        String path = com.iflytek.ui.helper.RingFolders.downloadDir() + fileName;
        File file = new File(path);
        if (file.exists()) {
            // 46 is the char code of '.'. The title is the file name without its last extension.
            // Example: "song_app_x.mp3" becomes "song_app_x", while ".mp3" stays whole because its
            // dot is at position 0.
            int pos = fileName.lastIndexOf(46);
            if (pos > 0) {
                fileName = fileName.substring(0, pos);
            }
            int okTip;
            int errorTip;
            boolean bSet;
            // The success or failure tip is chosen together with the setter, so each kind of
            // setting reports its own result.
            if ("1".equalsIgnoreCase( setType)) {
                bSet = RingtoneSetter.setAlarm( this.mContext, file.getAbsolutePath(), fileName);
                okTip = R.string.set_alarm_success;
                errorTip = R.string.set_alarm_failed;
            } else if ("0".equalsIgnoreCase( setType)) {
                bSet = RingtoneSetter.setRingtone( this.mContext, file.getAbsolutePath(), fileName);
                okTip = R.string.set_ringring_success;
                errorTip = R.string.set_ringring_failed;
            } else if ("2".equalsIgnoreCase( setType)) {
                bSet = RingtoneSetter.setNotification( this.mContext, file.getAbsolutePath(), fileName);
                okTip = R.string.set_sms_success;
                errorTip = R.string.set_sms_failed;
            } else {
                return;
            }
            if (bSet) {
                toast(okTip, "BaseBLIViewEntity::19");
            } else {
                toast(errorTip, "BaseBLIViewEntity::20");
            }
        }
    }

    /**
     * Keeps req so CMD_ENJOY_USER can replay it. When the user is logged in and the target is not
     * the user, the user id is filled in, the request is sent with its post content as tag, and a
     * wait dialog keyed by its type id is shown.
     */
    protected final void setOrCancelEnjoyUser( SetOrCancelEnjoyUserRequest req, ConfigInfo info) {
        this.mSetOrCancelEnjoyUserRequest =  req;
        if (info != null && !info.isNotLogin()) {
            String am_id = info.getUserId();
            // Following oneself sends nothing. So does being logged out.
            if (!am_id.equals( req.targetId)) {
                this.mSetOrCancelEnjoyUserRequest.userId = am_id;
                String strTag =  req.getPostContent();
                BaseBLIViewEntity$HttpReqListener baseBLIViewEntity$HttpReqListener = this.mReqListener;
                Context context = this.mContext;
                this.mReqHandler = HttpRequestSender.send( req, baseBLIViewEntity$HttpReqListener, strTag, null);
                // The dialog id is the request type id, which is how onTimeout and onCancel find
                // the request to cancel.
                showWaitDialog(30000, true,  req.getRequestTypeId());
                return;
            }
        }
    }

    /**
     * Sends a like or unlike for the work.
     */
    protected final void requestLikeOrUnLike( String workId,  String workType, 
            boolean likeIt) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        // Without login, this only saves the arguments that onActivityResult replays for
        // CMD_SET_OR_CANCEL_LIKE. No dialog is opened here.
        if (info == null || info.isNotLogin()) {
            this.mWorkId =  workId;
            this.mWorkType =  workType;
            this.mIsLike =  likeIt;
            return;
        }
        String user_id = info.getUserId();
        com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest request = new com.iflytek.http.protocol.setorcancellike.SetOrCancelLikeRequest(user_id,  workId,  workType,  likeIt);
        String strTag = request.getPostContent();
        BaseBLIViewEntity$HttpReqListener baseBLIViewEntity$HttpReqListener = this.mReqListener;
        Context context = this.mContext;
        this.mReqHandler = HttpRequestSender.send(request, baseBLIViewEntity$HttpReqListener, strTag, null);
        showWaitDialog(30000, true, request.getRequestTypeId());
    }

    /**
     * Shares through a SetLocalRingById request of type "3" with no channel. A logged-out call
     * saves the arguments for CMD_SHARE instead.
     */
    protected final void requestShare( String workId,  String workType, 
             String url) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            this.mWorkId =  workId;
            this.mWorkType =  workType;
            this.mAudioUrl =  url;
            return;
        }
        String user_id = info.getUserId();
        // Type "3" is the same value requestWxShare sends. Only the channel differs.
        com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest request = new com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest(user_id,  workId,  workType, "3",  url, null);
        String strTag = request.getPostContent();
        BaseBLIViewEntity$HttpReqListener baseBLIViewEntity$HttpReqListener = this.mReqListener;
        Context context = this.mContext;
        this.mReqHandler = HttpRequestSender.send(request, baseBLIViewEntity$HttpReqListener, strTag, null);
        showWaitDialog(0, true, request.getRequestTypeId());
    }

    /**
     * Requests the share url of a dynamic for the current user and shows a wait dialog keyed by
     * the request type id.
     */
    protected final void requestShareUrl( String workId,  String workType) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        com.iflytek.http.protocol.sharedym.ShareDymRequest request = new com.iflytek.http.protocol.sharedym.ShareDymRequest(info.getUserId(),  workId,  workType);
        String strTag = request.getPostContent();
        BaseBLIViewEntity$HttpReqListener baseBLIViewEntity$HttpReqListener = this.mReqListener;
        Context context = this.mContext;
        this.mReqHandler = HttpRequestSender.send(request, baseBLIViewEntity$HttpReqListener, strTag, null);
        showWaitDialog(30000, true, request.getRequestTypeId());
    }

    /**
     * Like requestShare but with a channel. Without a config it does nothing, and login state is
     * not checked.
     */
    protected final void requestWxShare( String workId,  String workType, 
             String url,  String channel) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info != null) {
            String user_id = info.getUserId();
            com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest request = new com.iflytek.http.protocol.setlocalringbyid.SetLocalRingByIdRequest(user_id,  workId,  workType, "3",  url,  channel);
            String strTag = request.getPostContent();
            BaseBLIViewEntity$HttpReqListener baseBLIViewEntity$HttpReqListener = this.mReqListener;
            Context context = this.mContext;
            this.mReqHandler = HttpRequestSender.send(request, baseBLIViewEntity$HttpReqListener, strTag, null);
            showWaitDialog(0, true, request.getRequestTypeId());
        }
    }

    /**
     * When logged out, the four arguments are saved for a CMD_ADD_COMMENT replay.
     */
    protected void addComment( String userId,  String workId, 
             String fromType,  String content) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info == null || info.isNotLogin()) {
            this.mDymId =  userId;
            this.mCommentWorkId =  workId;
            this.mDymType =  fromType;
            this.mComentContent =  content;
            return;
        }
        String user_id = info.getUserId();
        // The logged-in user id goes first, followed by the parameter named userId, the work, the
        // source type and the text.
        com.iflytek.http.protocol.addcomment.AddCommentRequest request = new com.iflytek.http.protocol.addcomment.AddCommentRequest(user_id,  userId,  workId,  fromType,  content);
        String strTag = request.getPostContent();
        BaseBLIViewEntity$HttpReqListener baseBLIViewEntity$HttpReqListener = this.mReqListener;
        Context context = this.mContext;
        this.mReqHandler = HttpRequestSender.send(request, baseBLIViewEntity$HttpReqListener, strTag, null);
        showWaitDialog(0, true, request.getRequestTypeId());
    }

    public void onCancelSet( String cancelType) {
    }

    public void onSetColorring( String strType) {
    }

    protected void onDynShareUrlGet( ShareResult result) {
    }

    /**
     * Closes the wait dialog that addComment opened.
     */
    protected void onAddCommentOK() {
        dismissWaitDialog();
    }

    /**
     * A null result means the submit itself failed, and requestFailed means the server refused it.
     * Each case gets its own toast. On success a ColorRingSettingDialog names the ring, taken from
     * whichever DIY source item is set.
     */
    protected void onSetColorRingComplte( SaveWorkResult result) {
        if (result == null) {
            toast("彩铃设置提交失败,请稍后再试");
        } else if (result.requestFailed()) {
            toast("彩铃设置失败,请稍后再试");
        } else {
            String path = null;
            if (this.mSetColoRingInfo != null) {
                path = this.mSetColoRingInfo.getTitle();
            } else if (this.mSetColorRingDym != null) {
                path = this.mSetColorRingDym.mName;
            }
            // The dialog text estimates that the ring takes effect in about four hours.
            new ColorRingSettingDialog( this.mActivity, "正在为你设置彩铃", "正在为你设置彩铃《" + path + "》,预计4小时后生效", "4小时").show();
        }
    }

    protected void onEnjoyOrUnEnjoyPerson( BaseResult result) {
    }

    protected void onLikeOrUnLikeOK( ShareResult result) {
    }

    protected void onShareOK( ShareResult result) {
    }

    /**
     * The not-available handling is posted to the UI thread through runOnUiThread.
     */
    public void onBussnessNotAvailable() {
        this.mActivity.runOnUiThread(new BaseBLIViewEntity$14( this));
    }

    /**
     * Both registration callbacks go to registerBussness. The last argument is 2 for ringtone
     * registration and 1 for ringtone-user registration, which also passes the url as the caller
     * key.
     */
    public void onNeedRegRingtone(int clickLink) {
        registerBussness(clickLink, null, 2);
    }

    public final void onNeedRegRingtoneUser(int clickKlink, String url) {
        registerBussness(clickKlink, url, 1);
    }

    /**
     * Business callbacks are posted through mUIHandler rather than handled in place.
     */
    @Override
    public final void onNoCaller() {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$4( this));
    }

    /**
     * The result and the link flag go into the posted event.
     */
    public void onOrderRingtoneSuccess(BaseResult result, int clickLink) {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$3( this, clickLink, result));
    }

    /**
     * Resumes after phone login. It works like bindCallerSuccess but skips the service-condition
     * check and does not clear mBLIType first. The replayed setColorRing or setColorRingWithDlg
     * clears it.
     */
    protected void onPhoneLoginSuccess() {
        if ( this.mBLIType == 26) {
            if ( this.mSetColorRingDym != null) {
                setDiyWorkColorRing( this.mSetColorRingDym);
            } else if ( this.mSetColoRingInfo != null) {
                setDiyWorkColorRing( this.mSetColoRingInfo);
            }
        } else if ( this.mBLIType == 1) {
            // Only the DIY path, where mIsNormlCR is false, logs the login-success event.
            if (!this.mIsNormlCR) {
                FlowerCollector.onEvent(this.mActivity, "click_lvzuan_loginsuccess");
            }
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null) {
                String caller = info.getCaller();
                if (caller != null && !"".equals(caller.trim())) {
                    QueryTaskStatusResult$TaskItem item = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                    if (item != null && (item.openingDiyRing() || item.openingRing())) {
                        toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::10");
                        return;
                    }
                }
            }
            if (info != null) {
                if ( this.mSetColoRingInfo != null) {
                     this.mOperatorInfo =  this.mSetColoRingInfo.getOperatorInfo(info.getOperator());
                     this.mCRDeadLine =  this.mSetColoRingInfo.getDeadLine(info.getOperator());
                     this.mCRFee =  this.mSetColoRingInfo.getFee(info.getOperator());
                } else if ( this.mSetColorRingDym != null) {
                     this.mOperatorInfo =  this.mSetColorRingDym.getOperatorInfo(info.getOperator());
                     this.mCRDeadLine =  this.mSetColorRingDym.getDeadLine(info.getOperator());
                     this.mCRFee =  this.mSetColorRingDym.getFee(info.getOperator());
                } else if ( this.mSetColorRingSuitRing != null) {
                     this.mOperatorInfo =  this.mSetColorRingSuitRing.getOperatorInfo(info.getOperator());
                     this.mCRDeadLine =  this.mSetColorRingSuitRing.getDeadLine(info.getOperator());
                     this.mCRFee =  this.mSetColorRingSuitRing.getFee(info.getOperator());
                }
            }
            // A suit that was started with onlyColorring false goes through the dialog variant
            // again, together with its suit name.
            if ( this.mSetColorRingSuitRing != null &&  !this.mSetSuitOnlyColorring) {
                setColorRingWithDlg( this.mWorkId,  this.mWorkType, 
                         this.mName,  this.mIsUnCheck,  this.mIsNormlCR, 
                         this.mCRFee,  this.mCRDeadLine,  this.mOperatorInfo,  this.mSuitName, true, false);
                return;
            }
            setColorRing( this.mWorkId,  this.mWorkType, 
                     this.mName,  this.mIsUnCheck,  this.mIsNormlCR, 
                     this.mCRFee,  this.mCRDeadLine,  this.mOperatorInfo, true, false);
        }
    }

    protected void onClickSetOkBtn() {
    }

    protected void onClickPizzaItem(RingLabel label) {
    }

    public final void onShowFreeActivity(int resultCode, FreeTips freeTips) {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$5( this, resultCode, freeTips));
    }

    public final void onShowFreeActivityExpire(int resultCode, FreeTips freeTips, String result) {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$6( this, freeTips, result));
    }

    /**
     * Once the missing service is open, the stored DIY item is saved as a work. Nothing happens
     * when no DIY item is stored.
     */
    public void onOpenRingSuccess() {
        if ( this.mSetColorRingDym != null) {
            saveWorkRequest( this.mSetColorRingDym.mWorkId,  this.mSetColorRingDym.getAudioUrl(),  this.mSetColorRingDym.getTitle());
        } else if ( this.mSetColoRingInfo != null) {
            saveWorkRequest( this.mSetColoRingInfo.getId(),  this.mSetColoRingInfo.getAudioUrl(),  this.mSetColoRingInfo.getTitle());
        }
    }

    /**
     * Task-success hooks default to doing nothing.
     */
    public void onOpenRingTaskSuccess( SubmitColorringTaskResult result, int resultCode) {
    }

    public void onOpenDiyRingTaskSuccess( SubmitColorringTaskResult result, int resultCode) {
    }

    /**
     * Same save step as onOpenRingSuccess, run once the DIY service is open.
     */
    public void onOpenDiyRingSuccess(int resultCode) {
        if ( this.mSetColorRingDym != null) {
            saveWorkRequest( this.mSetColorRingDym.mWorkId,  this.mSetColorRingDym.getAudioUrl(),  this.mSetColorRingDym.getTitle());
        } else if ( this.mSetColoRingInfo != null) {
            saveWorkRequest( this.mSetColoRingInfo.getId(),  this.mSetColoRingInfo.getAudioUrl(),  this.mSetColoRingInfo.getTitle());
        }
    }

    public void onOpenRingtoneSuccess( BaseResult result) {
    }

    /**
     * Error tips are shown from an event posted through mUIHandler.
     */
    public void onRingTipError(String result) {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$7( this, result));
    }

    /**
     * Download requests are handed to BaseBLIViewEntity$9 on the UI thread together with the url.
     */
    public void onDownloadRingring( String url) {
        this.mActivity.runOnUiThread(new BaseBLIViewEntity$9( this, url));
    }

    public void onDownloadTipError( String result) {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$8( this, result));
    }

    /**
     * No-op hooks for the open-DIY dialog buttons.
     */
    public void onOpenDiyRingClickCancel(int opt) {
    }

    public void onOpenDiyRingClickOK(int opt) {
    }

    public void onOpenDiyRingEnter(int opt) {
    }

    /**
     * Remembers bli_type for bindCallerSuccess and shows an UplinkLoginDialog. The dialog is type
     * 4 with a tip when SMS uplink is supported for the device number, and type 1 otherwise.
     */
    protected final void bindCaller(int bli_type) {
        this.mBLIType = bli_type;
        int dialogType = 1;
        String phone = PhoneInfoMgr.getInstance( this.mContext).getPhoneNumber();
        // The device's own number decides whether SMS uplink binding is offered.
        if (AppConfigHolder.getInstance().getConfigInfo().isSupportSMSUpLink(phone)) {
            dialogType = 4;
        }
        UplinkLoginDialog bindDlg = new UplinkLoginDialog( this.mContext, dialogType, null);
        // Only the type-4 dialog gets the change-type tip.
        if (dialogType == 4) {
            bindDlg.setTip( this.mContext.getString(R.string.phone_login_changetype_normal_settip));
        }
        bindDlg.setBindListener( this.mPhoneBindListener);
        bindDlg.show();
    }

    /**
     * Shows UplinkLoginDialog type 4 when SMS uplink is supported, otherwise PhoneNumberDialog type 1; both report to
     * mPhoneBindListener.
     */
    protected final void bindCallerAtSetColorring( int bli_type) {
        this.mBLIType =  bli_type;
        String phone = PhoneInfoMgr.getInstance( this.mContext).getPhoneNumber();
        if (AppConfigHolder.getInstance().getConfigInfo().isSupportSMSUpLink(phone)) {
            UplinkLoginDialog bindDlg = new UplinkLoginDialog( this.mContext, 4, null);
            bindDlg.setBindListener( this.mPhoneBindListener);
            bindDlg.setTip( this.mContext.getString(R.string.phone_login_changetype_normal_settip));
            bindDlg.show();
            return;
        }
        com.iflytek.control.dialog.PhoneNumberDialog bindDlg = new com.iflytek.control.dialog.PhoneNumberDialog( this.mContext, 1, null);
        bindDlg.setBindListener( this.mPhoneBindListener);
        bindDlg.show();
    }

    /**
     * Shows UplinkLoginDialog type 5 with the caller prefilled when SMS uplink is supported, otherwise PhoneNumberDialog
     * type 0; both report to mPhoneLoginStatusListener.
     */
    public final void loginWithCaller( int bli_type,  String caller) {
        this.mBLIType =  bli_type;
        String phone = PhoneInfoMgr.getInstance( this.mContext).getPhoneNumber();
        if (AppConfigHolder.getInstance().getConfigInfo().isSupportSMSUpLink(phone)) {
            UplinkLoginDialog phoneDlg = new UplinkLoginDialog( this.mContext, 5, this.mPhoneLoginStatusListener);
            phoneDlg.setTip( this.mContext.getString(R.string.phone_login_changetype_normal_settip));
            phoneDlg.setCaller( caller);
            phoneDlg.show();
            return;
        }
        com.iflytek.control.dialog.PhoneNumberDialog phoneDlg = new com.iflytek.control.dialog.PhoneNumberDialog( this.mContext, 0, this.mPhoneLoginStatusListener);
        phoneDlg.setCaller( caller);
        phoneDlg.show();
    }

    /**
     * Like loginWithCaller but without a prefilled caller. setColorRing and setDiyWorkColorRing
     * use it when nobody is logged in.
     */
    public final void loginWithCallerAtSetColorring( int bli_type) {
        this.mBLIType =  bli_type;
        String phone = PhoneInfoMgr.getInstance( this.mContext).getPhoneNumber();
        if (AppConfigHolder.getInstance().getConfigInfo().isSupportSMSUpLink(phone)) {
            UplinkLoginDialog phoneDlg = new UplinkLoginDialog( this.mContext, 5, this.mPhoneLoginStatusListener);
            phoneDlg.setTip( this.mContext.getString(R.string.phone_login_changetype_normal_settip));
            phoneDlg.show();
            return;
        }
        new com.iflytek.control.dialog.PhoneNumberDialog( this.mContext, 0, this.mPhoneLoginStatusListener).show();
    }

    /**
     * The registration work is posted through mUIHandler, with the link flag, caller key and link
     * type.
     */
    final void registerBussness( int clickKlink,  String callerkey, 
            int clinkType) {
        this.mUIHandler.postEvent(new BaseBLIViewEntity$10( this, clickKlink,  callerkey, 
                clinkType));
    }

    /**
     * Cancels and forgets the background request. It does nothing when none is pending.
     */
    public void cancelAddLabel() {
        if (this.mBackgroundReqHandler != null) {
            this.mBackgroundReqHandler.cancel();
            this.mBackgroundReqHandler = null;
        }
    }

    /**
     * Reaches only the newest HttpRequestSender request, because every send replaces mReqHandler.
     */
    private void cancelReq() {
        if (this.mReqHandler != null) {
            this.mReqHandler.cancel();
            this.mReqHandler = null;
        }
    }

    /**
     * Starts a per-number contact fetch that reports to BaseBLIViewEntity$12, then posts
     * BaseBLIViewEntity$13 to the UI thread. The fetcher is kept so the GET_CONTACTS_DIALOGID and
     * -100 timeout or cancel paths can stop it.
     */
    public final void getContacts() {
        this.mContactsFetcherHelper = new RingContactFetcher();
        this.mContactsFetcherHelper.fetchPerNumber( this.mContext, new BaseBLIViewEntity$12( this));
        this.mActivity.runOnUiThread(new BaseBLIViewEntity$13( this));
    }

    /**
     * True only with a config whose area allows both ringtone setting and DIY opening. Each
     * refusal shows the same not-supported toast. Without a config it returns false without a
     * toast.
     */
    private boolean cheackSetColorRingAbleWithHint() {
        boolean able = false;
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info != null) {
            if (!info.isRingtoneSetable()) {
                toast("很抱歉，你所在的地市暂不支持");
            } else if (!info.isCanOpenDiyRing()) {
                toast("很抱歉，你所在的地市暂不支持");
            } else {
                able = true;
            }
        }
        return able;
    }

    /**
     * Entry point for list items. It makes this item the only color-ring source and refuses with a
     * tip while an open-service task runs for the caller. It then derives fee, deadline and
     * operator text for the user's operator, which stay null without a config, and records the
     * item's operator field for the operator-ring check. The core setColorRing is called with
     * tracking.
     */
    protected final void setColorRing(QueryRingResListResult.RingResItem item, boolean isUnCheck) {
        String operatorInfo = null;
        String crDeadLine = null;
        String crFee = null;
        if (item != null) {
            this.mSetColorRingDym = null;
            this.mSetColoRingInfo = item;
            this.mSetColorRingSuitRing = null;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null) {
                String caller = info.getCaller();
                // An empty or blank caller skips the pending-task check.
                if (caller != null && !"".equals(caller.trim())) {
                    QueryTaskStatusResult$TaskItem ts = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                    if (ts != null && (ts.openingDiyRing() || ts.openingRing())) {
                        toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::4");
                        return;
                    }
                }
            }
            if (info != null) {
                // The operator-specific values are read from the item for the operator in the
                // config.
                operatorInfo = item.getOperatorInfo(info.getOperator());
                crDeadLine = item.getDeadLine(info.getOperator());
                crFee = item.getFee(info.getOperator());
            }
            // This copy lets the core method test CR availability for the user's operator.
            this.mResOperatorInfo = item.mOperator;
            setColorRing(item.getId(), item.getType(), item.getTitle(), isUnCheck, item.isNormalCR(), crFee, crDeadLine, operatorInfo, true, true);
        }
    }

    /**
     * Same flow as the ring-item overload, with the dym as the only source.
     */
    protected final void setColorRing(FriendsDymInfo item, boolean isUnCheck) {
        String operatorInfo = null;
        String crDeadLine = null;
        String crFee = null;
        if (item != null) {
            this.mSetColorRingDym = item;
            this.mSetColoRingInfo = null;
            this.mSetColorRingSuitRing = null;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null) {
                String caller = info.getCaller();
                if (caller != null && !"".equals(caller.trim())) {
                    QueryTaskStatusResult$TaskItem ts = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                    if (ts != null && (ts.openingDiyRing() || ts.openingRing())) {
                        toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::3");
                        return;
                    }
                }
            }
            if (info != null) {
                operatorInfo = item.getOperatorInfo(info.getOperator());
                crDeadLine = item.getDeadLine(info.getOperator());
                crFee = item.getFee(info.getOperator());
            }
            this.mResOperatorInfo = item.mOperator;
            setColorRing(item.mWorkId, item.mWorkType, item.mName, isUnCheck, item.isNormalCR(), crFee, crDeadLine, operatorInfo, true, true);
        }
    }

    /**
     * Suit entry point. It has the same checks and operator values as the other overloads, then
     * branches on onlyColorring.
     */
    protected final void setColorRing(SuitItem$SuitRing item, String suitName, boolean isUnCheck, boolean onlyColorring) {
        String operatorInfo = null;
        String crDeadLine = null;
        String crFee = null;
        if (item != null) {
            this.mSetColorRingDym = null;
            this.mSetColoRingInfo = null;
            this.mSetColorRingSuitRing = item;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null) {
                String caller = info.getCaller();
                if (caller != null && !"".equals(caller.trim())) {
                    QueryTaskStatusResult$TaskItem ts = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                    if (ts != null && (ts.openingDiyRing() || ts.openingRing())) {
                        toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::5");
                        return;
                    }
                }
            }
            if (info != null) {
                operatorInfo = item.getOperatorInfo(info.getOperator());
                crDeadLine = item.getDeadLine(info.getOperator());
                crFee = item.getFee(info.getOperator());
            }
            this.mResOperatorInfo = item.mOperator;
            // true sends the ring through setColorRing. false sends it through setColorRingWithDlg
            // with the suit name. The flag is stored for a later replay.
            this.mSetSuitOnlyColorring =  onlyColorring;
            if ( this.mSetSuitOnlyColorring) {
                setColorRing(item.mWorkId, item.mWorkType, item.mResName, isUnCheck, item.isNormalCR(), crFee, crDeadLine, operatorInfo, true, true);
                return;
            }
            setColorRingWithDlg(item.mWorkId, item.mWorkType, item.mResName, isUnCheck, item.isNormalCR(), crFee, crDeadLine, operatorInfo,  suitName, true, true);
        }
    }

    /**
     * DIY-work flow for a ring item. After the open-task check and the analytics event, a
     * logged-out user goes to login and a user without a caller goes to binding, both with code 26
     * for the resume. An area that cannot set rings stops with a toast.
     */
    protected void setDiyWorkColorRing(QueryRingResListResult.RingResItem item) {
        if (item != null) {
            this.mSetColorRingDym = null;
            this.mSetColoRingInfo = item;
            this.mSetColorRingSuitRing = null;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null) {
                String caller = info.getCaller();
                if (caller != null && !"".equals(caller.trim())) {
                    QueryTaskStatusResult$TaskItem ts = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                    if (ts != null && (ts.openingDiyRing() || ts.openingRing())) {
                        toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::3");
                        return;
                    }
                }
            }
            // The event is logged before the login and caller checks, so a detour logs it too.
            FlowerCollector.onEvent(this.mActivity, "click_lvzuan_setcolorring");
            if (info == null || info.isNotLogin()) {
                loginWithCallerAtSetColorring(CMD_SET_NEW_DIY_COLORRING);
            } else if (!info.hasCaller()) {
                bindCallerAtSetColorring(CMD_SET_NEW_DIY_COLORRING);
            } else if (cheackSetColorRingAbleWithHint()) {
                AccountInfo accountInfo = info.getAccountInfo();
                // An account that already has both DIY and ring services saves the work at once.
                // Otherwise the ring status is queried first, and onQueryRingstatusComplte
                // decides.
                if (accountInfo != null && accountInfo.isDiyRingUser2() && accountInfo.isRingUser2()) {
                    saveWorkRequest(item.getId(), item.getAudioUrl(), item.getTitle());
                    return;
                }
                // The status query is type "3" for the caller. The wait dialog's id is the request
                // type id, so a timeout or cancel can call cancelAll with that id.
                com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5 request = new com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5(info.getCaller(), "3");
                this.mRequestQueue.add(RequestBuilder.build(request, this.mVolleyRequestListener));
                showWaitDialog(0, true, request.getRequestTypeId());
            }
        }
    }

    /**
     * Same DIY-work flow with the dym as the only source.
     */
    protected void setDiyWorkColorRing(FriendsDymInfo item) {
        if (item != null) {
            this.mSetColorRingDym = item;
            this.mSetColoRingInfo = null;
            this.mSetColorRingSuitRing = null;
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null) {
                String caller = info.getCaller();
                if (caller != null && !"".equals(caller.trim())) {
                    QueryTaskStatusResult$TaskItem ts = com.iflytek.cache.RingActionCache.getOpenServiceTask(caller);
                    if (ts != null && (ts.openingDiyRing() || ts.openingRing())) {
                        toast(R.string.opening_diyring_tip, "BaseBLIViewEntity::3");
                        return;
                    }
                }
            }
            FlowerCollector.onEvent(this.mActivity, "click_lvzuan_setcolorring");
            if (info == null || info.isNotLogin()) {
                loginWithCallerAtSetColorring(CMD_SET_NEW_DIY_COLORRING);
            } else if (!info.hasCaller()) {
                bindCallerAtSetColorring(CMD_SET_NEW_DIY_COLORRING);
            } else if (cheackSetColorRingAbleWithHint()) {
                AccountInfo accountInfo = info.getAccountInfo();
                if (accountInfo != null && accountInfo.isDiyRingUser2() && accountInfo.isRingUser2()) {
                    saveWorkRequest(item.mWorkId, item.getAudioUrl(), item.getTitle());
                    return;
                }
                com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5 request = new com.iflytek.http.protocol.queryuserringstatusv5.QueryUserRingStatusRequestV5(info.getCaller(), "3");
                this.mRequestQueue.add(RequestBuilder.build(request, this.mVolleyRequestListener));
                showWaitDialog(0, true, request.getRequestTypeId());
            }
        }
    }

    /**
     * Writes the fresh DIY and ring statuses into the account before deciding. With both services
     * open, the stored work is saved. Otherwise the wait dialog closes and OpenServiceDialog.a is
     * called with a condition for the missing services.
     */
    final void onQueryRingstatusComplte(QueryUserRingStatusResultV5 result) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        if (info != null) {
            boolean bOK;
            AccountInfo accountInfo = info.getAccountInfo();
            // Both statuses are written to the account, the DIY one together with the activity.
            accountInfo.setUserDIYRingStatus2(result.mDiyRingStatus, true, this.mActivity);
            accountInfo.setUserRingStatus2(result.mCRingStatus, true);
            if (accountInfo.isDiyRingUser2() && accountInfo.isRingUser2()) {
                bOK = true;
            } else {
                bOK = false;
            }
            if (bOK) {
                if (this.mSetColorRingDym != null) {
                    saveWorkRequest(this.mSetColorRingDym.mWorkId, this.mSetColorRingDym.getAudioUrl(), this.mSetColorRingDym.getTitle());
                } else if (this.mSetColoRingInfo != null) {
                    saveWorkRequest(this.mSetColoRingInfo.getId(), this.mSetColoRingInfo.getAudioUrl(), this.mSetColoRingInfo.getTitle());
                }
            } else {
                dismissWaitDialog();
                // Condition 3 when both services are missing, 1 when only ring is missing, 2 when
                // only DIY is missing. This matches how onActivityResult reads mCondition.
                int condition = -1;
                if (!accountInfo.isDiyRingUser2() && !accountInfo.isRingUser2()) {
                    condition = 3;
                } else if (!accountInfo.isRingUser2()) {
                    condition = 1;
                } else if (!accountInfo.isDiyRingUser2()) {
                    condition = 2;
                }
                if (condition != -1) {
                    String diyWorkName = null;
                    if (this.mSetColorRingDym != null) {
                        diyWorkName = this.mSetColorRingDym.mName;
                    } else if (this.mSetColoRingInfo != null) {
                        diyWorkName = this.mSetColoRingInfo.getTitle();
                    }
                    // The name of the stored work is passed along, and this entity serves as both
                    // listeners.
                    OpenServiceDialog.a(this.mActivity, condition, null, null, diyWorkName, null, true, this, this);
                }
            }
        }
    }

    /**
     * Stores the id, url and title, then queues a SaveWorkRequest built from the url and title
     * with "2", "2", plus the work id. An existing wait dialog is given this request's id and
     * shown again. Otherwise a new one is opened.
     */
    private void saveWorkRequest(String workId, String url, String title) {
        this.mWorkId = workId;
        this.mAudioUrl = url;
        this.mName = title;
        com.iflytek.http.protocol.savework.SaveWorkRequest request = new com.iflytek.http.protocol.savework.SaveWorkRequest(this.mAudioUrl, this.mName, "2", "2");
        // Only the last of the four setWork values carries data, the work id.
        request.setWork("", "", "", workId);
        this.mRequestQueue.add(RequestBuilder.build(request, this.mVolleyRequestListener));
        // Reusing the dialog keeps the spinner that the status query already put up.
        if (this.mWaitDialog != null) {
            this.mWaitDialog.setRequestId(request.getRequestTypeId());
            this.mWaitDialog.show();
        } else {
            showWaitDialog(0, true, request.getRequestTypeId());
        }
    }

    /**
     * Download-finished callback, passed on to onUpdateLocalRingtone.
     */
    public void execute( WebMusicItem item) {
        onUpdateLocalRingtone(item);
    }

    /**
     * Applies a finished download from the download folder to the alarm or the notification sound.
     */
    protected final void onUpdateLocalRingtone( WebMusicItem item) {
        if (item != null) {
            String setType =  this.mSetType;
            // A null type or "0" is skipped here. "1" sets the alarm and "2" the notification, and
            // this comparison is case-sensitive, unlike setLocalRing(WebMusicItem, String).
            if (setType != null && !"0".equals( setType)) {
                String fileName = item.getFileName();
                com.iflytek.ui.helper.RingFolders.makeFolders();
                String path = com.iflytek.ui.helper.RingFolders.downloadDir() + fileName;
                File file = new File(path);
                if (file.exists()) {
                    // The extension is stripped the same way as in setLocalRing(WebMusicItem,
                    // String), where 46 is '.'.
                    int pos = fileName.lastIndexOf(46);
                    if (pos > 0) {
                        fileName = fileName.substring(0, pos);
                    }
                    int okTip;
                    int errorTip;
                    boolean bSet;
                    if ("1".equals( this.mSetType)) {
                        bSet = RingtoneSetter.setAlarm( this.mContext, file.getAbsolutePath(), fileName);
                        okTip = R.string.set_alarm_success;
                        errorTip = R.string.set_alarm_failed;
                    } else if ("2".equals( this.mSetType)) {
                        bSet = RingtoneSetter.setNotification( this.mContext, file.getAbsolutePath(), fileName);
                        okTip = R.string.set_sms_success;
                        errorTip = R.string.set_sms_failed;
                    } else {
                        return;
                    }
                    if (bSet) {
                        toast(okTip, "BaseBLIViewEntity::14");
                    } else {
                        toast(errorTip, "BaseBLIViewEntity::15");
                    }
                }
            }
        }
    }

    /**
     * True only for 1 and 2, that is CMD_SET_COLORRING and CMD_SET_LOCAL_RING. Example: 26 gives
     * false, so onActivityResult checks only login for it.
     */
    protected final boolean needCheckPerm(int bli_type) {
        if (bli_type <= 0 || bli_type > 2) {
            return false;
        }
        return true;
    }

    /**
     * Stops the player only when the subclass identity test matches at the remembered page and
     * index.
     */
    protected final void stopPlayer() {
        PlayerService player = getPlayer();
        if (player != null && isTheSamePlayableItem(player.getCurrentItem(), this.mCurPlayItem, this.mCurPlayCategory, this.mCurPlayIndex)) {
            player.stopPlayer();
        }
    }

    /**
     * Creates a fresh SetMyWorkPopup on each call, with BaseBLIViewEntity$11 as its action handler
     * for item. Null view or item does nothing.
     */
    public final void showSetMyWorkDialog(View view, final FriendsDymInfo item) {
        if (view != null && item != null) {
            if (this.mSetMyWorkWindow != null) {
                this.mSetMyWorkWindow = null;
            }
            this.mSetMyWorkWindow = new SetMyWorkPopup( this.mContext, new BaseBLIViewEntity$11( this, item));
            int[] xy = new int[2];
            view.getLocationOnScreen(xy);
            int x = xy[0];
            int y = xy[1];
            int height = view.getHeight();
            // The popup is anchored just below the view. Example: a view at screen y 400 with
            // height 80 puts it at y 480.
            this.mSetMyWorkWindow.setPosition(view, x, y + height);
            this.mSetMyWorkWindow.show(view);
            return;
        }
    }

    /**
     * The author part is the formatted nickname for a dym, the singer for a ring item and the
     * singer name for a suit ring.
     */
    protected final String getRingTitle(FriendsDymInfo item, String url) {
        return getRingTitle(item.getTitle(), item.mAuthor.formatNickName(), url);
    }

    protected final String getRingTitle( QueryRingResListResult.RingResItem item, String url) {
        return getRingTitle(item.getTitle(), item.mSinger, url);
    }

    protected final String getRingTitle( SuitItem$SuitRing item, String url) {
        return getRingTitle(item.mResName, item.mSingerName, url);
    }

    // Prefers the AAC url when it is cached, or when neither version is cached yet
    protected final String getDownloadUrl(FriendsDymInfo item) {
        // When StringUtil.isEmpty(aacUrl) is true the audio url is returned unchanged. Both the cache path from
        // RingFolders.b and the ring file from getRingPath are checked, for each url.
        if (item == null) {
            return null;
        }
        String url = item.getAudioUrl();
        String aacUrl = item.getAACUrl();
        if (!StringUtil.isEmpty(aacUrl)) {
            String ringPath1 = getRingPath(item, url);
            String ringPath2 = getRingPath(item, aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String path1 = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String path2 = com.iflytek.ui.helper.RingFolders.playCacheFile(url);
            // Example: nothing cached anywhere gives aacUrl. Only the ring file saved under the
            // audio url gives the audio url.
            if (new File(path1).exists() || new File(ringPath2).exists()) {
                url = aacUrl;
            } else if (!new File(path2).exists() && !new File(ringPath1).exists()) {
                url = aacUrl;
            }
        }
        return url;
    }

    /**
     * Same choice between AAC and audio url as the dym overload.
     */
    protected final String getDownloadUrl(QueryRingResListResult.RingResItem item) {
        if (item == null) {
            return null;
        }
        String url = item.getAudioUrl();
        String aacUrl = item.getAACUrl();
        if (!StringUtil.isEmpty(aacUrl)) {
            String ringPath1 = getRingPath(item, url);
            String ringPath2 = getRingPath(item, aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String path1 = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String path2 = com.iflytek.ui.helper.RingFolders.playCacheFile(url);
            if (new File(path1).exists() || new File(ringPath2).exists()) {
                url = aacUrl;
            } else if (!new File(path2).exists() && !new File(ringPath1).exists()) {
                url = aacUrl;
            }
        }
        return url;
    }

    /**
     * Same choice between AAC and audio url, for suit rings.
     */
    protected final String getDownloadUrl(SuitItem$SuitRing item) {
        if (item == null) {
            return null;
        }
        String url = item.getAudioUrl();
        String aacUrl = item.getAACUrl();
        if (!StringUtil.isEmpty(aacUrl)) {
            String ringPath1 = getRingPath(item, url);
            String ringPath2 = getRingPath(item, aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String path1 = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String path2 = com.iflytek.ui.helper.RingFolders.playCacheFile(url);
            if (new File(path1).exists() || new File(ringPath2).exists()) {
                url = aacUrl;
            } else if (!new File(path2).exists() && !new File(ringPath1).exists()) {
                url = aacUrl;
            }
        }
        return url;
    }

    /**
     * Download-folder path named by getRingTitle. It is null when the title and author are both
     * empty.
     */
    protected final String getRingPath( FriendsDymInfo item,  String url) {
        String filename = getRingTitle(item, url);
        if (filename == null) {
            return null;
        }
        com.iflytek.ui.helper.RingFolders.makeFolders();
        return com.iflytek.ui.helper.RingFolders.downloadDir() + filename;
    }

    /**
     * Same path rule as the dym overload, using the ring item's singer.
     */
    protected final String getRingPath( QueryRingResListResult.RingResItem item,  String url) {
        String filename = getRingTitle(item, url);
        if (filename == null) {
            return null;
        }
        com.iflytek.ui.helper.RingFolders.makeFolders();
        return com.iflytek.ui.helper.RingFolders.downloadDir() + filename;
    }

    /**
     * Same path rule, using the suit ring's resource and singer names.
     */
    protected final String getRingPath( SuitItem$SuitRing item,  String url) {
        String filename = getRingTitle(item, url);
        if (filename == null) {
            return null;
        }
        com.iflytek.ui.helper.RingFolders.makeFolders();
        return com.iflytek.ui.helper.RingFolders.downloadDir() + filename;
    }

    /**
     * Where setLocalRing keeps the ring titled title that it downloads from url: the download is
     * named title_app_ and the URL's extension, '*' made 'x' (BaseBLIViewEntity$9).
     */
    protected final String getRingPath(String title, String url) {
        if (title == null) {
            return null;
        }
        com.iflytek.ui.helper.RingFolders.makeFolders();
        return com.iflytek.ui.helper.RingFolders.downloadDir() + title.replaceAll("[*]", "x") + "_"
                + this.mContext.getString(R.string.app_name) + "_" + UrlFileExtension.of(url);
    }

    /**
     * Prefixes the current time from RefreshTimeFormat with a Chinese update-time label.
     */
    public static final String formatRefreshTime() {
        return "更新时间：" + RefreshTimeFormat.now();
    }

    /**
     * Resolution order when an AAC url is present: the AAC cache path if the file exists, else the
     * audio cache path if it exists, else the AAC cache path again, so a fresh download is stored
     * under the AAC name. Returns null only when StringUtil.isEmpty is true for both urls.
     */
    protected static final String formatPlayCacheFileByDym(FriendsDymInfo info) {
        String audioUrl = info.getAudioUrl();
        String aacUrl = info.getAACUrl();
        String path;
        if (StringUtil.isEmpty(aacUrl)) {
            if (StringUtil.isEmpty(audioUrl)) {
                path = null;
            } else {
                com.iflytek.ui.helper.RingFolders.makeFolders();
                path = com.iflytek.ui.helper.RingFolders.playCacheFile(audioUrl);
            }
        } else {
            // makeFolders runs before each playCacheFile call, so the cache directory exists
            // whenever a path is handed out.
            com.iflytek.ui.helper.RingFolders.makeFolders();
            path = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String audioPath = com.iflytek.ui.helper.RingFolders.playCacheFile(audioUrl);
            // Only the existence of the files decides which path is used. No download is started
            // here.
            if (!new File(path).exists()) {
                if (new File(audioPath).exists()) {
                    path = audioPath;
                } else {
                    com.iflytek.ui.helper.RingFolders.makeFolders();
                    path = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
                }
            }
        }
        return path;
    }

    /**
     * Unlike the dym and suit variants there is no null result: with StringUtil.isEmpty(aacUrl) true the audio
     * cache path is used without checking audioUrl.
     */
    protected static final String formatPlayCacheFileByRingItem(QueryRingResListResult.RingResItem item) {
        String audioUrl = item.getAudioUrl();
        String aacUrl = item.getAACUrl();
        String path;
        if (StringUtil.isEmpty(aacUrl)) {
            com.iflytek.ui.helper.RingFolders.makeFolders();
            path = com.iflytek.ui.helper.RingFolders.playCacheFile(audioUrl);
        } else {
            com.iflytek.ui.helper.RingFolders.makeFolders();
            path = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String audioPath = com.iflytek.ui.helper.RingFolders.playCacheFile(audioUrl);
            if (!new File(path).exists()) {
                if (new File(audioPath).exists()) {
                    path = audioPath;
                } else {
                    com.iflytek.ui.helper.RingFolders.makeFolders();
                    path = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
                }
            }
        }
        return path;
    }

    /**
     * Same resolution as the dym variant, returning null when both urls are empty.
     */
    protected static final String formatPlayCacheFileBySuitRing(SuitItem$SuitRing ring) {
        String audioUrl = ring.getAudioUrl();
        String aacUrl = ring.getAACUrl();
        String path;
        if (StringUtil.isEmpty(aacUrl)) {
            if (StringUtil.isEmpty(audioUrl)) {
                path = null;
            } else {
                com.iflytek.ui.helper.RingFolders.makeFolders();
                path = com.iflytek.ui.helper.RingFolders.playCacheFile(audioUrl);
            }
        } else {
            com.iflytek.ui.helper.RingFolders.makeFolders();
            path = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
            com.iflytek.ui.helper.RingFolders.makeFolders();
            String audioPath = com.iflytek.ui.helper.RingFolders.playCacheFile(audioUrl);
            if (!new File(path).exists()) {
                if (new File(audioPath).exists()) {
                    path = audioPath;
                } else {
                    com.iflytek.ui.helper.RingFolders.makeFolders();
                    path = com.iflytek.ui.helper.RingFolders.playCacheFile(aacUrl);
                }
            }
        }
        return path;
    }

    /**
     * Builds a RingDownloadHelper that writes into the download folder, with the current popup and
     * the set-ring flag. This entity is its listener.
     */
    protected void createDownloadHelper(boolean isSetRing) {
        Context context = this.mContext;
        com.iflytek.ui.helper.RingFolders.makeFolders();
        String ringDir = com.iflytek.ui.helper.RingFolders.downloadDir();
        this.mDownloadHelper = new com.iflytek.ui.helper.RingDownloadHelper(context, ringDir, this.mSetMyWorkWindow, isSetRing);
        this.mDownloadHelper.listener = this;
        // mSetType is copied once here, so it must be set before the helper is created.
        this.mDownloadHelper.setType = this.mSetType;
    }

    /**
     * Lookup order: the saved ring file for the audio url (only when StringUtil.isNotEmpty(audioUrl)), then the
     * saved ring file for the AAC url, then a streamed item for the AAC url. Only the AAC stream
     * gets d = 4; an audio-only stream keeps its default. Returns null when StringUtil.isEmpty is true for both
     * urls.
     */
    protected final PlayableItem createPlayableItemByDym(FriendsDymInfo info, String tempPath) {
        String audioUrl = info.getAudioUrl();
        String aacUrl = info.getAACUrl();
        PlayableItem playItem;
        if (StringUtil.isEmpty(aacUrl)) {
            if (StringUtil.isEmpty(audioUrl)) {
                playItem = null;
            } else {
                String ringPath = getRingPath(info.getTitle(), audioUrl);
                if (ringPath != null && new File(ringPath).exists()) {
                    playItem = new com.iflytek.player.item.LocalPlayableItem(ringPath);
                } else {
                    // ImageUrlHelper.getFullUrl turns the stored url into the address that is
                    // streamed.
                    String url = com.iflytek.ui.helper.ImageUrlHelper.getFullUrl(this.mActivity, audioUrl);
                    playItem = new StreamPlayableItem(url);
                    playItem.setTempPath(tempPath);
                }
            }
        } else {
            // A file already saved under the audio url wins over both AAC options.
            if (StringUtil.isNotEmpty(audioUrl)) {
                String ringPath = getRingPath(info.getTitle(), audioUrl);
                if (ringPath != null && new File(ringPath).exists()) {
                    return new com.iflytek.player.item.LocalPlayableItem(ringPath);
                }
            }
            String ringPath = getRingPath(info.getTitle(), aacUrl);
            if (ringPath != null && new File(ringPath).exists()) {
                playItem = new com.iflytek.player.item.LocalPlayableItem(ringPath);
            } else {
                String url = com.iflytek.ui.helper.ImageUrlHelper.getFullUrl(this.mActivity, aacUrl);
                StreamPlayableItem streamItem = new StreamPlayableItem(url);
                playItem = streamItem;
                playItem.setTempPath(tempPath);
                streamItem.d = 4;
            }
        }
        return playItem;
    }

    /**
     * Same lookup order as createPlayableItemByDym, using the ring item's title.
     */
    protected final PlayableItem createPlayableItemByRingItem(QueryRingResListResult.RingResItem item, String tempPath) {
        String audioUrl = item.getAudioUrl();
        String aacUrl = item.getAACUrl();
        PlayableItem playItem;
        if (StringUtil.isEmpty(aacUrl)) {
            if (StringUtil.isEmpty(audioUrl)) {
                playItem = null;
            } else {
                String ringPath = getRingPath(item.getTitle(), audioUrl);
                if (ringPath != null && new File(ringPath).exists()) {
                    playItem = new com.iflytek.player.item.LocalPlayableItem(ringPath);
                } else {
                    String url = com.iflytek.ui.helper.ImageUrlHelper.getFullUrl(this.mActivity, audioUrl);
                    playItem = new StreamPlayableItem(url);
                    playItem.setTempPath(tempPath);
                }
            }
        } else {
            if (StringUtil.isNotEmpty(audioUrl)) {
                String ringPath = getRingPath(item.getTitle(), audioUrl);
                if (ringPath != null && new File(ringPath).exists()) {
                    return new com.iflytek.player.item.LocalPlayableItem(ringPath);
                }
            }
            String ringPath = getRingPath(item.getTitle(), aacUrl);
            if (ringPath != null && new File(ringPath).exists()) {
                playItem = new com.iflytek.player.item.LocalPlayableItem(ringPath);
            } else {
                String url = com.iflytek.ui.helper.ImageUrlHelper.getFullUrl(this.mActivity, aacUrl);
                StreamPlayableItem streamItem = new StreamPlayableItem(url);
                playItem = streamItem;
                playItem.setTempPath(tempPath);
                streamItem.d = 4;
            }
        }
        return playItem;
    }

    /**
     * Same lookup order, using the suit ring's resource name as the title.
     */
    protected final PlayableItem createPlayableItemBySuitRing(SuitItem$SuitRing ring, String tempPath) {
        String audioUrl = ring.getAudioUrl();
        String aacUrl = ring.getAACUrl();
        PlayableItem playItem;
        if (StringUtil.isEmpty(aacUrl)) {
            if (StringUtil.isEmpty(audioUrl)) {
                playItem = null;
            } else {
                String ringPath = getRingPath(ring.mResName, audioUrl);
                if (ringPath != null && new File(ringPath).exists()) {
                    playItem = new com.iflytek.player.item.LocalPlayableItem(ringPath);
                } else {
                    String url = com.iflytek.ui.helper.ImageUrlHelper.getFullUrl(this.mActivity, audioUrl);
                    playItem = new StreamPlayableItem(url);
                    playItem.setTempPath(tempPath);
                }
            }
        } else {
            if (StringUtil.isNotEmpty(audioUrl)) {
                String ringPath = getRingPath(ring.mResName, audioUrl);
                if (ringPath != null && new File(ringPath).exists()) {
                    return new com.iflytek.player.item.LocalPlayableItem(ringPath);
                }
            }
            String ringPath = getRingPath(ring.mResName, aacUrl);
            if (ringPath != null && new File(ringPath).exists()) {
                playItem = new com.iflytek.player.item.LocalPlayableItem(ringPath);
            } else {
                String url = com.iflytek.ui.helper.ImageUrlHelper.getFullUrl(this.mActivity, aacUrl);
                StreamPlayableItem streamItem = new StreamPlayableItem(url);
                playItem = streamItem;
                playItem.setTempPath(tempPath);
                streamItem.d = 4;
            }
        }
        return playItem;
    }

    public void setNotifyMenuListener( BaseBLIViewEntity$NotifyMenuActivityActionListener notifyMenuListener) {
        this.mNotifyMenuListener =  notifyMenuListener;
    }

    /**
     * Acts only when the notification manager's current item isSame as this entity's. It then sets
     * the manager's flag and forgets mCurNotificationRingItem.
     */
    public void setPlayNotifiExitSecPgFlag() {
        NotificationRingItem item = com.iflytek.playnotification.PlayNotificationManager.getInstance().d;
        if (item != null && item.isSame(this.mCurNotificationRingItem)) {
            com.iflytek.playnotification.PlayNotificationManager.getInstance().g = true;
            this.mCurNotificationRingItem = null;
        }
    }

    /**
     * Cancels the play notification only when it belongs to this entity's item.
     */
    public void uninitPlayNotification() {
        NotificationRingItem item = com.iflytek.playnotification.PlayNotificationManager.getInstance().d;
        if (item != null && item.isSame(this.mCurNotificationRingItem)) {
            com.iflytek.playnotification.PlayNotificationManager.getInstance().cancel();
        }
    }

    /**
     * The offer dialog is shown at most once per activity id. It needs
     * OfferNetworkCheck.canShowOffer, a logged-in config with free tips marked isTake, and no
     * earlier record for mActId.
     */
    protected final void showFreeTipDialog() {
        if (OfferNetworkCheck.canShowOffer(this.mContext)) {
            ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
            if (info != null && info.isLogin() && info.getFreeTips() != null) {
                FreeTips freeTips = info.getFreeTips();
                if (freeTips.isTake() && !com.iflytek.ui.helper.FreeOfferRecord.isShown( this.mContext, freeTips.mActId)) {
                    new com.iflytek.control.dialog.FreeDiyRingDialog( this.mContext, freeTips, new BaseBLIViewEntity$15( this)).show();
                    // The record is written right after show, so the same offer is not shown again
                    // even if the dialog is simply dismissed.
                    com.iflytek.ui.helper.FreeOfferRecord.markShown( this.mContext, freeTips.mActId);
                }
            }
        }
    }

    /**
     * This and removeLoadingLayout2 do nothing until initLoadingLayout2 has created the footer.
     */
    protected final void addLoadingLayout2() {
        if (this.mGetMoreView2 != null) {
            this.mGetMoreView2.setVisibility(View.VISIBLE);
        }
    }

    protected final void removeLoadingLayout2() {
        if (this.mGetMoreView2 != null) {
            this.mGetMoreView2.setVisibility(View.GONE);
        }
    }

    /**
     * Inflates the load-more footer hidden, adds it to the list and installs a
     * LoadMoreScrollListener around scrollListener. It must run before the list gets an adapter if
     * the platform requires footers to be added first.
     */
    protected final void initLoadingLayout2( ListView listView, com.iflytek.control.LoadingListener scrollListener) {
        this.mGetMoreView2 = LayoutInflater.from( this.mContext).inflate(R.layout.getmore_progressbar, null);
        this.mGetMoreView2.setVisibility(View.GONE);
        listView.addFooterView( this.mGetMoreView2);
        listView.setOnScrollListener(new com.iflytek.control.LoadMoreScrollListener( scrollListener));
    }

    /**
     * Builds title_appName_author with '*' turned into 'x', strips the listed ASCII and full-width
     * punctuation, trims, then appends UrlFileExtension.of(url). Example: title "a*b", author "c d" gives "axb_"
     * + app name + "_c d" followed by UrlFileExtension.of(url). Returns null when StringUtil.isEmpty is true for both title and
     * author.
     */
    public static final String getRingTitle( String title, String author,  String url) {
        String filename = null;
        // The class includes '.', so dots inside the title or author are dropped. Example: "v1.2"
        // becomes "v12". Spaces are kept.
        String reg = "[*`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]";
        // Either part may be empty, but the underscores and the app name are kept in any case.
        if (!StringUtil.isEmpty(title) ||  !StringUtil.isEmpty(author)) {
            if (StringUtil.isNotEmpty(title)) {
                title = title.replaceAll("[*]", "x");
            }
            if (StringUtil.isNotEmpty(author)) {
                author = author.replaceAll("[*]", "x");
            }
            StringBuilder sb = new StringBuilder();
            String substring = title + "_" + MyApplication.getInstance().getString(R.string.app_name) + "_" + author;
            if (substring != null) {
                filename = Pattern.compile(reg).matcher(substring).replaceAll("").trim();
            }
            // The extension is appended after filtering and trimming, so its dot survives.
            filename = sb.append(filename).append(UrlFileExtension.of(url)).toString();
        }
        return filename;
    }

    /**
     * No-op hooks for contact and weibo authorization results.
     */
    public void onGetContactsSuccess(WeiboFriends wFriends) {
    }

    public void authorizeTencentWeibo() {
    }

    public void authorizeSinaWeibo() {
    }

    public void authorizeQQ() {
    }

    /**
     * Maps the id of a timed-out wait dialog to cleanup, and each handled id then shows a toast.
     * Ids that are not listed are ignored.
     */
    @Override
    public void onTimeout( ControlDialog dialog, int nDialogID) {
        switch (nDialogID) {
            case GET_CONTACTS_DIALOGID:
                if ( this.mContactsFetcherHelper != null) {
                    this.mContactsFetcherHelper.cancel();
                    this.mContactsFetcherHelper = null;
                }
                toast("未获取到通讯录好友");
                return;
            // These ids belong to HttpRequestSender requests, so the tracked handle is cancelled.
            case 133:
            case 134:
            case 135:
            case 136:
            case 145:
                cancelReq();
                toast(R.string.network_timeout, "BaseBLIViewEntity::11");
                return;
            case 10:
                toast("未获到微博好友动态");
                return;
            // These ids belong to Volley requests, which are cancelled by that same id.
            case 229:
            case 234:
                if (this.mRequestQueue != null) {
                    this.mRequestQueue.cancelAll(Integer.valueOf(nDialogID));
                }
                toast(R.string.network_timeout);
                return;
            case -100:
                if ( this.mContactsFetcherHelper != null) {
                    this.mContactsFetcherHelper.cancel();
                    this.mContactsFetcherHelper = null;
                }
                toast("未获取到联系人");
                return;
            default:
                return;
        }
    }

    /**
     * Same mapping as onTimeout, without toasts and without case 10.
     */
    @Override
    public void onCancel( DialogInterface dialog) {
        // Only a ControlDialog carries a request id. Other dialogs are ignored.
        if (dialog != null && (dialog instanceof ControlDialog)) {
            int dialogID = ((ControlDialog) dialog).getRequestId();
            switch (dialogID) {
                case GET_CONTACTS_DIALOGID:
                    if ( this.mContactsFetcherHelper != null) {
                        this.mContactsFetcherHelper.cancel();
                        this.mContactsFetcherHelper = null;
                        return;
                    }
                    return;
                case 133:
                case 134:
                case 135:
                case 136:
                case 145:
                    cancelReq();
                    return;
                case 229:
                case 234:
                    if (this.mRequestQueue != null) {
                        this.mRequestQueue.cancelAll(Integer.valueOf(dialogID));
                        return;
                    }
                    return;
                case -100:
                    if ( this.mContactsFetcherHelper != null) {
                        this.mContactsFetcherHelper.cancel();
                        this.mContactsFetcherHelper = null;
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Fills the download-complete template with the download folder and the local-ring page name,
     * in that order.
     */
    public void toastAfterDownloadComplete() {
        String tips =  this.mActivity.getString(R.string.download_complete_tips);
        Object[] objArr = new Object[2];
        com.iflytek.ui.helper.RingFolders.makeFolders();
        objArr[0] = com.iflytek.ui.helper.RingFolders.downloadDir();
        objArr[1] =  this.mActivity.getString(R.string.mypage_local_ring);
        toast(String.format(tips, objArr));
    }

    /**
     * False when the notification manager has no current item. Otherwise isSame decides.
     */
    public boolean isTheCurNotifiRingItem() {
        NotificationRingItem item = com.iflytek.playnotification.PlayNotificationManager.getInstance().d;
        if (item == null) {
            return false;
        }
        return item.isSame( this.mCurNotificationRingItem);
    }

    /**
     * Each field is nulled after unregistering, so a later registerReceiver registers afresh.
     */
    protected void unRegisterReceiver() {
        if ( this.mPlayerEventListener != null) {
            LocalBroadcastManager.getInstance( this.mContext).unregisterReceiver( this.mPlayerEventListener);
            this.mPlayerEventListener = null;
        }
        if ( this.mPlayNotificationClickReceiver != null) {
            LocalBroadcastManager.getInstance( this.mContext).unregisterReceiver( this.mPlayNotificationClickReceiver);
            this.mPlayNotificationClickReceiver = null;
        }
    }

    /**
     * Stops only when the player's current item is the very object this entity started. onDestroy
     * uses it.
     */
    protected final void stopPlayer2() {
        PlayerService player = getPlayer();
        if (player != null && this.mCurPlayItem != null && player.getCurrentItem() == this.mCurPlayItem) {
            player.stopPlayer();
        }
    }

    /**
     * Binds with code 2, which bindCallerSuccess replays as setLocalRing.
     */
    public void onBindCaller() {
        bindCaller(2);
    }
}
