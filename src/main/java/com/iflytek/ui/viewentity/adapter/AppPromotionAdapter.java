package com.iflytek.ui.viewentity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.iflytek.http.protocol.q_app_prom.AppPromotion;
import com.iflytek.http.protocol.q_app_prom.q_app_prom_result;
import com.iflytek.voiceshow.R;

import java.util.List;

/**
 * The discovery tab's rows: the web promotions first, each marked while it is unread (here or in
 * the cached result), then the apps with a download button. A tap on a web promotion marks it read
 * before the listener hears of it; positions are within the promotion's own list. release() stops
 * the taps reaching the listener.
 */
public class AppPromotionAdapter extends BaseAdapter {

    /** Told of taps on a web promotion, on an app and on an app's download button. */
    public interface OnClickAppListener {
        void onClickAppItem(int position, AppPromotion item);

        void onClickDownload(int position, AppPromotion item);

        void onClickWebItem(int position, AppPromotion item);
    }

    private final Context mContext;
    private final List<AppPromotion> mWebs;
    private final List<AppPromotion> mApps;
    private final q_app_prom_result mCache;
    private OnClickAppListener mListener;

    public AppPromotionAdapter(Context context, List<AppPromotion> webs, List<AppPromotion> apps,
            q_app_prom_result cache, OnClickAppListener listener) {
        mContext = context;
        mWebs = webs;
        mApps = apps;
        mCache = cache;
        mListener = listener;
    }

    @Override
    public int getCount() {
        return mWebs.size() + mApps.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mWebs.size() ? mWebs.get(position) : mApps.get(position - mWebs.size());
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.app_item, parent, false);
        final AppPromotion item = (AppPromotion) getItem(position);
        final boolean web = position < mWebs.size();
        final int index = web ? position : position - mWebs.size();
        AppAdapter.bind(view, item.icon, item.name, item.desc);
        if (web) {
            boolean read = item.isread || (mCache != null && mCache.isRead(item));
            view.findViewById(R.id.app_new).setVisibility(read ? View.GONE : View.VISIBLE);
            view.findViewById(R.id.app_download).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.app_new).setVisibility(View.GONE);
            View download = view.findViewById(R.id.app_download);
            download.setVisibility(View.VISIBLE);
            download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.onClickDownload(index, item);
                    }
                }
            });
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener == null) {
                    return;
                }
                if (web) {
                    item.isread = true;
                    notifyDataSetChanged();
                    mListener.onClickWebItem(index, item);
                } else {
                    mListener.onClickAppItem(index, item);
                }
            }
        });
        return view;
    }

    public void release() {
        mListener = null;
    }
}
