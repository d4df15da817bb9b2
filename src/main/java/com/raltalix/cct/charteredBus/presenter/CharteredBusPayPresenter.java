/*
 * Drives the chartered-bus payment screen: it loads an order's details from the "Hera" module,
 * keeps the result in orderInfo, and reports each outcome back through the ICharteredBusPay view.
 * queryOrderInfo has to succeed first. The offline-payment dialog, offline payment, cancellation,
 * online payment and payment-status calls all read the order id and fields from orderInfo, and
 * each stops with a load-failure toast while it is null. Each request builds an input bean,
 * attaches a ModulesCallback that branches on the response's rc code, and passes the bean to
 * TccApplication's Scheduler by module and method name. Transport errors in every request show the
 * shared timed-out string.
 */
package com.raltalix.cct.charteredBus.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.CharteredBusOrderStatus;
import com.raltalix.cct.charteredBus.intefaces.ICharteredBusPay;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import raltalix.beans.callbackbeans.hera.charterbus.CancelOrderCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.OfflinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.QueryUserOrderDetailsCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;
import raltalix.beans.inputbeans.hera.charterbus.CancelOrderInput;
import raltalix.beans.inputbeans.hera.charterbus.OfflinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.QueryUserOrderDetailsInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;

import java.util.ArrayList;

public class CharteredBusPayPresenter {
    /**
     * View passed in by the constructor; every toast, dialog and result this presenter produces is
     * delivered to it.
     */
    private ICharteredBusPay iCharteredBusPay;
    /**
     * Last order-details response whose rm was non-null. Only a successful queryOrderInfo assigns
     * it, so whenever it is non-null, getRm() is non-null for the methods below. It stays null
     * until then, and a later failed or empty query leaves the previous value in place.
     */
    private QueryUserOrderDetailsCBBean orderInfo;

    public CharteredBusPayPresenter(ICharteredBusPay iCharteredBusPay) {
        this.iCharteredBusPay = iCharteredBusPay;
    }

    //请求订单信息
    public void queryOrderInfo(String orderNumber) {

        //组装信息
        QueryUserOrderDetailsInput input = new QueryUserOrderDetailsInput();
        // The argument is sent as the order id, but later calls read the id back from
        // orderInfo.getRm() rather than keeping this argument.
        input.setOrderId(orderNumber);
        input.setCallback(new ModulesCallback<QueryUserOrderDetailsCBBean>(
                QueryUserOrderDetailsCBBean.class) {
            @Override
            public void onSuccess(QueryUserOrderDetailsCBBean queryUserOrderDetailsCBBean) {
                // rc 0 is the only success code here; any other rc shows the server's rmsg and
                // leaves orderInfo unchanged.
                if (queryUserOrderDetailsCBBean.getRc() == 0) {

                    //取消对话框
                    iCharteredBusPay.onCancelLoadingDialog();

                    // A success without rm counts as a load failure and returns before orderInfo
                    // is assigned, which keeps the rule that a cached orderInfo always has a
                    // non-null rm.
                    if (queryUserOrderDetailsCBBean.getRm() == null) {
                        iCharteredBusPay.charteredBusPayToast("订单信息加载失败");
                        return;
                    }

                    orderInfo = queryUserOrderDetailsCBBean;

                    // Numeric fields become strings by appending "". useTime is cut to its first
                    // 16 characters, and carList is handed over cast to a raw ArrayList.
                    iCharteredBusPay.showOrderInfo(
                            queryUserOrderDetailsCBBean.getRm().getStartAdd(),
                            queryUserOrderDetailsCBBean.getRm().getEndAdd(),
                            queryUserOrderDetailsCBBean.getRm().getUseTime().substring(0, 16),
                            queryUserOrderDetailsCBBean.getRm().getReturnTime(),
                            queryUserOrderDetailsCBBean.getRm().getRideCount() + "",
                            queryUserOrderDetailsCBBean.getRm().getSite(),
                            queryUserOrderDetailsCBBean.getRm().getRideType() + "",
                            queryUserOrderDetailsCBBean.getRm().getTotalCost() + "",
                            (ArrayList) queryUserOrderDetailsCBBean.getRm().getCarList(),
                            queryUserOrderDetailsCBBean.getRm().getStatus()
                    );
                } else {
                    iCharteredBusPay.charteredBusPayToast(queryUserOrderDetailsCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                // Both error arguments are ignored; every transport error shows the same timed-out
                // resource string.
                iCharteredBusPay.charteredBusPayToast(TccApplication.getInstance()
                        .mInstance.getResources().getString(R.string.timed_out));
            }
        });
        // Dispatches the request to the "Hera" module by method name; the result comes back only
        // through the callback attached to input above.
        TccApplication.getInstance().Scheduler(
                "Hera", "queryUserOrderDetails", input
        );
    }

    //下单成功点击线下支付弹框
    public void orderPfflinePayment() {
        // Nothing is requested here; the dialog is filled only from the orderInfo cached by a
        // prior successful queryOrderInfo.
        if (orderInfo == null) {
            iCharteredBusPay.charteredBusPayToast("订单信息加载失败");
            return;
        }

        // Same fields as showOrderInfo without car list and status, except that useTime is passed
        // whole instead of cut to 16 characters.
        iCharteredBusPay.showOfflinePaymentInfo(
                orderInfo.getRm().getStartAdd(),
                orderInfo.getRm().getEndAdd(),
                orderInfo.getRm().getUseTime(),
                orderInfo.getRm().getReturnTime(),
                orderInfo.getRm().getRideCount() + "",
                orderInfo.getRm().getSite(),
                orderInfo.getRm().getRideType() + "",
                orderInfo.getRm().getTotalCost() + ""
        );
    }

    //点击线下付款确认
    public void pfflinePaymentRequest() {

        if (orderInfo == null) {
            iCharteredBusPay.charteredBusPayToast("订单信息加载失败");
            return;
        }

        //组装信息
        OfflinePaymentInput input = new OfflinePaymentInput();
        // The order id comes from the cached details, not from a caller argument, so the request
        // targets the order that was last loaded.
        input.setOrderId(orderInfo.getRm().getOrderId());
        input.setCallback(new ModulesCallback<OfflinePaymentCBBean>(
                OfflinePaymentCBBean.class) {
            @Override
            public void onSuccess(OfflinePaymentCBBean offlinePaymentCBBean) {
                if (offlinePaymentCBBean.getRc() == 0) {
                    // On rc 0 the shared order-status manager is notified first, then the view is
                    // told of success with the same order id.
                    CharteredBusOrderStatus.getInstance().charteredBusOfflinePayment(orderInfo.getRm().getOrderId());
                    iCharteredBusPay.offlinePaymentSucceed(orderInfo.getRm().getOrderId());
                } else {
                    iCharteredBusPay.charteredBusPayToast(offlinePaymentCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iCharteredBusPay.charteredBusPayToast(TccApplication.getInstance()
                        .mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler(
                "Hera", "offlinePayment", input
        );
    }

    //点击取消订单请求
    public void cancelOrder() {

        if (orderInfo == null) {
            iCharteredBusPay.charteredBusPayToast("订单信息加载失败");
            return;
        }

        //组装信息
        CancelOrderInput input = new CancelOrderInput();
        input.setOrderId(orderInfo.getRm().getOrderId());
        input.setCallback(new ModulesCallback<CancelOrderCBBean>(
                CancelOrderCBBean.class) {
            @Override
            public void onSuccess(CancelOrderCBBean cancelOrderCBBean) {
                // Branches on the server's rc. Codes 0 and 1100272 run identical code, so an order
                // already cancelled on the server still ends as a successful cancel with the
                // status manager notified.
                switch (cancelOrderCBBean.getRc()) {
                    case 0:
                        CharteredBusOrderStatus.getInstance().charteredBusCancel(orderInfo.getRm().getOrderId());
                        iCharteredBusPay.charteredBusPayToast("订单取消成功！");
                        iCharteredBusPay.cancelSucceed();
                        break;
                    //订单已经取消
                    case 1100272:
                        CharteredBusOrderStatus.getInstance().charteredBusCancel(orderInfo.getRm().getOrderId());
                        iCharteredBusPay.charteredBusPayToast("订单取消成功！");
                        iCharteredBusPay.cancelSucceed();
                        break;
                    //订单已经完成
                    case 1100275:
                        // This code also ends through cancelSucceed, but without notifying
                        // CharteredBusOrderStatus.
                        iCharteredBusPay.charteredBusPayToast("此订单已完成，无法进行此操作！");
                        iCharteredBusPay.cancelSucceed();
                        break;
                    //运管已审核不通过
                    case 1100293:
                        // This and the following cases only toast; cancelSucceed is not called, so
                        // the view stays where it is.
                        iCharteredBusPay.charteredBusPayToast("运管已审核不通过！");
                        break;
                    //退款中
                    case 1100296:
                        iCharteredBusPay.charteredBusPayToast("退款中，不能取消！");
                        break;
                    // Two codes share one message asking the user to refresh the order.
                    case 1100251:
                    case 1100325:
                        iCharteredBusPay.charteredBusPayToast("操作失败，请刷新订单！");
                        break;
                    //没有该订单号信息
                    case 1100104:
                        iCharteredBusPay.charteredBusPayToast("没有该订单号信息！");
                        break;
                    default:
                        // Any rc not listed falls back to the server's own message.
                        iCharteredBusPay.charteredBusPayToast(cancelOrderCBBean.getRmsg());
                        break;

                }
            }

            @Override
            public void onError(int i, String s) {
                iCharteredBusPay.charteredBusPayToast(TccApplication.getInstance()
                        .mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler(
                "Hera", "cancelOrder", input
        );
    }

    //线上支付请求
    public void onLinePayMentOrder() {
        if (orderInfo == null) {
            iCharteredBusPay.charteredBusPayToast("订单信息加载失败");
            return;
        }

        //组装信息
        OnlinePaymentInput input = new OnlinePaymentInput();
        // The request combines the cached order id, the fixed channel and order-type strings, and
        // the total cost as text; on rc 0 the response's data goes to openTFPay.
        input.setOrderId(orderInfo.getRm().getOrderId());
        //商家渠道
        input.setChannelTypeId("1");
        //订单类型
        input.setOrderType("1");

        input.setTotalFee(orderInfo.getRm().getTotalCost() + "");

        input.setCallback(new ModulesCallback<OnlinePaymentCBBean>(
                OnlinePaymentCBBean.class) {
            @Override
            public void onSuccess(OnlinePaymentCBBean onlinePaymentCBBean) {
                if (onlinePaymentCBBean.getRc() == 0) {
                    //取消加载对话框
                    iCharteredBusPay.onCancelLoadingDialog();

                    // The cached order id is sent to the view together with the server's payment
                    // data.
                    iCharteredBusPay.openTFPay(orderInfo.getRm().getOrderId(), onlinePaymentCBBean.getData());
                } else {
                    iCharteredBusPay.charteredBusPayToast(onlinePaymentCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iCharteredBusPay.charteredBusPayToast(TccApplication.getInstance()
                        .mInstance.getResources().getString(R.string.timed_out));
            }
        });

        TccApplication.getInstance().Scheduler(
                "Hera", "onlinePayment", input
        );
    }

    //微信请求支付
    private void wXrequest(String sign, String timeStamp, String nonceStr, String partnerID, String prepayid, String packageValue, String appid) {
        // A PayReq is sent only when registerApp with the same appid returns true; otherwise the
        // method toasts and sends nothing.
        IWXAPI weChatContext = iCharteredBusPay.getWeChatContext();
        boolean isSuccess = weChatContext.registerApp(appid);
        if ( isSuccess ) {
            // Each PayReq field is copied unchanged from the method arguments.
            PayReq request = new PayReq();
            request.appId = appid;
            request.partnerId = partnerID;
            request.prepayId = prepayid;
            request.packageValue = packageValue;
            request.nonceStr = nonceStr;
            request.timeStamp = timeStamp;
            request.sign= sign;
            //调用微信到启动支付
            weChatContext.sendReq(request);
            // Returning here means the registration-failure toast below runs only when registerApp
            // returned false.
            return;
        }

        //注册到微信失败
        iCharteredBusPay.charteredBusPayToast("注册到微信失败，请检查是否登录过期！");
    }

    //确认支付状态
    public void queryWxPayStatus() {
        if (orderInfo == null) {
            iCharteredBusPay.charteredBusPayToast("订单信息加载失败");
            return;
        }

        //组装信息
        UserConfirmingInput input = new UserConfirmingInput();
        // Uses the same fixed order type and channel values as onLinePayMentOrder.
        input.setOrderId(orderInfo.getRm().getOrderId());
        input.setOrderType("1");
        input.setChannelTypeId("1");
        input.setCallback(new ModulesCallback<UserConfirmingCBBean>(
                UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean userConfirmingCBBean) {
                // Both rc 0 and 1100428 are treated as paid: every order is refreshed through
                // CharteredBusOrderStatus and the view is told of success.
                if (userConfirmingCBBean.getRc() == 0 ||
                        userConfirmingCBBean.getRc() == 1100428) {
                    CharteredBusOrderStatus.getInstance().onOrderRefreshAlls();
                    iCharteredBusPay.onlinePaymentSucceed(orderInfo.getRm().getOrderId());
                } else {
                    //主动同步订单状态
                    queryOrderInfo(orderInfo.getRm().getOrderId());
                    // Any other rc first re-queries the order so that orderInfo and the view pick
                    // up the server's current status, then shows the server's message. The
                    // re-query answers asynchronously, so its result arrives after this toast.
                    iCharteredBusPay.charteredBusPayToast(userConfirmingCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iCharteredBusPay.charteredBusPayToast(TccApplication.getInstance()
                        .mInstance.getResources().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler(
                "Hera", "userConfirming", input
        );
    }
}
