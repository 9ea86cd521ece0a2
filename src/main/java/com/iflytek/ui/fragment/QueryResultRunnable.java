/*
 * Calls the fragment's query handler for one request type with a null result, reaching the
 * fragment through the owning QueryResponseListener.
 */
package com.iflytek.ui.fragment;

class QueryResultRunnable implements Runnable {
    final int requestTypeId;
    final QueryResponseListener owner;

    QueryResultRunnable(QueryResponseListener queryresponselistener, int i) {
        owner = queryresponselistener;
        requestTypeId = i;
    }

    @Override
    public void run() {
        // Type 131 goes to onQueryMakeResult, 132 to onQueryLoveResult, 147 to
        // onQueryDownloadResult and 137 to onQueryCRResult. Unknown ids do nothing.
        switch (requestTypeId) {
            case 131:
                owner.fragment.onQueryMakeResult(null);
                break;

            case 132:
                owner.fragment.onQueryLoveResult(null);
                break;

            case 147:
                owner.fragment.onQueryDownloadResult(null);
                break;

            case 137:
                owner.fragment.onQueryCRResult(null);
                break;
        }
    }
}
