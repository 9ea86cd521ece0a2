/*
 * Adds nothing to AppAdapter: the constructor hands the context, the apps and the click listener
 * straight to it.
 */
package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import com.iflytek.http.protocol.queryapplist.AppItem;

import java.util.List;

/** The name GoodAppFragment gives AppAdapter. */
public class GoodAppAdapter extends AppAdapter {

    public GoodAppAdapter(Context context, List<AppItem> apps, AppItemClickListener listener) {
        super(context, apps, listener);
    }
}
