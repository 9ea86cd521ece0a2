package com.iflytek.ui.search;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.iflytek.http.protocol.queryhomeres.SuitItem;
import com.iflytek.http.protocol.querysearchmatchword.SearchKey;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.searchringandsuit.SearchRingAndSuitResult;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result screen for the keyword of extra "search_key" (a SearchKey). It hosts
 * VoiceLabelSearchFragment, starts its search for the keyword once, as a release of its mic does,
 * and when rings come (from the server or the fragment's cache) lists them ("title - singer")
 * and the suits found in the fragment's place.
 */
public class SearchResultActivity extends AnimationActivity implements VoiceLabelSearchFragment.VoiceLabelSearchListener {

    private String mKeyword;

    private boolean mSearchStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_result_layout);
        SearchKey key = (SearchKey) getIntent().getSerializableExtra("search_key");
        mKeyword = key != null ? key.mKeyword : null;
        ((TextView) findViewById(R.id.search_keyword)).setText(mKeyword);
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        VoiceLabelSearchFragment fragment = new VoiceLabelSearchFragment();
        Bundle args = new Bundle();
        args.putString(VoiceLabelSearchFragment.SEARCH_KEY_WORD, mKeyword);
        args.putBoolean(VoiceLabelSearchFragment.IS_HTTP_ERROR, false);
        fragment.setArguments(args);
        fragment.setListener(this);
        getSupportFragmentManager().beginTransaction().add(R.id.search_fragment, fragment).commit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment's view exists once the activity has started.
        if (!mSearchStarted && StringUtils.isNotEmpty(mKeyword)) {
            mSearchStarted = true;
            ((VoiceLabelSearchView) findViewById(R.id.voice_lable_search_view)).startRequest();
        }
    }

    @Override
    public void onRequestResult(SearchRingAndSuitResult result) {
        List<String> rows = new ArrayList<String>();
        for (RingResItem ring : result.wks) {
            rows.add(ring.getTitle() + " - " + ring.mSinger);
        }
        for (SuitItem suit : result.suits) {
            rows.add(suit.mSuitName);
        }
        ListView list = (ListView) findViewById(R.id.search_result_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        list.setVisibility(View.VISIBLE);
        findViewById(R.id.search_fragment).setVisibility(View.GONE);
    }
}
