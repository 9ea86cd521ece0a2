package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.voiceshow.R;

import java.util.List;

/**
 * The recommended apps' rows: icon, name and description; a tap goes to the listener until a()
 * releases the adapter.
 */
public class AppAdapter extends SimpleListAdapter<AppItem> {

    /** Told which app was tapped. */
    public interface OnAppItemClickListener {
        void onClickAppItem(int position, AppItem item);
    }

    private OnAppItemClickListener mListener;

    public AppAdapter(Context context, List<AppItem> apps, OnAppItemClickListener listener) {
        super(context, apps);
        mListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = inflate(convertView, R.layout.app_item, parent);
        final AppItem item = mList.get(position);
        bind(view, item.mIconUrl, item.mAppName, item.mAppDesc);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onClickAppItem(position, item);
                }
            }
        });
        return view;
    }

    /** Fills a row of R.layout.app_item; its mark and download button stay hidden. */
    static void bind(View view, String icon, String name, String desc) {
        if (icon != null) {
            ((SimpleDraweeView) view.findViewById(R.id.app_icon)).setImageURI(Uri.parse(icon));
        }
        ((TextView) view.findViewById(R.id.app_name)).setText(name);
        ((TextView) view.findViewById(R.id.app_desc)).setText(desc);
        view.findViewById(R.id.app_new).setVisibility(View.GONE);
        view.findViewById(R.id.app_download).setVisibility(View.GONE);
    }

    /** Releases the adapter: taps no longer reach the listener. */
    public void clearListener() {
        mListener = null;
    }
}
