/*
 * Lists the rings of one rank list, passed in the intent, as plain text rows. The title comes from
 * the RankTop's name, and each ring becomes a "title - singer" line. The list lives inside a
 * pull-to-refresh view, but only its inner ListView is used here, with a one-line adapter.
 */
package com.iflytek.ui.act;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.iflytek.http.protocol.queryringreslist.QueryRingResListResult.RingResItem;
import com.iflytek.http.protocol.rank.RankTop;
import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * A rank list's page: the name of the RankTop in extra "ranktop" as title and its rings
 * ("title - singer") as the list; back finishes.
 */
public class RankTopDetailActivity extends AnimationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ranktop_detail);
        RankTop top = (RankTop) getIntent().getSerializableExtra("ranktop");
        // The share button is hidden, since this page wires no action to it.
        findViewById(R.id.share).setVisibility(View.GONE);
        findViewById(R.id.go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        List<String> rings = new ArrayList<String>();
        // Without a ranktop extra, the title keeps the layout's own text and the list shows empty.
        if (top != null) {
            ((TextView) findViewById(R.id.title)).setText(top.name);
            for (RingResItem ring : top.wks) {
                rings.add(ring.getTitle() + " - " + ring.mSinger);
            }
        }
        // The adapter goes on the refreshable view's inner ListView, not on the pull-to-refresh
        // wrapper.
        ListView list = ((PullToRefreshListView) findViewById(R.id.list_view)).getRefreshableView();
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rings));
    }
}
