package com.iflytek.ui.search;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.iflytek.http.protocol.querysearchmatchword.SearchKey;

/**
 * Search result screen; for now it shows the keyword of its extra "search_key".
 */
public class SearchResultActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView keywordView = new TextView(this);
        SearchKey key = (SearchKey) getIntent().getSerializableExtra("search_key");
        if (key != null) {
            keywordView.setText(key.mKeyword);
        }
        setContentView(keywordView);
    }
}
