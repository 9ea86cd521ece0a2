/*
 * Parses one buffered copy twice: ConfigXml builds the ConfigInfo, the base parser reads the head,
 * and the head's code and description are copied onto it.
 */
package com.iflytek.http.protocol.loadconfig;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the config answer with ConfigXml, and its head (return code and description) as every
 * answer's.
 */
public class ConfigParser extends BaseResultParser {

    @Override
    public BaseResult parse(InputStream in) throws XmlPullParserException, IOException {
        // Drained into memory first because a stream reads only once, and both parsers need it
        // from the start.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0;) {
            data.write(buf, 0, n);
        }
        ConfigInfo info = ConfigXml.parseConfigStream(new ByteArrayInputStream(data.toByteArray()));
        BaseResult head = super.parse(new ByteArrayInputStream(data.toByteArray()));
        info.returnCode = head.returnCode;
        info.returnDesc = head.returnDesc;
        return info;
    }
}
