/*
 * Shows a URL in a WebView with JavaScript enabled, started through startActivity with the URL and
 * an optional title as intent extras. A title passed in stays fixed; without one, the page's own
 * title from onReceivedTitle becomes the screen title.
 */
package com.raltalix.cct.base.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.raltalix.cct.R;

public class BrowserUI extends TccBaseActivity {
    private WebView mWebView;
    private String mTitle;

    public static void startActivity(Context context, String url, String title) {
        Intent i = new Intent(context, BrowserUI.class);
        i.putExtra("url", url);
        if (!TextUtils.isEmpty(title)) {
            i.putExtra("title", title);
        }
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBaseContentView(R.layout.activity_browser);
        initViews();
        // initViews must run before intiData, which loads the URL into the WebView that initViews
        // finds.
        intiData();
    }

    private void intiData() {
        mTitle = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }
        String url = getIntent().getStringExtra("url");
        mWebView.loadUrl(url);
    }

    private void initViews() {
        mWebView = (WebView) findViewById(R.id.webView1);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setSupportZoom(false);
        mWebView.setWebViewClient(new WebViewClient() {
            // Loads each clicked link inside this same WebView instead of handing it to another
            // app.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            public void onReceivedTitle(WebView view, String title) {
                // mTitle is read once in intiData, so an empty extra lets every page title through
                // as it arrives.
                if (TextUtils.isEmpty(mTitle)) {
                    setTitle(title);
                }
                super.onReceivedTitle(view, title);
            }

        });
    }

}
