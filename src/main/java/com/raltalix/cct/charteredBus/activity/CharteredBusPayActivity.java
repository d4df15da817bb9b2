/*
 * Pay screen for one charter order, with three ways forward from the loaded details. Cancel asks
 * for confirmation, calls cancelOrder, and cancelSucceed closes the screen. Offline asks the
 * presenter for a summary, shown in a confirm dialog, then sends pfflinePaymentRequest;
 * offlinePaymentSucceed then opens CharteredBusOfflinePayActivity. Online calls
 * onLinePayMentOrder, the presenter answers with openTFPay, and a good SDK result triggers
 * queryWxPayStatus, whose success opens CharteredBusPayCuccessActivity. The static helpers at the
 * end fill the order block shared with the offline and success screens.
 */
package com.raltalix.cct.charteredBus.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cgnb.tfpay.api.contract.TFPayCallback;
import com.cgnb.tfpay.api.imp.TFPayFactory;
import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusPay;
import com.raltalix.cct.charteredBus.presenter.CharteredBusPayPresenter;
import com.raltalix.cct.regularBus.utils.DateUtils;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 包车订单支付：在线支付(TF Pay)、线下付款或取消订单。extra "orderId"
 */
public class CharteredBusPayActivity extends TccBaseActivity implements ICharteredBusPay,
        View.OnClickListener, EcLoadingDialog.AppsLoadingDialogListener {

    /**
     * Holds the loaded order: cancelOrder and the payment calls take no id, so they act on the
     * order queried in onCreate.
     */
    private CharteredBusPayPresenter payPresenter;
    private EcLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartered_bus_pay);
        findViewById(R.id.chartered_pay_img_return).setOnClickListener(this);
        findViewById(R.id.chartered_pay_btn_cancel).setOnClickListener(this);
        findViewById(R.id.chartered_pay_btn_offline).setOnClickListener(this);
        findViewById(R.id.chartered_pay_btn_online).setOnClickListener(this);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        payPresenter = new CharteredBusPayPresenter(this);
        showLoading(R.string.str_loading);
        // The loading dialog stays up until a toast or another callback dismisses it.
        payPresenter.queryOrderInfo(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chartered_pay_img_return:
                finish();
                break;
            case R.id.chartered_pay_btn_cancel:
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确定要取消订单吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                showLoading(R.string.is_submiting);
                                payPresenter.cancelOrder();
                            }
                        })
                        .show();
                break;
            case R.id.chartered_pay_btn_offline:
                // No loading dialog is shown here: the presenter first answers with
                // showOfflinePaymentInfo, and the dialog appears only after the user confirms.
                payPresenter.orderPfflinePayment();
                break;
            case R.id.chartered_pay_btn_online:
                // Shown while the presenter prepares the online payment that it hands to
                // openTFPay.
                showLoading(R.string.is_submiting);
                payPresenter.onLinePayMentOrder();
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the string resource through DateUtils.getString and shows the shared dialog; every
     * wait on this screen goes through here.
     */
    private void showLoading(int textId) {
        loadingDialog.show(DateUtils.getString(this, textId));
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void offlinePaymentSucceed(String rdrcId) {
        onCancelLoadingDialog();
        // Hands over to the offline screen with the id the presenter returned, and finishes so
        // Back does not come back to this pay screen.
        Intent intent = new Intent(this, CharteredBusOfflinePayActivity.class);
        intent.putExtra("orderId", rdrcId);
        startActivity(intent);
        finish();
    }

    @Override
    public void openTFPay(String prepayId, String nonceStr) {
        // prepayId is the order id, nonceStr the payment data from onlinePayment.
        TFPayFactory.getInstance().pay(this, nonceStr, new TFPayCallback() {
            @Override
            public void onPayResult(Intent intent) {
                String retCode = intent.getExtras().getString("retCode");
                // "processing" is handled like "success": both ask the server for the payment
                // status, so the next screen depends on that answer rather than on the SDK code
                // alone.
                if ("success".equals(retCode) || "processing".equals(retCode)) {
                    showLoading(R.string.str_loading);
                    // The answer comes back through onlinePaymentSucceed or a toast.
                    payPresenter.queryWxPayStatus();
                } else if ("cancel".equals(retCode)) {
                    // A cancelled or failed payment only shows a toast, so the user stays here and
                    // can try again.
                    charteredBusPayToast("支付取消");
                } else {
                    charteredBusPayToast("支付失败");
                }
            }
        });
    }

    @Override
    public void cancelSucceed() {
        onCancelLoadingDialog();
        finish();
    }

    /**
     * 线下付款确认框，文字依次为起点、终点、出发时间、返回时间、人数、座位数、包车方式、金额
     */
    @Override
    public void showOfflinePaymentInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideCount, String site, String rideType, String totalCost) {
        // Example: returnTime "0" and rideType "0" appear as 返回时间：无 and 包车方式：单程.
        String message = "出发地：" + startAdd + "\n目的地：" + endAdd + "\n出发时间：" + useTime
                + "\n返回时间：" + returnTimeText(returnTime) + "\n乘车人数：" + rideCount + "\n座位数：" + site
                + "\n包车方式：" + rideTypeText(rideType) + "\n订单金额：" + totalCost + "元";
        new AlertDialog.Builder(this)
                .setTitle("确认线下付款")
                .setMessage(message)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showLoading(R.string.is_submiting);
                        // Only this confirmation sends the offline request; offlinePaymentSucceed
                        // follows it.
                        payPresenter.pfflinePaymentRequest();
                    }
                })
                .show();
    }

    @Override
    public void showOrderInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideCount, String site, String rideType, String totalCost,
                              ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list, int orderStatus) {
        // rideType is moved ahead of rideCount to match the helper's parameter order, and
        // orderStatus is not shown.
        showOrderInfo(this, startAdd, endAdd, useTime, returnTime, rideType, rideCount, site, totalCost, list);
    }

    @Override
    public void onlinePaymentSucceed(String rdrcId) {
        onCancelLoadingDialog();
        // Finishing here means Back from the success screen skips the pay screen.
        Intent intent = new Intent(this, CharteredBusPayCuccessActivity.class);
        intent.putExtra("orderId", rdrcId);
        startActivity(intent);
        finish();
    }

    @Override
    public void charteredBusPayToast(String toastString) {
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, toastString, Toast.LENGTH_SHORT);
    }

    @Override
    public boolean isInstallWeChat() {
        // Lets the presenter ask whether the app is installed and supported without holding a
        // context itself.
        return CommonUtils.isWXAppInstalledAndSupported(this);
    }

    @Override
    public IWXAPI getWeChatContext() {
        // A new API object is built on every call.
        return WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen while a request is still pending.
        onCancelLoadingDialog();
        super.onDestroy();
    }

    /**
     * Fills the shared order block (layout chartered_bus_order_info) of the three order screens.
     */
    static void showOrderInfo(Activity activity, String startAdd, String endAdd, String useTime, String returnTime,
                              String rideType, String rideCount, String site, String totalCost,
                              List<QueryUserOrderDetailsCBBean.RmBean.CarListBean> carList) {
        ((TextView) activity.findViewById(R.id.chartered_info_tv_startadd)).setText(startAdd);
        ((TextView) activity.findViewById(R.id.chartered_info_tv_endadd)).setText(endAdd);
        ((TextView) activity.findViewById(R.id.chartered_info_tv_usetime)).setText(useTime);
        ((TextView) activity.findViewById(R.id.chartered_info_tv_returntime)).setText(returnTimeText(returnTime));
        ((TextView) activity.findViewById(R.id.chartered_info_tv_ridetype)).setText(rideTypeText(rideType));
        ((TextView) activity.findViewById(R.id.chartered_info_tv_ridecount)).setText(rideCount);
        ((TextView) activity.findViewById(R.id.chartered_info_tv_site)).setText(site);
        ((TextView) activity.findViewById(R.id.chartered_info_tv_carcount)).setText(
                (carList == null ? 0 : carList.size()) + "辆");
        ((TextView) activity.findViewById(R.id.chartered_info_tv_totalcost)).setText(totalCost + "元");
    }

    /**
     * The order is created with rideType "0" for 单程 and "1" for 往返.
     */
    static String rideTypeText(String rideType) {
        // Example: "1" gives 往返; any value other than "0" or "1" is returned unchanged.
        if ("0".equals(rideType)) {
            return "单程";
        }
        if ("1".equals(rideType)) {
            return "往返";
        }
        return rideType;
    }

    /**
     * A one-way order is created with return time "0".
     */
    static String returnTimeText(String returnTime) {
        // Null, empty and "0" all show 无; any other value, such as a chosen time, is shown as it
        // is.
        return CommonUtils.isEmptyOrNullString(returnTime) || "0".equals(returnTime) ? "无" : returnTime;
    }
}
