/*
 * For request type 220, passes the response to the fragment's onRefreshCRResult as a
 * QueryHistoryCRResult. It passes null when the flag is true or no result arrived. Other request
 * types are ignored.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.ResponseListener;

class RefreshCrResponseListener implements ResponseListener {
    final RingManagerFragment fragment;

    RefreshCrResponseListener(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void onVolleyResponse(BaseResult baseresult, int i, boolean flag) {
        switch (i) {
        case 220:
            if (!flag && baseresult != null)
                fragment.onRefreshCRResult((QueryHistoryCRResult) baseresult);
            else
                fragment.onRefreshCRResult((QueryHistoryCRResult) null);
            break;
        }
    }
}
