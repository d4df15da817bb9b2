/*
 * Shows the account security menu: the back icon closes it, and its two rows open the
 * password-change screen and the account deregistration screen.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;

public class SafetyMangerActivity extends TccBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safety_manger);
        initView();
    }

    private void initView() {
        ImageView img_return = (ImageView) getView(R.id.safety_manger_img_return);
        img_return.setOnClickListener(this);

        RelativeLayout rl_updatapwd = (RelativeLayout) getView(R.id.safety_manger_rl_updatapwd);
        rl_updatapwd.setOnClickListener(this);
        RelativeLayout rl_logout = (RelativeLayout) getView(R.id.safety_manger_rl_logout);
        rl_logout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each row only opens its screen, and this menu stays on the back stack beneath it.
        switch (v.getId()){
            case R.id.safety_manger_img_return: // 返回
                finish();
                break;
            case R.id.safety_manger_rl_updatapwd:   // 修改密码
                openActivity(UpdatePasswordActivity.class);
                break;
            case R.id.safety_manger_rl_logout:  // 注销账户
                openActivity(LogoutUserActivity.class);
                break;
        }
    }
}
