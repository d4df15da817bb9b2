/*
 * Shows a web page in a WebView and bridges it to native features: the presenter turns the
 * intent's "urlType" extra into a URL and calls loadWebUrl, and the page then calls the
 * ServerStationJs bridge for user info, location, QR scanning, closing and payment. Native results
 * go back to the page by loading "javascript:" URLs that call a function whose name the page
 * passed in. Callback names are kept in loadName and payReturnName until the scanner result or
 * payment status arrives, and a later call of the same kind overwrites them. trustedHost comes
 * from the URL passed to loadWebUrl, so the user-info reply and geolocation grants depend on
 * loadWebUrl having run first.
 */
package com.raltalix.cct.logistics.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.PermissionChecker;
import android.view.KeyEvent;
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
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.interfaces.IServerStation_P;
import com.raltalix.cct.main.interfaces.IServerStation_V;
import com.raltalix.cct.main.presenter.ServerStationPresenter;
import com.raltalix.cct.main.utils.LocationPermissionsUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;
import com.znq.zbarcode.CaptureActivity;

import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class NewSmallLogisticeActivity extends TccBaseActivity implements IServerStation_V {
    /**
     * Request code matched in onRequestPermissionsResult; PAY_QR_CODES below is the code for the
     * scanner activity, matched in onActivityResult.
     */
    public static final int PERMISSIONS_REQUEST_CAMERAS = 240;
    public static final int PAY_QR_CODES = 24;
    private WebView web_content;
    private IServerStation_P iServerStation_p;
    /**
     * Holds the latest upload callback handed to the openFileChooser methods of MyWebChromeClient.
     */
    private ValueCallback<Uri> mUploadMessage;
    private boolean isOpenCamera = false;
    /**
     * Name of the page function that gets the scan result; set by scanEvent and read in
     * onActivityResult.
     */
    private String loadName;
    /**
     * Name of the page function that gets payment status; null until paySmallLogiistice runs, and
     * string concatenation would then put "null" as the function name.
     */
    private String payReturnName;
    /**
     * Host of the last URL passed to loadWebUrl; null before that, and compared by getAppUserInfo
     * and the geolocation prompt.
     */
    private String trustedHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_server_station);
        initView();
        // The presenter is created after initView, so web_content already exists when the
        // presenter calls loadWebUrl.
        iServerStation_p = new ServerStationPresenter(this);
        iServerStation_p.queryUrl((WebUrlTypeEnum.webUrl) getIntent().getSerializableExtra("urlType"));
    }

    private void initView() {
        web_content = findViewById(R.id.server_station_web_content);
        WebSettings localWebSettings = web_content.getSettings();
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setAppCacheEnabled(true);
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setDatabaseEnabled(true);
        // getDir creates the app-private "database" directory if needed; it holds the WebView's
        // geolocation database.
        String cacheDir = getDir("database", Context.MODE_PRIVATE).getPath();
        localWebSettings.setGeolocationEnabled(true);
        localWebSettings.setGeolocationDatabasePath(cacheDir);
        // Fixed at 100 so the system font-size setting does not rescale the page.
        localWebSettings.setTextZoom(100);
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setMixedContentMode exists only from API 21, hence the version guard.
            localWebSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The page can reach the bridge under either name; the two instances keep no state of
        // their own and share the activity's fields.
        web_content.addJavascriptInterface(new ServerStationJs(), "TccAndroidJs");
        web_content.addJavascriptInterface(new ServerStationJs(), "CCTSLDAndroidJs");
        web_content.setWebViewClient(new MyWebViewClient(this));
        web_content.setWebChromeClient(new MyWebChromeClient());
    }

    @Override
    public void loadWebUrl(String url) {
        // The host is recorded before loading, so bridge calls made from the new page are compared
        // against it.
        trustedHost = Uri.parse(url).getHost();
        web_content.loadUrl(url);
    }

    @Override
    public void onlinePaymentStatus(String payInfo, boolean success, String message) {
        // Status slot is '0' on success and '1' otherwise; e.g. success with payInfo "A1" and
        // message "ok" runs cb('A1','0','ok') where cb is payReturnName.
        dismissCommmonLoading();
        if (success) {
            web_content.loadUrl("javascript:" + payReturnName + "('" + payInfo + "','0','" + message + "')");
        } else {
            web_content.loadUrl("javascript:" + payReturnName + "('" + payInfo + "','1','" + message + "')");
        }
    }

    @Override
    public void openTFPay(final String orderId, String payInfo) {
        // "success" and "processing" both hand the order to the presenter to query its status;
        // "cancel" and any other retCode report failure to the page straight away.
        TFPayFactory.getInstance().pay(NewSmallLogisticeActivity.this, payInfo, new TFPayCallback() {
            @Override
            public void onPayResult(Intent result) {
                //支付成功
                if (result.getExtras().getString("retCode").equals("success")) {
                    iServerStation_p.queryWxPayStatus(orderId);
                } else if (result.getExtras().getString("retCode").equals("processing")) {
                    //支付处理中
                    iServerStation_p.queryWxPayStatus(orderId);
                } else if (result.getExtras().getString("retCode").equals("cancel")) {
                    //支付取消
                    dismissCommmonLoading();
                    // The order id fills the payInfo slot, so the page receives the order id with
                    // status '1'.
                    onlinePaymentStatus(orderId, false, "支付取消");
                } else {
                    //支付失败
                    dismissCommmonLoading();
                    onlinePaymentStatus(orderId, false, "支付失败");
                }
            }
        });
    }

    class ServerStationJs {

        @JavascriptInterface
        public void getAppUserInfo(final String callbackName) {
            final JSONObject jsonObject = new JSONObject();
            // A JSONException stops the remaining puts, but the partly filled object is still
            // sent.
            try {
                jsonObject.put("userId", TccApplication.getInstance().getUserId_2());
                jsonObject.put("appId", TccApplication.getInstance().getAppId());
                jsonObject.put("token", TccApplication.getInstance().getToken());
                jsonObject.put("projectId", TccApplication.getInstance().getProjectId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    // getUrl must run on the UI thread, so the host check happens inside the
                    // posted task; if the current page's host does not match trustedHost under
                    // CommonUtils.isHostOf, the callback is silently never called.
                    if (!CommonUtils.isHostOf(web_content.getUrl(), trustedHost)) {
                        return;
                    }
                    web_content.loadUrl("javascript:" + callbackName + "('" + jsonObject.toString() + "')");
                }
            });
        }

        @JavascriptInterface
        public void getAppUserLocation(final String callbackName) {
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    // The location is read at run time on the UI thread, not when the page called.
                    double lng = CommonLocationManger.getIntance().getUserLocation().getLongitude();
                    double lat = CommonLocationManger.getIntance().getUserLocation().getLatitude();
                    //经度或纬度为0，判定为定位失败
                    int key = LocationPermissionsUtils.isOpenLocation();
                    // The key from isOpenLocation is overridden to 0 whenever either coordinate is
                    // 0, e.g. lng 120.1 and lat 0 send '120.1,0.0' with key '0'.
                    if (lng == 0 || lat == 0) {
                        key = 0;
                    }
                    web_content.loadUrl("javascript:" + callbackName + "('" + lng + "," + lat + "','" + key + "')");
                }
            });
        }

        @JavascriptInterface
        public void scanEvent(String callbackName) {
            // The name is stored first, because the result arrives later in onActivityResult and
            // may come after the permission path.
            loadName = callbackName;
            // When the camera cannot be opened, only a permission request is made here; the
            // scanner then starts from onRequestPermissionsResult if the permission is granted,
            // and no scanner is started when the permission was already held.
            if (!cameraIsCanUse()) {
                checkPermissionCamera();
            } else {
                Intent codes = new Intent(NewSmallLogisticeActivity.this, CaptureActivity.class);
                startActivityForResult(codes, PAY_QR_CODES);
            }
        }

        @JavascriptInterface
        public void toIndex() {
            // Closes this activity, and with it the page.
            finish();
        }

        @JavascriptInterface
        public void paySmallLogiistice(String order, String value, String returnName) {
            // The name is kept for onlinePaymentStatus, which runs after the presenter finishes
            // the payment flow started by the next line.
            payReturnName = returnName;
            iServerStation_p.smallLogisticePayment(order, value);
        }
    }

    /**
     * Loads the URL from a posted task so the load runs on the UI thread; onActivityResult uses it
     * for the scan result.
     */
    public void postLoadWebUrl(final String url) {
        web_content.post(new Runnable() {
            @Override
            public void run() {
                web_content.loadUrl(url);
            }
        });
    }

    /**
     * Probes the camera by opening it and setting its own parameters back; Camera.open() returns
     * null when there is no back camera, so getParameters then throws and the result is false.
     */
    public boolean cameraIsCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
            Camera.Parameters mParameters = mCamera.getParameters();
            mCamera.setParameters(mParameters);
        } catch (Exception e) {
            isCanUse = false;
        }

        // A camera that was opened is always released so the scanner can open it later; a failed
        // release still returns the probe result.
        if (mCamera != null) {
            try {
                mCamera.release();
            } catch (Exception e) {
                e.printStackTrace();
                return isCanUse;
            }
        }
        return isCanUse;
    }

    /**
     * 申请摄像头权限
     */
    private void checkPermissionCamera() {
        // From API 23 the runtime permission is checked and requested if missing; below that,
        // AppOps is queried through checkPermission with op 26.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionChecker.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, PERMISSIONS_REQUEST_CAMERAS);
            } else {
                isOpenCamera = true;
            }
        } else {
            int result = checkPermission(26);
            // 0 marks the camera allowed and 1 shows the dialog; any other mode leaves
            // isOpenCamera unchanged and shows nothing.
            if (result == 0) {
                isOpenCamera = true;
            } else if (result == 1) {
                isOpenCamera = false;
                displayFrameworkBugMessageAndExit();
            }
        }
    }

    /**
     * 检查是否有权限
     */
    private int checkPermission(int op) {
        // Calls AppOpsManager.noteOp(int, int, String) through reflection with the calling uid and
        // this package; before KitKat, on any exception, or on a non-Integer result it returns 0,
        // which checkPermissionCamera treats as allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AppOpsManager manager = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
            try {
                Class<?>[] types = new Class<?>[]{int.class, int.class, String.class};
                Object[] args = new Object[]{op, Binder.getCallingUid(), getPackageName()};
                Method method = manager.getClass().getDeclaredMethod("noteOp", types);
                method.setAccessible(true);

                Object mode = method.invoke(manager, args);   // MODE_ALLOWED = 0，MODE_IGNORED = 1
                if (mode instanceof Integer) {
                    return (int) mode;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * Shows an alert with an empty button handler and an empty cancel handler, so dismissing it
     * only closes the dialog and the activity keeps running.
     */
    private void displayFrameworkBugMessageAndExit() {
        String message = getString(R.string.permission);
        final String request = getString(R.string.low_permission, getString(R.string.camera));

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.qr_name));
        builder.setMessage(message);
        builder.setPositiveButton(getString(R.string.i_know),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {

                    }
                });
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public void onCancel(DialogInterface dialog) {

            }
        });
        builder.show();
    }

    private class MyWebChromeClient extends WebChromeClient {

        // 扩展浏览器上传文件
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // Each openFileChooser variant only stores the callback in mUploadMessage.
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                    String acceptType, String capture) {
            mUploadMessage = uploadMsg;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // 只给加载的页面的主机地理定位权限，不弹出权限提示
            callback.invoke(origin, CommonUtils.isHostOf(origin, trustedHost), false);
            // The base method runs after the callback has already answered the prompt.
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel 链接交给拨号界面处理，mailto、geo 链接交给系统查看
            if (url != null && (url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:"))) {
                // Returning true keeps the WebView from loading these schemes itself.
                CommonUtils.openExternalLink(web_content.getContext(), url);
                return true;
            }

            // A null URL passes the first check and then throws here; that exception, or a failed
            // startActivity when no app handles the scheme, is caught and the load is dropped by
            // returning true.
            try {
                if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("ctrip://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                return true;
            }

            // Any other URL is loaded in this same WebView, and returning true stops the default
            // handling from loading it a second time.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The loading indicator is shown on the activity the manager reports as last, and
            // onPageFinished hides it.
            showCommmonLoading(TccActivityManager.getInstance().getLastActivity());
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissCommmonLoading();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Any SSL error cancels the load, so the page with the bad certificate is not shown.
            handler.cancel();

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CAMERAS:
                // An empty grantResults counts as a denial; after a denial the camera is probed
                // again and the toast is shown only if it still cannot be opened.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Intent codes = new Intent(this, CaptureActivity.class);
                    startActivityForResult(codes, PAY_QR_CODES);
                } else {
                    if (!cameraIsCanUse()) {
                        Toast.makeText(this, "您已拒绝了相机权限，请至手机“设置”中打开！", Toast.LENGTH_LONG).show();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case PAY_QR_CODES:
                // A null Intent, such as when the scanner returns nothing, ends here without
                // calling the page; resultCode is not checked.
                if (data == null) {
                    return;
                } else {
                    String result = data.getExtras().getString("extra_string");
                    if (CommonUtils.isEmptyOrNullString(result)) {
                        return;
                    } else {
                        // 扫码内容作为 JS 字符串字面量传入，避免被当作脚本执行
                        String reload = "javascript:" + loadName + "(" + JSONObject.quote(result) + ")";
                        postLoadWebUrl(reload);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Asks the page's isModal(); its result arrives as a JSON string, which is "null" when
            // the function returns nothing.
            web_content.evaluateJavascript("isModal()", new ValueCallback<String>() {
                @Override
                public void onReceiveValue(final String value) {
                    int num = value.equals("null") ? 0 : Integer.parseInt(value);
                    // "1" closes the page's modal; any other number goes back in WebView history,
                    // or finishes the activity when there is none.
                    if (num == 1) {
                        web_content.post(new Runnable() {
                            @Override
                            public void run() {
                                web_content.loadUrl("javascript:closeModal()");
                            }
                        });
                    } else {
                        if (web_content.canGoBack()) {
                            web_content.goBack();
                        } else {
                            finish();
                        }
                    }
                }
            });
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
