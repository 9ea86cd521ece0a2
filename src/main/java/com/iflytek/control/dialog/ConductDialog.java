/*
 * Offers a download of an AppImport's app in the shared dialog_ask layout, with its own title,
 * message and download label. On OK, if the import has no link, it toasts a failure. Otherwise it
 * hands an AppItem to KuRingManagerService to download, shows a toast and reports a statistics
 * event tagged with the place given to setLoc. Every click then dismisses the dialog.
 */
package com.iflytek.control.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.http.protocol.queryapplist.AppItem;
import com.iflytek.http.protocol.queryimports.AppImport;
import com.iflytek.ui.KuRingManagerService;
import com.iflytek.ui.helper.StatReporter;
import com.iflytek.voiceshow.R;

/**
 * Promotes the app's full version (an AppImport): OK downloads it in the background, cancel
 * closes. The place it was shown (setLoc) goes with the download's statistics event.
 */
public class ConductDialog extends Dialog implements View.OnClickListener {

    private final AppImport mAppImport;
    private String mLoc;

    /** A dialog of the given pop-up style (all but 3, full screen, look alike here). */
    public ConductDialog(Context context, AppImport appImport, int style) {
        super(context);
        mAppImport = appImport;
        // Both constructors share init, so the two forms build the same content.
        init();
    }

    public ConductDialog(Context context, int theme, AppImport appImport) {
        super(context, theme);
        mAppImport = appImport;
        init();
    }

    private void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_ask);
        ((TextView) findViewById(R.id.ask_title)).setText(R.string.conduct_title);
        ((TextView) findViewById(R.id.ask_message)).setText(R.string.conduct_message);
        ((TextView) findViewById(R.id.ask_ok)).setText(R.string.conduct_download);
        findViewById(R.id.ask_ok).setOnClickListener(this);
        findViewById(R.id.ask_cancel).setOnClickListener(this);
    }

    /**
     * Call before a click; otherwise the event is reported with a null place.
     */
    public void setLoc(String loc) {
        mLoc = loc;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ask_ok) {
            if (TextUtils.isEmpty(mAppImport.mLinkUrl)) {
                Toast.makeText(getContext(), R.string.app_download_fail_tips, Toast.LENGTH_SHORT).show();
            } else {
                // The item's name is the promo title string, not a name from the AppImport; only
                // the link comes from it.
                AppItem item = new AppItem();
                item.mAppName = getContext().getString(R.string.conduct_title);
                item.mLinkUrl = mAppImport.mLinkUrl;
                KuRingManagerService.startDownloadApp(getContext(), item);
                Toast.makeText(getContext(), R.string.app_download_tips, Toast.LENGTH_SHORT).show();
                StatReporter.getInstance().reportEvent(mLoc, null, mLoc, null, mAppImport.mLinkUrl, null, null, 0,
                        null);
            }
        }
        // Reached for cancel, for OK and for the empty-link case alike.
        dismiss();
    }
}
