// Stand-in for AMap's SDK (written from the project's calls): receives the device's fixes.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
