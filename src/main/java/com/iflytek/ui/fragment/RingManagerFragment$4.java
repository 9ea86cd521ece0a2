/*
 * HTTP listener that routes each response for its fragment into a Runnable posted through the
 * fragment's mHandler. A non-null result is wrapped with its request type in
 * RingManagerFragment$4$2. A null result is rerouted to onHttpRequestError, so it takes the error
 * path.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResponseListener;

class RingManagerFragment$4
    implements HttpResponseListener
{

    final RingManagerFragment fragment;

    RingManagerFragment$4(RingManagerFragment ringmanagerfragment)
    {
        fragment = ringmanagerfragment;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseresult, int i)
    {
        if(baseresult == null)
            onHttpRequestError(-1, i, null);
        else
            fragment.mHandler.postEvent(new RingManagerFragment$4$2(this, i, baseresult));
    }

    @Override
    public void onHttpRequestError(int i, int j, String s)
    {
        // Only the request type j is passed on; the error code i and message s are dropped.
        fragment.mHandler.postEvent(new RingManagerFragment$4$1(this, j));
    }
}
