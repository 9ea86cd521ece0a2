package com.iflytek.http.protocol;

/**
 * Makes the Volley request of a ProtocolRequest, for the caller to add to its RequestQueue.
 */
public class RequestBuilder {

    public static VolleyRequest build(ProtocolRequest request, VolleyRequest.OnVolleyResponse listener) {
        return new VolleyRequest(request, listener);
    }

    public static VolleyRequest createRequest(ProtocolRequest request, VolleyRequest.OnVolleyResponse listener) {
        return build(request, listener);
    }

    public static VolleyRequest buildRequest(ProtocolRequest request, VolleyRequest.OnVolleyResponse listener) {
        return build(request, listener);
    }
}
