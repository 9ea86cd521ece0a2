package com.iflytek.http.protocol.q_app_prom;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the promotions answer: after the head, {@code <lprom>} (web promotions) and
 * {@code <gprom>} (apps) elements (see {@link AppPromotion}).
 */
public class QueryAppPromParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        return new q_app_prom_result();
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if ("lprom".equals(tag)) {
            ((q_app_prom_result) result).lproms.add(new AppPromotion(readObject(parser)));
        } else if ("gprom".equals(tag)) {
            ((q_app_prom_result) result).gproms.add(new AppPromotion(readObject(parser)));
        }
    }
}
