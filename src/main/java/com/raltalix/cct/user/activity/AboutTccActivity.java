/*
 * Static about screen from activity_about_tcc whose only interaction is the return image, which
 * finishes the activity.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

public class AboutTccActivity extends TccBaseActivity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about_tcc);
		initview();
		
	}
	
	/**
	 * The activity registers itself as the listener, so onClick receives the return image's taps.
	 */
	private void initview(){
		((ImageView)findViewById(R.id.abouttcc_img_return)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.abouttcc_img_return) {
			finish();
		}
	}
}
