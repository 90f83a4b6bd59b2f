/*
 * Reads "title" and "url" from the starting intent, then builds the view in initView. initView
 * sets up the title bar from the title and loads the url into a WebView with JavaScript on. Each
 * link the page follows is loaded in the same WebView. The back image finishes the screen, and
 * onDestroy releases the WebView.
 */
package com.dradelio.hjrider.web;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.blankj.utilcode.util.StringUtils;
import com.dradelio.hjrider.R;
import com.dradelio.hjrider.untils.globalv.BaseActivity;

/**
 * 网页（协议等）：extras "title" 标题, "url" 地址
 */
public class WebActivity extends BaseActivity implements View.OnClickListener {

    private WebView webView;
    private String title = "";
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getStringExtra returns null for an absent extra, so both fields may end up null despite
        // their "" defaults.
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        // This must follow the two reads above, since initActionBar and the load below use title
        // and url.
        initView();
    }

    @Override
    protected void initActionBar() {
        super.initActionBar();
        setLeftImageRes(R.mipmap.back);
        setLeftTextOrImageListener(this);
        setMiddleTitleText(title);
    }

    @Override
    protected void initView() {
        super.initView();
        initActionBar();
        webView = findViewById(R.id.web_view);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        // Links open in this WebView instead of an outside browser.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView the load is already handled, so it does not
                // also handle the URL itself.
                return true;
            }
        });
        // StringUtils.isEmpty is true for null as well as "", so a missing url leaves the page
        // blank instead of loading null.
        if (!StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Only the back image is handled; any other clicked view falls through and does
            // nothing.
            case R.id.rl_left_imageview:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy. The null check covers a screen
        // destroyed before initView assigned it.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }
}
