/*
 * Runnable that delivers a successful refresh result to the fragment. It switches on the request
 * type: 131, 132 and 147 cast the result to QueryUserActivityResult for their onRefresh callbacks,
 * and 137 casts it to QueryHistoryCRResult for onRefreshCRResult. Other types are ignored.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;

class RingManagerFragment$6$2
 implements Runnable
{

    final RingManagerFragment$6 listener;
    final int requestTypeId;
    final BaseResult result;

    RingManagerFragment$6$2(RingManagerFragment$6 _pcls6, int i, BaseResult baseresult)
    {
        listener = _pcls6;
        requestTypeId = i;
        result = baseresult;
    }

    @Override
    public void run()
    {
        // A mismatched result class for a request type throws ClassCastException on the cast.
        switch(requestTypeId)
        {
        case 131:
            listener.fragment.onRefreshMakeResult((QueryUserActivityResult)result);
            break;
        case 132:
            listener.fragment.onRefreshLoveRingResult((QueryUserActivityResult)result);
            break;
        case 137:
            listener.fragment.onRefreshCRResult((QueryHistoryCRResult)result);
            break;
        case 147:
            listener.fragment.onRefreshDownloadResult((QueryUserActivityResult)result);
            break;
        default:
            break;
        }
    }
}
