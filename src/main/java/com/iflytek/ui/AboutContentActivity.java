/*
 * Fills the shared text page layout with the about title, and with a text built from the app name
 * and the installed version name.
 */
package com.iflytek.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.voiceshow.R;

/**
 * The "about" page: the app's name, version and what it does.
 */
public class AboutContentActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_page);
        ((TextView) findViewById(R.id.text_page_title)).setText(R.string.about_title);
        String version;
        try {
            // Looks up this app's own package; if that throws NameNotFoundException, the text is
            // still shown with an empty version.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "";
        }
        ((TextView) findViewById(R.id.text_page_content)).setText(getString(R.string.about_content,
                getString(R.string.app_name), version));
    }
}
