/*
 * Holds one text-to-speech sample copied from a fastjson object key by key, leaving absent keys
 * null.
 */
package com.iflytek.http.protocol.ttstemplate;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class TTSSample implements Serializable {

    private static final long serialVersionUID = 1L;
    public String             id;
    public String             name;
    public String             text;
    public String             backaudio;
    public String             sampleaudio;
    public String             isdef;

    public String              defaultText;
    public TTSSample() {
    }
    /**
     * Throws NullPointerException for a null json; when present, text is also kept in defaultText
     * so the received wording stays available if text is reassigned.
     */
    public TTSSample(JSONObject json) {
        if (json.containsKey("id")) {
            this.id = json.getString("id");
        }
        if (json.containsKey("name")) {
            this.name = json.getString("name");
        }
        if (json.containsKey("text")) {
            this.text = json.getString("text");
            this.defaultText = this.text;
        }
        if (json.containsKey("backaudio")) {
            this.backaudio = json.getString("backaudio");
        }
        if (json.containsKey("sampleaudio")) {
            this.sampleaudio = json.getString("sampleaudio");
        }
        if (json.containsKey("isdef")) {
            this.isdef = json.getString("isdef");
        }
    }
    
    /**
     * True only for the exact string "1"; null, "0" or " 1" all give false.
     */
    public boolean isDefaultSample(){
        return "1".equals(isdef);
    }

}
