/*
 * Hosts a WebView for a page whose URL the GzhtripWebPresenter supplies through the IGzhtripWeb
 * callback loadingGzhtripUrl. That URL is also kept to decide geolocation prompts. Only a page
 * with the same scheme, host and port may get location. Every link stays inside this WebView, and
 * a loading indicator is shown on each page start and removed on finish. SSL errors cancel the
 * load, and the back key walks the WebView history before closing the activity.
 */
package com.raltalix.cct.buyticket.activity;

import android.content.Context;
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
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.manager.TccActivityManager;
import com.raltalix.cct.buyticket.interfaces.IGzhtripWeb;
import com.raltalix.cct.buyticket.presenter.GzhtripWebPresenter;

public class GzhtripWebAvtivity extends TccBaseActivity
	implements View.OnClickListener, IGzhtripWeb{
	private WebView web_view;
	private ValueCallback<Uri> mUploadMessage;
	private GzhtripWebPresenter gzhtripWebPresenter;
	private String gzhtripUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gzhtrip_web);
		initView();
		gzhtripWebPresenter = new GzhtripWebPresenter(this);
	}

	private void initView() {
		((ImageView) getView(R.id.gzhtrip_tv_return)).setOnClickListener(this);
		web_view = getView(R.id.gzhtrip_web_view);
		web_view.getSettings().setJavaScriptEnabled(true); //支持js
		web_view.getSettings().setDomStorageEnabled(true);
		web_view.getSettings().setAppCacheEnabled(true);
		web_view.getSettings().setAllowFileAccess(true);
		web_view.getSettings().setDatabaseEnabled(true);
		// getDir returns, creating it if needed, an app-private directory that serves as the
		// geolocation database path.
		String dir = getApplicationContext().getDir("database",
			Context.MODE_PRIVATE).getPath();
		web_view.getSettings().setGeolocationEnabled(true);
		web_view.getSettings().setGeolocationDatabasePath(dir);
		// setMixedContentMode exists only from API 21, so older devices keep the WebView default.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){

			web_view.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		web_view.setWebViewClient(new MyWebViewClient(this));
		web_view.setWebChromeClient(new MyWebChromeClient());
	}



	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.gzhtrip_tv_return:
				finish();
				break;

		}
	}

	@Override
	public void loadingGzhtripUrl(String url) {
		gzhtripUrl = url;
		web_view.loadUrl(url);
	}

	/**
	 * Origins match only when the scheme and host are equal ignoring case and the effective ports
	 * are equal. For example, an https URL with no port matches the same host with explicit port
	 * 443, but not port 8443. A null argument, such as before any URL is loaded, denies the match.
	 */
	private static boolean isSameOrigin(String a, String b) {
		if (a == null || b == null) {
			return false;
		}
		Uri x = Uri.parse(a);
		Uri y = Uri.parse(b);
		return x.getScheme() != null && x.getScheme().equalsIgnoreCase(y.getScheme())
			&& x.getHost() != null && x.getHost().equalsIgnoreCase(y.getHost())
			&& effectivePort(x) == effectivePort(y);
	}

	/**
	 * A missing port (-1) maps to 443 for https and 80 for http; other schemes keep -1.
	 */
	private static int effectivePort(Uri uri) {
		int port = uri.getPort();
		if (port == -1) {
			if ("https".equalsIgnoreCase(uri.getScheme())) {
				return 443;
			}
			if ("http".equalsIgnoreCase(uri.getScheme())) {
				return 80;
			}
		}
		return port;
	}

	@Override
	public void gzhtripToast(String message) {
		CustonBaseToast.CustonBaseToast(GzhtripWebAvtivity.this, message, Toast.LENGTH_SHORT);
	}




	private class MyWebViewClient extends WebViewClient {
		private Context context;
		public MyWebViewClient(Context context){
			this.context = context;
		}

		/**
		 * Returning true after loadUrl keeps every navigation in this WebView instead of handing
		 * it to another app.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}


		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			// The indicator is shown on the activity that TccActivityManager reports as last, and
			// onPageFinished dismisses it.
			showCommmonLoading(TccActivityManager.getInstance().getLastActivity());
		}

		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissCommmonLoading();
		}

		public void onReceivedSslError(WebView view,
									   SslErrorHandler handler, SslError error) {
			// Cancelling stops the load of any page with a certificate error rather than
			// continuing it.
			handler.cancel();
		}

	}

	/**
	 * 处理文件选择与定位权限请求
	 */
	private class MyWebChromeClient extends WebChromeClient {
		public void openFileChooser(ValueCallback<Uri> uploadMsg){
			mUploadMessage = uploadMsg;
		}

		public void openFileChooser( ValueCallback uploadMsg, String acceptType ){
			mUploadMessage = uploadMsg;
		}

		public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType,
									String capture){
			mUploadMessage = uploadMsg;
		}

		@Override
		public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {

			// Location is granted only to the origin of the page that loadingGzhtripUrl loaded,
			// and the final false means the decision is not retained, so the check runs again on
			// each request.
			callback.invoke(origin, isSameOrigin(origin, gzhtripUrl), false);

			super.onGeolocationPermissionsShowPrompt(origin, callback);
		}
	}


	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent ev) {
		// Only the first press of back is handled, not repeats; with no history left it falls
		// through to the default handling.
		if ((ev.getKeyCode() == KeyEvent.KEYCODE_BACK) &&
				(ev.getAction() == KeyEvent.ACTION_DOWN) &&
				(ev.getRepeatCount() == 0))
		{
			if (web_view.canGoBack())
			{
				web_view.goBack();
				return true;
			}
		}
		return super.dispatchKeyEvent(ev);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
