/*
 * Shows the legal terms page bundled in the app's assets inside a JavaScript-enabled WebView. The
 * screen sits under a toolbar whose back button finishes the activity.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

public class ClauseActivity extends TccBaseActivity implements View.OnClickListener {

	private ImageView tv_return;
	private WebView webv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clause);
		initview();
		// title and back are found here, after initview, and must exist before initBackToolbar and
		// initToolBar use them.
		title = (TextView) findViewById(R.id.title);
		back = (ImageButton) findViewById(R.id.back);
		initBackToolbar(back);
		initToolBar(title);
		new WebView(this);

	}

	private TextView title;

	private ImageButton back;

	public void initBackToolbar(ImageButton backBtn) {
		backBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	protected void initToolBar(TextView titleText) {

		titleText.setText("法律条规");

	}

	private void initview() {
		webv_content = (WebView) findViewById(R.id.clause_webv_content);
		webv_content.getSettings().setJavaScriptEnabled(true);
		webv_content.loadUrl("file:///android_asset/important_protocol_chs.html");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

}
