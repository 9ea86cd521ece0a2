package com.iflytek.http.protocol.uploadusericon;

import android.content.Context;

import com.iflytek.http.protocol.BaseResult;
import com.iflytek.http.protocol.loadconfig.UserInfo;
import com.iflytek.http.protocol.querydymlist.AccountInfo;
import com.iflytek.ringdiyclient.ringedit.R;

/**
 * Answer to an avatar upload: the new picture's URL, and the account and user info that now carry it.
 */
public class UploadUserIconResult extends BaseResult {
    private static final long serialVersionUID = 1L;

    public String mHeadPicUrl;
    public AccountInfo mAccountInfo;
    public UserInfo mUserInfo;

    public String getHeadPicUrl() {
        return mHeadPicUrl;
    }

    public AccountInfo getAccountInfo() {
        return mAccountInfo;
    }

    public UserInfo getUserInfo() {
        return mUserInfo;
    }

    /** The server's description, or a plain failure text when it gave none. */
    public String getDescription(Context context) {
        String desc = getReturnDesc();
        return desc != null && desc.length() > 0 ? desc : context.getString(R.string.network_exception);
    }
}
