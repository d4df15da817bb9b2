/*
 * Hosts the shop web page in a WebView and connects it to the native payment flow. The presenter
 * fetches the shop link and passes it back through loadingECommerceURL, which records the link's
 * host and loads the page. Page script calls weChatPayGoods on the bridge object, which parses the
 * order, stores toUrl and asks the presenter to place the order; the presenter's reply opens the
 * TFPay SDK here. The SDK result leads to a status query in the presenter, which reports back
 * through eCommerceToast, onlinePaymentSucceed or payMentToUrl, and the last two load the stored
 * toUrl.
 */
package com.raltalix.cct.ecommerce.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.google.gson.Gson;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.ecommerce.interfaces.IECommerce;
import com.raltalix.cct.ecommerce.presenter.ECommercePresenter;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ECommerceActivity extends TccBaseActivity implements IECommerce, View.OnClickListener {

    /**
     * One instance drives the whole flow: it keeps the plain order id from onLinePayMentOrder so
     * that a later queryWxPayStatus can use it.
     */
    private ECommercePresenter ecommercepResenter;

    private WebView web_view;

    private ValueCallback<Uri> mUploadMessage;

    /**
     * Page to open once payment ends, set by weChatPayGoods from the fifth array entry; while it
     * is empty or null, onlinePaymentSucceed and payMentToUrl keep the current page.
     */
    private String toUrl;
    // Host of the shop page the app loads: only it may ask for the device location
    private String trustedHost;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Resize mode shrinks the page above the keyboard so form fields stay visible, and the
        // keyboard starts hidden.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_e_commerce);
        initView();
        // Built after initView because its constructor starts the shop-link request, and the reply
        // loads into web_view.
        ecommercepResenter = new ECommercePresenter(this);
    }


    private void initView() {
        ((ImageView) getView(R.id.e_commerce_img_return)).setOnClickListener(this);
        web_view = (WebView) getView(R.id.e_commerce_web_view);
        //通过WebSetting类对页面进行设置
        WebSettings settings = web_view.getSettings();
        // Script must run for the page to reach the TccAndroidJs bridge registered below.
        settings.setJavaScriptEnabled(true);
        //启动DOM storage功能
        settings.setDomStorageEnabled(true);
        //启用H5(applicationCache)缓存功能
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);
        //启动H5数据库
        settings.setDatabaseEnabled(true);
        //启用地理定位
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();
        // 开启定位
        settings.setGeolocationEnabled(true);
        // 设置定位的数据
        settings.setGeolocationDatabasePath(dir);
        //支持https和http混合使用
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from API 21, hence the version check.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Page script reaches the payment entry as window.TccAndroidJs.weChatPayGoods(...).
        web_view.addJavascriptInterface(new TccAndroidJs(), "TccAndroidJs");
        web_view.setWebViewClient(new MyWebViewClient(this));
        //非常重要.setWebChromeClient对于处理Javascript的对话框·设置响应js的
        // Alert函数,某个js的confirm的对话框·打开颜色，选取文件夹，定位目录的响应。
        web_view.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void loadingECommerceURL(String appUrl) {
        // The host is saved before loading, so it is set by the time the page asks for location.
        trustedHost = Uri.parse(appUrl).getHost();
        web_view.loadUrl(appUrl);
    }

    @Override
    public void eCommerceToast(String str) {
        // Every message also closes the loading spinner, so presenter error paths don't leave it
        // showing.
        dismissCommmonLoading();
        CustonBaseToast.CustonBaseToast(this, str, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 判断是否安装微信
     */
    @Override
    public boolean isInstallWeChat() {
        if (CommonUtils.isWXAppInstalledAndSupported(this)) {
            return true;
        }
        return false;
    }

    /**
     * 获取微信上下文
     */
    @Override
    public IWXAPI getWeChatContext() {
        // Creates a new IWXAPI object on each call instead of keeping one.
        return WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    /**
     * 支付成功
     */
    @Override
    public void onlinePaymentSucceed(String orderId) {
        dismissCommmonLoading();
        if (!CommonUtils.isEmptyOrNullString(toUrl)) {
            // The presenter calls payMentToUrl right after this for a paid status, so toUrl can be
            // loaded twice in a row.
            web_view.loadUrl(toUrl);
        }
    }

    /**
     * 支付失败
     */
    @Override
    public void onLinePaymentError(String str) {

    }

    @Override
    public void payMentToUrl() {
        dismissCommmonLoading();
        if (!CommonUtils.isEmptyOrNullString(toUrl)) {
            web_view.loadUrl(toUrl);
        }
    }

    @Override
    public void openTFPay(String orderId, String data) {

        TFPayFactory.getInstance().pay(this, data, new TFPayCallback() {
            @Override
            public void onPayResult(Intent intent) {
                // Both "success" and "processing" ask the server for the real status. "cancel"
                // only shows a message and stays on the page. Any other code shows a failure
                // message and then moves to toUrl.
                if (intent.getExtras().getString("retCode").equals("success")) {
                    ecommercepResenter.queryWxPayStatus();
                } else if (intent.getExtras().getString("retCode").equals("processing")) {
                    ecommercepResenter.queryWxPayStatus();
                } else if (intent.getExtras().getString("retCode").equals("cancel")) {
                    eCommerceToast("支付取消");
                } else {
                    dismissCommmonLoading();
                    eCommerceToast("支付失败");
                    payMentToUrl();
                }
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.e_commerce_img_return:
                finish();
                break;
        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 返回键优先在网页内后退
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first down event is taken, so holding the key steps back one page; with no
        // history the key falls through to the default back handling.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0 && web_view.canGoBack()) {
            web_view.goBack();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * 自定义的WebViewClient类
     */
    private class MyWebViewClient extends WebViewClient {

        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // These schemes can't load in a WebView, so they go to CommonUtils.openExternalLink
            // and the WebView is told the load is handled.
            if((url != null && url.startsWith("mailto:")) || url.startsWith("geo:") || url.startsWith("tel:")) {
                CommonUtils.openExternalLink(web_view.getContext(), url);
                return true;
            }
            // Every other link loads in this same view, and returning true stops a second load by
            // the WebView itself.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView paramWebView, String paramString, Bitmap paramBitmap) {
            super.onPageStarted(paramWebView, paramString, paramBitmap);
            // Each page load, including links followed above, shows the spinner and onPageFinished
            // closes it.
            showCommmonLoading(TccActivityManager.getInstance().getLastActivity());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissCommmonLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any certificate error cancels the load; the page is never shown over a failing
            // certificate.
            handler.cancel();
        }

    }

    /**
     * 自定义WebChromeClient类
     */
    private class MyWebChromeClient extends WebChromeClient {

        // Hidden file chooser callbacks, not part of the public WebChromeClient API
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {

            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                                                       GeolocationPermissions.Callback callback) {
            // Access follows CommonUtils.isHostOf on the requesting origin and the saved shop
            // host; the false retain flag means the choice is not remembered, so each request is
            // checked again.
            callback.invoke(origin, CommonUtils.isHostOf(origin, trustedHost), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    class TccAndroidJs {
        /**
         * Called from page script on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void weChatPayGoods(String result) {

            if (CommonUtils.isEmptyOrNullString(result)) {
                CustonBaseToast.CustonBaseToast(ECommerceActivity.this, "支付失败，订单信息为空", Toast.LENGTH_SHORT);
                return;
            }
            String order_id = null;
            String monery = null;
            String sign = null;
            String reUrl = null;
            try {
                // Position alone decides the key read: entries 0 to 4 hold order_id, monery, sign,
                // reUrl and toUrl. For example,
                // [{"order_id":"A1"},{"monery":"9.90"},{"sign":"s"},{"reUrl":"r"},{"toUrl":"t"}]
                // gives order_id "A1" and toUrl "t", and a missing key gives "".
                JSONArray jsonArray = new JSONArray(result);
                for (int i = 0; i < 5; i++) {
                    String strJson = String.valueOf(jsonArray.get(i));
                    JSONObject jsob = new JSONObject(strJson);
                    switch (i) {
                        case 0:
                            order_id = jsob.optString("order_id");
                            break;
                        case 1:
                            monery = jsob.optString("monery");
                            break;
                        case 2:
                            sign = jsob.optString("sign");
                            break;
                        case 3:
                            reUrl = jsob.optString("reUrl");
                            break;
                        case 4:
                            toUrl = jsob.optString("toUrl");
                            break;
                    }
                }
            } catch (JSONException e) {
                // A bad entry or an array shorter than five stops parsing here; the fields not yet
                // read stay null and the order is still sent.
                e.printStackTrace();
            }
            Map<String, String> mapParams = new HashMap<>();
            mapParams.put("orderId", order_id);
            mapParams.put("moneryStr", monery);
            mapParams.put("sign", sign);
            mapParams.put("reUrl", reUrl);
            // Gson leaves null values out by default, so fields that were never parsed don't
            // appear in the body.
            String jsonToPost = new Gson().toJson(mapParams);
            // The JSON body becomes the server's order id, while monery and the plain order_id are
            // passed on separately.
            ecommercepResenter.onLinePayMentOrder(jsonToPost, monery, order_id);

        }
    }

}
