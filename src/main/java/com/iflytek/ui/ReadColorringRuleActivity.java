/*
 * Shows the colour-ring rules as a static text page, filling a shared text-page layout with this
 * page's strings.
 */
package com.iflytek.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.voiceshow.R;

/**
 * The colour-ring rules page (settings' "彩铃规则"): the rules as text.
 */
public class ReadColorringRuleActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title and content views can only be found after this layout is set; before that,
        // findViewById returns null.
        setContentView(R.layout.text_page);
        ((TextView) findViewById(R.id.text_page_title)).setText(R.string.colorring_rule_title);
        ((TextView) findViewById(R.id.text_page_content)).setText(R.string.colorring_rule_content);
    }
}
