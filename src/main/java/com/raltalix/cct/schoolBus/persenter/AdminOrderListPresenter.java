/*
 * Loads an administrator's school-bus orders page by page through the Hera module and lets the
 * administrator cancel an order, reporting each outcome to the IAdminOrderList view. initData
 * stores the admin id and fetches page 1, and later pages come from further requestOrderList
 * calls. Every page answered with rc 0 is appended to one accumulated list, and the whole list is
 * handed to the view each time. Each request gets its ModulesCallback attached before it is passed
 * to the Scheduler.
 */
package com.raltalix.cct.schoolBus.persenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.schoolBus.interfaces.IAdminOrderList;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.CancelSchoolOrderCBBean;
import raltalix.beans.callbackbeans.hera.PageSchoolOrderByAdminCBBean;
import raltalix.beans.inputbeans.hera.CancelSchoolOrderInput;
import raltalix.beans.inputbeans.hera.PageSchoolOrderByAdminInput;

import java.util.ArrayList;
import java.util.List;

public class AdminOrderListPresenter {
    private IAdminOrderList iAdminOrderList;
    private String tripAdminId;
    /**
     * Created on the first successful page and kept across calls, so the view always receives this
     * same growing instance.
     */
    private List<PageSchoolOrderByAdminCBBean.PageBean.ListBean> orderList;

    public AdminOrderListPresenter(IAdminOrderList iAdminOrderList) {
        this.iAdminOrderList = iAdminOrderList;
    }

    public void initData(String tripAdminId) {
        this.tripAdminId = tripAdminId;
        requestOrderList("1");
    }

    public void requestOrderList(final String pageNumber) {
        // Without an admin id no request is sent, and the view is only told to dismiss its loading
        // dialog.
        if (CommonUtils.isEmptyOrNullString(tripAdminId)) {
            iAdminOrderList.onCancelLoadingDialog();
            return;
        }
        PageSchoolOrderByAdminInput input = new PageSchoolOrderByAdminInput();
        input.setTripAdminId(tripAdminId);
        input.setPageNumber(pageNumber);
        // The page size is fixed at ten and sent as a string, like the page number.
        input.setPageSize("10");
        input.setCallback(new ModulesCallback<PageSchoolOrderByAdminCBBean>(PageSchoolOrderByAdminCBBean.class) {
            @Override
            public void onSuccess(PageSchoolOrderByAdminCBBean o) {
                if (o.getRc() != 0) {
                    iAdminOrderList.showToastRemind(o.getRmsg());
                } else {
                    if (orderList == null) {
                        orderList = new ArrayList<>();
                    }
                    // The reset depends on the page number the server reports, not the argument.
                    // Requesting "1" clears the list before adding up to 10 rows, and a following
                    // "2" brings it to up to 20.
                    if (o.getPage().getPageNumber() == 1) {
                        orderList.clear();
                    }
                    orderList.addAll(o.getPage().getList());
                    iAdminOrderList.showListView(orderList);
                }
            }

            @Override
            public void onError(int i, String s) {
                iAdminOrderList.showToastRemind(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "pageSchoolOrderByAdmin", input);
    }

    /**
     * Cancelling does not touch orderList or reload it; the view's cancelSucceed decides what
     * follows.
     */
    public void adminCancelOrder(String orderSchoolOriginalId) {
        CancelSchoolOrderInput input = new CancelSchoolOrderInput();
        input.setOrderSchoolOriginalId(orderSchoolOriginalId);
        input.setCallback(new ModulesCallback<CancelSchoolOrderCBBean>(CancelSchoolOrderCBBean.class) {
            @Override
            public void onSuccess(CancelSchoolOrderCBBean o) {
                if (o.getRc() != 0) {
                    iAdminOrderList.showToastRemind(o.getRmsg());
                } else {
                    iAdminOrderList.cancelSucceed();
                }
            }

            @Override
            public void onError(int i, String s) {
                iAdminOrderList.showToastRemind(TccApplication.getInstance().getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "cancelSchoolOrder", input);
    }
}
