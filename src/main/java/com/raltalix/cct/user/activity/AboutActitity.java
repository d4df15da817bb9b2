/*
 * About screen. It sets the title and shows a red dot on the version row when the starting
 * intent's hasnewversion flag is true. The law row opens ClauseActivity and the version row opens
 * VersionVActivity. The toolbar back button and the back key both close the screen.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

public class AboutActitity extends TccBaseActivity implements View.OnClickListener {

    private boolean hasNewVersion = false;

    private RelativeLayout version_block, law_block;

    protected Toolbar toolbar;

    private TextView title;

    private ImageButton back;

    private ImageView message_red_round;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_about);

        // The flag is read before initView, which uses it to choose the dot's visibility; it
        // defaults to false when the extra is missing.
        hasNewVersion = getIntent().getBooleanExtra("hasnewversion", false);
        initView();
        // title and back must be found before initBackToolbar and initToolBar, which dereference
        // them.
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);
        // setListener needs initView to have run first, because the two rows are looked up there.
        setListener();
    }


    public void initBackToolbar(ImageButton backBtn) {
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void initToolBar(TextView titleText) {

        titleText.setText("关于通村村");

    }

    protected void initView() {
        version_block = (RelativeLayout) findViewById(R.id.version_block);
        law_block = (RelativeLayout) findViewById(R.id.law_block);
        message_red_round = (ImageView) findViewById(R.id.message_red_round);
        if (hasNewVersion) {
            message_red_round.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the dot's space in the layout, so the row does not
            // shift.
            message_red_round.setVisibility(View.INVISIBLE);
        }
    }

    protected void setListener() {
        version_block.setOnClickListener(this);
        law_block.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any other view id is ignored.
        switch (view.getId()) {
            case R.id.law_block:
                openActivity(ClauseActivity.class);
                break;

            case R.id.version_block:
                openActivity(VersionVActivity.class);
                break;
        }
    }
}
