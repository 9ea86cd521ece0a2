package com.iflytek.ui.bussness;

import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.openring.OpenRingRequest;
import com.iflytek.ui.AppConfigHolder;

/**
 * The DIY-ring business: opens the DIY-ring service for a number (OpenRingRequest) and tells its
 * listener the outcome.
 */
public class DiyRingBusiness implements HttpResponseListener {

    public DiyRingBusinessListener listener;

    private OpenRingRequest mRequest;

    /** Opens the service for caller; type, code and from go to the server as they are. */
    public void openRing(Context context, String caller, int type, String code, String from) {
        mRequest = new OpenRingRequest(AppConfigHolder.getInstance().getConfigInfo().getUserId(), caller, type,
                code, from);
        HttpRequestSender.send(mRequest, this, mRequest.getPostContent(), context);
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        if (result.requestSuccess()) {
            listener.onDiyRingtoneSuccess(requestTypeId, mRequest, result);
        } else {
            listener.onDiyTipError(result.getReturnDesc());
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
        listener.onDiyTipError(null);
    }
}
