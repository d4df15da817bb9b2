/*
 * Shows the result of a payment. It reads the payStatus and payAmount extras from the launching
 * Intent once, in initView, and sets the status icon, status text and amount from them. The
 * activity closes itself when either the return image or the confirm button is tapped.
 */
package com.raltalix.cct.main.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.CommonUtils;

/**
 * 支付结果页面
 */
public class PayStatusInfoActivity extends TccBaseActivity implements View.OnClickListener{
    //显示支付图标
    private ImageView img_status_icon;
    //显示支付状态
    private TextView tv_pay_status;
    //显示支付金额
    private TextView tv_pay_amount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_status_info);
        initView();
    }

    private void initView() {
        ((ImageView)getView(R.id.pay_status_info_img_return)).setOnClickListener(this);
        ((TextView)getView(R.id.pay_status_info_tv_title)).setText("支付");
        img_status_icon = (ImageView)getView(R.id.pay_status_info_img_status_icon);
        tv_pay_status = (TextView)getView(R.id.pay_status_info_tv_pay_status);
        tv_pay_amount = (TextView)getView(R.id.pay_status_info_tv_pay_amount);
        // The status is read once here; later changes to the Intent are not reflected on screen.
        String payStatus = getIntent().getStringExtra("payStatus");
        // Only the exact string "1" counts as success. A missing or empty value, or any other
        // value such as "0", takes the failure branch.
        if (!CommonUtils.isEmptyOrNullString(payStatus) && payStatus.equals("1")) {
            tv_pay_status.setText("支付成功");
            // The amount extra is shown as given after the yuan sign. Java string concatenation
            // turns an absent extra into the text "null".
            tv_pay_amount.setText("¥" + getIntent().getStringExtra("payAmount"));
        } else {
            // Only the failure branch replaces the icon, so success keeps the image the layout
            // declares.
            img_status_icon.setImageDrawable(getResources().getDrawable(R.mipmap.img_qrcode_error));
            tv_pay_status.setText("支付失败");
        }
        ((Button)getView(R.id.pay_status_info_but_pay_success)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both clickable views do the same thing: they finish this activity.
        switch (v.getId()) {
            case R.id.pay_status_info_img_return:
                PayStatusInfoActivity.this.finish();
                break;
            case R.id.pay_status_info_but_pay_success:
                PayStatusInfoActivity.this.finish();
                break;
        }
    }
}
