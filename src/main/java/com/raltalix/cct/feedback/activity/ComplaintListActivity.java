/*
 * Shows the complaints-and-suggestions menu screen. onCreate inflates the layout, makes the back
 * button finish the screen, sets the title and registers this activity as the click listener on
 * two rows. onClick tells the rows apart by view id: the feedback row opens FeedBackActivity, the
 * complaint row opens ComplaintActivity, and any other id is ignored.
 */
package com.raltalix.cct.feedback.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

/**
 * 投诉与意见
 */

public class ComplaintListActivity extends TccBaseActivity implements View
        .OnClickListener {


    private TextView title;
    private ImageButton back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_complaint_list);
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        // These lookups must run after setContentView, because before it findViewById returns null
        // and the listener and title setup would throw.
        initBackToolbar(back);
        initToolBar(title);
        initView();

    }

    public void initBackToolbar(ImageButton back) {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }


    protected void initToolBar(TextView title) {
        title.setText("投诉与意见");
    }

    private void initView() {
        ((RelativeLayout) getView(R.id.complaint_lin_feedback)).setOnClickListener(this);
        ((RelativeLayout) getView(R.id.complaint_lin_complaint)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both rows share this one listener, so the view id is the only thing that tells them
        // apart.
        switch (v.getId()) {
            case R.id.complaint_lin_feedback:
                //意见反馈
                openActivity(FeedBackActivity.class);
                break;
            case R.id.complaint_lin_complaint:
                //投诉
                openActivity(ComplaintActivity.class);
                break;
            default:
                break;
        }
    }

}
