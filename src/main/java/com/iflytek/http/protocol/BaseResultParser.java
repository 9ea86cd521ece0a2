package com.iflytek.http.protocol;

import android.util.Xml;

import java.io.ByteArrayInputStream;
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

    protected static int toInt(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
