/*
 * Shows one school order's details to an administrator and can cancel that same order. initData
 * remembers the order id and requests the detail, which reaches the view as formatted strings.
 * cancelOrder reuses the remembered id, so initData must run first; otherwise the cancel request
 * carries a null id. Server failures show rc's message, and transport errors show the timed-out
 * text.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.schoolBus.interfaces.ISchoolBusAdminOrderInfo;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelSchoolOrderCBBean;
import raltalix.beans.callbackbeans.hera.QuerySchoolOrderDetailByAdminCBBean;
import raltalix.beans.inputbeans.hera.CancelSchoolOrderInput;
import raltalix.beans.inputbeans.hera.QuerySchoolOrderDetailByAdminInput;

public class SchoolBusAdminOrderInfoPresenter {
    private ISchoolBusAdminOrderInfo iSchoolBusAdminOrderInfo;
    /**
     * Set only by initData and read by cancelOrder, which links the two calls.
     */
    private String orderId;

    public SchoolBusAdminOrderInfoPresenter(ISchoolBusAdminOrderInfo iSchoolBusAdminOrderInfo) {
        this.iSchoolBusAdminOrderInfo = iSchoolBusAdminOrderInfo;
    }

    public void initData(String orderId) {
        this.orderId = orderId;
        QuerySchoolOrderDetailByAdminInput querySchoolOrderDetailByAdminInput = new QuerySchoolOrderDetailByAdminInput();
        querySchoolOrderDetailByAdminInput.setOrderSchoolOriginalId(orderId);
        querySchoolOrderDetailByAdminInput.setCallback(new ModulesCallback<QuerySchoolOrderDetailByAdminCBBean>(QuerySchoolOrderDetailByAdminCBBean.class) {
            @Override
            public void onSuccess(QuerySchoolOrderDetailByAdminCBBean o) {
                if (o.getRc() != 0) {
                    iSchoolBusAdminOrderInfo.showOrderInfoToast(o.getRmsg());
                } else {
                    // Builds display labels from raw fields. Home and school counts of 3 and 2
                    // become "回家3/返校2", and the commit time is wrapped in the cancel-before text.
                    // The total price is parsed with Double.valueOf and formatted to two decimals
                    // in the default locale, so "12.5" shows as "12.50"; a non-numeric price
                    // throws inside this callback.
                    iSchoolBusAdminOrderInfo.showOrderInfo(o.getRm().getCreateTime(),
                            o.getRm().getReturnHomeTime(),
                            o.getRm().getReturnSchoolTime(),
                            "回家" + o.getRm().getReturnHomeCount() + "/" + "返校" + o.getRm().getReturnSchoolCount(),
                            "取消订单（" + o.getRm().getCommitTime() + "）前", o.getRm().getOrderStatus(),
                            o.getRm().getStatusDescri(),
                            String.format("%.2f", Double.valueOf(o.getRm().getTotalPrice())));
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBusAdminOrderInfo.showOrderInfoToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "querySchoolOrderDetailByAdmin", querySchoolOrderDetailByAdminInput);
    }

    /**
     * Sends a cancel for the stored order id and reports success through cancelSucceed, without
     * reloading the detail.
     */
    public void cancelOrder() {
        CancelSchoolOrderInput cancelSchoolOrderInput = new CancelSchoolOrderInput();
        cancelSchoolOrderInput.setOrderSchoolOriginalId(orderId);
        cancelSchoolOrderInput.setCallback(new ModulesCallback<CancelSchoolOrderCBBean>(CancelSchoolOrderCBBean.class) {
            @Override
            public void onSuccess(CancelSchoolOrderCBBean o) {
                if (o.getRc() != 0) {
                    iSchoolBusAdminOrderInfo.showOrderInfoToast(o.getRmsg());
                } else {
                    iSchoolBusAdminOrderInfo.cancelSucceed();
                }
            }

            @Override
            public void onError(int i, String s) {
                iSchoolBusAdminOrderInfo.showOrderInfoToast(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancelSchoolOrder", cancelSchoolOrderInput);
    }
}
