package com.iflytek.ui.viewentity.adapter;

/** The name GoodAppFragment gives AppAdapter.OnAppItemClickListener. */
public interface AppItemClickListener extends AppAdapter.OnAppItemClickListener {
}
