package com.raltalix.cct.bus.user.model;

import java.util.UUID;

/**
 * The station before a reminder station, with the direction: a bus reported there is about
 * to reach the reminder station.
 */
public class ZXBusPreRemindMode {
    private UUID preStationId;
    private int direction;

    public ZXBusPreRemindMode(UUID preStationId, int direction) {
        this.preStationId = preStationId;
        this.direction = direction;
    }

    public int getDirection() {
        return direction;
    }

    public UUID getPreStationId() {
        return preStationId;
    }
}
