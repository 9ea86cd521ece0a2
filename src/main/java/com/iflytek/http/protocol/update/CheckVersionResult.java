package com.iflytek.http.protocol.update;

import com.iflytek.http.protocol.BaseResult;

/**
 * Answer of the version check: whether the client should update ("0" no, "1" yes, "2" it must),
 * the newest version, what it brings and where its APK is.
 */
public class CheckVersionResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String mNeedUpdate;
    public String mVersion;
    public String mUpdateInfo;
    public String mDownloadUrl;

    public String getNeedUpdate() {
        return mNeedUpdate;
    }

    /** True when a newer version is offered. */
    public boolean hasUpdate() {
        return "1".equals(mNeedUpdate) || isForceUpdate();
    }

    /** True when the newer version must be installed to go on. */
    public boolean isForceUpdate() {
        return "2".equals(mNeedUpdate);
    }
}
