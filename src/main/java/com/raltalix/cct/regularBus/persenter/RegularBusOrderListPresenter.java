/*
 * Keeps a regular bus order list view in step with order state changes. Building the presenter
 * registers a listener on the RegularBusDriverCancelOrderManger singleton. Each of the listener's
 * three handled events (driver cancel, passenger cancel, passenger evaluation) sends a Hera
 * updataRegularBusOrder request with the order id and the matching status from
 * RegularBusOrderStatus, then hands the returned list to the view. queryOrderList separately
 * fetches one page of up to ten orders.
 */
package com.raltalix.cct.regularBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.RegularBusDriverCancelOrderManger;
import com.raltalix.cct.regularBus.common.RegularBusOrderStatus;
import com.raltalix.cct.regularBus.interfaces.IRegularBusOrderList;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.QueryPageOrderRegularBusCBBean;
import raltalix.beans.callbackbeans.hera.UpdataRegularBusOrderCBBean;
import raltalix.beans.inputbeans.hera.QueryPageOrderRegularBusInput;
import raltalix.beans.inputbeans.hera.UpdataRegularBusOrderInput;

import java.util.ArrayList;

public class RegularBusOrderListPresenter {

    /**
     * View that receives the refreshed lists and error signals.
     */
    private IRegularBusOrderList iRegularBusOrderList;

    public RegularBusOrderListPresenter(IRegularBusOrderList iRegularBusOrderList) {
        this.iRegularBusOrderList = iRegularBusOrderList;
        // The listener is registered during construction, so events can reach this presenter's
        // view as soon as it exists.
        initOrderListener();
    }

    private void initOrderListener() {
        RegularBusDriverCancelOrderManger.getInstance().setRegularBusCancelOrderListener(new RegularBusDriverCancelOrderManger.IRegularBusDriverCancelOrder() {
            @Override
            public void onRegularBusCancelled(String orderId) {
                //调用司机取消后,更新状态
                UpdataRegularBusOrderInput updataRegularBusOrderInput = new UpdataRegularBusOrderInput();
                // The order id comes from the event, not from any state held by the presenter.
                updataRegularBusOrderInput.setOrderId(orderId);
                updataRegularBusOrderInput.setStatus(RegularBusOrderStatus.STATUS_DRIVER_CANCEL);
                updataRegularBusOrderInput.setCallback(new ModulesCallback<UpdataRegularBusOrderCBBean>(UpdataRegularBusOrderCBBean.class) {
                    @Override
                    public void onSuccess(UpdataRegularBusOrderCBBean updataRegularBusOrderCBBean) {
                        // The returned list replaces what the view shows. Failures in onError are
                        // ignored, so a failed update leaves no trace in the UI.
                        iRegularBusOrderList.regularBusShow((ArrayList) updataRegularBusOrderCBBean.getList());
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                TccApplication.getInstance().Scheduler("Hera",
                        "updataRegularBusOrder", updataRegularBusOrderInput);
            }

            @Override
            public void onRegularBusCancelledISee() {

            }

            @Override
            public void onUserCancelOrder(String orderId) {
                //乘客取消后,更新状态
                UpdataRegularBusOrderInput updataRegularBusOrderInput = new UpdataRegularBusOrderInput();
                updataRegularBusOrderInput.setOrderId(orderId);
                // Same request as the driver-cancel path, differing only in the status it sends.
                updataRegularBusOrderInput.setStatus(RegularBusOrderStatus.STATUS_USER_CANCEL);
                updataRegularBusOrderInput.setCallback(new ModulesCallback<UpdataRegularBusOrderCBBean>(UpdataRegularBusOrderCBBean.class) {
                    @Override
                    public void onSuccess(UpdataRegularBusOrderCBBean updataRegularBusOrderCBBean) {
                        iRegularBusOrderList.regularBusShow((ArrayList) updataRegularBusOrderCBBean.getList());
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                TccApplication.getInstance().Scheduler("Hera",
                        "updataRegularBusOrder", updataRegularBusOrderInput);
            }

            @Override
            public void onUserEvalateOrder(String orderId) {
                //乘客评价后,更新状态
                UpdataRegularBusOrderInput updataRegularBusOrderInput = new UpdataRegularBusOrderInput();
                updataRegularBusOrderInput.setOrderId(orderId);
                // The evaluate-end status marks the order as rated after the passenger's review.
                updataRegularBusOrderInput.setStatus(RegularBusOrderStatus.STATUS_EVALUATE_END);
                updataRegularBusOrderInput.setCallback(new ModulesCallback<UpdataRegularBusOrderCBBean>(UpdataRegularBusOrderCBBean.class) {
                    @Override
                    public void onSuccess(UpdataRegularBusOrderCBBean updataRegularBusOrderCBBean) {
                        iRegularBusOrderList.regularBusShow((ArrayList) updataRegularBusOrderCBBean.getList());
                    }

                    @Override
                    public void onError(int i, String s) {

                    }
                });
                TccApplication.getInstance().Scheduler("Hera",
                        "updataRegularBusOrder", updataRegularBusOrderInput);
            }
        });
    }


    /**
     * 查询常规公交列表接口
     */
    public void queryOrderList(String nowPage) {
        // 调用查询常规公交订单
        QueryPageOrderRegularBusInput queryPageOrderRegularBusInput = new QueryPageOrderRegularBusInput();
        // The page number is passed through unchanged as text, and the page size is fixed at "10".
        queryPageOrderRegularBusInput.setPageNumber(nowPage);
        queryPageOrderRegularBusInput.setPageSize("10");
        queryPageOrderRegularBusInput.setCallback(new ModulesCallback<QueryPageOrderRegularBusCBBean>(QueryPageOrderRegularBusCBBean.class) {
            @Override
            public void onSuccess(QueryPageOrderRegularBusCBBean queryPageOrderRegularBusCBBean) {
                // A response whose page number is 0 is treated as a failure: the error callback
                // and timeout toast fire, and the page's list is still handed to regularBusShow
                // right after.
                if (queryPageOrderRegularBusCBBean.getPage().getPageNumber() == 0) {
                    iRegularBusOrderList.onErrorRegularBusRequest();
                    iRegularBusOrderList.orderShowToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
                }
                iRegularBusOrderList.regularBusShow((ArrayList) queryPageOrderRegularBusCBBean.getPage().getList());
            }

            @Override
            public void onError(int i, String s) {
                // A transport failure only signals the error, with no toast, unlike the
                // page-number-0 case.
                iRegularBusOrderList.onErrorRegularBusRequest();
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryPageOrderRegularBus", queryPageOrderRegularBusInput);
    }

}
