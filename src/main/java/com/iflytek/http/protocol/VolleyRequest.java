package com.iflytek.http.protocol;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * A ProtocolRequest carried by Volley: the same XML posted to the same URL, the answer parsed by
 * the request's parser and handed to the listener on the main thread. A failure arrives as a null
 * result with the error flag set.
 */
public class VolleyRequest extends Request<BaseResult> {

    public interface OnVolleyResponse {
        void onVolleyResponse(BaseResult result, int requestTypeId, boolean error);
    }

    private final ProtocolRequest mRequest;
    private final OnVolleyResponse mListener;

    public VolleyRequest(ProtocolRequest request, OnVolleyResponse listener) {
        super(Method.POST, request.getUrl(), null);
        mRequest = request;
        mListener = listener;
        setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(request.getTimeout(), 0, 1f));
    }

    @Override
    public String getBodyContentType() {
        return "text/xml; charset=utf-8";
    }

    @Override
    public byte[] getBody() {
        try {
            return mRequest.getPostContent().getBytes("utf-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    protected Response<BaseResult> parseNetworkResponse(NetworkResponse response) {
        try {
            BaseResult result = mRequest.getParser().parse(response.data);
            result.setRequestTypeId(mRequest.getRequestTypeId());
            return Response.success(result, null);
        } catch (Exception e) {
            return Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(BaseResult result) {
        if (mListener != null) {
            mListener.onVolleyResponse(result, mRequest.getRequestTypeId(), false);
        }
    }

    @Override
    public void deliverError(VolleyError error) {
        if (mListener != null) {
            mListener.onVolleyResponse(null, mRequest.getRequestTypeId(), true);
        }
    }
}
