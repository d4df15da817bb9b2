/*
 * Hosts a web page in a WebView under a fixed title. SchoolBusExperiencePresenter receives this
 * activity as its view and drives it through loadingExperienceUrl and experienceToast.
 * MyWebViewClient keeps ordinary links inside the WebView, sends dial links and a few app schemes
 * to other apps, and shows the loading dialog from page start to page finish. Back presses first
 * step back through the WebView's history.
 */
package com.raltalix.cct.schoolBus.activity;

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
import android.webkit.GeolocationPermissions;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusExperience_P;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusExperience_V;
import com.raltalix.cct.schoolBus.persenter.SchoolBusExperiencePresenter;

public class SchoolBusExperienceActivity extends TccBaseActivity implements View.OnClickListener,EcLoadingDialog.AppsLoadingDialogListener
        ,ISchoolBusExperience_V {

    private WebView web_view;
    private TextView tv_tetle;
    private EcLoadingDialog loadingDialog;
    private ISchoolBusExperience_P iSchoolBusExperience_p;
    /**
     * Only stored by the openFileChooser overloads below.
     */
    private ValueCallback<Uri> mUploadMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_travel);
        initView();
        // No URL is loaded here; the WebView stays empty until loadingExperienceUrl is called.
        iSchoolBusExperience_p = new SchoolBusExperiencePresenter(this);

    }

    private void initView() {
        ImageView imgReturn = (ImageView) getView(R.id.travel_img_return);
        imgReturn.setOnClickListener(this);
        tv_tetle = (TextView)getView(R.id.travel_tv_tetle);
        tv_tetle.setText("定制班车");
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        web_view = (WebView)getView(R.id.travel_web_view);
        WebSettings webSettings = web_view.getSettings();
        webSettings.setJavaScriptEnabled(true);  //设置使用够执行JS脚本
        webSettings.setDomStorageEnabled(true);//设置适应Html5 的一些方法
        webSettings.setAppCacheEnabled(true);//设置开启应用缓存;
        webSettings.setAllowFileAccess(true);
        webSettings.setDatabaseEnabled(true);
        String dir = this.getApplicationContext().getDir("database",
                Context.MODE_PRIVATE).getPath(); // 设置数据库路径
        webSettings.setGeolocationEnabled(true);// 设置能够获取定位权限;
        webSettings.setGeolocationDatabasePath(dir);// 设置定位的数据库路径
        // setMixedContentMode exists only from API 21, hence the version check.
        if (Build.VERSION.SDK_INT >= 21) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The activity is passed in as the client's context.
        web_view.setWebViewClient(new MyWebViewClient(this));// 点击新的链接打开而不是打开系统浏览器
        web_view.setWebChromeClient(new MyWebChromeClient());
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.travel_img_return:
                finish();
                break;
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (null != loadingDialog) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void experienceToast(String text) {
        CustonBaseToast.CustonBaseToast(this,text,Toast.LENGTH_SHORT);
    }

    @Override
    public void loadingExperienceUrl(String url) {
        web_view.loadUrl(url);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {
    }
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the first key-down of a back press is handled, so held or repeated events do not
        // skip several history entries at once.
        if ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN
                && event.getRepeatCount() == 0) {
            if (web_view.canGoBack()) {
                web_view.goBack();
                return true;
            }
        }
        // When the WebView has no history left, the default handling runs and closes the activity.
        return super.dispatchKeyEvent(event);
    }

    private class MyWebViewClient extends WebViewClient {
        private Context context;

        public MyWebViewClient(Context context) {
            this.context = context;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // tel: links open the dialer with the number filled in, and the page does not
            // navigate.
            if (url != null && url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                web_view.getContext().startActivity(intent);
                return true;
            }
            try {
                // Schemes the WebView cannot load are handed to another app through ACTION_VIEW.
                if (url.startsWith("weixin://") || url.startsWith("alipays://")
                        || url.startsWith("mailto:") || url.startsWith("geo:") || url.startsWith("ctrip://")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                // Any failure in matching or launching, for example no app for the scheme, is
                // swallowed and the URL is still reported as handled.
                return true;
            }
            // Every other URL is loaded in this same WebView, and returning true stops the default
            // handling.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The isShowing check stops redirects that start several pages in a row from opening
            // the dialog again.
            if (loadingDialog != null && !loadingDialog.isShowing()) {
                loadingDialog.show(DateUtils.getString(SchoolBusExperienceActivity.this, R.string.str_loading));
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Ends the loading dialog that onPageStarted opened.
            onCancelLoadingDialog();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling refuses any page whose certificate fails, so the load does not continue.
            handler.cancel();
        }
    }
    //监听图库等等
    private class MyWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
                                    String capture) {
            mUploadMessage = uploadMsg;
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Location access is granted only when the origin's scheme is https, and a missing
            // origin counts as not secure.
            boolean secureOrigin = origin != null && "https".equalsIgnoreCase(Uri.parse(origin).getScheme());
            // The last argument is false, so the decision is not remembered and the prompt comes
            // again on the next request.
            callback.invoke(origin, secureOrigin, false);
            super.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    }
}
