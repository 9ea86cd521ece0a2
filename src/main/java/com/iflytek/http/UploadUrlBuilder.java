package com.iflytek.http;

import android.content.Context;

import com.iflytek.http.protocol.ConfigProtocol;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ui.AppConfigHolder;

/**
 * Makes the URL an avatar is uploaded to: "usericon/upload" on the server the config names,
 * with the logged-in user, the file's name and the upload type.
 */
public class UploadUrlBuilder {

    public String buildUploadUrl(String name, String type, Context context) {
        ConfigInfo config = AppConfigHolder.getInstance().getConfigInfo();
        String base = config.getBaseUrl();
        if (base == null || base.length() == 0) {
            base = ConfigProtocol.getServerUrl();
        }
        return base + "usericon/upload?userid=" + config.getUserId() + "&name=" + name + "&type=" + type;
    }
}
