/*
 * Pairs an AMap PoiItem with an int singPoint. Both are set by the constructor and can be changed
 * later through setters, so a reader sees the last values set.
 */
package com.raltalix.cct.event;

import com.amap.api.services.core.PoiItem;

public class AddAddressEvent {
    private PoiItem poiItem;
    private int singPoint;

    public int getSingPoint() {
        return singPoint;
    }

    public void setSingPoint(int singPoint) {
        this.singPoint = singPoint;
    }

    public AddAddressEvent(PoiItem poiItem, int singPoint) {
        this.poiItem = poiItem;
        this.singPoint = singPoint;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }
}
