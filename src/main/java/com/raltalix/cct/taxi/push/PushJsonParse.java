/*
 * Turns the JSON text of a taxi push's content into the model for that push type. Each method
 * passes the text unchanged to JsonUtils.fromJson with its target class and returns whatever that
 * gives back.
 */
package com.raltalix.cct.taxi.push;

import com.raltalix.cct.base.geTui.model.PushTaxiPaymentModel;
import com.raltalix.cct.taxi.entity.PushTaxiReceivedPassengersModel;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;

/**
 * 出租车推送内容（content 字段的 json）解析
 */
public class PushJsonParse {

    /**
     * 司机接单
     */
    public static PushOrderReceivingModel jsonOrderReceiving(String content) {
        return JsonUtils.fromJson(content, PushOrderReceivingModel.class);
    }

    /**
     * 司机到达目的地，线下支付
     */
    public static PushOfflinePayModel jsonOfflinePay(String content) {
        return JsonUtils.fromJson(content, PushOfflinePayModel.class);
    }

    /**
     * 司机已接到乘客
     */
    public static PushTaxiReceivedPassengersModel jsonReceivedPassengers(String content) {
        return JsonUtils.fromJson(content, PushTaxiReceivedPassengersModel.class);
    }

    /**
     * 司机发起线上支付
     */
    public static PushTaxiPaymentModel jsonOflinePayment(String content) {
        // Returns PushTaxiPaymentModel, the type shared with the base push package, rather than a
        // model from this package.
        return JsonUtils.fromJson(content, PushTaxiPaymentModel.class);
    }
}
