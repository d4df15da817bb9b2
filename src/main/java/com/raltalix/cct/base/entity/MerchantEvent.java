package com.raltalix.cct.base.entity;

/**
 * Result of a shop (merchant) query; object holds what the event kind carries, e.g. the
 * List&lt;ShopsInfo&gt; of QUERY_MERCHANT_INDEX.
 */
public class MerchantEvent {

    public enum Event {
        /**
         * Shops inside the visible part of the bus map.
         */
        QUERY_MERCHANT_INDEX
    }

    private Event event;
    private int status;
    private Object object;

    public MerchantEvent(Event event, int status, Object object) {
        this.event = event;
        this.status = status;
        this.object = object;
    }

    public Event getEvent() {
        return event;
    }

    public int getStatus() {
        return status;
    }

    public Object getObject() {
        return object;
    }
}
