/*
 * Mutable holder for an order's int orderstatus plus startAdd, endAdd and useTime strings. The
 * constructor fills all four, and setters can change each one afterward.
 */
package com.raltalix.cct.event;

/**
 * 订单页面更改订单的时间
 */
public class UpdateOrderDetailEvent {
    private int orderstatus;
    private String endAdd;
    private String startAdd;
    private String useTime;

    /**
     * The constructor takes endAdd before startAdd, the reverse of the field getters' pairing by
     * start and end, so a caller passing the start address first would swap the two addresses.
     */
    public UpdateOrderDetailEvent(int orderstatus, String endAdd, String startAdd, String useTime) {
        this.orderstatus = orderstatus;
        this.endAdd = endAdd;
        this.startAdd = startAdd;
        this.useTime = useTime;
    }

    public int getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(int orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getEndAdd() {
        return endAdd;
    }

    public void setEndAdd(String endAdd) {
        this.endAdd = endAdd;
    }

    public String getStartAdd() {
        return startAdd;
    }

    public void setStartAdd(String startAdd) {
        this.startAdd = startAdd;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }
}
