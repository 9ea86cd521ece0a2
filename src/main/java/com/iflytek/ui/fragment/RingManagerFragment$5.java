/*
 * Listener for the "more" queries. A non-null result is posted through mHandler in
 * RingManagerFragment$5$2. A null result or an HTTP error is posted in RingManagerFragment$5$1,
 * with only the request type kept.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResponseListener;

class RingManagerFragment$5
    implements HttpResponseListener
{

    final RingManagerFragment fragment;

    RingManagerFragment$5(RingManagerFragment ringmanagerfragment)
    {
        fragment = ringmanagerfragment;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseresult, int i)
    {
        if(baseresult == null)
            onHttpRequestError(-1, i, null);
        else
            fragment.mHandler.postEvent(new RingManagerFragment$5$2(this, i, baseresult));
    }

    @Override
    public void onHttpRequestError(int i, int j, String s)
    {
        // The error code i and message s are not used; only the request type j selects the
        // callback.
        fragment.mHandler.postEvent(new RingManagerFragment$5$1(this, j));
    }
}
