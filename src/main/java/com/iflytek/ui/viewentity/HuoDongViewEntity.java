/*
 * Shows a web page from a given URL with JavaScript enabled and exposes a JSObject bridge to it
 * under the name KuYinExt. When a user is logged in, the login state is pushed into the page by
 * running KuYin.ine.setLogin with the inner app id and user id after creation, after each page
 * load, on resume and after a make result returns. Opening the page records event 501 for the act
 * id, using the message variant when it was opened from fromtype_msg. The back key walks the web
 * history first, pause stops the page's media, and destroy removes and destroys the WebView.
 */
package com.iflytek.ui.viewentity;

import android.app.Activity;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.iflytek.control.ControlDialog;
import com.iflytek.http.protocol.evtstat.EvtData;
import com.iflytek.http.protocol.loadconfig.ConfigInfo;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;
import com.iflytek.ui.RingDetailActivity;
import com.iflytek.ui.AppConfigHolder;
import com.iflytek.ui.helper.EvtStatSender;
import com.iflytek.common.utils.StringUtil;

@SuppressLint({"JavascriptInterface"})
@TargetApi(5)
public class HuoDongViewEntity extends BaseViewEntity
{
    // Methods the page's script can call. getLogin and setRing carry the JavascriptInterface
    // annotation, which newer Android versions require for a call from script; makeRing and
    // shareWork have empty bodies.
    public class JSObject
    {

        /**
         * Returns the user id only when a config exists and reports a login; otherwise null.
         */
        @android.webkit.JavascriptInterface public String getLogin()
        {
            String userId;
            ConfigInfo configinfo = AppConfigHolder.getInstance().getConfigInfo();
            if(configinfo != null && configinfo.isLogin())
                userId = configinfo.getUserId();
            else
                userId = null;
            return userId;
        }

        public void makeRing(String s)
        {
        }

        /**
         * Opens RingDetailActivity for the given work id with slide animations; an empty id is
         * ignored.
         */
        @android.webkit.JavascriptInterface public void setRing(String workId)
        {
            if(!StringUtil.isEmpty(workId))
            {
                Intent intent = new Intent(mContext, RingDetailActivity.class);
                intent.putExtra("workid", workId);
                mActivity.startActivity(intent, R.anim.push_left_in, R.anim.push_right_out);
            }
        }

        public void shareWork(String s, String s1)
        {
        }
    }


    // Matches the 1000 case handled in onActivityResult.
    private static final int REQUEST_DIY = 1000;
    private static final String SACLE_PARAM = "mDefaultScale";
    // Same 480 width used as a literal in buildWebView's scale.
    private static final float WEB_WIDTH = 480F;
    // Same key as the extra read in onActivityResult.
    public static final String WORKNO = "workNO";
    WebView mWebView;
    private String mActId;
    private WebChromeClient mWebChromeClient;
    private WebViewClient mWebClient;
    private RelativeLayout mWebViewLayout;
    private String mFromType;
    private String mTitle;
    private String mUrl;

    // mWebClient stays null until getWebViewClient is called; the chrome client is a plain
    // subclass with no overrides.
    public HuoDongViewEntity(Context context, Application application, AnimationActivity animationactivity, String url, String title, String actId, String fromType)
    {
        super(context, application, animationactivity);
        mWebClient = null;
        mWebChromeClient = new WebChromeClient() {
        };
        mUrl = url;
        mTitle = title;
        mActId = actId;
        mFromType = fromType;
    }

    // Sends the event only when both the act id and the event type are non-empty. The message
    // variant passes two extra fields to createActEvent.
    private void analyseActEvt(String evtType)
    {
        if("fromtype_msg".equals(mFromType))
        {
            EvtStatSender helper = EvtStatSender.getInstance();
            String actId = mActId;
            String title = mTitle;
            if(StringUtil.isNotEmpty("2") && StringUtil.isNotEmpty(actId) && StringUtil.isNotEmpty(evtType))
                helper.send(EvtData.createActEvent("2", "7", "\u6D88\u606F", actId, title, null, null, evtType));
        } else
        {
            EvtStatSender helper = EvtStatSender.getInstance();
            String actId = mActId;
            String title = mTitle;
            if(StringUtil.isNotEmpty("2") && StringUtil.isNotEmpty(actId) && StringUtil.isNotEmpty(evtType))
                helper.send(EvtData.createActEvent("2", actId, title, null, null, evtType));
        }
    }

    // Creates the WebView, fills the given layout with it, and configures focus, settings,
    // clients, scale and the script bridge.
    private void buildWebView(RelativeLayout relativelayout)
    {
        mWebView = new WebView(mContext);
        android.widget.RelativeLayout.LayoutParams layoutparams = new android.widget.RelativeLayout.LayoutParams(-1, -1);
        relativelayout.addView(mWebView, layoutparams);
        mWebView.setOnTouchListener(new android.view.View.OnTouchListener() {

            public boolean onTouch(View view, MotionEvent motionevent)
            {
                // Returning false lets the WebView still handle the touch after taking focus.
                mWebView.requestFocus();
                return false;
            }
        });
        mWebView.setOnFocusChangeListener(new android.view.View.OnFocusChangeListener() {

            public void onFocusChange(View view, boolean hasFocus)
            {
                android.view.ViewGroup.LayoutParams params = mWebView.getLayoutParams();
                // A focused WebView fills its parent; an unfocused one wraps its content.
                if(hasFocus)
                {
                    params.height = android.view.ViewGroup.LayoutParams.MATCH_PARENT;
                    mWebView.setLayoutParams(params);
                    mWebView.setFocusable(true);
                    mWebView.setFocusableInTouchMode(true);
                    mWebView.requestFocus();
                    return;
                } else
                {
                    params.height = android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
                    mWebView.setLayoutParams(params);
                    return;
                }
            }
        });
        WebSettings websettings = mWebView.getSettings();
        websettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        mWebView.requestFocus(View.FOCUS_DOWN);
        websettings.setJavaScriptEnabled(true);
        websettings.setAllowFileAccess(true);
        websettings.setDatabaseEnabled(true);
        // Web databases are kept in a private directory of the app.
        websettings.setDatabasePath(mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath());
        websettings.setGeolocationEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {

            // Only pages of the activity page's own host open here, as their scripts reach the bridge.
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // Returning true keeps a link to another host from loading in this WebView;
                // same-host links load normally.
                return !TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(mUrl).getHost());
            }

            public void onPageFinished(WebView view, String url)
            {
                super.onPageFinished(view, url);
                notifyJSLogin();
            }
        });
        mWebView.setWebChromeClient(mWebChromeClient);
        // scale the page relative to a 480px wide layout
        int scale = (int)(100F * (MyApplication.getInstance().getScreenSize().width / 480F));
        // Example: a 720px wide screen gives 100 × 720 / 480 = 150 percent; 360px gives 75.
        mWebView.setInitialScale(scale);
        mWebView.addJavascriptInterface(new JSObject(), "KuYinExt");
    }

    // Does nothing unless a config reports a login; any exception from loading the script URL is
    // printed and swallowed.
    private void notifyJSLogin()
    {
        ConfigInfo configinfo = AppConfigHolder.getInstance().getConfigInfo();
        if(configinfo != null && configinfo.isLogin())
        {
            try
            {
                mWebView.loadUrl((new StringBuilder("javascript:KuYin.ine.setLogin(")).append(configinfo.getInnerAppId()).append(",").append(configinfo.getUserId()).append(")").toString());
            }
            catch(Exception exception)
            {
                exception.printStackTrace();
            }
        }
    }

    protected View createView()
    {
        // Loading starts before notifyJSLogin runs, so the page may not be ready yet;
        // onPageFinished repeats the call once it is.
        View view = LayoutInflater.from(mContext).inflate(R.layout.webview, null);
        mWebViewLayout = (RelativeLayout)view.findViewById(R.id.webview_layout);
        buildWebView(mWebViewLayout);
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(mUrl);
        notifyJSLogin();
        analyseActEvt("501");
        return view;
    }

    public String getMenuTip()
    {
        return null;
    }

    public CharSequence getTitle()
    {
        return mTitle;
    }

    // Returns a new plain client each call and stores it in mWebClient; it is not the client
    // installed in buildWebView.
    protected WebViewClient getWebViewClient()
    {
        mWebClient = new WebViewClient();
        return mWebClient;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // Acts only on RESULT_OK with data, for request 1000, and only when a config exists. It
        // resends the login, then calls showMakeResult(1, userId, workNo) in the page.
        if(resultCode == Activity.RESULT_OK && intent != null)
        {
            switch(requestCode)
            {
            case 1000:
                if(AppConfigHolder.getInstance().getConfigInfo() != null)
                {
                    notifyJSLogin();
                    String workNo = intent.getStringExtra("workNO");
                    String userId = AppConfigHolder.getInstance().getConfigInfo().getUserId();
                    try
                    {
                        mWebView.loadUrl((new StringBuilder("javascript:KuYin.ine.showMakeResult(1, ")).append(userId).append(", ").append(workNo).append(")").toString());
                    }
                    catch(Exception exception)
                    {
                        exception.printStackTrace();
                    }
                }
                break;

            default:
                break;
            }
        }
    }

    public void onCancel(DialogInterface dialoginterface)
    {
    }

    public void onDestroy()
    {
        // The WebView is taken out of its layout before it is destroyed.
        if(mWebView != null)
        {
            mWebViewLayout.removeView(mWebView);
            mWebView.destroy();
        }
        super.onDestroy();
    }

    // Returns true only when the back key went back in web history; otherwise false, so the caller
    // handles the key.
    public boolean onKeyDown(int keyCode, KeyEvent keyevent)
    {
        boolean handled = true;
        if(keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack())
            mWebView.goBack();
        else
            handled = false;
        return handled;
    }

    public void onPause()
    {
        super.onPause();
        // Both media-stop calls share one try, so a failure in the first skips the second.
        try
        {
            mWebView.loadUrl("javascript:KuYin.ine.stopMp3()");
            mWebView.loadUrl("javascript:KuYin.ine.stopMp4()");
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    public void onResume()
    {
        // Sends the login again so a login that changed while paused reaches the page.
        super.onResume();
        notifyJSLogin();
    }

    public void onTimeout(ControlDialog timer, int timerId)
    {
    }
}
