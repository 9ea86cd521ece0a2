package com.iflytek.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.voiceshow.R;

/**
 * The home screen: a tab bar with the four home tabs (发现, 分类, 排行, 我的) under the screen of
 * the selected tab. Extra "key_push_pageid" (a page id from a push or the splash ad) picks the
 * tab it opens on.
 */
public class HomeTabFragmentActivity extends AnimationActivity implements View.OnClickListener {

    /** Set when an update closes the app: home finishes on its next resume. */
    public static boolean exitAfterUpdate = false;

    public static final int TAB_DISCOVERY = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_RANK = 2;
    public static final int TAB_MINE = 3;

    private static final int[] TAB_IDS = {R.id.home_tab_discovery, R.id.home_tab_category,
            R.id.home_tab_rank, R.id.home_tab_mine};

    /** Each tab's screen once made: a Fragment or a View; null until the tab is first shown. */
    private final Object[] mTabs = new Object[TAB_IDS.length];

    private final View[] mTabViews = new View[TAB_IDS.length];

    private ViewGroup mContent;

    private View mMineDot;

    private int mCurTab = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_tab_layout);
        if (savedInstanceState != null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            for (int i = 0; i < TAB_IDS.length; i++) {
                Fragment restored = getSupportFragmentManager().findFragmentByTag("home_tab_" + i);
                if (restored != null) {
                    mTabs[i] = restored;
                    ft.hide(restored);
                }
            }
            ft.commit();
        }
        mContent = (ViewGroup) findViewById(R.id.home_tab_content);
        mMineDot = findViewById(R.id.home_tab_mine_dot);
        for (int i = 0; i < TAB_IDS.length; i++) {
            mTabViews[i] = findViewById(TAB_IDS[i]);
            mTabViews[i].setOnClickListener(this);
        }
        int tab = getTabOfPage(getIntent().getStringExtra("key_push_pageid"));
        if (savedInstanceState != null) {
            tab = savedInstanceState.getInt("home_cur_tab", tab);
        }
        selectTab(tab);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("home_cur_tab", mCurTab);
    }

    /**
     * The screen of a tab: a Fragment (DiscoveryFragment, CategoryFragment, MyPageTabFragment), or
     * a View shown as it is (RankTopTabEntity's view); null shows nothing.
     */
    protected Object createTab(int index) {
        if (index == TAB_DISCOVERY) return new com.iflytek.ui.fragment.DiscoveryFragment();
        if (index == TAB_CATEGORY) return new com.iflytek.ui.fragment.CategoryFragment();
        if (index == TAB_RANK) { com.iflytek.ui.viewentity.BaseViewEntity rank = new com.iflytek.ui.fragment.RankTopTabEntity(this, getApplication(), this); View view = rank.getView(); rank.onResume(); return view; }
        if (index == TAB_MINE) return new com.iflytek.ui.fragment.MyPageTabFragment();
        return null;
    }

    /**
     * Page ids are two digits, the first naming the home page: 0 发现, 1 分类, 3 排行, 4 我的 (2 is
     * the create screen, not a tab). Anything else opens 发现.
     */
    private static int getTabOfPage(String pageId) {
        if (pageId != null && pageId.length() > 0) {
            switch (pageId.charAt(0)) {
                case '1':
                    return TAB_CATEGORY;
                case '3':
                    return TAB_RANK;
                case '4':
                    return TAB_MINE;
            }
        }
        return TAB_DISCOVERY;
    }

    private void selectTab(int index) {
        if (index == mCurTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (mCurTab >= 0) {
            showTab(ft, mCurTab, false);
        }
        if (mTabs[index] == null) {
            mTabs[index] = createTab(index);
            if (mTabs[index] instanceof Fragment) {
                ft.add(R.id.home_tab_content, (Fragment) mTabs[index], "home_tab_" + index);
            } else if (mTabs[index] instanceof View) {
                mContent.addView((View) mTabs[index]);
            }
        }
        showTab(ft, index, true);
        ft.commit();
        mCurTab = index;
        for (int i = 0; i < mTabViews.length; i++) {
            mTabViews[i].setSelected(i == index);
        }
    }

    private void showTab(FragmentTransaction ft, int index, boolean show) {
        Object tab = mTabs[index];
        if (tab instanceof Fragment) {
            if (show) {
                ft.show((Fragment) tab);
            } else {
                ft.hide((Fragment) tab);
            }
        } else if (tab instanceof View) {
            ((View) tab).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < mTabViews.length; i++) {
            if (v == mTabViews[i]) {
                selectTab(i);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (exitAfterUpdate) {
            exitAfterUpdate = false;
            finish();
        }
    }

    /** Shows or hides the red dot of the Mine tab (new messages). */
    public void setMineTabNewMsgPoint(boolean show) {
        mMineDot.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** This home has no menu of its own; the Mine tab's dot stands for its entry. */
    public void setMineMenuNewMsgPoint(boolean show) {
        setMineTabNewMsgPoint(show);
    }
}
