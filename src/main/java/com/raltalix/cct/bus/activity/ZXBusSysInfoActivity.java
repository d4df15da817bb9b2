/*
 * Opens a titled screen with a WebView and loads the address from the intent extra "url". When the
 * extra is absent, the page stays blank.
 */
package com.raltalix.cct.bus.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

/**
 * Shows the web page a system notice links to (extra "url").
 */
public class ZXBusSysInfoActivity extends TccBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.zxbus_sys_info_title);
        setBaseContentView(R.layout.activity_zxbus_sys_info);
        WebView webView = (WebView) findViewById(R.id.sys_info_webview);
        // With a plain WebViewClient set, links the page follows load inside this WebView instead
        // of handing the address to another app.
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
