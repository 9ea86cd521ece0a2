package com.iflytek.ui.viewentity.adapter;

import android.content.Context;

import java.util.List;

/**
 * Short name of {@link PushMessageAdapter}.
 */
public class x extends PushMessageAdapter {
    public x(List list, Context context, z listener) {
        super(list, context, listener);
    }
}
