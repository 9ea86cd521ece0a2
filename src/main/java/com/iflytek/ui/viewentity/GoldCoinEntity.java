/*
 * Shows two WebViewEntity pages in a ViewPager under two tabs, whose text colour and underline
 * mark the selected page. createView loads the goldcoin_earn_url resource as page 0 and
 * goldcoin_market_url as page 1, then styles tab 0. A tab click sets both the tab styling and the
 * pager page, while a swipe reaches onPageSelected, which updates only the styling, so tabs and
 * pages stay in step. onDestroy also destroys both embedded entities.
 */
package com.iflytek.ui.viewentity;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.control.ControlDialog;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class GoldCoinEntity
        extends BaseViewEntity
        implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private WebViewEntity mEntity1;
    private WebViewEntity mEntity2;
    private ViewPager mPager;
    private MyPagerAdapter mPagerAdapter;
    private View mTab0;
    private View mTab1;
    private View mTabLine0;
    private View mTabLine1;
    private TextView mTabTv0;
    private TextView mTabTv1;
    private String mCoinCount;

    public GoldCoinEntity(Context context, Application application, AnimationActivity activity, String coinCount) {
        super(context, application, activity);
        this.mCoinCount = coinCount;
    }

    /**
     * Styles one tab as selected and the other as normal. The selected tab gets seekringtab_sel
     * text and a coloured underline, and the other gets seekringtab_nor text and a transparent
     * underline. An index other than 0 or 1 returns without any change.
     */
    private void setCurTab(int index) {
        int tabTextNor = this.mContext.getResources().getColor(R.color.seekringtab_nor);
        int tabTextSel = this.mContext.getResources().getColor(R.color.seekringtab_sel);
        int tabLineSel = this.mContext.getResources().getColor(R.color.seek_ring_tab_line);
        int transColor = this.mContext.getResources().getColor(R.color.transparent);
        switch (index) {
            default:
                return;
            case 0:
                this.mTabTv0.setTextColor(tabTextSel);
                this.mTabTv1.setTextColor(tabTextNor);
                this.mTabLine0.setBackgroundColor(tabLineSel);
                this.mTabLine1.setBackgroundColor(transColor);
                return;
            // Case 1 has no body, so it falls out of the switch into the statements below, which
            // style tab 1 as selected.
            case 1:
        }
        this.mTabTv0.setTextColor(tabTextNor);
        this.mTabTv1.setTextColor(tabTextSel);
        this.mTabLine0.setBackgroundColor(transColor);
        this.mTabLine1.setBackgroundColor(tabLineSel);
    }

    /**
     * The tab and pager fields stay null until this runs, and setCurTab, onClick and
     * onPageSelected all use them.
     */
    protected View createView() {
        View view = LayoutInflater.from(this.mContext).inflate(R.layout.goldcoin_layout, null);
        this.mTab0 = view.findViewById(R.id.seek_ring_tab1);
        this.mTab1 = view.findViewById(R.id.seek_ring_tab2);
        this.mTabTv0 = ((TextView) view.findViewById(R.id.seek_ring_tabt_tv1));
        this.mTabTv1 = ((TextView) view.findViewById(R.id.seek_ring_tabt_tv2));
        this.mTabLine0 = view.findViewById(R.id.seek_ring_tabt_line1);
        this.mTabLine1 = view.findViewById(R.id.seek_ring_tabt_line2);
        this.mTab0.setOnClickListener(this);
        this.mTab1.setOnClickListener(this);
        this.mPager = ((ViewPager) view.findViewById(R.id.seekring_pager));
        mPager.setOnPageChangeListener(this);
        String marketUrl = mContext.getResources().getString(R.string.goldcoin_market_url);
        String getUrl = mContext.getResources().getString(R.string.goldcoin_earn_url);
        // The order in the views list sets the pager positions: the earn URL entity is position 0
        // and the market URL entity is position 1, matching tabs 0 and 1.
        mEntity1 = new WebViewEntity(mContext, mApplication, mActivity, getUrl, "");
        mEntity2 = new WebViewEntity(mContext, mApplication, mActivity, marketUrl, "");
        List views = new ArrayList();
        views.add(mEntity1.getView());
        views.add(mEntity2.getView());
        mPagerAdapter = new MyPagerAdapter(views);
        mPager.setAdapter(mPagerAdapter);
        // Styles tab 0 to match the page a ViewPager starts on.
        setCurTab(0);
        return view;
    }

    public CharSequence getTitle() {
        // Returns a fixed literal title rather than a string resource.
        return "我的金币";
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onCancel(DialogInterface dialog) {
    }

    /**
     * Example: clicking mTab1 styles tab 1 and moves the pager to page 1. The page change then
     * reaches onPageSelected(1), which applies the same styling again.
     */
    public void onClick(View view) {
        if (view == mTab0) {
            setCurTab(0);
            mPager.setCurrentItem(0);
        } else if (view == mTab1) {
            setCurTab(1);
            mPager.setCurrentItem(1);
        }
    }

    /**
     * The null checks cover destruction before createView has built the two entities.
     */
    public void onDestroy() {
        super.onDestroy();
        if (mEntity1 != null) mEntity1.onDestroy();
        if (mEntity2 != null) mEntity2.onDestroy();
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The pager has already changed page at this point, so only the tab styling needs updating.
     */
    public void onPageSelected(int position) {
        setCurTab(position);
    }

    public void onTimeout(ControlDialog dialog, int reqId) {
    }
}
