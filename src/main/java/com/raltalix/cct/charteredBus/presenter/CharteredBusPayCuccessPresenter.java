/*
 * Loads one order's details for the paid-order screen and shows them in two steps. Route and order
 * fields go through showOrderInfo, then payment fields go through showOrderPayInfo. The response
 * is stored in busOrderInfoModel only after rc is 0 and rm is present.
 */
package com.raltalix.cct.charteredBus.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusPayCuccess;
import com.raltalix.energyfly.core.callback.ModulesCallback;

import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;
import raltalix.beans.inputbeans.hera.charterbus.QueryUserOrderDetailsInput;

import java.util.ArrayList;

public class CharteredBusPayCuccessPresenter {

    private ICharteredBusPayCuccess busPayCuccess;
    private QueryUserOrderDetailsCBBean busOrderInfoModel;

    public CharteredBusPayCuccessPresenter(ICharteredBusPayCuccess payCuccess) {
        this.busPayCuccess = payCuccess;
    }


    public void queryOrderaInfo(String rdrcId) {
        QueryUserOrderDetailsInput input = new QueryUserOrderDetailsInput();
        input.setOrderId(rdrcId);
        input.setCallback(new ModulesCallback<QueryUserOrderDetailsCBBean>(QueryUserOrderDetailsCBBean.class) {

            @Override
            public void onSuccess(QueryUserOrderDetailsCBBean queryUserOrderDetailsCBBean) {
                if (queryUserOrderDetailsCBBean.getRc() == 0) {
                    // The loading dialog closes on any rc 0 response, even when rm then turns out
                    // null and only a toast follows. For a non-zero rc it is not closed here.
                    busPayCuccess.onCancelLoadingDialog();
                    // A missing rm stops here with a load-failure toast and leaves
                    // busOrderInfoModel as it was.
                    if (queryUserOrderDetailsCBBean.getRm() == null) {
                        busPayCuccess.busPayToast("订单信息加载失败");
                        return;
                    }
                    busOrderInfoModel = queryUserOrderDetailsCBBean;
                    // Strings are positional in ICharteredBusPayCuccess order: rideType fifth,
                    // rideCount seventh and totalCost eighth, followed by the int status and the
                    // car list.
                    busPayCuccess.showOrderInfo(queryUserOrderDetailsCBBean.getRm().getStartAdd(),
                            queryUserOrderDetailsCBBean.getRm().getEndAdd(),
                            queryUserOrderDetailsCBBean.getRm().getUseTime(),
                            queryUserOrderDetailsCBBean.getRm().getReturnTime(),
                            queryUserOrderDetailsCBBean.getRm().getRideType() + "",
                            queryUserOrderDetailsCBBean.getRm().getSite(),
                            queryUserOrderDetailsCBBean.getRm().getRideCount() + "",
                            queryUserOrderDetailsCBBean.getRm().getTotalCost() + "",
                            queryUserOrderDetailsCBBean.getRm().getStatus(),
                            (ArrayList<QueryUserOrderDetailsCBBean.RmBean.CarListBean>) queryUserOrderDetailsCBBean.getRm().getCarList());
                    // Payment fields come from rm's payment object and are shown only after the
                    // order fields.
                    busPayCuccess.showOrderPayInfo(queryUserOrderDetailsCBBean.getRm().getPayment().getTransactionId(),
                            queryUserOrderDetailsCBBean.getRm().getPayment().getPayTime(),
                            queryUserOrderDetailsCBBean.getRm().getPayment().getPayStatus(),
                            queryUserOrderDetailsCBBean.getRm().getPayment().getPayType());
                } else {
                    busPayCuccess.busPayToast(queryUserOrderDetailsCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int code, String msg) {
                // A transport error shows the timed_out toast without closing the loading dialog.
                busPayCuccess.busPayToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryUserOrderDetails", input);
    }
}
