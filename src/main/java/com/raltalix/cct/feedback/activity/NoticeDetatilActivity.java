/*
 * Shows one information item as HTML in a WebView, using the detail, title and date extras from
 * the launching intent. onCreate must run initView before afterAnimationLogic, since the latter
 * needs the title view and the configured WebView. afterAnimationLogic wraps the detail in a small
 * HTML document with its own style block, strips <br/> tags, adds the date at the bottom right and
 * loads the result. When the page finishes, a JavaScript snippet widens every image to the page
 * width; http and https links load in place, and other links go to another app.
 */
package com.raltalix.cct.feedback.activity;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

/**
 * @description: 资讯的详情页面
 */
public class NoticeDetatilActivity extends TccBaseActivity {

    private TextView title;
    private WebView webView;
    private TextView publish_date;
    public static final String CSS_STYLE =
            "<style>* {font-size:16px;line-height:20px;}p {color:#4d4d4d;}</style>";


    protected Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_detatil);
        initView();
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // This local holds the toolbar title and shadows the title field, which initView has
        // already set to the item title view.
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        initToolBar(toolbar, title);
        initBackToolbar(toolbar);
        afterAnimationLogic();
    }


    public void initBackToolbar(Toolbar toolbar) {
        toolbar.setNavigationIcon(R.mipmap.img_gray_return);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    protected void initToolBar(Toolbar toolbar, TextView title) {
        title.setText("资讯详情");
        title.setTextColor(getResources().getColor(R.color.black));
        toolbar.setBackgroundColor(Color.parseColor("#ffffff"));

    }

    /**
     * Runs a javascript: URL in the loaded page that sets every img to 100% width with auto
     * height; it depends on JavaScript being enabled in initView.
     */
    private void imgReset() {
        //html中图片自适应页面宽度。对于加载慢的图片等加载上后webview会自动根据新图大小调整整体内容大小
        webView.loadUrl("javascript:(function(){" +
                "var objs = document.getElementsByTagName('img'); " +
                "for(var i=0;i<objs.length;i++)  " +
                "{" +
                "var img = objs[i];       " +
                "img.style.width = '100%';       " +
                "img.style.height = 'auto';   " +
                "}" +
                "})()");
    }


    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
  protected void initView() {
        title=(TextView)findViewById(R.id.title);
        webView=(WebView)findViewById(R.id.message_web);
        WebSettings webSettings=webView.getSettings();

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            // Cached copies are used whenever present, even if stale, and the network only when
            // nothing is cached.
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        // Before KitKat, image loading is held back until the page finishes and onPageFinished
        // turns it on, so the text shows first.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.KITKAT){
            webSettings.setLoadsImagesAutomatically(true);
        }else {
            webSettings.setLoadsImagesAutomatically(false);
        }

        if(Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.HONEYCOMB){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE,null);
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE,null);

        webSettings.setJavaScriptEnabled(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an https page load http resources under the WebView's compatibility rules
            // instead of blocking all of them.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setSaveEnabled(true);
        webView.setKeepScreenOn(true);
        webView.setWebViewClient(new WebViewClient(){

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                imgReset();
                // Turns deferred image loading on after the first page finish; on KitKat and later
                // it is already on.
                if (!webView.getSettings().getLoadsImagesAutomatically()) {
                    webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // http and https links load inside this WebView; other schemes go to an
                // ACTION_VIEW intent, and the click is dropped if no app handles them. Returning
                // true in every case keeps the WebView from loading the URL itself.
                if (url.startsWith("http:") || url.startsWith("https:") ) {
                    view.loadUrl(url);
                    return true;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app can handle this link
                }
                return true;
            }

        });
    }


    protected void afterAnimationLogic() {
       // detail must not be null, because replaceAll is called on it below;
       // InformationListActivity passes an empty string instead of null.
       String detail=getIntent().getStringExtra("detail");
        title.setText(getIntent().getStringExtra("title"));
        String date=getIntent().getStringExtra("date");
       // The inline style gives the content a 10px top and 15px side margin and makes images full
       // width; the date is appended as-is in a right-floated div after the content.
       String data = "<style>*{padding: 0;margin: 0}#webview_content_wrapper{margin: 10px 15px 0 15px;}p{color: #333333;line-height: 2em;font-size:16px;opacity: 1;} img {margin-top: 13px;margin-bottom: 15px;width: 100%;}</style><body><div id='webview_content_wrapper'>"
               + detail.replaceAll("<br/>", "") + "</div><div style='float:right;padding:10px 10px;'>"+date+"</div></body>";
        // With a null base URL the string loads as standalone HTML, so relative image or link
        // paths in the detail have nothing to resolve against.
        webView.loadDataWithBaseURL(null, data,
                "text/html", "UTF-8", null);
    }
}
