/*
 * Converts an order from an API reply into PushOrderReceivingModel. All three public methods pass
 * their argument to toOrderModel, which goes through JSON so values land by field name.
 */
package com.raltalix.cct.taxi.utils;

import com.raltalix.cct.taxi.push.PushOrderReceivingModel;
import com.raltalix.energyfly.core.eros.Utils.JsonUtils;

/**
 * 把接口返回的订单（取消时已被接单的 rm、订单详情 rm、订单列表的一项）转成 PushOrderReceivingModel，
 * 字段按 json 名称对应
 */
public class JsonParse {

    /**
     * 取消订单时订单已被司机接单，rm 为接单信息（json 文本）
     */
    public static PushOrderReceivingModel driverAccOrder(Object rm) {
        return toOrderModel(rm);
    }

    /**
     * 轮询订单详情得到司机已接单
     */
    public static PushOrderReceivingModel driversOrders(Object rm) {
        return toOrderModel(rm);
    }

    /**
     * 订单列表的一项
     */
    public static PushOrderReceivingModel setOrderInfo(Object listItem) {
        return toOrderModel(listItem);
    }

    private static PushOrderReceivingModel toOrderModel(Object order) {
        // A String is taken as JSON text; any other object is first serialized by JsonUtils.toJson
        // and then read back into the model.
        String json = order instanceof String ? (String) order : JsonUtils.toJson(order);
        return JsonUtils.fromJson(json, PushOrderReceivingModel.class);
    }
}
