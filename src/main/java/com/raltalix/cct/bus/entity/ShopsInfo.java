/*
 * Holds a shop's id, name and coordinates with getters only. toString returns just the name, so
 * any list that prints the object shows the shop name.
 */
package com.raltalix.cct.bus.entity;

/**
 * A shop shown as a marker on the bus map.
 */
public class ShopsInfo {
    private String shopId = "";
    private String name = "";
    private double latitude;
    private double longitude;

    @Override
    public String toString() {
        return name;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public String getShopId() {
        return shopId;
    }
}
