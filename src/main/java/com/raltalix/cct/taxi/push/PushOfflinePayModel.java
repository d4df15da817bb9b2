/*
 * Serializable holder for the order id in the push saying the driver reached the destination and
 * asks for offline payment.
 */
package com.raltalix.cct.taxi.push;

import java.io.Serializable;

/**
 * 推送：司机已到达目的地，发起线下支付
 */
public class PushOfflinePayModel implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
