package com.iflytek.http.protocol.diyringbytts;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the answer to the DIY-ring request: the common head only.
 */
public class DiyRingResultParser extends BaseResultParser {

    public BaseResult parse(ByteArrayOutputStream stream) throws XmlPullParserException, IOException {
        return parse(stream.toByteArray());
    }
}
