// Stand-in for AMap's SDK (written from the project's calls): a point given to the navigation.
package com.amap.api.navi.model;

public class NaviLatLng {

    private double latitude;
    private double longitude;

    public NaviLatLng() {
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
