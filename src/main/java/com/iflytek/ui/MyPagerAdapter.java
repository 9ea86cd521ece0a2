/*
 * Serves a fixed set of ready-made views to a ViewPager, one per page. The pager asks for a page
 * and its view is added to the container; when the pager drops the page, that view is removed.
 */
package com.iflytek.ui;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages of a ViewPager made of views built beforehand, one per page.
 */
public class MyPagerAdapter extends PagerAdapter {

    private final View[] mViews;

    public MyPagerAdapter(View[] views) {
        mViews = views;
    }

    public MyPagerAdapter(List<View> views) {
        this(views.toArray(new View[views.size()]));
    }

    @Override
    public int getCount() {
        return mViews.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The identity test works because instantiateItem returns the view itself as the page's
        // key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(mViews[position]);
        return mViews[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
