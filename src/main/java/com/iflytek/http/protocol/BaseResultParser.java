package com.iflytek.http.protocol;

import android.util.Xml;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads an answer: {@code <response>} with status, returncode, returndesc and, for pages, pageid,
 * pageindex, pagesize, pagecount, total and hasmore ("1" when more pages follow). Each other tag
 * goes to {@link #parseTag}, which the parser of each result overrides.
 */
public class BaseResultParser {

    /** The result object that this parser fills. */
    protected BaseResult createResult() {
        return new BaseResult();
    }

    /** Reads a tag that is not part of the head; the default skips it. */
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
    }

    public BaseResult parse(byte[] data) throws XmlPullParserException, IOException {
        return parse(new ByteArrayInputStream(data));
    }

    public BaseResult parse(ByteArrayOutputStream body) throws XmlPullParserException, IOException {
        return parse(body.toByteArray());
    }

    public BaseResult parse(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, "utf-8");
        BaseResult result = createResult();
        BasePageResult page = result instanceof BasePageResult ? (BasePageResult) result : null;
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event != XmlPullParser.START_TAG || "response".equals(parser.getName())) {
                continue;
            }
            String tag = parser.getName();
            if ("status".equals(tag)) {
                result.status = parser.nextText();
            } else if ("returncode".equals(tag)) {
                result.returnCode = parser.nextText();
            } else if ("returndesc".equals(tag)) {
                result.returnDesc = parser.nextText();
            } else if (page != null && "pageid".equals(tag)) {
                page.pageId = parser.nextText();
            } else if (page != null && "pageindex".equals(tag)) {
                page.pageIndex = toInt(parser.nextText());
            } else if (page != null && "pagesize".equals(tag)) {
                page.pageSize = toInt(parser.nextText());
            } else if (page != null && "pagecount".equals(tag)) {
                page.pageCount = toInt(parser.nextText());
            } else if (page != null && "total".equals(tag)) {
                page.total = toInt(parser.nextText());
            } else if (page != null && "hasmore".equals(tag)) {
                page.hasMore = "1".equals(parser.nextText());
            } else {
                parseTag(result, parser, tag);
            }
        }
        return result;
    }

    /**
     * Reads the element the parser is on into a JSON object: each child tag with text becomes a
     * string value, each child with children of its own a nested object, and a repeated tag an
     * array. The items that are built from JSON take their values this way.
     */
    public static JSONObject readObject(XmlPullParser parser) throws XmlPullParserException, IOException {
        Object value = readValue(parser);
        return value instanceof JSONObject ? (JSONObject) value : new JSONObject();
    }

    /**
     * The objects of a tag that readObject read once (an object) or repeated (an array), as an
     * array; empty when the tag holds no object.
     */
    public static JSONArray items(JSONObject object, String tag) {
        Object value = object.get(tag);
        if (value instanceof JSONArray) {
            return (JSONArray) value;
        }
        JSONArray list = new JSONArray();
        if (value instanceof JSONObject) {
            list.add(value);
        }
        return list;
    }

    /** The element's text, or, when it has children, the object of them (a repeated tag an array). */
    private static Object readValue(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        JSONObject object = null;
        int depth = parser.getDepth();
        while (parser.next() != XmlPullParser.END_TAG || parser.getDepth() > depth) {
            if (parser.getEventType() == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (parser.getEventType() == XmlPullParser.START_TAG) {
                if (object == null) {
                    object = new JSONObject();
                }
                String tag = parser.getName();
                Object value = readValue(parser);
                Object old = object.get(tag);
                if (old instanceof JSONArray) {
                    ((JSONArray) old).add(value);
                } else if (old != null) {
                    JSONArray list = new JSONArray();
                    list.add(old);
                    list.add(value);
                    object.put(tag, list);
                } else {
                    object.put(tag, value);
                }
            }
        }
        return object != null ? object : text.toString();
    }

    protected static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
