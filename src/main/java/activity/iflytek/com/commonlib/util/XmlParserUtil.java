package activity.iflytek.com.commonlib.util;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Small helpers for reading pull-parser documents.
 */
public class XmlParserUtil {

    /**
     * Reads the text of the element the parser stands on (its start tag named tag) and leaves the
     * parser on the matching end tag. An empty element gives "".
     */
    public static String readText(XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        int eventType = parser.next();
        while (eventType != XmlPullParser.END_DOCUMENT
                && !(eventType == XmlPullParser.END_TAG && tag.equalsIgnoreCase(parser.getName()))) {
            if (eventType == XmlPullParser.TEXT) {
                text.append(parser.getText());
            }
            eventType = parser.next();
        }
        return text.toString();
    }
}
