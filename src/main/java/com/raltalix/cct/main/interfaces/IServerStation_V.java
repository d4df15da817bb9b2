package com.raltalix.cct.main.interfaces;

/**
 * openTFPay here takes no order id. onlinePaymentStatus expects payType before the boolean result.
 */
public interface IServerStation_V {
    /**
     * 加载URL
     *
     *
     * @param url url
     */
    void loadWebUrl(String url);

    /**
     * 打开天府市民云
     *
     *
     * @param orderNo 支付SDK 支付宝的url
     * @param payType 支付类型
     */
    void openTFPay(String orderNo, String payType);

    /**
     * 线上支付状态
     *
     *
     * @param flag    true 成功 false 失败
     * @param payType 支付方式
     * @param msg 错误信息
     */
    void onlinePaymentStatus(String payType, boolean flag, String msg);
}
