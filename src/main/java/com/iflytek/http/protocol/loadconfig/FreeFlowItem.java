/*
 * Describes free-flow settings for one network type: a flow type string, a host URL, an old/new
 * host pair and a list of FreeFlowHost entries. parse walks events from the parser's current
 * position and reads the scalar children as text. It hands each filehost element to
 * FreeFlowHost.parse, which returns on that element's end tag so this loop resumes at the next
 * sibling. Parsing ends at the end tag named by tag.
 */
package com.iflytek.http.protocol.loadconfig;

import activity.iflytek.com.commonlib.util.XmlParserUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class FreeFlowItem implements Serializable {

    private static final long serialVersionUID = 3753921378826653213L;

    /**
     * Candidate values for mFlowType, each carrier with a wap variant; parse stores whatever text
     * arrives without checking it against these.
     */
    public static String FLOW_TYPE_MOBILE = "mobile";
    public static String FLOW_TYPE_MOBILE_WAP = "mobilewap";
    public static String FLOW_TYPE_UNICOM = "unicom";
    public static String FLOW_TYPE_UNICOM_WAP = "unicomwap";
    public static String FLOW_TYPE_TELCOM = "telcom";
    public static String FLOW_TYPE_TELCOM_WAP = "telcomwap";

    public String mFlowType;
    public String mHostUrl;
    public String mOldHostUrl;
    public String mNewHostUrl;
    /**
     * Starts empty and gains one entry per filehost element; parse never clears it.
     */
    public ArrayList<FreeFlowHost> mHostsList = new ArrayList<FreeFlowHost>();

    public static final FreeFlowItem parse(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        FreeFlowItem obj = new FreeFlowItem();

        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String nodeName = parser.getName();
            if (nodeName != null) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("flowtype".equalsIgnoreCase(nodeName)) {
                            obj.mFlowType = XmlParserUtil.readText(parser, nodeName);
                        } else if ("hosturl".equalsIgnoreCase(nodeName)) {
                            obj.mHostUrl = XmlParserUtil.readText(parser, nodeName);
                        } else if ("oldhost".equalsIgnoreCase(nodeName)) {
                            obj.mOldHostUrl = XmlParserUtil.readText(parser, nodeName);
                        } else if ("newhost".equalsIgnoreCase(nodeName)) {
                            obj.mNewHostUrl = XmlParserUtil.readText(parser, nodeName);
                        } else if ("filehost".equalsIgnoreCase(nodeName)) {
                            // The nested parse leaves the parser on the filehost end tag, and the
                            // next() call below moves past it.
                            obj.mHostsList.add(FreeFlowHost.parse(parser, nodeName));
                        }

                        break;
                    case XmlPullParser.END_TAG:
                        // tag must be non-null; its end tag returns the object and leaves the
                        // parser on that tag.
                        if (tag.equalsIgnoreCase(nodeName)) {
                            return obj;
                        }

                        break;
                }
            }

            eventType = parser.next();
        }

        return obj;
    }
}
