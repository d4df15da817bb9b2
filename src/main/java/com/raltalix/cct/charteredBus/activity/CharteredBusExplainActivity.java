/*
 * Shows a bundled HTML explanation page with JavaScript enabled, and closes when the back arrow is
 * tapped. onCreate sets the layout before initView, which looks up the views, loads the page and
 * attaches the listener.
 */
package com.raltalix.cct.charteredBus.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

public class CharteredBusExplainActivity extends TccBaseActivity{
	private WebView web_explain;
	private ImageView job_expalain_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regularbus_sear_job_explain);
		initView();
		WebView webView = new WebView(this);

	}

	private void initView() {
		job_expalain_return = (ImageView) findViewById(R.id.regularbus_sear_job_expalain_return);
		web_explain = (WebView) findViewById(R.id.web_explain);
		// JavaScript is enabled before loadUrl, so scripts on the page run from its first load.
		web_explain.getSettings().setJavaScriptEnabled(true);
		// The android_asset path loads the page from the app's assets folder.
		web_explain.loadUrl("file:///android_asset/explain.html");
		listener();
	}

	private void listener() {
		job_expalain_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
