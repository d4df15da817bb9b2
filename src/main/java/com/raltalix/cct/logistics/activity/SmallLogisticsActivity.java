/*
 * Hosts a web page in a WebView and links it to native features. The presenter supplies the page
 * address through loadSmallLogisticeUrl, which also records its host; the page then calls the
 * TccAndroidJs methods to read the location or user data, start a barcode scan or start a payment.
 * Replies go back as "javascript:" URLs that call a callback name the page passed earlier, held in
 * returnNames or payReturnName, so each reply uses the latest name given. User info is sent only
 * while pageUrl, updated in onPageStarted, is on the recorded host. Back presses walk the WebView
 * history before leaving the activity.
 */
package com.raltalix.cct.logistics.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.logistics.interfaces.ISmallLogistics;
import com.raltalix.cct.logistics.presenter.SmallLogisticsPresenter;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.znq.zbarcode.CaptureActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class SmallLogisticsActivity extends TccBaseActivity implements EcLoadingDialog.AppsLoadingDialogListener, ISmallLogistics {

    /**
     * Request code that ties the scan started in onScanBarCode to the branch in onActivityResult;
     * results with any other code are passed to super and otherwise ignored.
     */
    public static final int SCAN_BAR_CODE = 555;
    private WebView web_content;
    private EcLoadingDialog loadingDialog;
    /**
     * Holds the latest file chooser callback that the WebView handed to MyWebChromeClient.
     */
    private ValueCallback<Uri> mUploadMessage;
    private SmallLogisticsPresenter smallLogisticsPresenter;
    /**
     * Callback name from onScanBarCode that onActivityResult replies to; a second scan request
     * before the first returns overwrites it.
     */
    private String returnNames;
    /**
     * Callback name from paySmallLogiistice, used by onlinePaymentStatus to report the payment
     * outcome.
     */
    private String payReturnName;
    // Host of the page the app loads, and the page now shown: only a page on that host gets the user's data
    private String trustedHost;
    /**
     * Volatile because onPageStarted writes it on the UI thread, while the synchronous bridge
     * methods read it on the thread WebView uses for JavaScript calls.
     */
    private volatile String pageUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setContentView(R.layout.activity_small_logistics);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        initView();
        // The presenter is created last, so calls back into this view find web_content and
        // loadingDialog already set.
        smallLogisticsPresenter = new SmallLogisticsPresenter(this);
    }

    private void initView() {
        web_content = (WebView) getView(R.id.small_logistics_web_content);
        WebSettings settings = web_content.getSettings();
        // JavaScript must be on for both the TccAndroidJs bridge and the "javascript:" URLs used
        // to send replies.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(true);               // 设置可以访问文件
        settings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath(); //设置定位的数据库路径
        //启用地理定位
        settings.setGeolocationEnabled(true);
        //设置定位的数据库路径
        settings.setGeolocationDatabasePath(dir);
        settings.setTextZoom(100);
        //开启https和http共同访问
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Exposes the inner class to page scripts as window.TccAndroidJs; pages can call only the
        // methods marked @JavascriptInterface.
        web_content.addJavascriptInterface(new TccAndroidJs(), "TccAndroidJs");
        web_content.setWebViewClient(new MyWebViewClient(this));
        web_content.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void onCancelLoadingDialog() {
        // Null check, since this runs both as the dialog's listener callback and from many result
        // paths.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showSmallLogisticeToast(String message) {
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, message, Toast.LENGTH_SHORT);
    }

    @Override
    public void loadSmallLogisticeUrl(String url) {
        // The host is recorded before loading; isTrustedPage and the geolocation prompt compare
        // against it, and it stays null until this first runs.
        trustedHost = Uri.parse(url).getHost();
        web_content.loadUrl(url);
    }

    @Override
    public boolean isInstallWeChat() {
        return CommonUtils.isWXAppInstalledAndSupported(this);
    }

    @Override
    public IWXAPI getWeChatContext() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        return WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    public void onlinePaymentStatus(String useType, boolean status, String message) {
        onCancelLoadingDialog();
        // The page callback gets three quoted strings (useType, status, message), with status "0"
        // for success and "1" for failure.
        if (status) {
            web_content.loadUrl("javascript:" + payReturnName + "('" + useType + "','0','" + message + "')");
        } else {
            web_content.loadUrl("javascript:" + payReturnName + "('" + useType + "','1','" + message + "')");
        }
    }

    @Override
    public void openTFPay(String extType, String extInfo) {
        TFPayFactory.getInstance().pay(this, extInfo, new TFPayCallback() {
            @Override
            public void onPayResult(Intent intent) {
                // "success" and "processing" are not taken as final; the presenter is asked for
                // the payment status instead. "cancel" gets its own message, and any other code
                // counts as a failure.
                if (intent.getExtras().getString("retCode").equals("success")|| intent.getExtras().getString("retCode").equals("processing")) {
                    smallLogisticsPresenter.queryWxPayStatus();
                } else {
                    if (intent.getExtras().getString("retCode").equals("cancel")) {
                        // showSmallLogisticeToast also dismisses the loading dialog.
                        showSmallLogisticeToast("支付取消");
                    } else {
                        onCancelLoadingDialog();
                        showSmallLogisticeToast("支付失败");
                    }
                }
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Bridge methods run on a WebView background thread, so methods that touch web_content post
     * their work to it instead of calling it directly.
     */
    class TccAndroidJs {

        @JavascriptInterface
        public void onAppKeyEvent(){
            //关闭页面
            finish();
        }

        @JavascriptInterface
        public String getAppUserLocation(){
            //获取用户位置
            return CommonLocationManger.getIntance().getUserLocation().getLongitude() + "," +
                    CommonLocationManger.getIntance().getUserLocation().getLatitude();
        }

        @JavascriptInterface
        public String getAppUserInfo(){
            //获取当前的用户信息
            JSONObject object = new JSONObject();
            // The page is checked before any account data is read; a page off the trusted host
            // gets an empty object, "{}".
            if (!isTrustedPage()) {
                return object.toString();
            }
            try {
                object.put("userId", TccApplication.getInstance().getUserId_2());
                object.put("appId", TccApplication.getInstance().getAppId());
                object.put("token", TccApplication.getInstance().getToken());
                object.put("projectId", TccApplication.getInstance().getProjectId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return object.toString();
        }

        @JavascriptInterface
        public void getAppUserLocation(final String callbackName){
            //获取用户位置
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    web_content.loadUrl("javascript:" + callbackName + "('" + CommonLocationManger.getIntance().getUserLocation().getLongitude() + "," +
                            CommonLocationManger.getIntance().getUserLocation().getLatitude() + "')");
                }
            });
        }

        @JavascriptInterface
        public void getAppUserInfo(final String callbackName){
            //获取当前的用户信息
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", TccApplication.getInstance().getUserId_2());
                jsonObject.put("appId", TccApplication.getInstance().getAppId());
                jsonObject.put("token", TccApplication.getInstance().getToken());
                jsonObject.put("projectId", TccApplication.getInstance().getProjectId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // loadUrl has to run on the UI thread, so delivery is posted there.
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    // The trust check runs at delivery time, not at request time, so if the page
                    // navigated away in between, the data is not sent.
                    if (!isTrustedPage()) {
                        return;
                    }
                    web_content.loadUrl("javascript:" + callbackName + "('" + jsonObject.toString() + "')");
                }
            });

        }

        @JavascriptInterface
        public void onScanBarCode(int codeType, String callbackName){
            // Only codeType 0 starts the scanner; for any other value nothing happens and the
            // callback is never called.
            if(codeType == 0) {
                returnNames = callbackName;
                Intent intent = new Intent(SmallLogisticsActivity.this, CaptureActivity.class);
                startActivityForResult(intent, SCAN_BAR_CODE);
            }
        }

        @JavascriptInterface
        public void paySmallLogiistice(String payStatus, String payId, String callbackName){
            // The name is stored before the payment starts, so onlinePaymentStatus can find it
            // when the result arrives.
            payReturnName = callbackName;
            smallLogisticsPresenter.smallLogisticePayment(payStatus, payId);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent e) {
        // Only the first back key-down is handled; repeats and key-up fall through to super. With
        // no history left, super's default back handling closes the activity.
        if (e.getKeyCode() == KeyEvent.KEYCODE_BACK && e.getAction() == KeyEvent.ACTION_DOWN && e.getRepeatCount() == 0) {
            if (web_content.canGoBack()) {
                web_content.goBack();
                return true;
            }
        }
        return super.dispatchKeyEvent(e);
    }

    private class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto, geo and tel links are handed to an outside app; every other URL is loaded in
            // this WebView, and returning true keeps the system from opening it elsewhere.
            if (null != url && url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                CommonUtils.openExternalLink(web_content.getContext(), url);
                return true;
            } else {
                view.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // pageUrl follows each navigation as it starts, so the trust checks follow the page
            // being loaded.
            pageUrl = url;
            // Redirects can fire onPageStarted more than once, so the dialog is shown only if it
            // is not already showing.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show(DateUtils.getString(SmallLogisticsActivity.this, R.string.str_loading));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Once a page finishes loading, the user id is passed to the page function
            // getAppUserId, but only if the page is on the trusted host.
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    if (!isTrustedPage()) {
                        return;
                    }
                    web_content.loadUrl("javascript:getAppUserId('" + TccApplication.getInstance().getUserId_2() + "')");
                }
            });
            onCancelLoadingDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate fails, rather than showing
            // it.
            handler.cancel();
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        // 文件选择回调，仅保存回调对象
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
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted only to origins on the trusted host, and false means the choice
            // is not stored, so the next request asks again.
            callback.invoke(origin, CommonUtils.isHostOf(origin, trustedHost), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    private boolean isTrustedPage() {
        // Compares the current page's host with the host recorded in loadSmallLogisticeUrl, using
        // CommonUtils.isHostOf.
        return CommonUtils.isHostOf(pageUrl, trustedHost);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == SCAN_BAR_CODE) {
             // Status 0 means a code was read and 1 means nothing was scanned; the final copies
             // are there because the posted Runnable can capture only final locals.
             int barCodeStatus = 0;
             final String finalResult;
             final int finalBarCodeStatus ;
             final String finalBarCodeMsg;
            // A null intent, for example when the scanner is closed without a result, marks
            // failure and skips reading extras.
            if (data == null) {
                showSmallLogisticeToast("没有扫描到物件信息");
                barCodeStatus = 1;
            }
             String result = null;
            if (barCodeStatus == 0) {
                //处理扫描结果
                result = data.getExtras().getString("extra_string");
                // An empty or null scan string is also treated as nothing scanned.
                if (CommonUtils.isEmptyOrNullString(result)) {
                    showSmallLogisticeToast("没有扫描到物件信息");
                    barCodeStatus = 1;
                }
            }
            String barCodeMsg = null;
            switch (barCodeStatus) {
                case 0:
                    barCodeMsg = "扫描完成";
                    break;
                case 1:
                    barCodeMsg = "没有扫描到物件信息";
                    break;
                default:
                    break;
            }
            // 转义扫描内容，避免其作为脚本在页面中执行
            finalResult = result == null ? null : result.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // A scan of AB'1 becomes AB\'1 here, so the quote stays inside the JavaScript string
            // literal.
            finalBarCodeStatus = barCodeStatus;
            finalBarCodeMsg = barCodeMsg;

            web_content.post(new Runnable() {
                @Override
                public void run() {
                    // Example: cb('AB\'1','0','扫描完成') on success; on failure finalResult is null,
                    // so the first argument becomes the text 'null' and the status is '1'.
                    web_content.loadUrl("javascript:" + returnNames + "('" + finalResult + "','" + finalBarCodeStatus + "','" + finalBarCodeMsg + "')");
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
