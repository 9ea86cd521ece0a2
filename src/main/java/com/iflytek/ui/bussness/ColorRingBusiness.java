package com.iflytek.ui.bussness;

import android.app.Activity;

import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpRequestSender;
import com.iflytek.http.protocol.HttpResponseListener;
import com.iflytek.http.protocol.ProtocolRequest;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppConfigHolder;

/**
 * The colour-ring business: sends an order for a DIY ring or an operator's ring and tells its
 * listener the outcome. An order for a user without the needed service is answered with return
 * code {@link #CODE_NEED_OPEN}; the listener is then asked to offer opening it.
 */
public class ColorRingBusiness implements HttpResponseListener {

    /** Order type of a colour ring, as reported to onOrderRingtoneSuccess. */
    public static final int a = OrderConstants.a;

    /** Other order outcomes a listener may be told of; this business reports none of them. */
    public static final int b_3 = 2;
    public static final int c_3 = 3;

    /** Return code of an order the user's services do not allow yet. */
    public static final String CODE_NEED_OPEN = "3001";

    private ColorRingBusinessListener mListener;

    /** The wait dialog shown while an order is on its way; closed when the answer comes. */
    private ControlDialog mWaitDialog;

    /** Condition (see ColorRingBusinessListener.onNeedRegRingtone) of the order on its way. */
    private int mCondition;

    public void setListener(ColorRingBusinessListener listener) {
        mListener = listener;
    }

    /**
     * The page's listener of the open-service dialog: the page shows that dialog itself (from
     * ColorRingBusinessListener.onNeedRegRingtone, through OpenServiceDialog), so the business keeps nothing.
     */
    public void setOpenServiceListener(OpenServiceListener listener) {
    }

    public void setWaitDialog(ControlDialog waitDialog) {
        mWaitDialog = waitDialog;
    }

    /** Orders a DIY ring; the services the user lacks are read from the config. */
    public void orderDiyRing(Activity activity, com.iflytek.http.protocol.setcolorringbyidv3.SetColorRingByIdV3Request request, String name,
            String suitName, boolean isDiyRingUser) {
        ConfigInfo info = AppConfigHolder.getInstance().getConfigInfo();
        boolean ringUser = info != null && info.isRingtoneUser();
        send(activity, request, !isDiyRingUser && !ringUser ? 3 : !ringUser ? 1 : 2);
    }

    /** Orders an operator's ring, which needs the colour-ring service only. */
    public void orderOperatorRing(Activity activity, com.iflytek.http.protocol.setoperatorcolorring.SetOperatorColorRingRequest request, String name,
            String operatorInfo, String fee, String deadline, String suitName, boolean checkFeeType) {
        send(activity, request, 1);
    }

    private void send(Activity activity, ProtocolRequest request, int condition) {
        mCondition = condition;
        HttpRequestSender.send(request, this, request.getPostContent(), activity);
    }

    @Override
    public void onHttpRequestCompleted(BaseResult result, int requestTypeId) {
        dismissWaitDialog();
        if (result.requestSuccess()) {
            mListener.onOrderRingtoneSuccess(result, a);
        } else if (CODE_NEED_OPEN.equals(result.getReturnCode())) {
            mListener.onNeedRegRingtone(mCondition);
        } else {
            mListener.onRingTipError(result.getReturnDesc());
        }
    }

    @Override
    public void onHttpRequestError(int errorCode, int requestTypeId, String message) {
        dismissWaitDialog();
        mListener.onRingTipError(null);
    }

    private void dismissWaitDialog() {
        if (mWaitDialog != null) {
            mWaitDialog.dismiss();
            mWaitDialog = null;
        }
    }
}
