/*
 * Shows a paid charter order together with its payment record. onCreate shows a loading dialog and
 * asks a presenter, which it does not keep, for the order named by the "orderId" extra. The
 * presenter answers through showOrderInfo, which fills the shared order block, and
 * showOrderPayInfo, which fills the four payment fields. busPayToast and onDestroy dismiss the
 * dialog.
 */
package com.raltalix.cct.charteredBus.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccBaseActivity;
import com.raltalix.cct.base.customView.CustonBaseToast;
import com.raltalix.cct.base.customView.EcLoadingDialog;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusPayCuccess;
import com.raltalix.cct.charteredBus.presenter.CharteredBusPayCuccessPresenter;
import com.raltalix.cct.regularBus.utils.DateUtils;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;

import java.util.ArrayList;

/**
 * 包车订单支付成功：订单信息与支付记录。extra "orderId"
 */
public class CharteredBusPayCuccessActivity extends TccBaseActivity implements ICharteredBusPayCuccess,
        EcLoadingDialog.AppsLoadingDialogListener {

    private EcLoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chartered_bus_pay_cuccess);
        findViewById(R.id.chartered_cuccess_img_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadingDialog = new EcLoadingDialog(this, R.style.LoadingDialog, this);
        loadingDialog.show(DateUtils.getString(this, R.string.str_loading));
        // The presenter is not stored; this screen only needs its callbacks.
        new CharteredBusPayCuccessPresenter(this).queryOrderaInfo(getIntent().getStringExtra("orderId"));
    }

    @Override
    public void onCancelLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void showOrderInfo(String startAdd, String endAdd, String useTime, String returnTime, String rideType,
                              String site, String rideCount, String totalCost, int orderStatus,
                              ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean> list) {
        // This interface passes site before rideCount, and the call swaps them back into the
        // helper's order; orderStatus is not shown.
        CharteredBusPayActivity.showOrderInfo(this, startAdd, endAdd, useTime, returnTime, rideType, rideCount,
                site, totalCost, list);
    }

    /**
     * The four values are shown exactly as the presenter gives them, with no formatting here.
     */
    @Override
    public void showOrderPayInfo(String transactionId, String payTime, String payStatus, String payType) {
        ((TextView) findViewById(R.id.chartered_cuccess_tv_transactionid)).setText(transactionId);
        ((TextView) findViewById(R.id.chartered_cuccess_tv_paytime)).setText(payTime);
        ((TextView) findViewById(R.id.chartered_cuccess_tv_paystatus)).setText(payStatus);
        ((TextView) findViewById(R.id.chartered_cuccess_tv_paytype)).setText(payType);
    }

    @Override
    public void busPayToast(String toastString) {
        // A toast ends the wait, so a failed query still clears the loading dialog.
        onCancelLoadingDialog();
        CustonBaseToast.CustonBaseToast(this, toastString, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onDestroy() {
        // Covers leaving the screen before the query answers.
        onCancelLoadingDialog();
        super.onDestroy();
    }
}
