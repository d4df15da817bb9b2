/*
 * Runs the payment step of a taxi order through the Hera scheduler. queryOrderInfo must succeed
 * first: it caches the order details in orderInfo, shows them, and then registers a TaxiCancelled
 * listener for that order. onLinePayMentOrder requests payment data and hands it to the view, and
 * queryWxPayStatus confirms the payment afterwards. An offline-payment push, a confirmed payment
 * or rc 1100275 each build the same PushOrderReceivingModel with status 8 and open the evaluation
 * screen. getPhoneNumber and those callbacks read orderInfo, so they rely on an earlier successful
 * query.
 */
package com.raltalix.cct.taxi.presenter;

import com.raltalix.cct.R;
import com.raltalix.cct.base.app.TccApplication;
import com.raltalix.cct.base.geTui.manger.TaxiCancelled;
import com.raltalix.cct.base.utils.CommonUtils;
import com.raltalix.cct.taxi.interfaces.ITaxiPay;
import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.energyfly.core.callback.ModulesCallback;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import raltalix.beans.callbackbeans.hera.charterbus.OnlinePaymentCBBean;
import raltalix.beans.callbackbeans.hera.charterbus.UserConfirmingCBBean;
import raltalix.beans.callbackbeans.hera.taxi.QueryTaxiOrderDetailCBBean;
import raltalix.beans.inputbeans.hera.charterbus.OnlinePaymentInput;
import raltalix.beans.inputbeans.hera.charterbus.UserConfirmingInput;
import raltalix.beans.inputbeans.hera.taxi.QueryTaxiOrderDetailInput;

public class TaxiPayPresenter {
    /**
     * Holds the last detail response with rc 0; it stays null until then and is replaced by each
     * later success.
     */
    private QueryTaxiOrderDetailCBBean orderInfo;
    private ITaxiPay iTaxiPay;

    public TaxiPayPresenter(ITaxiPay iTaxiPay) {

        this.iTaxiPay = iTaxiPay;
    }

    /**
     * Skipped when no details are cached. Otherwise it marks this order as the open one in
     * TaxiCancelled and registers a listener that reacts only to offline payment, leaving every
     * other handler empty.
     */
    private void orderStatusListener() {
        if (orderInfo == null || orderInfo.getRm() == null) {
            return;
        }
        TaxiCancelled.getInstance().setOpenTaxiOrderId(orderInfo.getRm().getOrderId());
        TaxiCancelled.getInstance().setTaxiOrderRefresh(new TaxiCancelled.ITaxiOrderRefresh() {
            @Override
            public void onTaxiCancelled(String cancelled) {

            }

            @Override
            public void onTaxiCancelledISee(String string) {

            }

            @Override
            public void onTaxiUserCancel(String cancel) {

            }

            @Override
            public void onTaxiEvluate() {

            }

            @Override
            public void onDriverAccpetUser(String accept) {

            }

            @Override
            public void onDriverBringUpOrder(String pricUp) {

            }

            @Override
            public void onDriverOfflinePayment(String offlinePayment) {
                // Pushes for other orders are ignored; the match uses the order id from the cached
                // details.
                if (offlinePayment.equals(orderInfo.getRm().getOrderId())) {
                    // Fires the shared refresh-all event before the evaluation screen opens.
                    TaxiCancelled.getInstance().onOrderRefreshAll();
                    PushOrderReceivingModel pushOrderReceivingModel = new PushOrderReceivingModel();
                    pushOrderReceivingModel.setAllOrderCount(orderInfo.getRm().getDriverOrderSum());
                    pushOrderReceivingModel.setCarNo(orderInfo.getRm().getCarNo());
                    pushOrderReceivingModel.setDriverId(orderInfo.getRm().getDriverId());
                    pushOrderReceivingModel.setDriverName(orderInfo.getRm().getDriverName());
                    pushOrderReceivingModel.setDriverPhone(orderInfo.getRm().getDriverPhone());
                    pushOrderReceivingModel.setLevels(orderInfo.getRm().getDriverLevel());
                    pushOrderReceivingModel.setLevel(orderInfo.getRm().getLevel());
                    pushOrderReceivingModel.setOrderId(orderInfo.getRm().getOrderId());
                    // Status 8 is outside 16 and 30, so TaxiEvluatePresenter treats the order as
                    // unrated and shows the tag lists.
                    pushOrderReceivingModel.setStatus(8);

                    iTaxiPay.intentOpenEvluate(pushOrderReceivingModel);
                }
            }

            @Override
            public void onRefreshAll() {

            }
        });
    }

    public void queryOrderInfo(String orderId) {
        QueryTaxiOrderDetailInput input = new QueryTaxiOrderDetailInput();
        input.setOrderId(orderId);
        input.setCallback(new ModulesCallback<QueryTaxiOrderDetailCBBean>(QueryTaxiOrderDetailCBBean.class) {
            @Override
            public void onSuccess(QueryTaxiOrderDetailCBBean queryTaxiOrderDetailCBBean) {
                if (queryTaxiOrderDetailCBBean.getRc() == 0) {
                    // Cached before the view is updated, so orderStatusListener (called next) and
                    // later payment calls can read it.
                    orderInfo = queryTaxiOrderDetailCBBean;
                    iTaxiPay.showOrderInfo(queryTaxiOrderDetailCBBean.getRm().getDriverName(),
                            queryTaxiOrderDetailCBBean.getRm().getCarNo(),
                            queryTaxiOrderDetailCBBean.getRm().getDriverLevel(),
                            queryTaxiOrderDetailCBBean.getRm().getDriverOrderSum(),
                            queryTaxiOrderDetailCBBean.getRm().getTotalCost());
                    // Runs on every successful query, including the re-query in queryWxPayStatus,
                    // so the listener is registered again each time.
                    orderStatusListener();
                }else {
                    // A non-zero rc shows the server message and keeps any details cached earlier.
                    iTaxiPay.showPaymentToast(queryTaxiOrderDetailCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                iTaxiPay.showPaymentToast(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "queryTaxiOrderDetail", input);
    }

    public String getPhoneNumber() {
        return orderInfo.getRm().getDriverPhone();
    }

    public void onLinePayMentOrder(final String orderId) {
        // Needs cached details and a non-empty order id; otherwise a fixed failure toast is shown
        // and no request is sent.
        if (orderInfo != null && orderInfo.getRm() != null && !CommonUtils.isEmptyOrNullString(orderId)) {
            OnlinePaymentInput onlinePaymentInput = new OnlinePaymentInput();
            onlinePaymentInput.setOrderId(orderId);
            // Sends channel 1 and order type 2, the same pair queryWxPayStatus confirms with,
            // along with the cached total cost as text.
            onlinePaymentInput.setChannelTypeId("1");
            onlinePaymentInput.setOrderType("2");
            onlinePaymentInput.setTotalFee(orderInfo.getRm().getTotalCost() + "");
            onlinePaymentInput.setCallback(new ModulesCallback<OnlinePaymentCBBean>(OnlinePaymentCBBean.class) {
                @Override
                public void onSuccess(OnlinePaymentCBBean onlinePaymentCBBean) {
                    if (onlinePaymentCBBean.getRc() == 0) {
                        // On rc 0 the view closes its loading dialog and starts the payment with
                        // the order id and the returned data.
                        iTaxiPay.onCancelLoadingDialog();
                        iTaxiPay.openTFPay(orderId, onlinePaymentCBBean.getData());
                    }else {
                        // rc 1100275 opens evaluation just like a finished payment, and the server
                        // message is still shown as a toast afterwards.
                        if (onlinePaymentCBBean.getRc() == 1100275) {
                            PushOrderReceivingModel pushOrderReceivingModel = new PushOrderReceivingModel();
                            pushOrderReceivingModel.setAllOrderCount(orderInfo.getRm().getDriverOrderSum());
                            pushOrderReceivingModel.setCarNo(orderInfo.getRm().getCarNo());
                            pushOrderReceivingModel.setDriverId(orderInfo.getRm().getDriverId());
                            pushOrderReceivingModel.setDriverName(orderInfo.getRm().getDriverName());
                            pushOrderReceivingModel.setDriverPhone(orderInfo.getRm().getDriverPhone());
                            pushOrderReceivingModel.setLevels(orderInfo.getRm().getDriverLevel());
                            pushOrderReceivingModel.setLevel(orderInfo.getRm().getLevel());
                            pushOrderReceivingModel.setOrderId(orderInfo.getRm().getOrderId());
                            pushOrderReceivingModel.setStatus(8);

                            iTaxiPay.intentOpenEvluate(pushOrderReceivingModel);
                        }
                        iTaxiPay.showPaymentToast(onlinePaymentCBBean.getRmsg());
                    }
                }

                @Override
                public void onError(int i, String s) {
                    iTaxiPay.showPaymentToast(TccApplication.mInstance.getResources().getString(R.string.timed_out));
                }
            });
            TccApplication.getInstance().Scheduler("Hera", "onlinePayment", onlinePaymentInput);
        } else {
            iTaxiPay.showPaymentToast("支付失败");
        }
    }

    @SuppressWarnings("unused")
    private void wXrequest(String sign, String timeStamp, String nonceStr, String partnerid, String prepayId, String packageStr, String appid) {
        IWXAPI weChatContext = iTaxiPay.getWeChatContext();
        if (weChatContext.registerApp(appid)) {
            PayReq payReq = new PayReq();
            payReq.appId = appid;
            payReq.partnerId = partnerid;
            payReq.prepayId = prepayId;
            payReq.packageValue = packageStr;
            payReq.nonceStr = nonceStr;
            payReq.timeStamp = timeStamp;
            payReq.sign = sign;
            weChatContext.sendReq(payReq);
        } else {
            iTaxiPay.showPaymentToast("注册到微信失败，请检查是否登录过期！");
        }
    }

    public void queryWxPayStatus(String orderId) {
        // An empty order id skips the check and only fires the refresh-all event.
        if (CommonUtils.isEmptyOrNullString(orderId)) {
            TaxiCancelled.getInstance().onOrderRefreshAll();
            return;
        }
        UserConfirmingInput userConfirmingInput = new UserConfirmingInput();
        userConfirmingInput.setOrderId(orderId);
        userConfirmingInput.setOrderType("2");
        userConfirmingInput.setChannelTypeId("1");
        userConfirmingInput.setCallback(new ModulesCallback<UserConfirmingCBBean>(UserConfirmingCBBean.class) {
            @Override
            public void onSuccess(UserConfirmingCBBean userConfirmingCBBean) {
                int rc = userConfirmingCBBean.getRc();
                // Both rc 0 and rc 1100428 count as paid: lists refresh and evaluation opens with
                // status 8.
                if ((rc == 0 || rc == 1100428)) {
                    TaxiCancelled.getInstance().onOrderRefreshAll();

                    PushOrderReceivingModel pushOrderReceivingModel = new PushOrderReceivingModel();
                    pushOrderReceivingModel.setAllOrderCount(orderInfo.getRm().getDriverOrderSum());
                    pushOrderReceivingModel.setCarNo(orderInfo.getRm().getCarNo());
                    pushOrderReceivingModel.setDriverId(orderInfo.getRm().getDriverId());
                    pushOrderReceivingModel.setDriverName(orderInfo.getRm().getDriverName());
                    pushOrderReceivingModel.setDriverPhone(orderInfo.getRm().getDriverPhone());
                    pushOrderReceivingModel.setLevels(orderInfo.getRm().getDriverLevel());
                    pushOrderReceivingModel.setLevel(orderInfo.getRm().getLevel());
                    pushOrderReceivingModel.setOrderId(orderInfo.getRm().getOrderId());
                    pushOrderReceivingModel.setStatus(8);

                    iTaxiPay.intentOpenEvluate(pushOrderReceivingModel);
                } else {
                    // Any other rc re-queries the cached order, which updates the view and the
                    // listener, and shows the server message.
                    queryOrderInfo(orderInfo.getRm().getOrderId());
                    iTaxiPay.showPaymentToast(userConfirmingCBBean.getRmsg());
                }
            }

            @Override
            public void onError(int i, String s) {
                // A transport error shows only the timed-out toast and does not retry.
                iTaxiPay.showPaymentToast(TccApplication.getInstance().getString(R.string.timed_out));
            }
        });
        TccApplication.getInstance().Scheduler("Hera", "userConfirming", userConfirmingInput);
    }
}
