/*
 * Listener for the refresh queries. It posts results through mHandler like the other fragment
 * listeners. On error, including the null-result case that is rerouted here, it first calls
 * stopTimer with the request type and then posts RingManagerFragment$6$1.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.HttpResponseListener;

class RingManagerFragment$6
    implements HttpResponseListener
{

    final RingManagerFragment fragment;

    RingManagerFragment$6(RingManagerFragment ringmanagerfragment)
    {
        fragment = ringmanagerfragment;
    }

    @Override
    public void onHttpRequestCompleted(BaseResult baseresult, int i)
    {
        if(baseresult == null)
            onHttpRequestError(-1, i, null);
        else
            fragment.mHandler.postEvent(new RingManagerFragment$6$2(this, i, baseresult));
    }

    @Override
    public void onHttpRequestError(int i, int j, String s)
    {
        // stopTimer runs directly rather than inside the posted Runnable, and only on the error
        // path.
        fragment.stopTimer(j);
        fragment.mHandler.postEvent(new RingManagerFragment$6$1(this, j));
    }
}
