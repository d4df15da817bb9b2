/*
 * Immutable holder of an int pushType and a String data, both fixed at construction with no
 * validation, so data may be null.
 */
package com.raltalix.cct.event;

public class CommonPushNotificationEvent {

    private final int pushType;
    private final String data;

    public CommonPushNotificationEvent(int pushType, String data) {
        this.pushType = pushType;
        this.data = data;
    }

    public int getPushType() {
        return pushType;
    }

    public String getData() {
        return data;
    }
}
