/*
 * Shows a charter order the user chose to pay offline and lets them cancel it. onCreate shows a
 * loading dialog and asks the presenter for the order named by the "orderId" extra. The presenter
 * answers through showOrderInfo, which fills the shared order block through
 * CharteredBusPayActivity.showOrderInfo and then enables the cancel button. A confirmed cancel
 * shows a submitting dialog and calls cancelOrder; cancelOrderSucceed closes the screen, and any
 * presenter toast also dismisses the dialog.
 */
package com.raltalix.cct.charteredBus.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusOfflinePay;
import com.raltalix.cct.charteredBus.presenter.CharteredBusOfflinePayPrensenter;
import com.raltalix.cct.regularBus.utils.DateUtils;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

import java.util.ArrayList;

/**
 * 已选择线下付款的包车订单：显示订单信息，可取消订单。extra "orderId"
 */
public class CharteredBusOfflinePayActivity extends TccBaseActivity implements ICharteredBusOfflinePay,
        View.OnClickListener, EcLoadingDialog.AppsLoadingDialogListener {

    /**
     * Built in onCreate; it answers through the ICharteredBusOfflinePay callbacks below and keeps
     * the order that cancelOrder acts on.
     */
    private CharteredBusOfflinePayPrensenter offlinePayPrensenter;
    private EcLoadingDialog loadingDialog;
    /**
     * Kept as a field so showOrderInfo can enable it once the details arrive.
     */
    private View btn_cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartered_bus_offline_pay);
        findViewById(R.id.chartered_offline_img_return).setOnClickListener(this);
        btn_cancel = findViewById(R.id.chartered_offline_btn_cancel);
        btn_cancel.setOnClickListener(this);
        // The presenter cancels the order it loaded last, so cancelling waits for the details.
        btn_cancel.setEnabled(false);
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        offlinePayPrensenter = new CharteredBusOfflinePayPrensenter(this);
        // The dialog is shown before the query starts; onCancelLoadingDialog and charteredBusToast
        // dismiss it.
        loadingDialog.show(DateUtils.getString(this, R.string.str_loading));
        // getStringExtra gives null when the extra is absent, and that null is passed on to the
        // presenter unchanged.
        offlinePayPrensenter.queryOrderInfo(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chartered_offline_img_return:
                finish();
                break;
            case R.id.chartered_offline_btn_cancel:
                // Nothing is sent until the positive button is pressed; the negative button has a
                // null listener and only closes the dialog.
                new AlertDialog.Builder(this)
                        .setTitle("提示")
                        .setMessage("您确定要取消订单吗？")
                        .setNegativeButton("取消", null)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The same dialog is reused with the submitting text;
                                // cancelOrderSucceed or charteredBusToast dismisses it.
                                loadingDialog.show(DateUtils.getString(CharteredBusOfflinePayActivity.this, R.string.is_submiting));
                                offlinePayPrensenter.cancelOrder();
                            }
                        })
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void showOrderInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideCount,
                              String site, String totalCost, String rideType, int status,
                              ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list) {
        // rideType is moved ahead of rideCount to match the helper's parameter order, and status
        // is not shown.
        CharteredBusPayActivity.showOrderInfo(this, startAdd, endAdd, useTime, returnTime, rideType, rideCount,
                site, totalCost, list);
        btn_cancel.setEnabled(true);
    }

    @Override
    public void cancelOrderSucceed() {
        // The dialog is dismissed before finish so it does not outlive the activity's window.
        onCancelLoadingDialog();
        finish();
    }

    @Override
    public void onCancelLoadingDialog() {
        // This may run several times for one dialog: after a toast or a success, and again in
        // onDestroy.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void charteredBusToast(String toastString) {
        // Any toast ends the wait, so a failed query or cancel leaves the screen usable again.
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, toastString, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen while a request is still pending.
        onCancelLoadingDialog();
        super.onDestroy();
    }
}
