/*
 * Shows a pull-to-refresh list of pushed system messages that are loaded page by page over HTTP. A
 * pull-down, or the startup message 101 posted from createView, calls refreshSystemMessage, which
 * cancels any pending request and asks for the first page under request id -99. A pull-up calls
 * queryMoreSystemMessage, which asks for the next page under id -98. HTTP callbacks stop the
 * timers and post an action to mUIHandler, which picks a result handler by request id. That
 * handler either replaces mSysPushInfoResult or appends to it, and the adapter's list is backed by
 * it. When loading fails or returns nothing, the list is swapped for mEmptyImage, and tapping that
 * restarts the refresh.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.control.dialog.ConfirmDialog;
import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.RequestHandler;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgResult;
import com.iflytek.http.protocol.querysyspushmsg.QuerySysPushMsgRequest;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.helper.ImageUrlHelper;
import com.iflytek.ui.viewentity.adapter.PushMessageAdapter;
import com.iflytek.ui.viewentity.adapter.SystemMessageClickListener;
import com.iflytek.utility.DisplayUtils;

public class KuRingRecommendEntity extends BaseViewEntity implements PullToRefreshBase.OnRefreshListener2, View.OnClickListener, com.iflytek.http.protocol.HttpResponseListener, SystemMessageClickListener
{
    /**
     * Posted once from createView. handleOtherUIMessage turns it into setRefreshing on the list,
     * the same call onClick uses to start a reload.
     */
    public static final int MSG_GOTO_SELECTION_1 = 101;
    public static final int MSG_REFRESH_COMPLETE = 100;
    /**
     * Request ids are handed to setRequestTypeId and startTimer and come back as the id argument
     * of the HTTP and timeout callbacks. Those callbacks compare against the literals -98 and -99,
     * so the values here must match them.
     */
    private static final int QUERY_MORE_SYSTEM_MESSAGE_REQUEST_ID = -98;
    private static final int REFRESH_SYSTEM_MESSAGE_REQUEST_ID = -99;
    private TextView mEmptyImage;
    private PushMessageAdapter mPushAdapter;
    /**
     * Handle of the request last sent. Each send overwrites it, and every cancel path cancels it
     * and sets it to null.
     */
    private RequestHandler mReqHandler;
    private PullToRefreshListView mSysPushInfoListView;
    /**
     * Holds the paging state (page id, page index, hasMore) and the message list the adapter
     * shows. A successful non-empty refresh replaces it; a load-more appends to its list.
     */
    private QuerySysPushMsgResult mSysPushInfoResult;
    /**
     * Reset to false by every completion, every error and the load-more cancel path.
     */
    public boolean mRequestMoreIng = false;

    public KuRingRecommendEntity(Context context, Application application, AnimationActivity activity)
    {
        super(context, application, activity);
    }

    /**
     * Returns false, sending nothing, when no first page has loaded yet or the server reported no
     * more pages; onPullUpToRefresh then ends the refresh itself. Otherwise it requests the next
     * index under the same page id, for example index 2 leads to a request for index 3. It starts
     * the -98 timer so onTimeout can cancel the request.
     */
    private boolean queryMoreSystemMessage()
    {
        boolean flag = false;
        if (mSysPushInfoResult != null)
        {
            if (mSysPushInfoResult.hasMore())
            {
                QuerySysPushMsgRequest b1 = new QuerySysPushMsgRequest(mSysPushInfoResult.getPageId(), 1 + mSysPushInfoResult.getPageIndex());
                b1.setRequestTypeId(-98);
                String s = b1.getPostContent();
                mReqHandler = HttpRequestSender.send(b1, this, s, null);
                startTimer(b1.getRequestTypeId(), 0);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Cancels whatever is pending, possibly a load-more, so that mReqHandler only ever tracks the
     * refresh. A null page id with index 0 asks for the first page.
     */
    private void refreshSystemMessage()
    {
        if (mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
        // Hides the failure view before loading so the list is visible while it refreshes.
        setFailedImage(false, false);
        QuerySysPushMsgRequest b1 = new QuerySysPushMsgRequest(null, 0);
        b1.setRequestTypeId(-99);
        String s = b1.getPostContent();
        mReqHandler = HttpRequestSender.send(b1, this, s, null);
        startTimer(b1.getRequestTypeId(), 0);
    }

    /**
     * Requires mSysPushInfoResult to be non-null. The new adapter is built on that result's
     * mMessageList, so later appends to that list show after notifyDataSetChanged.
     */
    private void setPushInfoAdapter()
    {
        mPushAdapter = new PushMessageAdapter(mSysPushInfoResult.mMessageList, mContext, this);
        mSysPushInfoListView.setAdapter(mPushAdapter);
        // The pull-up gesture (Mode.BOTH) is enabled only while the server reports more pages.
        // Otherwise only pull-down refresh remains.
        if (mSysPushInfoResult.hasMore())
        {
            mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
            return;
        } else
        {
            mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            return;
        }
    }

    /**
     * Package-level and final so the anonymous confirm-dialog listener in onClickSystemMessageItem
     * can call it when OK is pressed.
     */
    final void addDownloadTask(AppItem appitem)
    {
        KuRingManagerService.startDownloadApp(null, appitem);
        toast("\u8be5\u5e94\u7528\u5df2\u52a0\u5165\u4e0b\u8f7d\u961f\u5217");
    }

    /**
     * Timeout path for a load-more (-98). It stops only that request's timer and closes the
     * refresh indicator.
     */
    private void cancelMoreRequest()
    {
        mRequestMoreIng = false;
        if (mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
        if (mSysPushInfoListView != null)
        {
            mSysPushInfoListView.onRefreshComplete();
        }
        stopTimer(-98);
    }

    /**
     * Timeout path for a first-page refresh (-99). It mirrors cancelMoreRequest, except that it
     * leaves mRequestMoreIng alone.
     */
    private void cancelRefresh()
    {
        if (mReqHandler != null)
        {
            mReqHandler.cancel();
            mReqHandler = null;
        }
        if (mSysPushInfoListView != null)
        {
            mSysPushInfoListView.onRefreshComplete();
        }
        stopTimer(-99);
    }

    /**
     * Runs through the UI handler action. It relies on mSysPushInfoResult and mPushAdapter already
     * existing, which holds because a -98 request is only sent after a first page was stored and
     * given an adapter.
     */
    final void onQueryMoreSystemMessageResult(QuerySysPushMsgResult result)
    {
        if (result == null)
        {
            toast(R.string.network_exception_retry_later, "SystemMessageViewEntity::5");
            mSysPushInfoListView.onRefreshComplete();
        } else
        if (result.requestSuccess())
        {
            // Copies the new page's paging fields into the kept result so the next
            // queryMoreSystemMessage asks for the page after this one.
            mSysPushInfoResult.setPageCount(result.getPageCount());
            mSysPushInfoResult.setPageId(result.getPageId());
            mSysPushInfoResult.setPageIndex(result.getPageIndex());
            mSysPushInfoResult.setPageSize(result.getPageSize());
            mSysPushInfoResult.setTotal(result.getTotal());
            mSysPushInfoResult.setHasMore(result.getHasMore());
            // Appends to the very list the adapter holds, so notifying the adapter is enough and
            // no new adapter is needed.
            mSysPushInfoResult.mMessageList.addAll(result.mMessageList);
            mPushAdapter.notifyDataSetChanged();
            mSysPushInfoListView.a(BaseBLIViewEntity.formatRefreshTime());
            if (result.hasMore())
            {
                mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else
            {
                mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else
        {
            toast(result.getReturnDesc());
            mSysPushInfoListView.onRefreshComplete();
        }
    }

    /**
     * A failed or empty refresh never clears a list that is already showing. The failure view
     * appears only when nothing has loaded yet: with network-failure text for a null result, and
     * with no-message text for an empty or unsuccessful one.
     */
    final void onQuerySystemMessageResult(QuerySysPushMsgResult result)
    {
        dismissWaitDialog();
        if (result == null)
        {
            mSysPushInfoListView.onRefreshComplete();
            if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty())
            {
                setFailedImage(true, true);
            }
        } else
        if (result.requestSuccess())
        {
            if (result.isEmpty())
            {
                mSysPushInfoListView.onRefreshComplete();
                if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty())
                {
                    setFailedImage(true, false);
                }
            } else
            {
                // A non-empty page replaces the stored result entirely and rebuilds the adapter on
                // its list.
                setFailedImage(false, false);
                mSysPushInfoResult = result;
                setPushInfoAdapter();
                String s = BaseBLIViewEntity.formatRefreshTime();
                mSysPushInfoListView.a(s);
            }
            // The pull mode is updated even when the page was empty, so a stale Mode.BOTH cannot
            // outlive the last page.
            if (result.hasMore())
            {
                mSysPushInfoListView.setMode(PullToRefreshBase.Mode.BOTH);
            } else
            {
                mSysPushInfoListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
        } else
        {
            if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty())
            {
                setFailedImage(true, false);
            }
            mSysPushInfoListView.onRefreshComplete();
        }
    }

    /**
     * If a result survives from an earlier view, the adapter is reattached at once. The refresh
     * itself starts only when message 101 is handled, after this view has been returned.
     */
    protected View createView()
    {
        View view = LayoutInflater.from(mContext).inflate(R.layout.sys_msg_layout, null);
        mSysPushInfoListView = (PullToRefreshListView)view.findViewById(R.id.base_pulllist);
        mSysPushInfoListView.setOnRefreshListener(this);
        mSysPushInfoListView.setHeaderDefaultSize(DisplayUtils.dpToPx(50F, mContext));
        if (mSysPushInfoResult != null && !mSysPushInfoResult.isEmpty())
        {
            setPushInfoAdapter();
        }
        mEmptyImage = (TextView)view.findViewById(R.id.empty_image);
        mEmptyImage.setOnClickListener(this);
        mUIHandler.obtainMessage(101).sendToTarget();
        return view;
    }

    public CharSequence getTitle()
    {
        return "\u94c3\u58f0\u63a8\u8350";
    }

    /**
     * The superclass handles its messages first. Message 100 comes from onPullUpToRefresh when
     * there is nothing more to load.
     */
    protected void handleOtherUIMessage(Message message)
    {
        super.handleOtherUIMessage(message);
        switch (message.what)
        {
        default:
            return;

        case 101:
            mSysPushInfoListView.setRefreshing();
            return;

        case 100:
            mSysPushInfoListView.onRefreshComplete();
            return;
        }
    }

    public void onActivityResult(int i, int j, Intent intent)
    {
    }

    public void onCancel(DialogInterface dialoginterface)
    {
    }

    /**
     * Only the failure view is handled here: it hides itself and restarts the refresh through the
     * list.
     */
    public void onClick(View view)
    {
        if (view == mEmptyImage)
        {
            setFailedImage(false, false);
            mSysPushInfoListView.setRefreshing();
        }
    }

    /**
     * Does nothing when the wrapper, its message or the resulting intent is null. A notification
     * message of type "1" leads to a confirm dialog offering a download built from the message's
     * URL. Every other message opens its intent with a slide animation.
     */
    public void onClickSystemMessageItem(int i, QuerySysPushMsgResult.BaiduSystemPushMessageWrapper baidusystempushmessagewrapper)
    {
        if (baidusystempushmessagewrapper == null || baidusystempushmessagewrapper.mMessage == null)
        {
            return;
        }
        Intent intent = baidusystempushmessagewrapper.mMessage.getActivityIntent(mContext, "1", baidusystempushmessagewrapper.mMessageType);
        if (intent != null)
        {
            if (baidusystempushmessagewrapper.mMessage.isNotification() && "1".equals(baidusystempushmessagewrapper.mMessageType))
            {
                String s = ImageUrlHelper.getFullUrl(mContext, baidusystempushmessagewrapper.mMessage.mMetaData.mUrl);
                // Declared final so the anonymous dialog listener can capture it. The app id "0"
                // and the app's own name are used as its identity.
                final AppItem appitem = new AppItem();
                appitem.mAppId = "0";
                appitem.mAppName = mActivity.getString(R.string.app_name);
                appitem.mLinkUrl = s;
                appitem.mAppDesc = mActivity.getString(R.string.app_name);
                ConfirmDialog e1 = new ConfirmDialog(mContext, appitem.mAppName, "\u662f\u5426\u786e\u5b9a\u4e0b\u8f7d\uff1f", false);
                e1.setListener(new com.iflytek.control.dialog.DialogClickListener()
                {

                    public void onClickCancel()
                    {
                    }

                    public void onClickOk()
                    {
                        addDownloadTask(appitem);
                    }
                });
                e1.show();
                return;
            } else
            {
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
                return;
            }
        }
    }

    /**
     * A null result is routed to onHttpRequestError with code -1. Otherwise the result is handled
     * in an action posted to mUIHandler, and results with an unknown id are ignored. stopAllTimer
     * clears both the -98 and the -99 timeout.
     */
    public void onHttpRequestCompleted(final BaseResult baseresult, final int i)
    {
        mRequestMoreIng = false;
        stopAllTimer();
        if (baseresult == null)
        {
            onHttpRequestError(-1, i, null);
            return;
        } else
        {
            mUIHandler.postEvent(new com.iflytek.ui.helper.UiEvent.Action()
            {

                public void execute()
                {
                    switch (i)
                    {
                    default:
                        return;

                    case -99:
                        onQuerySystemMessageResult((QuerySysPushMsgResult)baseresult);
                        return;

                    case -98:
                        onQueryMoreSystemMessageResult((QuerySysPushMsgResult)baseresult);
                        break;
                    }
                }
            });
            return;
        }
    }

    /**
     * For -98 it only toasts and ends the refresh. For -99 it falls through to also show the
     * network-failure view when nothing is listed. Any other id does nothing in the posted action.
     */
    public void onHttpRequestError(int i, final int j, String s)
    {
        mRequestMoreIng = false;
        stopAllTimer();
        if (j == 128)
        {
            dismissWaitDialog();
        }
        mUIHandler.postEvent(new com.iflytek.ui.helper.UiEvent.Action()
        {

            public void execute()
            {
                switch (j)
                {
                default:
                    return;

                case -98:
                    toast(mContext.getString(R.string.request_fail_tip), "SystemMessageViewEntity::2");
                    mSysPushInfoListView.onRefreshComplete();
                    return;

                case -99:
                    toast(mContext.getString(R.string.request_fail_tip), "SystemMessageViewEntity::1");
                    break;
                }
                mSysPushInfoListView.onRefreshComplete();
                if (mSysPushInfoResult == null || mSysPushInfoResult.isEmpty())
                {
                    setFailedImage(true, true);
                }
            }
        });
    }

    public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase)
    {
        refreshSystemMessage();
    }

    /**
     * When queryMoreSystemMessage sends nothing, the refresh indicator is closed through message
     * 100 and the user is told there is no more.
     */
    public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase)
    {
        if (!queryMoreSystemMessage())
        {
            mUIHandler.obtainMessage(100).sendToTarget();
            toastNoMore();
        }
    }

    /**
     * Each id cancels its own request and timer before the toast. Any other id only shows the
     * toast.
     */
    public void onTimeout(ControlDialog j, int i)
    {
        switch (i)
        {
        default:
            toast(R.string.network_timeout, "SystemMessageViewEntity::1");
            return;

        case -99:
            cancelRefresh();
            toast(R.string.network_timeout, "SystemMessageViewEntity::1");
            return;

        case -98:
            break;
        }
        cancelMoreRequest();
        toast(R.string.network_timeout, "SystemMessageViewEntity::1");
    }

    /**
     * The first flag swaps the list for the empty view. The second flag chooses network-failure
     * text over no-message text and only matters when the first is true.
     */
    public void setFailedImage(boolean flag, boolean flag1)
    {
        if (flag)
        {
            mEmptyImage.setVisibility(View.VISIBLE);
            mSysPushInfoListView.setVisibility(View.GONE);
            if (flag1)
            {
                mEmptyImage.setText(mContext.getString(R.string.net_fail_tip));
                return;
            } else
            {
                mEmptyImage.setText(mContext.getString(R.string.no_msg_tip));
                return;
            }
        } else
        {
            mEmptyImage.setVisibility(View.GONE);
            mSysPushInfoListView.setVisibility(View.VISIBLE);
            return;
        }
    }

}
