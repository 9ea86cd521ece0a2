/*
 * Builds one sound category from a pull parser positioned at or inside its element, filling id,
 * title, picture URL and total from child tags until the named closing tag appears.
 */
package com.iflytek.http.protocol.querysoundcategory;

import com.iflytek.xml.XmlValueReader;

import java.io.IOException;
import java.io.Serializable;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class SoundCategory implements Serializable {

    private static final long serialVersionUID = 1L;
    
    public String mId;
    
    public String mTitle;

    public String mPicUrl;

    public int mTotal;

    /**
     * Starts from the parser's current event without advancing first, and leaves the parser on the
     * matching end tag; tag names are compared case-insensitively and unlisted tags are passed
     * over.
     */
    public static final SoundCategory parse(XmlPullParser parser, String endTag) throws IOException, XmlPullParserException {
        SoundCategory item = new SoundCategory();
        int eventType = parser.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) {
            String name = parser.getName();
            // Text and other nameless events carry no tag name and are stepped over.
            if (name == null) {
                eventType = parser.next();
                continue;
            }
            if (eventType == XmlPullParser.START_TAG) {
                if ("id".equalsIgnoreCase(name)) {
                    item.mId = XmlValueReader.readValue(parser, name);
                }
                else if ("title".equalsIgnoreCase(name)) {
                    item.mTitle = XmlValueReader.readValue(parser, name);
                }
                else if ("picurl".equalsIgnoreCase(name)) {
                    item.mPicUrl = XmlValueReader.readValue(parser, name);
                }
                else if("total".equalsIgnoreCase(name)){
                    // A non-numeric total makes parseInt throw NumberFormatException, which ends
                    // the parse.
                    item.mTotal = Integer.parseInt(XmlValueReader.readValue(parser, name));
                }
            }
            else if (eventType == XmlPullParser.END_TAG) {
                if (endTag.equalsIgnoreCase(name)) {
                    return item;
                }
            }
            eventType = parser.next();
        }
        // Reached only when the document ends before endTag, returning whatever fields were read
        // so far.
        return item;
    }
    
}
