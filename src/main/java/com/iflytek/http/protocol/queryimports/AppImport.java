package com.iflytek.http.protocol.queryimports;

import com.iflytek.ui.AppConfigHolder;

import java.io.Serializable;

/**
 * A promotion of the app's full version at one place of the app (its import type): the pop-up
 * style (3: full screen) and the download link, the config's app URL.
 */
public class AppImport implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The promotion on the Mine page's "check update" entry. */
    public static final int IMPORT_TYPE_CHECK_UPDATE = 3;

    public int mImportType;
    public int mPopWindowStyle;
    public String mLinkUrl;

    /** The promotion for this import type. */
    public static AppImport getCurAppImport(int importType) {
        AppImport appImport = new AppImport();
        appImport.mImportType = importType;
        appImport.mLinkUrl = AppConfigHolder.getInstance().getConfigInfo().getAppUrl();
        return appImport;
    }

    public int getPopWindowStyle() {
        return mPopWindowStyle;
    }
}
