package com.iflytek.http.protocol;

import android.util.Xml;

import com.iflytek.ui.SessionManager;

import java.io.StringWriter;
import java.util.LinkedHashMap;
import java.util.Map;

import org.xmlpull.v1.XmlSerializer;

/**
 * Base of every request to the server. The wire format lives here: a request is the XML document
 * {@code <request><cmd>name</cmd><params><key>value</key>...</params></request>} posted to the
 * URL that ConfigProtocol gives for its command. The request type id is the caller's own tag,
 * handed back with the answer.
 */
public class ProtocolRequest {

    protected final String mRequestName;
    protected int mRequestTypeId;
    protected String mPageId;
    protected String mPageIndex;
    protected String mPageSize;
    private final Map<String, String> mParams = new LinkedHashMap<String, String>();

    public ProtocolRequest(String requestName, int requestTypeId) {
        mRequestName = requestName;
        mRequestTypeId = requestTypeId;
    }

    public String getRequestName() {
        return mRequestName;
    }

    public int getRequestTypeId() {
        return mRequestTypeId;
    }

    public void setRequestTypeId(int requestTypeId) {
        mRequestTypeId = requestTypeId;
    }

    public int getRequestId() {
        return mRequestTypeId;
    }

    public void setRequestId(int requestId) {
        mRequestTypeId = requestId;
    }

    public void setPageId(String pageId) {
        mPageId = pageId;
    }

    public void setPageIndex(String pageIndex) {
        mPageIndex = pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        mPageIndex = String.valueOf(pageIndex);
    }

    public void setPageSize(String pageSize) {
        mPageSize = pageSize;
    }

    /** Adds a parameter of this request; a null value is sent as empty. */
    protected void addParam(String key, String value) {
        mParams.put(key, value);
    }

    /** The parser for the answer; requests whose answer carries more than the head override it. */
    public BaseResultParser getParser() {
        return new BaseResultParser();
    }

    /** The URL this request is posted to. */
    public String getUrl() {
        return SessionManager.getInstance().getProtocol().getRequestUrl(mRequestName, true, false);
    }

    public int getTimeout() {
        return 30000;
    }

    /** The XML document that is posted. */
    public String getPostContent() {
        try {
            XmlSerializer out = Xml.newSerializer();
            StringWriter writer = new StringWriter();
            out.setOutput(writer);
            out.startDocument("utf-8", null);
            out.startTag(null, "request");
            writeTag(out, "cmd", mRequestName);
            out.startTag(null, "params");
            writeTag(out, "pageid", mPageId);
            writeTag(out, "pageindex", mPageIndex);
            writeTag(out, "pagesize", mPageSize);
            for (Map.Entry<String, String> param : mParams.entrySet()) {
                out.startTag(null, param.getKey());
                out.text(param.getValue() == null ? "" : param.getValue());
                out.endTag(null, param.getKey());
            }
            out.endTag(null, "params");
            out.endTag(null, "request");
            out.endDocument();
            return writer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void writeTag(XmlSerializer out, String tag, String value) throws java.io.IOException {
        if (value != null) {
            out.startTag(null, tag);
            out.text(value);
            out.endTag(null, tag);
        }
    }

    /** The key a sender files the request under: its posted document, as g(). */
    public String getKey() {
        return getPostContent();
    }
}
