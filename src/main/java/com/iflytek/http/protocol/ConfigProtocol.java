package com.iflytek.http.protocol;

import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.http.protocol.loadconfig.ConfigRequest;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

/**
 * Where requests go. The config request goes to the server address setting (system property
 * {@value #SERVER_SETTING}, this machine by default); once a config is loaded, the other requests
 * go to the base URL that the config names.
 */
public class ConfigProtocol {

    public static final String SERVER_SETTING = "ringclient.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8080/";

    /** Gives the config in use. */
    public interface ConfigProtocolListener {
        ConfigInfo getConfigInfo();
    }

    private final ConfigProtocolListener mListener;

    public ConfigProtocol(ConfigProtocolListener listener) {
        mListener = listener;
    }

    public static String getServerUrl() {
        return System.getProperty(SERVER_SETTING, DEFAULT_SERVER);
    }

    /** The URL of a command; the stand-in server speaks plain HTTP, so useHttps changes nothing. */
    public String getRequestUrl(String method, boolean usePost, boolean useHttps) {
        String base = mListener.getConfigInfo().getBaseUrl();
        if (base == null || base.length() == 0 || ConfigRequest.CMD.equals(method)) {
            base = getServerUrl();
        }
        return base + (base.indexOf('?') >= 0 ? "&" : "?") + "c=" + method;
    }

    /** Sends the config request and waits for its answer. */
    public ConfigInfo loadConfig() throws IOException, XmlPullParserException {
        ConfigInfo current = mListener.getConfigInfo();
        return (ConfigInfo) HttpRequestSender.execute(new ConfigRequest(current.getUserId(), current.getCaller()));
    }
}
