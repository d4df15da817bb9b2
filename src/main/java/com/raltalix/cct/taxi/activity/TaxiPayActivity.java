/*
 * Pays for one taxi order. onCreate reads orderId from the intent and asks TaxiPayPresenter for
 * the order details, which come back through showOrderInfo. Submit runs a device risk check
 * through the app scheduler, and its verdict is posted on EventBus as a
 * NativePaymentVerifyResultModel. requestPaymentTaxi receives that event and, when rc is 0, starts
 * online payment through the presenter. The presenter may then call openTFPay, whose SDK result
 * leads to a status query, or end the screen through onlinePaymentSucceed or intentOpenEvluate.
 * The EventBus subscription runs from onCreate to onDestroy.
 */
package com.raltalix.cct.taxi.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.common.Enumeration;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.main.models.NativePaymentVerifyResultModel;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.raltalix.cct.taxi.interfaces.ITaxiPay;
import com.raltalix.cct.taxi.presenter.TaxiPayPresenter;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.cct.taxi.utils.CarpoolPreferences;
import com.raltalix.cct.user.activity.PaymentSecurityVerificationActivity;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import raltalix.beans.callbackbeans.poseidon.payUserRiskMange.RiskManageCheckEquipmentCBBean;
import raltalix.beans.inputbeans.poseidon.riskManageCheckCode.RiskManageCheckEquipmentInput;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TaxiPayActivity extends TccBaseActivity implements View.OnClickListener, ITaxiPay, EcLoadingDialog.AppsLoadingDialogListener {

    private TextView tv_name;
    private TextView tv_taxino;
    private RatingBar rb_evaluate;
    private TextView tv_numer;
    private TextView tv_count;
    private ImageView img_call_up;
    private ImageView img_icon;
    private TextView tv_fare;
    private TextView tv_total;
    private TextView tv_tip;
    private TextView tv_firm;
    private TaxiPayPresenter taxiPayPresenter;
    private String orderId;
    private TextView tv_submit;
    private EcLoadingDialog loadingDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_pay);
        initView();
        // Registering here rather than in onResume keeps events arriving while another activity
        // covers this one, such as the security verification screen.
        EventBus.getDefault().register(this);
        // Resets the shared preference for WeChat pay status to 0 each time the pay screen opens.
        CarpoolPreferences.getInstance().setWxPayStatus(0);
        taxiPayPresenter = new TaxiPayPresenter(this);
        orderId = getIntent().getStringExtra("orderId");
        // getStringExtra returns null when the extra is absent, and that null is passed to the
        // presenter unchanged.
        taxiPayPresenter.queryOrderInfo(orderId);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        ImageView img_return = getView(R.id.taxi_pay_top_img_return);
        img_return.setOnClickListener(this);
        tv_name = getView(R.id.taxi_pay_tv_name);
        tv_taxino = getView(R.id.taxi_pay_tv_taxino);
        rb_evaluate = getView(R.id.taxi_pay_rb_evaluate);
        tv_numer = getView(R.id.taxi_pay_tv_numer);
        tv_count = getView(R.id.taxi_pay_tv_count);
        img_call_up = getView(R.id.taxi_pay_img_call_up);
        img_icon = getView(R.id.taxi_pay_img_icon);
        tv_fare = getView(R.id.taxi_pay_tv_fare);
        tv_total = getView(R.id.taxi_pay_tv_total);
        tv_submit = getView(R.id.taxi_pay_tv_submit);
        img_call_up.setOnClickListener(this);
        tv_submit.setOnClickListener(this);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.taxi_pay_top_img_return:
                finish();
                break;
            case R.id.taxi_pay_img_call_up:
                // ACTION_DIAL only opens the dialer with the presenter's number filled in; the
                // user still places the call.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + taxiPayPresenter.getPhoneNumber())));
                break;
            case R.id.taxi_pay_tv_submit:
                paymentVerify();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public void showPaymentToast(String msg) {
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, msg, Toast.LENGTH_SHORT);
    }

    @Override
    public void showOrderInfo(String name, String taxiNo, float rating, String count, String fare) {
        tv_name.setText(name);
        tv_taxino.setText(taxiNo);
        // Indicator mode makes the bar display-only. The same float is also shown as text, so 4.5
        // appears as "4.5".
        rb_evaluate.setIsIndicator(true);
        rb_evaluate.setRating(rating);
        tv_numer.setText(String.valueOf(rating));
        tv_count.setText(count);
        tv_fare.setText(fare);
    }


    private void affirmPayDialog() {
    }

    @Override
    public boolean isInstallWeChat() {
        if (CommonUtils.isWXAppInstalledAndSupported(this)) {
            return true;
        } else {
            return false;
        }

    }

    @Override
    public IWXAPI getWeChatContext() {
        // Builds a new IWXAPI instance on every call instead of keeping one.
        return WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
    }

    @Override
    public void onlinePaymentSucceed(String orderId) {
        finish();
    }

    @Override
    public void intentOpenEvluate(PushOrderReceivingModel receivingModel) {
        Intent intent = new Intent(TaxiPayActivity.this, TaxiEvluateActivity.class);
        intent.putExtra("orderReceivingModel", receivingModel);
        startActivity(intent);
        // Finishing here means Back from the evaluation screen does not return to this pay screen.
        finish();
    }

    public void paymentVerify() {
        if (loadingDialog != null) {
            // The dialog stays up until the risk-check callback dismisses it, either in onSuccess
            // or through showPaymentToast in onError.
            loadingDialog.show(DateUtils.getString(this, R.string.is_submiting));
        }

        RiskManageCheckEquipmentInput input = new RiskManageCheckEquipmentInput();
        input.setCallback(new ModulesCallback<RiskManageCheckEquipmentCBBean>(RiskManageCheckEquipmentCBBean.class) {
            @Override
            public void onSuccess(RiskManageCheckEquipmentCBBean parent) {
                // The rc value picks the route. 0 posts a success event, 2001101 opens the
                // security verification screen for native payment, and any other value posts rc -1
                // with the server message.
                int rt = parent.getRc();
                switch (rt) {
                    case 0:
                        EventBus.getDefault().post(new NativePaymentVerifyResultModel(0, parent.getRmsg()));
                        break;
                    case 2001101:
                        Intent intent = new Intent(TaxiPayActivity.this, PaymentSecurityVerificationActivity.class);
                        intent.putExtra("payType", Enumeration.paymentType.NATIVE_PAYMENT);
                        startActivity(intent);
                        break;
                    default:
                        EventBus.getDefault().post(new NativePaymentVerifyResultModel(-1, parent.getRmsg()));
                        break;
                }
                // Runs after every rc branch, including the one that opens the verification
                // screen.
                onCancelLoadingDialog();

            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                // showPaymentToast also dismisses the loading dialog, so a failed call does not
                // leave it spinning.
                showPaymentToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        // The request is dispatched by module name and method name, and the reply arrives through
        // the callback set above.
        TccApplication.getInstance().Scheduler("poseidon", "riskManageCheckEquipment", input);
    }

    /**
     * MAIN thread mode delivers the event on the UI thread whichever thread posted it, so the
     * method can touch the dialog and toasts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void requestPaymentTaxi(NativePaymentVerifyResultModel nativePaymentVerifyResultModel) {

        if (nativePaymentVerifyResultModel.getRc() == 0) {
            if (loadingDialog != null) {
                loadingDialog.show(DateUtils.getString(this, R.string.is_submiting));
            }

            // The presenter places the online payment for the orderId read in onCreate.
            taxiPayPresenter.onLinePayMentOrder(orderId);
        } else {
            showPaymentToast(nativePaymentVerifyResultModel.getRmsg());
        }
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void openTFPay(final String orderId, String payInfo) {
        TFPayFactory.getInstance().pay(TaxiPayActivity.this, payInfo, new TFPayCallback() {
            @Override
            public void onPayResult(Intent intent) {
                // Both "success" and "processing" lead to a server-side status query, because the
                // SDK result alone is not treated as final. "cancel" shows a toast, which also
                // dismisses the dialog. Any other code is reported as a failure.
                if (intent.getExtras().getString("retCode").equals("success") || intent.getExtras().getString("retCode").equals("processing")) {
                    taxiPayPresenter.queryWxPayStatus(orderId);
                } else if (intent.getExtras().getString("retCode").equals("cancel")) {
                    showPaymentToast("支付取消");
                } else {
                    onCancelLoadingDialog();
                    showPaymentToast("支付失败");
                }
            }
        });
    }
}
