/*
 * Pairs an original host with its free-flow replacement. parse scans forward from the parser's
 * current event and stores the oldhost and newhost text. It stops at the end tag named by tag.
 */
package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeFlowHost implements Serializable {
    private static final long serialVersionUID = -6865349696302989544L;

    //原始地址
    public String mOldHost;

    //免流量后的新地址
    public String mNewHost;

    public static final FreeFlowHost parse(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        FreeFlowHost obj = new FreeFlowHost();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            if (nodeName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("oldhost".equalsIgnoreCase(nodeName)) {
                            obj.mOldHost = XmlParserUtil.readText(parser, nodeName);
                        } else if ("newhost".equalsIgnoreCase(nodeName)) {
                            obj.mNewHost = XmlParserUtil.readText(parser, nodeName);
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // tag is dereferenced here, so callers pass a non-null element name;
                        // FreeFlowItem passes the filehost name it just met.
                        if (tag.equalsIgnoreCase(nodeName)) {
                            return obj;
                        }
                        break;
                }
            }

            eventType = parser.next();
        }

        // If the document ends first, the object is returned as it stands, possibly with null
        // fields.
        return obj;
    }
}
