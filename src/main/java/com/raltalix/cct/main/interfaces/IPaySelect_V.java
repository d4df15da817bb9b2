package com.raltalix.cct.main.interfaces;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * Unlike IServerStation_V.openTFPay, openTFPay here also takes the order id.
 */
public interface IPaySelect_V {

    /**
     * 打开天府市民云
     *  @param url     支付SDK 支付宝的url
     * @param payType 支付方式
     * @param orderId 订单Id
     */
    void openTFPay(String url, String payType, String orderId);

    /**
     * Receives the message text the pay-select page should show.
     */
    void paySelectShowToast(String info);

    /**
     * 获取微信上下文
     *
     *
     * @return 微信上下文
     */
    IWXAPI getWeChatContext();


    /**
     * 是否安装微信
     *
     *
     * @return 是否安装微信
     */
    boolean isInstallWeChat();

    /***
     * 显示支付状态
     * @param payType 支付方式 微信，支付宝
     * @param orderId 订单号
     */
    void showPayStatus(String payType,String orderId);
}
