/*
 * Runnable that delivers a successful "more" query result to the fragment. It switches on the
 * request type and casts the result: 131, 132 and 147 go to their onQueryMore callbacks as
 * QueryUserActivityResult, and 137 goes to onQueryMoreCRResult as QueryHistoryCRResult. Unknown
 * types are ignored.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.queryuseractivity.QueryUserActivityResult;

class RingManagerFragment$5$2
 implements Runnable
{

    final RingManagerFragment$5 listener;
    final int requestTypeId;
    final BaseResult result;

    RingManagerFragment$5$2(RingManagerFragment$5 _pcls5, int i, BaseResult baseresult)
    {
        listener = _pcls5;
        requestTypeId = i;
        result = baseresult;
    }

    @Override
    public void run()
    {
        // A result whose class does not match its request type's cast throws ClassCastException.
        switch(requestTypeId)
        {
        case 131:
            listener.fragment.onQueryMoreMakeResult((QueryUserActivityResult)result);
            break;
        case 132:
            listener.fragment.onQueryMoreLoveRingResult((QueryUserActivityResult)result);
            break;
        case 137:
            listener.fragment.onQueryMoreCRResult((QueryHistoryCRResult)result);
            break;
        case 147:
            listener.fragment.onQueryMoreDownloadResult((QueryUserActivityResult)result);
            break;
        default:
            break;
        }
    }
}
