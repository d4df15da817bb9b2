/*
 * Wallet screen that shows the account balance and starts a top-up paid through the IWXAPI pay
 * SDK. onCreate binds the views, sets a ¥0.00 placeholder and shows a loading dialog. onResume
 * runs after it and again on every return to the screen; it queries the balance through the
 * application's Scheduler, and any reply dismisses the dialog. The recharge button checks the
 * amount text and the checkbox, then asks the same Scheduler for a payment order. The fields
 * returned in that order are handed to the SDK as a PayReq.
 */
package com.raltalix.cct.user.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.ToastUtil;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.vondear.rxtools.RxDataTool;

import raltalix.beans.callbackbeans.hera.RechargeRequsetPayCBBean;
import raltalix.beans.callbackbeans.hera.driverinfo.QueryAccountMoneyCBBean;
import raltalix.beans.inputbeans.driverinfo.QueryAccountMoneyInput;
import raltalix.beans.inputbeans.hera.PaymentUserRechargeInput;

public class MyWalletActivity extends TccBaseActivity implements View.OnClickListener {
    private CountDownTimer timer;
    protected Toolbar toolbar;
    private TextView title;
    private ImageButton back;
    /**
     * msgApi is a second SDK instance that only registers the app id; the payment request itself
     * is sent through api.
     */
    private IWXAPI msgApi;
    private IWXAPI api;
    //充值的金额
    private TextView amount;
    //充值按钮
    private Button recharge_btn;
    //微信支付
    private CheckBox weixin_recharge;
    /**
     * This dialog is shared by the startup balance load and requestPay, and each server callback
     * dismisses it.
     */
    private EcLoadingDialog loadingDialog;
    private RelativeLayout view_balance_details;
    private TextView recharge_agreement;
    //账户余额
    private TextView balance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_my_wallet);
        initView();
        title = (TextView) findViewById(R.id.title);
        back = (ImageButton) findViewById(R.id.back);
        initBackToolbar(back);
        initToolBar(title);

        // setListener must follow initView, because it attaches listeners to the views that
        // initView found.
        setListener();

        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog);
        // The dialog stays up until the balance query started in onResume replies with either
        // success or error.
        loadingDialog.show("加载中......");

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    protected void initToolBar(TextView titleText) {
        titleText.setText("我的钱包");
    }

    /**
     * 初始化控件
     */
    @SuppressLint("SetTextI18n")
    protected void initView() {
        amount = (TextView) findViewById(R.id.amount);
        recharge_btn = (Button) findViewById(R.id.recharge_btn);
        weixin_recharge = (CheckBox) findViewById(R.id.weixin_recharge);
        balance = (TextView) findViewById(R.id.balance);
        view_balance_details = (RelativeLayout) findViewById(R.id.view_balance_details);
        recharge_agreement = (TextView) findViewById(R.id.recharge_agreement);
        // This placeholder stays until a successful balance query replaces it.
        balance.setText("\u00a50.00");

    }

    /**
     * 指定监听
     */
    protected void setListener() {
        recharge_btn.setOnClickListener(this);
        view_balance_details.setOnClickListener(this);
        recharge_agreement.setOnClickListener(this);
    }

    public void initBackToolbar(ImageButton mBackButton) {
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyWalletActivity.this.finish();
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_balance_details:
                openActivity(BalanceDetailsActivity.class);
                break;
            case R.id.recharge_btn:
                //如果充值金额为空,提示
                if (RxDataTool.isNullString(amount.getText().toString())) {
                    ToastUtil.showToast("请选择或输入充值金额");
                    return;
                }
                //没有同意协议,提示
                if (!weixin_recharge.isChecked()) {
                    ToastUtil.showToast("请同意支付协议");
                    return;
                }
                requestPay();
                break;
            case R.id.recharge_agreement:
                openActivity(ClauseActivity.class);
                break;
        }
    }

    private void setTimerCancel() {
        if (timer != null)
            timer.cancel();
    }

    public String showString(int resId) {
        return getString(resId);
    }

    //得到微信的数据，并启动微信支付
    private void requestPay() {
        // requestPay reuses the same loading dialog, which both of its callbacks dismiss.
        loadingDialog.show(showString(R.string.loading));
        //微信接口回调
        final ModulesCallback<RechargeRequsetPayCBBean> callBack = new ModulesCallback<RechargeRequsetPayCBBean>(RechargeRequsetPayCBBean.class) {
            @Override
            public void onSuccess(RechargeRequsetPayCBBean rechargeRequsetPayCBBean) {
                loadingDialog.dismiss();

                String appid = rechargeRequsetPayCBBean.getAppid();
                // The SDK instance is built from the app id in the server reply, so no id is fixed
                // in the client.
                api = WXAPIFactory.createWXAPI(getApplicationContext(), appid);
                // Every PayReq field, the signature included, is copied from the server reply, so
                // the client computes none of them.
                PayReq wx = new PayReq();
                wx.appId = rechargeRequsetPayCBBean.getAppid(); // 应用APPID
                wx.partnerId = rechargeRequsetPayCBBean.getPartnerid(); // 商户号
                wx.prepayId = rechargeRequsetPayCBBean.getPrepayid(); // 预支付订单号
                wx.nonceStr = rechargeRequsetPayCBBean.getNoncestr(); // 随机字符串
                wx.timeStamp = rechargeRequsetPayCBBean.getTimestamp(); // 时间戳
                wx.packageValue = rechargeRequsetPayCBBean.getPackageName(); // 扩展字段，由服务器返回
                wx.sign = rechargeRequsetPayCBBean.getSign(); // 签名，由服务器返回
                msgApi = WXAPIFactory.createWXAPI(getApplicationContext(), null);
                msgApi.registerApp(appid);
                api.sendReq(wx);
            }

            @Override
            public void onError(int err, String message) {
                // On failure, the server's message is shown exactly as it was received.
                loadingDialog.dismiss();
                ToastUtil.showToast(message);
            }
        };
        // Passes the user id, the amount text and the constant "1"; the order reply arrives in
        // callBack.
        PaymentUserRechargeInput input = new PaymentUserRechargeInput(TccApplication.getInstance().getUserId_2(), amount.getText().toString(), "1", callBack);
        TccApplication.getInstance().Scheduler("Hera", "paymentuserRecharge", input);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Querying here rather than in onCreate refreshes the balance each time the screen comes
        // back to the foreground, for example after returning from payment.
        getAccountBalance();
    }

    private void getAccountBalance() {
        QueryAccountMoneyInput input = new QueryAccountMoneyInput();
        input.setUserId(TccApplication.getInstance().getUserId_2());
        input.setCallback(new ModulesCallback<QueryAccountMoneyCBBean>(QueryAccountMoneyCBBean.class) {

            @Override
            public void onSuccess(QueryAccountMoneyCBBean queryAccountMoneyCBBean) {
                loadingDialog.dismiss();
                // Only an rc of 0 updates the text, so any other code leaves the previous value. A
                // money value of 12.5 becomes ¥12.50, and the outer "%s" format passes that string
                // through unchanged.
                if (queryAccountMoneyCBBean.getRc() == 0) {
                    balance.setText(String.format("%s", String.format("\u00a5%.2f", queryAccountMoneyCBBean.getRm().getMoney())));
                }
            }

            @Override
            public void onError(int i, String s) {
                // An error only closes the dialog and leaves the balance as it was.
                loadingDialog.dismiss();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryAccountMoney", input);
    }
}
