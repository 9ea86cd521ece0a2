/*
 * For request type 220, passes the response to the fragment's onQueryMoreCRResult. It passes null
 * instead when the flag is true or the result is missing. Any other type is dropped.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.ResponseListener;

class QueryMoreCrResponseListener implements ResponseListener {
    final RingManagerFragment fragment;

    QueryMoreCrResponseListener(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void onVolleyResponse(BaseResult baseresult, int i, boolean flag) {
        switch (i) {
        case 220:
            // The cast throws ClassCastException if a type 220 result is not a
            // QueryHistoryCRResult.
            if (!flag && baseresult != null)
                fragment.onQueryMoreCRResult((QueryHistoryCRResult) baseresult);
            else
                fragment.onQueryMoreCRResult(null);
            break;
        }
    }
}
