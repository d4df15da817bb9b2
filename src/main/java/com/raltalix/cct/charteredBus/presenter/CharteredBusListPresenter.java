/*
 * Drives the chartered-bus order list view. It loads page 1 on construction, registers with the
 * CharteredBusOrderStatus singleton so that status events update or reload the list, and handles
 * user cancellation. Every backend call builds an input bean, attaches a ModulesCallback and
 * dispatches it through TccApplication Scheduler with the module name "Hera" and a method name.
 * Results return through the callback into the ICharteredBusList view. Event updates and page
 * loads both end in showCharterBusOrderList, so the view always receives a whole list rather than
 * a single changed row.
 */
package com.raltalix.cct.charteredBus.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.CharteredBusOrderStatus;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusList;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancleCharterOrderCBBean;
import raltalix.beans.callbackbeans.hera.GetAllDBCharterBusCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.ListUserCharterOrderListCBBean;
import raltalix.beans.inputbeans.hera.CancleCharterOrderInput;
import raltalix.beans.inputbeans.hera.GetAllDBCharterBusInput;
import raltalix.beans.inputbeans.hera.charterbus.ListUserCharterOrderInput;

import java.util.ArrayList;

/**
 * 包车订单列表的 Prensenter
 *
 */

public class CharteredBusListPresenter {

    /**
     * View that receives every result; it is set once in the constructor and never reassigned in
     * this class.
     */
    private ICharteredBusList iCharteredBusList;

    public CharteredBusListPresenter(ICharteredBusList iCharteredBusList) {
        this.iCharteredBusList = iCharteredBusList;
        // Page numbers travel as strings; page 1 is requested straight away, so the view fills
        // without any explicit call.
        queryOrderList("1");
        orderStatusListener();
    }

    /**
     * 包车订单状态刷新
     */
    private void orderStatusListener() {
        // Each event maps to a status code plus display text; for example, an offline payment
        // event sends status 10 with the text 已付款.
        CharteredBusOrderStatus.getInstance().setCharteredBusListener(new CharteredBusOrderStatus.ICharteredBusOrderStatus() {

            @Override
            public void onCharteredBusCancel(String rdrcId) {  // 取消订单
                // A plain cancellation and an offline cancellation share the same text and differ
                // only in code, 2 versus 3.
                orderStatusUpdata(rdrcId, 2, "已取消");
            }

            @Override
            public void onCharteredBusOfflinePayMentCancel(String rdrcId) { //线下取消
                orderStatusUpdata(rdrcId, 3, "已取消");
            }

            @Override
            public void onCharteredBusOfflinePayment(String rdrcId) { //线下付款
                orderStatusUpdata(rdrcId, 10, "已付款");
            }

            @Override
            public void onOrderRefreshAll() {
                // The view is notified first, then page 1 is fetched again rather than whichever
                // page the view last showed.
                iCharteredBusList.onRequerstNubmer();
                queryOrderList("1");
            }
        });
    }

    /**
     * Sends the order id, status code and text to getAllDBCharterBus and shows the list that comes
     * back in place of the view's list. onError is empty, so on failure nothing reaches the view
     * and it keeps its old list.
     */
    private void orderStatusUpdata(String rdrcId, int status, String statusText) {
        GetAllDBCharterBusInput input = new GetAllDBCharterBusInput();
        input.setOrderId(rdrcId);
        input.setStatusStr(statusText);
        input.setStatus(status);
        input.setCallback(new ModulesCallback<GetAllDBCharterBusCBBean>(GetAllDBCharterBusCBBean.class) {
            @Override
            public void onSuccess(GetAllDBCharterBusCBBean allDBCharterBusCBBean) {
                // The returned list is cast to ArrayList, so the bean must hold an ArrayList or a
                // ClassCastException is thrown.
                iCharteredBusList.showCharterBusOrderList((ArrayList<ListUserCharterOrderListCBBean>) allDBCharterBusCBBean.getListCBBeen());
            }

            @Override
            public void onError(int code, String msg) {

            }
        });

        TccApplication.getInstance().Scheduler("Hera", "getAllDBCharterBus", input);

    }

    /**
     * 查询订单列表
     *
     * @param pageNumber
     */
    public void queryOrderList(String pageNumber) {
        // Every request uses a fixed page size of 10; pageNumber is sent as given, with no check
        // on its format.
        ListUserCharterOrderInput input = new ListUserCharterOrderInput();
        input.setPageNumber(pageNumber);
        input.setPageSize("10");
        input.setCallback(new ModulesCallback<ListUserCharterOrderCBBean>(ListUserCharterOrderCBBean.class) {

            @Override
            public void onSuccess(ListUserCharterOrderCBBean listUserCharterOrderCBBean) {
                // Even a successful callback counts as a failed load when the bean is null, the
                // page is null or the page number is 0. For example, a response whose page number
                // is 0 still produces onErrorRequest and the timed_out toast.
                if (listUserCharterOrderCBBean == null || listUserCharterOrderCBBean.getPage() == null ||
                        listUserCharterOrderCBBean.getPage().getPageNumber() == 0) {
                    iCharteredBusList.onErrorRequest();
                    iCharteredBusList.charteredBusToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
                    return;
                }
                iCharteredBusList.showCharterBusOrderList((ArrayList<ListUserCharterOrderListCBBean>) listUserCharterOrderCBBean.getPage().getList());
            }

            // Transport errors also give the view onErrorRequest plus the timed_out toast.
            @Override
            public void onError(int code, String msg) {
                iCharteredBusList.onErrorRequest();
                iCharteredBusList.charteredBusToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "listUserCharterOrder", input);
    }

    /**
     * 包车订单取消
     *
     * @param rdrcId
     */
    public void userCancelOrder(String rdrcId) {
               CancleCharterOrderInput input = new CancleCharterOrderInput();
        input.setOrderId(rdrcId);
        input.setCallBack(new ModulesCallback<CancleCharterOrderCBBean>(CancleCharterOrderCBBean.class) {

            @Override
            public void onSuccess(CancleCharterOrderCBBean cancleCharterOrderCBBean) {
                // Only rc 0 and the 1100104/1100132 pair reload page 1. rc 1 and rc 3 show the
                // same failure text, and any unlisted rc shows the server's rmsg as it is.
                switch (cancleCharterOrderCBBean.getRc()) {
                    case 0:
                        iCharteredBusList.charteredBusToast("订单取消成功！");
                        queryOrderList("1");
                        break;
                    case 1:
                        iCharteredBusList.charteredBusToast("订单取消失败！");
                        break;
                    case 2:
                        iCharteredBusList.charteredBusToast("订单超时，为无效订单！");
                        break;
                    case 3:
                        iCharteredBusList.charteredBusToast("订单取消失败！");
                        break;
                    case 4:
                        iCharteredBusList.charteredBusToast("订单未通过审核！");
                        break;
                    case 1100104:
                    case 1100132:
                        // The reload is dispatched before the toast, and the toast appears
                        // whatever the reload's outcome.
                        queryOrderList("1");
                        iCharteredBusList.charteredBusToast("操作失败，请刷新订单!");
                        break;
                    default:
                        iCharteredBusList.charteredBusToast(cancleCharterOrderCBBean.getRmsg());
                        break;
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A transport failure leaves the list untouched; the only thing the user sees is
                // the timed_out toast.
                iCharteredBusList.charteredBusToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancleCharterOrder", input);
    }
}
