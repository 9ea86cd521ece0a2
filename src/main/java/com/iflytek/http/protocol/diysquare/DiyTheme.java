/*
 * Describes one theme with cover and detail images. It can be filled by fastjson binding through
 * the @JSONField names or by the JSONObject constructor, which maps the same seven keys by hand.
 */
package com.iflytek.http.protocol.diysquare;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class DiyTheme implements Serializable {

    private static final long serialVersionUID = -3563960657388719085L;

    @JSONField(name="no")
    public String id;
    
    @JSONField(name = "name")
    public String name;
    
    @JSONField(name ="covimg")
    public String coverImgUrl;
    
    @JSONField(name="covtype")
    public String covType;
    
    @JSONField(name ="desc")
    public String desc;
    
    @JSONField(name ="detimg")
    public String detialImgUrl;
    
    @JSONField(name="dettype")
    public String detType;
    
    public DiyTheme() {
        super();
    }
    
    public DiyTheme (JSONObject j) {
        if (j.containsKey("no")) {
            id = j.getString("no");
        }
        if (j.containsKey("name")) {
            name = j.getString("name");
        }
        if (j.containsKey("covimg")) {
            coverImgUrl = j.getString("covimg");
        }
        if (j.containsKey("detimg")) {
            detialImgUrl = j.getString("detimg");
        }
        if (j.containsKey("desc")) {
            desc = j.getString("desc");
        }
        if (j.containsKey("covtype")) {
            covType = j.getString("covtype");
        }
        if (j.containsKey("dettype")) {
            detType = j.getString("dettype");
        }
    }
}
