/*
 * Shows the user's balance screen: a return button and a text view that a MyMoneyPresenter fills
 * through the IMyMoney callbacks showBalance and showMyMoneyToast.
 */
package com.raltalix.cct.user.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.user.interfaces.IMyMoney;
import com.raltalix.cct.user.presenter.MyMoneyPresenter;

public class MyMoneyActivity extends TccBaseActivity implements View.OnClickListener, IMyMoney {

    private MyMoneyPresenter myMoneyPresenter;
    private TextView tv_money;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_money);
        initView();
        // Created after initView so tv_money exists before any showBalance call it may trigger.
        myMoneyPresenter = new MyMoneyPresenter(this);

    }

    private void initView() {
        ImageView imageView = (ImageView) getView(R.id.my_money_img_return);
        imageView.setOnClickListener(this);
        tv_money = (TextView) getView(R.id.my_money_tv_money);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_money_img_return:
                finish();
                break;
        }
    }

    @Override
    public void showMyMoneyToast(String s) {
        Toast.makeText(this,s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showBalance(String s) {
        // The string is shown exactly as given; any formatting comes from the caller.
        tv_money.setText(s);
    }
}
