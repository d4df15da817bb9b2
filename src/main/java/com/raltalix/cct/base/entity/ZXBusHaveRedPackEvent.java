package com.raltalix.cct.base.entity;

/**
 * Red pack a supplier offers the user; redPackModel is null when there is none.
 */
public class ZXBusHaveRedPackEvent {
    private int status;
    private Object redPackModel;

    public ZXBusHaveRedPackEvent(int status, Object redPackModel) {
        this.status = status;
        this.redPackModel = redPackModel;
    }

    public Object getRedPackModel() {
        return redPackModel;
    }
}
