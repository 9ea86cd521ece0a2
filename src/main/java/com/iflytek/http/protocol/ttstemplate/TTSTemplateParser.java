package com.iflytek.http.protocol.ttstemplate;

import com.alibaba.fastjson.JSONObject;
import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.BaseResultParser;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Reads the template answer: {@code <tpl>} elements (see {@link TTSTemplate}), each with its
 * {@code <samples>} elements; a template's one sample is read as a list of one.
 */
public class TTSTemplateParser extends BaseResultParser {

    @Override
    protected BaseResult createResult() {
        TTSTemplateResult result = new TTSTemplateResult();
        result.mTTSTemplateList = new ArrayList();
        return result;
    }

    @Override
    protected void parseTag(BaseResult result, XmlPullParser parser, String tag)
            throws XmlPullParserException, IOException {
        if ("tpl".equals(tag)) {
            JSONObject tpl = readObject(parser);
            if (tpl.get("samples") instanceof JSONObject) {
                tpl.put("samples", items(tpl, "samples"));
            }
            ((TTSTemplateResult) result).mTTSTemplateList.add(new TTSTemplate(tpl));
        }
    }
}
