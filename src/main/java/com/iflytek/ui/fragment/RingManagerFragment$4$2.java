/*
 * Runnable that hands a successful query result back to the owning fragment. run switches on the
 * stored request type and casts the result to the type that fragment callback takes: 131, 132 and
 * 147 get a QueryUserActivityResult, and 137 gets a QueryHistoryCRResult. Any other request type
 * is dropped without a call.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;

class RingManagerFragment$4$2
 implements Runnable
{

    final RingManagerFragment$4 listener;
    final int requestTypeId;
    final BaseResult result;

    RingManagerFragment$4$2(RingManagerFragment$4 _pcls4, int i, BaseResult baseresult)
    {
        listener = _pcls4;
        requestTypeId = i;
        result = baseresult;
    }

    @Override
    public void run()
    {
        // A result whose class does not match the cast for its request type throws
        // ClassCastException here.
        switch(requestTypeId)
        {
        case 131:
            listener.fragment.onQueryMakeResult((QueryUserActivityResult)result);
            break;
        case 132:
            listener.fragment.onQueryLoveResult((QueryUserActivityResult)result);
            break;
        case 137:
            listener.fragment.onQueryCRResult((QueryHistoryCRResult)result);
            break;
        case 147:
            listener.fragment.onQueryDownloadResult((QueryUserActivityResult)result);
            break;
        default:
            break;
        }
    }
}
