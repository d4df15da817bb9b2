/*
 * Payment screen that shows the driver name from the intent, takes an amount and lists the payment
 * options, then hands the amount and orderId to PaySelectPresenter on submit. The presenter works
 * back through the IPaySelect_V methods implemented here. openTFPay launches the TFPay SDK with a
 * pay string and routes its result code. showPayStatus opens PayStatusInfoActivity and closes this
 * screen only when the status is "1".
 */
package com.raltalix.cct.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.interfaces.IPaySelect_P;
import com.raltalix.cct.main.interfaces.IPaySelect_V;
import com.raltalix.cct.main.presenter.PaySelectPresenter;
import com.raltalix.cct.schoolBus.adapter.TopUpPayTypeAdapter;
import com.raltalix.cct.schoolBus.entity.PayTypeModel;
import com.raltalix.cct.taxi.custonview.CashierInputFilterInteger;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

public class PaySelectActivity extends TccBaseActivity implements View.OnClickListener, IPaySelect_V {
    private TextView tv_name;
    private EditText edt_inputmoney;
    private ListView lv_paylist;
    /**
     * platformTitles and platformImages are parallel arrays. The list loop indexes both by
     * platformTitles.length, so the arrays must have equal lengths.
     */
    private String[] platformTitles = {"微信支付"};
    private Integer[] platformImages = {R.mipmap.img_wechat_icon};
    private IPaySelect_P iPaySelect_p;
    private String payAmount, orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_select);
        initView();
        // Resets the stored WeChat pay status to 0 each time this screen is created.
        CarpoolPreferences.getInstance().setWxPayStatus(0);
        // getStringExtra returns null when the launching intent has no "orderId" extra.
        orderId = getIntent().getStringExtra("orderId");
        iPaySelect_p = new PaySelectPresenter(this);
    }

    private void initView() {
        ((ImageView) getView(R.id.pay_select_img_return)).setOnClickListener(this);
        ((TextView) getView(R.id.pay_select_tv_title)).setText("支付");
        tv_name = (TextView) getView(R.id.pay_select_tv_name);
        tv_name.setText(getIntent().getStringExtra("driverName"));
        edt_inputmoney = (EditText) getView(R.id.pay_select_edt_inputmoney);
        // CashierInputFilterInteger filters every edit of the amount field.
        edt_inputmoney.setFilters(new InputFilter[]{new CashierInputFilterInteger()});
        lv_paylist = (ListView) getView(R.id.pay_select_lv_paylist);
        List<PayTypeModel> travelData = new ArrayList<>();
        for (int i = 0; i < platformTitles.length; i++) {
            PayTypeModel travelModel = new PayTypeModel();
            travelModel.setPlatformName(platformTitles[i]);
            travelModel.setIconPath(platformImages[i]);
            travelData.add(travelModel);
        }
        TopUpPayTypeAdapter topUpPayTypeAdapter = new TopUpPayTypeAdapter(travelData, this);
        lv_paylist.setAdapter(topUpPayTypeAdapter);
        ((Button) getView(R.id.pay_select_but_submit)).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.pay_select_img_return:
                finish();
                break;
            case R.id.pay_select_but_submit:
                // The amount is sent as trimmed text, so an empty field is passed on as an empty
                // string.
                payAmount = edt_inputmoney.getText().toString().trim();
                iPaySelect_p.qrCodeOnlinePayment(payAmount, orderId);
                break;
        }
    }


    @Override
    public void paySelectShowToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean isInstallWeChat() {
        // Returns CommonUtils.isWXAppInstalledAndSupported's result for this activity.
        if (CommonUtils.isWXAppInstalledAndSupported(this)) {
            return true;
        }
        return false;
    }

    @Override
    public IWXAPI getWeChatContext() {
        // A new IWXAPI instance is created on every call.
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        return api;
    }

    /**
     * 进入公网云支付 参数3,支付金额
     *
     * @param payInfo the pay info (密串) onlinePayment answered
     * @param orderId
     * @param mWalletAmount
     */
    @Override
    public void openTFPay(final String payInfo, final String orderId, final String mWalletAmount) {
        // The status query and the failure screen use the orderId and amount passed to this call,
        // not this activity's fields. A "cancel" result leaves the screen as it is.
        TFPayFactory.getInstance().pay(this, payInfo, new TFPayCallback() {
            @Override
            public void onPayResult(Intent data) {
                //success、processing 时查询支付状态，cancel 不处理，其余显示支付状态"2"
                if (data.getExtras().getString("retCode").equals("success")
                        || data.getExtras().getString("retCode").equals("processing")) {
                    iPaySelect_p.queryOnlinePaymentStatus(orderId, mWalletAmount);
                } else if (data.getExtras().getString("retCode").equals("cancel")) {

                } else {
                    showPayStatus("2", mWalletAmount);
                }
            }
        });
    }

    @Override
    public void showPayStatus(String payStatus, String payAmount) {
        // Only status "1" finishes this activity, so Back from the status screen returns here for
        // any other status, for example after "2".
        Intent intent = new Intent(this, PayStatusInfoActivity.class);
        intent.putExtra("payStatus", payStatus);
        intent.putExtra("payAmount", payAmount);
        startActivity(intent);
        if (payStatus.equals("1")) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
