/*
 * Routes network responses by request type. Type 220 goes to onQueryCRResult as a
 * QueryHistoryCRResult, and type 222 goes to onRemoveCRResult. Other types are ignored.
 */
package com.iflytek.ui.fragment;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.queryhistorycolorring.QueryHistoryCRResult;
import com.iflytek.http.protocol.ResponseListener;

class QueryCrResponseListener implements ResponseListener {
    final RingManagerFragment fragment;

    QueryCrResponseListener(RingManagerFragment ringmanagerfragment) {
        fragment = ringmanagerfragment;
    }

    @Override
    public void onVolleyResponse(BaseResult baseresult, int i, boolean flag) {
        switch (i) {
        case 220:
            // A true flag discards even a non-null result, so the handler gets null both for an
            // error and for a missing body.
            if (!flag && baseresult != null)
                fragment.onQueryCRResult((QueryHistoryCRResult) baseresult);
            else
                fragment.onQueryCRResult((QueryHistoryCRResult) null);
            break;

        case 222:
            if (!flag && baseresult != null)
                fragment.onRemoveCRResult(baseresult);
            else
                fragment.onRemoveCRResult(null);
            break;
        }
    }
}
