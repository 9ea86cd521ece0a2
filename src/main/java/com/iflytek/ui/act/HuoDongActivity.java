/*
 * Shows an activity web page under a title bar. onCreate takes the page URL from the "link_url"
 * extra or, failing that, from the launching URI's "pageurl" parameter, then builds a
 * HuoDongViewEntity and places its view below the title layout. onPause and onResume forward to
 * the entity and bracket page statistics. The back button finishes the activity and the share
 * label is registered as a click target.
 */
package com.iflytek.ui.act;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.ringdiyclient.ringedit.R;
import com.iflytek.ui.AnimationActivity;
import com.iflytek.ui.viewentity.BaseViewEntity;
import com.iflytek.ui.viewentity.HuoDongViewEntity;
import com.iflytek.utility.StringUtils;

import java.util.Locale;

/**
 * 活动webview页面
 */
public class HuoDongActivity extends AnimationActivity implements View.OnClickListener
{
    protected RelativeLayout rootLayout;
    protected BaseViewEntity viewEntity;
    protected RelativeLayout titleLayout;
    protected ImageView backButton;
    protected TextView titleText;
    protected TextView shareView;

    @Override
    public void onClick(View v)
    {
        // Views are compared by identity because both clickable views register this same listener.
        if(v == backButton)
        {
            finish();
        }
        else if(v == shareView)
        {
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        
        setContentView(R.layout.huodong_title_layout);
        
        titleLayout = (RelativeLayout) findViewById(R.id.mp_title_layout);
        titleLayout.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLayoutListener(this));
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        backButton = (ImageView) findViewById(R.id.mp_back);
        titleText = (TextView) findViewById(R.id.mp_title);
        shareView = (TextView) findViewById(R.id.diy);
        
        Intent intent = getIntent();
        String url = intent.getStringExtra("link_url");
        // Only when no extra URL was given does the launching URI get parsed.
        if(StringUtils.isEmpty(url))
        {
            Uri uri = intent.getData();
            if(uri != null)
            {
                String uriStr = uri.toString();
                // Lowercasing makes the "kyactwebpage" prefix check case-insensitive over the
                // whole URI string.
                if (uriStr.toLowerCase(Locale.getDefault()).startsWith("kyactwebpage"))
                {
                    url = uri.getQueryParameter("pageurl");
                }
                
                if(StringUtils.isEmpty(url))
                {
                    String scheme = uri.getScheme();
                    String prefix = scheme + "://";
                    url = Uri.parse(prefix + "query?" + uriStr.substring(prefix.length())).getQueryParameter("pageurl");
                }
                
                // Without a URL there is nothing to load, so the activity closes before any view
                // is built.
                if (StringUtils.isEmpty(url))
                {
                    finish(); return;
                }
            }
        }
        
        linkUrl = url;
        
        // Title, actid and from_type go to the view entity, while the subtitle and share image URL
        // are kept in fields beside the link.
        title = intent.getStringExtra("title");
        String actid = intent.getStringExtra("actid");
        String fromType = intent.getStringExtra("from_type");
        
        subTitle = intent.getStringExtra("sub_title");
        shareImgUrl = intent.getStringExtra("share_img_url");
        
        shareView.setText("点击分享");
        shareView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        
        viewEntity = new HuoDongViewEntity(this, getApplication(), this, url, title, actid, fromType);
        if(viewEntity == null)
        {
            finish();
        }
        else
        {
            entityView = viewEntity.getView();
            android.widget.RelativeLayout.LayoutParams params = new android.widget.RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // Placing the full-size entity view BELOW the title layout keeps it from covering the
            // title bar.
            params.addRule(RelativeLayout.BELOW, R.id.mp_title_layout);
            rootLayout.addView(entityView, params);
            
            backButton.setOnClickListener(this);
            // The shown title comes from the entity, not directly from the "title" extra.
            titleText.setText(viewEntity.getTitle());
            shareView.setOnClickListener(this);
        }
    }
    private String title;
    private String subTitle;
    private String shareImgUrl;
    private String linkUrl;
    private View entityView;
    
    @Override
    protected void onPause()
    {
        super.onPause();
        viewEntity.onPause();
        // Pairs with flowerCollectorPageStart in onResume, so each visible period is recorded
        // once.
        flowerCollectorPageEnd();
    }
    
    @Override
    protected void onResume()
    {
        super.onResume();
        viewEntity.onResume();
        flowerCollectorPageStart();
    }
}
