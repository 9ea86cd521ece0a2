/*
 * Builds a ConfirmDialog that offers the free DIY ring. On OK it sends a FreeDiyRingRequest with
 * the configured caller and the FreeTips' activity id and free type, passing itself as the HTTP
 * listener. Server results are posted to a main-looper handler, which tells the
 * FreeDiyRingListener of success, with the server's description and the activity id, or of
 * failure. Cancel tells the listener at once that the user will claim the ring later.
 */
package com.iflytek.control.dialog;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.takefreeusediyring.FreeDiyRingRequest;
import com.iflytek.http.protocol.takefreeusediyring.FreeTips;
import com.iflytek.ui.AppConfigHolder;

/**
 * Offers the free DIY ring (FreeTips): "领取" claims it on the server for the user's number,
 * "以后再说" puts it off. The m hears which, and how the claim ended, on the UI thread.
 */
public class FreeDiyRingDialog extends ConfirmDialog implements HttpResponseListener {

    private final FreeTips mTips;
    private final FreeDiyRingListener mListener;
    /**
     * Bound to the main looper, so both HTTP callbacks reach the listener on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public FreeDiyRingDialog(final Context context, final FreeTips tips, final FreeDiyRingListener listener) {
        super(context, "免费领取", "限时免费体验原创彩铃，现在领取吗？", "领取", "以后再说");
        mTips = tips;
        mListener = listener;
        setListener(new DialogClickListener() {
            @Override
            public void onClickOk() {
                FreeDiyRingRequest request = new FreeDiyRingRequest(
                        AppConfigHolder.getInstance().getConfigInfo().getCaller(), tips.mActId, tips.mFreeType);
                HttpRequestSender.send(request, FreeDiyRingDialog.this, request.getRequestParams(), context);
            }

            @Override
            public void onClickCancel() {
                listener.onGetFreeActivityLater(tips.mActId);
            }
        });
    }

    @Override
    public void onHttpRequestCompleted(final BaseResult result, int requestTypeId) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (result.requestSuccess()) {
                    mListener.onGetFreeActivitySuccess(result.getReturnDesc(), mTips.mActId);
                } else {
                    // A failed reply passes the server's description, while a transport error
                    // passes null, so the listener must accept a null message.
                    mListener.onGetFreeFailed(result.getReturnDesc());
                }
            }
        });
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onGetFreeFailed(null);
            }
        });
    }
}
