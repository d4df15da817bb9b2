/*
 * Loads the user's taxi orders page by page and keeps the list current from order-status events.
 * The constructor requests page 1 at once and registers a listener through TaxiCancelled. Status
 * events send the order id and a new status code to getAllDBTaxiOrder and redisplay the returned
 * list. Rating and refresh-all events recount and reload page 1. Every result and error goes to
 * the ITaxiList view.
 */
package com.raltalix.cct.taxi.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.TaxiCancelled;
import com.raltalix.cct.taxi.interfaces.ITaxiList;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.GetAllDBTaxiCBBean;
import raltalix.beans.callbackbeans.hera.UserQueryOrderCBBean;
import raltalix.beans.inputbeans.hera.GetAllDBTaxiInput;
import raltalix.beans.inputbeans.hera.UserQueryOrderInput;

import java.util.ArrayList;

public class TaxiListPresenter {

    private ITaxiList iOrderList;

    public TaxiListPresenter(ITaxiList iOrderList) {
        this.iOrderList = iOrderList;
        // Creating the presenter starts a network request and registers this presenter's listener
        // through TaxiCancelled's setter.
        requestListData(String.valueOf(1));
        orderStatusListener();
    }

    public void requestListData(final String pageNumber) {

        UserQueryOrderInput input = new UserQueryOrderInput();
        // Asks for ten orders per page of order type 3; the page number is passed through as text.
        input.setPageSize("10");
        input.setPageNumber(pageNumber);
        input.setOrderType("3");

        input.setCallBack(new ModulesCallback<UserQueryOrderCBBean>(UserQueryOrderCBBean.class) {
            @Override
            public void onSuccess(UserQueryOrderCBBean userQueryOrderCBBean) {
                // A null response, a missing page or a page number of 0 is handled exactly like a
                // network error.
                if (userQueryOrderCBBean == null || userQueryOrderCBBean.getPage() == null || userQueryOrderCBBean.getPage().getPageNumber() == 0) {
                    iOrderList.onErrorRequest();
                    iOrderList.showToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
                    return;
                }
                // The page list is handed to the view as a raw ArrayList.
                iOrderList.showTaxiOrderList((ArrayList) userQueryOrderCBBean.getPage().getList());
            }

            @Override
            public void onError(int i, String s) {
                iOrderList.onErrorRequest();
                iOrderList.showToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "userQueryOrder", input);
    }

    private void orderStatusListener() {
        TaxiCancelled.getInstance().setTaxiOrderRefresh(new TaxiCancelled.ITaxiOrderRefresh() {
            @Override
            public void onTaxiCancelled(String orderId) {
                // Each event maps to a fixed status code for orderStatusUpdata: 22 for a driver
                // cancel, 21 for a user cancel, 24 for accept, 25 for pick-up and 8 for offline
                // payment.
                orderStatusUpdata(orderId, 22);
            }

            @Override
            public void onTaxiCancelledISee(String orderId) {
            }

            @Override
            public void onTaxiUserCancel(String orderId) {
                orderStatusUpdata(orderId, 21);
            }

            @Override
            public void onTaxiEvluate() {
                // A rated order reloads page 1 rather than the page last shown, after updating the
                // taxi count.
                iOrderList.settingTaxiNumber();
                requestListData(String.valueOf(1));
            }

            @Override
            public void onDriverAccpetUser(String orderId) {
                orderStatusUpdata(orderId, 24);
            }

            @Override
            public void onDriverBringUpOrder(String orderId) {
                orderStatusUpdata(orderId, 25);
            }

            @Override
            public void onDriverOfflinePayment(String orderId) {
                orderStatusUpdata(orderId, 8);
            }

            @Override
            public void onRefreshAll() {
                iOrderList.settingTaxiNumber();
                requestListData(String.valueOf(1));
            }
        });
    }

    /**
     * Errors are ignored, so the displayed list stays as it was when this call fails.
     */
    private void orderStatusUpdata(String orderId, int status) {
        GetAllDBTaxiInput input = new GetAllDBTaxiInput();
        input.setOrderId(orderId);
        input.setStatus(status);
        input.setCallback(new ModulesCallback<GetAllDBTaxiCBBean>(GetAllDBTaxiCBBean.class) {
            @Override
            public void onSuccess(GetAllDBTaxiCBBean getAllDBTaxiCBBean) {
                iOrderList.showTaxiOrderList((ArrayList) getAllDBTaxiCBBean.getList());
            }

            @Override
            public void onError(int i, String s) {
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "getAllDBTaxiOrder", input);
    }
}
