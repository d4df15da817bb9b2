/*
 * Backs the offline-payment order screen. queryOrderInfo fetches one order's details, caches the
 * response and pushes its fields to the view; cancelOrder later cancels that cached order.
 * cancelOrder reads the order id from the cache, so it may only be called after a queryOrderInfo
 * success has stored it. A successful cancellation is also reported to the CharteredBusOrderStatus
 * singleton, the same object CharteredBusListPresenter listens on.
 */
package com.raltalix.cct.charteredBus.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.CharteredBusOrderStatus;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusOfflinePay;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.CancelOrderCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;
import raltalix.beans.inputbeans.hera.charterbus.CancelOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryUserOrderDetailsInput;

import java.util.ArrayList;

public class CharteredBusOfflinePayPrensenter {

    private ICharteredBusOfflinePay iOfflinePay;
    /**
     * Holds the last successful details response. It is null until queryOrderInfo succeeds and is
     * overwritten by each later success.
     */
    private QueryUserOrderDetailsCBBean orderInfoModel;

    public CharteredBusOfflinePayPrensenter(ICharteredBusOfflinePay iOfflinePay) {
        this.iOfflinePay = iOfflinePay;
    }

    public void queryOrderInfo(String rdrcId) {
        QueryUserOrderDetailsInput input = new QueryUserOrderDetailsInput();
        input.setOrderId(rdrcId);
        input.setCallback(new ModulesCallback<QueryUserOrderDetailsCBBean>(QueryUserOrderDetailsCBBean.class) {

            @Override
            public void onSuccess(QueryUserOrderDetailsCBBean queryUserOrderDetailsCBBean) {
                // Any rc other than 0 shows the server's rmsg and leaves orderInfoModel and the
                // loading dialog as they are.
                if (queryUserOrderDetailsCBBean.getRc() == 0) {
                    // Any status other than 11 asks the singleton to refresh all listeners before
                    // the order is shown; for example, status 10 refreshes and status 11 does not.
                    if (queryUserOrderDetailsCBBean.getRm().getStatus() != 11) {
                        CharteredBusOrderStatus.getInstance().onOrderRefreshAlls();
                    }
                    iOfflinePay.onCancelLoadingDialog();
                    // Cached before the view is filled, so that a cancel triggered from the shown
                    // screen finds the order id.
                    orderInfoModel = queryUserOrderDetailsCBBean;
                    // The numeric rideCount, totalCost and rideType become strings by
                    // concatenation with "". The order follows ICharteredBusOfflinePay, with
                    // totalCost before rideType and then the int status.
                    iOfflinePay.showOrderInfo(queryUserOrderDetailsCBBean.getRm().getStartAdd(),
                            queryUserOrderDetailsCBBean.getRm().getEndAdd(),
                            queryUserOrderDetailsCBBean.getRm().getUseTime(),
                            queryUserOrderDetailsCBBean.getRm().getReturnTime(),
                            queryUserOrderDetailsCBBean.getRm().getRideCount() + "",
                            queryUserOrderDetailsCBBean.getRm().getSite(),
                            queryUserOrderDetailsCBBean.getRm().getTotalCost() + "",
                            queryUserOrderDetailsCBBean.getRm().getRideType() + "",
                            queryUserOrderDetailsCBBean.getRm().getStatus(),
                            (ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean>) queryUserOrderDetailsCBBean.getRm().getCarList());
                } else {
                    iOfflinePay.charteredBusToast(queryUserOrderDetailsCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                iOfflinePay.charteredBusToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryUserOrderDetails", input);
    }

    public void cancelOrder() {
        CancelOrderInput input = new CancelOrderInput();
        // The order id comes from the cached details rather than from a parameter, so this needs a
        // prior successful queryOrderInfo.
        input.setOrderId(orderInfoModel.getRm().getOrderId());
        input.setCallback(new ModulesCallback<CancelOrderCBBean>(CancelOrderCBBean.class) {

            @Override
            public void onSuccess(CancelOrderCBBean cancelOrderCBBean) {
                // The codes fall into three outcomes. 0 and 1100272 count as cancelled and are
                // reported to the singleton. 6 and 1100275 end the screen through
                // cancelOrderSucceed without a report. All other codes only toast.
                switch (cancelOrderCBBean.getRc()) {
                    case 0:
                    case 1100272:
                        // The report goes out before the view is told, and it uses the cached
                        // order id.
                        CharteredBusOrderStatus.getInstance().charteredBusOfflinePaymentCancel(orderInfoModel.getRm().getOrderId());
                        iOfflinePay.charteredBusToast("订单取消成功！");
                        iOfflinePay.cancelOrderSucceed();
                        break;
                    case 6: //订单已被取消，无法进行此操作！
                        iOfflinePay.charteredBusToast("订单已被取消，无法进行此操作！");
                        iOfflinePay.cancelOrderSucceed();
                        break;
                    case 1100275://此订单已完成，无法进行此操作！
                        iOfflinePay.charteredBusToast("此订单已完成，无法进行此操作！");
                        iOfflinePay.cancelOrderSucceed();
                        break;
                    case 1100104: //没有该订单信息
                        iOfflinePay.charteredBusToast("没有该订单号信息！");
                        break;
                    case 1100296: //退款中
                        iOfflinePay.charteredBusToast("退款中，不能取消！");
                        break;
                    case 1100251: //操作失败
                    case 1100325:
                        iOfflinePay.charteredBusToast("操作失败，请刷新订单！");
                        break;
                    case 1100293: //运管已审核不通过
                        iOfflinePay.charteredBusToast("运管已审核不通过！");
                        break;
                    default:
                        // Unlisted codes fall back to the server's rmsg text.
                        iOfflinePay.charteredBusToast(cancelOrderCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A transport error only toasts, so the screen stays open and the cache still
                // holds the order for another cancel attempt.
                iOfflinePay.charteredBusToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancelOrder", input);
    }
}
