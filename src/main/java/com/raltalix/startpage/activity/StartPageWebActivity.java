/*
 * Shows the saved start-page ad link in a full-screen WebView with JavaScript on; the link is read
 * from the startPage preference file under the key clickUrl.
 */
package com.raltalix.startpage.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltalix.startpage.data.StartPagePreferences;

/**
 * 启动页广告网页：打开保存的广告链接 clickUrl，返回时回到启动页
 */
public class StartPageWebActivity extends StartPageBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String clickUrl = (String) StartPagePreferences.readConfig(this, "startPage", "clickUrl", null, StartPagePreferences.TYPE_STRING);
        // With no saved link the WebView stays blank, but the activity still opens.
        if (clickUrl != null) {
            webView.loadUrl(clickUrl);
        }
    }
}
