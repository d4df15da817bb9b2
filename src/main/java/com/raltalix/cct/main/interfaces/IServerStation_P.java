package com.raltalix.cct.main.interfaces;

import com.raltalix.cct.main.common.WebUrlTypeEnum;

/**
 * paymentMethod uses the same codes, 1 to 3, as IPaySelect_P. queryWxPayStatus covers WeChat
 * payments only.
 */
public interface IServerStation_P {
    /**
     * 查询URL
     *
     *
     * @param type URL类型
     */
    void queryUrl(WebUrlTypeEnum.webUrl type);

    /**
     * 线上支付小件物流
     *
     * @param smallLogisticsId 订单Id
     * @param paymentMethod    为支付类型  1：支付宝支付、2：银联支付、3：微信支付
     */
    void smallLogisticePayment(String smallLogisticsId, String paymentMethod);

    /**
     * 查询微信支付结果
     *
     *
     * @param orderNo 订单号
     */
    void queryWxPayStatus(String orderNo);
}
