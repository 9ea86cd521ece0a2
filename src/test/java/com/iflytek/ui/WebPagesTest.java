package com.iflytek.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.act.GoldCoinActivity;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** J26-J27: the gold-coin and web pages load their pages; the data-package offer's order is refused. */
public class WebPagesTest extends StandInTestBase {

    /** The WebView a WebViewEntity page holds. */
    private static WebView webView(ViewGroup page) {
        // The WebView must be the first child of webview_layout; anything else there fails the
        // cast.
        return (WebView) ((ViewGroup) page.findViewById(R.id.webview_layout)).getChildAt(0);
    }

    @Test
    public void goldCoinPageLoadsItsTwoPages() throws Exception {
        GoldCoinActivity activity = start(GoldCoinActivity.class, new Intent().putExtra("amount", "20"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.seekring_pager);
        assertEquals(2, pager.getAdapter().getCount());
        Set<String> loaded = new HashSet<>();
        // ViewPager keeps one page on each side of the current one by default, so both pages are
        // children and have loaded.
        for (int i = 0; i < pager.getChildCount(); i++) {
            loaded.add(shadowOf(webView((ViewGroup) pager.getChildAt(i))).getLastLoadedUrl());
        }
        String earn = activity.getString(R.string.goldcoin_earn_url);
        String market = activity.getString(R.string.goldcoin_market_url);
        // Compared as sets, so the pager's child order does not matter, but each of the two URLs
        // must have been loaded.
        assertEquals(new HashSet<>(Arrays.asList(earn, market)), loaded);
        activity.findViewById(R.id.seek_ring_tab2).performClick();
        // The second tab selects page index 1.
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void webViewActivityLoadsItsUrlWithItsTitle() throws Exception {
        String url = server.getUrl() + "web/survey.html";
        WebViewActivity activity = start(WebViewActivity.class,
                new Intent().putExtra("url", url).putExtra("key_title", "用户调研"));
        assertEquals("用户调研", text(activity, R.id.ph20_title));
        // In WebViewActivity the WebView sits inside ph20_content, not directly in the root.
        assertEquals(url, shadowOf(webView((ViewGroup) activity.findViewById(R.id.ph20_content))).getLastLoadedUrl());
    }

    @Test
    public void freeFlowOrderOfUnpaidUserShowsTheRefusal() throws Exception {
        OpenUnicomFreeFlowDiyRingActivity activity = start(OpenUnicomFreeFlowDiyRingActivity.class);
        assertTrue(text(activity, R.id.fee).startsWith("10元/月，同时为你开通"));
        activity.findViewById(R.id.open_diy_ring).performClick();
        // The order answer arrives on a worker thread, so the test waits for the toast that
        // carries the server's refusal.
        waitFor(() -> "开通失败：你还没有完成该业务的付费".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the config still has no diy-ring flag, and the page stays open.
        assertFalse(AppConfigHolder.getInstance().getConfigInfo().isDiyRingUser2());
        assertFalse(activity.isFinishing());
    }
}
