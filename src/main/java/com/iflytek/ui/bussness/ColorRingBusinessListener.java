package com.iflytek.ui.bussness;

import com.iflytek.http.protocol.BaseResult;

/**
 * Hears how a colour-ring order sent by {@link ColorRingBusiness} ended; called on the request's worker thread.
 */
public interface ColorRingBusinessListener {

    /** The order went through; orderType is one of OrderConstants. */
    void onOrderRingtoneSuccess(BaseResult result, int orderType);

    /**
     * The user must open a service first: condition 1 the colour ring, 2 the DIY ring, 3 both.
     */
    void onNeedRegRingtone(int condition);

    /** The order failed; desc is the server's text, or null when the server was not reached. */
    void onRingTipError(String desc);

    /** The user has no caller number to order for; a page may offer to bind one. */
    default void onNoCaller() {
    }
}
