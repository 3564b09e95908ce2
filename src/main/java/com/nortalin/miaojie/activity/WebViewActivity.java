package com.nortalin.miaojie.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.nortalin.miaojie.utils.TitleBar;
import com.nortalin.number.R;

/**
 * Shows the page of the extra "url" under a title bar titled with the extra "name".
 */
public class WebViewActivity extends BaseActivity {

    WebView web_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        String name = getIntent().getStringExtra("name");
        String url = getIntent().getStringExtra("url");
        new TitleBar(this).setTitle(name, "");
        web_view = (WebView) findViewById(R.id.web_view);
        web_view.getSettings().setJavaScriptEnabled(true);
        // 链接在本页面内打开
        web_view.setWebViewClient(new WebViewClient());
        web_view.loadUrl(url);
    }
}
