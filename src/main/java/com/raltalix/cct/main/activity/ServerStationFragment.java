/*
 * Hosts a WebView page and bridges it to native code. loadWebUrl and setPushMainloadUrl load or
 * store a URL and record its host in trustedHost. The page calls the ServerStationJs bridge for
 * user info, location or payment. The fragment answers by loading javascript: URLs that call a
 * function the page named. Payment results from the presenter or the TF pay SDK reach the page
 * through onlinePaymentStatus, which uses the callback name kept in payReturnName. An EventBus
 * subscription reloads the push URL when a refresh event of the matching type arrives.
 */
package com.raltalix.cct.main.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseFragment;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.common.WebUrlTypeEnum;
import com.raltalix.cct.main.interfaces.IServerStation_P;
import com.raltalix.cct.main.interfaces.IServerStation_V;
import com.raltalix.cct.main.models.RefreshUrlModel;
import com.raltalix.cct.main.presenter.ServerStationPresenter;
import com.raltalix.cct.main.utils.LocationPermissionsUtils;
import com.raltalix.cct.regularBus.manger.CommonLocationManger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class ServerStationFragment extends TccBaseFragment implements IServerStation_V {

    private Context mContext;
    private View mView;
    //服务网点Presenter
    private IServerStation_P iServerStation_p;
    //文件上传回调
    private ValueCallback<Uri> mUploadMessage;

    //显示网页内容
    private WebView web_content;
    //支付后，根据该名称以字符串拼接的方式，刷新网页
    private String payReturnName;

    //自定义推送接受的Url
    private String pushMainloadUrl;
    //推送接受的WebUrl类型
    private WebUrlTypeEnum.webUrl pushMainType;
    /**
     * Host of the last URL given to loadWebUrl or setPushMainloadUrl. User-info replies and
     * geolocation grants are checked against it.
     */
    private String trustedHost;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_server_station, container, false);
        // onCreateView can run again for the same fragment while registration lasts until
        // onDestroy. The guard avoids registering twice, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        //获取Context对象
        mContext = getActivity();
        initView();
        // The presenter is built after initView, so web_content already exists if the presenter
        // calls loadWebUrl right away.
        iServerStation_p = new ServerStationPresenter(this);
        return mView;
    }

    //控件初始化
    private void initView() {
        //显示网页内容
        web_content = (WebView) mView.findViewById(R.id.server_station_web_content);
        WebSettings webSettings = web_content.getSettings();
        //设置JS可用
        webSettings.setJavaScriptEnabled(true);
        //支持本地存储，Dom存储可用
        webSettings.setDomStorageEnabled(true);
        //网页缓存
        webSettings.setAppCacheEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        //数据库存储可用
        webSettings.setDatabaseEnabled(true);
        //获取数据库目录
        String dbPath = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        /**
         * H5 定位问题
         *webSettings.setGeolocationEnabled(true)和webSettings.setGeolocationDatabasePath(dbPath)就是用于地理位置定位
         */
        webSettings.setGeolocationEnabled(true);
        //支持useWideViewPort属性
        webSettings.setUseWideViewPort(true);
        //设置定位数据库路径
        webSettings.setGeolocationDatabasePath(dbPath);

        //设置字体不随系统字体设置变化
        webSettings.setTextZoom(100);
        //解决 http + https html里面引用http和https的图片
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, WebView blocks mixed content by default. Compatibility mode lets
            // an HTTPS page load some HTTP resources such as images. Older versions skip the call
            // because the setting does not exist there.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        //绑定JS调用Android方法
        web_content.addJavascriptInterface(new ServerStationJs(), "TccAndroidJs");
        // The bridge is exposed under two JavaScript names, each with its own instance, so pages
        // written against either name reach the same methods.
        web_content.addJavascriptInterface(new ServerStationJs(), "CCTSLDAndroidJs");

        //在自己的Activity中打开链接--防止另起手机自带浏览器打开链接
        web_content.setWebViewClient(new MyWebViewClient(mContext));
        //处理文件选择和定位权限
        web_content.setWebChromeClient(new MyWebChromeClient());
    }

    /**
     * 处理服务网点主页信息
     *
     * @param url
     */
    @Override
    public void loadWebUrl(String url) {
        // The host is recorded before loading, so later bridge replies and location prompts are
        // compared against this page's host.
        trustedHost = Uri.parse(url).getHost();
        web_content.loadUrl(url);
    }

    /**
     * H5 -- Android 微信、支付宝在线支付
     */
    @Override
    public void onlinePaymentStatus(String orderId, boolean resultJson, String message) {
        //取消加载动画
        dismissCommmonLoading();
        // Callback convention: the second argument is '0' when resultJson is true and '1'
        // otherwise. The order id and message are passed as single-quoted strings. payReturnName
        // is set by paySmallLogiistice; if it was never set, the concatenated function name is the
        // text null.
        if (resultJson) {
            web_content.loadUrl("javascript:" + payReturnName + "('" + orderId + "','0','" + message + "')");
        } else {
            web_content.loadUrl("javascript:" + payReturnName + "('" + orderId + "','1','" + message + "')");
        }
    }

    @Override
    public void openTFPay(final String orderId, String token) {
        // The SDK reports through onPayResult with a retCode extra. Both success and processing
        // hand the order to the presenter's status query. cancel reports failure to the page at
        // once with '支付取消', and any other code with '支付失败'. orderId is final so the anonymous
        // callback can capture it.
        TFPayFactory.getInstance().pay(getActivity(), token, new TFPayCallback() {
            public void onPayResult(Intent intent) {
                if (intent.getExtras().getString("retCode").equals("success") ||
                        intent.getExtras().getString("retCode").equals("processing")) {
                    // Unlike the other two branches, this one leaves the loading animation
                    // showing.
                    iServerStation_p.queryWxPayStatus(orderId);
                } else if (intent.getExtras().getString("retCode").equals("cancel")) {
                    dismissCommmonLoading();
                    onlinePaymentStatus(orderId, false, "支付取消");
                } else {
                    dismissCommmonLoading();
                    onlinePaymentStatus(orderId, false, "支付失败");
                }
            }
        });
    }

    /**
     * 自定义的web Client
     */
    private class MyWebChromeClient extends WebChromeClient {

        /**
         * 保存web文件上传回调
         *
         * @param uploadMsg
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // These openFileChooser overloads are not WebChromeClient overrides; older WebView
            // versions looked them up by signature. Each one only stores the callback in
            // mUploadMessage.
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            mUploadMessage = uploadMsg;
        }

        /**
         * 重写GeolocationPermissions，获取地理位置
         *
         * @param origin
         * @param callback
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location is granted only when CommonUtils.isHostOf accepts the requesting origin
            // against trustedHost. The third argument false means the decision is not remembered,
            // so each later request comes back to this method.
            callback.invoke(origin, CommonUtils.isHostOf(origin, trustedHost), false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

    }

    /**
     * 自定义的WebView Client
     */
    private class MyWebViewClient extends WebViewClient {

        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        /**
         * 在自己的Activity中打开链接--防止另起手机自带浏览器打开链接
         *
         * @param view
         * @param url
         * @return
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // mailto:, geo: and tel: links go to CommonUtils.openExternalLink with the WebView's
            // context and are not loaded in the page.
            if (url != null && url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("tel:")) {
                CommonUtils.openExternalLink(ServerStationFragment.this.web_content.getContext(), url);
                return true;
            } else {
                try {
                    if (url.startsWith("weixin://") || url.startsWith("alipays://") || url.startsWith("mailto://") || url.startsWith("ctrip://")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                        return true;
                    }
                } catch (Exception e) {
                    return true;
                }
            }
            // Any other URL loads in this same WebView. Returning true tells WebView that the app
            // handled the navigation itself.
            view.loadUrl(url);
            return true;
        }

        /**
         * 页面开始加载时显示加载动画
         *
         * @param view
         * @param url
         * @param favicon
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Shows the shared loading animation at each page start; onPageFinished hides it.
            showCommmonLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissCommmonLoading();
        }

        /**
         * 证书校验失败时拒绝加载
         *
         * @param view
         * @param handler
         * @param error
         */
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The error type is not inspected; every certificate error cancels the load, with no
            // path to proceed.
            handler.cancel();
        }

    }

    /**
     * 绑定JS调用Android方法
     */
    class ServerStationJs {

        /**
         * 返回APP用户相关信息给html5层
         * function name 为Android提前回调的方法名
         */
        @JavascriptInterface
        public void getAppUserInfo(final String name) {
            // JavascriptInterface methods run on a WebView background thread, not the UI thread.
            // Only the script load is posted to the WebView.
            final JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("userId", TccApplication.getInstance().getUserId_2());
                jsonObject.put("appId", TccApplication.getInstance().getAppId());
                jsonObject.put("token", TccApplication.getInstance().getToken());
                jsonObject.put("projectId", TccApplication.getInstance().getProjectId());
            } catch (JSONException e) {
                // A JSON failure is only logged, and the fields put before it are still sent.
                e.printStackTrace();
            }
            // WebView calls such as getUrl and loadUrl must run on its UI thread, hence the post.
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    // The check runs at delivery time against the page shown at that moment. If
                    // navigation has moved to another host between the call and this Runnable, the
                    // user data is not sent.
                    if (!CommonUtils.isHostOf(web_content.getUrl(), trustedHost)) {
                        return;
                    }
                    // For a callback named cb, the page runs cb('<json>'), with the whole JSON
                    // object passed as one single-quoted string.
                    web_content.loadUrl("javascript:" + name + "('" + jsonObject.toString() + "')");
                }
            });
        }

        /**
         * 返回地图经纬度
         * name 为网页回调函数名
         */
        @JavascriptInterface
        public void getAppUserLocation(final String name) {
            web_content.post(new Runnable() {
                @Override
                public void run() {
                    double longitude = CommonLocationManger.getIntance().getUserLocation().getLongitude();
                    double aLatitude = CommonLocationManger.getIntance().getUserLocation().getLatitude();
                    //定位权限状态，无经纬度时为0
                    int status = LocationPermissionsUtils.isOpenLocation();
                    // A zero coordinate is taken as no fix and forces status 0, whatever the
                    // permission check returned. For example, longitude 0 with latitude 30 still
                    // reports status 0.
                    if (longitude == 0 || aLatitude == 0) {
                        status = 0;
                    }
                    // Sends 'lng,lat' as one string and the status as a second string. For
                    // example, cb with 113.2, 23.1 and status 1 runs cb('113.2,23.1','1').
                    web_content.loadUrl("javascript:" + name + "(\'" + longitude + "," + aLatitude + "\'," + "\'" + status + "\')");
                }
            });
        }

        /**
         * 调起支付
         * payUrl、payParam: 交给Presenter的支付参数
         * methodName: 网页回调函数名
         */
        @JavascriptInterface
        public void paySmallLogiistice(String payUrl, String payParam, String methodName) {
            // The callback name is stored before payment starts because onlinePaymentStatus reads
            // payReturnName when the result arrives. A second call before the first result
            // replaces it.
            payReturnName = methodName;
            iServerStation_p.smallLogisticePayment(payUrl, payParam);
        }

        @JavascriptInterface
        public void toIndex() {

        }

        @JavascriptInterface
        public void scanEvent(String a) {

        }

    }

    /**
     * 注销EventBus
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration happens in onCreateView and unregistration here, so the subscription spans
        // view recreations until the fragment itself is destroyed.
        EventBus.getDefault().unregister(this);
    }

    public String getPushMainloadUrl() {
        return pushMainloadUrl;
    }

    public void setPushMainloadUrl(String pushMainloadUrl) {
        this.pushMainloadUrl = pushMainloadUrl;
        // Setting the push URL also replaces trustedHost, so host checks then follow the push page
        // rather than the last URL from loadWebUrl.
        trustedHost = Uri.parse(pushMainloadUrl).getHost();
    }

    public WebUrlTypeEnum.webUrl getPushMainType() {
        return pushMainType;
    }

    public void setPushMainType(WebUrlTypeEnum.webUrl pushMainType) {
        this.pushMainType = pushMainType;
    }

    /**
     * Delivered on the main thread so the WebView can be used directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshUrl(RefreshUrlModel refreshUrlModel) {
        // Reloads only when the event's web type equals this fragment's push type; a null on
        // either side skips the reload.
        if (refreshUrlModel.getWebUrl() != null && getPushMainType() != null && getPushMainType().equals(refreshUrlModel.getWebUrl()))
            web_content.loadUrl(getPushMainloadUrl());
    }
}
