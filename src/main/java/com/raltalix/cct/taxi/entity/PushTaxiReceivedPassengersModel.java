/*
 * Serializable holder for the order id in the push saying the driver has picked up the passenger.
 */
package com.raltalix.cct.taxi.entity;

import java.io.Serializable;

/**
 * 推送：司机已接到乘客
 */
public class PushTaxiReceivedPassengersModel implements Serializable {
    private String orderId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }
}
