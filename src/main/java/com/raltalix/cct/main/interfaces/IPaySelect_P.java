package com.raltalix.cct.main.interfaces;

/**
 * payType is a string code, 1 to 3 as listed below. Both methods must use the same codes.
 */
public interface IPaySelect_P {
    /**
     * 开启线上支付
     *
     *
     * @param orderNo 订单编号
     * @param payType 支付方式1：支付宝支付、2：银联支付、3：微信支付、
     */
    void qrCodeOnlinePayment(String orderNo, String payType);

    /**
     * 查询支付状态
     *
     *
     * @param orderId 开通时返回的订单号
     * @param payType 支付方式1：支付宝支付、2：银联支付、3：微信支付、
     */
    void queryOnlinePaymentStatus(String orderId, String payType);
}
