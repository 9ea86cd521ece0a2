/*
 * send() submits one task per request to a shared cached thread pool and returns a RequestHandler
 * at once. The task runs execute(), which posts the request's XML through post() and parses the
 * bytes with the request's own parser. The listener then gets the result, or ERROR_PARSE for a
 * parser failure and ERROR_NETWORK for an I/O failure or non-200 status, each with the request
 * type id.
 */
package com.iflytek.http.protocol;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Posts a request on a worker thread and hands the parsed answer to the listener there. The
 * string that callers pass beside the request (its URL, key or content) only names the request;
 * what is posted is always the request's own content.
 */
public class HttpRequestSender {

    public static final int ERROR_NETWORK = -1;
    public static final int ERROR_PARSE = -2;

    /**
     * A cached pool reuses idle threads and starts new ones as needed, so requests do not queue
     * behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    public static RequestHandler send(final ProtocolRequest request, final HttpResponseListener listener,
            String key, Context context) {
        final RequestHandler handler = new RequestHandler();
        // The future is stored after submit returns, so the task may already be running; delivery
        // is guarded by the handler's flag rather than the future.
        handler.setFuture(EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                // Read before the call so the error callbacks can carry the id when no result
                // exists.
                int id = request.getRequestTypeId();
                try {
                    BaseResult result = execute(request);
                    // A cancel at any time before this check keeps the result away; a null
                    // listener simply gets nothing.
                    if (!handler.isCancelled() && listener != null) {
                        listener.onHttpRequestCompleted(result, id);
                    }
                } catch (XmlPullParserException e) {
                    if (!handler.isCancelled() && listener != null) {
                        listener.onHttpRequestError(ERROR_PARSE, id, e.getMessage());
                    }
                } catch (IOException e) {
                    if (!handler.isCancelled() && listener != null) {
                        listener.onHttpRequestError(ERROR_NETWORK, id, e.getMessage());
                    }
                }
            }
        }));
        return handler;
    }

    public static RequestHandler sendRequest(ProtocolRequest request, HttpResponseListener listener,
            String key, Context context) {
        return send(request, listener, key, context);
    }

    /** Posts the request on this thread and parses the answer. */
    public static BaseResult execute(ProtocolRequest request) throws IOException, XmlPullParserException {
        BaseResult result = request.getParser().parse(post(request.getUrl(), request.getPostContent(),
                request.getTimeout()));
        // Stamps the result so a caller of execute() alone can tell which request it answers.
        result.setRequestTypeId(request.getRequestTypeId());
        return result;
    }

    static byte[] post(String url, String content, int timeout) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The same timeout, in milliseconds, bounds both connecting and each read;
            // ProtocolRequest gives 30000.
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            OutputStream out = conn.getOutputStream();
            out.write(content.getBytes("utf-8"));
            out.close();
            // A non-200 status becomes an IOException such as "HTTP 500", which send() reports as
            // ERROR_NETWORK.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0;) {
                data.write(buf, 0, n);
            }
            in.close();
            return data.toByteArray();
        } finally {
            conn.disconnect();
        }
    }
}
