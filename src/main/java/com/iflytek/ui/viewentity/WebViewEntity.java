/*
 * Shows a web page inside the app: createView inflates the webview layout, builds a WebView in
 * code inside webview_layout, and loads the URL given to the constructor, whose title getTitle
 * returns. The WebView runs with JavaScript, file access, database storage and geolocation
 * enabled, and its initial zoom is scaled from the screen width. The back key walks the WebView's
 * history while it can go back. onDestroy empties the layout and destroys the WebView, and it
 * expects createView to have run, because mWebViewLayout is used without a null check.
 */
package com.iflytek.ui.viewentity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.MyApplication;

/**
 * 内嵌浏览器
 */
@SuppressWarnings("deprecation")
@TargetApi(5)
public class WebViewEntity extends BaseViewEntity {

	private static final String SACLE_PARAM = "mDefaultScale";
	/**
	 * Reference page width in pixels, used to turn the screen width into an initial zoom
	 * percentage in buildWebView.
	 */
	private static final float WEB_WIDTH = 480;

	private String mUrl = null;
	private String mTitle = null;
	private RelativeLayout mWebViewLayout;
	WebView mWebView = null;
	private WebViewClient mWebClient = null;

	public WebViewEntity(Context pContext, Application pApp, AnimationActivity pActivity, String url, String title) {
		super(pContext, pApp, pActivity);
		mUrl = url;
		mTitle = title;
	}

	@Override
	protected View createView() {
		// create and add the webvew
		View rl = LayoutInflater.from(mContext).inflate(R.layout.webview, null);
		mWebViewLayout = (RelativeLayout) rl.findViewById(R.id.webview_layout);

		// This must come before the next two lines, because buildWebView is what assigns mWebView.
		buildWebView(mWebViewLayout);
		mWebView.setVisibility(View.VISIBLE);
		mWebView.loadUrl(mUrl);
		return rl;
	}

	@Override
	public CharSequence getTitle() {
		return mTitle;
	}

	@Override
	public String getMenuTip() {
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The WebView is detached from its parent and hidden before destroy is called on it.
		mWebViewLayout.removeAllViews();
		if (mWebView != null) {
			mWebView.setVisibility(View.GONE);
			mWebView.removeAllViews();
			mWebView.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back key for page history. When there is no history it
		// returns false and leaves the key to the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
			mWebView.goBack();
			return true;
		} else {
			return false;
		}
	}

	// 构造一个WEB容器
	@SuppressLint("SetJavaScriptEnabled")
	private void buildWebView(RelativeLayout pWebviewLayout) {

		// 创建一个WebView容器
		mWebView = new WebView(mContext);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		pWebviewLayout.addView(mWebView, lp);
		// Requests focus on down, move and up, so the WebView holds focus once touched. Returning
		// false lets the WebView still handle the touch itself.
		mWebView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View view, MotionEvent event) {
				switch (event.getAction()) {
					case MotionEvent.ACTION_DOWN:
					case MotionEvent.ACTION_MOVE:
					case MotionEvent.ACTION_UP:
						if (!view.hasFocus()) {
							view.requestFocus();
						}
						break;
				}
				return false;
			}
		});
		mWebView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			public void onFocusChange(View v, boolean hasFocus) {
			}
		});

		// 获取WebView对应的环境设置控制器
		WebSettings webSettings = mWebView.getSettings();
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// 设置是否允许WebView使用Javascript
		webSettings.setJavaScriptEnabled(true);
		// 设置是否允许WebView访问文件数据
		webSettings.setAllowFileAccess(true);
		// 支持数据库存储
		webSettings.setDatabaseEnabled(true);
		// HTML5 database files go into the app's private "database" directory.
		webSettings.setDatabasePath(mActivity.getApplicationContext().getDir("database", Context.MODE_PRIVATE)
				.getPath());
		webSettings.setGeolocationEnabled(true);

		mWebView.requestFocus(View.FOCUS_DOWN);

		mWebView.setWebViewClient(new WebViewClient());

		mWebView.setWebChromeClient(new WebChromeClient());

		// Zoom percentage from screen width. A 720 px wide screen gives 720 / 480 * 100 = 150, so
		// the page opens at 150%, and a 480 px screen gives 100.
		int scalePar = (int) (MyApplication.getInstance().getScreenSize().width / WEB_WIDTH * 100);

		mWebView.setInitialScale(scalePar);
	}

	/**
	 * Creates a new default client on each call and keeps the latest one in mWebClient.
	 */
	protected WebViewClient getWebViewClient() {
		mWebClient = new WebViewClient();
		return mWebClient;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onTimeout(ControlDialog dialog, int dlgID) {
	}

	@Override
	public void onCancel(DialogInterface dialog) {
	}
}
