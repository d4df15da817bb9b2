/*
 * Shows a hotel, travel or other web page inside a WebView. onCreate builds the view, then
 * TravelPresenter fetches the page URL for the intent's travelType and calls back
 * loadingTaravelUrl or taravelToast. The host of the loaded URL is remembered so that the
 * geolocation prompt grants location only to that host. The WebViewClient hands mail, phone, map,
 * payment and app schemes to other apps and keeps other links in the WebView. It also shows a
 * loading indicator for each page and cancels loads on SSL errors. Back presses walk the WebView
 * history before closing the activity.
 */
package com.raltalix.cct.travel.activity;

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
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.travel.interfaces.ITravel;
import com.raltalix.cct.travel.presenter.TravelPresenter;

public class TravelActivity extends TccBaseActivity implements ITravel, View.OnClickListener {

	private WebView web_view;
	private TextView tv_tetle;
	private TravelPresenter travelPresenter;
	// Host of the page the app loads: only it may ask for the device location
	private String trustedHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_travel);
		initView();
		// initView runs first, so web_view exists before any presenter callback tries to load a
		// URL.
		travelPresenter = new TravelPresenter(this);
		travelPresenter.initData(getIntent().getStringExtra("travelType"));

	}

	private void initView() {
		((ImageView) getView(R.id.travel_img_return)).setOnClickListener(this);
		tv_tetle = (TextView) getView(R.id.travel_tv_tetle);
		tv_tetle.setText(getIntent().getStringExtra("travelType"));
		web_view = (WebView) getView(R.id.travel_web_view);
		
		WebSettings webSettings = web_view.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setAppCacheEnabled(true);//设置是否应该启用缓存 
		webSettings.setAllowFileAccess(true); // 可以访问文件
		webSettings.setDatabaseEnabled(true);
        // This is the private app directory where the WebView keeps its geolocation permission
        // data.
        final String dir = this.getApplicationContext().getDir("database", Context.MODE_PRIVATE).getPath();  
        webSettings.setGeolocationEnabled(true);  
        webSettings.setGeolocationDatabasePath(dir);  
        // Mixed-content mode exists only from Lollipop on; the setting blocks HTTP resources on
        // HTTPS pages.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
		
		web_view.setWebViewClient(new MyWebViewClient(this));
		web_view.setWebChromeClient(new MyWebChromeClient());

	}

	@Override
	public void loadingTaravelUrl(String url) {
		// The host is stored before loading, so onGeolocationPermissionsShowPrompt compares
		// requests against this page's host.
		trustedHost = Uri.parse(url).getHost();
		web_view.loadUrl(url);

	}

	@Override
	public void taravelToast(String msg) {
		CustonBaseToast.CustonBaseToast(this, msg, Toast.LENGTH_SHORT);
	}

	private class MyWebViewClient extends WebViewClient {

		private Context context;

		public MyWebViewClient(Context context) {
			this.context = context;
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Schemes the WebView cannot render are passed to CommonUtils.openExternalLink and
			// reported as handled.
			if ((url != null && url.startsWith("mailto:")) || url.startsWith("geo:") || (url.startsWith("tel:"))) {
				CommonUtils.openExternalLink(web_view.getContext(), url);
				return true;
			} else {
				// startActivity throws when no installed app handles the scheme. The catch still
				// returns true, so the WebView never tries to load that URL itself.
				try {
					// 微信支付
					if (url.startsWith("weixin://") 
                            // 支付宝支付
                            || url.startsWith("alipays://")
                            || url.startsWith("mailto://")
                            // 携程app唤醒
                            || url.startsWith("ctrip://")) {
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						startActivity(intent);
						return true;
					}
				} catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
										// 会导致crash)
					return true;
					
				}
				// Any other URL is loaded into this same WebView rather than an outside browser.
				view.loadUrl(url);
				return true;
			}
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The indicator is shown on the last activity from TccActivityManager and dismissed in
			// onPageFinished.
			showCommmonLoading(TccActivityManager.getInstance().getLastActivity());
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissCommmonLoading();
		}
		
		@Override
		public void onReceivedSslError(WebView view, SslErrorHandler handler,
				SslError error) {
			// Cancelling aborts the load of any page whose certificate fails validation.
			handler.cancel();
		}
		
	}

	

	private class MyWebChromeClient extends WebChromeClient {
		/**
		 * Each openFileChooser overload only stores the upload callback in mUploadMessage.
		 */
		public void openFileChooser(ValueCallback<Uri> uploadMsg) {
			mUploadMessage = uploadMsg;
		}

		public void openFileChooser(ValueCallback uploadMsg, String acceptType) {
			mUploadMessage = uploadMsg;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
			mUploadMessage = uploadMsg;
		}

		/**
		 * Because the answer is not remembered, every later request reaches this method again and
		 * is checked against the current trustedHost.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
			// 第二个参数是是否同意定位权限（只给加载的页面的主机），第三个是是否希望内核记住
			callback.invoke(origin, CommonUtils.isHostOf(origin, trustedHost), false);
			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
		
	}

	private ValueCallback<Uri> mUploadMessage;
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.travel_img_return) {
			finish();
		}
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only the first ACTION_DOWN of a back press (repeat count 0) steps back in the WebView
		// history. Held repeats, and presses when there is no history, fall through to the default
		// handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (event.getRepeatCount() == 0 && web_view.canGoBack()) {
	        	web_view.goBack();
	            return true;
	        }
	    }
		return super.dispatchKeyEvent(event);
	}
}
